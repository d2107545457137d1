package com.dalridex.classes;

/**
 * One row of the tab-one list. A sound row has a sound index of 0 or more; ad placeholders, the
 * promo row and the More apps row keep the default -1.
 */
public class InfoFunnySounds {
    private int soundIndex = -1;
    private int funnyItemId;
    private String name;
    private int soundIcon;
    private int nextIcon;
    private boolean moreAppsItem = false;

    public int getSoundIndex() {
        return soundIndex;
    }

    public void setSoundIndex(int soundIndex) {
        this.soundIndex = soundIndex;
    }

    public int getFunnyItemId() {
        return funnyItemId;
    }

    public void setFunnyItemId(int funnyItemId) {
        this.funnyItemId = funnyItemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSoundIcon() {
        return soundIcon;
    }

    public void setSoundIcon(int soundIcon) {
        this.soundIcon = soundIcon;
    }

    public int getNextIcon() {
        return nextIcon;
    }

    public void setNextIcon(int nextIcon) {
        this.nextIcon = nextIcon;
    }

    public boolean isMoreAppsItem() {
        return moreAppsItem;
    }

    public void setMoreAppsItem(boolean moreAppsItem) {
        this.moreAppsItem = moreAppsItem;
    }
}
