package com.calrara.stallionguide.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * JProgeny class holds information about a the progeny for a Stallion
 *
 */
public class JProgeny {
	
    @SerializedName("Title")
    public String _Title;

    @SerializedName("Id")
    public String _Id;
    
    /**
     * _TwoYOTitle pairs with _TwoYOData, and _StakesTitle pairs with _StakesData.
     */
    @SerializedName("TwoYOTitle")
    public String _TwoYOTitle;

    @SerializedName("StakesTitle")
    public String _StakesTitle;

    /**
     * Both lists stay null when their key is missing, because Gson does not substitute empty
     * lists.
     */
    @SerializedName("TwoYOData")
    public ArrayList<JProgenyData> _TwoYOData;
    
    @SerializedName("StakesData")
    public ArrayList<JProgenyData> _StakesData;


    // empty constructor
    public JProgeny(){

    }
    
}
