/*
 * Fills the sticker frame with a single ImageView set as its main view, and forwards image
 * resources or bitmaps to it.
 */
package rennonor.faceproframe.Subfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A movable sticker that shows an image.
 */
public class StickerImageView extends DemoStickerView {
    private final ImageView imageView;

    public StickerImageView(Context context, StickerListener listener) {
        super(context, listener);
        imageView = new ImageView(context);
        // Must follow super(), which has already added the border and handles that this view goes
        // beneath.
        setMainView(imageView);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
