/*
 * Robolectric tests that launch MainActivity and drive it by clicks. State is read through static
 * members: Tab1.recyclerView, MediaPlayerClass.globalniPlayer and MainActivity.mPager. red fetches
 * a laid-out row after a short wait, and zvuk checks a player is playing raw resource soundN. tab
 * taps the Nth tab in the strip. The splash and recreation tests walk the loader timing
 * themselves; the others start from Uredjaj.pokreni.
 */
package com.dalridex.classes;

import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.entrydata.IDs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity's start, sound list, playback, detail view, More apps and back, started and clicked
 * the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MainActivityTest {

    /** Row i of the sound list: [s0, ad, s1, s2, ad, promo, s3, More apps]. */
    private static View red(int i) {
        Uredjaj.sacekaj(20);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // every index passed here must already be bound.
        return Tab1.recyclerView.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String tekst(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int ikonica(int i) {
        return red(i).findViewById(R.id.funny_row_sound_icon).getVisibility();
    }

    private static void zvuk(MediaPlayer p, int n) {
        assertTrue(p.isPlaying());
        assertEquals(DataSource.toDataSource("android.resource://com.dalridex.classes/"
                + Tab1.recyclerView.getResources().getIdentifier("sound" + n, "raw", "com.dalridex.classes")),
                shadowOf(p).getDataSource());
    }

    private static View tab(MainActivity a, int i) {
        // The tab strip's first child holds the tab views; index i is the i-th tab.
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(i);
    }

    @Test
    public void splashThenContinue() {
        Uredjaj.pripremi();
        Chartboost.setTestFill(true);
        ShadowLog.clear();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View splash = a.findViewById(R.id.loader_new_layout);
        View loader = a.findViewById(R.id.loader_new);
        View dalje = a.findViewById(R.id.continue_new_button);
        // The loader must still show at 5,900 ms and be replaced by the continue button by 6,100
        // ms.
        Uredjaj.sacekaj(5900);
        assertEquals(View.VISIBLE, loader.getVisibility());
        assertEquals(View.GONE, dalje.getVisibility());
        Uredjaj.sacekaj(200);
        assertEquals(View.GONE, loader.getVisibility());
        assertEquals(View.VISIBLE, dalje.getVisibility());

        // The timer is stored as a string of milliseconds, so the value must fall between the
        // clock read just before the click and the one just after. The -1 default would fail this
        // check.
        long pre = System.currentTimeMillis();
        dalje.performClick();
        long t = Long.parseLong(PreferenceManager.getDefaultSharedPreferences(a)
                .getString(Staticke.COMMERCIAL_SPAM_TIMER, "-1"));
        assertTrue(t >= pre && t <= System.currentTimeMillis());
        // The entry interstitial was asked for and shown (Chartboost first).
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream()
                .anyMatch(l -> l.msg.startsWith("Interstitial_impression") && l.msg.contains("location=ulaz")));
        // The splash still shows 400 ms after the click and is gone by 550 ms.
        Uredjaj.sacekaj(400);
        assertEquals(View.VISIBLE, splash.getVisibility());
        Uredjaj.sacekaj(150);
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void soundListRows() {
        MainActivity a = Uredjaj.pokreni().get();
        assertEquals(View.VISIBLE, Tab1.recyclerView.getVisibility());
        // Sound k sits at row zvuci[k], so titles 0 to 3 are checked at rows 0, 2, 3 and 6.
        assertEquals(8, Tab1.recyclerView.getAdapter().getItemCount());
        int[] zvuci = {0, 2, 3, 6};
        for (int k = 0; k < zvuci.length; k++) {
            assertEquals(IDs.title[k], tekst(red(zvuci[k]), R.id.funny_row_name));
        }
        String[] kuce = a.getResources().getStringArray(R.array.localized_names_for_house_ad_apps);
        // House-ad rows 1 and 4 show the first two localized app names in order.
        assertEquals(kuce[0], tekst(red(1), R.id.house_row_title));
        assertEquals(kuce[1], tekst(red(4), R.id.house_row_title));
        assertEquals(a.getString(R.string.free_ringtones_name), tekst(red(5), R.id.house_row_title));
        assertEquals(View.VISIBLE, red(5).getVisibility());
        assertEquals(a.getString(R.string.list_more_apps), ((TextView) red(7)).getText().toString());
    }

    @Test
    public void playStopSwitch() {
        ActivityController<MainActivity> c = Uredjaj.pokreni();
        MainActivity a = c.get();
        red(0).performClick();
        MediaPlayer prvi = MediaPlayerClass.globalniPlayer;
        // Only the playing row shows its icon; row 2 stays invisible.
        zvuk(prvi, 1);
        assertEquals(View.VISIBLE, ikonica(0));
        assertEquals(View.INVISIBLE, ikonica(2));

        red(0).performClick();                      // same sound: stops
        assertNull(MediaPlayerClass.globalniPlayer);
        // Stopping moves the old player to END and clears the static reference.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(prvi).getState());
        assertEquals(View.INVISIBLE, ikonica(0));

        red(2).performClick();                      // sound index 1 -> raw/sound2
        MediaPlayer drugi = MediaPlayerClass.globalniPlayer;
        zvuk(drugi, 2);
        red(3).performClick();                      // another sound: switches
        // Switching ends the previous player before the new one starts on sound3.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(drugi).getState());
        zvuk(MediaPlayerClass.globalniPlayer, 3);
        assertEquals(View.VISIBLE, ikonica(3));
        assertEquals(View.INVISIBLE, ikonica(2));

        // A ringing call pauses playback but keeps the player, and it hides the row's icon.
        shadowOf(a.tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(MediaPlayerClass.globalniPlayer.isPlaying());
        assertEquals(View.INVISIBLE, ikonica(3));

        red(6).performClick();
        MediaPlayer cetvrti = MediaPlayerClass.globalniPlayer;
        zvuk(cetvrti, 4);
        c.pause();                                  // leaving the screen
        // Pausing the activity ends the player and clears the static field.
        assertNull(MediaPlayerClass.globalniPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(cetvrti).getState());
    }

    @Test
    public void posleRekreiranjaListaRadi() {
        ActivityController<MainActivity> c = Uredjaj.pokreni();
        c.recreate();                               // rotation: tab one comes back from saved state
        // After recreation the test waits out the splash again and taps continue. It then checks
        // that the rebuilt list both plays and opens the detail view.
        Uredjaj.sacekaj(6600);
        c.get().findViewById(R.id.continue_new_button).performClick();
        Uredjaj.sacekaj(1000);
        red(0).performClick();
        zvuk(MediaPlayerClass.globalniPlayer, 1);
        red(2).findViewById(R.id.funny_row_next).performClick();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.single_view).getVisibility());
    }

    @Test
    public void soundDetail() {
        MainActivity a = Uredjaj.pokreni().get();
        View detalj = a.findViewById(R.id.single_view);
        // Row 3 is sound index 2, so the title, author and link come from the IDs arrays at index
        // 2.
        red(3).findViewById(R.id.funny_row_next).performClick();
        assertEquals(View.VISIBLE, detalj.getVisibility());
        assertEquals(IDs.title[2], tekst(detalj, R.id.titleDrugaStrana));
        assertEquals(IDs.AuthtorName[2], tekst(detalj, R.id.autorText));
        detalj.findViewById(R.id.autorText).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://" + IDs.WebAddressURL[2], i.getDataString());
        a.onBackPressed();
        assertEquals(View.GONE, detalj.getVisibility());

        red(2).findViewById(R.id.funny_row_next).performClick();   // sound 1: empty link
        assertEquals(IDs.title[1], tekst(detalj, R.id.titleDrugaStrana));
        detalj.findViewById(R.id.autorText).performClick();
        // With no address for this sound, tapping the author starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        Toolbar tb = detalj.findViewById(R.id.single_view_toolbar);
        // The toolbar's navigation button is an ImageButton child; clicking it closes the detail
        // view, just as back does.
        for (int k = 0; k < tb.getChildCount(); k++) {
            if (tb.getChildAt(k) instanceof ImageButton) {
                tb.getChildAt(k).performClick();
            }
        }
        assertEquals(View.GONE, detalj.getVisibility());
    }

    @Test
    public void moreApps() {
        MainActivity a = Uredjaj.pokreni().get();
        // Tapping tab 2 does not stay on a page. It fires a view intent aimed at the store app's
        // package, and the pager is back on page 1 afterwards.
        tab(a, 1).performClick();
        Uredjaj.sacekaj(300);
        tab(a, 2).performClick();
        Uredjaj.sacekaj(300);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("com.android.vending", i.getPackage());
        assertTrue(i.getDataString().contains("/store/apps/dev?id="));
        Uredjaj.sacekaj(500);
        assertEquals(1, MainActivity.mPager.getCurrentItem());
        assertEquals(View.VISIBLE, a.dl.getVisibility());

        tab(a, 0).performClick();
        Uredjaj.sacekaj(300);
        // Row 7, the More apps row, must open the same address as tab 2.
        red(7).performClick();
        assertEquals(i.getDataString(), shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOrder() {
        MainActivity a = Uredjaj.pokreni().get();
        View detalj = a.findViewById(R.id.single_view);
        assertTrue(a.dl.isDrawerOpen(Gravity.LEFT));    // first launch opens the drawer
        red(0).findViewById(R.id.funny_row_next).performClick();
        a.onBackPressed();                              // 1. detail view
        assertEquals(View.GONE, detalj.getVisibility());
        assertTrue(a.dl.isDrawerOpen(Gravity.LEFT));
        a.onBackPressed();                              // 2. drawer
        for (int k = 0; k < 3; k++) {                   // Robolectric draws no frames: drive the slide
            Uredjaj.sacekaj(300);
            a.dl.computeScroll();
        }
        assertFalse(a.dl.isDrawerOpen(Gravity.LEFT));
        assertFalse(a.isFinishing());

        tab(a, 1).performClick();
        Uredjaj.sacekaj(300);
        a.onBackPressed();                              // 3. page history: 1 -> 0
        Uredjaj.sacekaj(300);
        assertEquals(0, MainActivity.mPager.getCurrentItem());
        assertFalse(a.isFinishing());

        // With the detail view, drawer and page history already consumed, the next back stops
        // playback and finishes.
        red(0).performClick();
        MediaPlayer p = MediaPlayerClass.globalniPlayer;
        a.onBackPressed();                              // 4. stop and finish
        assertFalse(p.isPlaying());
        assertTrue(a.isFinishing());
    }
}
