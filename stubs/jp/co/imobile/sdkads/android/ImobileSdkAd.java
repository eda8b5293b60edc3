// Stand-in for the i-mobile ad SDK (not served by any registry here): registers spots and shows no ad.
package jp.co.imobile.sdkads.android;

import android.app.Activity;

public final class ImobileSdkAd {
    private ImobileSdkAd() {
    }

    public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
    }

    public static void start(String spotId) {
    }

    public static void showAd(Activity activity, String spotId) {
    }

    public static void activityDestory() {
    }
}
