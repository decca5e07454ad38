/*
 * Holds one stallion's summary as listed in APIStallionsResponse, mostly as strings that Gson
 * copies unparsed from the JSON; only the price is numeric.
 */
package com.calrara.stallionguide.object;

import com.google.gson.annotations.SerializedName;

/**
 * Stallion class holds information about the Stallion
 *
 */
public class Stallion {

    @SerializedName("StallionID")
    public String _stallionID;

    @SerializedName("Stallion")
    public String _stallion;

    @SerializedName("Colour")
    public String _colour;  

    @SerializedName("Height")
    public String _height; 

    @SerializedName("Town")
    public String _town;

    @SerializedName("County")
    public String _county;     
    
    @SerializedName("Country")
    public String _country;

    @SerializedName("Postcode")
    public String _postcode;

    @SerializedName("Sire")
    public String _sire;

    @SerializedName("StudName")
    public String _studName; 

    /**
     * Primitive int: a missing key leaves 0, and a fractional or non-numeric JSON value makes Gson
     * fail the parse.
     */
    @SerializedName("Price")
    public int _price;

    @SerializedName("Currency")
    public String _currency;  


    @SerializedName("Dam")
    public String _dam; 

    @SerializedName("Advertised")
    public String _advertised; 

    @SerializedName("Address1")
    public String _address1; 

    @SerializedName("Address2")
    public String _address2;

    @SerializedName("Address3")
    public String _address3;

    /**
     * Ratings, years, distances and fees arrive as strings, so they must be parsed before they can
     * be sorted or compared as numbers.
     */
    @SerializedName("TimeFormRating")
    public String _timeFormRating; 

    @SerializedName("TimeFormRatingRange")
    public String _timeFormRatingRange; 

    @SerializedName("YearFoaled")
    public String _yearFoaled; 

    @SerializedName("MaternalGrandSire")
    public String _maternalGrandSire;

    @SerializedName("YearToStud")
    public String _yearToStud; 

    @SerializedName("WinningDistance")
    public String _winningDistance; 

    @SerializedName("WinningDistanceRange")
    public String _winningDistanceRange; 

    @SerializedName("FeeRange")
    public String _feeRange; 

    @SerializedName("FeeTerms")
    public String _feeTerms; 

    @SerializedName("ImageURL")
    public String _imageURL; 
    
    public String _startsWith;
    
    /**
     * Also unannotated and not transient, so it is serialized under "_favs" as well.
     */
    public String _favs;
    
    // empty constructor
    public Stallion(){

    }
    
}
