package com.helper.nativeads;

/**
 * One native-ad row of the sound list: the row it takes and the AdMob native ad unit that fills it.
 */
public class NativeAdInitializer {
    private int positionInList;
    private String adUnitId;

    public NativeAdInitializer(int positionInList, String adUnitId) {
        this.positionInList = positionInList;
        this.adUnitId = adUnitId;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
