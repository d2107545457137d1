/*
 * Static helpers. Two entry points log an interstitial impression or click as a Flurry event
 * tagged with the location and the type, and a third opens a store page.
 */
package com.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class Utils {

    /**
     * The constant's name is sent as the "type" parameter of the event.
     */
    public enum INTERSTIAL_TYPE {
        STANDARD_INTERSTITIAL,
        NATIVE_FULLSCREEN_INTERSTITIAL
    }

    public static void LogInterstitialImpression(Activity activity, String location, INTERSTIAL_TYPE type) {
        LogInterstitialEvent("Interstitial_impression", location, type);
    }

    public static void LogInterstitialClicked(Activity activity, String location, INTERSTIAL_TYPE type) {
        LogInterstitialEvent("Interstitial_clicked", location, type);
    }

    private static void LogInterstitialEvent(String event, String location, INTERSTIAL_TYPE type) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a null location into the text "null", so the map never holds a null
        // value.
        params.put("location", String.valueOf(location));
        // The type must not be null, because name() is called on it.
        params.put("type", type.name());
        FlurryAgent.logEvent(event, params);
    }

    /**
     * Opens an app's store page in the store app, or its web page when no store app is there.
     */
    public static void OtvoriStranicuAplikacije(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            // Reached only when no app handles market: links; the same package then opens as a
            // Play web page.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
