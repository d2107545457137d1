/*
 * Shows the sound list tab. It inflates the layout, builds a FunnySoundsRecyclerAdapter from
 * getData, and forwards item and button clicks to callbacks that the host sets through
 * settab1CallBack and settab1ButtonCallBack. The recycler view, progress view and adapter are
 * static so other code can reach them while this view exists. A native banner in the layout is
 * loaded when the view is created and requested again each time it is opened.
 */
package com.dalridex.classes;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.entrydata.IDs;
import com.helper.nativeads.AdMobNativeBanner;
import com.helper.nativeads.HouseAds.FreeRingtonesManager;
import com.helper.nativeads.HouseAds.HouseAdsManager;
import com.helper.nativeads.NativeAdInitializer;
import com.helper.nativeads.NativeAdsManager;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class Tab1 extends Fragment implements View.OnClickListener {
    /**
     * Null between onDestroyView and the next onCreateView, so code outside this fragment must
     * check before use.
     */
    public static RecyclerView recyclerView;
    public static ProgressView progressView;
    public static FunnySoundsRecyclerAdapter adapter;
    Tab1FragmentInterface tab1FragmentInterface = null;
    /**
     * Replaced by the value saved under "test_key" when the view is rebuilt from saved state.
     */
    String podatakZaToast = "Inicijalna vrednost";
    private RelativeLayout nativeAdWrapper;
    private AdMobNativeBanner adMobNativeBanner;
    Tab1ButtonInterface tab1ButtonInteface = null;

    /**
     * Does nothing while no view exists, because onDestroyView clears adapter.
     */
    public void UpdateAdapter()
    {
        if(adapter!= null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    interface Tab1FragmentInterface {
        void KliknutaPozicijaUfragmentuTab1(int pos);
    }

    interface Tab1ButtonInterface {
        void KliknutoDugme(int pos);

    }

    public void settab1CallBack(Tab1FragmentInterface callback) {
        tab1FragmentInterface = callback;
    }

    public void settab1ButtonCallBack(Tab1ButtonInterface callback) {
        tab1ButtonInteface = callback;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This value is read back in onCreateView when the fragment is restored.
        outState.putString("test_key", "nova vrednost za toast");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.tab_1, container,false);


        recyclerView = (RecyclerView) layout.findViewById(R.id.tab1recyclerDrawer);
        recyclerView.setSelected(true);

        progressView = (ProgressView) layout.findViewById(R.id.progressLoader);


        // A new view brings its own banner, which needs the listener too.
        adMobNativeBanner = null;
        LoadNativeBanner(layout);


        // While MainActivity.loggging is false, the progress loader is shown in place of the list.
        if (!MainActivity.loggging) {
            recyclerView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }


        adapter = new FunnySoundsRecyclerAdapter(getActivity(), getData());
        //KLIKANJE NA STAVKU LISTE
        adapter.setAdapterClickCallBack(new FunnySoundsRecyclerAdapter.FunnySoundsRecyclerAdapterCallback() {
            @Override
            public void KliknutaPozicijaUAdapetruZvukova(int position) {
                if (tab1FragmentInterface != null) {
                    tab1FragmentInterface.KliknutaPozicijaUfragmentuTab1(position);
                }
            }

            @Override
            public void KliknutoDugme(int position) {
                if (tab1ButtonInteface != null) {
                    tab1ButtonInteface.KliknutoDugme(position);
                }

            }

            // The ad managers are read from MainActivity's statics at call time rather than being
            // stored in this fragment.
            @Override
            public NativeAdsManager ReturnNativeAdsManager() {
                return MainActivity.nativeAdsManager;
            }

            @Override
            public HouseAdsManager ReturnHouseAdmanager() {
                return MainActivity.houseAdsManager;
            }
        });

        //ubacio je adapter
        recyclerView.setAdapter(adapter);
        //layout menadzer za formiranje liste
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("test_key")) {
                podatakZaToast = savedInstanceState.getString("test_key");
            }

        }


        return layout;
    }

    private void LoadNativeBanner(final View v) {

        Log.i("native_banner", "called loadnativead");
        // The listener is attached once per view. Later calls, including the one from
        // OnNativeOpened, only request a new ad.
        if (adMobNativeBanner == null) {
            Log.i("native_banner", "adMobNativeBanner nije null");
            adMobNativeBanner = (AdMobNativeBanner) v.findViewById(R.id.nativeBanner);
            adMobNativeBanner.setAdMobNativeBannerInterface(new AdMobNativeBanner.AdMobNativeBannerInterface() {


                @Override
                public void onInterstitialLoaded() {


                    // The banner becomes visible only once an ad has loaded; a failed load leaves
                    // its visibility unchanged.
                    adMobNativeBanner.setVisibility(View.VISIBLE);
                    Log.i("native_banner", "laoded");


                }

                @Override
                public void onInterstitialFailedToLoad() {
                    Log.i("native_banner", "fail to load");


                }

                @Override
                public void OnNativeOpened() {
                    Log.i("native_banner", "opened");
                    // The banner stays hidden until the replacement ad requested next has loaded.
                    adMobNativeBanner.setVisibility(View.GONE);
                    LoadNativeBanner(v);

                }
            });
        }
        adMobNativeBanner.LoadNativeAd(MainActivity.instanca, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }


    /**
     * A view can have only one parent, so the banner is first detached from its current one;
     * removeAllViews then makes it the only child of viewGroup. Errors are ignored, for example
     * when getParent returns null.
     */
    private void ShowNativeBanner(View bannerr, ViewGroup viewGroup) {
        try {
            ((ViewGroup) bannerr.getParent()).removeView(bannerr);
        } catch (Exception e) {

        }
        try {
            viewGroup.removeAllViews();
        } catch (Exception e) {

        }
        viewGroup.addView(bannerr);


    }

    public List<InfoFunnySounds> getData() {
        List<InfoFunnySounds> data = new ArrayList<>();
        // Stops at the shorter of the title and icon arrays. The drawable is looked up by name
        // with a one-based suffix, so index 0 uses slika_1; a missing name gives 0 from
        // getIdentifier.
        for (int i = 0; i < IDs.title.length && i < IDs.icons.length; i++) {
            InfoFunnySounds current = new InfoFunnySounds();
            Resources res = getResources();
            int ics = res.getIdentifier("slika_" + (i + 1), "drawable", MainActivity.instanca.getApplicationContext().getPackageName());
            current.setSoundIndex(i);
            current.setFunnyItemId(ics);
            current.setName(IDs.title[i]);
            current.setSoundIcon(0);
            current.setNextIcon(R.drawable.list_item_strelica);

            data.add(current);
        }
        /* umetni native place holders */
        for (NativeAdInitializer nativeAdToPlaceInList : IDs.ADMOB_NATIVE_ADVANCED_ADS) {
            InfoFunnySounds current = new InfoFunnySounds();
            data.add(nativeAdToPlaceInList.getPositionInList(), current);
        }
        InfoFunnySounds freeRingtonesItem = new InfoFunnySounds();
        // Only the entry at index 1 of that positions array is used here.
        data.add(FreeRingtonesManager.positionsForFreeRingtonesForAndroidHouseAds[1], freeRingtonesItem);
        /* umetni posljednji item, more apps */
        InfoFunnySounds moreAppsItem = new InfoFunnySounds();
        moreAppsItem.setMoreAppsItem(true);
        // Appended after all insertions, so the more-apps item is always last.
        data.add(moreAppsItem);

        return data;
    }

    /**
     * The statics belong to this view, so they are let go with it; onCreateView sets them again
     * for the next one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the statics releases the old views; onCreateView assigns them again for the
        // next view.
        recyclerView = null;
        progressView = null;
        adapter = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {

    }
}
