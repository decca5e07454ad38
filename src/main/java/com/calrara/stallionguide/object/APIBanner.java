/*
 * Receives one banner object from JSON; Gson puts each value into the field whose annotation names
 * its key.
 */
package com.calrara.stallionguide.object;

import com.google.gson.annotations.SerializedName;

public class APIBanner {

    /**
     * Every field here is a String, so a key missing from the JSON leaves it null.
     */
    @SerializedName("id")
    public String _id;

    @SerializedName("banner_name")
    public String _banner_name;

    @SerializedName("banner_url")
    public String _banner_url;

    @SerializedName("banner_file_name")
    public String _banner_file_name;

    @SerializedName("cta")
    public String _cta;




    // empty constructor
    public APIBanner(){

    }
}
