package com.dalrelio.coloringglittermermaids;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;

/**
 * The app's Application: holds whether ads show, which billing turns off.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private boolean showAds = true;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public boolean getShowAds() {
        return showAds;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    /**
     * The request for the banner and the rewarded video.
     */
    public AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }
}
