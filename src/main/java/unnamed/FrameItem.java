package unnamed;

/**
 * One overlay frame: the thumbnail shown in the list and the frame drawn over the photo.
 */
public class FrameItem {
    private final int thumbId;
    private final int frameId;

    /**
     * Both are drawable resource ids: thumbId for the list, frameId for the overlay.
     */
    public FrameItem(int thumbId, int frameId) {
        this.thumbId = thumbId;
        this.frameId = frameId;
    }

    public int getThumbId() {
        return thumbId;
    }

    public int getFrameId() {
        return frameId;
    }
}
