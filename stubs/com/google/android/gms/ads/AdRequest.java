/*
 * Stand-in for the ad service's AdRequest (the ad service is not rebuilt here): an empty request.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code reported by the stand-ins: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
