/*
 * Lets the user place stickers over a previously saved coloring picture, then save or share the
 * result. onCreate finds the StickerView first, then builds the horizontal strip of 94 asset
 * sticker paths; the strip's adapter adds tapped stickers to that same StickerView. It then reads
 * the "picI" extra and loads the matching background from the "bitmaps" directory. The save/share
 * dialog opens from initRequestPermission or from the permission result. It snapshots the
 * StickerView into pendingBitmap, which Save writes as a JPEG and Share writes as a cached PNG
 * sent through FileProvider. Billing objects are recreated in onStart and released in onDestroy,
 * and their listener hides ads by clearing the application's show-ads flag and re-running initAds.
 */
package com.dalrelio.coloringglittermermaids;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.infocombinat.coloringlib.ImageSaver;
import com.infocombinat.coloringlib.Sound;
import com.infocombinat.coloringlib.TouchImageView;
import com.dalrelio.coloringglittermermaids.adapter.StickerRVAdapter;
import com.dalrelio.coloringglittermermaids.billing.BillingCore;
import com.dalrelio.coloringglittermermaids.billing.BillingFactory;
import com.dalrelio.coloringglittermermaids.billing.listener.BillingListener;
import com.dalrelio.coloringglittermermaids.billing.subscribe.SubscribeType;
import com.dalrelio.coloringglittermermaids.util.FileUtil;
import com.dalrelio.coloringglittermermaids.util.MusicManager;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class StickerScreenActivity extends AppCompatActivity {
    /**
     * Prefix joined with 1..STICKERS_COUNT to form the asset paths, e.g. "stickers/1" to
     * "stickers/94".
     */
    private static final String STICKERS_FOLDER = "stickers/";
    private static final int STICKERS_COUNT = 94;
    private int picI;
    private StickerView stickerView;
    /**
     * Snapshot taken each time the dialog opens; both dialog buttons read this field rather than
     * taking a new capture.
     */
    private Bitmap pendingBitmap;
    private ImageView buttonSoundOff, buttonSoundOn;
    /**
     * Starts true and is set false the first time initSoundOnOff finds sound enabled, and nothing
     * sets it back. While it is still true, onPause and the sound-off branch leave MusicManager
     * alone.
     */
    private boolean continueMusic = true;

    private BillingCore subscribeMonth;
    private BillingCore purchasesNoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_screen);
        buttonSoundOff = findViewById(R.id.buttonSoundOff);
        buttonSoundOn = findViewById(R.id.buttonSoundOn);
        TouchImageView backImage = findViewById(R.id.backPhotoView);
        // stickerView must be assigned before initRV, because the adapter stores this reference
        // when it is constructed.
        stickerView = findViewById(R.id.sticker_view);
        // Minimum and initial zoom are both 1.01, so the background starts at the smallest zoom it
        // allows.
        backImage.setMinZoom(1.01f);
        backImage.setZoom(1.01f);
        initRV();
        initAds();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Read before loadBitmap, which builds the file name from picI. Without extras picI
            // stays 0, giving "1_pic_0.png".
            picI = extras.getInt("picI");
        }
        backImage.setImageBitmap(loadBitmap());// set bg from file
        initStickers();
        setVolumeControlStream(AudioManager.STREAM_MUSIC); //change the channel to change volume
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the buttons and music follow the global sound flag, even if
        // another screen changed it.
        initSoundOnOff();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!continueMusic) {
            MusicManager.pause();
        }
    }

    public void onSoundOffClick(View view) {
        MusicManager.setSoundEnable(false);
        initSoundOnOff();
    }

    public void onSoundOnClick(View view) {
        MusicManager.setSoundEnable(true);
        initSoundOnOff();
    }

    /**
     * Shows the button that toggles to the opposite state. Enabled sound starts music and marks
     * continueMusic false. Disabled sound pauses music only if it was started here earlier.
     */
    private void initSoundOnOff() {
        if (MusicManager.isSoundEnable()) {
            buttonSoundOff.setVisibility(View.VISIBLE);
            buttonSoundOn.setVisibility(View.INVISIBLE);
            continueMusic = false;
            MusicManager.start(this, 0);
        } else {
            buttonSoundOn.setVisibility(View.VISIBLE);
            buttonSoundOff.setVisibility(View.INVISIBLE);
            if (!continueMusic) {
                MusicManager.pause();
            }
        }
    }

    private ArrayList<String> addStickers() {
        ArrayList<String> list = new ArrayList<>();
        // Counts from 1 inclusive to STICKERS_COUNT inclusive, so the list holds 94 entries with
        // no "stickers/0".
        for (int i = 1; i <= STICKERS_COUNT; i++) {
            list.add(STICKERS_FOLDER + i);
        }
        return list;
    }

    private void initStickers() {
        // set sticker view
        stickerView.configDefaultIcons();
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        // Constrained mode keeps stickers within the view's bounds, and unlocked lets the user
        // move and resize them.
        stickerView.setConstrained(true);
    }

    private void initRV() {
        RecyclerView rv = findViewById(R.id.rvHorizontalList);
        rv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter receives the full path list and the StickerView; tapping an item adds it as
        // a sticker.
        rv.setAdapter(new StickerRVAdapter(addStickers(), stickerView));
    }

    public void backToStack(View view) {
        Sound.playSound(Sound.SoundType.CLICK);
        finish();
    }


    private void saveImage(Bitmap bmp) {
        // Saving proceeds only when isPermissionWriteGranted() returns true. The permission-granted
        // paths below set it to true.
        if (FileUtil.isPermissionWriteGranted()) {
            // A null result means no target file could be made, which gets its own toast.
            // Otherwise the bitmap is written there.
            File filename = FileUtil.getNewFile(getApplicationContext(), getString(R.string.saveFolderName));
            if (filename != null) {
                HashMap<String, String> eventParams = new HashMap<>();
                // A null bitmap throws IllegalArgumentException, which is not caught here because
                // the catch only handles IOException.
                if (bmp == null) {
                    throw new IllegalArgumentException("bmp should not be null");
                }
                // On IOException the stack trace is printed and a toast tells the user.
                try {
                    FileOutputStream out = new FileOutputStream(filename);
                    // choose JPEG format
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    // Asks the media scanner to index the new file so it shows up in gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(filename)));
                    Toast.makeText(this, "saved in " + filename.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    eventParams.put("picI", Integer.toString(picI));
                } catch (IOException e) {
                    // sthg went wrong
                    e.printStackTrace();
                    Toast.makeText(this, "the image is not saved", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "the file is null", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, R.string.permission_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case FileUtil.REQUEST_WRITE_EXTERNAL_STORAGE: {
                // An empty result array counts as denied. Either way the dialog opens, but the
                // stored flag decides whether Save writes a file or shows the permission message.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FileUtil.setPermissionWriteGranted(true);
                    Log.i(FileUtil.class.getSimpleName(), "PermissionAllowed");
                    showDialog();
                } else {
                    FileUtil.setPermissionWriteGranted(false);
                    Log.i(FileUtil.class.getSimpleName(), "PermissionDenied");
                    showDialog();
                }
            }
            break;
            default: {
                // Request codes other than the storage one go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private Bitmap loadBitmap() {
        // The file name follows the pattern "1_pic_<picI>.png", e.g. picI 3 loads "1_pic_3.png"
        // from "bitmaps".
        String name = "1_pic_" + picI + ".png";
        String IMAGE_DIRECTORY_NAME = "bitmaps";
        final ImageSaver imageSaver = new ImageSaver(this).setFileName(name).setDirectoryName(IMAGE_DIRECTORY_NAME);
        Bitmap bitmap = imageSaver.load();
        if (bitmap != null) {
            // The loaded image is replaced by a mutable ARGB_8888 copy. A missing file leaves
            // null, which the background view then receives.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        return bitmap;
    }

    private void initAds() {
        // Reads the application flag on every call, so the billing listener can call this again
        // after clearing the flag to hide ads at once.
        if (MyApplication.getInstance().getShowAds()) {
            AdView adView = findViewById(R.id.adView);
            adView.loadAd(MyApplication.getInstance().getAdRequest());
            findViewById(R.id.adView).setVisibility(View.VISIBLE);
            findViewById(R.id.removeAds).setVisibility(View.VISIBLE);
        } else {
            // The ad view becomes INVISIBLE and keeps its layout space, while the remove-ads
            // button is GONE and frees its space.
            findViewById(R.id.adView).setVisibility(View.INVISIBLE);
            findViewById(R.id.removeAds).setVisibility(View.GONE);
        }
    }

    public void initRequestPermission(View v) {
        Sound.playSound(Sound.SoundType.CLICK);
        // The dialog opens here only when the check returns true. Otherwise it can still open from
        // onRequestPermissionsResult with the storage request code.
        if (FileUtil.checkPermissionWRITE_EXTERNAL_STORAGE(this)) {
            FileUtil.setPermissionWriteGranted(true);
            showDialog();
        }
    }

    public void showDialog() {
        final Dialog dialogCorrect = new Dialog(this);
        dialogCorrect.setCancelable(true);
        dialogCorrect.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCorrect.setContentView(R.layout.dialog_share_save_test);
        dialogCorrect.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView saveButtonView = dialogCorrect.findViewById(R.id.saveButton);
        ImageView shareButtonView = dialogCorrect.findViewById(R.id.shareButton);
        ImageView imageView = dialogCorrect.findViewById(R.id.imageView);
        // Captures the current stickers and background as one bitmap for the preview and for
        // either action.
        pendingBitmap = stickerView.createBitmap();
        imageView.setImageBitmap(pendingBitmap);
        saveButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sound.playSound(Sound.SoundType.CLICK);
                saveImage(pendingBitmap);
                dialogCorrect.dismiss();
            }
        });
        shareButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sound.playSound(Sound.SoundType.CLICK);
                share(pendingBitmap);
                dialogCorrect.dismiss();
            }
        });
        dialogCorrect.show();
    }

    private void share(Bitmap bitmap) {
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("picI", Integer.toString(picI));
        // The share text is share_body, a space, then the market prefix with this app's package
        // name appended.
        shareBitmap(bitmap, "ColoringPage", getString(R.string.share_body) + " " + (getString(R.string.market_url_details_prefix) + getPackageName()));
    }

    private void shareBitmap(Bitmap bitmap, String fileName, String shareText) {
        try {
            File file = new File(this.getCacheDir(), "images");
            file.mkdirs();
            // Always the same name under cache/images, so each share overwrites the previous PNG;
            // mkdirs makes the folder on first use.
            FileOutputStream out = new FileOutputStream(file + "/" + fileName + ".png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            File imagePath = new File(this.getCacheDir(), "images");
            File newFile = new File(imagePath, fileName + ".png");
            // The authority is the package name plus ".fileprovider" and must match a provider
            // declared for the app, which also has to expose the cache "images" path.
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", newFile);

            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
                // The MIME type comes from the provider for the content URI rather than being
                // fixed here.
                shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "the image is not shared", Toast.LENGTH_SHORT).show();
        }
    }

    public void onSubscribeButtonClick(View view) {
        Sound.playSound(Sound.SoundType.CLICK);
        // purchasesNoAd is created in onStart, so this handler relies on onStart having run first.
        purchasesNoAd.purchase(StickerScreenActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both billing objects are always given the result because both calls run before the
        // check. The default handling runs only if neither claims it.
        boolean handelResult = subscribeMonth.handelResult(requestCode, resultCode, data);
        boolean handelResult1 = purchasesNoAd.handelResult(requestCode, resultCode, data);
        if (!handelResult && !handelResult1) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each init releases its previous instance before making a new one, so repeated onStart
        // calls after onStop do not keep old billing objects open.
        initSubscribe();
        initPurchases();
    }

    @Override
    public void onDestroy() {
        subscribeRelease();
        purchasesRelease();
        super.onDestroy();
    }


    private void initSubscribe() {
        subscribeRelease();
        subscribeMonth = BillingFactory.getSubscribe(this);
        subscribeMonth.init(billingListener);
    }

    private void initPurchases() {
        purchasesRelease();
        purchasesNoAd = BillingFactory.getPurchases(this);
        purchasesNoAd.init(billingListener);
    }

    private void subscribeRelease() {
        if (subscribeMonth != null) {
            subscribeMonth.release();
        }
    }

    private void purchasesRelease() {
        if (purchasesNoAd != null) {
            purchasesNoAd.release();
        }
    }

    private void showToast(String msg) {
        Toast.makeText(StickerScreenActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    private final BillingListener billingListener = new BillingListener() {
        @Override
        public void onSubscribedInitialized(boolean connect, SubscribeType subscribeType, String trialPeriod) {
            // Ads are hidden only when the subscription connects, but initAds runs either way to
            // refresh the views.
            if (connect) {
                MyApplication.getInstance().setShowAds(false);
            }
            initAds();
        }

        @Override
        public void onSubscribedCallback(SubscribeType subscribeType) {
        }

        @Override
        public void onPurchasesInitialized() {
            // Hides ads as soon as purchases finish initializing, with no condition checked here.
            MyApplication.getInstance().setShowAds(false);
            initAds();
        }

        @Override
        public void onPurchasesCallback() {
            // After a purchase completes, ads are hidden immediately and the user sees the
            // purchase message.
            MyApplication.getInstance().setShowAds(false);
            initAds();
            showToast(getString(R.string.purchase_text));
        }
    };
}
