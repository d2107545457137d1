/*
 * Builds a fixed-size AdMob banner, attaches it to the given wrapper and requests an ad, all
 * inside the constructor. The listener only logs the results. The owner must call onDestroy to
 * release the view.
 */
package com.helper.banner;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * An AdMob banner placed in the given wrapper and requested at once.
 */
public class BannerHelper {
    /**
     * Placeholder ad unit; replace with the app's own banner unit.
     */
    public static final String ADMOB_BANNER_ID = "ca-app-pub-0000000000000000/1111111111";

    private AdView adView;

    public BannerHelper(Activity activity, ViewGroup wrapper) {
        adView = new AdView(activity);
        // The size and unit id have to be set before loadAd, which is why the request comes last.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(ADMOB_BANNER_ID);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("banner_helper", "baner ucitan");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("banner_helper", "baner nije ucitan, greska " + errorCode);
            }
        });
        // The banner is added to the wrapper before the request, so it appears in place once an ad
        // arrives.
        wrapper.addView(adView);
        Log.i("banner_helper", "ucitavam baner");
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void onDestroy() {
        // The null check makes a second onDestroy call harmless. The view is destroyed but not
        // removed from the wrapper.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
