package com.solnezo.common.ad;

/**
 * The house-ad config the config URL answers (JSON, read by Gson): which network to show, and the
 * image, link and background of the own banner.
 */
public class AdConfig {
    private String adType;
    private String imageUrl;
    private String linkUrl;
    private String backgroundColor;

    public String getAdType() {
        return adType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
