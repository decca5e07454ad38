package com.calrara.stallionguide.object;

import com.google.gson.annotations.SerializedName;

/**
 * J3rdGenPedigree class holds information about a third generation pedigree for a Stallion
 *
 */
public class J3rdGenPedigree {

    @SerializedName("Name")
    public String _name;
    
    /**
     * Sire and Dam reuse this type, so JSON nested to any depth deserializes into it.
     */
    @SerializedName("Sire")
    public J3rdGenPedigree _sire;
    
    @SerializedName("Dam")
    public J3rdGenPedigree _dam;
    

    // empty constructor
    public J3rdGenPedigree(){

    }
    
}
