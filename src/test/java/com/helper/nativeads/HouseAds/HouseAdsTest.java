package com.helper.nativeads.HouseAds;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.dalridex.classes.MainActivity;
import com.dalridex.classes.R;
import com.dalridex.classes.Staticke;
import com.dalridex.classes.Tab1;
import com.dalridex.classes.Uredjaj;
import com.google.android.gms.ads.MobileAds;
import com.moreapps.helper.MoreAppsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * MoreAppsHelper checks at most once a day which house-ad apps are installed; the house
 * ads and the free-ringtones promo offer only the others; a loaded native ad takes its row.
 * List after Tab1.getData(): [s0, AD@1, s1, s2, AD@4, PROMO@5, s3, MoreApps@7].
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp") // tall enough to lay out every row
public class HouseAdsTest {

    private static final String KUCA = "[\"com.example.houseapp.one\",\"com.example.houseapp.two\",\"com.example.houseapp.three\"]";

    @Before
    public void setUp() {
        MainActivity.pokreonJSON = false;
        // MoreAppsHelper's doInBackground runs at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static View red(int i) {
        return Tab1.recyclerView.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String naslov(int i, int id) {
        return ((TextView) red(i).findViewById(id)).getText().toString();
    }

    private static void instaliraj(String paket) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = paket;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    @Test
    public void samoNeinstaliraneJednomDnevno() {
        ActivityController<MainActivity> c = Uredjaj.pokreni();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c.get());
        long vreme = sp.getLong(Staticke.KLJUC_MORE_APPS_VREME_PROVERE, 0);
        assertEquals(KUCA, sp.getString(Staticke.KLJUC_MORE_APPS_NEINSTALIRANE, null));
        assertEquals("House App One", naslov(1, R.id.house_row_title));
        assertEquals("House App Two", naslov(4, R.id.house_row_title));
        assertEquals("Free Ringtones", naslov(5, R.id.house_row_title));

        // The same day a new start does not check again.
        instaliraj("com.example.houseapp.one");
        c.pause().stop().destroy();
        c = Uredjaj.pokreni();
        MainActivity a = c.get();
        assertEquals(vreme, sp.getLong(Staticke.KLJUC_MORE_APPS_VREME_PROVERE, 0));
        assertEquals(KUCA, sp.getString(Staticke.KLJUC_MORE_APPS_NEINSTALIRANE, null));
        assertEquals("House App One", naslov(1, R.id.house_row_title));

        // A day later the check runs while the list is on screen.
        instaliraj(a.getString(R.string.free_ringtones_package));
        sp.edit().putLong(Staticke.KLJUC_MORE_APPS_VREME_PROVERE, vreme - 24 * 3600 * 1000L - 1).apply();
        new MoreAppsHelper(a).ProveriTerminZaMoreAppsPoPotrebi();
        Uredjaj.sacekaj(100);
        assertEquals("[\"com.example.houseapp.two\",\"com.example.houseapp.three\"]",
                sp.getString(Staticke.KLJUC_MORE_APPS_NEINSTALIRANE, null));
        // The promo row follows the preference listener at once ...
        assertEquals(View.GONE, red(5).getVisibility());
        assertEquals("House App One", naslov(1, R.id.house_row_title));
        // ... the house ads on the next resume.
        c.pause().resume();
        Uredjaj.sacekaj(100);
        assertEquals("House App Two", naslov(1, R.id.house_row_title));
        assertEquals("House App Three", naslov(4, R.id.house_row_title));
    }

    @Test
    public void nativeOglasZauzimaRed() {
        Uredjaj.pokreni();
        assertEquals("House App One", naslov(1, R.id.house_row_title));

        // A failed native load is tried again after NativeAdsManager.REFRESH_RATE_FOR_AD.
        MobileAds.setTestFill(true);
        Uredjaj.sacekaj(10100);
        assertEquals("Test ad", naslov(1, R.id.native_row_headline));
        assertEquals("Test ad", naslov(4, R.id.native_row_headline));
        assertEquals("Free Ringtones", naslov(5, R.id.house_row_title));
    }
}
