/*
 * Robolectric tests that call RewardedPictureBlock's video listener and its entry point directly,
 * with a real SelectionActivity as both arguments, and read the AlertDialog it shows.
 */
package com.dalrelio.coloringglittermermaids.rewarded;

import android.app.AlertDialog;
import android.os.Looper;

import com.dalrelio.coloringglittermermaids.R;
import com.dalrelio.coloringglittermermaids.selection.SelectionActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardedPictureBlockTest {
    private SelectionActivity activity;
    private RewardedPictureBlock block;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        // A separate block from the activity's own, so its state starts fresh.
        block = new RewardedPictureBlock(activity, activity);
    }

    private String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void videoClosedWithoutTheRewardShowsTheCancelledDialog() {
        // The video starts and closes without a reward callback; the block then shows the
        // cancelled text and opens no picture.
        RewardedVideoAdListener listener = block.getListener();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoAdClosed();

        assertEquals(activity.getString(R.string.cancel_rewarded_dialog_text), latestDialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noVideoReadyShowsTheWaitDialog() {
        // The SDK's rewarded ad is set directly; in this test it has no video ready.
        block.mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        block.makeSomeStuffWithRewarded();
        // Accepting the offer shows wait_reward_video instead of a video; idling runs the work the
        // click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.wait_reward_video), latestDialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
