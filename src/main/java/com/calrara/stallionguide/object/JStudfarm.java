/*
 * Holds a stud farm's contact details, postal address and coordinates as Gson maps them from JSON.
 */
package com.calrara.stallionguide.object;

import com.google.gson.annotations.SerializedName;

/**
 * JStudfarm class holds information about the studfarm for a Stallion
 *
 */
public class JStudfarm {

	/**
	 * Contact values are kept as plain strings with no format checks.
	 */
	@SerializedName("Tel")
	public String _Tel;
	
	@SerializedName("Fax")
	public String _Fax;

	@SerializedName("Email")
	public String _Email;
	
	@SerializedName("Website")
	public String _Website;
	
	@SerializedName("Address1")
	public String _Address1;
	
	@SerializedName("Address2")
	public String _Address2;
	
	@SerializedName("Address3")
	public String _Address3;
	
	@SerializedName("County")
	public String _County;
	
	@SerializedName("Postcode")
	public String _Postcode;
	
	@SerializedName("Country")
	public String _Country;
	
    /**
     * Boxed Double, so a missing key leaves null rather than 0.0; unboxing it into a double would
     * throw NullPointerException.
     */
    @SerializedName("Latitude")
    public Double _latitude;
    
    @SerializedName("Longitude")
    public Double _longitude;

    
    // empty constructor
    public JStudfarm(){

    }
    
}
