/*
 * Rewarded video for unlocking a blocked picture. Construction starts loading the ad;
 * makeSomeStuffWithRewarded attaches the listener and asks the user whether to watch. Yes shows
 * the video if it has loaded, otherwise a wait dialog; closing after a reward reports
 * PICTURE_BLOCK complete, otherwise the cancel dialog appears. The counter and picture methods
 * keep no state: getCounter returns 0, isPictureRewarded returns false and the setters ignore
 * their arguments.
 */
package com.dalrelio.coloringglittermermaids.rewarded;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dalrelio.coloringglittermermaids.R;

public class RewardedPictureBlock extends RewardedCore {

    /**
     * Reported by getCounterMax; getCounter here returns 0, so the counter starts at 0 against a
     * maximum of 3.
     */
    private static final int COUNTER_MAX = 3;

    public RewardedPictureBlock(Context context, RewardedListener rewardedListener) {
        super(context, rewardedListener);
        // Runs after the base constructor has stored the context, which the SDK call and getAdId
        // need.
        super.init();
    }

    @Override
    boolean isPictureRewarded() {
        return false;
    }

    @Override
    public void makeSomeStuffWithRewarded() {
        // The listener is attached before the dialog, so a video started from the yes button
        // already reports to Listener.
        super.makeSomeStuffWithRewarded();
        showRewardedDialog();
    }

    @Override
    protected RewardedVideoAdListener getListener() {
        return new Listener();
    }

    @Override
    protected RewardedType getRewardedType() {
        return RewardedType.PICTURE_BLOCK;
    }

    @Override
    protected String getAdId() {
        return context.getResources().getString(R.string.REWARDED_AD_UNIT_ID);
    }

    @Override
    protected void showRewardedDialog() {
        // AlertDialog needs a context that can show windows, such as an Activity; the same holds
        // for the other two dialogs.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.rewarded_dialog_text);
        builder.setNegativeButton(R.string.rewarded_dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(R.string.rewarded_dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The ad may still be loading when the user agrees; in that case the wait dialog
                // appears instead of the video.
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                } else {
                    showVideoNotReadyDialog();
                }
                // Dismissed after either branch, so the question dialog never stays open behind
                // the video or the wait message.
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void showCanceledRewardedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.cancel_rewarded_dialog_text);
        builder.setPositiveButton(R.string.cancel_rewarded_dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void showVideoNotReadyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Reuses the cancel dialog's button text for its single button.
        builder.setMessage(R.string.wait_reward_video);
        builder.setPositiveButton(R.string.cancel_rewarded_dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    void setPictureRewarded(boolean pictureRewarded) {

    }

    @Override
    public void setPictureName(String pictureName) {

    }

    @Override
    public int getCounter() {
        return 0;
    }

    @Override
    protected int getCounterMax() {
        return COUNTER_MAX;
    }

    @Override
    public void updateCounter() {
    }

    @Override
    public void updateCounterToMax() {
    }
}
