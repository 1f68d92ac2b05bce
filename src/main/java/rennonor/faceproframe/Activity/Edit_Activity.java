/*
 * Runs the photo-editing screen: the image at AppConstants.imageUri is shown in two touch-enabled
 * image views inside one frame, and a toolbar opens panels for colour effects, frame overlays,
 * stickers and text. Every toolbar tap first collapses all panels through hideAllLists, so at most
 * one panel is visible at a time. Stickers and text bitmaps become StickerImageView children of
 * the frame, and each gets a random positive id recorded in stickerIds so their control handles
 * can be hidden together later. Saving draws the frame into a bitmap, trims its transparent
 * border, writes it as a JPEG and opens the share screen. A full-screen ad is loaded at start,
 * reloaded after each close, and shown after saving.
 */
package rennonor.faceproframe.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import rennonor.faceproframe.R;
import rennonor.faceproframe.Subfile.DemoStickerView;
import rennonor.faceproframe.Subfile.HorizontalListView;
import rennonor.faceproframe.Subfile.StickerImageView;
import rennonor.faceproframe.Subfile.TextDemoActivity;

import unnamed.FullScreenAdListener;
import unnamed.AdLoadRequest;
import unnamed.EffectFilters;
import unnamed.FrameItem;
import unnamed.ImageTouchListener;
import unnamed.FullScreenAd;
import unnamed.AppConstants;
import unnamed.OverlayAdapter;
import unnamed.StickerAdapter;

public class Edit_Activity extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout saveLayout, overlayLayout, effectLayout, textLayout, stickersLayout, allList;
    public FrameLayout mainFrame;
    public HorizontalScrollView HL_Effect;
    public HorizontalListView overlayList, stickersList;
    /**
     * Thumbnail buttons for the 22 effects plus the unfiltered one, the two photo views that
     * receive the chosen effect, the overlay image layer and the button that closes the panel.
     */
    public ImageView ef1, ef2, ef3, ef4, ef5, ef6, ef7, ef8, ef9, ef10, ef11, ef12, ef13, ef14, ef15, ef16, ef17, ef18, ef19, ef20, ef21, ef22, ef_original, firstImg, secondImg, overlayImage, closeAllList;
    public StickerAdapter stickerAdapter;
    /**
     * Thumbnail and frame resource pairs for the overlay list; rebuilt each time the overlay panel
     * opens, and read by list position on click.
     */
    public ArrayList<FrameItem> frameItems;
    /**
     * Drawable ids backing the sticker list; a clicked list position is used directly as an index
     * into this list.
     */
    public ArrayList<Integer> stickerResIds;
    public Integer stickerImageId;

    /**
     * Ids of every sticker and text view added to mainFrame. hideStickerControls looks each one up
     * again to hide its handles.
     */
    public ArrayList<Integer> stickerIds;
    public StickerImageView stickerView;
    /**
     * Last id generated for a sticker view; overwritten on every add.
     */
    public int stickerId;
    /**
     * Shared by every sticker view; touching any sticker hides the handles of all tracked
     * stickers.
     */
    public DemoStickerView.StickerListener stickerListener;

    public FullScreenAd interstitialAd;


    /**
     * Field setup runs here, before onCreate, so stickerIds and the listener already exist when
     * the first sticker is added.
     */
    public Edit_Activity() {
        stickerIds = new ArrayList<Integer>();
        stickerListener = new DemoStickerView.StickerListener() {
            @Override
            public void onStickerTouched() {
                hideStickerControls();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_);
        // Applied after the layout is set; it hides the status bar for this window only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Views must be bound first, because the click handlers and the effect thumbnails below
        // depend on these fields.
        initViews();

        interstitialAd = createInterstitialAd();
        // Loading starts at once so an ad can be ready by the time the user saves.
        loadInterstitialAd();

        initEffectViews();
    }

    public final void initViews() {


        saveLayout = findViewById(R.id.save);
        saveLayout.setOnClickListener(this);
        overlayLayout = findViewById(R.id.overlay);
        overlayLayout.setOnClickListener(this);
        effectLayout = findViewById(R.id.effect);
        effectLayout.setOnClickListener(this);
        textLayout = findViewById(R.id.text);
        textLayout.setOnClickListener(this);
        stickersLayout = findViewById(R.id.stickers);
        stickersLayout.setOnClickListener(this);

        mainFrame = findViewById(R.id.main_frm);
        mainFrame.setOnClickListener(this);

        firstImg = findViewById(R.id.first_img);
        // Both image views show the same picked image; effects later change both of them together.
        firstImg.setImageURI(AppConstants.imageUri);
        // Each image view gets its own listener instance, so dragging one does not route through
        // the other's listener.
        firstImg.setOnTouchListener(new ImageTouchListener());

        secondImg = findViewById(R.id.second_img);
        secondImg.setImageURI(AppConstants.imageUri);
        secondImg.setOnTouchListener(new ImageTouchListener());

        overlayImage = findViewById(R.id.overlay_image);
        allList = findViewById(R.id.all_list);
        closeAllList = findViewById(R.id.close_all_list);
        closeAllList.setOnClickListener(this);

        overlayList = findViewById(R.id.overlay_list);
        stickersList = findViewById(R.id.stickers_list);
        HL_Effect = findViewById(R.id.HL_Effact);
    }

    /**
     * Wires the 23 effect thumbnails to onClick and filters each thumbnail with the same
     * EffectFilters call that onClick later applies to the two photos. The preview therefore
     * matches the result: tapping ef5 runs applyEffect5 on firstImg and secondImg.
     */
    public final void initEffectViews() {
        ef_original = findViewById(R.id.ef_original);
        ef_original.setOnClickListener(this);

        ef1 = findViewById(R.id.ef1);
        ef1.setOnClickListener(this);

        ef2 = findViewById(R.id.ef2);
        ef2.setOnClickListener(this);

        ef3 = findViewById(R.id.ef3);
        ef3.setOnClickListener(this);

        ef4 = findViewById(R.id.ef4);
        ef4.setOnClickListener(this);

        ef5 = findViewById(R.id.ef5);
        ef5.setOnClickListener(this);

        ef6 = findViewById(R.id.ef6);
        ef6.setOnClickListener(this);

        ef7 = findViewById(R.id.ef7);
        ef7.setOnClickListener(this);

        ef8 = findViewById(R.id.ef8);
        ef8.setOnClickListener(this);

        ef9 = findViewById(R.id.ef9);
        ef9.setOnClickListener(this);

        ef10 = findViewById(R.id.ef10);
        ef10.setOnClickListener(this);

        ef11 = findViewById(R.id.ef11);
        ef11.setOnClickListener(this);

        ef12 = findViewById(R.id.ef12);
        ef12.setOnClickListener(this);

        ef13 = findViewById(R.id.ef13);
        ef13.setOnClickListener(this);

        ef14 = findViewById(R.id.ef14);
        ef14.setOnClickListener(this);

        ef15 = findViewById(R.id.ef15);
        ef15.setOnClickListener(this);

        ef16 = findViewById(R.id.ef16);
        ef16.setOnClickListener(this);

        ef17 = findViewById(R.id.ef17);
        ef17.setOnClickListener(this);

        ef18 = findViewById(R.id.ef18);
        ef18.setOnClickListener(this);

        ef19 = findViewById(R.id.ef19);
        ef19.setOnClickListener(this);

        ef20 = findViewById(R.id.ef20);
        ef20.setOnClickListener(this);

        ef21 = findViewById(R.id.ef21);
        ef21.setOnClickListener(this);

        ef22 = findViewById(R.id.ef22);
        ef22.setOnClickListener(this);

        EffectFilters.applyOriginal(ef_original);
        EffectFilters.applyEffect1(ef1);
        EffectFilters.applyEffect2(ef2);
        EffectFilters.applyEffect3(ef3);
        EffectFilters.applyEffect4(ef4);
        EffectFilters.applyEffect5(ef5);
        EffectFilters.applyEffect6(ef6);
        EffectFilters.applyEffect7(ef7);
        EffectFilters.applyEffect8(ef8);
        EffectFilters.applyEffect9(ef9);
        EffectFilters.applyEffect10(ef10);
        EffectFilters.applyEffect11(ef11);
        EffectFilters.applyEffect12(ef12);
        EffectFilters.applyEffect13(ef13);
        EffectFilters.applyEffect14(ef14);
        EffectFilters.applyEffect15(ef15);
        EffectFilters.applyEffect16(ef16);
        EffectFilters.applyEffect17(ef17);
        EffectFilters.applyEffect18(ef18);
        EffectFilters.applyEffect19(ef19);
        EffectFilters.applyEffect20(ef20);
        EffectFilters.applyEffect21(ef21);
        EffectFilters.applyEffect22(ef22);

    }

    /**
     * Resets the editor to the "no panel open" state and also hides sticker handles. Because the
     * save case calls this before saveAndShare, the handles are hidden before the frame is drawn
     * into the saved bitmap.
     */
    public final void hideAllLists() {
        allList.setVisibility(View.GONE);
        overlayList.setVisibility(View.GONE);
        stickersList.setVisibility(View.GONE);
        HL_Effect.setVisibility(View.GONE);
        hideStickerControls();
    }

    /**
     * Captures the frame, writes it to storage, and once that succeeds opens the share screen. The
     * bitmap is kept in AppConstants.sharedBitmap for that screen to read. The interstitial is
     * shown after the share screen is started so that it appears on top of it. Finishing here
     * removes the editor from the back stack.
     */
    public final void saveAndShare() {
        AppConstants.sharedBitmap = getViewBitmap(mainFrame);
        if (!saveBitmap(AppConstants.sharedBitmap)) {
            return;
        }
        startActivity(new Intent(Edit_Activity.this, Share_Activity.class));
        showInterstitialIfLoaded();
        finish();
    }

    /**
     * Called once from onCreate and again from the ad's onAdClosed, so a fresh ad is requested
     * after each one is shown.
     */
    public void loadInterstitialAd() {
        AdLoadRequest adRequest = new AdLoadRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Looks each recorded id up in mainFrame. A view with that id that is no longer there, or is
     * not a StickerImageView, fails the instanceof test and is skipped, because a null lookup
     * result is never an instance of the class.
     */
    public final void hideStickerControls() {
        for (int i = 0; i < stickerIds.size(); i++) {
            View view = mainFrame.findViewById(stickerIds.get(i));
            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Builds a new list on each call, so opening the sticker panel repeatedly never adds duplicate
     * entries.
     */
    public final void loadStickerResIds() {
        stickerResIds = new ArrayList<>();
        stickerResIds.add(R.drawable.st1);
        stickerResIds.add(R.drawable.st2);
        stickerResIds.add(R.drawable.st3);
        stickerResIds.add(R.drawable.st4);
        stickerResIds.add(R.drawable.st5);
        stickerResIds.add(R.drawable.st6);
        stickerResIds.add(R.drawable.st7);
        stickerResIds.add(R.drawable.st8);
        stickerResIds.add(R.drawable.st9);
        stickerResIds.add(R.drawable.st10);
        stickerResIds.add(R.drawable.st11);
        stickerResIds.add(R.drawable.st12);
        stickerResIds.add(R.drawable.st14);
        stickerResIds.add(R.drawable.st15);
        stickerResIds.add(R.drawable.st16);
        stickerResIds.add(R.drawable.st17);
        stickerResIds.add(R.drawable.st18);
        stickerResIds.add(R.drawable.st19);
        stickerResIds.add(R.drawable.st20);
        stickerResIds.add(R.drawable.st21);
        stickerResIds.add(R.drawable.st22);
        stickerResIds.add(R.drawable.st23);
        stickerResIds.add(R.drawable.st24);
        stickerResIds.add(R.drawable.st25);
        stickerResIds.add(R.drawable.st26);
        stickerResIds.add(R.drawable.st27);
        stickerResIds.add(R.drawable.st28);
        stickerResIds.add(R.drawable.st29);
    }

    /**
     * Runs on every tap of the stickers button, replacing the adapter and the click listener with
     * new ones built from a fresh resource list.
     */
    public final void showStickers() {
        loadStickerResIds();
        stickerAdapter = new StickerAdapter(this, stickerResIds);
        stickersList.setAdapter(stickerAdapter);
        stickersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each click creates a new sticker view that is separate from earlier ones;
                // stickerView only keeps a reference to the latest one.
                stickerView = new StickerImageView(Edit_Activity.this, stickerListener);
                stickerImageId = stickerResIds.get(position);
                stickerView.setImageResource(stickerImageId);

                // Picks a random id so the view can be found later with findViewById.
                Random rand = new Random();
                stickerId = rand.nextInt();
                if (stickerId < 0) {
                    // x - 2x equals -x, so a negative draw is made positive: -7 - (-14) = 7. This
                    // keeps the id non-negative.
                    stickerId = stickerId - (stickerId * 2);
                }
                stickerView.setId(stickerId);
                // Recording the id is what lets hideStickerControls reach this sticker later.
                stickerIds.add(stickerId);
                // A tap on the sticker itself shows its handles again after they were hidden.
                stickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerImageView) v).setControlItemsHidden(false);
                    }
                });
                // Added on top of the photo views in mainFrame, so the sticker is included when
                // the frame is drawn for saving.
                mainFrame.addView(stickerView);
            }
        });
    }

    /**
     * Lists 22 overlays. The adapter receives the whole FrameItem list, and a click uses
     * getFrameId to get the full frame drawable for the chosen position.
     */
    public final void showOverlays() {
        frameItems = new ArrayList<>();
        frameItems.add(new FrameItem(R.drawable.thum1, R.drawable.frame1));
        frameItems.add(new FrameItem(R.drawable.thum2, R.drawable.frame2));
        frameItems.add(new FrameItem(R.drawable.thum3, R.drawable.frame3));
        frameItems.add(new FrameItem(R.drawable.thum4, R.drawable.frame4));
        frameItems.add(new FrameItem(R.drawable.thum5, R.drawable.frame5));
        frameItems.add(new FrameItem(R.drawable.thum6, R.drawable.frame6));
        frameItems.add(new FrameItem(R.drawable.thum7, R.drawable.frame7));
        frameItems.add(new FrameItem(R.drawable.thum8, R.drawable.frame8));
        frameItems.add(new FrameItem(R.drawable.thum9, R.drawable.frame9));
        frameItems.add(new FrameItem(R.drawable.thum10, R.drawable.frame10));
        frameItems.add(new FrameItem(R.drawable.thum11, R.drawable.frame11));
        frameItems.add(new FrameItem(R.drawable.thum12, R.drawable.frame12));
        frameItems.add(new FrameItem(R.drawable.thum13, R.drawable.frame13));
        frameItems.add(new FrameItem(R.drawable.thum14, R.drawable.frame14));
        frameItems.add(new FrameItem(R.drawable.thum15, R.drawable.frame15));
        frameItems.add(new FrameItem(R.drawable.thum16, R.drawable.frame16));
        frameItems.add(new FrameItem(R.drawable.thum17, R.drawable.frame17));
        frameItems.add(new FrameItem(R.drawable.thum18, R.drawable.frame18));
        frameItems.add(new FrameItem(R.drawable.thum19, R.drawable.frame19));
        frameItems.add(new FrameItem(R.drawable.thum20, R.drawable.frame20));
        frameItems.add(new FrameItem(R.drawable.thum21, R.drawable.frame21));
        frameItems.add(new FrameItem(R.drawable.thum22, R.drawable.frame22));

        OverlayAdapter overlayAdapter = new OverlayAdapter(this, frameItems);
        overlayList.setAdapter(overlayAdapter);
        overlayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int image = frameItems.get(position).getFrameId();
                // Replaces the previous overlay, so only one frame is on screen at a time.
                overlayImage.setImageResource(image);
            }
        });
    }

    /**
     * Builds the ad with the unit id from string resources. Only onAdClosed does any work: it
     * requests the next ad, so a later save can show one too.
     */
    public FullScreenAd createInterstitialAd() {
        FullScreenAd interstitialAd = new FullScreenAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        interstitialAd.setAdListener(new FullScreenAdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
        return interstitialAd;
    }


    /**
     * Shows nothing if the ad was never created or has not finished loading; in that case the save
     * flow simply continues.
     */
    public final void showInterstitialIfLoaded() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 12) {
                addStickerView();
            }
        }
    }

    /**
     * Wraps the bitmap held in TextDemoActivity.textBitmap in a sticker view. The id handling and
     * tap behaviour match stickers chosen from the list, so text stickers are hidden, shown and
     * saved the same way.
     */
    public final void addStickerView() {
        stickerView = new StickerImageView(this, stickerListener);
        Bitmap bmp = TextDemoActivity.textBitmap;
        stickerView.setImageBitmap(bmp);
        Random rand = new Random();
        stickerId = rand.nextInt();
        if (stickerId < 0) {
            // Same sign flip as for list stickers: -42 - (-84) = 42.
            stickerId = stickerId - (stickerId * 2);
        }
        stickerView.setId(stickerId);
        stickerIds.add(stickerId);
        stickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });
        mainFrame.addView(stickerView);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each toolbar action below calls hideAllLists first and then shows only its own panel.
        // allList is the container and must be visible for any inner list to appear.
        switch (v.getId()) {
            case R.id.save:
                hideAllLists();
                saveAndShare();
                break;

            case R.id.overlay:
                hideAllLists();
                allList.setVisibility(View.VISIBLE);
                overlayList.setVisibility(View.VISIBLE);
                // The overlay list is made visible before its adapter is set; showOverlays fills
                // it on every open.
                showOverlays();
                break;

            case R.id.effect:
                hideAllLists();
                allList.setVisibility(View.VISIBLE);
                // The effect strip was filled once in initEffectViews, so opening it only changes
                // visibility.
                HL_Effect.setVisibility(View.VISIBLE);
                break;

            case R.id.text:
                hideAllLists();
                // The result comes back through onActivityResult with request code 12, where the
                // text bitmap is added as a sticker.
                startActivityForResult(new Intent(Edit_Activity.this, TextDemoActivity.class), 12);
                break;

            case R.id.stickers:
                hideAllLists();
                allList.setVisibility(View.VISIBLE);
                stickersList.setVisibility(View.VISIBLE);
                showStickers();
                break;

            case R.id.close_all_list:
                hideAllLists();
                break;

            case R.id.main_frm:
                // Tapping empty frame space hides all sticker handles; tapping a sticker shows
                // them again through that sticker's own click listener.
                hideStickerControls();
                break;

            case R.id.ef_original:
                // Every effect case filters both photo views, so the two copies always show the
                // same effect.
                EffectFilters.applyOriginal(firstImg);
                EffectFilters.applyOriginal(secondImg);
                break;

            case R.id.ef1:
                EffectFilters.applyEffect1(firstImg);
                EffectFilters.applyEffect1(secondImg);
                break;

            case R.id.ef2:
                EffectFilters.applyEffect2(firstImg);
                EffectFilters.applyEffect2(secondImg);
                break;

            case R.id.ef3:
                EffectFilters.applyEffect3(firstImg);
                EffectFilters.applyEffect3(secondImg);
                break;

            case R.id.ef4:
                EffectFilters.applyEffect4(firstImg);
                EffectFilters.applyEffect4(secondImg);
                break;

            case R.id.ef5:
                EffectFilters.applyEffect5(firstImg);
                EffectFilters.applyEffect5(secondImg);
                break;

            case R.id.ef6:
                EffectFilters.applyEffect6(firstImg);
                EffectFilters.applyEffect6(secondImg);
                break;

            case R.id.ef7:
                EffectFilters.applyEffect7(firstImg);
                EffectFilters.applyEffect7(secondImg);
                break;

            case R.id.ef8:
                EffectFilters.applyEffect8(firstImg);
                EffectFilters.applyEffect8(secondImg);
                break;

            case R.id.ef9:
                EffectFilters.applyEffect9(firstImg);
                EffectFilters.applyEffect9(secondImg);
                break;

            case R.id.ef10:
                EffectFilters.applyEffect10(firstImg);
                EffectFilters.applyEffect10(secondImg);
                break;

            case R.id.ef11:
                EffectFilters.applyEffect11(firstImg);
                EffectFilters.applyEffect11(secondImg);
                break;

            case R.id.ef12:
                EffectFilters.applyEffect12(firstImg);
                EffectFilters.applyEffect12(secondImg);
                break;

            case R.id.ef13:
                EffectFilters.applyEffect13(firstImg);
                EffectFilters.applyEffect13(secondImg);
                break;

            case R.id.ef14:
                EffectFilters.applyEffect14(firstImg);
                EffectFilters.applyEffect14(secondImg);
                break;

            case R.id.ef15:
                EffectFilters.applyEffect15(firstImg);
                EffectFilters.applyEffect15(secondImg);
                break;

            case R.id.ef16:
                EffectFilters.applyEffect16(firstImg);
                EffectFilters.applyEffect16(secondImg);
                break;

            case R.id.ef17:
                EffectFilters.applyEffect17(firstImg);
                EffectFilters.applyEffect17(secondImg);
                break;

            case R.id.ef18:
                EffectFilters.applyEffect18(firstImg);
                EffectFilters.applyEffect18(secondImg);
                break;

            case R.id.ef19:
                EffectFilters.applyEffect19(firstImg);
                EffectFilters.applyEffect19(secondImg);
                break;

            case R.id.ef20:
                EffectFilters.applyEffect20(firstImg);
                EffectFilters.applyEffect20(secondImg);
                break;

            case R.id.ef21:
                EffectFilters.applyEffect21(firstImg);
                EffectFilters.applyEffect21(secondImg);
                break;

            case R.id.ef22:
                EffectFilters.applyEffect22(firstImg);
                EffectFilters.applyEffect22(secondImg);
                break;

        }

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a folder named by AppConstants.folderName on
     * external storage. The file name is a timestamp with one-second resolution, so two saves
     * within the same second use the same name. Any exception is caught and printed, and the
     * "Image Saved" toast appears and true is returned only when every step succeeds.
     */
    public final boolean saveBitmap(Bitmap bitmap) {
        // The folder path is built by string concatenation under the external storage root. mkdirs
        // creates any missing parent folders; its result is not checked, and a folder that already
        // exists is fine.
        File file = Environment.getExternalStorageDirectory();
        File myDir = new File(file.getAbsolutePath() + "/" + AppConstants.folderName);
        myDir.mkdirs();
        // The pattern yyyyMMdd_HHmmss produces a 15-character name, and .jpeg is appended below.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        String imageName = format.format(date);
        imageName = imageName + ".jpeg";
        File img_file = new File(myDir, imageName);
        // This is assigned before the write is attempted, so it holds the path even when the write
        // then fails and false is returned.
        AppConstants.savedImagePath = file.getAbsolutePath() + "/" + AppConstants.folderName + "/" + imageName;
        // The stream opens in the resource header, so a missing folder or permission error is
        // caught below. A null bitmap, which trimBitmap returns for a fully transparent capture,
        // throws at compress and also ends in false.
        try (FileOutputStream out = new FileOutputStream(img_file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Asks the media scanner to index the new file so it shows up in the device gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(img_file)));
            Context context = getApplicationContext();
            int duration = Toast.LENGTH_LONG;
            Toast.makeText(context, "Image Saved", duration).show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Draws the view at its current laid-out size into an ARGB_8888 bitmap. That format keeps an
     * alpha channel, so areas with nothing drawn stay transparent and trimBitmap can cut them
     * away.
     */
    public final Bitmap getViewBitmap(View v) {
        Bitmap toReturn = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(toReturn);
        v.draw(canvas);
        return trimBitmap(toReturn);
    }

    /**
     * Scans every pixel once, keeping the smallest and largest x and y of any pixel whose alpha is
     * above zero, then crops to that box. Starting with smallX at the width and largeX at -1 means
     * the bounds only become valid once a visible pixel is found.
     */
    public Bitmap trimBitmap(Bitmap bmp) {
        int smallX = bmp.getWidth();
        int smallY = bmp.getHeight();
        int largeX = -1;
        int largeY = -1;

        // bounds of all pixels that are not fully transparent
        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                // getPixel returns packed ARGB. The shift is arithmetic, so the mask is needed:
                // for 0x80FF0000, >> 24 gives 0xFFFFFF80, and & 0xff leaves 128, which is the
                // alpha.
                if ((bmp.getPixel(x, y) >> 24 & 0xff) > 0) {
                    if (x < smallX) {
                        smallX = x;
                    }
                    if (x > largeX) {
                        largeX = x;
                    }
                    if (y < smallY) {
                        smallY = y;
                    }
                    if (y > largeY) {
                        largeY = y;
                    }
                }
            }
        }
        // This test fails only when no visible pixel was found, because largeX is still -1 in that
        // case.
        if (largeX >= smallX && largeY >= smallY) {
            // The bounds are inclusive, so 1 is added: visible pixels spanning x 3..7 and y 2..5
            // give createBitmap(bmp, 3, 2, 5, 4).
            return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
        }
        // fully transparent bitmap
        return null;
    }

}
