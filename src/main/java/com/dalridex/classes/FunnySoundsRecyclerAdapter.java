/*
 * Chooses each row's type from its position and keeps sound rows' playing animation in step with
 * the global MediaPlayer. getItemViewType and onBindViewHolder both ask the callback's managers
 * for ads, so a row follows ad loading only after the list is notified. Until
 * setAdapterClickCallBack is called, native-ad positions resolve to house-ad rows that collapse,
 * because both lookups go through the callback. The static currentAnim and currentHolder mark the
 * sound row shown as playing, decided from MainActivity.lastPlayedSoundIndex and whether the
 * player is running.
 */
package com.dalridex.classes;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.entrydata.IDs;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.helper.Utils;
import com.helper.nativeads.HouseAds.FreeRingtonesManager;
import com.helper.nativeads.HouseAds.HouseAdsManager;
import com.helper.nativeads.NativeAdInitializer;
import com.helper.nativeads.NativeAdsManager;
import com.helper.nativeads.NativeAdsModel;

import java.util.List;

/**
 * Tab-one list: sound rows, native-ad rows (a house ad while the native ad is not loaded), the
 * free-ringtones promo row and the last More apps row. Callbacks carry the sound index of the row,
 * not its position.
 */
public class FunnySoundsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The animation and holder of the row that plays now, or both null. They are set and cleared
     * together, because readers dereference currentHolder whenever currentAnim is set.
     */
    public static AnimationDrawable currentAnim;
    public static MyViewHolder currentHolder;

    /**
     * Type codes. A position's type is worked out again on every call, so the same position can
     * move between TIP_NATIVE_AD and TIP_HOUSE_AD.
     */
    private static final int TIP_ZVUK = 0;
    private static final int TIP_NATIVE_AD = 1;
    private static final int TIP_HOUSE_AD = 2;
    private static final int TIP_MORE_APPS = 3;

    private Context context;
    private LayoutInflater inflater;
    private List<InfoFunnySounds> data;
    /**
     * Null until setAdapterClickCallBack is called; every use checks it first.
     */
    private FunnySoundsRecyclerAdapterCallback adapterCallback = null;

    public FunnySoundsRecyclerAdapter(Context context, List<InfoFunnySounds> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    public void setAdapterClickCallBack(FunnySoundsRecyclerAdapterCallback callback) {
        adapterCallback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first, so the More apps item keeps its type even at an ad position.
        if (data.get(position).isMoreAppsItem()) {
            return TIP_MORE_APPS;
        }
        // Whatever item the list holds at element [1] of the promo positions is never bound as a
        // sound.
        if (position == FreeRingtonesManager.positionsForFreeRingtonesForAndroidHouseAds[1]) {
            return TIP_HOUSE_AD;
        }
        for (NativeAdInitializer nativeAd : IDs.ADMOB_NATIVE_ADVANCED_ADS) {
            if (nativeAd.getPositionInList() == position) {
                // The row changes type when the native ad loads, so notifyDataSetChanged swaps it.
                return VratiNativeAd(position) != null ? TIP_NATIVE_AD : TIP_HOUSE_AD;
            }
        }
        return TIP_ZVUK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TIP_NATIVE_AD:
                return new NativeAdViewHolder(inflater.inflate(R.layout.row_native_ad, parent, false));
            case TIP_HOUSE_AD:
                return new HouseAdViewHolder(inflater.inflate(R.layout.row_house_ad, parent, false));
            case TIP_MORE_APPS:
                // More apps needs no fields. Since RecyclerView.ViewHolder is abstract, an empty
                // anonymous subclass wraps the view.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.row_more_apps, parent, false)) {
                };
            default:
                return new MyViewHolder(inflater.inflate(R.layout.row_funny_sound, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own type rather than recomputing it, so binding matches the
        // layout that was inflated.
        switch (holder.getItemViewType()) {
            case TIP_ZVUK:
                PopuniZvuk((MyViewHolder) holder, data.get(position));
                break;
            case TIP_NATIVE_AD:
                // The ad is looked up again here; if none is found now, PopuniNativeAd leaves the
                // row as it was.
                PopuniNativeAd((NativeAdViewHolder) holder, VratiNativeAd(position));
                break;
            case TIP_HOUSE_AD:
                PopuniHouseAd((HouseAdViewHolder) holder, position);
                break;
            case TIP_MORE_APPS:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When MainActivity.instanca is null, the tap does nothing.
                        if (MainActivity.instanca != null) {
                            MainActivity.instanca.MoreAppsClick(null);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private void PopuniZvuk(final MyViewHolder holder, final InfoFunnySounds current) {
        holder.icon.setImageResource(current.getFunnyItemId());
        holder.name.setText(current.getName());
        holder.nextIcon.setImageResource(current.getNextIcon());

        // A row counts as playing only when its sound index equals lastPlayedSoundIndex and the
        // global player is running, e.g. sound 4 while lastPlayedSoundIndex is 4 and the player
        // runs.
        boolean svira = false;
        try {
            svira = current.getSoundIndex() == MainActivity.lastPlayedSoundIndex
                    && MediaPlayerClass.globalniPlayer != null
                    && MediaPlayerClass.globalniPlayer.isPlaying();
        } catch (Exception e) {
            // A released player throws from isPlaying; it counts as not playing.
        }
        // Expects soundIcon's drawable to be an AnimationDrawable; any other drawable makes this
        // cast throw ClassCastException.
        AnimationDrawable anim = (AnimationDrawable) holder.soundIcon.getDrawable();
        if (svira) {
            holder.soundIcon.setVisibility(View.VISIBLE);
            anim.start();
            // Both are set in the same step, as the field comment requires; a later bind of
            // another playing row replaces them.
            currentAnim = anim;
            currentHolder = holder;
        } else {
            holder.soundIcon.setVisibility(View.INVISIBLE);
            anim.stop();
            // A recycled holder may have shown the playing row before.
            if (currentHolder == holder) {
                currentAnim = null;
                currentHolder = null;
            }
        }

        // Each bind replaces the listener, so a recycled holder reports the sound it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("FunnySoundsAdapter", "klik na zvuk " + current.getSoundIndex());
                if (adapterCallback != null) {
                    adapterCallback.KliknutaPozicijaUAdapetruZvukova(current.getSoundIndex());
                }
                // Redraws the rows so the animation follows the sound that plays now.
                notifyDataSetChanged();
            }
        });
        // The next icon's own listener takes the tap, so the row listener does not run and the
        // list is not refreshed.
        holder.nextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterCallback != null) {
                    adapterCallback.KliknutoDugme(current.getSoundIndex());
                }
            }
        });
    }

    /**
     * The loaded native ad for a row, or null when there is none.
     */
    private UnifiedNativeAd VratiNativeAd(int position) {
        // Both the callback and its manager must be present; the manager is fetched once for the
        // null check and again for the lookup.
        if (adapterCallback == null || adapterCallback.ReturnNativeAdsManager() == null) {
            return null;
        }
        NativeAdsModel model = adapterCallback.ReturnNativeAdsManager().returnNativeAdModelForPositionInList(position);
        // A model that exists but has not finished loading counts as no ad, so the row stays a
        // house ad.
        if (model == null || !model.isNativeAdLoaded()) {
            return null;
        }
        return model.getUnifiedNativeAd();
    }

    private void PopuniNativeAd(NativeAdViewHolder holder, UnifiedNativeAd ad) {
        if (ad == null) {
            return;
        }
        // The asset views are registered and filled first, and setNativeAd runs last, once the ad
        // view knows its headline, body, call-to-action and icon views.
        holder.adView.setHeadlineView(holder.headline);
        holder.adView.setBodyView(holder.body);
        holder.adView.setCallToActionView(holder.callToAction);
        holder.adView.setIconView(holder.icon);
        holder.headline.setText(ad.getHeadline());
        holder.body.setText(ad.getBody());
        holder.callToAction.setText(ad.getCallToAction());
        NativeAd.Image iconImage = ad.getIcon();
        // An ad without an icon hides the icon view, so the text takes its space.
        if (iconImage != null) {
            holder.icon.setImageDrawable(iconImage.getDrawable());
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.adView.setNativeAd(ad);
    }

    /**
     * The promo row shows the free-ringtones app, a native-ad row the house ad for its position.
     * With nothing to show, the row is collapsed.
     */
    private void PopuniHouseAd(HouseAdViewHolder holder, int position) {
        InfoDrawer houseAd = null;
        if (position == FreeRingtonesManager.positionsForFreeRingtonesForAndroidHouseAds[1]) {
            if (MainActivity.freeRingtonesManager != null) {
                houseAd = MainActivity.freeRingtonesManager.ReturnFreeRingtonesAd();
            }
        } else if (adapterCallback != null) {
            HouseAdsManager houseAdsManager = adapterCallback.ReturnHouseAdmanager();
            if (houseAdsManager != null) {
                houseAd = houseAdsManager.ReturnHouseAdForPosition(position);
            }
        }
        // Collapsing needs both GONE and zero height. The visible path restores WRAP_CONTENT
        // because a recycled holder may have been collapsed before.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (houseAd == null) {
            holder.itemView.setVisibility(View.GONE);
            params.height = 0;
            holder.itemView.setLayoutParams(params);
            // Clears the listener so a collapsed recycled row cannot open the page of the ad it
            // showed before.
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(params);
        holder.icon.setImageResource(houseAd.getImageRID());
        holder.title.setText(houseAd.getTitle());
        // Copied into a final local so the listener opens this ad's url even after the holder is
        // rebound.
        final String paket = houseAd.getUrl();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("FunnySoundsAdapter", "house ad " + paket);
                Utils.OtvoriStranicuAplikacije(context, paket);
            }
        });
    }

    /**
     * Both getters may return null, and every caller in this adapter handles that.
     */
    public interface FunnySoundsRecyclerAdapterCallback {
        void KliknutaPozicijaUAdapetruZvukova(int position);

        void KliknutoDugme(int position);

        NativeAdsManager ReturnNativeAdsManager();

        HouseAdsManager ReturnHouseAdmanager();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        public ImageView soundIcon;
        ImageView nextIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.funny_row_icon);
            name = (TextView) itemView.findViewById(R.id.funny_row_name);
            soundIcon = (ImageView) itemView.findViewById(R.id.funny_row_sound_icon);
            nextIcon = (ImageView) itemView.findViewById(R.id.funny_row_next);
        }
    }

    /**
     * Holds the UnifiedNativeAdView and its asset views, found once per inflated row_native_ad.
     */
    static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        UnifiedNativeAdView adView;
        TextView headline, body;
        Button callToAction;
        ImageView icon;

        NativeAdViewHolder(View itemView) {
            super(itemView);
            adView = (UnifiedNativeAdView) itemView.findViewById(R.id.native_row_ad_view);
            headline = (TextView) itemView.findViewById(R.id.native_row_headline);
            body = (TextView) itemView.findViewById(R.id.native_row_body);
            callToAction = (Button) itemView.findViewById(R.id.native_row_call_to_action);
            icon = (ImageView) itemView.findViewById(R.id.native_row_icon);
        }
    }

    /**
     * Serves both house-ad rows and the free-ringtones promo row; PopuniHouseAd either fills it or
     * collapses it.
     */
    static class HouseAdViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        HouseAdViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.house_row_icon);
            title = (TextView) itemView.findViewById(R.id.house_row_title);
        }
    }
}
