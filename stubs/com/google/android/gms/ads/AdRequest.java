// Stand-in for the Google Mobile Ads SDK (not served by any registry here): an empty ad request.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
