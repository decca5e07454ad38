/*
 * Holds one row of progeny results as Gson maps it from JSON. Every field has an initializer, and
 * Gson runs the no-arg constructor, so a key missing from the JSON leaves "" or 0 instead of null.
 */
package com.calrara.stallionguide.object;

import com.google.gson.annotations.SerializedName;

/**
 * JProgenyData class holds information about a particular progeny runner for a Stallion
 *
 */
public class JProgenyData {

    @SerializedName("ID")
    public int _ID = 0;    
    
    @SerializedName("Date")
    public String _Date = "";
    
	@SerializedName("Name")
    public String _Name = "";
	
	@SerializedName("Sire")
	public String _Sire = "";
	
	@SerializedName("Dam")
	public String _Dam = "";
    
    @SerializedName("Age")
    public int _Age = 0;

    @SerializedName("Sex")
    public String _Sex = "";
    
	@SerializedName("RaceName")
	public String _RaceName = "";

	@SerializedName("Course")
	public String _Course = "";

	@SerializedName("Distance")
	public String _Distance = "";

	@SerializedName("Position")
	public int _Position = 0;	
	
    /**
     * A float rather than a String like _Distance, so it can be compared numerically; a missing
     * key leaves 0f.
     */
    @SerializedName("DistanceSort")
    public float _DistanceSort = 0f;	
    
    @SerializedName("RaceType")
    public String _RaceType = "";    
    
    /**
     * A primitive int; a fractional JSON number here makes Gson fail the whole parse.
     */
    @SerializedName("Earnings")
    public int _Earnings = 0;	
    
    @SerializedName("Currency")
    public String _Currency = "";
    
    @SerializedName("CompType")
    public String _CompType = "";
    
    @SerializedName("Stakes")
    public String _Stakes = "";
    
    // empty constructor
    public JProgenyData(){

    }

}
