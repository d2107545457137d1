package com.dalridex.classes;

/**
 * Keys of the default SharedPreferences and broadcast actions shared by the activity, the tabs,
 * the timer receiver and the flash service.
 */
public class Staticke {
    public static final String COMMERCIAL_SPAM_TIMER = "COMMERCIAL_SPAM_TIMER";

    // sound timer
    public static final String KLJUC_TIMER_AKTIVAN = "KLJUC_TIMER_AKTIVAN";
    public static final String KLJUC_INDEKS_AKTIVNOG_TIMERA = "KLJUC_INDEKS_AKTIVNOG_TIMERA";
    public static final String KLJUC_VREME_ZAKAZIVANJA_MS = "KLJUC_VREME_ZAKAZIVANJA_MS";
    public static final String KLJUC_ZVUK_ZA_PUSTANJE = "KLJUC_ZVUK_ZA_PUSTANJE";

    // flash on call
    public static final String KLJUC_UKLJUCENO_BLICANJE_ZA_CALL = "KLJUC_UKLJUCENO_BLICANJE_ZA_CALL";
    public static final String KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE = "KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_NORMAL_MODE";
    public static final String KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE = "KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_VIBRATE_MODE";
    public static final String KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE = "KLJUC_UKLJUCENO_BLICANJE_ZA_CALL_SILENT_MODE";
    public static final String KLJUC_POZIV_VREME_UKLJUCEN = "KLJUC_POZIV_VREME_UKLJUCEN";
    public static final String KLJUC_POZIV_VREME_ISKLJUCEN = "KLJUC_POZIV_VREME_ISKLJUCEN";

    // flash on sms
    public static final String KLJUC_UKLJUCENO_BLICANJE_ZA_SMS = "KLJUC_UKLJUCENO_BLICANJE_ZA_SMS";
    public static final String KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE = "KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_NORMAL_MODE";
    public static final String KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE = "KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_VIBRATE_MODE";
    public static final String KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE = "KLJUC_UKLJUCENO_BLICANJE_ZA_SMS_SILENT_MODE";
    public static final String KLJUC_SMS_VREME_UKLJUCEN = "KLJUC_SMS_VREME_UKLJUCEN";
    public static final String KLJUC_SMS_VREME_ISKLJUCEN = "KLJUC_SMS_VREME_ISKLJUCEN";
    public static final String KLJUC_SMS_BROJ_BLICANJA = "KLJUC_SMS_BROJ_BLICANJA";

    // actions that LedServis listens to while it runs
    public static final String FILTER_LED_SERVIS_TEST_MODE_POZIV = "com.dalridex.classes.FILTER_LED_SERVIS_TEST_MODE_POZIV";
    public static final String FILTER_LED_SERVIS_TEST_MODE_SMS = "com.dalridex.classes.FILTER_LED_SERVIS_TEST_MODE_SMS";

    // house ads: when MoreAppsHelper last checked, and the JSON array of house-ad packages not installed
    public static final String KLJUC_MORE_APPS_VREME_PROVERE = "KLJUC_MORE_APPS_VREME_PROVERE";
    public static final String KLJUC_MORE_APPS_NEINSTALIRANE = "KLJUC_MORE_APPS_NEINSTALIRANE";
}
