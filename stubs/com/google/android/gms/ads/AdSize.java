// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the member that the app uses.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    /**
     * Width and height are dropped here; the SDK's AdSize keeps them.
     */
    private AdSize(int width, int height) {
    }
}
