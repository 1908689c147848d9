/*
 * Robolectric tests that drive StickerScreenActivity through its intent, views and callbacks. They
 * cover the background loaded from a saved page, stickers added from the thumbnail list, saving
 * after the storage permission, sharing through a FileProvider, the music buttons, closing the
 * screen and the ad views. Each test builds a fresh activity with start(picI), which passes the
 * index in the "picI" extra. Pixels are compared with a tolerance, because stickers are scaled
 * when they are drawn.
 */
package com.dalrelio.coloringglittermermaids;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerScreenActivityTest {
    /**
     * Colour of the fake saved page; the tests look for it again in the background and in the
     * saved file.
     */
    private static final int PAGE = Color.BLUE;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs AsyncTask work inline on the calling thread, so any such work the activity starts
        // has finished by the time setup() or a click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * setup() moves the activity through create, start, resume and visible, so its views are
     * attached before a test reads them.
     */
    private ActivityController<StickerScreenActivity> start(int picI) {
        Intent intent = new Intent(app, StickerScreenActivity.class).putExtra("picI", picI);
        return Robolectric.buildActivity(StickerScreenActivity.class, intent).setup();
    }

    /**
     * Writes a 40x40 PNG filled with PAGE under the private "bitmaps" dir; for picI 3 it is named
     * 1_pic_3.png, which start(3) then shows as the background.
     */
    private void savePage(int picI) throws Exception {
        Bitmap page = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        page.eraseColor(PAGE);
        File file = new File(app.getDir("bitmaps", Context.MODE_PRIVATE), "1_pic_" + picI + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so only a
     * visible position such as 0 works here.
     */
    private View thumbnail(StickerScreenActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvHorizontalList);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reference colour: pixel (48, 48) of the asset stickers/1, compared against the drawn
     * sticker.
     */
    private int stickerColor() throws Exception {
        return BitmapFactory.decodeStream(app.getAssets().open("stickers/1")).getPixel(48, 48);
    }

    /**
     * Each RGB channel may differ by at most 23, because scaling blends pixels; alpha is not
     * compared. The failure message is the actual colour in hex.
     */
    private static void assertColorNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    /**
     * Returns null when the click only asked for permission and no dialog was shown.
     */
    private Dialog openDialog(StickerScreenActivity activity) {
        activity.findViewById(R.id.save).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Calls the callback directly with 456, the value of FileUtil.REQUEST_WRITE_EXTERNAL_STORAGE.
     */
    private static void answerPermission(StickerScreenActivity activity, int result) {
        activity.onRequestPermissionsResult(456, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{result});
    }

    /**
     * listFiles returns null when the folder does not exist; that case becomes an empty array
     * here.
     */
    private File[] savedFiles() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                app.getString(R.string.saveFolderName));
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void opensTheSavedColoringAsBackground() throws Exception {
        savePage(3);
        ImageView withPage = start(3).get().findViewById(R.id.backPhotoView);
        assertEquals(PAGE, ((BitmapDrawable) withPage.getDrawable()).getBitmap().getPixel(5, 5));

        // A picture without a saved page still gets a BitmapDrawable, but its bitmap is null.
        ImageView empty = start(4).get().findViewById(R.id.backPhotoView);
        assertNull(((BitmapDrawable) empty.getDrawable()).getBitmap());
    }

    @Test
    public void eachThumbnailTapAddsADraggableSticker() throws Exception {
        StickerScreenActivity activity = start(0).get();
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        assertEquals(94, ((RecyclerView) activity.findViewById(R.id.rvHorizontalList)).getAdapter().getItemCount());
        View first = thumbnail(activity, 0);
        // Two taps on the same thumbnail stack two stickers at the same spot.
        first.performClick();
        first.performClick();
        float x = stickerView.getWidth() / 2f;
        float y = stickerView.getHeight() / 2f;
        // Drags from the centre 100 px to the right; only the top sticker moves, so the other one
        // still covers the centre.
        long now = SystemClock.uptimeMillis();
        stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + 100, y, 0));
        stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + 100, y, 0));

        Bitmap drawn = stickerView.createBitmap();
        assertColorNear(stickerColor(), drawn.getPixel((int) x, (int) y));
        assertColorNear(stickerColor(), drawn.getPixel((int) x + 100, (int) y));
        // 80 px left of the centre lies outside both stickers, so the canvas shows white there.
        assertEquals(Color.WHITE, drawn.getPixel((int) x - 80, (int) y));
        // The thumbnail's own Drawable keeps its place.
        assertEquals(0, ((ImageView) first).getDrawable().getBounds().left);
    }

    @Test
    public void saveAsksPermissionThenWritesThePageWithItsSticker() throws Exception {
        savePage(1);
        StickerScreenActivity activity = start(1).get();
        thumbnail(activity, 0).performClick();
        // Without the permission, the save click only requests it: no dialog appears and request
        // code 456 is recorded.
        assertNull(openDialog(activity));
        assertEquals(456, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Granting the permission opens the dialog by itself, with the preview already set.
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) dialog.findViewById(R.id.imageView)).getDrawable());
        dialog.findViewById(R.id.saveButton).performClick();

        File[] files = savedFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        assertEquals("saved in " + files[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.fromFile(files[0]), shadowOf(app).getBroadcastIntents().get(0).getData());
        Bitmap saved = BitmapFactory.decodeFile(files[0].getAbsolutePath());
        // The sticker sits at the centre of the saved image and the page shows 70 px below it, so
        // the file holds both layers.
        int x = saved.getWidth() / 2;
        int y = saved.getHeight() / 2;
        assertColorNear(stickerColor(), saved.getPixel(x, y));
        assertColorNear(PAGE, saved.getPixel(x, y + 70));
    }

    @Test
    public void saveWithPermissionRefusedWritesNothing() {
        StickerScreenActivity activity = start(0).get();
        activity.findViewById(R.id.save).performClick();
        // A dialog still appears after a refusal, but its save button only shows
        // permission_message.
        answerPermission(activity, PackageManager.PERMISSION_DENIED);
        ShadowDialog.getLatestDialog().findViewById(R.id.saveButton).performClick();

        assertEquals(app.getString(R.string.permission_message), ShadowToast.getTextOfLatestToast());
        assertEquals(0, savedFiles().length);
    }

    @Test
    public void shareSendsThePngThroughTheFileProvider() {
        // The permission is granted up front, so the save click opens the dialog at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StickerScreenActivity activity = start(0).get();
        openDialog(activity).findViewById(R.id.shareButton).performClick();

        // The share intent is wrapped in a chooser titled share_via; it carries a content Uri from
        // the "<package>.fileprovider" authority and text that ends with the store link to this
        // app.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());
        assertEquals(app.getString(R.string.share_body) + " " + app.getString(R.string.market_url_details_prefix)
                + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        // The page is written to images/ColoringPage.png in the cache dir before sharing.
        File png = new File(app.getCacheDir(), "images/ColoringPage.png");
        assertTrue(BitmapFactory.decodeFile(png.getAbsolutePath()).getWidth() > 0);
    }

    @Test
    public void soundButtonsSwitchTheMusic() {
        // Registers the track's resource Uri so that the shadow player can prepare it; the create
        // listener captures the player made for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.music), new ShadowMediaPlayer.MediaInfo(100, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        ActivityController<StickerScreenActivity> controller = start(0);
        StickerScreenActivity activity = controller.get();
        assertTrue(player[0].isPlaying());

        activity.findViewById(R.id.buttonSoundOff).performClick();
        assertFalse(player[0].isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonSoundOn).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.buttonSoundOff).getVisibility());

        activity.findViewById(R.id.buttonSoundOn).performClick();
        assertTrue(player[0].isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonSoundOff).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.buttonSoundOn).getVisibility());

        // Pausing the activity pauses the music too.
        controller.pause();
        assertFalse(player[0].isPlaying());
    }

    @Test
    public void backClosesTheScreen() {
        StickerScreenActivity activity = start(0).get();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adViewsFollowTheAdsSetting() {
        StickerScreenActivity withAds = start(0).get();
        assertEquals(View.VISIBLE, withAds.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, withAds.findViewById(R.id.removeAds).getVisibility());

        // showAds lives on the shared Application, so a screen built after the change hides the
        // banner (INVISIBLE, keeping its space) and removes the remove-ads button (GONE).
        MyApplication.getInstance().setShowAds(false);
        StickerScreenActivity withoutAds = start(0).get();
        assertEquals(View.INVISIBLE, withoutAds.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, withoutAds.findViewById(R.id.removeAds).getVisibility());
    }
}
