/*
 * Robolectric tests of MainActivity's navigation drawer. Every house-ad row and fixed item is
 * clicked, and the intent it starts is checked. The drawer opening by itself is tied to the
 * user_learned_drawer value in the testpref preferences. animiraj steps the drawer slide by
 * calling computeScroll 50 times, 16 ms apart.
 */
package com.dalridex.classes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    // tap; pokrenuto je ACTION_VIEW adrese koja pocinje sa pocetak (ako nije null)
    private static Intent klik(MainActivity a, View v, String pocetak) {
        v.performClick();
        // The intent is returned even when pocetak is null, so the share check can inspect a
        // chooser.
        Intent n = shadowOf(a).getNextStartedActivity();
        if (pocetak != null) {
            assertEquals(Intent.ACTION_VIEW, n.getAction());
            assertTrue(n.getDataString(), n.getDataString().startsWith(pocetak));
        }
        return n;
    }

    // Robolectric ne crta prozor, pa animaciju drawer-a teramo kao crtanje
    private static void animiraj(MainActivity a) {
        for (int i = 0; i < 50; i++) {
            // Fifty 16 ms steps cover 800 ms, about one 60 fps frame each.
            Uredjaj.sacekaj(16);
            a.dl.computeScroll();
        }
    }

    @Test
    public void aplikacijeIStavkeDrawera() {
        MainActivity a = Uredjaj.pokreni().get();
        RecyclerView lista = a.findViewById(R.id.recyclerDrawer);
        String[] imena = a.getResources().getStringArray(R.array.localized_names_for_house_ad_apps);
        String[] paketi = a.getResources().getStringArray(R.array.package_names_for_house_ad_apps);
        // getChildCount counts only attached rows, so this asserts that every house app is laid
        // out at once.
        assertEquals(imena.length, lista.getChildCount());
        for (int i = 0; i < imena.length; i++) {
            View red = lista.getChildAt(i);
            assertEquals(imena[i], ((TextView) red.findViewById(R.id.drawer_row_title)).getText().toString());
            assertEquals("market://details?id=" + paketi[i], klik(a, red, "market:").getDataString());
        }

        klik(a, a.findViewById(R.id.rate_app), "market://details?id=");
        klik(a, a.findViewById(R.id.privacy_policy), "https://");
        klik(a, a.findViewById(R.id.more_app), "https://play.google.com/store/apps/dev?id=");

        // Share wraps an ACTION_SEND in a chooser, and the shared text ends with this app's own
        // package id.
        Intent share = klik(a, a.findViewById(R.id.share_app), null);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent poruka = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, poruka.getAction());
        assertTrue(poruka.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + a.getPackageName()));
    }

    @Test
    public void otvaraSeSamDokGaKorisnikNeOtvori() {
        ActivityController<MainActivity> c = Uredjaj.pokreni();
        MainActivity a = c.get();
        SharedPreferences tp = a.getSharedPreferences("testpref", Context.MODE_PRIVATE);
        // On a first launch the drawer opens by itself before the flag exists.
        assertTrue(a.dl.isDrawerOpen(GravityCompat.START));
        assertFalse(tp.contains("user_learned_drawer"));

        // korisnik ga zatvori pa otvori dugmetom na toolbar-u
        a.onBackPressed();
        animiraj(a);
        assertFalse(a.dl.isDrawerOpen(GravityCompat.START));
        ViewGroup tb = MainActivity.toolbar;
        for (int i = 0; i < tb.getChildCount(); i++) {
            if (tb.getChildAt(i) instanceof ImageButton) tb.getChildAt(i).performClick();
        }
        animiraj(a);
        assertTrue(a.dl.isDrawerOpen(GravityCompat.START));
        // The flag is stored as the string "true", not as a boolean.
        assertEquals("true", tp.getString("user_learned_drawer", null));

        // After a relaunch with the flag set, the drawer must stay closed.
        c.pause().stop().destroy();
        a = Uredjaj.pokreni().get();
        assertFalse(a.dl.isDrawerOpen(GravityCompat.START));
    }
}
