package com.helper.interstitial;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.dalridex.classes.MainActivity;
import com.dalridex.classes.R;
import com.dalridex.classes.Uredjaj;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.helper.nativeads.AdMobNativeBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Interstitials in the order Chartboost, native full screen, AdMob, the 15 s gap after a
 * close, the two known locations, the banners, and the impression and click events sent to FlurryAgent.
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

    /** What SingleView does after a sound is set. */
    private static void pozovi(MainActivity a, String mesto) {
        MainActivity.commercialHelper.CallInterstitial(a, mesto);
        Uredjaj.sacekaj(100);
    }

    /** Back, then true when an ad took it (the drawer a first launch opens is still open). */
    private static boolean oglasUzeoNazad(MainActivity a) {
        a.onBackPressed();
        for (int k = 0; k < 3; k++) { // Robolectric draws no frames: drive the drawer's slide
            Uredjaj.sacekaj(300);
            a.dl.computeScroll();
        }
        return a.dl.isDrawerOpen(Gravity.LEFT);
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
        assertFalse(oglasUzeoNazad(a));
    }

    @Test
    public void chartboostPrviPaRazmakOd15s() {
        MainActivity a = pokreni(true, true);

        assertEquals(List.of(ULAZ + "STANDARD_INTERSTITIAL}"), prikazi());
        assertEquals(View.GONE, a.findViewById(R.id.native_fullscreen_interstitial).getVisibility());
        // Chartboost stays on screen until back, which it consumes.
        assertTrue(oglasUzeoNazad(a));

        Uredjaj.sacekaj(9100);
        pozovi(a, InterstitialHelper.INTERSTITIAL_ON_SET);
        assertEquals(1, prikazi().size());

        Uredjaj.sacekaj(5100);
        pozovi(a, "nepoznato");
        assertEquals(1, prikazi().size());

        pozovi(a, InterstitialHelper.INTERSTITIAL_ON_SET);
        assertEquals(List.of(ULAZ + "STANDARD_INTERSTITIAL}", SET + "STANDARD_INTERSTITIAL}"), prikazi());
        assertTrue(oglasUzeoNazad(a));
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
        // A tap on the ad's call to action is logged as a click.
        nativeFs.findViewById(R.id.continueButtonBg).performClick();
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(i -> i.msg.equals(
                "Interstitial_clicked {location=ulaz, type=NATIVE_FULLSCREEN_INTERSTITIAL}")));

        // The native reload after the close finds no fill; the AdMob interstitial loaded at start is next.
        MobileAds.setTestFill(false);
        assertTrue(oglasUzeoNazad(a));
        assertEquals(View.GONE, nativeFs.getVisibility());
        Uredjaj.sacekaj(14200);
        pozovi(a, InterstitialHelper.INTERSTITIAL_ON_SET);
        assertEquals(SET + "STANDARD_INTERSTITIAL}", prikazi().get(1));
        assertEquals(View.GONE, nativeFs.getVisibility());
        // AdMob closes by itself, so back goes on to the drawer.
        assertFalse(oglasUzeoNazad(a));
    }

    @Test
    public void istekliAdMobSeNePrikazuje() {
        MainActivity a = pokreni(true, false);
        MobileAds.setTestFill(false);
        assertTrue(oglasUzeoNazad(a));              // the native ad closes; AdMob's, loaded at start, waits
        Uredjaj.sacekaj(59 * 60 * 1000);            // and is held past its expiry
        pozovi(a, InterstitialHelper.INTERSTITIAL_ON_SET);
        assertEquals(List.of(ULAZ + "NATIVE_FULLSCREEN_INTERSTITIAL}"), prikazi());
    }

    /** The stand-in's test ad has every asset, so this ad, without its optional body, is set in by hand. */
    @Test
    public void nativniBanerBezTeksta() throws Exception {
        MainActivity a = Uredjaj.pokreni().get();
        AdMobNativeBanner baner = a.findViewById(R.id.nativeBanner);
        Field f = AdMobNativeBanner.class.getDeclaredField("unifiedNativeAd");
        f.setAccessible(true);
        f.set(baner, new UnifiedNativeAd() {
            public String getHeadline() { return "Oglas"; }
            public String getBody() { return null; }
            public String getCallToAction() { return "Install"; }
            public NativeAd.Image getIcon() { return null; }
            public VideoController getVideoController() { return new VideoController(); }
            public void destroy() { }
        });
        baner.populateNativeUnifiedAdView();
        assertTrue(baner.isNativeAdLoaded());
        assertEquals(View.VISIBLE, baner.getVisibility());
    }
}
