/*
 * Runs a throttled background scan of installed packages. The check method reads the stored
 * timestamp and the static MainActivity.pokreonJSON flag to decide whether to execute.
 * doInBackground probes each listed package and writes the result and a fresh timestamp in one
 * preferences edit. The main-thread callbacks clear the flag whether the task finishes or is
 * cancelled. An AsyncTask instance can run only once, so each later check needs a new helper.
 */
package com.moreapps.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalridex.classes.MainActivity;
import com.dalridex.classes.R;
import com.dalridex.classes.Staticke;

import org.json.JSONArray;

/**
 * At most once a day, finds which house-ad apps (R.array.package_names_for_house_ad_apps) are not
 * installed and stores them as a JSON array under Staticke.KLJUC_MORE_APPS_NEINSTALIRANE, with the
 * time of the check under Staticke.KLJUC_MORE_APPS_VREME_PROVERE. MainActivity.pokreonJSON is true
 * while a check runs.
 */
public class MoreAppsHelper extends AsyncTask<Void, Void, Void> {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day between checks.
     */
    private static final long PERIOD_PROVERE = 24 * 60 * 60 * 1000L;

    private Context context;
    private SharedPreferences sp;

    public MoreAppsHelper(Context context) {
        // Keeping only the application context means the background work never holds on to the
        // calling activity or service.
        this.context = context.getApplicationContext();
        sp = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public void ProveriTerminZaMoreAppsPoPotrebi() {
        long poslednjaProvera = sp.getLong(Staticke.KLJUC_MORE_APPS_VREME_PROVERE, 0);
        long sada = System.currentTimeMillis();

        // The static flag stops a second helper from starting while another scan is still running,
        // even when the day has already passed.
        if (MainActivity.pokreonJSON) {
            Log.i("more_apps", "provera je vec pokrenuta");
            return;
        }
        // A missing timestamp reads as 0, so the first call always scans. For example, a last
        // check at 1,000 ms and now at 86,401,000 ms gives exactly one period, so the scan runs.
        if (sada - poslednjaProvera >= PERIOD_PROVERE) {
            // An AsyncTask can be executed only once; this guard turns a repeated call on the same
            // instance into a no-op instead of an IllegalStateException.
            if (getStatus() == Status.PENDING) {
                Log.i("more_apps", "pokrecem proveru instaliranih aplikacija");
                // The flag is set before execute so it is already true for the next caller, even
                // before doInBackground starts.
                MainActivity.pokreonJSON = true;
                execute();
            }
        } else {
            Log.i("more_apps", "nije prosao dan od poslednje provere");
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        String[] paketi = context.getResources().getStringArray(R.array.package_names_for_house_ad_apps);
        PackageManager pm = context.getPackageManager();
        JSONArray neinstalirane = new JSONArray();

        for (String paket : paketi) {
            // Cancellation is polled between packages. A cancelled run returns without writing, so
            // the old list and timestamp stay and a later call can retry.
            if (isCancelled()) {
                return null;
            }
            try {
                // A package that resolves is installed and is skipped; one that throws
                // NameNotFoundException is appended, in array order.
                pm.getPackageInfo(paket, 0);
            } catch (PackageManager.NameNotFoundException e) {
                neinstalirane.put(paket);
            }
        }
        if (isCancelled()) {
            return null;
        }

        Log.i("more_apps", "neinstalirane: " + neinstalirane.toString());
        // Both keys go into one edit, so the list and its check time change together. The time is
        // read after the scan, so the next day counts from its end; apply() writes asynchronously.
        sp.edit()
                .putString(Staticke.KLJUC_MORE_APPS_NEINSTALIRANE, neinstalirane.toString())
                .putLong(Staticke.KLJUC_MORE_APPS_VREME_PROVERE, System.currentTimeMillis())
                .apply();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Clearing the flag here and in onCancelled lets a later helper start a new check.
        MainActivity.pokreonJSON = false;
    }

    @Override
    protected void onCancelled() {
        MainActivity.pokreonJSON = false;
    }
}
