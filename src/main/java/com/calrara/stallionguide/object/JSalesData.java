/*
 * Holds the counts and price figures for one sales row, with each price given in both pounds and
 * euros.
 */
package com.calrara.stallionguide.object;

import com.google.gson.annotations.SerializedName;

/**
 * JSalesData class holds information about a particular sales auction for a Stallion
 *
 */
public class JSalesData {

    /**
     * The key is lowercase "sex", unlike the capitalised keys elsewhere; Gson matching is
     * case-sensitive.
     */
    @SerializedName("sex")
    public String _sex;    

	@SerializedName("Offered")
    public int _Offered;
	
	@SerializedName("Sold")
	public int _Sold;
	
	/**
	 * Primitive floats, so a missing key leaves 0 rather than null.
	 */
	@SerializedName("AveragePounds")
	public float _AveragePounds;
	
    @SerializedName("AverageEuros")
    public float _AverageEuros;
    
	@SerializedName("MedianPounds")
    public float _MedianPounds;
	
	@SerializedName("MedianEuros")
	public float _MedianEuros;
    
	@SerializedName("HighPounds")
	public float _HighPounds;
	
	@SerializedName("HighEuros")
	public float _HighEuros;
    
    // empty constructor
    public JSalesData(){

    }

}
