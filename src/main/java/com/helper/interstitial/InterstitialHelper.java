/*
 * Chooses and shows full-screen ads for one activity from three sources: a Chartboost
 * interstitial, a native full-screen view taken from the activity's layout, and a Google Mobile
 * Ads interstitial. The constructor starts loading all three. Each source's callbacks report
 * opening and closing through setInterstitialShown, which logs the impression and calls
 * MainActivity.GasiPlayer on open and stores the close time in default shared preferences on
 * close. CallInterstitial refuses while an ad is up, after onDestroy, or within fifteen seconds of
 * the last close; for the two known locations it then tries the sources in order and asks each
 * source that is not ready to load. The host activity must forward onStart, onStop, onResume,
 * onPause, onBackPressed and onDestroy to this helper.
 */
package com.helper.interstitial;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.entrydata.IDs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.helper.Utils;
import com.helper.nativeads.AdMobNativeFullScreenInterstitial;
import com.ironsource.mediationsdk.IronSource;
import com.dalridex.classes.MainActivity;
import com.dalridex.classes.R;

/*
 Interstitial helper class manages rotation of ads, passes when ad was shown to parent activity and logs impressions and clicks
 */

public class InterstitialHelper {
    /**
     * Location keys that CallInterstitial compares against; a location matching neither passes
     * every check but shows nothing.
     */
    public static final String INTERSTITIAL_ON_ENTRY = "ulaz";
    public static final String INTERSTITIAL_ON_SET = "set_as_rngt";
    /**
     * Holds the location of the latest CallInterstitial so the impression and click callbacks,
     * which arrive later, can log where the ad was requested; stays null until the first call.
     */
    private String LastinterstitialCallLocation;

    // ad objects
    private InterstitialAd ad_mob_interstitialAd;
    /**
     * Looked up in the activity's layout on the first native load and reused after that; null
     * until then.
     */
    AdMobNativeFullScreenInterstitial adMobNativeFullScreenInterstitial;


    /**
     * 3,600,000 - 60,000 = 3,540,000 ms, so the ad is flagged 59 minutes after onAdLoaded.
     */
    long timeForAdmobInvalidation=3600000-60000;// loaded admob ad expires after one hour, so it is marked for reload a minute before that
    /**
     * Set only by the runnable below and cleared in loadGoogleAdmobInterstitial; while true, a
     * loaded AdMob ad is not shown and a new request is forced.
     */
    boolean admobTimedOut=false;
    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so the helper
     * must be created on a thread that has one, normally the main thread.
     */
    Handler handlerForAdmobInvalidation=new Handler();
    Runnable runnableForAdmobInvalidation=new Runnable() {
        @Override
        public void run() {
            admobTimedOut=true;
        }
    };

    /**
     * The time stored under this key is read by CallInterstitial to enforce MIN_TIME_BETWEEN_ADS.
     */
    private final String KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD="KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD";
    SharedPreferences sp;

    public Activity activityInstance=null;
    /**
     * Measured from the moment the previous ad closed, not from when it opened.
     */
    private final long MIN_TIME_BETWEEN_ADS=15 * 1000;

    /**
     * True from a source's open callback until its close callback; while true, CallInterstitial
     * returns at once.
     */
    private boolean interstitialShown=false;
    private boolean superSonicInitialized=false;
    private String mUserIdd="UserRingtones";

    private void StartInvalidationHandler()
    {
        // Cancelling first means each new load restarts the countdown, so earlier posts cannot set
        // the flag early.
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation,timeForAdmobInvalidation);
    }

    private void StopInvalidationHandler()
    {
        try
        {
            handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);

        }catch (Exception e)
        {}
    }
    /**
     * Needs the activity's content view to contain R.id.native_fullscreen_interstitial already,
     * because the native view is looked up and used here without a null check.
     */
    public InterstitialHelper(Activity activityInstance) {

        LogToConsole("----> Interstitial helper initialized");

        this.activityInstance = activityInstance;
        interstitialShown=false;


        // The backdated value gives a first-call difference of about 15,100 ms, just past the
        // 15,000 ms threshold.
        long currentTime=System.currentTimeMillis();

        sp=PreferenceManager.getDefaultSharedPreferences(activityInstance);

        //set time where activity showed its last ad. Save this as few seconds ago, so that first call is successful
        sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, currentTime - MIN_TIME_BETWEEN_ADS - 100).apply();
        // Loading starts immediately, so an early CallInterstitial may find no source ready; each
        // unready source then loads again.
        loadInterstitialsOnStart();
    }

    /**
     * Called by every source's callbacks. With shown true it logs an impression using the latest
     * call location and the given type, but only while activityInstance is non-null, so nothing is
     * logged after onDestroy. With shown false it stamps the close time used by the throttle.
     */
    public void setInterstitialShown(boolean shown, Utils.INTERSTIAL_TYPE intersitial_type) {
        interstitialShown = shown;
        LogToConsole("interstitialShown = " + interstitialShown);
        if (interstitialShown) {
        	Log.i("reklame","prvi if");
            if (activityInstance!=null) {
                Utils.LogInterstitialImpression(activityInstance,LastinterstitialCallLocation, intersitial_type);

                MainActivity.GasiPlayer();
            }
        } else {
        	Log.i("reklame","drugi if");
            //interstitial is closed. Start timer which will for certain amount of time prohibit
            // new interstitial calls through ---> this is good for usability

            long currentTime = System.currentTimeMillis();
            // Example: an ad closes at time T; a call at T+10,000 gives a difference of 10,000 <
            // 15,000 and is dropped, while a call at T+16,000 proceeds.
            sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, currentTime).apply();
        }

    }


    //START SECION - load interstitials on start
    private void loadInterstitialsOnStart()
    {
        // Initializes the Mobile Ads SDK with the app id before the first AdMob request below.
        MobileAds.initialize(activityInstance, IDs.admob_appId);

        loadChartboostAppInterstitial();
        loadGoogleAdmobInterstitial();
        loadNativeFullScreenInterstitial();
    }

    /**
     * Returns true only when the native ad was loaded and shown; otherwise it starts a load and
     * returns false so the caller falls back to the next source.
     */
    private boolean CustomNativeInterstitialReadyAnPlayed()
    {
        if (adMobNativeFullScreenInterstitial!=null && adMobNativeFullScreenInterstitial.isNativeAdLoaded())
        {
            adMobNativeFullScreenInterstitial.ShowInterstitial();
            return  true;
        }
        else
        {
            loadNativeFullScreenInterstitial();
            return  false;
        }
    }
    private void loadNativeFullScreenInterstitial()
    {
        // The listener is attached only once; later calls just request a new native ad on the same
        // view.
        if (adMobNativeFullScreenInterstitial==null) {

            adMobNativeFullScreenInterstitial = (AdMobNativeFullScreenInterstitial) activityInstance.findViewById(R.id.native_fullscreen_interstitial);

            adMobNativeFullScreenInterstitial.setAdMobNativeFullScreenInterface(new AdMobNativeFullScreenInterstitial.AdMobNativeFullScreenInterface() {
                @Override
                public void onInterstitalShown() {
                    LogToConsole("adMobNativeFullScreenInterstitial prikazan");
                    setInterstitialShown(true,Utils.INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL);
                }

                @Override
                public void onInterstitialClosed() {
                    LogToConsole("adMobNativeFullScreenInterstitial zatvoren");
                    setInterstitialShown(false,Utils.INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL);

                    // Reloads right after closing so the next call can find an ad ready.
                    loadNativeFullScreenInterstitial();
                }

                @Override
                public void onInterstitialFailedToLoad() {
                    // No retry here; the next load is requested when CallInterstitial finds this
                    // source not ready.
                    LogToConsole("---> adMobNativeFullScreenInterstitial failed to load");

                }

                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public void OnNativeOpened() {
                    // Opening the native ad's target is logged as a click against the latest call
                    // location.
                    Utils.LogInterstitialClicked(activityInstance,LastinterstitialCallLocation, Utils.INTERSTIAL_TYPE.NATIVE_FULLSCREEN_INTERSTITIAL);
                }
            });

        }
        adMobNativeFullScreenInterstitial.LoadNativeAd(activityInstance,"ca-app-pub-0000000000000000/0000000000");

    }

    /*
        Initiate Chartboost interstitial
     */
    private void loadChartboostAppInterstitial()
    {
        LogToConsole("----> ChartBoost loading");
        // The first call starts the SDK, installs the delegate and forwards onCreate; later calls
        // only cache the "Default" location. The flag is the field declared just before
        // CallInterstitial.
        if (!chartboostInitialized) {
            Chartboost.startWithAppId(activityInstance,
                    IDs.chartboost_appId,
                    IDs.chartboost_appSignature);
            setListenersForChartBoost();
            Chartboost.onCreate(activityInstance);
            chartboostInitialized=true;
        }
        else {
            Chartboost.cacheInterstitial("Default");
        }
    }

    private void setListenersForChartBoost()
    {
        Chartboost.setDelegate(
                new ChartboostDelegate() {
                    @Override
                    public boolean shouldDisplayInterstitial(String s) {
                        // Returning true lets the SDK display and request without extra gating,
                        // since throttling is already done in CallInterstitial.
                        return true;
                    }

                    @Override
                    public boolean shouldRequestInterstitial(String s) {
                        return true;
                    }

                    @Override
                    public void didDisplayInterstitial(String s) {
                        setInterstitialShown(true,Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                        LogToConsole("chartboost --> didDisplayInterstitial with location " + s);
                    }

                    @Override
                    public void didCacheInterstitial(String s) {
                        LogToConsole("chartboost --> didCacheInterstitial with location " + s);

                    }


                    @Override
                    public void didFailToLoadInterstitial(String s, CBError.CBImpressionError cbImpressionError) {
                        LogToConsole("chartboost --> didFailToLoadInterstitial with location " + s+" and error "+cbImpressionError.toString());
                    }

                    @Override
                    public void didDismissInterstitial(String s) {
                        LogToConsole("chartboost --> didDismissInterstitial with location " + s);
                        setInterstitialShown(false,Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                        // Caches the same location again after dismissal so it is ready for the
                        // next call.
                        Chartboost.cacheInterstitial(s);
                    }


                    @Override
                    public void didClickInterstitial(String s) {
                        Utils.LogInterstitialClicked(activityInstance,LastinterstitialCallLocation,Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                        LogToConsole("chartboost --> didClickInterstitial with location " + s);

                    }

                    @Override
                    public void didCloseInterstitial(String s) {
                        // Only logged; the shown state is reset in didDismissInterstitial instead.
                        LogToConsole("chartboost --> didCloseInterstitial with location " + s);

                    }
                });
    }

    /*
       Initiate google interstitial
    */
    private void loadGoogleAdmobInterstitial()
    {

        LogToConsole("----> AdMOb loading....");
        // The ad object and its listener are created once and reused for every later request.
        if (ad_mob_interstitialAd == null) {
            ad_mob_interstitialAd = new InterstitialAd(activityInstance);
            ad_mob_interstitialAd.setAdUnitId(IDs.admob_interstitialId);
            setListenersForAdMobInterstitial();
        }

        // && binds tighter than ||, so this requests when the ad timed out, or when it is neither
        // loading nor loaded. Example: a loaded ad flagged as timed out is requested again; a
        // loaded ad that has not timed out is left alone.
        if (admobTimedOut || !ad_mob_interstitialAd.isLoading() && !ad_mob_interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            ad_mob_interstitialAd.loadAd(adRequest);
        }
        // Cleared whether or not a request was made; the timer restarts only when onAdLoaded fires
        // again.
        admobTimedOut=false;

    }

    private void setListenersForAdMobInterstitial()
    {
        ad_mob_interstitialAd.setAdListener(
                new AdListener()
                {
                    @Override
                    public void onAdLoaded() {
                        LogToConsole("----> Ad mob loaded");
                        // Each successful load starts a fresh 59-minute expiry countdown.
                        StartInvalidationHandler();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        LogToConsole("----> Ad mob failed to load");
                    }

                    @Override
                    public void onAdOpened() {
                        setInterstitialShown(true,Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                        LogToConsole("----> Ad mob opened");
                    }

                    @Override
                    public void onAdClosed() {
                        setInterstitialShown(false,Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                        LogToConsole("----> Ad mob closed");
                        // Requests the next ad as soon as this one closes.
                        loadGoogleAdmobInterstitial();
                    }


                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        // Leaving the app from the ad is logged as a click.
                        Utils.LogInterstitialClicked(activityInstance, LastinterstitialCallLocation,Utils.INTERSTIAL_TYPE.STANDARD_INTERSTITIAL);
                    }
                }

        );
    }
    //END SECION - load interstitials on start



    //START SECTION - interstitial showers

    /*
        show interstitial if it is ready
     */
    private boolean StandardInterstitialReadyAndPlayed()
    {
        // An ad held past the expiry timer is not shown; the load below replaces it.
        if (ad_mob_interstitialAd!=null && ad_mob_interstitialAd.isLoaded() && !admobTimedOut) {
            // The timer is stopped before showing, so the flag cannot be set while this ad is on
            // screen; onAdClosed requests the next ad.
            StopInvalidationHandler();
            ad_mob_interstitialAd.show();

            return  true;
        }
        else
        {
            loadGoogleAdmobInterstitial();
            return false;
        }
    }

    /*
        show Chartboost interstitial if it is ready
     */
    private boolean ChartboostReadyAndPlayed()
    {
        // The same "Default" location is cached in onStart and in loadChartboostAppInterstitial
        // and shown here.
        if (Chartboost.hasInterstitial("Default")) {
            Chartboost.showInterstitial("Default");
            return  true;
        }
        else {
            loadChartboostAppInterstitial();
            return false;
        }

    }


    //END SECTION - interstitial showers


    /*
        MAIN fucntion for showing interstitials
     */
    boolean chartboostInitialized=false;
    public void CallInterstitial(Activity activity, String locationOfCall) {

        LogToConsole("----> Interstitial shown " + interstitialShown);

        // Recorded before the checks, so even a refused call updates the location used by later
        // logging. It must not be null, since it is compared with equals further down.
        LastinterstitialCallLocation = locationOfCall;
        LogToConsole("----> Interstitial helper CallInterstitial called for location " + locationOfCall);

        // Three refusal cases: an ad is on screen, onDestroy has already run, or no presenting
        // activity was passed.
        if (interstitialShown || activityInstance ==null || activity==null)
        {
            LogToConsole("----> Interstitial helper can't show interstitial");
            if (interstitialShown)
            {
                LogToConsole("----> Interstitial is allready shown");
            }
            else if (activityInstance ==null)
            {
                LogToConsole("----> Activity instance for interstitial helper is null");
            }
            else if (activity==null)
            {
                LogToConsole("----> Activity for presenting interstitial helper is null");
            }
            return;
        }
        long curentTime = System.currentTimeMillis();

        //check if enough time elapsed from last displayed add
        long lastTimeAdShowed= sp.getLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, curentTime-MIN_TIME_BETWEEN_ADS-100);

        long difference=curentTime-lastTimeAdShowed;
        LogToConsole("----> Difference is ---> between time last shown ad was shown and current time is: " + difference);
        // Calls that arrive too soon after the last close are dropped silently, and no source is
        // loaded on this path.
        if (difference<MIN_TIME_BETWEEN_ADS) {
            return;
        }


        /*
          set order in which interstitial type shows
        */

        if (locationOfCall.equals(INTERSTITIAL_ON_ENTRY))
        {

            //try chartboost first, then custom native, then standard interstitial

            if (!ChartboostReadyAndPlayed()) {
                // Each source is tried only if the previous one returned false, and each false
                // return has already started that source's own load.
                if (!CustomNativeInterstitialReadyAnPlayed()) {
                    StandardInterstitialReadyAndPlayed();
                }
            }
        }
        else if (locationOfCall.equals(INTERSTITIAL_ON_SET))
        {

                // The set location uses the same order: Chartboost, then the native view, then
                // AdMob.
                if (!ChartboostReadyAndPlayed()) {
                    if (!CustomNativeInterstitialReadyAnPlayed()) {
                        StandardInterstitialReadyAndPlayed();
                    }
                }
        }
    }


    /**
     * Caches the "Default" location each time the activity starts, in addition to forwarding the
     * lifecycle call.
     */
    public void onStart(Activity activity) {
        Chartboost.onStart(activity);
        Chartboost.cacheInterstitial("Default");


    }
    public void onStop(Activity activity) {
        Chartboost.onStop(activity);
    }
    public void onResume(Activity activity){

        // Forwards the resume to both SDKs; onPause mirrors it.
        Chartboost.onResume(activity);
        IronSource.onResume(activity);
    }
    public void onPause(Activity activity)
    {
        Chartboost.onPause(activity);
        IronSource.onPause(activity);
    }
    /**
     * Returns true when the back press was consumed, first by Chartboost, otherwise by closing a
     * visible native ad; false lets the activity handle it.
     */
    public boolean onBackPressed()
    {
        if (Chartboost.onBackPressed()) {
            return true;
        }
        else{
            if (adMobNativeFullScreenInterstitial!=null && adMobNativeFullScreenInterstitial.isVisible())
            {
                adMobNativeFullScreenInterstitial.CloseInterstititial();
                return true;
            }
            else {
                return false;
            }
        }

    }
    public void onDestroy() {
        LogToConsole("----> Interstitial helper onDestroy called");
        Chartboost.onDestroy(activityInstance);
        if (adMobNativeFullScreenInterstitial!=null)
        {
            adMobNativeFullScreenInterstitial.onDestroy();
        }
        // After this, CallInterstitial refuses every call and impressions are no longer logged;
        // the timer is also cancelled so the expiry runnable does not fire later.
        activityInstance=null;
        StopInvalidationHandler();
    }


    
    /*
	 * method used for logging inside application, output is currently disabled
	 */
    private void LogToConsole(String log)
    {
    }
}
