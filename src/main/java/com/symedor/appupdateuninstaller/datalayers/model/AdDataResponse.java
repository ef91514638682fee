/*
 * Gson fills these fields from the ad server's JSON; the exit screen reads only the first
 * category's ads and the privacy address.
 */
package com.symedor.appupdateuninstaller.datalayers.model;

import java.util.List;

/**
 * The ad server's answer: promoted apps by category, and the ads' privacy policy address.
 */
public class AdDataResponse {
    private String privacyUrl;
    /**
     * Null or empty when the reply carries no categories, which readers check before taking index
     * 0.
     */
    private List<Category> data;

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public List<Category> getData() {
        return data;
    }

    public static class Category {
        private List<AdsOfThisCategory> adsOfThisCategory;

        public List<AdsOfThisCategory> getAdsOfThisCategory() {
            return adsOfThisCategory;
        }
    }
}
