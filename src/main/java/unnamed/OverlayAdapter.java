package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * One thumbnail view per frame: the sticker list's item views, over the frames' thumbnails.
 */
public class OverlayAdapter extends StickerAdapter {

    public OverlayAdapter(Context context, ArrayList<FrameItem> frameItems) {
        // Item positions match positions in frameItems, so a tapped position can be used to look
        // up its frame.
        super(context, thumbIds(frameItems));
    }

    private static ArrayList<Integer> thumbIds(ArrayList<FrameItem> frameItems) {
        ArrayList<Integer> thumbIds = new ArrayList<>();
        for (FrameItem item : frameItems) {
            thumbIds.add(item.getThumbId());
        }
        return thumbIds;
    }
}
