// Stand-in for the Chartboost SDK class of the same name; not the real SDK.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Receives Chartboost interstitial events. Every method does nothing unless overridden; the
 * two "should" questions answer true.
 */
public abstract class ChartboostDelegate {

    public boolean shouldRequestInterstitial(String location) {
        return true;
    }

    public boolean shouldDisplayInterstitial(String location) {
        return true;
    }

    public void didCacheInterstitial(String location) {
    }

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public void didDisplayInterstitial(String location) {
    }

    public void didClickInterstitial(String location) {
    }

    public void didDismissInterstitial(String location) {
    }

    public void didCloseInterstitial(String location) {
    }
}
