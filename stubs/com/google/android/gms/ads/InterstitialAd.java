/* Plain stand-in for the ad service (not rebuilt here): it lets the app's code run, with no network and no ad. */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    /** The ad itself: never loaded here, so it is never shown. */
    public final Ad a = new Ad();
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** No ad is loaded here. */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public static final class Ad {
        /** Whether an ad is loaded. */
        public boolean a() {
            return false;
        }

        /** Shows the ad. */
        public void c() {
        }
    }
}
