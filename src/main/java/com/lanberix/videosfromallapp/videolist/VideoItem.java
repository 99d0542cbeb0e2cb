package com.lanberix.videosfromallapp.videolist;

/**
 * One sponsor app: url is its package name, imageUrl the address of its logo.
 */
public class VideoItem {
    private String url;
    private String title;
    private String imageUrl;

    /**
     * All three fields stay null until their setters are called.
     */
    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
