package com.cameraflash.notification;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalridex.classes.CallSettings;
import com.dalridex.classes.MainActivity;
import com.dalridex.classes.R;
import com.dalridex.classes.SMSSettings;
import com.dalridex.classes.Uredjaj;
import com.rey.material.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import static android.hardware.Camera.Parameters.FLASH_MODE_OFF;
import static android.hardware.Camera.Parameters.FLASH_MODE_TORCH;
import static com.dalridex.classes.Staticke.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlashTest {

    private Application app;
    private SharedPreferences sp;

    @Before
    public void pocetak() {
        app = RuntimeEnvironment.getApplication();
        sp = PreferenceManager.getDefaultSharedPreferences(app);
        KameraClass.OslobodiKameru();
    }

    // korisnik tapne tab Flash
    private static void otvoriFlash(MainActivity a) {
        ViewGroup traka = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
        traka.getChildAt(1).performClick();
        Uredjaj.sacekaj(500);
    }

    private ServiceController<LedServis> servis() {
        Uredjaj.sacekaj(1);
        Intent i = shadowOf(app).getNextStartedService();
        assertEquals(LedServis.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildService(LedServis.class, i).create().startCommand(0, 1);
    }

    private static String mod(Camera k) {
        return k.getParameters().getFlashMode();
    }

    // broji paljenja flasha u narednih 3 s
    private static int blicanja(Camera k) {
        int n = 0;
        boolean bio = false;
        for (int t = 0; t < 3000; t += 50) {
            Uredjaj.sacekaj(50);
            boolean sad = !shadowOf(k).isReleased() && FLASH_MODE_TORCH.equals(mod(k));
            if (sad && !bio) n++;
            bio = sad;
        }
        return n;
    }

    private static Intent poziv(String stanje) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, stanje);
    }

    @Test
    public void prekidaciSePamteAPozivTraziDozvolu() {
        ActivityController<MainActivity> c = Uredjaj.pokreni();
        MainActivity a = c.get();
        otvoriFlash(a);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.overCall).getVisibility());
        Switch poziv = a.findViewById(R.id.flashOnCallOnOffIV);
        poziv.performClick();
        PermissionsRequest z = shadowOf(a).getLastRequestedPermission();
        assertEquals(2004, z.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, z.requestedPermissions);
        assertFalse(poziv.isChecked());
        assertFalse(sp.contains(KLJUC_UKLJUCENO_BLICANJE_ZA_CALL));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        int[] idovi = {R.id.flashOnCallOnOffIV, R.id.normalCallButton, R.id.vibrateCallButton, R.id.silentCallButton,
                R.id.flashOnSMSOnOffIV, R.id.smsNormalButton, R.id.smsVibrateButton, R.id.smsSilentButton};
        String[] kljucevi = {KLJUC_UKLJUCENO_BLICANJE_ZA_CALL, KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE,
                KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE, KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE,
                KLJUC_UKLJUCENO_BLICANJE_ZA_SMS, KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE,
                KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE, KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE};
        boolean[] ocekujem = {true, false, true, false, true, true, false, true};
        for (int i = 0; i < idovi.length; i++) {
            if (i != 5) a.findViewById(idovi[i]).performClick();
        }
        assertEquals(View.GONE, a.findViewById(R.id.prekoCall).getVisibility());
        assertTrue(a.findViewById(R.id.vibrateCallButton).isEnabled());

        c.pause().stop().destroy();
        a = Uredjaj.pokreni().get();
        for (int i = 0; i < idovi.length; i++) {
            assertEquals(kljucevi[i], ocekujem[i], sp.getBoolean(kljucevi[i], !ocekujem[i]));
            assertEquals(kljucevi[i], ocekujem[i], ((Switch) a.findViewById(idovi[i])).isChecked());
        }
    }

    @Test
    public void bezFlashaSekcijePrekriveneIToast() {
        Uredjaj.pripremi();
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", false);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Uredjaj.sacekaj(6600);
        a.findViewById(R.id.continue_new_button).performClick();
        Uredjaj.sacekaj(1000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.overCall).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.overSMS).getVisibility());
        assertFalse(a.findViewById(R.id.flashOnCallOnOffIV).isEnabled());
        assertFalse(a.findViewById(R.id.flashOnSMSOnOffIV).isEnabled());
        assertNull(ShadowToast.getTextOfLatestToast());
        otvoriFlash(a);
        assertEquals(a.getString(R.string.Flash_feature), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void testPozivaBlicaSaVremenimaIzCallSettings() {
        MainActivity a = Uredjaj.pokreni().get();
        otvoriFlash(a);
        a.findViewById(R.id.settingsCall).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CallSettings.class.getName(), i.getComponent().getClassName());
        CallSettings s = Robolectric.buildActivity(CallSettings.class, i).setup().get();
        ((EditText) s.findViewById(R.id.callVremeUkljucen)).setText("300");
        ((EditText) s.findViewById(R.id.callVremeIskljucen)).setText("700");
        s.findViewById(R.id.callSacuvaj).performClick();
        assertTrue(s.isFinishing());

        a.findViewById(R.id.testCall).performClick();
        ServiceController<LedServis> c = servis();
        Camera k = KameraClass.getCamera();
        Uredjaj.sacekaj(499);
        assertEquals(FLASH_MODE_TORCH, mod(k));
        Uredjaj.sacekaj(299);
        assertEquals(FLASH_MODE_TORCH, mod(k));
        Uredjaj.sacekaj(1);
        assertEquals(FLASH_MODE_OFF, mod(k));
        Uredjaj.sacekaj(699);
        assertEquals(FLASH_MODE_OFF, mod(k));
        Uredjaj.sacekaj(1);
        assertEquals(FLASH_MODE_TORCH, mod(k));
        Uredjaj.sacekaj(4000);
        assertEquals(FLASH_MODE_OFF, mod(k));
        assertTrue(shadowOf(k).isReleased());
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
    }

    @Test
    public void smsBlicaSacuvaniBrojPuta() {
        MainActivity a = Uredjaj.pokreni().get();
        otvoriFlash(a);
        a.findViewById(R.id.smsSettings).performClick();
        SMSSettings s = Robolectric.buildActivity(SMSSettings.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) s.findViewById(R.id.smsVremeUkljucen)).setText("100");
        ((EditText) s.findViewById(R.id.smsVremeIskljucen)).setText("100");
        ((EditText) s.findViewById(R.id.smsBrojBlicanja)).setText("3");
        s.findViewById(R.id.smsSacuvaj).performClick();

        a.findViewById(R.id.smsTest).performClick();
        ServiceController<LedServis> c = servis();
        assertEquals(3, blicanja(KameraClass.getCamera()));
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
        c.destroy();

        a.findViewById(R.id.flashOnSMSOnOffIV).performClick();
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        c = servis();
        assertEquals(3, blicanja(KameraClass.getCamera()));
    }

    // pravi dogadjaj do LedServis-a; true ako flash blica
    private boolean blica(Intent dogadjaj) {
        app.sendBroadcast(dogadjaj);
        ServiceController<LedServis> c = servis();
        Uredjaj.sacekaj(1);
        boolean blica = !shadowOf(c.get()).isStoppedBySelf();
        if (blica) assertEquals(FLASH_MODE_TORCH, mod(KameraClass.getCamera()));
        c.destroy();
        return blica;
    }

    @Test
    public void ringerModProveravaSvojPrekidac() {
        Uredjaj.pripremi();
        AudioManager am = app.getSystemService(AudioManager.class);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sp.edit().putBoolean(KLJUC_UKLJUCENO_BLICANJE_ZA_CALL, true)
                .putBoolean(KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE, false)
                .putBoolean(KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE, true)
                .putBoolean(KLJUC_UKLJUCENO_BLICANJE_ZA_SMS, true)
                .putBoolean(KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE, true).apply();
        int[] modovi = {AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT};
        for (int i = 0; i < modovi.length; i++) {
            am.setRingerMode(modovi[i]);
            assertEquals("poziv, mod " + modovi[i], i == 1, blica(poziv(TelephonyManager.EXTRA_STATE_RINGING)));
            assertEquals("sms, mod " + modovi[i], i != 1, blica(sms));
        }
        // ugasena sekcija ne blica ni kada je prekidac moda ukljucen
        sp.edit().putBoolean(KLJUC_UKLJUCENO_BLICANJE_ZA_CALL, false).putBoolean(KLJUC_UKLJUCENO_BLICANJE_ZA_SMS, false).apply();
        assertFalse(blica(sms));
        am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertFalse(blica(poziv(TelephonyManager.EXTRA_STATE_RINGING)));
    }

    @Test
    public void pozivKojiPrestaneDaZvoniGasiFlash() {
        Uredjaj.pripremi();
        sp.edit().putBoolean(KLJUC_UKLJUCENO_BLICANJE_ZA_CALL, true).apply();
        app.sendBroadcast(poziv(TelephonyManager.EXTRA_STATE_RINGING));
        ServiceController<LedServis> c = servis();
        Camera k = KameraClass.getCamera();
        Uredjaj.sacekaj(10000);
        assertEquals(FLASH_MODE_TORCH, mod(k));
        assertFalse(shadowOf(k).isReleased());

        app.sendBroadcast(poziv(TelephonyManager.EXTRA_STATE_IDLE));
        Uredjaj.sacekaj(1);
        c.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(FLASH_MODE_OFF, mod(k));
        assertTrue(shadowOf(k).isReleased());
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
    }
}
