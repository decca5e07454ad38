/*
 * Fills a pedigree chart of 30 name cells for one stallion. onCreate reads a stallion ID and a
 * JSON details string from the intent and wires the back button. onResume looks the stallion up,
 * parses the JSON with Gson into jstallion, sets the title and a colour, year and height line,
 * then copies the _pedigree fields into the cells. Cell IDs and field names share a code that
 * gains one letter, S or D, per generation, giving 2, 4, 8 and 16 cells across four generations.
 * Missing stallion, JSON or pedigree data shows a toast and finishes the screen.
 */
package com.calrara.stallionguide.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.base.BaseActivity;
import com.calrara.stallionguide.object.JStallion;
import com.calrara.stallionguide.object.Stallion;
import com.google.gson.Gson;

public class PedigreeActivity extends BaseActivity
{
    public static String TAG = "PedigreeActivity";

    /**
     * Keeps "", and the JSON field keeps null, when the intent has no extras; onResume then takes
     * its toast-and-finish branch.
     */
    String stallionID = "";
    Stallion stallion = null;
    String jsonStallionDetails = null;
    JStallion jstallion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedigree);
        // getExtras() returns null for an intent without extras. The NullPointerException is
        // swallowed here, and the null check in onResume handles the missing data later.
        try {
            stallionID = getIntent().getExtras().getString("STALLION_ID");
            jsonStallionDetails = getIntent().getExtras().getString("STALLION_DETAILS_JSON");
        } catch (Exception e) {
            //do nothing
        }

        // btn_back must exist in activity_pedigree; otherwise findViewById returns null and this
        // line throws during onCreate.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PedigreeActivity.this.finish();
            }
        });
    }

    /**
     * Runs on every resume, so the lookup, parse and view filling repeat each time the screen
     * returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        stallion = getStallion(this.stallionID);

        if (stallion != null && jsonStallionDetails != null) {
            Gson gson = new Gson();
            // Gson returns null for an empty JSON string, which the check below treats as missing
            // data.
            jstallion = gson.fromJson(jsonStallionDetails, JStallion.class);
            if (jstallion != null && jstallion._pedigree != null) {
                TextView tvStallion = (TextView) findViewById(R.id.tvTitle);
                tvStallion.setText(stallion._stallion);
                tvStallion.setTypeface(font2);

                TextView tvPedigree = (TextView) findViewById(R.id.tvPedigree);
                // Adds "hh" to a bare height, so "16.2" becomes "16.2hh". Values that already
                // contain "m" or "hh" are left alone, so running this again on the same object
                // does not append twice. The change is written into the stallion object itself.
                if (stallion._height != null && !stallion._height.contains("m") && !stallion._height.contains("hh")) {
                    stallion._height += "hh";
                }
                // Produces text such as "Bay, 2005,16.2hh". The second separator has no space, and
                // a null field prints as "null".
                tvPedigree.setText(stallion._colour + ", " + stallion._yearFoaled + "," + stallion._height);
                tvPedigree.setTypeface(font1);

                TextView tv1S = (TextView) findViewById(R.id.tv1S);
                TextView tv1D = (TextView) findViewById(R.id.tv1D);

                // Each generation has its own try. An exception in one block, such as a null
                // TextView from a layout lacking that ID, skips only the rest of that block, and
                // the other generations are still filled.
                try {
                    // TextView.setText shows null as empty text, so a missing ancestor name leaves
                    // a blank cell rather than reaching the catch.
                    tv1S.setText(jstallion._pedigree.S);
                    tv1D.setText(jstallion._pedigree.D);
                    tv1S.setTypeface(font2);
                    tv1D.setTypeface(font2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TextView tv2SS = (TextView) findViewById(R.id.tv2SS);
                TextView tv2SD = (TextView) findViewById(R.id.tv2SD);
                TextView tv2DS = (TextView) findViewById(R.id.tv2DS);
                TextView tv2DD = (TextView) findViewById(R.id.tv2DD);

                try {
                    tv2SS.setText(jstallion._pedigree.SS);
                    tv2SD.setText(jstallion._pedigree.SD);
                    tv2DS.setText(jstallion._pedigree.DS);
                    tv2DD.setText(jstallion._pedigree.DD);
                    // Generations two to four use font4; the first generation shares font2 with
                    // the title.
                    tv2SS.setTypeface(font4);
                    tv2SD.setTypeface(font4);
                    tv2DS.setTypeface(font4);
                    tv2DD.setTypeface(font4);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TextView tv3SSS = (TextView) findViewById(R.id.tv3SSS);
                TextView tv3SSD = (TextView) findViewById(R.id.tv3SSD);
                TextView tv3SDS = (TextView) findViewById(R.id.tv3SDS);
                TextView tv3SDD = (TextView) findViewById(R.id.tv3SDD);
                TextView tv3DSS = (TextView) findViewById(R.id.tv3DSS);
                TextView tv3DSD = (TextView) findViewById(R.id.tv3DSD);
                TextView tv3DDS = (TextView) findViewById(R.id.tv3DDS);
                TextView tv3DDD = (TextView) findViewById(R.id.tv3DDD);

                try {

                    tv3SSS.setText(jstallion._pedigree.SSS);
                    tv3SSD.setText(jstallion._pedigree.SSD);
                    tv3SDS.setText(jstallion._pedigree.SDS);
                    tv3SDD.setText(jstallion._pedigree.SDD);
                    tv3DSS.setText(jstallion._pedigree.DSS);
                    tv3DSD.setText(jstallion._pedigree.DSD);
                    tv3DDS.setText(jstallion._pedigree.DDS);
                    tv3DDD.setText(jstallion._pedigree.DDD);
                    tv3SSS.setTypeface(font4);
                    tv3SSD.setTypeface(font4);
                    tv3SDS.setTypeface(font4);
                    tv3SDD.setTypeface(font4);
                    tv3DSS.setTypeface(font4);
                    tv3DSD.setTypeface(font4);
                    tv3DDS.setTypeface(font4);
                    tv3DDD.setTypeface(font4);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Sixteen cells, grouped in fours by the first two letters of their code.
                TextView tv4SSSS = (TextView) findViewById(R.id.tv4SSSS);
                TextView tv4SSSD = (TextView) findViewById(R.id.tv4SSSD);
                TextView tv4SSDS = (TextView) findViewById(R.id.tv4SSDS);
                TextView tv4SSDD = (TextView) findViewById(R.id.tv4SSDD);

                TextView tv4SDSS = (TextView) findViewById(R.id.tv4SDSS);
                TextView tv4SDSD = (TextView) findViewById(R.id.tv4SDSD);
                TextView tv4SDDS = (TextView) findViewById(R.id.tv4SDDS);
                TextView tv4SDDD = (TextView) findViewById(R.id.tv4SDDD);

                TextView tv4DSSS = (TextView) findViewById(R.id.tv4DSSS);
                TextView tv4DSSD = (TextView) findViewById(R.id.tv4DSSD);
                TextView tv4DSDS = (TextView) findViewById(R.id.tv4DSDS);
                TextView tv4DSDD = (TextView) findViewById(R.id.tv4DSDD);

                TextView tv4DDSS = (TextView) findViewById(R.id.tv4DDSS);
                TextView tv4DDSD = (TextView) findViewById(R.id.tv4DDSD);
                TextView tv4DDDS = (TextView) findViewById(R.id.tv4DDDS);
                TextView tv4DDDD = (TextView) findViewById(R.id.tv4DDDD);

                try {
                    tv4SSSS.setText(jstallion._pedigree.SSSS);
                    tv4SSSD.setText(jstallion._pedigree.SSSD);
                    tv4SSDS.setText(jstallion._pedigree.SSDS);
                    tv4SSDD.setText(jstallion._pedigree.SSDD);

                    tv4SDSS.setText(jstallion._pedigree.SDSS);
                    tv4SDSD.setText(jstallion._pedigree.SDSD);
                    tv4SDDS.setText(jstallion._pedigree.SDDS);
                    tv4SDDD.setText(jstallion._pedigree.SDDD);

                    tv4DSSS.setText(jstallion._pedigree.DSSS);
                    tv4DSSD.setText(jstallion._pedigree.DSSD);
                    tv4DSDS.setText(jstallion._pedigree.DSDS);
                    tv4DSDD.setText(jstallion._pedigree.DSDD);

                    tv4DDSS.setText(jstallion._pedigree.DDSS);
                    tv4DDSD.setText(jstallion._pedigree.DDSD);
                    tv4DDDS.setText(jstallion._pedigree.DDDS);
                    tv4DDDD.setText(jstallion._pedigree.DDDD);

                    tv4SSSS.setTypeface(font4);
                    tv4SSSD.setTypeface(font4);
                    tv4SSDS.setTypeface(font4);
                    tv4SSDD.setTypeface(font4);
                    tv4SDSS.setTypeface(font4);
                    tv4SDSD.setTypeface(font4);
                    tv4SDDS.setTypeface(font4);
                    tv4SDDD.setTypeface(font4);
                    tv4DSSS.setTypeface(font4);
                    tv4DSSD.setTypeface(font4);
                    tv4DSDS.setTypeface(font4);
                    tv4DSDD.setTypeface(font4);
                    tv4DDSS.setTypeface(font4);
                    tv4DDSD.setTypeface(font4);
                    tv4DDDS.setTypeface(font4);
                    tv4DDDD.setTypeface(font4);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                toastErrorMessage(getString(R.string.data_not_available_pedigree));
                this.finish();
            }
        } else {
            toastErrorMessage(getString(R.string.data_not_available_pedigree));
            this.finish();
        }
    }

}
