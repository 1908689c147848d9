/*
 * Drives a rewarded video ad from the Mobile Ads SDK. init fetches the SDK's rewarded instance and
 * starts a load; makeSomeStuffWithRewarded attaches the listener supplied by the subclass.
 * Listener reloads after a reward, a close or a failed load, and records whether a reward arrived
 * between video start and close. On close it either reports completion to RewardedListener or
 * shows the cancel dialog. Subclasses supply the ad unit id, rewarded type, dialogs and counter
 * methods.
 */
package com.dalrelio.coloringglittermermaids.rewarded;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dalrelio.coloringglittermermaids.MyApplication;

public abstract class RewardedCore {

    protected Context context;
    RewardedListener rewardedListener;
    RewardedVideoAd mRewardedVideoAd;
    String pictureName;
    /**
     * Shared by the Listener callbacks: cleared when a video starts, set when the reward arrives,
     * read when the ad closes.
     */
    private boolean isRewarded = false;

    /**
     * Does not call init, so mRewardedVideoAd stays null until a subclass calls it.
     */
    RewardedCore(Context context, RewardedListener rewardedListener) {
        this.context = context;
        this.rewardedListener = rewardedListener;
    }

    void init(){
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this.context);
        loadRewardedVideoAd();
    }

    void loadRewardedVideoAd() {
        // An ad that is already loaded is kept, so calling this from every callback does not
        // replace a ready video.
        if(mRewardedVideoAd.isLoaded()){
            return;
        }
        // Every load uses the ad request shared by the application object.
        mRewardedVideoAd.loadAd(getAdId(), MyApplication.getInstance().getAdRequest());
    }

    /**
     * Callbacks reach Listener only once this call has attached it.
     */
    public void makeSomeStuffWithRewarded(){
        setListener(getListener());
    }

    private void setListener(RewardedVideoAdListener listener){
        mRewardedVideoAd.setRewardedVideoAdListener(listener);
    }

    abstract boolean isPictureRewarded();

    abstract void setPictureRewarded(boolean pictureRewarded);

    public abstract void setPictureName(String pictureName);

    public abstract int getCounter();

    protected abstract int getCounterMax();

    public abstract void updateCounter();

    public abstract void updateCounterToMax();

    protected abstract RewardedVideoAdListener getListener();

    protected abstract RewardedType getRewardedType();

    protected abstract String getAdId();

    protected abstract void showRewardedDialog();

    protected abstract void showCanceledRewardedDialog();

    protected abstract void showVideoNotReadyDialog();

    protected class Listener implements RewardedVideoAdListener {
        @Override
        public void onRewarded(RewardItem rewardItem) {
            loadRewardedVideoAd();
            isRewarded = true;
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
            loadRewardedVideoAd();

            // Closed without the reward being granted counts as cancelled
            if (isRewarded) {
                // Only PICTURE_BLOCK notifies the listener, always passing true; any other type
                // ends here without any action.
                switch (getRewardedType()) {
                    case PICTURE_BLOCK:
                        if (rewardedListener != null) {
                            rewardedListener.onRewardedComplete(getRewardedType(), true);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                showCanceledRewardedDialog();
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            loadRewardedVideoAd();
        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoStarted() {
            // Clearing here keeps a reward from an earlier video from counting for this one.
            isRewarded = false;
        }

        @Override
        public void onRewardedVideoAdLoaded() {
        }

        @Override
        public void onRewardedVideoCompleted() {
        }

    }


}
