/*
 * Receives a JSON object whose "BANNERS" array Gson turns into APIBanner entries.
 */
package com.calrara.stallionguide.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class APIBannersList {
    @SerializedName("BANNERS")
    public ArrayList<APIBanner> _banners;


    // empty constructor
    public APIBannersList(){

    }
}
