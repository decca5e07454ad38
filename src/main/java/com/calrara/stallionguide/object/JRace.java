/*
 * Receives one race record; all four fields are strings, so dates and grades arrive unparsed and
 * missing keys leave null.
 */
package com.calrara.stallionguide.object;

import com.google.gson.annotations.SerializedName;

public class JRace {

    @SerializedName("RaceCourse")
    public String _RaceCourse;

    @SerializedName("RaceDate")
    public String _RaceDate;

    @SerializedName("RaceType")
    public String _RaceType;

    @SerializedName("RaceGrade")
    public String _RaceGrade;


    // empty constructor
    public JRace(){

    }

}
