package com.dalridex.classes;

import android.app.AlarmManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sound timer: its countdown badges, cancelling and replacing it. The app's classes are
 * instrumented so that their System.currentTimeMillis follows the looper's clock, as the alarms do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dalridex.classes")
public class TimerTest {

    private MainActivity a;
    private SingleView sv;
    private TextView tb, tv; // the toolbar badge and the detail view's badge
    private ShadowAlarmManager am;

    @Before
    public void setUp() {
        ShadowAlarmManager.setAutoSchedule(true); // alarms fire as the looper's clock passes them
        a = Uredjaj.pokreni().get();
        sv = SingleViewTest.otvori(a, 2); // sound 1
        tb = a.findViewById(R.id.timerToolBar);
        tv = sv.findViewById(R.id.timer_single_view);
        am = shadowOf(a.getSystemService(AlarmManager.class));
    }

    private void da() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Uredjaj.sacekaj(0);
    }

    private void tajmerDugme() {
        sv.findViewById(R.id.setAsTimer).performClick();
        Uredjaj.sacekaj(0);
    }

    /** Picks row i of the duration list and confirms. */
    private void izaberi(int i) {
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getRecyclerView().findViewHolderForAdapterPosition(i).itemView.performClick();
        da();
    }

    private void badzevi(int vidljivost, String tekst) {
        assertEquals(vidljivost, tb.getVisibility());
        assertEquals(vidljivost, tv.getVisibility());
        if (tekst != null) {
            assertEquals(tekst, tb.getText().toString());
            assertEquals(tekst, tv.getText().toString());
        }
    }

    @Test
    public void tajmer() {
        tajmerDugme();
        assertEquals("1 minute", ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().get(0));
        izaberi(0);
        ShadowAlarmManager.ScheduledAlarm al = am.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, al.type);
        assertEquals(PreferenceManager.getDefaultSharedPreferences(a)
                .getString(Staticke.KLJUC_VREME_ZAKAZIVANJA_MS, ""), String.valueOf(al.triggerAtTime));
        Intent i = shadowOf(al.operation).getSavedIntent();
        assertEquals(AlarmBroadcastReceiver.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("indeks_aktivnog", -1));
        badzevi(VISIBLE, "00:01:00");
        Uredjaj.sacekaj(1000);
        badzevi(VISIBLE, "00:00:59");

        Uredjaj.sacekaj(59000);
        assertTrue(MediaPlayerClass.globalniPlayer.isPlaying());
        assertEquals(1, MainActivity.lastPlayedSoundIndex);
        Uredjaj.sacekaj(1000);
        badzevi(GONE, null);
    }

    @Test
    public void otkazivanje() {
        // From the toolbar badge: the old alarm still fires, and plays nothing.
        tajmerDugme();
        izaberi(0);
        tb.performClick();
        da();
        badzevi(GONE, null);
        Uredjaj.sacekaj(61000);
        assertTrue(am.getScheduledAlarms().isEmpty());
        assertNull(MediaPlayerClass.globalniPlayer);

        // From the detail view's badge.
        tajmerDugme();
        izaberi(0);
        tv.performClick();
        da();
        badzevi(GONE, null);
        Uredjaj.sacekaj(61000);
        assertNull(MediaPlayerClass.globalniPlayer);

        // Replacing: the cancel question, then the list again; only the new timer plays.
        tajmerDugme();
        izaberi(0);
        tajmerDugme();
        da();
        izaberi(1);
        Uredjaj.sacekaj(61000);
        assertNull(MediaPlayerClass.globalniPlayer);
        badzevi(VISIBLE, "00:08:59");
        Uredjaj.sacekaj(539000);
        assertTrue(MediaPlayerClass.globalniPlayer.isPlaying());
    }
}
