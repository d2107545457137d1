// Stand-in for the Chartboost SDK class of the same name; not the real SDK.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * Static Chartboost entry point. cacheInterstitial answers later on the main looper:
 * didFailToLoadInterstitial(location, NO_AD_FOUND) unless setTestFill(true), then
 * hasInterstitial(location) turns true and didCacheInterstitial(location) is called.
 * showInterstitial on a cached location asks shouldDisplayInterstitial, then calls
 * didDisplayInterstitial; the ad stays shown until onBackPressed dismisses it.
 */
public final class Chartboost {

    private static final String TAG = "Chartboost";

    private static boolean testFill = false;

    private static String appId;
    private static String appSignature;
    private static Activity activity;
    private static ChartboostDelegate delegate;
    private static final Set<String> cachedLocations = new HashSet<>();
    /** Location of the interstitial on screen, null when none is shown. */
    private static String shownLocation;

    private Chartboost() {
    }

    /**
     * For tests only. Stays in effect (static) until the test sets it back to false.
     */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    /**
     * Starts a fresh session: nothing cached, nothing shown, no delegate.
     */
    public static void startWithAppId(Activity startActivity, String id, String signature) {
        appId = id;
        appSignature = signature;
        activity = startActivity;
        delegate = null;
        cachedLocations.clear();
        shownLocation = null;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity createdActivity) {
        activity = createdActivity;
    }

    public static void onStart(Activity startedActivity) {
        activity = startedActivity;
    }

    public static void onResume(Activity resumedActivity) {
        activity = resumedActivity;
    }

    public static void onPause(Activity pausedActivity) {
    }

    public static void onStop(Activity stoppedActivity) {
    }

    public static void onDestroy(Activity destroyedActivity) {
        if (activity == destroyedActivity) {
            activity = null;
        }
    }

    public static void cacheInterstitial(final String location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (testFill) {
                    cachedLocations.add(location);
                    if (delegate != null) {
                        delegate.didCacheInterstitial(location);
                    }
                } else if (delegate != null) {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                }
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return cachedLocations.contains(location);
    }

    public static void showInterstitial(String location) {
        if (shownLocation != null || !cachedLocations.contains(location)) {
            Log.i(TAG, "showInterstitial: nothing to show for location " + location);
            return;
        }
        if (delegate != null && !delegate.shouldDisplayInterstitial(location)) {
            return;
        }
        // A shown ad is used up.
        cachedLocations.remove(location);
        shownLocation = location;
        if (delegate != null) {
            delegate.didDisplayInterstitial(location);
        }
    }

    /**
     * Dismisses the shown interstitial and returns true; false when none is shown.
     */
    public static boolean onBackPressed() {
        if (shownLocation == null) {
            return false;
        }
        String location = shownLocation;
        shownLocation = null;
        if (delegate != null) {
            delegate.didDismissInterstitial(location);
            delegate.didCloseInterstitial(location);
        }
        return true;
    }
}
