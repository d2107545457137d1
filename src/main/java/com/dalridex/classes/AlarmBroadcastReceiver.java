package com.dalridex.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Fires when a sound timer set in SingleView is due. Only the alarm of the timer that is still
 * active plays; a cancelled or replaced timer has a different index by then.
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int indeksAlarma = intent.getIntExtra("indeks_aktivnog", -1);
        int indeksAktivnog = sp.getInt(Staticke.KLJUC_INDEKS_AKTIVNOG_TIMERA, 1);
        boolean timerAktivan = sp.getBoolean(Staticke.KLJUC_TIMER_AKTIVAN, false);
        Log.i("Timer", "alarm " + indeksAlarma + ", aktivan " + indeksAktivnog + ", " + timerAktivan);
        if (indeksAlarma != indeksAktivnog || !timerAktivan) {
            return;
        }
        sp.edit().putBoolean(Staticke.KLJUC_TIMER_AKTIVAN, false).apply();

        // Stored one-based, so "1" plays sound1.
        String zvuk = sp.getString(Staticke.KLJUC_ZVUK_ZA_PUSTANJE, "1");
        if (MediaPlayerClass.globalniPlayer != null) {
            MediaPlayerClass.globalniPlayer.release();
            MediaPlayerClass.globalniPlayer = null;
        }
        int soundID = context.getResources().getIdentifier("sound" + zvuk, "raw", context.getPackageName());
        MediaPlayerClass.globalniPlayer = MediaPlayer.create(context.getApplicationContext(), soundID);
        if (MediaPlayerClass.globalniPlayer == null) {
            return;
        }
        // The list marks the row of lastPlayedSoundIndex, so it follows the timer's sound too.
        MainActivity.lastPlayedSoundIndex = Integer.parseInt(zvuk) - 1;
        MediaPlayerClass.globalniPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (Tab1.adapter != null) {
                    Tab1.adapter.notifyDataSetChanged();
                }
            }
        });
        MediaPlayerClass.globalniPlayer.start();
        if (Tab1.adapter != null) {
            Tab1.adapter.notifyDataSetChanged();
        }
    }
}
