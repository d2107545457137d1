// Stand-in for the Google Mobile Ads (AdMob) SDK class of the same name; not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Full-screen AdMob ad. loadAd answers later on the main looper: "no fill"
 * (onAdFailedToLoad(3)) unless MobileAds.setTestFill(true), then isLoaded() turns true and
 * onAdLoaded() is called. show() on a loaded ad calls onAdOpened() and, posted, onAdClosed().
 */
public class InterstitialAd {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loading = false;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (MobileAds.isTestFill()) {
                    loaded = true;
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loaded = false;
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(MobileAds.ERROR_CODE_NO_FILL);
                    }
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            Log.i("InterstitialAd", "show called without a loaded ad: " + adUnitId);
            return;
        }
        // A shown ad is used up.
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
