// Stand-in for the Google Mobile Ads (AdMob) SDK class of the same name; not the real SDK.
package com.google.android.gms.ads;

/**
 * Size of a banner ad in dp.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
