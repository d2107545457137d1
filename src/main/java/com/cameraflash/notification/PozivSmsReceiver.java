package com.cameraflash.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Declared in the manifest for PHONE_STATE and SMS_RECEIVED. It only tells LedServis what happened;
 * the service decides from the saved switches whether to blink.
 */
public class PozivSmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String akcija = null;
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            String stanje = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            Log.i("call_state", "stanje poziva: " + stanje);
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(stanje)) {
                akcija = LedServis.AKCIJA_POZIV_ZVONI;
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(stanje)
                    || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stanje)) {
                akcija = LedServis.AKCIJA_POZIV_PRESTAO;
            }
        } else if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            Log.i("call_state", "stigao sms");
            akcija = LedServis.AKCIJA_SMS;
        }
        if (akcija == null) {
            return;
        }
        Intent i = new Intent(context, LedServis.class);
        i.setAction(akcija);
        try {
            context.startService(i);
        } catch (Exception e) {
            // od Androida 8 servis ne moze da se startuje dok je aplikacija u pozadini
            Log.i("call_state", "LedServis nije startovan: " + e.getMessage());
        }
    }
}
