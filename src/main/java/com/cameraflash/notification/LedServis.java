package com.cameraflash.notification;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalridex.classes.Staticke;

/**
 * Blinks the camera flash. PozivSmsReceiver starts it with one of the AKCIJA_ actions for a real
 * call or SMS; Tab2 starts it without an action and then sends one of the two test broadcasts,
 * which the receiver registered in onCreate catches while the service runs. Real events blink only
 * when their section and the switch for the current ringer mode are on; tests always blink. The
 * blinking runs on a main-looper Handler, and when it ends the flash is turned off, the camera is
 * released and the service stops itself.
 */
public class LedServis extends Service {

    // akcije kojima PozivSmsReceiver javlja servisu dogadjaje
    public static final String AKCIJA_POZIV_ZVONI = "com.cameraflash.notification.AKCIJA_POZIV_ZVONI";
    public static final String AKCIJA_POZIV_PRESTAO = "com.cameraflash.notification.AKCIJA_POZIV_PRESTAO";
    public static final String AKCIJA_SMS = "com.cameraflash.notification.AKCIJA_SMS";

    // podrazumevane vrednosti (ms i broj blicanja) dok u CallSettings / SMSSettings nista nije sacuvano
    public static final int PODRAZUMEVANO_POZIV_VREME_UKLJUCEN = 500;
    public static final int PODRAZUMEVANO_POZIV_VREME_ISKLJUCEN = 500;
    public static final int PODRAZUMEVANO_SMS_VREME_UKLJUCEN = 200;
    public static final int PODRAZUMEVANO_SMS_VREME_ISKLJUCEN = 200;
    public static final int PODRAZUMEVANO_SMS_BROJ_BLICANJA = 5;
    // test poziva nema zvonjenje koje bi ga zaustavilo, pa blinka ovoliko puta
    static final int TEST_POZIV_BROJ_BLICANJA = 5;
    // servis startovan bez akcije (Test dugme) ceka test broadcast najvise ovoliko ms
    static final long CEKANJE_NA_TEST = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SharedPreferences sp;
    private boolean blica = false;
    // true: blinka dok poziv zvoni, false: blinka preostaloBlicanja puta
    private boolean zaPoziv = false;
    private boolean flashUkljucen = false;
    private int preostaloBlicanja = 0;
    private int vremeUkljucen;
    private int vremeIskljucen;

    // prima test broadcast-e koje salje Tab2
    private final BroadcastReceiver testReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.removeCallbacks(zaustaviAkoMiruje);
            if (Staticke.FILTER_LED_SERVIS_TEST_MODE_POZIV.equals(intent.getAction())) {
                Log.i("call_state", "servis primio test mode poziv");
                PocniPozivBlicanje(false, TEST_POZIV_BROJ_BLICANJA);
            } else if (Staticke.FILTER_LED_SERVIS_TEST_MODE_SMS.equals(intent.getAction())) {
                Log.i("call_state", "servis primio test mode sms");
                PocniSmsBlicanje();
            }
        }
    };

    // servis koji nista ne blinka (npr. test broadcast nije stigao) se gasi
    private final Runnable zaustaviAkoMiruje = new Runnable() {
        @Override
        public void run() {
            if (!blica) {
                Log.i("call_state", "servis nema sta da blinka");
                Zavrsi();
            }
        }
    };

    // jedan korak blicanja: naizmenicno pali i gasi flash
    private final Runnable blicanje = new Runnable() {
        @Override
        public void run() {
            if (flashUkljucen) {
                KameraClass.IskljuciFlash();
                flashUkljucen = false;
                if (!zaPoziv) {
                    preostaloBlicanja--;
                    if (preostaloBlicanja <= 0) {
                        Zavrsi();
                        return;
                    }
                }
                handler.postDelayed(this, vremeIskljucen);
            } else {
                KameraClass.UkljuciFlash();
                flashUkljucen = true;
                handler.postDelayed(this, vremeUkljucen);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Staticke.FILTER_LED_SERVIS_TEST_MODE_POZIV);
        filter.addAction(Staticke.FILTER_LED_SERVIS_TEST_MODE_SMS);
        // test broadcast-i dolaze samo iz ove aplikacije
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(testReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(testReceiver, filter);
        }
        Log.i("call_state", "LedServis kreiran");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String akcija = intent != null ? intent.getAction() : null;
        Log.i("call_state", "LedServis start, akcija: " + akcija);
        if (AKCIJA_POZIV_ZVONI.equals(akcija)) {
            // PHONE_STATE za isto zvonjenje moze stici dva puta
            if (!(blica && zaPoziv) && DozvoljenoBlicanje(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL,
                    Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE,
                    Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE,
                    Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE)) {
                handler.removeCallbacks(zaustaviAkoMiruje);
                PocniPozivBlicanje(true, 0);
            }
        } else if (AKCIJA_POZIV_PRESTAO.equals(akcija)) {
            if (blica && zaPoziv) {
                Log.i("call_state", "poziv vise ne zvoni");
                Zavrsi();
                return START_NOT_STICKY;
            }
        } else if (AKCIJA_SMS.equals(akcija)) {
            // sms ne prekida blicanje za poziv koji zvoni
            if (!(blica && zaPoziv) && DozvoljenoBlicanje(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS,
                    Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE,
                    Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE,
                    Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE)) {
                handler.removeCallbacks(zaustaviAkoMiruje);
                PocniSmsBlicanje();
            }
        } else {
            // Tab2 test: broadcast stize malo kasnije
            handler.removeCallbacks(zaustaviAkoMiruje);
            handler.postDelayed(zaustaviAkoMiruje, CEKANJE_NA_TEST);
            return START_NOT_STICKY;
        }
        if (!blica) {
            handler.post(zaustaviAkoMiruje);
        }
        return START_NOT_STICKY;
    }

    // glavni switch sekcije i switch za trenutni ringer mod moraju biti ukljuceni
    private boolean DozvoljenoBlicanje(String kljucUkljuceno, String kljucNormal, String kljucVibrate, String kljucSilent) {
        if (!sp.getBoolean(kljucUkljuceno, false)) {
            Log.i("call_state", "blicanje iskljuceno: " + kljucUkljuceno);
            return false;
        }
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int mod = am.getRingerMode();
        Log.i("call_state", "ringer mod: " + mod);
        switch (mod) {
            case AudioManager.RINGER_MODE_NORMAL:
                return sp.getBoolean(kljucNormal, true);
            case AudioManager.RINGER_MODE_VIBRATE:
                return sp.getBoolean(kljucVibrate, false);
            case AudioManager.RINGER_MODE_SILENT:
                return sp.getBoolean(kljucSilent, false);
            default:
                return false;
        }
    }

    // tempo iz CallSettings; test blinka zadati broj puta, pravi poziv dok zvoni
    private void PocniPozivBlicanje(boolean dokZvoni, int brojBlicanja) {
        PocniBlicanje(dokZvoni, brojBlicanja,
                sp.getInt(Staticke.KLJUC_POZIV_VREME_UKLJUCEN, PODRAZUMEVANO_POZIV_VREME_UKLJUCEN),
                sp.getInt(Staticke.KLJUC_POZIV_VREME_ISKLJUCEN, PODRAZUMEVANO_POZIV_VREME_ISKLJUCEN));
    }

    private void PocniSmsBlicanje() {
        PocniBlicanje(false,
                sp.getInt(Staticke.KLJUC_SMS_BROJ_BLICANJA, PODRAZUMEVANO_SMS_BROJ_BLICANJA),
                sp.getInt(Staticke.KLJUC_SMS_VREME_UKLJUCEN, PODRAZUMEVANO_SMS_VREME_UKLJUCEN),
                sp.getInt(Staticke.KLJUC_SMS_VREME_ISKLJUCEN, PODRAZUMEVANO_SMS_VREME_ISKLJUCEN));
    }

    // zamenjuje blicanje koje je u toku novim
    private void PocniBlicanje(boolean dokZvoni, int brojBlicanja, int ukljucen, int iskljucen) {
        handler.removeCallbacks(blicanje);
        if (flashUkljucen) {
            KameraClass.IskljuciFlash();
            flashUkljucen = false;
        }
        if (KameraClass.getCamera() == null) {
            Log.i("call_state", "nema kamere, nema blicanja");
            Zavrsi();
            return;
        }
        Log.i("call_state", "blicanje: dok zvoni " + dokZvoni + ", puta " + brojBlicanja
                + ", ukljucen " + ukljucen + " ms, iskljucen " + iskljucen + " ms");
        zaPoziv = dokZvoni;
        preostaloBlicanja = brojBlicanja;
        vremeUkljucen = ukljucen;
        vremeIskljucen = iskljucen;
        blica = true;
        handler.post(blicanje);
    }

    // gasi flash, oslobadja kameru i zaustavlja servis
    private void Zavrsi() {
        handler.removeCallbacksAndMessages(null);
        blica = false;
        flashUkljucen = false;
        KameraClass.IskljuciFlash();
        KameraClass.OslobodiKameru();
        Log.i("call_state", "blicanje zavrseno, servis se gasi");
        stopSelf();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(testReceiver);
        handler.removeCallbacksAndMessages(null);
        KameraClass.IskljuciFlash();
        KameraClass.OslobodiKameru();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
