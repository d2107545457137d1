/*
 * Decides whether the promo row exists by asking PackageManager whether the package in
 * free_ringtones_package is installed, and keeps the answer in a field. A write to
 * KLJUC_MORE_APPS_NEINSTALIRANE triggers a fresh check, after which the listener is told so it can
 * rebuild its rows. Callers set the listener, then read ReturnFreeRingtonesAd, and call OnDestroy
 * when done.
 */
package com.helper.nativeads.HouseAds;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalridex.classes.InfoDrawer;
import com.dalridex.classes.R;
import com.dalridex.classes.Staticke;

/**
 * The free-ringtones promo row, offered while that app is not installed. It checks again whenever
 * MoreAppsHelper stores a new list of not-installed apps.
 */
public class FreeRingtonesManager {
    /**
     * List rows of the promo; index [1] is the row Tab1 inserts.
     */
    public static int[] positionsForFreeRingtonesForAndroidHouseAds = {0, 5};

    /**
     * Used for the package manager and the string lookups.
     */
    Activity activity;
    SharedPreferences sp;

    private FreeRingtonesManagerInterface freeRingtonesManagerInterface = null;
    private boolean aplikacijaInstalirana;

    /**
     * SharedPreferences keeps its listeners weakly, so this field keeps the listener alive until
     * OnDestroy.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener spListener;

    public FreeRingtonesManager(Activity activity) {
        this.activity = activity;
        sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // The first check runs here, so ReturnFreeRingtonesAd has an answer before any preference
        // changes.
        aplikacijaInstalirana = ProveriDaLiJeInstalirana();

        spListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Other keys are ignored. For example, saving the SMS flash settings does not
                // trigger a recheck.
                if (Staticke.KLJUC_MORE_APPS_NEINSTALIRANE.equals(key)) {
                    aplikacijaInstalirana = ProveriDaLiJeInstalirana();
                    // Before a listener is set, the new state is stored but nobody is told.
                    if (freeRingtonesManagerInterface != null) freeRingtonesManagerInterface.loadedStateChanged();
                }
            }
        };
        // Registering in the constructor means every instance must be paired with an OnDestroy
        // call.
        sp.registerOnSharedPreferenceChangeListener(spListener);
    }

    public void setFreeRingtonesManagerInterface(FreeRingtonesManagerInterface freeRingtonesManagerInterface) {
        this.freeRingtonesManagerInterface = freeRingtonesManagerInterface;
    }

    private boolean ProveriDaLiJeInstalirana() {
        boolean instalirana;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent. Flag 0 asks
            // for no extra details.
            activity.getPackageManager().getPackageInfo(activity.getString(R.string.free_ringtones_package), 0);
            instalirana = true;
        } catch (PackageManager.NameNotFoundException e) {
            instalirana = false;
        }
        Log.i("free_ringtones", "instalirana: " + instalirana);
        return instalirana;
    }

    public InfoDrawer ReturnFreeRingtonesAd() {
        if (aplikacijaInstalirana) {
            // Null means no promo row, so callers must handle it.
            return null;
        }
        // A new InfoDrawer is built on each call. Its url holds the package name, the form that
        // Utils.OtvoriStranicuAplikacije takes.
        InfoDrawer current = new InfoDrawer();
        current.setTitle(activity.getString(R.string.free_ringtones_name));
        current.setImageRID(R.drawable.free_ringtones_icon);
        current.setUrl(activity.getString(R.string.free_ringtones_package));
        return current;
    }

    public void OnDestroy() {
        // After this call the cached flag no longer follows changes to the list.
        sp.unregisterOnSharedPreferenceChangeListener(spListener);
    }

    public interface FreeRingtonesManagerInterface {
        void loadedStateChanged();
    }
}
