// Stand-in for the Google Mobile Ads SDK (not served by any registry here): a plain view that loads no ad.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {
    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... sizes) {
    }

    /**
     * Empty here; the SDK loads an ad.
     */
    public void loadAd(PublisherAdRequest request) {
    }
}
