package com.calrara.stallionguide.object;

import com.google.gson.annotations.SerializedName;

/**
 * JHorse class holds information about a generic horse
 *
 */
public class JHorse {

    @SerializedName("Name")
    public String _name;
    
    /**
     * The parents are JHorse too, so a tree of any depth fits this type.
     */
    @SerializedName("Sire")
    public JHorse _sire;
    
    @SerializedName("Dam")
    public JHorse _dam;
    

    // empty constructor
    public JHorse(){

    }
    
}
