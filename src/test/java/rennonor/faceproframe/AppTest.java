/*
 * Drives the app under Robolectric from the picker through editing, saving and sharing. openEditor
 * writes a tiny three-pixel photo, feeds it back as the picker result and builds the editor from
 * the intent that MainActivity starts. The touch helpers build real MotionEvents and dispatch them
 * down the view tree, idling the main looper around each one so layout and posted work settle.
 * Pictures are compared by drawing views into bitmaps.
 */
package rennonor.faceproframe;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.spy;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

import rennonor.faceproframe.Activity.*;
import rennonor.faceproframe.Subfile.TextDemoActivity;
import unnamed.*;

/**
 * Robolectric runs the Android framework classes on the JVM, giving each test a fresh application.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** Starts the app and picks a photo of three colour bands from a file. */
    private static Edit_Activity openEditor() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 3×1 red, green and blue picture, so the layers' intrinsic width is 3 and effects
            // change visible colours.
            Bitmap.createBitmap(new int[]{Color.RED, Color.GREEN, Color.BLUE}, 3, 1, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pick_photo).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals("image/*", pick.getType());
        // Answers the pick with a file uri and RESULT_OK, as the system picker would.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // visible() attaches the window, so views are measured and laid out with real sizes before
        // the tests touch them.
        Edit_Activity editor = Robolectric.buildActivity(Edit_Activity.class, shadow.getNextStartedActivity()).setup().visible().get();
        // Lets any work the editor posted during start-up run.
        ShadowLooper.idleMainLooper();
        return editor;
    }

    private static void touch(View view, int action, float... xy) {
        ShadowLooper.idleMainLooper();
        // One pointer per x,y pair, so an even number of floats is expected; pointer ids count up
        // from 0.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // dispatchTouchEvent routes the event through the hierarchy like a real touch, so parents
        // and children decide who handles it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * One move, then release at the same point; zero offsets make a tap.
     */
    private static void drag(View view, float x, float y, float dx, float dy) {
        touch(view, ACTION_DOWN, x, y);
        touch(view, ACTION_MOVE, x + dx, y + dy);
        touch(view, ACTION_UP, x + dx, y + dy);
    }

    private static void tapItem(ViewGroup row, int position) {
        ShadowLooper.idleMainLooper();
        View item = row.getChildAt(position);
        // The item's centre in row coordinates minus the scroll gives its place in touch
        // coordinates; y 10 lies inside the row.
        drag(row, (item.getLeft() + item.getRight()) / 2f - row.getScrollX(), 10, 0, 0);
    }

    private static int[] pixels(View view) {
        ShadowLooper.idleMainLooper();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view with its filters applied, so results can be compared pixel by pixel.
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /**
     * The index is one of Matrix's constants, such as MTRANS_X or MSCALE_X.
     */
    private static float matrixValue(ImageView layer, int index) {
        float[] values = new float[9];
        layer.getImageMatrix().getValues(values);
        return values[index];
    }

    private static int controls(View sticker) {
        // Child 1 is the border once the main view sits at index 0, and all the controls share its
        // visibility.
        return ((ViewGroup) sticker).getChildAt(1).getVisibility();
    }

    @Test
    public void pickedPhotoOpensInBothLayersAndCancelledPickOpensNothing() throws Exception {
        Edit_Activity editor = openEditor();
        // Both layers show the same 3-pixel-wide photo.
        assertEquals(3, editor.firstImg.getDrawable().getIntrinsicWidth());
        assertEquals(3, editor.secondImg.getDrawable().getIntrinsicWidth());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pick_photo).performClick();
        ShadowActivity shadow = shadowOf(main);
        // A cancelled result starts nothing.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void eachLayerPansAndZoomsOnItsOwnUnderAFinger() throws Exception {
        Edit_Activity editor = openEditor();
        ImageView first = editor.firstImg, second = editor.secondImg;
        float startX = matrixValue(first, Matrix.MTRANS_X), scale = matrixValue(second, Matrix.MSCALE_X);
        // Both layers start with the same translation; a drag that begins on the first layer moves
        // only its picture, 30 px right.
        drag(editor.mainFrame, first.getLeft() + 20, first.getTop() + 20, 30, 10);
        assertEquals(startX + 30, matrixValue(first, Matrix.MTRANS_X), 0.01f);
        assertEquals(startX, matrixValue(second, Matrix.MTRANS_X), 0.01f);

        float x = second.getLeft() + 20, y = second.getTop() + 20;
        touch(editor.mainFrame, ACTION_DOWN, x, y);
        // The second pointer, index 1, comes down 40 px from the first.
        touch(editor.mainFrame, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, x + 40, y);
        // Spreading the fingers to 80 px doubles their distance, so the scale doubles.
        touch(editor.mainFrame, ACTION_MOVE, x, y, x + 80, y);
        assertEquals(scale * 2, matrixValue(second, Matrix.MSCALE_X), 0.01f);
    }

    @Test
    public void overlayTabListsFramesShowsTheTappedOneAndCloses() throws Exception {
        Edit_Activity editor = openEditor();
        editor.overlayLayout.performClick();
        // One thumbnail per frame, 22 in all.
        assertEquals(22, editor.overlayList.getChildCount());
        // Position 3 is frame4 because positions count from 0.
        tapItem(editor.overlayList, 3);
        Bitmap frame4 = BitmapFactory.decodeResource(editor.getResources(), R.drawable.frame4);
        assertTrue(frame4.sameAs(((BitmapDrawable) editor.overlayImage.getDrawable()).getBitmap()));
        editor.closeAllList.performClick();
        assertEquals(View.GONE, editor.allList.getVisibility());
    }

    @Test
    public void effectTabPreviewsEachFilterAndAppliesItToBothLayers() throws Exception {
        Edit_Activity editor = openEditor();
        editor.effectLayout.performClick();
        ViewGroup thumbnails = editor.findViewById(R.id.effect_two);
        Set<Integer> previews = new HashSet<>();
        for (int i = 0; i < thumbnails.getChildCount(); i++) {
            previews.add(Arrays.hashCode(pixels(thumbnails.getChildAt(i))));
        }
        // Twenty-three distinct previews: the original and every effect each look different on the
        // photo.
        assertEquals(23, previews.size());

        int[] original = pixels(editor.firstImg);
        editor.ef1.performClick();
        int[] one = pixels(editor.firstImg);
        editor.ef7.performClick();
        // The chosen effect goes to both layers alike.
        assertArrayEquals(pixels(editor.firstImg), pixels(editor.secondImg));
        // Effect 1 changes the picture, and effect 7 gives a different one.
        assertFalse(Arrays.equals(original, one) || Arrays.equals(one, pixels(editor.firstImg)));
        editor.ef_original.performClick();
        // Original restores the exact starting pixels.
        assertArrayEquals(original, pixels(editor.firstImg));
    }

    @Test
    public void stickerRowScrollsAndStickersMoveShowTheirOwnControlsHideThemAndDelete() throws Exception {
        Edit_Activity editor = openEditor();
        editor.stickersLayout.performClick();
        ViewGroup row = editor.stickersList;
        // A drag to the right at the start stays clamped at 0.
        drag(row, 10, 10, 300, 0);
        assertEquals(0, row.getScrollX());
        drag(row, 300, 10, -5000, 0);
        // A drag far to the left stops where the last of the 28 items meets the row's right edge.
        assertEquals(row.getChildAt(27).getRight() - row.getWidth(), row.getScrollX());
        drag(row, 200, 10, 100, 0);
        // A drag is not a tap, so no sticker is added.
        assertTrue(editor.stickerIds.isEmpty());
        tapItem(row, 21);
        // A tap on item 21 picks its drawable as the sticker image.
        assertEquals(editor.stickerResIds.get(21), editor.stickerImageId);
        tapItem(row, 27);
        View one = editor.mainFrame.findViewById(editor.stickerIds.get(0));
        View two = editor.mainFrame.findViewById(editor.stickerIds.get(1));
        // Each added sticker gets its own positive view id.
        assertTrue(one.getId() > 0 && two.getId() > 0 && one != two);

        float x = one.getX();
        drag(one, 10, 10, 50, 30);
        // Dragging a sticker moves it by the finger's x offset but does not click it, so its
        // controls stay hidden.
        assertEquals(x + 50, one.getX(), 0.01f);
        assertEquals(View.GONE, controls(one));
        drag(one, 30, 30, 0, 0);
        // A tap shows this sticker's controls and leaves the other sticker's hidden.
        assertEquals(View.VISIBLE, controls(one));
        assertEquals(View.GONE, controls(two));
        touch(two, ACTION_DOWN, 30, 30);
        // A press on the other sticker alone hides the first one's controls.
        assertEquals(View.GONE, controls(one));
        touch(two, ACTION_UP, 30, 30);
        // A tap at the frame's corner hides the remaining controls.
        drag(editor.mainFrame, 5, 5, 0, 0);
        assertEquals(View.GONE, controls(two));
        ((ViewGroup) two).getChildAt(2).performClick();
        assertNull(two.getParent());
    }

    @Test
    public void typedTextComesBackAsStickerWhileEmptyTextAndBackAddNothing() throws Exception {
        Edit_Activity editor = openEditor();
        ShadowActivity shadow = shadowOf(editor);
        editor.textLayout.performClick();
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        TextDemoActivity text = Robolectric.buildActivity(TextDemoActivity.class, request.intent).setup().get();
        text.findViewById(R.id.done).performClick();
        // Empty text shows a toast and keeps the screen open.
        assertEquals(text.getString(R.string.empty_text), ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        ((EditText) text.findViewById(R.id.text_input)).setText("Hello");
        text.findViewById(R.id.done).performClick();
        // The editor gets the text screen's result code with no data intent.
        shadow.receiveResult(request.intent, shadowOf(text).getResultCode(), null);
        ImageView sticker = (ImageView) ((ViewGroup) editor.mainFrame.findViewById(editor.stickerIds.get(0))).getChildAt(0);
        // The sticker shows the very bitmap left in the static field.
        assertSame(TextDemoActivity.textBitmap, ((BitmapDrawable) sticker.getDrawable()).getBitmap());
        // Some pixel has non-zero alpha, so the text was drawn.
        assertTrue(Arrays.stream(pixels(sticker)).anyMatch(p -> p >>> 24 != 0));

        shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result adds no second sticker.
        assertEquals(1, editor.stickerIds.size());
        editor.stickersLayout.performClick();
        tapItem(editor.stickersList, 0);
        ((View) sticker.getParent()).performClick();
        assertEquals(View.VISIBLE, controls((View) sticker.getParent()));
    }

    @Test
    public void saveWritesTrimmedJpegWithoutControlsAndOpensShare() throws Exception {
        Edit_Activity editor = openEditor();
        editor.ef7.performClick();
        editor.overlayLayout.performClick();
        tapItem(editor.overlayList, 3);
        editor.stickersLayout.performClick();
        tapItem(editor.stickersList, 0);
        View sticker = editor.mainFrame.findViewById(editor.stickerIds.get(0));
        // Clicking shows its controls, so saving must hide them.
        sticker.performClick();

        editor.saveLayout.performClick();
        File saved = new File(AppConstants.savedImagePath);
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The width is the frame's; the height follows the bitmap handed to sharing.
        assertEquals(editor.mainFrame.getWidth(), jpeg.getWidth());
        assertEquals(AppConstants.sharedBitmap.getHeight(), jpeg.getHeight());
        assertEquals(View.GONE, controls(sticker));
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast carries the saved file's uri.
        assertEquals(Uri.fromFile(saved), broadcasts.get(broadcasts.size() - 1).getData());
        assertEquals(Share_Activity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // Saving moves on to Share_Activity and closes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void trimBitmapCropsToVisiblePixelsAndGivesNullWhenNoneAre() {
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        Edit_Activity editor = new Edit_Activity();
        // A bitmap whose pixels are all transparent gives null.
        assertNull(editor.trimBitmap(bitmap));
        bitmap.setPixel(3, 2, Color.RED);
        // Alpha 1 still counts as visible.
        bitmap.setPixel(7, 5, 0x01000000);
        Bitmap trimmed = editor.trimBitmap(bitmap);
        // Columns 3 to 7 and rows 2 to 5 give 5 by 4, with the red pixel at the new top-left.
        assertEquals(5, trimmed.getWidth());
        assertEquals(4, trimmed.getHeight());
        assertEquals(Color.RED, trimmed.getPixel(0, 0));
    }

    @Test
    public void shareShowsSavedPictureAndSendsItsFile() {
        // The statics are set directly, as saving leaves them.
        AppConstants.sharedBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        AppConstants.savedImagePath = "/sdcard/FaceProFrame/1.jpeg";
        Share_Activity share = Robolectric.buildActivity(Share_Activity.class).setup().get();
        ImageView image = share.findViewById(R.id.share_image);
        assertSame(AppConstants.sharedBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        share.findViewById(R.id.share_button).performClick();
        // The started intent is the chooser; the send intent sits inside it under EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(new File(AppConstants.savedImagePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backFromEditorLeavesMainActivityAsOnlyScreen() throws Exception {
        Edit_Activity editor = openEditor();
        editor.onBackPressed();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Back restarts MainActivity in a cleared task, so it is the only screen left.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void adLoadsWithEditorShowsAfterSaveAndLoadsAgain() throws Exception {
        Edit_Activity editor = openEditor();
        assertTrue(editor.interstitialAd.isLoaded());
        // The spy keeps the loaded ad's state while recording calls.
        FullScreenAd ad = editor.interstitialAd = spy(editor.interstitialAd);
        editor.saveLayout.performClick();
        InOrder order = inOrder(ad);
        // Save shows the ad first, then loads the next one.
        order.verify(ad).show();
        order.verify(ad).loadAd(any(AdLoadRequest.class));
        assertTrue(ad.isLoaded());
    }
}
