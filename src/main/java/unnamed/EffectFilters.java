/*
 * Each effect is a saturation plus a per-channel colour matrix, applied to an ImageView as a
 * colour filter; applyOriginal clears the filter instead. The twenty-two numbered effects differ
 * only in the six numbers they hand to apply.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The editor's colour effects: each sets its own colour filter, replacing the one before.
 */
public class EffectFilters {

    public static void applyOriginal(ImageView view) {
        view.clearColorFilter();
    }

    public static void applyEffect1(ImageView view) {
        apply(view, 0, 1, 1, 1, 1, 0); // grey
    }

    public static void applyEffect2(ImageView view) {
        apply(view, 0, 1.1f, 0.85f, 0.6f, 1, 0); // sepia
    }

    public static void applyEffect3(ImageView view) {
        // A factor of -1 with an offset of 255 maps each channel c to 255 - c, so red 200 becomes
        // 55.
        apply(view, 1, 1, 1, 1, -1, 255); // inverted
    }

    public static void applyEffect4(ImageView view) {
        apply(view, 1, 1.2f, 1, 0.8f, 1, 0); // warm
    }

    public static void applyEffect5(ImageView view) {
        apply(view, 1, 0.8f, 1, 1.2f, 1, 0); // cool
    }

    public static void applyEffect6(ImageView view) {
        // Contrast 0.7 plus 50 lifts black to 50 and pulls white down to about 229.
        apply(view, 0.5f, 1, 1, 1, 0.7f, 50); // faded
    }

    public static void applyEffect7(ImageView view) {
        // Contrast 1.5 minus 64 keeps 128 at 128 and spreads the rest: 200 becomes 236 and 50
        // becomes 11.
        apply(view, 1, 1, 1, 1, 1.5f, -64); // high contrast
    }

    public static void applyEffect8(ImageView view) {
        apply(view, 1, 1.3f, 0.8f, 0.8f, 1, 0); // red tint
    }

    public static void applyEffect9(ImageView view) {
        apply(view, 1, 0.8f, 1.3f, 0.8f, 1, 0); // green tint
    }

    public static void applyEffect10(ImageView view) {
        apply(view, 1, 0.8f, 0.8f, 1.3f, 1, 0); // blue tint
    }

    public static void applyEffect11(ImageView view) {
        apply(view, 2, 1, 1, 1, 1, 0); // vivid
    }

    public static void applyEffect12(ImageView view) {
        apply(view, 0.3f, 1, 1, 1, 1, 0); // muted
    }

    public static void applyEffect13(ImageView view) {
        apply(view, 1, 1, 1, 1, 1, 50); // bright
    }

    public static void applyEffect14(ImageView view) {
        apply(view, 1, 1, 1, 1, 0.6f, 0); // dark
    }

    public static void applyEffect15(ImageView view) {
        apply(view, 1, 1.2f, 0.8f, 1.2f, 1, 0); // purple
    }

    public static void applyEffect16(ImageView view) {
        apply(view, 1, 1.2f, 1.2f, 0.7f, 1, 0); // yellow
    }

    public static void applyEffect17(ImageView view) {
        apply(view, 1, 0.7f, 1.2f, 1.2f, 1, 0); // cyan
    }

    public static void applyEffect18(ImageView view) {
        // Grey first, then stretched: 100 becomes 80 and 200 becomes 240.
        apply(view, 0, 1, 1, 1, 1.6f, -80); // noir
    }

    public static void applyEffect19(ImageView view) {
        // Same inversion as effect 3, applied after saturation 0 has turned the picture grey.
        apply(view, 0, 1, 1, 1, -1, 255); // grey negative
    }

    public static void applyEffect20(ImageView view) {
        apply(view, 0.6f, 1.1f, 1, 0.8f, 0.85f, 20); // vintage
    }

    public static void applyEffect21(ImageView view) {
        apply(view, 0.2f, 0.9f, 1, 1.2f, 1, 0); // cold grey
    }

    public static void applyEffect22(ImageView view) {
        apply(view, 1, 1.2f, 0.9f, 1, 1, 20); // rose
    }

    /** Saturation, then each colour times its factor and the contrast, plus the offset. */
    private static void apply(ImageView view, float saturation, float red, float green, float blue,
                              float contrast, float offset) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 gives grey, 1 leaves colours as they are, and values above 1 strengthen
        // them.
        matrix.setSaturation(saturation);
        // postConcat runs this step after the saturation step. Each colour becomes value × factor
        // × contrast + offset, alpha passes through unchanged, and results are clamped to 0–255.
        // Warm, for instance, turns red 100 into 120 and blue 100 into 80.
        matrix.postConcat(new ColorMatrix(new float[]{
                red * contrast, 0, 0, 0, offset,
                0, green * contrast, 0, 0, offset,
                0, 0, blue * contrast, 0, offset,
                0, 0, 0, 1, 0}));
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
