// Stand-in for the Chartboost SDK class of the same name; not the real SDK.
package com.chartboost.sdk.Model;

/**
 * Errors reported to ChartboostDelegate.
 */
public final class CBError {

    private CBError() {
    }

    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
