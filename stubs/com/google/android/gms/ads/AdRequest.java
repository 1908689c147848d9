// Stand-in for the ad service's AdRequest (the ads SDK is not served): a plain request with no
// settings.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
