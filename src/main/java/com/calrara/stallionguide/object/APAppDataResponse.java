/*
 * Holds app-wide data that Gson fills from a JSON object, one public field per key named in its
 * @SerializedName.
 */
package com.calrara.stallionguide.object;

import com.google.gson.annotations.SerializedName;

public class APAppDataResponse {

	/**
	 * The key is spelled "DataBaseVersion"; Gson matches keys by case, so a "DatabaseVersion" key
	 * would leave this at 0.
	 */
	@SerializedName("DataBaseVersion")
	public int _databaseVersion;
	
	@SerializedName("FeeYear")
	public String _feeYear;
	
	@SerializedName("HelpText")
	public String _helpText;
	
	@SerializedName("InfoText")
	public String _infoText;
	
	@SerializedName("ImgUrl")
	public String _imageURL;

	
	// Default Constructor
	public APAppDataResponse() {		
	}
	
}
