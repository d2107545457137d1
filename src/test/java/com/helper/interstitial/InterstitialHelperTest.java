package com.helper.interstitial;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.dalridex.classes.MainActivity;
import com.dalridex.classes.R;
import com.dalridex.classes.SingleView;
import com.dalridex.classes.Uredjaj;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 13: interstitials in the order Chartboost, native full screen, AdMob, the 15 s gap after a
 * close, the two known locations, the banners, and the impression events sent to FlurryAgent.
 * The helper's package is instrumented so that its System.currentTimeMillis follows the looper clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.helper.interstitial")
public class InterstitialHelperTest {

    private static final String ULAZ = "Interstitial_impression {location=ulaz, type=";
    private static final String SET = "Interstitial_impression {location=set_as_rngt, type=";

    private MainActivity pokreni(boolean admob, boolean chartboost) {
        Uredjaj.pripremi();
        MobileAds.setTestFill(admob);
        Chartboost.setTestFill(chartboost);
        // The set-as-alarm flow needs both permissions before it calls the after-set interstitial.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Uredjaj.sacekaj(6600);
        a.findViewById(R.id.continue_new_button).performClick();
        Uredjaj.sacekaj(1000);
        return a;
    }

    private static List<String> prikazi() {
        List<String> l = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("FlurryAgent")) {
            if (i.msg.startsWith("Interstitial_impression")) l.add(i.msg);
        }
        return l;
    }

    private static void postaviAlarm(MainActivity a) {
        ((SingleView) a.findViewById(R.id.single_view)).postaviAlarmTone(0);
        Uredjaj.sacekaj(100);
    }

    @Test
    public void bezPunjenjaNistaNePokrivaAplikaciju() {
        MainActivity a = Uredjaj.pokreni().get();

        assertTrue(prikazi().isEmpty());
        assertEquals(View.GONE, a.findViewById(R.id.loader_new_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.native_fullscreen_interstitial).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.nativeBanner).getVisibility());
        ViewGroup wrapper = a.findViewById(R.id.single_view).findViewById(R.id.banner_wrapper);
        assertTrue(wrapper.getChildAt(0) instanceof AdView);
        // No ad is on screen, so back reaches the drawer that a first launch opens.
        assertTrue(a.dl.isDrawerOpen(Gravity.LEFT));
        a.onBackPressed();
        assertFalse(a.dl.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void chartboostPrviPaRazmakOd15s() {
        MainActivity a = pokreni(true, true);

        assertEquals(List.of(ULAZ + "STANDARD_INTERSTITIAL}"), prikazi());
        assertEquals(View.GONE, a.findViewById(R.id.native_fullscreen_interstitial).getVisibility());
        // Chartboost stays on screen until back, which it consumes.
        a.onBackPressed();
        assertTrue(a.dl.isDrawerOpen(Gravity.LEFT));

        Uredjaj.sacekaj(10000);
        postaviAlarm(a);
        assertEquals(1, prikazi().size());

        Uredjaj.sacekaj(5100);
        MainActivity.commercialHelper.CallInterstitial(a, "nepoznato");
        Uredjaj.sacekaj(100);
        assertEquals(1, prikazi().size());

        postaviAlarm(a);
        assertEquals(List.of(ULAZ + "STANDARD_INTERSTITIAL}", SET + "STANDARD_INTERSTITIAL}"), prikazi());
        a.onBackPressed();
        assertTrue(a.dl.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void nativePreAdMobaIBaneri() {
        MainActivity a = pokreni(true, false);
        View nativeFs = a.findViewById(R.id.native_fullscreen_interstitial);

        assertEquals(List.of(ULAZ + "NATIVE_FULLSCREEN_INTERSTITIAL}"), prikazi());
        assertEquals(View.VISIBLE, nativeFs.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.nativeBanner).getVisibility());
        boolean banerUcitan = false;
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("banner_helper")) {
            banerUcitan |= i.msg.equals("baner ucitan");
        }
        assertTrue(banerUcitan);

        a.onBackPressed();
        assertEquals(View.GONE, nativeFs.getVisibility());
        assertTrue(a.dl.isDrawerOpen(Gravity.LEFT));

        // The native reload after the close finds no fill; the AdMob interstitial loaded at start is next.
        MobileAds.setTestFill(false);
        Uredjaj.sacekaj(15100);
        postaviAlarm(a);
        assertEquals(SET + "STANDARD_INTERSTITIAL}", prikazi().get(1));
        assertEquals(View.GONE, nativeFs.getVisibility());
        // AdMob closes by itself, so back goes on to the drawer.
        a.onBackPressed();
        assertFalse(a.dl.isDrawerOpen(Gravity.LEFT));
    }
}
