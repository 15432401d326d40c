/*
 * Stand-in for the ad service's AdListener (the ad service is not rebuilt here): the callbacks the
 * app overrides, all doing nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
