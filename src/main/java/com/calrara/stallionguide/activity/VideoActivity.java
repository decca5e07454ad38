/*
 * Shows the video screen for one stallion, whose ID and JSON details come from the launching
 * intent. onCreate reads both extras and wires the back button. onResume looks the stallion up
 * with getStallion and parses the JSON with Gson, then closes the screen with an error toast when
 * the stallion is not found, the JSON is absent, or the parsed video URL is missing or blank.
 */
package com.calrara.stallionguide.activity;

import android.os.Bundle;
import android.view.View;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.base.BaseActivity;
import com.calrara.stallionguide.object.JStallion;
import com.calrara.stallionguide.object.Stallion;
import com.google.gson.Gson;

/**
 * Video screen for a selected stallion; closes when no video is available
 */
public class VideoActivity extends BaseActivity {

    public static String TAG = "VideoActivity";

    String stallionID = "";
    Stallion stallion = null;
    JStallion jstallion;
    String jsonStallionDetails = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);

        // With no extras bundle the call throws and is ignored, leaving stallionID empty and the
        // JSON null, so onResume closes the screen.
        try{
            stallionID = getIntent().getExtras().getString("STALLION_ID");
            jsonStallionDetails = getIntent().getExtras().getString("STALLION_DETAILS_JSON");
        }catch(Exception e){}




        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VideoActivity.this.finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so the lookup and parse repeat each time the screen returns.
        stallion = getStallion(stallionID);
        if(stallion != null && jsonStallionDetails != null){
            Gson gson = new Gson();
            jstallion = gson.fromJson(jsonStallionDetails,JStallion.class);
            // A whitespace-only URL counts as absent, since " " trims to "".
            if(jstallion == null || jstallion._videoURL == null || jstallion._videoURL.trim().equals(""))
            {
                toastErrorMessage(getString(R.string.data_not_available_video));
                finish();
            }
        }
        else{
            toastErrorMessage(getString(R.string.data_not_available_video));
            finish();
        }
    }
}
