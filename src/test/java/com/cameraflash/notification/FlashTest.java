/*
 * Robolectric tests of the flash-notification feature, driven through MainActivity's flash tab,
 * the call and SMS settings screens, and phone-state and SMS broadcasts that start LedServis.
 * servis() picks up the most recently started service and starts it. promene samples the camera
 * over time and records each torch change, so blink periods and counts can be asserted. Switch
 * states and saved timings are checked across a relaunch and against each ringer mode.
 */
package com.cameraflash.notification;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static android.hardware.Camera.Parameters.FLASH_MODE_OFF;
import static android.hardware.Camera.Parameters.FLASH_MODE_TORCH;
import static com.dalridex.classes.Staticke.*;
import static org.junit.Assert.*;
import static android.telephony.TelephonyManager.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlashTest {

    private static final String SMS = "android.provider.Telephony.SMS_RECEIVED";
    private Application app;
    private SharedPreferences sp;

    @Before
    public void pocetak() {
        app = RuntimeEnvironment.getApplication();
        sp = PreferenceManager.getDefaultSharedPreferences(app);
        // Runs before every test because the camera is reached through static KameraClass calls
        // that outlive a single test.
        KameraClass.OslobodiKameru();
    }

    private static void otvoriFlash(MainActivity a) {
        // The tab strip's first child holds the tab views; this helper taps the one at index 1.
        ViewGroup traka = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
        traka.getChildAt(1).performClick();
        Uredjaj.sacekaj(500);
    }

    private ServiceController<LedServis> servis() {
        Uredjaj.sacekaj(1);
        // Takes the next service start recorded by the shadow application and checks it targets
        // LedServis. It then creates the service and delivers that intent with start id 1.
        Intent i = shadowOf(app).getNextStartedService();
        assertEquals(LedServis.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildService(LedServis.class, i).create().startCommand(0, 1);
    }

    private static String mod(Camera k) {
        return k.getParameters().getFlashMode();
    }

    // uptime svake promene flasha u narednih ms (crtanje pomera sat, pa se meri)
    private static List<Long> promene(Camera k, long ms) {
        List<Long> p = new ArrayList<>();
        boolean bio = false;
        // Samples every 10 ms until ms of uptime have passed. The torch counts as on only while
        // the camera is unreleased and in torch mode, so each blink adds two entries: 5 blinks
        // give 10.
        for (long kraj = SystemClock.uptimeMillis() + ms; SystemClock.uptimeMillis() < kraj; ) {
            Uredjaj.sacekaj(10);
            boolean sad = !shadowOf(k).isReleased() && FLASH_MODE_TORCH.equals(mod(k));
            if (sad != bio) p.add(SystemClock.uptimeMillis());
            bio = sad;
        }
        return p;
    }

    // popuni polja (id, tekst, ...) pa tapne Sacuvaj
    private static void upisi(Activity s, Object... p) {
        // Arguments are id/text pairs followed by the id of the button to click. With 5 elements
        // the loop fills pairs at 0 and 2, stops at i = 4 because 5 < 5 fails, and p[4] is
        // clicked.
        for (int i = 0; i + 1 < p.length; i += 2) ((EditText) s.findViewById((Integer) p[i])).setText((String) p[i + 1]);
        s.findViewById((Integer) p[p.length - 1]).performClick();
    }

    private static Intent poziv(String stanje) {
        // The intent carries an EXTRA_STATE such as ringing or idle, the way a phone-state
        // broadcast does.
        return new Intent(ACTION_PHONE_STATE_CHANGED).putExtra(EXTRA_STATE, stanje);
    }

    @Test
    public void prekidaciSePamteAPozivTraziDozvolu() {
        ActivityController<MainActivity> c = Uredjaj.pokreni();
        MainActivity a = c.get();
        otvoriFlash(a);
        // No toast and no overlay on the call section here, in contrast to the no-flash test
        // below.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.overCall).getVisibility());
        Switch poziv = a.findViewById(R.id.flashOnCallOnOffIV);
        // Without READ_PHONE_STATE the tap only requests it (code 2004). The switch stays off and
        // no preference key is written.
        poziv.performClick();
        PermissionsRequest z = shadowOf(a).getLastRequestedPermission();
        assertEquals(2004, z.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, z.requestedPermissions);
        assertFalse(poziv.isChecked());
        assertFalse(sp.contains(KLJUC_UKLJUCENO_BLICANJE_ZA_CALL));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        poziv.performClick();                   // blinking also needs the camera
        assertEquals(2002, shadowOf(a).getLastRequestedPermission().requestCode);
        // While any needed permission is missing, a tap only requests it, so the switch is never
        // turned on or saved.
        assertFalse(poziv.isChecked());
        Switch sms = a.findViewById(R.id.flashOnSMSOnOffIV);
        sms.performClick();                     // SMS first, then the camera
        assertEquals(2003, shadowOf(a).getLastRequestedPermission().requestCode);
        assertFalse(sms.isChecked());
        // Denied once: the explanation speaks of SMS.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECEIVE_SMS, true);
        sms.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The rationale dialog text must begin with the SMS permission string, with its
        // {{APP_NAME}} placeholder replaced by the activity title.
        assertTrue(shadowOf(d).getMessage().toString().startsWith(a.getString(R.string.receive_sms_permission_flash)
                .replace("{{APP_NAME}}", a.getString(R.string.title_activity_main))));
        d.dismiss();
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
        sms.performClick();
        assertEquals(2002, shadowOf(a).getLastRequestedPermission().requestCode);
        assertFalse(sms.isChecked());
        assertFalse(sp.contains(KLJUC_UKLJUCENO_BLICANJE_ZA_SMS));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Each section lists its enable switch, then its normal, vibrate and silent buttons.
        int[] idovi = {R.id.flashOnCallOnOffIV, R.id.normalCallButton, R.id.vibrateCallButton, R.id.silentCallButton,
                R.id.flashOnSMSOnOffIV, R.id.smsNormalButton, R.id.smsVibrateButton, R.id.smsSilentButton};
        boolean[] ocekujem = {true, false, true, false, true, true, false, true};
        // The loop assumes the normal buttons (i % 4 == 1) start on and all others start off, and
        // clicks a view only when its expected state differs. normalCallButton expects false, so
        // it is clicked; smsNormalButton expects true, so it is left alone.
        for (int i = 0; i < idovi.length; i++) {
            if (ocekujem[i] != (i % 4 == 1)) a.findViewById(idovi[i]).performClick();
        }

        // Destroying and relaunching checks that every state was persisted, not just held in the
        // views.
        c.pause().stop().destroy();
        a = Uredjaj.pokreni().get();
        for (int i = 0; i < idovi.length; i++) {
            assertEquals("prekidac " + i, ocekujem[i], ((Switch) a.findViewById(idovi[i])).isChecked());
        }
    }

    @Test
    public void bezFlashaSekcijePrekriveneIToast() {
        Uredjaj.pripremi();
        // With the flash feature reported missing, both sections must be covered, and a toast
        // appears only once the flash tab is opened.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", false);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This is the same wait as in splashThenContinue, where the continue button appears
        // between 5,900 and 6,100 ms.
        Uredjaj.sacekaj(6600);
        a.findViewById(R.id.continue_new_button).performClick();
        Uredjaj.sacekaj(1000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.overCall).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.overSMS).getVisibility());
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
        // 300 ms on and 700 ms off make one blink cycle 1,000 ms, so five blinks fit inside the
        // 6,000 ms window.
        upisi(s, R.id.callVremeUkljucen, "300", R.id.callVremeIskljucen, "700", R.id.callSacuvaj);

        a.findViewById(R.id.testCall).performClick();
        ServiceController<LedServis> c = servis();
        Camera k = KameraClass.getCamera();
        List<Long> p = promene(k, 6000); // 5 blicanja
        // p[0] is torch on and p[1] torch off about 300 ms later. p[2] is on again about 700 ms
        // after that, and the 40 ms tolerance absorbs the 10 ms sampling step.
        assertEquals(10, p.size());
        assertEquals(300, p.get(1) - p.get(0), 40);
        assertEquals(700, p.get(2) - p.get(1), 40);
        // After the last blink the service must leave the torch off, release the camera and stop
        // itself.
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
        // 3 blinks of 150 + 250 ms take 1,200 ms, well inside the 3,000 ms window, giving six
        // changes.
        upisi(s, R.id.smsVremeUkljucen, "150", R.id.smsVremeIskljucen, "250", R.id.smsBrojBlicanja, "3", R.id.smsSacuvaj);

        a.findViewById(R.id.smsTest).performClick();
        ServiceController<LedServis> c = servis();
        assertEquals(6, promene(KameraClass.getCamera(), 3000).size());
        // The test-button service is destroyed so the broadcast below starts a separate one.
        c.destroy();

        // With both permissions granted, one tap turns the SMS switch on, and a real SMS_RECEIVED
        // broadcast must blink the same saved count.
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.CAMERA);
        a.findViewById(R.id.flashOnSMSOnOffIV).performClick();
        app.sendBroadcast(new Intent(SMS));
        c = servis();
        assertEquals(6, promene(KameraClass.getCamera(), 3000).size());
    }

    // dogadjaj kroz PozivSmsReceiver do LedServis-a; true ako flash blica
    private boolean blica(Intent dogadjaj) {
        app.sendBroadcast(dogadjaj);
        ServiceController<LedServis> c = servis();
        Uredjaj.sacekaj(1);
        // A service that has already stopped itself has decided not to blink; otherwise the torch
        // must be on right away.
        boolean blica = !shadowOf(c.get()).isStoppedBySelf();
        if (blica) assertEquals(FLASH_MODE_TORCH, mod(KameraClass.getCamera()));
        // Destroying the service after each probe keeps the next broadcast's start separate.
        c.destroy();
        return blica;
    }

    @Test
    public void ringerModProveravaSvojPrekidac() {
        MainActivity a = Uredjaj.pokreni().get();
        AudioManager am = app.getSystemService(AudioManager.class);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.CAMERA);
        // u Tab2: poziv samo za vibrate, sms za normal i silent
        int[] idovi = {R.id.flashOnCallOnOffIV, R.id.normalCallButton, R.id.vibrateCallButton,
                R.id.flashOnSMSOnOffIV, R.id.smsSilentButton};
        // Given the defaults asserted in the first test, these clicks leave call on with only
        // vibrate, and SMS on with normal and silent.
        for (int id : idovi) a.findViewById(id).performClick();
        int[] modovi = {AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT};
        // Index i follows modovi, and i == 1 is vibrate, so a ringing call must flash only there
        // and an SMS in every other mode.
        for (int i = 0; i < modovi.length; i++) {
            am.setRingerMode(modovi[i]);
            assertEquals("poziv " + i, i == 1, blica(poziv(EXTRA_STATE_RINGING)));
            assertEquals("sms " + i, i != 1, blica(new Intent(SMS)));
        }
        // ugasena sekcija ne blica
        a.findViewById(R.id.flashOnCallOnOffIV).performClick();
        a.findViewById(R.id.flashOnSMSOnOffIV).performClick();
        // Vibrate is set again below so the call check fails only because its switch is off, not
        // because of the ringer mode.
        assertFalse(blica(new Intent(SMS)));
        am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertFalse(blica(poziv(EXTRA_STATE_RINGING)));
    }

    @Test
    public void pozivKojiPrestaneDaZvoniGasiFlash() {
        Uredjaj.pripremi();
        // Writing the preference directly turns call flashing on without going through the UI or
        // the permission prompts.
        sp.edit().putBoolean(KLJUC_UKLJUCENO_BLICANJE_ZA_CALL, true).apply();
        app.sendBroadcast(poziv(EXTRA_STATE_RINGING));
        ServiceController<LedServis> c = servis();
        Camera k = KameraClass.getCamera();
        // After 10,000 ms of ringing the torch is still lit.
        Uredjaj.sacekaj(10000);
        assertEquals(FLASH_MODE_TORCH, mod(k));

        app.sendBroadcast(poziv(EXTRA_STATE_IDLE));
        Uredjaj.sacekaj(1);
        // The idle broadcast starts the service again. Delivering that intent with start id 2 to
        // the running instance must turn the flash off, release the camera and stop the service.
        c.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(FLASH_MODE_OFF, mod(k));
        assertTrue(shadowOf(k).isReleased());
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
    }
}
