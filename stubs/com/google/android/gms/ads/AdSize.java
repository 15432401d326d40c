/*
 * Stand-in for the ad service's AdSize (the ad service is not rebuilt here): the one size the app names.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
