/*
 * Shows one AdMob unified native ad as a compact banner inside a RelativeLayout that inflates its
 * own layout and starts hidden. A caller sets the AdMobNativeBannerInterface listener and then
 * calls LoadNativeAd with an activity and an ad unit id. The AdLoader hands the ad to
 * populateNativeUnifiedAdView, which binds the headline, body, call to action, icon and media
 * views, sets nativeAdLoaded and reports success. SDK load errors and exceptions during population
 * both reach onInterstitialFailedToLoad. A Handler-posted runnable clears nativeAdLoaded 59
 * minutes after a successful population, and each new load or onDestroy cancels that timer and
 * destroys the previous ad.
 */
package com.helper.nativeads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.dalridex.classes.R;

public class AdMobNativeBanner extends RelativeLayout {
    Context context;
    private Activity activity;
    AdLoader.Builder builder;
    AdLoader adLoader;

    private UnifiedNativeAd unifiedNativeAd;
    private UnifiedNativeAdView unifiedNativeAdView;
    TextView ad_headline,ad_body;
    Button ad_call_to_action;
    ImageView ad_icon;
    MediaView mediaView;

    private View main_view_wrapper;

    private String nativeAdID;

    AdMobNativeBannerInterface adMobNativeBannerInterface;

    /**
     * 59 minutes in milliseconds: 1000 × 60 × 59 = 3,540,000. Once that much time has passed since
     * the last successful population, isNativeAdLoaded reports false even though the views still
     * hold the ad.
     */
    long timeForAdmobInvalidation=1000*60*59;//probaj na 59 minuta
    Handler handlerForAdmobInvalidation=new Handler();
    /**
     * Only clears the flag; it neither destroys the ad nor hides the view.
     */
    Runnable runnableForAdmobInvalidation=new Runnable() {
        @Override
        public void run() {

            nativeAdLoaded=false;

        }
    };
    public static long interstitialBlockTime=2000;



    /**
     * Cancels any pending expiry before posting a new one, so at most one countdown is queued and
     * it runs from the latest population.
     */
    private void StartInvalidationHandler(){
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation,timeForAdmobInvalidation);
    }
    /**
     * removeCallbacks does nothing when no expiry is pending, and any exception from it is
     * ignored.
     */
    private void StopInvalidationHandler(){
        try {
            handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);
        }catch (Exception e){

        }
    }
    /**
     * Must be called before LoadNativeAd, because the loader and population callbacks call this
     * listener without a null check.
     */
    public void setAdMobNativeBannerInterface(AdMobNativeBannerInterface adMobNativeBannerInterface){
        this.adMobNativeBannerInterface=adMobNativeBannerInterface;
    }

    public AdMobNativeBanner(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AdMobNativeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AdMobNativeBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Replaces any current ad. The old ad is destroyed and the flag cleared first, even when
     * activity is null and the method returns without loading. The result arrives later through
     * the listener callbacks, not as a return value.
     */
    public void LoadNativeAd(final Activity activity, String nativeAdID) {

        LogToConsole("----************---------------------> pozvan load native ad");



        destroyAds();

        if (activity == null) {
            return;
        }

        this.activity=activity;

        this.nativeAdID = nativeAdID;

        // The builder is rebuilt on every call with the given activity and ad unit id, so each
        // call makes a separate request.
        builder = new AdLoader.Builder(this.activity, this.nativeAdID);

        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedAd) {

                        // The field must be set before populating, because
                        // populateNativeUnifiedAdView reads it. An exception there leaves the flag
                        // false and is reported as a failed load.
                        unifiedNativeAd = unifiedAd;
                        try {
                            populateNativeUnifiedAdView();
                        }catch(Exception e){
                            LogToConsole("----************---------------------> greskaaa = "+e.toString());
                            adMobNativeBannerInterface.onInterstitialFailedToLoad();
                        }

                    }
                });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        // Assign native ad options to the native ad builder.
        builder.withNativeAdOptions(adOptions);



        // Set an AdListener for the AdLoader, so we find out if the ad was successfully loaded.
        adLoader = builder.withAdListener(new AdListener() {
            // The error code is dropped; the listener only learns that the load failed.
            @Override
            public void onAdFailedToLoad(int errorCode) {

                adMobNativeBannerInterface.onInterstitialFailedToLoad();

            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                //vrati interfejs da je otvoren oglas
                adMobNativeBannerInterface.OnNativeOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        }).build();

        // The request registers one device id as a test device, so that device is served test ads.
        adLoader.loadAd(new AdRequest.Builder().addTestDevice("11BC7D885194D7CC6D39FA97E4D46602").build());


        // Cancels the previous ad's expiry timer. Population runs in a later callback, so the next
        // countdown starts in populateNativeUnifiedAdView, not here.
        StopInvalidationHandler();

    }

    /**
     * Inflates the layout into this view and caches the child views that
     * populateNativeUnifiedAdView fills. The view starts GONE, and no method here makes it
     * visible.
     */
    private void init() {
        LogToConsole("init");
        View view = View.inflate(context, R.layout.native_banner_layoute, this);

        main_view_wrapper=view.findViewById(R.id.main_view_wrapper);
        // Returning true consumes touches that no child handles, so they stop at the wrapper
        // instead of reaching views behind the banner.
        main_view_wrapper.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        unifiedNativeAdView= (UnifiedNativeAdView)view.findViewById(R.id.unified_native_ad_wrap);
        ad_headline=(TextView)view.findViewById(R.id.appinstall_headline);
        ad_headline.setSelected(true);
        ad_body=(TextView)view.findViewById(R.id.appinstall_body);
        ad_body.setSelected(true);
        ad_call_to_action=(Button) view.findViewById(R.id.appinstall_call_to_action);
        ad_icon=(ImageView)view.findViewById(R.id.appinstall_app_icon);
        mediaView=(MediaView) view.findViewById(R.id.media_view);
        setVisibility(GONE);
    }
    /**
     * Cancels the expiry timer before destroying, so the runnable cannot fire after teardown. The
     * listener is not notified.
     */
    public void onDestroy() {

        StopInvalidationHandler();
        destroyAds();

    }
    /**
     * On the first load no ad exists yet, so destroy() throws on the null field and the exception
     * is swallowed. The flag is cleared either way.
     */
    private void destroyAds(){
        try{
            unifiedNativeAd.destroy();
        }catch(Exception e){

        }
        nativeAdLoaded=false;
    }
    /**
     * Requires init to have run and unifiedNativeAd to be set. It runs inside the loader callback,
     * which turns any exception here into onInterstitialFailedToLoad.
     */
    public void populateNativeUnifiedAdView() {

        final VideoController vc = unifiedNativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });


        // Registering each child with the UnifiedNativeAdView lets the SDK attribute taps on these
        // views to the ad before setNativeAd binds it.
        unifiedNativeAdView.setHeadlineView(ad_headline);
        unifiedNativeAdView.setBodyView(ad_body);
        unifiedNativeAdView.setCallToActionView(ad_call_to_action);
        unifiedNativeAdView.setIconView(ad_icon);
        unifiedNativeAdView.setMediaView(mediaView);





        ad_call_to_action.setText(unifiedNativeAd.getCallToAction());

        // The headline is in every UnifiedNativeAd; the body is optional and may be null.
        String headlineString=unifiedNativeAd.getHeadline();
        String bodyString=unifiedNativeAd.getBody()==null ? "" : unifiedNativeAd.getBody();


        // Long headlines are cut to 25 characters plus an ellipsis, so a 30-character headline
        // becomes 25 + 3 = 28 characters. A headline of 25 or fewer characters is kept whole.
        if(headlineString.length()>25) {//OVA VREDNOST da li je 25 ili koliko set in depended on the size of textView
            headlineString = headlineString.substring(0, 25)+"...";
        }
        ad_headline.setText(headlineString);

        // The body follows the same rule with a limit of 90, so a 100-character body is shown as
        // 93 characters. A missing body stays empty.
        if(bodyString.length()>90) {//OVA VREDNOST da li je 25 ili koliko set in depended on the size of textView
            bodyString = bodyString.substring(0, 90 )+"...";
        }
        ad_body.setText(bodyString);


        NativeAd.Image iconImage = unifiedNativeAd.getIcon();

        // Both image views are hidden first so images from an earlier ad don't stay visible. The
        // branch below turns on at most one of them.
        ad_icon.setVisibility(GONE);
        mediaView.setVisibility(GONE);




        // With an icon, only the icon shows. Without one, an ad with no video shows the media view
        // instead, while a video ad with no icon leaves both hidden.
        if (iconImage != null) {//ako ima slike oglasa ukljuci i setuj sliku

            LogToConsole("iconImage nije null setuj icon image");
            ad_icon.setImageDrawable(iconImage.getDrawable());
            ad_icon.setVisibility(VISIBLE);

        }else {

            if (!vc.hasVideoContent()) {//MEDIA VIEW . ova prazna slika media view ima i ona dole media view u formi video ukljuciti

                LogToConsole("iconImage je null, oglas nema video ukljuci media view");
                mediaView.setVisibility(VISIBLE);

            }else{
                LogToConsole("iconImage je null, oglas ima video iskljuci sve");//ako nema slike i ima videa nemoj nista ukljucivati ni iskljucivati
            }
        }


        // Binding comes after every view is filled, so the ad is attached to a fully populated
        // layout.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);


        // The flag, the listener call and the expiry countdown happen only after binding succeeds.
        // An exception earlier in the method skips all three.
        nativeAdLoaded=true;
        LogToConsole("ucitan oglas");
        adMobNativeBannerInterface.onInterstitialLoaded();
        StartInvalidationHandler();
    }
    public boolean isNativeAdLoaded(){
        LogToConsole("BANNER NATIVe  is loaded: "+nativeAdLoaded);
        return nativeAdLoaded;
    }
    private void LogToConsole(String message)
    {
        Log.i(this.getClass().getSimpleName(),message);
    }

    /**
     * True only for VISIBLE; both INVISIBLE and GONE count as not visible.
     */
    public boolean isVisible(){
        if(getVisibility()==View.VISIBLE) return true;
        else return false;
    }
    /**
     * The banner reports three events through this listener: opened when the SDK reports the ad
     * opened, loaded after population, and failed for both SDK errors and population exceptions.
     */
    public interface AdMobNativeBannerInterface{
        void OnNativeOpened();
        void onInterstitialLoaded();
        void onInterstitialFailedToLoad();
    }

    /**
     * Set true only at the end of a successful population. It is cleared by the next load, by
     * onDestroy or by the 59-minute expiry.
     */
    boolean nativeAdLoaded=false;
}
