/*
 * Receives the stallion list response: a version number, two text fields and the list of Stallion
 * summaries Gson builds from the "Stallions" array.
 */
package com.calrara.stallionguide.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class APIStallionsResponse {

	/**
	 * The key is "DatabaseVersion", unlike "DataBaseVersion" in APAppDataResponse; a missing key
	 * leaves 0.
	 */
	@SerializedName("DatabaseVersion")
	public int _databaseVersion;
	
	@SerializedName("HelpText")
	public String _helpText;
	
	@SerializedName("InfoText")
	public String _infoText;
	
	@SerializedName("Stallions")
	public ArrayList<Stallion> _stallions;

	
	// Default Constructor
	public APIStallionsResponse() {		
	}
	
}
