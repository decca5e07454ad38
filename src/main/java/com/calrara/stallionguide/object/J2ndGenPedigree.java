package com.calrara.stallionguide.object;

import com.google.gson.annotations.SerializedName;

/**
 * J2ndGenPedigree class holds information about a second generation pedigree for a Stallion
 *
 */
public class J2ndGenPedigree {

    @SerializedName("Name")
    public String _name;
    
    /**
     * The parents are J3rdGenPedigree, which nests itself, so depth below here is bounded only by
     * the JSON.
     */
    @SerializedName("Sire")
    public J3rdGenPedigree _sire;
    
    @SerializedName("Dam")
    public J3rdGenPedigree _dam;    


    // empty constructor
    public J2ndGenPedigree(){

    }
    
}
