package com.entrydata;

import com.dalridex.classes.R;
import com.helper.nativeads.NativeAdInitializer;

/**
 * Data of the sound board: one entry per sound in every array below, in the same order. Sound i
 * plays raw/sound(i + 1) and shows drawable slika_(i + 1). The licence labels must be ones that
 * SingleView knows, and an empty WebAddressURL means the sound has no author link.
 * The ad and analytics ids are placeholders.
 */
public class IDs {

    public static final String[] title = {
            "Soft Tone",
            "Square Beep",
            "Low Triangle",
            "Rising Sweep"
    };

    public static final int[] icons = {
            R.drawable.slika_1,
            R.drawable.slika_2,
            R.drawable.slika_3,
            R.drawable.slika_4
    };

    public static final String[] AuthtorName = {
            "Sample Author One",
            "Sample Author Two",
            "Sample Author Three",
            "Sample Author Four"
    };

    public static final String[] WebAddressURL = {
            "https://example.com/authors/one",
            "",
            "example.com/authors/three",
            "https://example.com/authors/four"
    };

    public static final String[] URLLicense = {
            "https://creativecommons.org/licenses/by/3.0/",
            "https://creativecommons.org/publicdomain/zero/1.0/",
            "https://creativecommons.org/licenses/by-sa/3.0/",
            "https://creativecommons.org/licenses/by/4.0/"
    };

    public static final String[] license = {
            "CC BY 3.0",
            "CC0 1.0",
            "CC BY-SA 3.0",
            "CC BY 4.0"
    };

    // Rows of the sound list that hold a native ad; each insert counts the rows inserted before it.
    public static final NativeAdInitializer[] ADMOB_NATIVE_ADVANCED_ADS = {
            new NativeAdInitializer(1, "ca-app-pub-0000000000000000/0000000001"),
            new NativeAdInitializer(4, "ca-app-pub-0000000000000000/0000000002")
    };

    public static final String flurryID = "FLURRY_API_KEY_PLACEHOLDER";
    public static final String admob_appId = "ca-app-pub-0000000000000000~0000000000";
    public static final String admob_interstitialId = "ca-app-pub-0000000000000000/0000000003";
    public static final String chartboost_appId = "000000000000000000000000";
    public static final String chartboost_appSignature = "0000000000000000000000000000000000000000";
}
