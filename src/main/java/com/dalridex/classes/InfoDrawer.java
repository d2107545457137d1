package com.dalridex.classes;

/**
 * One house-ad app: its title, its icon resource and its package name (url), which opens its
 * store page.
 */
public class InfoDrawer {
    private String title;
    private int imageRID;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageRID() {
        return imageRID;
    }

    public void setImageRID(int imageRID) {
        this.imageRID = imageRID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
