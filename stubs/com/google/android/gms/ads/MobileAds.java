// Stand-in for the Google Mobile Ads (AdMob) SDK class of the same name; not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * initialize does nothing. Every AdMob load in these stand-ins answers "no fill" unless a test
 * turns fill on with setTestFill(true); then loads deliver a plain test ad.
 */
public class MobileAds {

    /**
     * 3 is the SDK's "no fill" error code, passed to AdListener.onAdFailedToLoad.
     */
    static final int ERROR_CODE_NO_FILL = 3;

    private static boolean testFill = false;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }

    /**
     * For tests only. Stays in effect (static) until the test sets it back to false.
     */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    static boolean isTestFill() {
        return testFill;
    }
}
