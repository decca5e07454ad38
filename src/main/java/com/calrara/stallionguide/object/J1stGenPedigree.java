package com.calrara.stallionguide.object;

import com.google.gson.annotations.SerializedName;

/**
 * J1stGenPedigree class holds information about a first generation pedigree for a Stallion
 *
 */
public class J1stGenPedigree {

    @SerializedName("Name")
    public String _name;
    
    /**
     * The parents are J2ndGenPedigree, whose own parents are J3rdGenPedigree, and either may be
     * null when absent.
     */
    @SerializedName("Sire")
    public J2ndGenPedigree _sire;
    
    @SerializedName("Dam")
    public J2ndGenPedigree _dam;
    

    // empty constructor
    public J1stGenPedigree(){

    }
    
}
