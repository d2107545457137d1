package com.helper.nativeads.HouseAds;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalridex.classes.InfoDrawer;
import com.dalridex.classes.R;
import com.dalridex.classes.Staticke;
import com.entrydata.IDs;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * House ads for the native-ad rows of the sound list: the house-ad apps that MoreAppsHelper found
 * not installed (all of them before the first check). Entry k of IDs.ADMOB_NATIVE_ADVANCED_ADS
 * shows app k mod count, until a native ad loads for that row.
 */
public class HouseAdsManager {
    Activity activity;
    SharedPreferences sp;

    private HouseAdsManagerInterface houseAdsManagerInterface = null;

    private String[] imena;
    private String[] paketi;
    private int[] ikonice;

    /**
     * The stored JSON string the list was built from, null when nothing was stored yet.
     */
    private String poslednjaProcitanaLista;
    /**
     * Indexes into the resource arrays of the apps that are offered.
     */
    private ArrayList<Integer> neinstaliraneAplikacije = new ArrayList<Integer>();
    /**
     * Rows where a native ad has loaded; they get no house ad any more.
     */
    private ArrayList<Integer> pozicijeSaNativeOglasom = new ArrayList<Integer>();

    public HouseAdsManager(Activity activity) {
        this.activity = activity;
        sp = PreferenceManager.getDefaultSharedPreferences(activity);

        imena = activity.getResources().getStringArray(R.array.localized_names_for_house_ad_apps);
        paketi = activity.getResources().getStringArray(R.array.package_names_for_house_ad_apps);
        TypedArray a = activity.getResources().obtainTypedArray(R.array.app_icons_ids_for_house_ad_apps);
        ikonice = new int[a.length()];
        for (int i = 0; i < ikonice.length; i++) {
            ikonice[i] = a.getResourceId(i, -1);
        }
        a.recycle();

        ProcitajListu();
    }

    public void setHouseAdsManagerInterface(HouseAdsManagerInterface houseAdsManagerInterface) {
        this.houseAdsManagerInterface = houseAdsManagerInterface;
    }

    private void ProcitajListu() {
        poslednjaProcitanaLista = sp.getString(Staticke.KLJUC_MORE_APPS_NEINSTALIRANE, null);
        neinstaliraneAplikacije.clear();

        // Only apps with a name, package and icon entry can be shown.
        int broj = Math.min(imena.length, Math.min(paketi.length, ikonice.length));

        if (poslednjaProcitanaLista == null) {
            for (int i = 0; i < broj; i++) {
                neinstaliraneAplikacije.add(i);
            }
        } else {
            try {
                JSONArray lista = new JSONArray(poslednjaProcitanaLista);
                for (int i = 0; i < broj; i++) {
                    for (int j = 0; j < lista.length(); j++) {
                        if (paketi[i].equals(lista.getString(j))) {
                            neinstaliraneAplikacije.add(i);
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                Log.i("house_ads", "neispravna lista: " + e.toString());
            }
        }
        Log.i("house_ads", "broj house oglasa: " + neinstaliraneAplikacije.size());
    }

    /**
     * Reads the stored list again and reports when it differs from the one shown.
     */
    public void OnResume() {
        String novaLista = sp.getString(Staticke.KLJUC_MORE_APPS_NEINSTALIRANE, null);
        boolean promenjena = (novaLista == null) ? poslednjaProcitanaLista != null : !novaLista.equals(poslednjaProcitanaLista);
        if (promenjena) {
            ProcitajListu();
            if (houseAdsManagerInterface != null) houseAdsManagerInterface.loadedStateChanged();
        }
    }

    /**
     * A native ad loaded for this row; from now on it gets no house ad.
     */
    public void UnMarkAdForPosition(int positionInList) {
        if (!pozicijeSaNativeOglasom.contains(positionInList)) {
            pozicijeSaNativeOglasom.add(positionInList);
        }
    }

    public InfoDrawer ReturnHouseAdForPosition(int positionInList) {
        if (pozicijeSaNativeOglasom.contains(positionInList) || neinstaliraneAplikacije.isEmpty()) {
            return null;
        }
        for (int k = 0; k < IDs.ADMOB_NATIVE_ADVANCED_ADS.length; k++) {
            if (IDs.ADMOB_NATIVE_ADVANCED_ADS[k].getPositionInList() == positionInList) {
                int i = neinstaliraneAplikacije.get(k % neinstaliraneAplikacije.size());
                InfoDrawer current = new InfoDrawer();
                current.setTitle(imena[i]);
                current.setImageRID(ikonice[i]);
                current.setUrl(paketi[i]);
                return current;
            }
        }
        return null;
    }

    public interface HouseAdsManagerInterface {
        void loadedStateChanged();
    }
}
