package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Values handed from one screen to the next: the picked photo, and the saved picture with its path.
 */
public class AppConstants {
    /**
     * Static fields last only as long as the process; each screen reads what the previous one set.
     */
    public static Uri imageUri;
    public static Bitmap sharedBitmap;
    public static String folderName = "FaceProFrame";
    public static String savedImagePath;
}
