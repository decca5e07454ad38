package com.calrara.stallionguide.object;

import com.google.gson.annotations.SerializedName;

/**
 * J4thGenPedigree class holds information about a fourth generation pedigree for a Stallion
 *
 */
public class J4thGenPedigree {

    /**
     * This is a leaf that holds only a name, with no Sire or Dam.
     */
    @SerializedName("Name")
    public String _name;
    
    // empty constructor
    public J4thGenPedigree(){

    }
    
}
