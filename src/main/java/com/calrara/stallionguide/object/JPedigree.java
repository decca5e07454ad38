/*
 * Holds a pedigree as thirty flat String fields instead of the nested J1stGenPedigree chain, and
 * Gson fills each field from the JSON key of the same name. The keys are every string of the
 * letters S and D from one to four letters long, so each length has twice as many fields as the
 * one before.
 */
package com.calrara.stallionguide.object;

import com.google.gson.annotations.SerializedName;

/**
 * JPedigree class holds information about a pedigree for a Stallion
 *
 */
public class JPedigree {

    @SerializedName("S")
    public String S;
    @SerializedName("D")
    public String D;

    /**
     * Two-letter keys, 4 fields; each one is a one-letter key followed by S or D.
     */
    @SerializedName("SS")
    public String SS;
    @SerializedName("SD")
    public String SD;
    @SerializedName("DS")
    public String DS;
    @SerializedName("DD")
    public String DD;

    /**
     * Three-letter keys, 8 fields, built the same way: SD followed by S gives SDS.
     */
    @SerializedName("SSS")
    public String SSS;
    @SerializedName("SSD")
    public String SSD;
    @SerializedName("SDS")
    public String SDS;
    @SerializedName("SDD")
    public String SDD;
    @SerializedName("DSS")
    public String DSS;
    @SerializedName("DSD")
    public String DSD;
    @SerializedName("DDS")
    public String DDS;
    @SerializedName("DDD")
    public String DDD;

    /**
     * Four-letter keys, 16 fields; a key absent from the JSON leaves its field null.
     */
    @SerializedName("SSSS")
    public String SSSS;
    @SerializedName("SSSD")
    public String SSSD;
    @SerializedName("SSDS")
    public String SSDS;
    @SerializedName("SSDD")
    public String SSDD;
    @SerializedName("SDSS")
    public String SDSS;
    @SerializedName("SDSD")
    public String SDSD;
    @SerializedName("SDDS")
    public String SDDS;
    @SerializedName("SDDD")
    public String SDDD;
    @SerializedName("DSSS")
    public String DSSS;
    @SerializedName("DSSD")
    public String DSSD;
    @SerializedName("DSDS")
    public String DSDS;
    @SerializedName("DSDD")
    public String DSDD;
    @SerializedName("DDSS")
    public String DDSS;
    @SerializedName("DDSD")
    public String DDSD;
    @SerializedName("DDDS")
    public String DDDS;
    @SerializedName("DDDD")
    public String DDDD;
    
    // empty constructor
    public JPedigree(){

    }
    
}
