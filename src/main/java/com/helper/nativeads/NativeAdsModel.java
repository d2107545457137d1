/*
 * Each instance looks up its ad unit by row and builds a new AdLoader on every LoadNativeAd call.
 * It reports load, failure, open and destroy events through NativeAdsModelInterface, passing its
 * row number. A failure schedules LoadNativeAd again on a main-looper Handler, while a load posts
 * no retry. The unisten flag and that Handler tie LoadNativeAd, the loader callbacks and onDestroy
 * together: LoadNativeAd clears the flag, and onDestroy sets it and cancels any pending retry.
 * Calling LoadNativeAd after onDestroy starts loading again.
 */
package com.helper.nativeads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.entrydata.IDs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads and holds one unified native ad for one row of the sound list. The ad unit is the one
 * IDs.ADMOB_NATIVE_ADVANCED_ADS names for that row. A failed load is tried again after
 * NativeAdsManager.REFRESH_RATE_FOR_AD until an ad loads or onDestroy is called.
 */
public class NativeAdsModel {
    private Activity activity;
    private int positionInList;
    private String adUnitId;
    /**
     * Controls only whether LogToConsole writes anything.
     */
    boolean logEnabled = false;
    private final static String LOG_TAG = "NA_MODEL_LOG_TAG";

    /**
     * The ad currently held. This class destroys it when it is replaced or when onDestroy is
     * called.
     */
    private UnifiedNativeAd unifiedNativeAd;
    private boolean nativeAdLoaded = false;
    /**
     * Set by onDestroy, so an answer that arrives afterwards is dropped (a late ad is destroyed at
     * once) and no retry is scheduled.
     */
    private boolean unisten = false;

    private NativeAdsModelInterface nativeAdsModelInterface = null;

    /**
     * Bound to the main looper, so the retry and the LoadNativeAd it calls run on the main thread.
     */
    private Handler handlerZaPonovniPokusaj = new Handler(Looper.getMainLooper());
    private Runnable runnableZaPonovniPokusaj = new Runnable() {
        @Override
        public void run() {
            LogToConsole("ponovni pokusaj za poziciju--> " + NativeAdsModel.this.positionInList);
            LoadNativeAd();
        }
    };

    /**
     * Loading does not start here; the caller has to call LoadNativeAd.
     */
    public NativeAdsModel(Activity activity, int positionInList, boolean logEnabled) {
        this.activity = activity;
        this.positionInList = positionInList;
        this.logEnabled = logEnabled;

        // The first entry with a matching row wins. Without a match, adUnitId stays null and
        // LoadNativeAd returns without a request. With rows 1 and 4 in IDs, a model for row 2
        // never loads.
        for (NativeAdInitializer nativeAdInitializer : IDs.ADMOB_NATIVE_ADVANCED_ADS) {
            if (nativeAdInitializer.getPositionInList() == positionInList) {
                adUnitId = nativeAdInitializer.getAdUnitId();
                break;
            }
        }
    }

    public void setNativeAdsModelInterface(NativeAdsModelInterface nativeAdsModelInterface) {
        this.nativeAdsModelInterface = nativeAdsModelInterface;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public void LoadNativeAd() {
        // Clearing the flag lets a reload after onDestroy accept its result. Removing the queued
        // retry stops it from firing a second request next to this one.
        unisten = false;
        handlerZaPonovniPokusaj.removeCallbacks(runnableZaPonovniPokusaj);

        if (activity == null || adUnitId == null) {
            LogToConsole("nema ad unit id za poziciju--> " + positionInList);
            return;
        }

        LogToConsole("LoadNativeAd za poziciju--> " + positionInList);

        AdLoader adLoader = new AdLoader.Builder(activity, adUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedAd) {
                        // An answer that arrives after onDestroy is released at once and never
                        // stored.
                        if (unisten) {
                            unifiedAd.destroy();
                            return;
                        }
                        // A newer ad replaces the one shown before.
                        if (unifiedNativeAd != null) {
                            unifiedNativeAd.destroy();
                        }
                        unifiedNativeAd = unifiedAd;
                        // State is updated before the listener is called, so getUnifiedNativeAd
                        // already returns the new ad inside NativeAdsLoaded.
                        nativeAdLoaded = true;
                        LogToConsole("ucitan oglas za poziciju--> " + positionInList);
                        if (nativeAdsModelInterface != null) nativeAdsModelInterface.NativeAdsLoaded(positionInList);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // After onDestroy a failure is neither reported nor retried.
                        if (unisten) return;
                        LogToConsole("greska " + errorCode + " za poziciju--> " + positionInList);
                        if (nativeAdsModelInterface != null) nativeAdsModelInterface.NativeAdFailedToLoad(positionInList);
                        // Removing before posting keeps at most one retry queued, even if two
                        // failures arrive close together.
                        handlerZaPonovniPokusaj.removeCallbacks(runnableZaPonovniPokusaj);
                        handlerZaPonovniPokusaj.postDelayed(runnableZaPonovniPokusaj, NativeAdsManager.REFRESH_RATE_FOR_AD);
                    }

                    @Override
                    public void onAdOpened() {
                        LogToConsole("otvoren oglas za poziciju--> " + positionInList);
                        if (nativeAdsModelInterface != null) nativeAdsModelInterface.NativeAdOpened(positionInList);
                    }
                })
                .build();

        // The request is asynchronous; its result arrives through the listeners built above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public boolean isNativeAdLoaded() {
        return nativeAdLoaded;
    }

    public UnifiedNativeAd getUnifiedNativeAd() {
        return unifiedNativeAd;
    }

    public void onDestroy() {
        // The flag is set first, so callbacks still in flight are ignored.
        unisten = true;
        handlerZaPonovniPokusaj.removeCallbacks(runnableZaPonovniPokusaj);

        // The loaded state is remembered before it is cleared, so NativeAdDestroyed is sent only
        // when an ad had loaded. A model whose loads all failed sends nothing.
        boolean bioUcitan = nativeAdLoaded;
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
            unifiedNativeAd = null;
        }
        nativeAdLoaded = false;

        if (bioUcitan) {
            LogToConsole("unisten oglas za poziciju--> " + positionInList);
            if (nativeAdsModelInterface != null) nativeAdsModelInterface.NativeAdDestroyed(positionInList);
        }
    }

    /**
     * Every method receives the row, so one listener can serve several models.
     */
    public interface NativeAdsModelInterface {
        void NativeAdsLoaded(int positionInList);
        void NativeAdFailedToLoad(int positionInList);
        void NativeAdDestroyed(int positionInList);
        void NativeAdOpened(int positionInList);
    }

    private void LogToConsole(String message) {
        if (logEnabled) {
            Log.i(LOG_TAG, message);
        }
    }
}
