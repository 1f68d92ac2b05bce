/*
 * Serves a list of drawable ids as padded ImageViews, one per position; the position doubles as
 * the item id.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One item view per drawable id: the sticker list, and the frame thumbnails of OverlayAdapter.
 */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> stickerResIds;

    public StickerAdapter(Context context, ArrayList<Integer> stickerResIds) {
        this.context = context;
        this.stickerResIds = stickerResIds;
    }

    @Override
    public int getCount() {
        return stickerResIds.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed drawable id at that position.
        return stickerResIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView on each call; convertView is not reused.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(stickerResIds.get(position));
        // Six raw pixels on each side, not scaled by density.
        imageView.setPadding(6, 6, 6, 6);
        return imageView;
    }
}
