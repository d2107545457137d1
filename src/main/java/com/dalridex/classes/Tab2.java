package com.dalridex.classes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cameraflash.notification.KameraClass;
import com.cameraflash.notification.LedServis;
import com.helper.userpermisions.UserPermisionsHelper;
import com.rey.material.widget.Switch;

/**
 * Flash-notification tab with two independent sections, incoming call and incoming SMS. Each has a
 * master switch and three mode switches (normal, vibrate, silent). Every switch is mirrored by a
 * boolean field and a SharedPreferences key, and a click updates the widget, the field and the key
 * together.
 */
public class Tab2 extends Fragment implements View.OnClickListener {

    /**
     * True while SMS blinking is off. It always equals the negation of
     * KLJUC_UKLJUCENO_BLICANJE_ZA_SMS after onCreateView and after each click on the SMS switch.
     */
    boolean smsClosed = true;
    /**
     * Same as smsClosed, but for the call section and KLJUC_UKLJUCENO_BLICANJE_ZA_CALL.
     */
    boolean callClosed = true;
    /**
     * These mirror the call and SMS normal, vibrate and silent modes. The initial values match
     * the preference defaults (normal true, the others false), and onCreateView overwrites them
     * from storage.
     */
    boolean callNormalOn = true;
    boolean callVibrateOn = false;
    boolean callSilentOn = false;
    boolean smsNormalOn = true;
    boolean smsVibrateOn = false;
    boolean smsSilentOn = false;
    RelativeLayout PrekoCall;
    RelativeLayout PrekoSMS;
    RelativeLayout NormalLayout;
    RelativeLayout NormalLayout2;
    RelativeLayout SettCall;
    RelativeLayout SettSMS;
    View L1;
    View L2;
    View L3;
    View L4;
    View L5;
    View L6;
    Switch OpenCloseCall;
    Switch OpenCloseSMS;
    SharedPreferences sp;
    TextView SMSMenuTitle;
    TextView SMSTest;
    TextView SMSsettings;
    Switch SNBtn;
    Switch SVBtn;
    Switch SSBtn;
    TextView CallmenuTitle;
    TextView CallTest;
    TextView Callsettings;
    Switch CNBtn;
    Switch CVBtn;
    Switch CSBtn;
    /**
     * Stays 0 below API 9, so on such devices both sections are treated as having no flash.
     */
    private int numCameras = 0;
    private boolean hasFlash = false;
    Switch callBL;
    Switch smsBL;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_2, container, false);

        // Camera.getNumberOfCameras exists only from API 9.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            numCameras = Camera.getNumberOfCameras();
        }

        // provera da li ima flash
        hasFlash = getContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        // The default preferences are the store where the keys from Staticke are read and written,
        // both here and in onClick.
        sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // ucitavam layoutove preko kontrole
        PrekoCall = (RelativeLayout)v.findViewById(R.id.prekoCall);
        PrekoSMS = (RelativeLayout)v.findViewById(R.id.prekoSMS);
        NormalLayout = (RelativeLayout)v.findViewById(R.id.normalLayout);
        NormalLayout2 = (RelativeLayout)v.findViewById(R.id.normalLayout2);
        SettCall = (RelativeLayout)v.findViewById(R.id.onBlinkCallSettings);
        SettSMS = (RelativeLayout)v.findViewById(R.id.onBlinkSMSSettings);

        // podesavanja i tekst za sms kada uklijucim funkciju blikanja
        // options u boldovanom
        SMSMenuTitle = (TextView)v.findViewById(R.id.BOSMSOptions);
        // linije za kada je uklijucena opcija blikanja
        L1 = v.findViewById(R.id.linija1);
        L2 = v.findViewById(R.id.linija2);
        L3 = v.findViewById(R.id.linija3);
        // dve mogucnosti za menija kod kada je uklijucena funkcija blikanja
        SMSsettings = (TextView)v.findViewById(R.id.smsSettings);
        SMSsettings.setOnClickListener(this);
        SMSTest = (TextView)v.findViewById(R.id.smsTest);
        SMSTest.setOnClickListener(this);

        // podesavanja za poziv kada je uklijucena funkcija blikanja
        // options u boldovanom
        CallmenuTitle = (TextView)v.findViewById(R.id.BOCOptions);
        // linije za kada je uklijucena opcija blikanja
        L4 = v.findViewById(R.id.linija4);
        L5 = v.findViewById(R.id.linija5);
        L6 = v.findViewById(R.id.linija6);
        // dve mogucnosti za menija kod kada je uklijucena funkcija blikanja
        Callsettings = (TextView)v.findViewById(R.id.settingsCall);
        CallTest = (TextView)v.findViewById(R.id.testCall);
        CallTest.setOnClickListener(this);
        Callsettings.setOnClickListener(this);

        // switch koji gasi/pali funkciju blikanja na dolazak sms-a
        OpenCloseSMS = (Switch) v.findViewById(R.id.flashOnSMSOnOffIV);
        OpenCloseSMS.setOnClickListener(this);
        // preko ovog layout-a zatvaram opciju za sms
        RelativeLayout overSMS = (RelativeLayout) v.findViewById(R.id.overSMS);
        // preko ovog layout-a zatvaram opciju za poziv
        RelativeLayout overCall = (RelativeLayout) v.findViewById(R.id.overCall);
        // Both a camera and the flash feature are required. Otherwise the SMS switch is disabled
        // and overSMS is shown over the section.
        if(numCameras > 0 && hasFlash) {
            //znaci da ima kamere i da ima flash
            OpenCloseSMS.setEnabled(true);
            overSMS.setVisibility(View.GONE);
        } else { // nema kamere ili nema flash
            OpenCloseSMS.setEnabled(false);
            overSMS.setVisibility(View.VISIBLE);
        }
        // switch koji gasi/pali funkciju blikanja na dolazak poziva
        OpenCloseCall = (Switch) v.findViewById(R.id.flashOnCallOnOffIV);
        OpenCloseCall.setOnClickListener(this);

        // When flash is available, the call switch keeps its enabled state from the layout. It is
        // only disabled in the else branch.
        if(numCameras > 0 && hasFlash) {
            //znaci da ima kamere i da ima flash
            Log.i("switch", "prvi log");
            overCall.setVisibility(View.GONE);
        } else { // nema kamere ili nema flash
            OpenCloseCall.setEnabled(false);
            overCall.setVisibility(View.VISIBLE);
        }

        // switch koji podesava normalni mod za poziv
        CNBtn = (Switch) v.findViewById(R.id.normalCallButton);
        CNBtn.setOnClickListener(this);
        // switch koji podesava vibracioni mod za poziv
        CVBtn = (Switch) v.findViewById(R.id.vibrateCallButton);
        CVBtn.setOnClickListener(this);
        // switch koji podesava tihi mod za poziv
        CSBtn = (Switch) v.findViewById(R.id.silentCallButton);
        CSBtn.setOnClickListener(this);

        // switch koji podesava normalni mod za sms
        SNBtn = (Switch) v.findViewById(R.id.smsNormalButton);
        SNBtn.setOnClickListener(this);
        // switch koji podesava vibracioni mod za sms
        SVBtn = (Switch) v.findViewById(R.id.smsVibrateButton);
        SVBtn.setOnClickListener(this);
        // switch koji podesava tihi mod za sms
        SSBtn = (Switch) v.findViewById(R.id.smsSilentButton);
        SSBtn.setOnClickListener(this);



        // sad radim proveru na osnovu ljuca ucitanog preko shared preference
        // za dolazak poziva
        Log.i("switch", ""+sp.getBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL, false));
        // A missing key reads as false, so on first run call blinking shows as off.
        if(!sp.getBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL, false)) { // ako ne postoji sacuvan kljuc
            Log.i("switch", "upao u IF");
            // u if delu podesavamo vrednost switch dugmeta isto tako sve labele sa strane
            OpenCloseCall.setChecked(false);
            callClosed = true;
            PrekoCall.setVisibility(View.VISIBLE);
            // Mode switches stay disabled while the master switch is off. The call branch of
            // onClick re-enables them when blinking is turned on.
            CNBtn.setEnabled(false);
            CVBtn.setEnabled(false);
            CSBtn.setEnabled(false);
            // The default of true means normal mode counts as selected when nothing is saved yet,
            // the same as the field initial value.
            if (sp.getBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE, true)) {
                CNBtn.setChecked(true);
                callNormalOn = true;
            } else {
                CNBtn.setChecked(false);
                callNormalOn = false;
            }
            if (sp.getBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE, false)) {
                CVBtn.setChecked(true);
                callVibrateOn = true;
            } else {
                CVBtn.setChecked(false);
                callVibrateOn = false;
            }
            if (sp.getBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE, false)) {
                CSBtn.setChecked(true);
                callSilentOn = true;
            } else {
                CSBtn.setChecked(false);
                callSilentOn = false;
            }
        } else { // u case je postoji sacuvan kljuc
            // When blinking is on, mode switches are not disabled here, so they keep the enabled
            // state from the layout.
            Log.i("switch", "drugi log");
            OpenCloseCall.setChecked(true);
            PrekoCall.setVisibility(View.GONE);
            callClosed =false;
            // Modes are loaded in both branches so the saved choices are shown even while blinking
            // is off.
            if (sp.getBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE, true)) {
                CNBtn.setChecked(true);
                callNormalOn = true;
            } else {
                CNBtn.setChecked(false);
                callNormalOn = false;
            }
            if (sp.getBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE, false)) {
                CVBtn.setChecked(true);
                callVibrateOn = true;
            } else {
                CVBtn.setChecked(false);
                callVibrateOn = false;
            }
            if (sp.getBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE, false)) {
                CSBtn.setChecked(true);
                callSilentOn = true;
            } else {
                CSBtn.setChecked(false);
                callSilentOn = false;
            }
        }

        // ucitavam shared prefences za dolazak sms-a
        if(!sp.getBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS, false)) { // ako ne postoji sacuvan kljuc
            // u if delu podesavamo vrednost switch dugmeta isto tako sve labele sa strane
            OpenCloseSMS.setChecked(false);
            PrekoSMS.setVisibility(View.VISIBLE);
            smsClosed = true;
            SNBtn.setEnabled(false);
            SVBtn.setEnabled(false);
            SSBtn.setEnabled(false);
            if (sp.getBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE, true)) {
                SNBtn.setChecked(true);
                smsNormalOn = true;
            } else {
                SNBtn.setChecked(false);
                smsNormalOn = false;
            }
            if (sp.getBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE, false)) {
                SVBtn.setChecked(true);
                smsVibrateOn = true;
            } else {
                SVBtn.setChecked(false);
                smsVibrateOn = false;
            }
            if (sp.getBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE, false)) {
                SSBtn.setChecked(true);
                smsSilentOn = true;
            } else {
                SSBtn.setChecked(false);
                smsSilentOn = false;
            }
        } else { // u case je postoji sacuvan kljuc
            OpenCloseSMS.setChecked(true);
            smsClosed = false;
            // Only this branch changes SMSMenuTitle. When SMS blinking is off, the title keeps its
            // layout visibility.
            SMSMenuTitle.setVisibility(View.VISIBLE);
            PrekoSMS.setVisibility(View.GONE);
            if (sp.getBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE, true)) {
                SNBtn.setChecked(true);
                smsNormalOn = true;
            } else {
                SNBtn.setChecked(false);
                smsNormalOn = false;
            }
            if (sp.getBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE, false)) {
                SVBtn.setChecked(true);
                smsVibrateOn = true;
            } else {
                SVBtn.setChecked(false);
                smsVibrateOn = false;
            }
            if (sp.getBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE, false)) {
                SSBtn.setChecked(true);
                smsSilentOn = true;
            } else {
                SSBtn.setChecked(false);
                smsSilentOn = false;
            }

        }

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs each time the tab becomes visible, so the toast repeats on every visit, not just
        // once.
        if (isVisibleToUser) {
            /*
            * u slucaju da nemam flash prikazem to korisniku
             */

            if (numCameras == 0 || !hasFlash) {
                Toast.makeText(getContext(), R.string.Flash_feature, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The new state comes from the fields, not from the switch itself. setChecked then forces
        // the switch to match the field, so the field is what must stay in sync.
        if (v.getId() == R.id.flashOnSMSOnOffIV) { // za dugme koje je na SMS tabu
            Log.i("flash", "flash za sms, usao u if ");
            // The same marker string is set by the call branch. Both pass it along with their
            // permission requests.
            MainActivity.instanca.whatWasClickedLast = MainActivity.sFlashClikedLast;

            Log.i("flash", "flash za sms, prosao posle permisije ");
            if(smsClosed) {
                // Turning blinking on needs the SMS permission, to hear the message, and the
                // camera, for the flash. Each missing one is asked for and the switch
                // stays off; the user taps again after granting.
                int[] potrebne = {UserPermisionsHelper.sPERMISSIONS_SMS, UserPermisionsHelper.sPERMISSIONS_CAMERA};
                for (int potrebna : potrebne) {
                    if (!MainActivity.userPermisionsHelper.CheckIfUserPermmisionGranted(potrebna)) {
                        MainActivity.userPermisionsHelper.RequestUserPermission(potrebna, MainActivity.instanca.whatWasClickedLast);
                        OpenCloseSMS.setChecked(false);
                        return;
                    }
                }
                PrekoSMS.setVisibility(View.GONE);
                OpenCloseSMS.setChecked(true);
                smsClosed = false;
                // enablujem dugmad za modove
                SNBtn.setEnabled(true);
                SVBtn.setEnabled(true);
                SSBtn.setEnabled(true);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                sp.edit().putBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS,true).apply();

            }
            else{
                PrekoSMS.setVisibility(View.VISIBLE);
                OpenCloseSMS.setChecked(false);
                smsClosed = true;
                SNBtn.setEnabled(false);
                SVBtn.setEnabled(false);
                SSBtn.setEnabled(false);
                sp.edit().putBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS,false).apply();
            }


        }
        if(v.getId() == R.id.flashOnCallOnOffIV) {
            Log.i("flash", "flash za call, usao u if");
            MainActivity.instanca.whatWasClickedLast = MainActivity.sFlashClikedLast;
            if (!MainActivity.userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_PROHNE_STATE)) {
                /*
                 * Ako nisam dobio permisiju onda trazim permisiju i ugasim switch
                 */
                Log.i("flash", "flash za call, user nije odobrio permisiju za kameru");
                MainActivity.userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_PROHNE_STATE, MainActivity.instanca.whatWasClickedLast);
                // Without permission the switch is forced back off, and neither callClosed nor the
                // preference changes. The user has to tap again after granting.
                OpenCloseCall.setChecked(false);
                return;
            }
            Log.i("flash", "flash za call, prosao posle permisije ");
            if (callClosed) {
                // Blinking also needs the camera, asked for the same way.
                if (!MainActivity.userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.sPERMISSIONS_CAMERA)) {
                    MainActivity.userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.sPERMISSIONS_CAMERA, MainActivity.instanca.whatWasClickedLast);
                    OpenCloseCall.setChecked(false);
                    return;
                }
                PrekoCall.setVisibility(View.GONE);
                Log.i("switch", "treci log");
                OpenCloseCall.setChecked(true);

                callClosed = false;
                CNBtn.setEnabled(true);
                CVBtn.setEnabled(true);
                CSBtn.setEnabled(true);
                sp.edit().putBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL, true).apply();
            } else {
                PrekoCall.setVisibility(View.VISIBLE);
                OpenCloseCall.setChecked(false);
                callClosed = true;
                CNBtn.setEnabled(false);
                CVBtn.setEnabled(false);
                CSBtn.setEnabled(false);
                sp.edit().putBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL, false).apply();
            }
        }
        // These checks are separate ifs, not else-ifs. Each id matches at most one of them, so
        // order does not matter.
        if(v.getId() == R.id.testCall){
            TestirajPoziv(v);
        }
        if(v.getId() == R.id.smsTest){
            TestirajSMS(v);
        }
        // The three mode switches toggle independently. Any combination can be on, including none
        // or all three.
        if (v.getId() == R.id.normalCallButton) { // za klik normal dugmeta za call
            if (!callNormalOn) {
                CNBtn.setChecked(true);
                sp.edit().putBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE, true).apply();
                callNormalOn = true;
            } else {
                CNBtn.setChecked(false);
                sp.edit().putBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE, false).apply();
                callNormalOn = false;
            }
        }

        if (v.getId() == R.id.vibrateCallButton) { // za klik vibrate dugmeta za call
            if (!callVibrateOn) {
                CVBtn.setChecked(true);
                sp.edit().putBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE, true).apply();
                callVibrateOn = true;
            } else {
                CVBtn.setChecked(false);
                sp.edit().putBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE, false).apply();
                callVibrateOn = false;
            }
        }
        if (v.getId() == R.id.silentCallButton) { // za klik silent dugmeta za call
            if (!callSilentOn) {
                CSBtn.setChecked(true);
                sp.edit().putBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE, true).apply();
                callSilentOn = true;
            } else {
                CSBtn.setChecked(false);
                sp.edit().putBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE, false).apply();
                callSilentOn = false;
            }
        }
        if (v.getId() == R.id.smsNormalButton) { // za klik normal dugmeta sms
            if (!smsNormalOn) {
                SNBtn.setChecked(true);
                sp.edit().putBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE, true).apply();
                smsNormalOn = true;
            } else {
                SNBtn.setChecked(false);
                sp.edit().putBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE, false).apply();
                smsNormalOn = false;
            }
        }

        if (v.getId() == R.id.smsVibrateButton) { // za klik vibrate dugmeta za sms
            if (!smsVibrateOn) {
                SVBtn.setChecked(true);
                sp.edit().putBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE, true).apply();
                smsVibrateOn = true;
            } else {
                SVBtn.setChecked(false);
                sp.edit().putBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE, false).apply();
                smsVibrateOn = false;
            }
        }
        if (v.getId() == R.id.smsSilentButton) { // za klik silent dugmeta za sms
            if (!smsSilentOn) {
                SSBtn.setChecked(true);
                sp.edit().putBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE, true).apply();
                smsSilentOn = true;
            } else {
                SSBtn.setChecked(false);
                sp.edit().putBoolean(Staticke.KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE, false).apply();
                smsSilentOn = false;
            }
        }
        // klik na setting za sms
        if (v.getId() == R.id.smsSettings) {
            startActivity(new Intent(getContext(), SMSSettings.class));
        }
        // klik na setting za poziv
        if (v.getId() == R.id.settingsCall) {
            startActivity(new Intent(getContext(), CallSettings.class));
        }
    }

    // test blicanja za poziv
    public void TestirajPoziv(View v) {
        // startService returns before the service runs, so the test broadcast is held back 500 ms
        // to give the service time to start.
        Intent i = new Intent(getContext(), LedServis.class);
        // startujem LedServis
        getContext().startService(i);
        // posle kratkog cekanja posaljem broadcast servisu za test mode
        Log.i("call_state", "poruka kobajagi primljena");
        KameraClass.getCamera();
        // The context is taken now because getContext() returns null if the fragment detaches
        // before the delayed task runs.
        final Context con = getContext();
        // The Handler binds to the looper of the calling thread, which is the UI thread when
        // reached from onClick.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // posaljem intent koji pokrece test blicanja
                Intent i = new Intent();
                i.setAction(Staticke.FILTER_LED_SERVIS_TEST_MODE_POZIV);
                con.sendBroadcast(i);
                Log.i("call_state", "receiver je poslao intent servisu test mode poziv");
            }
        }, 500);
    }

    // test blicanja za sms
    public void TestirajSMS(View v) {
        // Same sequence as TestirajPoziv, but with the SMS test action.
        getContext().startService(new Intent(getContext(), LedServis.class));
        // posle kratkog cekanja posaljem broadcast servisu za test mode
        Log.i("call_state", "poruka kobajagi primljena");
        KameraClass.getCamera();
        final Context con = getContext();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                 // posaljem intent koji pokrece test blicanja
                Intent i = new Intent();
                i.setAction(Staticke.FILTER_LED_SERVIS_TEST_MODE_SMS);
                con.sendBroadcast(i);
                Log.i("call_state", "receiver je poslao intent servisu test mode sms");
            }
        }, 500);

    }

}
