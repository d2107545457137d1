/*
 * Shows an AdMob unified native ad as a full-screen overlay that loads while hidden and is
 * revealed on demand. After the AdMobNativeFullScreenInterface listener is set, LoadNativeAd
 * requests an ad. populateNativeUnifiedAdView then binds it to the inflated views, sets
 * nativeAdLoaded, reports onInterstitialLoaded and starts a 59-minute timer that clears the flag.
 * ShowInterstitial stops that timer and makes the overlay visible. CloseInterstititial runs from
 * the tap-to-continue label or from the SDK's onAdClosed; it reports the close, hides the overlay
 * and clears the flag, so isNativeAdLoaded stays false until the next successful load.
 */
package com.helper.nativeads;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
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

public class AdMobNativeFullScreenInterstitial extends RelativeLayout {
    Context context;
    private Activity activity;
    AdLoader.Builder builder;
    AdLoader adLoader;


    private UnifiedNativeAd unifiedNativeAd;
    private UnifiedNativeAdView UnifiedNativeAdLayoutView;
    TextView ad_headline,ad_body;
    TextView ad_call_to_action;
    ImageView ad_icon;
    MediaView mediaView;
    View dialog_x;
    ImageView continueButtonBg;
    private View main_view_wrapper;

    AdMobNativeFullScreenInterface adMobNativeFullScreenInterface;

    private String nativeAdID;

    /**
     * The same 59-minute expiry of 3,540,000 ms. It only counts down while the ad is loaded but
     * not shown, because ShowInterstitial cancels it.
     */
    long timeForAdmobInvalidation=1000*60*59;//ovo ga unistava nakon 59 minuta
    Handler handlerForAdmobInvalidation=new Handler();
    /**
     * Only clears the flag; it neither hides the overlay nor destroys the ad.
     */
    Runnable runnableForAdmobInvalidation=new Runnable() {
        @Override
        public void run() {

            nativeAdLoaded=false;

        }
    };
    public static long interstitialBlockTime=2000;

    /**
     * Removes any pending expiry before posting, so only one countdown is ever queued.
     */
    private void StartInvalidationHandler(){
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation,timeForAdmobInvalidation);
    }
    private void StopInvalidationHandler(){
        try {
            handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);
        }catch (Exception e){

        }
    }
    /**
     * Must be called before LoadNativeAd, because the load, population, show and SDK callbacks
     * call this listener without a null check.
     */
    public void setAdMobNativeFullScreenInterface(AdMobNativeFullScreenInterface adMobNativeFullScreenInterface){
        this.adMobNativeFullScreenInterface=adMobNativeFullScreenInterface;
    }


    public AdMobNativeFullScreenInterstitial(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AdMobNativeFullScreenInterstitial(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AdMobNativeFullScreenInterstitial(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * The old ad is destroyed and the flag cleared before the null check. Calling this while the
     * overlay is showing destroys the displayed ad but leaves the overlay visible.
     */
    public void LoadNativeAd(final Activity activity, String nativeAdID) {



        destroyAds();

        if (activity == null) {
            return;
        }

        this.activity=activity;

        this.nativeAdID = nativeAdID;

        builder = new AdLoader.Builder(this.activity, this.nativeAdID);

        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedAd) {

                        // A failed population leaves the flag false and is reported as a failed
                        // load.
                        unifiedNativeAd = unifiedAd;
                        try {
                            populateNativeUnifiedAdView();
                        }catch(Exception e){
                            adMobNativeFullScreenInterface.onInterstitialFailedToLoad();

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
            // The error code is only logged, and logging is disabled; the listener just learns
            // that the load failed.
            @Override
            public void onAdFailedToLoad(int errorCode) {

                LogToConsole("AdLoader onAdFailedToLoad "+errorCode);
                adMobNativeFullScreenInterface.onInterstitialFailedToLoad();

            }


            // Closing from the SDK side takes the same path as tapping the continue label, so in
            // both cases the overlay is hidden and the listener told.
            @Override
            public void onAdClosed() {
                LogToConsole("AdLoader onAdClosed");
                super.onAdClosed();
                CloseInterstititial();


            }

            @Override
            public void onAdLeftApplication() {
                LogToConsole("AdLoader onAdLeftApplication");
                super.onAdLeftApplication();


            }

            @Override
            public void onAdOpened() {
                LogToConsole("AdLoader onAdOpened");
                super.onAdOpened();

                adMobNativeFullScreenInterface.OnNativeOpened();

            }

            @Override
            public void onAdLoaded() {

                LogToConsole("AdLoader onAdLoaded");
                super.onAdLoaded();
            }
        }).build();

        // Two device ids are registered as test devices for this request.
        adLoader.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("2CF04194C0C2236DA969E71BB5558092").build());

        LogToConsole("Loading unified Native ad");
        // Cancels the previous ad's expiry. The new countdown starts only once population
        // succeeds.
        StopInvalidationHandler();

    }

    /**
     * Inflates the overlay layout, caches the asset views, wires the close label and starts GONE.
     * ShowInterstitial is the only method that makes it visible.
     */
    private void init() {
        View view = View.inflate(context, R.layout.native_fullscreen_interstitial, this);
        main_view_wrapper=view.findViewById(R.id.main_view_wrapper);
        // Returning true consumes touches that no child handles, so they do not reach the screen
        // beneath the overlay.
        main_view_wrapper.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        UnifiedNativeAdLayoutView= (UnifiedNativeAdView)view.findViewById(R.id.native_unified_ad_wrap);
        ad_headline=(TextView)view.findViewById(R.id.ad_headline);
        ad_headline.setSelected(true);
        ad_body=(TextView)view.findViewById(R.id.ad_body);
        ad_body.setSelected(true);
        ad_call_to_action=(TextView) view.findViewById(R.id.ad_call_to_action);


         continueButtonBg=(ImageView)view.findViewById(R.id.continueButtonBg);
         // mutate() gives this ImageView its own drawable state, so the MULTIPLY tint with the
         // primary color does not change other views that share the same drawable resource.
         continueButtonBg.getDrawable().mutate().setColorFilter(ContextCompat.getColor(context, R.color.primaryColor), PorterDuff.Mode.MULTIPLY);

        ad_icon=(ImageView)view.findViewById(R.id.ad_icon);
        mediaView=(MediaView) view.findViewById(R.id.media_view);
        // Looked up on this view rather than on the inflated result. Both are the same hierarchy,
        // because inflate attached the layout to this view and returned it.
        dialog_x=findViewById(R.id.tap_to_continue_label);
        dialog_x.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseInterstititial();
            }
        });

        setVisibility(GONE);
    }
    public void onDestroy() {

        StopInvalidationHandler();
        destroyAds();

    }
    private void destroyAds(){
        try{
            unifiedNativeAd.destroy();
        }catch(Exception e){

        }
        nativeAdLoaded=false;
    }
    /**
     * Asset views are registered first, then filled, then the ad is bound. Any exception lands in
     * the loader's catch and is reported as a failed load.
     */
    public void populateNativeUnifiedAdView() {

        final VideoController vc = unifiedNativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });


        UnifiedNativeAdLayoutView.setHeadlineView(ad_headline);
        UnifiedNativeAdLayoutView.setBodyView(ad_body);
        // The tinted background image, not the text view, is registered as the call-to-action
        // view. Taps on the image therefore count as ad clicks, while ad_call_to_action only shows
        // the label.
        UnifiedNativeAdLayoutView.setCallToActionView(continueButtonBg);
        UnifiedNativeAdLayoutView.setIconView(ad_icon);
        UnifiedNativeAdLayoutView.setMediaView(mediaView);


        ad_headline.setText(unifiedNativeAd.getHeadline());
        // The body is set without a null check, and TextView shows empty text for null.
        ad_body.setText(unifiedNativeAd.getBody());
        ad_call_to_action.setText(unifiedNativeAd.getCallToAction());
        NativeAd.Image icon = unifiedNativeAd.getIcon();

        // Only the icon is shown or hidden here. The media view's visibility is never changed, so
        // it keeps whatever the layout gives it.
        if (icon != null) {
            ad_icon.setImageDrawable(icon.getDrawable());
            ad_icon.setVisibility(View.VISIBLE);
        } else {
            ad_icon.setVisibility(GONE);
        }

        if(vc.hasVideoContent()){
            LogToConsole("Native has video content");
        }else{
            LogToConsole("Native hasn't got video content");
        }


        UnifiedNativeAdLayoutView.setNativeAd(unifiedNativeAd);

        // The flag, the listener call and the expiry countdown only happen once binding succeeds.
        nativeAdLoaded=true;
        adMobNativeFullScreenInterface.onInterstitialLoaded();
        LogToConsole("Unified Native ad fully loaded");
        StartInvalidationHandler();

    }
    public boolean isNativeAdLoaded(){
        LogToConsole("isNativeAdLoaded called returning--> "+nativeAdLoaded);
        return nativeAdLoaded;
    }
    /**
     * The listener is told first; if that call throws, the catch skips hiding the overlay and
     * resetting the flag. The ad itself is not destroyed here; that waits for the next
     * LoadNativeAd or onDestroy.
     */
    public void CloseInterstititial(){
        LogToConsole("CloseInterstititial fired");
        try {
            adMobNativeFullScreenInterface.onInterstitialClosed();
            this.setVisibility(GONE);
            nativeAdLoaded=false;

        }catch(Exception e){

        }
    }
    /**
     * Shows whatever the views currently hold, without checking nativeAdLoaded. The expiry timer
     * is stopped first so the flag cannot flip while the overlay is on screen.
     */
    public void ShowInterstitial(){
        LogToConsole("ShowInterstitial fired");
        StopInvalidationHandler();
        dialog_x.setVisibility(VISIBLE);
        adMobNativeFullScreenInterface.onInterstitalShown();
        this.setVisibility(VISIBLE);
    }
    // Logging is disabled for this view.
    private void LogToConsole(String message)
    {
    }
    public boolean isVisible(){
        if(getVisibility()==View.VISIBLE) return true;
        else return false;
    }


    /**
     * Besides the load, failure and open events, this listener hears when the overlay is shown and
     * when it is closed.
     */
    public interface AdMobNativeFullScreenInterface {

        void OnNativeOpened();
        void onInterstitialLoaded();
        void onInterstitialFailedToLoad();
        void onInterstitalShown();
        void onInterstitialClosed();
    }


    /**
     * Set true only at the end of a successful population. It is cleared by expiry, close, a new
     * load or onDestroy.
     */
    boolean nativeAdLoaded=false;
}
