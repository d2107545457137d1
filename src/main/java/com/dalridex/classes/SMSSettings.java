/*
 * Shows the saved SMS blink values in three fields and writes them back only when all three parse
 * as positive whole numbers. Until a value has been saved, its field shows the LedServis default.
 * The save button is the only place that writes these keys. Pressing the back arrow discards any
 * edits, and a rejected entry keeps the screen open.
 */
package com.dalridex.classes;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cameraflash.notification.LedServis;

/**
 * Blink settings for an incoming SMS: flash on and off time of each blink and how many blinks.
 * LedServis reads the saved values, and uses its defaults until something is saved here.
 */
public class SMSSettings extends AppCompatActivity {

    EditText VremeUkljucen;
    EditText VremeIskljucen;
    EditText BrojBlicanja;
    /**
     * The default SharedPreferences, the same store that holds the keys listed in Staticke.
     */
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_settings);
        // Must be set before the fields below are filled, since each of them reads from it.
        sp = PreferenceManager.getDefaultSharedPreferences(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.smsSettingsToolbar);
        toolbar.setTitle(R.string.flash_sms_settings_title);
        toolbar.setNavigationIcon(R.drawable.ico_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without saving, so edits made in the fields are lost.
                finish();
            }
        });

        // prikazem sacuvane vrednosti
        VremeUkljucen = (EditText) findViewById(R.id.smsVremeUkljucen);
        // When nothing is saved under the key, getInt returns the LedServis default, so the field
        // shows the value the service would use.
        VremeUkljucen.setText(String.valueOf(sp.getInt(Staticke.KLJUC_SMS_VREME_UKLJUCEN,
                LedServis.PODRAZUMEVANO_SMS_VREME_UKLJUCEN)));
        VremeIskljucen = (EditText) findViewById(R.id.smsVremeIskljucen);
        VremeIskljucen.setText(String.valueOf(sp.getInt(Staticke.KLJUC_SMS_VREME_ISKLJUCEN,
                LedServis.PODRAZUMEVANO_SMS_VREME_ISKLJUCEN)));
        BrojBlicanja = (EditText) findViewById(R.id.smsBrojBlicanja);
        BrojBlicanja.setText(String.valueOf(sp.getInt(Staticke.KLJUC_SMS_BROJ_BLICANJA,
                LedServis.PODRAZUMEVANO_SMS_BROJ_BLICANJA)));

        Button sacuvaj = (Button) findViewById(R.id.smsSacuvaj);
        sacuvaj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ukljucen;
                int iskljucen;
                int broj;
                // An empty field, a non-number, or a value outside the int range throws
                // NumberFormatException. The trim lets an entry like " 200 " parse.
                try {
                    ukljucen = Integer.parseInt(VremeUkljucen.getText().toString().trim());
                    iskljucen = Integer.parseInt(VremeIskljucen.getText().toString().trim());
                    broj = Integer.parseInt(BrojBlicanja.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // Any field that fails to parse zeroes all three values, so the check below
                    // rejects the whole entry. For example, "abc" as the count leads to 0 and the
                    // invalid toast.
                    ukljucen = 0;
                    iskljucen = 0;
                    broj = 0;
                }
                // Zero and negative values are rejected as well. The screen stays open so the user
                // can correct them.
                if (ukljucen <= 0 || iskljucen <= 0 || broj <= 0) {
                    Toast.makeText(SMSSettings.this, R.string.flash_settings_invalid, Toast.LENGTH_SHORT).show();
                    return;
                }
                // All three values go through one editor and one apply, so they are stored
                // together. apply writes to disk in the background.
                sp.edit().putInt(Staticke.KLJUC_SMS_VREME_UKLJUCEN, ukljucen)
                        .putInt(Staticke.KLJUC_SMS_VREME_ISKLJUCEN, iskljucen)
                        .putInt(Staticke.KLJUC_SMS_BROJ_BLICANJA, broj).apply();
                Log.i("flash", "sms podesavanja sacuvana: " + ukljucen + " / " + iskljucen + " x " + broj);
                Toast.makeText(SMSSettings.this, R.string.flash_settings_saved, Toast.LENGTH_SHORT).show();
                // The screen closes only after a successful save.
                finish();
            }
        });
    }
}
