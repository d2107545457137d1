/*
 * Runs the app's main screen: a splash overlay that offers a continue button after six seconds, a
 * navigation drawer, and a three-page pager whose first page plays raw sounds through the shared
 * MediaPlayerClass.globalniPlayer. Many fields are static so that the pager adapter, fragments and
 * other classes can reach the activity, its pager and the player without holding a reference.
 * onCreate fills these fields and onDestroy clears instanca and contextStatic, so the static
 * PustiPlayer depends on an activity having been created. Lifecycle callbacks are passed on to the
 * interstitial, native-ad, house-ad and free-ringtone managers, to SingleView and to Flurry. A
 * self-rescheduling one-second task mirrors a countdown stored in default SharedPreferences into
 * two timer labels, and a phone-state listener stops playback when a call rings.
 */
package com.dalridex.classes;

import Tabs.SlidingTabLayout;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.entrydata.IDs;
import com.flurry.android.FlurryAgent;
import com.helper.NonSwipeableViewPager;
import com.helper.interstitial.InterstitialHelper;
import com.helper.nativeads.HouseAds.FreeRingtonesManager;
import com.helper.nativeads.HouseAds.HouseAdsManager;
import com.helper.nativeads.NativeAdsManager;
import com.helper.userpermisions.UserPermisionsHelper;
import com.helper.userpermisions.UserWriteSettingsHelper;
import com.moreapps.helper.MoreAppsHelper;

import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    public static Toolbar       toolbar;
    public static TextView      timerTB;
    /**
     * Set in onCreate and cleared in onDestroy; the pager adapter's button callback reaches
     * openButtonLayout through it.
     */
    public static MainActivity  instanca;
    public        DrawerLayout  dl;
    /**
     * Written only by CallStateListener: true from a ringing call until the line goes idle, so an
     * answered (offhook) call leaves it true.
     */
    public static boolean callIsActive;
    /**
     * Lets the static PustiPlayer resolve and create raw sound resources; null before onCreate and
     * after onDestroy.
     */
    private static      Context      contextStatic;
    private static      SlidingTabLayout mTabs;
    public static       MoreAppsHelper mAH;
    /**
     * Zero-based position of the last sound started by PustiPlayer, -1 before the first play; a
     * tap on this position while a player exists stops playback instead of restarting it.
     */
    public static       int    lastPlayedSoundIndex = -1;
    /**
     * This and PrviFragmentPrvaStarna are reset in every onCreate, because static values outlive a
     * destroyed activity.
     */
    public static       int    PrviFragmentIzabranRingtone = -1;
    /**
     * Becomes true 6.5 s after onCreate (the 6000 ms delay plus 500 ms) and false again in
     * onDestroy.
     */
    public static       boolean loggging;
    public static       boolean PrviFragmentPrvaStarna = true;
    /**
     * Marker values for whatWasClickedLast; each string equals its own constant name.
     */
    public static final String sRingtoneClikedLast = "sRingtoneClikedLast";
    public static final String sAlarmToneClikedLast = "sAlarmToneClikedLast";
    public static final String sContactRingtoneClikedLast = "sContactRingtoneClikedLast";
    public static final String sFlashClikedLast = "sFlashClikedLast";
    public static final String sSmsNotificationClikedLast = "sSmsNotificationClikedLast";
    public static final String sNothingWasClickedLast = "sNothingWasClickedLast";
    int indekstrenutnoAktivnogTaba = 0;
    public        CallStateListener   callStateListener;
    public        TelephonyManager    tm;
    boolean isFinished         = true;
    private SingleView singleView;

    /**
     * Back-navigation history. LastPage and CurrentPage only ever hold pages 0 and 1; selecting
     * page 2 copies them into LastPage4 and CurrentPage3 and raises rosao_kroz_4, so onBackPressed
     * can restore the pair as it was before page 2.
     */
    int LastPage4;
    int LastPage    = 0;
    int CurrentPage = 0;
    int CurrentPage3;
    private boolean rosao_kroz_4 = false;

    public String whatWasClickedLast = sNothingWasClickedLast;

    /**
     * Survives activity recreation through the "PP" key of the saved-state bundle.
     */
    public static boolean pokreonJSON;
    /**
     * Handler and runnable of the pending countdown tick, kept so the tick can be removed before a
     * new one is posted and when the activity is destroyed.
     */
    Handler              hn       = null;
    Runnable             rn       = null;

    public static UserPermisionsHelper userPermisionsHelper;
    public static UserWriteSettingsHelper userWriteSettingsHelper;

    boolean volumeMuted = false;

    /**
     * Opens the developer's store page in the Play Store app first; if that launch throws, for
     * example because no activity handles it, the same URI goes to any viewer, and a second
     * failure is ignored. The view argument is never read, which is why SaljiGaNaMoreApps passes
     * null.
     */
    public void MoreAppsClick(View view) {
        try {
            Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (Exception anfe) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
            } catch (Exception ee) {

            }
        }
    }

    /**
     * Created in onCreate and shared statically; the lifecycle methods call into them without null
     * checks, so they must exist before onStart, onResume, onPause and onDestroy run.
     */
    public static InterstitialHelper commercialHelper;
    public static NativeAdsManager nativeAdsManager;
    public static HouseAdsManager houseAdsManager;
    public static FreeRingtonesManager freeRingtonesManager;


    public static NonSwipeableViewPager mPager;

    RelativeLayout spashScreen;
    RelativeLayout continueButton;
    RelativeLayout loaderProgress;
    ProgressDialog dialog;

    /**
     * Default preferences holding the timer flag, scheduled time, active-timer index and the
     * continue-button timestamp.
     */
    SharedPreferences sp;

    /**
     * indekstrenutnoAktivnogTaba is only written for pages 0 and 1, so tab is 0 or 1 and tab % 3
     * equals tab. The drawer stays hidden until 500 ms after the store intent is fired.
     */
    public void SaljiGaNaMoreApps() {
        // Captured before posting so that both delayed runs restore the page that was active when
        // this method was called.
        final int tab = indekstrenutnoAktivnogTaba;
        dl.setVisibility(View.INVISIBLE);
        // A zero delay still defers the page switch and the store launch until the current event
        // has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPager.setCurrentItem(tab);
                MoreAppsClick(null);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("NESTO", "TRAZI OVO " + tab);
                        mPager.setCurrentItem(tab % 3);
                        mPager.setCurrentItem(tab);
                        dl.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
        }, 0);
        // Runs before either posted block, because postDelayed only queues the work.
        isFinished = true;
    }

    @Override
    protected void onDestroy() {
        // Removes the pending countdown tick before the views and helpers it touches are torn
        // down.
        ZaustaviProveriVreme();
        commercialHelper.onDestroy();
        nativeAdsManager.onDestroy();
        freeRingtonesManager.OnDestroy();
        singleView.onDestroy();
        loggging = false;
        try {
            // Any exception from cancelling is swallowed so the rest of the teardown still runs.
            mAH.cancel(true);
        } catch (Exception e) {

        }
        // Ends the call-state callbacks registered in onCreate.
        tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        // After this, anything that reaches the activity through instanca or contextStatic finds
        // null.
        instanca = null;
        contextStatic = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        nativeAdsManager.onPause();
        commercialHelper.onPause(this);
        // Releases the shared player on every pause, so sound stops whenever the activity leaves
        // the foreground and the list redraws without a playing row.
        GasiPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        houseAdsManager.OnResume();
        nativeAdsManager.onResume();
        commercialHelper.onResume(this);
        singleView.onResume();

        Long lastTimerSpamError = 0l;
         // The default value equals the key name, so a missing preference leaves 0; otherwise the
         // stored value is the millisecond timestamp written by the continue button.
         if(sp.getString(Staticke.COMMERCIAL_SPAM_TIMER,"COMMERCIAL_SPAM_TIMER").equalsIgnoreCase("COMMERCIAL_SPAM_TIMER")){
            lastTimerSpamError = 0l;
        }
        else {
            lastTimerSpamError = Long.valueOf(sp.getString(Staticke.COMMERCIAL_SPAM_TIMER,"COMMERCIAL_SPAM_TIMER"));
        }
        // Updates the timer labels at once and restarts the one-second tick.
        promeveriPreostaloVreme();
        try {
            // If Tab1.adapter does not exist yet, the exception is swallowed and resume continues.
            Tab1.adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
        userWriteSettingsHelper.setWriteSettingsCurrentState();
    }


    @Override
    protected void onStop() {
        commercialHelper.onStop(this);
        singleView.onStop();
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();

        commercialHelper.onStart(this);
        // The Flurry session starts in onStart and ends in onStop, so each period in which the
        // activity is visible is a separate session.
        FlurryAgent.init(this, IDs.flurryID);
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate only if the key is present.
        outState.putBoolean("PP", pokreonJSON);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userPermisionsHelper = new UserPermisionsHelper(this);
        userWriteSettingsHelper = new UserWriteSettingsHelper(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Set before any view work, because tinting the loader icon below uses it as the Context.
        instanca = this;
        setContentView(R.layout.activity_main);

        singleView = (SingleView)findViewById(R.id.single_view);
        if(singleView != null){
            Log.i("test_single_view","different from null");
        }else{
            Log.i("test_single_view","is null");
        }
        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .build(this,IDs.flurryID);

        commercialHelper = new InterstitialHelper(this);

        spashScreen = (RelativeLayout)findViewById(R.id.loader_new_layout);
        continueButton = (RelativeLayout)findViewById(R.id.continue_new_button);
        // A tap hides the splash 500 ms later, calls the interstitial at once with the "ulaz"
        // label, and stores the current time in milliseconds as a string under
        // COMMERCIAL_SPAM_TIMER, which onResume parses back.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        spashScreen.setVisibility(View.GONE);
                    }
                },500);
                commercialHelper.CallInterstitial(MainActivity.this,"ulaz");
                sp.edit().putString(Staticke.COMMERCIAL_SPAM_TIMER,String.valueOf(System.currentTimeMillis())).apply();
            }
        });

        ImageView loaderBtnIcon = (ImageView)findViewById(R.id.continueButtonLoaderBg);
        // mutate() gives this ImageView its own drawable state, so the multiply tint in the
        // primary colour does not carry over to other uses of the same drawable resource.
        loaderBtnIcon.getDrawable().mutate().setColorFilter(ContextCompat.getColor(MainActivity.instanca, R.color.primaryColor), PorterDuff.Mode.MULTIPLY);
        loaderProgress = (RelativeLayout)findViewById(R.id.loader_new);
        // sp is assigned only here; the continue-button listener above reads it only when tapped,
        // which is after onCreate has finished.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        callStateListener = new CallStateListener();
        tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // After 6000 ms the loader spinner is swapped for the continue button and
        // FLAG_NOT_TOUCHABLE is cleared from the window; 500 ms later the first tab's list
        // replaces its progress view and loggging becomes true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Tab1's static views may not exist yet; the exception is swallowed so
                        // that loggging is still set.
                        try{
                            Tab1.progressView.setVisibility(View.GONE);
                            Tab1.recyclerView.setVisibility(View.VISIBLE);
                        }
                        catch(Exception e){

                        }


                        loggging = true;
                    }
                }, 500);
                continueButton.setVisibility(View.VISIBLE);
                loaderProgress.setVisibility(View.GONE);
            }
        }, 6000);

        dl = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("PP")) {
                pokreonJSON = savedInstanceState.getBoolean("PP");
            }
        }

        // The first-page statics are reset here so that a recreated activity starts from the first
        // page state with no ringtone chosen.
        PrviFragmentPrvaStarna = true;
        PrviFragmentIzabranRingtone = -1;

        contextStatic = this;

        mAH = new MoreAppsHelper(contextStatic);
        mAH.ProveriTerminZaMoreAppsPoPotrebi();

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        timerTB = (TextView)findViewById(R.id.timerToolBar);
        // Shows the toolbar timer at once if a timer was left active; promeveriPreostaloVreme in
        // onResume then sets its text or hides it.
        if (sp.getBoolean(Staticke.KLJUC_TIMER_AKTIVAN, false)) {
            timerTB.setVisibility(View.VISIBLE);
        }
        timerTB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming cancels the timer and refreshes straight away, which hides both timer
                // labels because the active flag has just become false.
                new MaterialDialog.Builder(MainActivity.this)
                        .title("Cancel timer?")
                        .positiveText("YES")
                        .negativeText("NO")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            cancelTimer();
                            promeveriPreostaloVreme();
                        }
                }).show();
            }
        });
        this.findViewById(R.id.timerClose).setVisibility(View.GONE);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        NavigationDrawerFragment navigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        navigationDrawerFragment.setUp(
                R.id.fragment_navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout),
                toolbar);
        navigationDrawerFragment.getView();

        mPager = (NonSwipeableViewPager) findViewById(R.id.pager);
        // The adapter supplies three pages: 0 is Tab1, 1 is Tab2 and 2 is Tab4.
        mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), this));
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Only pages 0 and 1 shift the history. Example: moving from 0 to 1 gives LastPage
                // 0 and CurrentPage 1.
                if (position < 2) {
                    indekstrenutnoAktivnogTaba = position;
                    LastPage = CurrentPage;
                    CurrentPage = position;
                }


                // Page 2 leaves the pair untouched and snapshots it instead. Example: 0, then 1,
                // then 2 gives LastPage4 0 and CurrentPage3 1.
                if (position == 2) {
                    LastPage4 = LastPage;
                    CurrentPage3 = CurrentPage;
                    rosao_kroz_4 = true;

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mTabs.setCustomTabView(R.layout.custom_tab_view, R.id.tabText, R.id.tabImage);
        mTabs.setDistributeEvenly(true);

        mTabs.setBackgroundColor(getResources().getColor(R.color.primaryColor));
        // Every position gets the same indicator colour.
        mTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tabActiveColor);
            }
        });

        mTabs.setViewPager(mPager);

        nativeAdsManager = new NativeAdsManager(this,true);
        houseAdsManager = new HouseAdsManager(this);
        // Each loaded-state callback below redraws Tab1's list when its adapter exists, so rows
        // update as the managers finish loading.
        houseAdsManager.setHouseAdsManagerInterface(new HouseAdsManager.HouseAdsManagerInterface() {

            @Override
            public void loadedStateChanged() {
                if(Tab1.adapter != null){
                    Tab1.adapter.notifyDataSetChanged();
                }
            }
        });

        freeRingtonesManager = new FreeRingtonesManager(this);
        freeRingtonesManager.setFreeRingtonesManagerInterface(new FreeRingtonesManager.FreeRingtonesManagerInterface() {
            @Override
            public void loadedStateChanged() {
                if(Tab1.adapter != null){
                    Tab1.adapter.notifyDataSetChanged();
                }
            }
        });


        nativeAdsManager.setNativeAdsManagerInterface(new NativeAdsManager.NativeAdsManagerInterface() {
            @Override
            public void nativeAdLoaded(int position) {
                // A native ad arriving for a position first clears the house-ad mark there through
                // UnMarkAdForPosition, then the list redraws.
                houseAdsManager.UnMarkAdForPosition(position);
                if(Tab1.adapter != null){
                    Tab1.adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void nativeAdDestroyed(int position) {
                if(Tab1.adapter != null){
                    Tab1.adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void NativeAdOpened(int position) {

            }
        });
        // Loading starts last, after all three manager callbacks are attached.
        nativeAdsManager.LoadNativeAds();
    }

    /**
     * Clears the active flag and raises the stored active-timer index by one (the default is 1, so
     * the first cancel stores 2), keeping SingleView.indeksaktivnogTimera equal to the stored
     * value. It then releases the shared player. The labels are not touched here; callers refresh
     * them with promeveriPreostaloVreme.
     */
    public void cancelTimer() {
        sp.edit().putBoolean(Staticke.KLJUC_TIMER_AKTIVAN, false).apply();
        SingleView.indeksaktivnogTimera = sp.getInt(Staticke.KLJUC_INDEKS_AKTIVNOG_TIMERA, 1);
        SingleView.indeksaktivnogTimera++;
        sp.edit().putInt(Staticke.KLJUC_INDEKS_AKTIVNOG_TIMERA, SingleView.indeksaktivnogTimera).apply();
        if (MediaPlayerClass.globalniPlayer != null) {
            MediaPlayerClass.globalniPlayer.release();
            MediaPlayerClass.globalniPlayer = null;
        }
    }

    private void openButtonLayout(int position) {
        if(singleView != null){
            Log.i("test_single_view","different from null");
        }else{
            Log.i("test_single_view","is null");
        }
        // The position is stored before activation, so SingleView already has it when
        // ActivateSingleView runs.
        SingleView.lastUsedSoundIndex = position;
        singleView.ActivateSingleView(true);
    }

    @Override
    public void onBackPressed() {

        // Back is offered to the interstitial helper and then to SingleView; either one returning
        // true consumes it. Otherwise an open left drawer is closed, or else the page history is
        // used.
        if(commercialHelper.onBackPressed())
            return;

        if(singleView.OnBackPressed())
            return;

        if (dl.isDrawerOpen(Gravity.LEFT)) {
            dl.closeDrawer(Gravity.LEFT);
        } else {
            // Leaving by way of page 2 restores the pair saved when page 2 was selected, as if
            // page 2 had never been visited.
            if (rosao_kroz_4) {
                LastPage = LastPage4;
                CurrentPage = CurrentPage3;
                rosao_kroz_4 = false;
            }
            // When both entries are equal, page 0 finishes the activity after stopping any playing
            // sound, and any other page jumps to page 0.
            if (LastPage == CurrentPage) {
                if (LastPage == 0) {
                    if (MediaPlayerClass.globalniPlayer != null) {
                        if (MediaPlayerClass.globalniPlayer.isPlaying()) {
                            MediaPlayerClass.globalniPlayer.stop();
                        }
                    }
                    MainActivity.this.finish();
                } else {
                    // Both entries are set to 0 explicitly, so the next back press finishes the
                    // activity.
                    mPager.setCurrentItem(0);
                    LastPage = 0;
                    CurrentPage = 0;
                }
            } else {
                // Example: with LastPage 0 and CurrentPage 1, CurrentPage becomes 0;
                // setCurrentItem(0) then fires onPageSelected(0), which sets LastPage to 0 as
                // well, so the next back press finishes.
                CurrentPage = LastPage;
                mPager.setCurrentItem(LastPage);
            }
        }
    }

    /**
     * Static so that the pager adapter's callbacks can call it. Nulling the field marks that
     * nothing is playing for the tap logic in getItem; a call with no player only nulls the field
     * again and redraws the list.
     */
    public static void GasiPlayer() {
        if (MediaPlayerClass.globalniPlayer != null) {
            MediaPlayerClass.globalniPlayer.release();
        }
        MediaPlayerClass.globalniPlayer = null;
        if (Tab1.adapter != null) {
            Tab1.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps the zero-based position to the raw resource named "sound" followed by position + 1, so
     * position 0 plays R.raw.sound1. It needs contextStatic from onCreate. MediaPlayer.create
     * returns null when it cannot create a player, and the tap callback in getItem catches the
     * exception that follows.
     */
    public static void PustiPlayer(final int i, final Tab1 tabF) {
        MainActivity.lastPlayedSoundIndex = i;
        int soundID = contextStatic.getResources().getIdentifier("sound" + (i + 1), "raw", contextStatic.getPackageName());
        MediaPlayerClass.globalniPlayer = MediaPlayer.create(contextStatic.getApplicationContext(), soundID);
        // On completion only the tab's UpdateAdapter runs; the player stays in globalniPlayer
        // until GasiPlayer releases it, so a later tap on the same position stops it rather than
        // replaying it.
        MediaPlayerClass.globalniPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                tabF.UpdateAdapter();
            }
        });
        MediaPlayerClass.globalniPlayer.start();
    }

    /**
     * Shows the time left until the stored scheduled time as hh:mm:ss in the toolbar and in
     * SingleView.timerBTN, or hides both labels when the timer is inactive or the time has passed.
     * It then replaces any pending tick with a new one a second away, so once started the loop
     * keeps running until ZaustaviProveriVreme removes it.
     */
    public void promeveriPreostaloVreme() {
        if (sp.getBoolean(Staticke.KLJUC_TIMER_AKTIVAN, false)) {
            // Parsing relies on a scheduled time being stored whenever the flag is true; the
            // fallback default is not numeric.
            Long zakazanoVreme = Long.parseLong(sp.getString(Staticke.KLJUC_VREME_ZAKAZIVANJA_MS, "KLJUC_VREME_ZAKAZIVANJA_MS"));
            System.out.println(zakazanoVreme);
            System.out.println(System.currentTimeMillis());
            long millisUntilFinished = zakazanoVreme - System.currentTimeMillis();
            // Exactly zero still shows 00:00:00; only a negative remainder hides the labels.
            if (millisUntilFinished >= 0) {
                System.out.println(String.valueOf(millisUntilFinished));
                // Example: 3,723,500 ms gives 1 hour, 62 - 60 = 2 minutes and 3723 - 3720 = 3
                // seconds, shown as 01:02:03; hours do not wrap at 24.
                String Text = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                );
                System.out.println(Text);
                timerTB.setText(Text);
                timerTB.setVisibility(View.VISIBLE);
                SingleView.timerBTN.setText(Text);
                SingleView.timerBTN.setVisibility(View.VISIBLE);
            } else {
                timerTB.setVisibility(View.GONE);
                SingleView.timerBTN.setVisibility(View.GONE);
            }
        } else {
            timerTB.setVisibility(View.GONE);
            SingleView.timerBTN.setVisibility(View.GONE);
        }

        try {
            if (hn != null) {
                if (rn != null) {
                    hn.removeCallbacks(rn);
                }

            }
        } catch (Exception e) {

        }

        ZaustaviProveriVreme();


        // Refresh the remaining time every second
        hn = new Handler();
        // rn refers to the new runnable before it is posted, so the next call, or
        // ZaustaviProveriVreme, removes exactly this pending tick.
        rn = new Runnable() {
            @Override
            public void run() {
                promeveriPreostaloVreme();
            }
        };
        hn.postDelayed(rn, 1000);
    }

    /**
     * Removes only the tick currently held in hn and rn. Because each tick posts the next one,
     * calling this from outside a tick ends the loop, while a tick that is already running is not
     * affected.
     */
    private void ZaustaviProveriVreme() {
        try {
            if (hn != null) {
                if (rn != null) {
                    hn.removeCallbacks(rn);
                }

            }
        } catch (Exception e) {

        }
    }


    /**
     * On ringing, the call is marked active and a playing shared player is stopped, along with the
     * current row's sound icon and animation; any exception there is swallowed. Idle clears the
     * flag, and every other state changes nothing.
     */
    private class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    callIsActive = true;
                    try {
                        if (MediaPlayerClass.globalniPlayer != null) {
                            if (MediaPlayerClass.globalniPlayer.isPlaying()) {
                                MediaPlayerClass.globalniPlayer.stop();
                                if (FunnySoundsRecyclerAdapter.currentAnim != null) {
                                    FunnySoundsRecyclerAdapter.currentHolder.soundIcon.setVisibility(View.INVISIBLE);
                                    FunnySoundsRecyclerAdapter.currentAnim.stop();
                                }
                            }
                        }

                    } catch (Exception e) {

                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    callIsActive = false;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RINGTONE_CONTACT with RESULT_OK is passed to singleView. Everything still reaches
        // super.
        if (requestCode == SingleView.RINGTONE_CONTACT && resultCode == RESULT_OK) {
            singleView.SetSelectedContactRingtone(data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    /**
     * Builds the three pages. icons and tabText are indexed by position, so both must hold at
     * least as many entries as getCount returns.
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        String[] tabText;
        int[] icons = new int[]{R.drawable.tab_icon_ringtones, R.drawable.tab_icon_flash, R.drawable.tab_icon_more_apps};
        Context context;

        public MyPagerAdapter(FragmentManager fm, Context c) {
            super(fm);
            context = c;
            tabText = c.getResources().getStringArray(R.array.tabs2);
        }


        @Override
        public Fragment getItem(int position) {
            // Page 0 gets two callbacks: a row tap starts, stops or switches sound through the
            // shared player, and a button tap opens SingleView through instanca. Example: with
            // sound 4 playing, tapping 4 stops it, while tapping 7 stops 4 and starts 7. Any
            // position other than 0 to 2 returns null.
            if (position == 0) {
                final Tab1 tab1F = new Tab1();
                tab1F.settab1CallBack(new Tab1.Tab1FragmentInterface() {
                    @Override
                    public void KliknutaPozicijaUfragmentuTab1(int position) {
                        try {
                            if (MediaPlayerClass.globalniPlayer == null) {
                                MainActivity.PustiPlayer(position, tab1F);
                            } else {
                                if (position == MainActivity.lastPlayedSoundIndex) {

                                    MainActivity.GasiPlayer();
                                } else {
                                    MainActivity.GasiPlayer();
                                    MainActivity.PustiPlayer(position, tab1F);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                tab1F.settab1ButtonCallBack(new Tab1.Tab1ButtonInterface() {
                    @Override
                    public void KliknutoDugme(int position) {
                        MainActivity.instanca.openButtonLayout(position);
                    }
                });
                return tab1F;
            } else if (position == 1) {
                return new Tab2();
            } else if (position == 2) {
                return new Tab4();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // icons[position] is read first, so a position above 2 throws before the title is
            // looked up; the returned title is the plain text from tabText.
            Drawable image = ResourcesCompat.getDrawable(context.getResources(), icons[position], null);
            image.setBounds(0, 0, 36, 50);
            ImageSpan imageSpan = new ImageSpan(image);
            SpannableString sb = new SpannableString(" ");
            sb.setSpan(imageSpan, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return tabText[position];
        }


        public int returnImageId(int position) {
            return icons[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // A tab one that the fragment manager restored, after rotation or a process restore,
            // never went through getItem, so it takes the callbacks that getItem sets.
            if (item instanceof Tab1 && ((Tab1) item).tab1FragmentInterface == null) {
                // getItem(0) builds a second Tab1 only to take its two callbacks; that instance is
                // never added to the fragment manager.
                Tab1 sPozivima = (Tab1) getItem(0);
                ((Tab1) item).settab1CallBack(sPozivima.tab1FragmentInterface);
                ((Tab1) item).settab1ButtonCallBack(sPozivima.tab1ButtonInteface);
            }
            return item;
        }


        @Override
        public int getCount() {
            // Fixed at three, matching the length of icons and the cases in getItem.
            return 3;
        }
    }
}
