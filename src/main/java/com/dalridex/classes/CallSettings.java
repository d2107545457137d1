/*
 * Shows the saved call on and off times in two fields, falling back to LedServis's defaults when
 * nothing is saved. On save, it writes both values back to the default SharedPreferences under the
 * keys LedServis reads for calls. A save goes through only when both fields parse as positive
 * integers; otherwise a toast appears and the screen stays open.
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
 * Blink timings for an incoming call: how long the flash is on and off in each blink. LedServis
 * reads the saved values, and uses its defaults until something is saved here.
 */
public class CallSettings extends AppCompatActivity {

    EditText VremeUkljucen;
    EditText VremeIskljucen;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_settings);
        sp = PreferenceManager.getDefaultSharedPreferences(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.callSettingsToolbar);
        toolbar.setTitle(R.string.flash_call_settings_title);
        toolbar.setNavigationIcon(R.drawable.ico_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // prikazem sacuvane vrednosti
        VremeUkljucen = (EditText) findViewById(R.id.callVremeUkljucen);
        // The fields hold milliseconds, e.g. 500 for the default on time.
        VremeUkljucen.setText(String.valueOf(sp.getInt(Staticke.KLJUC_POZIV_VREME_UKLJUCEN,
                LedServis.PODRAZUMEVANO_POZIV_VREME_UKLJUCEN)));
        VremeIskljucen = (EditText) findViewById(R.id.callVremeIskljucen);
        VremeIskljucen.setText(String.valueOf(sp.getInt(Staticke.KLJUC_POZIV_VREME_ISKLJUCEN,
                LedServis.PODRAZUMEVANO_POZIV_VREME_ISKLJUCEN)));

        Button sacuvaj = (Button) findViewById(R.id.callSacuvaj);
        sacuvaj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ukljucen;
                int iskljucen;
                // If either field fails to parse, both values become zero, so the check below
                // rejects the whole save and nothing is written in part.
                try {
                    ukljucen = Integer.parseInt(VremeUkljucen.getText().toString().trim());
                    iskljucen = Integer.parseInt(VremeIskljucen.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ukljucen = 0;
                    iskljucen = 0;
                }
                // Zero, negative and unparsable entries all end here, e.g. an empty field or -5.
                if (ukljucen <= 0 || iskljucen <= 0) {
                    Toast.makeText(CallSettings.this, R.string.flash_settings_invalid, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both values go in one edit, so they are stored together; apply writes in the
                // background, and LedServis reads them the next time a call starts blinking.
                sp.edit().putInt(Staticke.KLJUC_POZIV_VREME_UKLJUCEN, ukljucen)
                        .putInt(Staticke.KLJUC_POZIV_VREME_ISKLJUCEN, iskljucen).apply();
                Log.i("flash", "call podesavanja sacuvana: " + ukljucen + " / " + iskljucen);
                Toast.makeText(CallSettings.this, R.string.flash_settings_saved, Toast.LENGTH_SHORT).show();
                // The screen closes only after a valid save.
                finish();
            }
        });
    }
}
