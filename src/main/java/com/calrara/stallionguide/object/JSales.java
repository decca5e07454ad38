/*
 * Groups sales figures into three sections, each with a title string and a list of JSalesData rows
 * that Gson builds; Title and Id apply to the whole object.
 */
package com.calrara.stallionguide.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * JSales class holds information about a the sales for a Stallion
 *
 */
public class JSales {
	
    @SerializedName("Title")
    public String _Title;

    @SerializedName("Id")
    public String _Id;
    
    @SerializedName("FoalTitle")
    public String _FoalTitle;

    @SerializedName("TwoYOTitle")
    public String _TwoYOTitle;

    @SerializedName("YearTitle")
    public String _YearTitle;
    
    /**
     * Each list is null, not empty, when its key is missing from the JSON.
     */
    @SerializedName("FoalData")
    public ArrayList<JSalesData> _FoalData;
    
    @SerializedName("TwoYOData")
    public ArrayList<JSalesData> _TwoYOData;

    @SerializedName("YearData")
    public ArrayList<JSalesData> _YearData;
 

    // empty constructor
    public JSales(){

    }
    
}
