/*
 * Builds the app's navigation drawer. It shows a list of other apps, built from three parallel
 * resource arrays, above rows for rating, sharing, the privacy policy and more apps, each of which
 * opens an external intent. The host activity must call setUp after this fragment's view exists.
 * setUp ties the DrawerLayout toggle to the toolbar and opens the drawer on every fresh start
 * until the user has opened it once, which is remembered as a string in a private preferences
 * file. togglePlayback drives the static player in MediaPlayerClass, marking the playing position
 * by swapping icon ids in pozadinskeSlikeNormal and restoring them when the sound completes.
 */
package com.dalridex.classes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import java.util.ArrayList;

public class NavigationDrawerFragment extends Fragment implements View.OnClickListener {


    /**
     * Name of a private preferences file, separate from the default preferences that onCreateView
     * reads into sp; saveToPreferences and readFromPreferences only touch this file.
     */
    public static final String PREF_FILE_NAME = "testpref";
    public static final String KEY_USER_LEARNED_DRAWER = "user_learned_drawer";
    private RecyclerView recyclerView;
    private RelativeLayout Settings, Rate, Share, PrivacyPolicy, More;
    /**
     * Drawable ids indexed by sound position. togglePlayback writes the active icon into the
     * playing slot and the play icon back into the slot it leaves, and may replace the array with
     * a new one of br_zvukova + 1 entries.
     */
    public int[] pozadinskeSlikeNormal;
    private int[] pozadinskeSlikeActive;
    /**
     * Position togglePlayback last started; comparing it with the requested position decides
     * between switching sounds and stopping.
     */
    private int trenutna = 0;
    /**
     * Together with pozicijaSacuvaneSlike, remembers the icon a slot had before it was marked
     * active, so the completion listener can put it back.
     */
    private int sacuvanaNormalnaSlika;
    private int pozicijaSacuvaneSlike;
    private int[] zvuci;
    /**
     * Minus one means nothing is playing; set to the position when a sound starts.
     */
    public int indeksTrenutnogTonaKojiSePusta = -1;
    public int br_zvukova;
    TableLayout offlineMode;
    boolean nije_ucitao = true;

    private boolean mUserLearnedDrawer;
    private boolean mFromSavedInstanceState;
    private View containerView;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerRecyclerAdapter adapter;


    SharedPreferences sp;
    ArrayList<InfoDrawer> novaLista;


    public NavigationDrawerFragment() {
    }






    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored as a string, so Boolean.valueOf is true only for "true", ignoring case. The
        // default "false" means the drawer is auto-opened in setUp until the user has opened it.
        mUserLearnedDrawer = Boolean.valueOf(readFromPreferences(getActivity(), KEY_USER_LEARNED_DRAWER, "false"));


        // A recreated fragment, for example after rotation, sets this flag so setUp does not
        // auto-open the drawer a second time.
        if (savedInstanceState != null) {
            mFromSavedInstanceState = true;

        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerDrawer);

        Rate = (RelativeLayout) layout.findViewById(R.id.rate_app);
        Rate.setOnClickListener(this);
        Share = (RelativeLayout) layout.findViewById(R.id.share_app);
        Share.setOnClickListener(this);
        PrivacyPolicy = (RelativeLayout) layout.findViewById(R.id.privacy_policy);
        PrivacyPolicy.setOnClickListener(this);
        More = (RelativeLayout) layout.findViewById(R.id.more_app);
        More.setOnClickListener(this);

        sp = PreferenceManager.getDefaultSharedPreferences(getContext());

        // The three arrays are read in step by index. The loop length comes from the names array,
        // so the other two need at least as many entries; a missing icon entry yields -1 from
        // getResourceId.
        novaLista = new ArrayList<>();
        String[] array_names = getResources().getStringArray(R.array.localized_names_for_house_ad_apps);
        String[] array_package_names = getResources().getStringArray(R.array.package_names_for_house_ad_apps);
        TypedArray a = getResources().obtainTypedArray(R.array.app_icons_ids_for_house_ad_apps);

        for (int i = 0; i < array_names.length; i++) {

            InfoDrawer current = new InfoDrawer();
            current.setTitle(array_names[i]);
            current.setImageRID(a.getResourceId(i, -1));
            current.setUrl(array_package_names[i]);
            novaLista.add(current);
        }
        // Releases the TypedArray; a must not be read after this, which is why recycling comes
        // after the loop.
        a.recycle();



        adapter = new DrawerRecyclerAdapter(getActivity(), novaLista);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        return layout;
    }


    /**
     * Looks up fragmentId in the activity's views, so it must run after the activity's layout is
     * set. The view found there is the panel that openDrawer later targets.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mDrawerLayout.requestFocus();
                // The first open stores "true", so later launches skip the automatic open in
                // setUp.
                if(!mUserLearnedDrawer){
                    mUserLearnedDrawer = true;
                    saveToPreferences(getActivity(),KEY_USER_LEARNED_DRAWER, mUserLearnedDrawer+"");
                }
                // Rebuilds the options menu on open and close. The framework method exists from
                // API 16 on; older devices use the support-library version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().invalidateOptionsMenu();
                } else {
                    getActivity().supportInvalidateOptionsMenu();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().invalidateOptionsMenu();
                } else {
                    getActivity().supportInvalidateOptionsMenu();
                }
            }
        };
        // Auto-opens only when the user has never opened the drawer and this is not a restore from
        // saved state.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(containerView);
        }
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted so that it runs after the layout has restored its drawer state,
        // which keeps the toolbar icon in step with open or closed.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }




    /**
     * Values are stored as strings, so onCreate parses the stored flag with Boolean.valueOf; apply
     * writes in the background without blocking.
     */
    private void saveToPreferences(Context context, String preferName, String preferValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferName, preferValue);
        editor.apply();
    }

    private String readFromPreferences(Context context, String preferName, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(preferName, defaultValue);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rate_app) {
            try {
                // The market scheme needs a store app. If no activity handles it, the
                // ActivityNotFoundException falls back to the same listing as a web page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.ringtones")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.ringtones")));
            }
        }
        if (v.getId() == R.id.share_app) {
            // Builds the shared link from the app's own package name through
            // MainActivity.instanca, which must already be set.
            share(getResources().getString(R.string.title_activity_main), "https://play.google.com/store/apps/details?id=" + MainActivity.instanca.getApplicationContext().getPackageName());
        }
        if (v.getId() == R.id.privacy_policy) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse("https://ringtones.example/privacy-policy/"));
            startActivity(browserIntent);
        }
        if (v.getId() == R.id.more_app) {

            // Stopping here means isPlaying is already false when MoreAppsClick checks it, so its
            // togglePlayback branch is skipped on this path.
            if (MediaPlayerClass.globalniPlayer != null && MediaPlayerClass.globalniPlayer.isPlaying()) {
                MediaPlayerClass.globalniPlayer.stop();
            }
            KliknutMoreRingtones();
        }

    }


    public void share(String subject, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, text);

        // The chooser asks the user to pick a target app each time, titled "Share".
        startActivity(Intent.createChooser(share, "Share"));
    }


    public void KliknutMoreRingtones() {
        MoreAppsClick(null);
    }

    public void MoreAppsClick(View view) {

        if (MediaPlayerClass.globalniPlayer != null && MediaPlayerClass.globalniPlayer.isPlaying()) {

            // Passing trenutna, the position already playing, sends togglePlayback through its
            // same-position branch, which stops playback.
            togglePlayback(trenutna);

        }
        try {
            Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Restricts the intent to the store app. If that app is missing, startActivity throws
            // and the same address is opened with no package set; a failure there is ignored.
            goToMarket.setPackage("com.android.vending");
            startActivity(goToMarket);
        } catch (Exception e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));
            } catch (Exception e1) {

            }
        }
    }


    // Toggles playback of the sound at the given position and updates the play/active icons
    public void togglePlayback(int pozicija) {


        try {


            // Creates an idle player for sound 0 when none exists, so the isPlaying check below
            // has an instance to ask.
            if (MediaPlayerClass.globalniPlayer == null) {
                MediaPlayerClass.globalniPlayer = MediaPlayer.create(this.getContext(), zvuci[0]);
            }
            if (MediaPlayerClass.globalniPlayer != null) {


                if (MediaPlayerClass.globalniPlayer.isPlaying()) {
                    //pusta, moze da je to isti ili neki drugi

                    if (MediaPlayerClass.globalniPlayer != null) {
                        MediaPlayerClass.globalniPlayer.pause();


                        indeksTrenutnogTonaKojiSePusta = -1;


                        // Switching sounds, for example from 2 to 5: slot 2 gets the play icon,
                        // slot 5's normal icon is saved, slot 5 gets its active icon, a new player
                        // starts on sound 5, and trenutna becomes 5.
                        if (trenutna != pozicija) {

                            MediaPlayerClass.globalniPlayer.release();
                            MediaPlayerClass.globalniPlayer = null;
                            indeksTrenutnogTonaKojiSePusta = -1;
                            MediaPlayerClass.globalniPlayer = MediaPlayer.create(this.getContext(), zvuci[pozicija]);
                            int id = getResources().getIdentifier("item_play", "drawable", this.getContext().getPackageName());
                            pozadinskeSlikeNormal[trenutna] = id;
                            sacuvanaNormalnaSlika = pozadinskeSlikeNormal[pozicija];
                            pozicijaSacuvaneSlike = pozicija;
                            pozadinskeSlikeNormal[pozicija] = pozadinskeSlikeActive[pozicija];
                            MediaPlayerClass.globalniPlayer.start();
                            indeksTrenutnogTonaKojiSePusta = pozicija;
                            // On completion only the saved slot is restored and the index cleared.
                            // trenutna keeps its value, so tapping the same position again takes
                            // the not-playing branch and restarts the sound.
                            MediaPlayerClass.globalniPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    indeksTrenutnogTonaKojiSePusta = -1;

                                    pozadinskeSlikeNormal[pozicijaSacuvaneSlike] = sacuvanaNormalnaSlika;

                                }
                            });
                            trenutna = pozicija;
                        } else {

                            // Same position again: resets that slot to the play icon and replaces
                            // the player with an idle one for sound 0, so the next call still has
                            // an instance to query.
                            int id = getResources().getIdentifier("item_play", "drawable", getContext().getPackageName());
                            pozadinskeSlikeNormal[trenutna] = id;

                            MediaPlayerClass.globalniPlayer.release();
                            MediaPlayerClass.globalniPlayer = null;
                            indeksTrenutnogTonaKojiSePusta = -1;
                            MediaPlayerClass.globalniPlayer = MediaPlayer.create(this.getContext(), zvuci[0]);
                        }
                    }
                } else {

                    //sada ne pusta nista i ne znam da li je prethodno vec jedna bila upaljena

                    if (MediaPlayerClass.globalniPlayer != null) {
                        // Nothing is playing, so a new player is created for the requested sound
                        // and started, and its slot is marked active.
                        MediaPlayerClass.globalniPlayer = MediaPlayer.create(this.getContext(), zvuci[pozicija]);
                        if (MediaPlayerClass.globalniPlayer != null) {

                            MediaPlayerClass.globalniPlayer.start();
                            indeksTrenutnogTonaKojiSePusta = pozicija;
                            sacuvanaNormalnaSlika = pozadinskeSlikeNormal[pozicija];
                            pozicijaSacuvaneSlike = pozicija;
                            pozadinskeSlikeNormal[pozicija] = pozadinskeSlikeActive[pozicija];
                            MediaPlayerClass.globalniPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    indeksTrenutnogTonaKojiSePusta = -1;

                                    pozadinskeSlikeNormal[pozicijaSacuvaneSlike] = sacuvanaNormalnaSlika;

                                }
                            });
                            trenutna = pozicija;

                        } else {
                            // Reached when create returned null: trenutna becomes 1, any player is
                            // released, and every slot gets the play icon in a fresh array of
                            // br_zvukova + 1 entries.
                            trenutna = 1;
                            MediaPlayerClass.globalniPlayer = MediaPlayer.create(this.getContext(), zvuci[pozicija]);
                            if (MediaPlayerClass.globalniPlayer != null) {
                                MediaPlayerClass.globalniPlayer.release();
                                MediaPlayerClass.globalniPlayer = null;
                            }

                            indeksTrenutnogTonaKojiSePusta = -1;
                            pozadinskeSlikeNormal = new int[br_zvukova + 1];
                            for (int i = 0; i < br_zvukova + 1; i++) {
                                int id = getResources().getIdentifier("item_play", "drawable", this.getContext().getPackageName());
                                pozadinskeSlikeNormal[i] = id;
                            }
                        }

                    }

                }
            } else {
                // Reached when the lazy create at the top also returned null; performs the same
                // full reset as the branch above.
                trenutna = 1;
                MediaPlayerClass.globalniPlayer = MediaPlayer.create(this.getContext(), zvuci[pozicija]);
                if (MediaPlayerClass.globalniPlayer != null) {
                    MediaPlayerClass.globalniPlayer.release();
                    MediaPlayerClass.globalniPlayer = null;
                }

                indeksTrenutnogTonaKojiSePusta = -1;
                pozadinskeSlikeNormal = new int[br_zvukova + 1];
                for (int i = 0; i < br_zvukova + 1; i++) {
                    int id = getResources().getIdentifier("item_play", "drawable", this.getContext().getPackageName());
                    pozadinskeSlikeNormal[i] = id;
                }
            }
        } catch (Exception ex) {
            // On any exception the shared player is stopped and released, and every slot is reset
            // to the play icon. This relies on pozadinskeSlikeNormal having at least br_zvukova +
            // 1 entries.
            if (MediaPlayerClass.globalniPlayer != null) {
                MediaPlayerClass.globalniPlayer.stop();
                MediaPlayerClass.globalniPlayer.release();
                MediaPlayerClass.globalniPlayer = null;
                indeksTrenutnogTonaKojiSePusta = -1;
            }
            for (int i = 0; i < br_zvukova + 1; i++) {
                int id = getResources().getIdentifier("item_play", "drawable", this.getContext().getPackageName());
                pozadinskeSlikeNormal[i] = id;
            }


        }

    }
}
