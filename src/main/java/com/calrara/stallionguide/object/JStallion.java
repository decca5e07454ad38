/*
 * Gathers a stallion's detail sections, each a nested object that Gson builds from the key named
 * beside it; toString writes the whole tree back out as JSON.
 */
package com.calrara.stallionguide.object;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * JStallion class holds information about the Stallion
 *
 */
public class JStallion {

    @SerializedName("StallionID")
    public String _id;
    
    @SerializedName("VideoURL")
    public String _videoURL;
    
    @SerializedName("Studfarm")
    public JStudfarm _studfarm;
    
    @SerializedName("Pedigree")
    public JPedigree _pedigree;
    
    @SerializedName("Progeny")
    public JProgeny _progeny;   

    @SerializedName("Sales")
    public JSales _sales;   
        
    // empty constructor
    public JStallion(){

    }
    
    @Override
    public String toString() {
    	// Stays "" if serialization throws, so toString returns an empty string instead of passing
    	// the error on.
    	String json = "";
    	try {
    		Gson gson = new Gson();
        	json = gson.toJson(this);    		
    	} catch (Exception ex) {
    		// do nothing
    	}    	
    	return json;
    }

}
