/* Plain stand-in for the ad service (not rebuilt here): it lets the app's code run, with no network and no ad. */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        /** Adds a test device. */
        public Builder a(String testDeviceId) {
            return this;
        }

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
