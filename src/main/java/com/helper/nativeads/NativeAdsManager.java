/*
 * Keeps one NativeAdsModel for each entry of IDs.ADMOB_NATIVE_ADVANCED_ADS, keyed by that entry's
 * position in a list, and passes lifecycle calls on to all of them. The constructor builds the
 * models and gives each a callback that forwards loaded, destroyed and opened events, with the
 * position, to an optional NativeAdsManagerInterface; failed loads are not forwarded. Callers
 * start loading with LoadNativeAds, query or fetch a model by position, and tear every model down
 * with onDestroy.
 */
package com.helper.nativeads;

import android.app.Activity;
import android.util.Log;

import com.entrydata.IDs;

import java.util.ArrayList;

public class NativeAdsManager {
    Activity activity;

    private NativeAdsManagerInterface nativeAdsManagerInterface=null;

    public final static long REFRESH_RATE_FOR_AD=10000;

    private ArrayList<NativeAdsModel> listOfNativeAds;

    boolean logEnabled=false;
    private final static String LOG_TAG="NA_MANAGER_LOG_TAG";


    private NativeAdsModel nativeBannerModel;

    /**
     * logEnabled controls LogToConsole. The listener can be set after construction, because each
     * callback reads the field when an event arrives rather than when the callback is built.
     */
    public NativeAdsManager(Activity activity,boolean logEnabled){

        listOfNativeAds=new ArrayList<NativeAdsModel>();
        this.activity=activity;
        this.logEnabled=logEnabled;

        for(int i=0;i< IDs.ADMOB_NATIVE_ADVANCED_ADS.length;i++){
            // Each model takes its position from the matching IDs entry, and models are added in
            // the same order as the entries.
            NativeAdsModel nativeBannerModel=new NativeAdsModel(this.activity, IDs.ADMOB_NATIVE_ADVANCED_ADS[i].getPositionInList(),true);
            nativeBannerModel.setNativeAdsModelInterface(new NativeAdsModel.NativeAdsModelInterface() {
                @Override
                public void NativeAdsLoaded(int positionInList) {

                    LogToConsole("NativeAd loaded for position--> "+positionInList);

                    if(nativeAdsManagerInterface!=null)nativeAdsManagerInterface.nativeAdLoaded(positionInList);

                }

                @Override
                public void NativeAdFailedToLoad(int positionInList) {

                }

                @Override
                public void NativeAdDestroyed(int positionInList) {
                    LogToConsole("NativeAd closed for position--> "+positionInList);
                    if(nativeAdsManagerInterface!=null)nativeAdsManagerInterface.nativeAdDestroyed(positionInList);

                }

                @Override
                public void NativeAdOpened(int positionInList) {

                    if(nativeAdsManagerInterface!=null)nativeAdsManagerInterface.NativeAdOpened(positionInList);
                }
            });

            listOfNativeAds.add(nativeBannerModel);
        }
    }

    public void setNativeAdsManagerInterface(NativeAdsManagerInterface nativeAdsManagerInterface){this.nativeAdsManagerInterface=nativeAdsManagerInterface;}

    /**
     * A linear scan in list order: with duplicate positions the first model wins, and an unknown
     * position returns null.
     */
    public NativeAdsModel returnNativeAdModelForPositionInList(int positionInList){

        for(NativeAdsModel nativeAdsModel:listOfNativeAds){

            if(positionInList==nativeAdsModel.getPositionInList()) return nativeAdsModel;
        }
        return null;
    }

    public void onDestroy(){
        for(NativeAdsModel nativeAdsModel:listOfNativeAds){

            nativeAdsModel.onDestroy();
        }
    }
    public void onPause(){
    }
    public void onResume(){
    }
    public void LoadNativeAds(){
        for(NativeAdsModel nativeAdsModel:listOfNativeAds){

            nativeAdsModel.LoadNativeAd();
        }
    }
    /**
     * An unknown position returns false, which callers cannot tell apart from a model that has not
     * loaded.
     */
    public boolean isNativeAdForPositionLoaded(int positionInList){
        for(NativeAdsModel nativeAdsModel:listOfNativeAds){

            if(positionInList==nativeAdsModel.getPositionInList()){
                return nativeAdsModel.isNativeAdLoaded();
            }

        }
        return false;
    }

    public interface NativeAdsManagerInterface{
        void nativeAdLoaded(int positionInList);
        void nativeAdDestroyed(int positionInList);
        void NativeAdOpened(int positionInList);
    }

    private void LogToConsole(String message){
        if(logEnabled){
            Log.i(LOG_TAG,message);
        }
    }

}
