package com.calrara.stallionguide.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.base.BaseActivity;
import com.calrara.stallionguide.base.BaseConstants;
import com.calrara.stallionguide.object.APAppDataResponse;
import com.calrara.stallionguide.object.APIStallionsResponse;
import com.calrara.stallionguide.task.GetAppDataTask;
import com.calrara.stallionguide.task.GetDataTask;
import com.calrara.stallionguide.task.SaveDataTask;
import com.calrara.stallionguide.utils.ImageLoader;

import java.util.ArrayList;

/**
 * Splash screen: shows the splash images while the app configuration and stallions data are loaded
 */
public class SplashActivity extends BaseActivity {


    public static String TAG = "SplashActivity";

    private ImageLoader imageLoader;
    private View LLDownloadArea;
    private TextView tvProgressUpdate;
    private ProgressBar horizontalProgressBar;
    private String _splashScreenURL;

    /**
     * The four flags gate startMainActivity, which runs only once the splash is done and either
     * the stallions data is done or the config timeout has fired.
     */
    private Boolean _splashDone = false;
    private Boolean _appConfigReceived = false;
    private Boolean _downloadStallionsDataTimeout = false;
    private Boolean _downloadStallionsDataDone = false;

    /** Runs the splash steps and the config timeout; they are dropped when the screen is destroyed. */
    private final Handler handler = new Handler();
    /** The version of the stallions being saved, recorded once the save has succeeded. */
    private int _savingDatabaseVersion = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Normal screens use the normal splash image in portrait. Large and xlarge screens switch
        // to the large image and landscape.
        _splashScreenURL = getString(R.string.SPLASH_SCREEN_URL_NORMAL);
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            _splashScreenURL = getString(R.string.SPLASH_SCREEN_URL_LARGE);
        }
        else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            _splashScreenURL = getString(R.string.SPLASH_SCREEN_URL_LARGE);
        }
        else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        // All gates start closed, so each callback must set its own flag before calling
        // startMainActivity.
        _splashDone = false;
        _appConfigReceived = false;
        _downloadStallionsDataDone = false;
        _downloadStallionsDataTimeout = false;


        horizontalProgressBar = (ProgressBar) findViewById(R.id.horizontalProgressBar);
        tvProgressUpdate  = (TextView) findViewById(R.id.tvProgressUpdate);
        LLDownloadArea  = findViewById(R.id.LLDownloadArea);

        // Kept hidden until downloadStallionsList needs to show download progress.
        LLDownloadArea.setVisibility(View.GONE);

        imageLoader = new ImageLoader(getBaseContext());
        // The image cache is cleared here and again when leaving for the main screen.
        imageLoader.clearCache();

        final ImageView splash1 = (ImageView) findViewById(R.id.slide_1);
        final ImageView splash2 = (ImageView) findViewById(R.id.slide_2);
        splash1.setVisibility(View.VISIBLE);
        splash2.setVisibility(View.GONE);

        final Animation myFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.splashfadebetween);
        myFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                // splash1 is made fully transparent rather than removed, so the layout does not
                // shift when splash2 appears.
                splash1.setAlpha(0);
                splash2.setVisibility(View.VISIBLE);
                // The splash counts as done 3000 ms after the fade ends. If the data is not ready
                // by then, the later data callback calls startMainActivity instead.
                handler.postDelayed(new Runnable(){
                    public void run() {
                        Log.d(TAG, "3000 delay splash1 animation finished");
                        _splashDone = true;
                        startMainActivity();
                    }

                }, 3000L);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
            @Override
            public void onAnimationStart(Animation arg0) {
                // The second image starts loading when the fade begins, so it has the fade's
                // duration to arrive before splash2 is shown.
                imageLoader.DisplayImage(_splashScreenURL, splash2, BaseConstants.IMAGE_SIZE_MEDIUM);
            }
        });



        // The first image is held for 1500 ms before the fade, so the splash lasts 1500 ms + fade
        // duration + 3000 ms.
        handler.postDelayed(new Runnable(){
            public void run() {
                Log.d(TAG, "1500 delay to start 1st animation");
                splash1.startAnimation(myFadeOutAnimation);
            }
        }, 1500L);

        // The config download runs in parallel with the splash animation.
        downloadAppConfigData();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        // Leaving the splash, by Back or for the main screen, cancels the splash steps and the
        // timeout still waiting, so neither starts the main screen afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    private void downloadAppConfigData(){
        Log.d(TAG, "downloadAppConfigData");
        GetAppDataTask task = new GetAppDataTask(this, getString(R.string.APP_DATA_URL));
        task.getData();

        //timeout waiting for the app configuration response
        handler.postDelayed(new Runnable(){
            public void run() {
                Log.d(TAG, "15000 delay no response to downloadAppConfigData");
                // The timeout counts only while no config response, good or failed, has come
                // back. After one has, the stallions download alone opens the gate.
                if(!_appConfigReceived) {
                    _downloadStallionsDataTimeout = true;
                    startMainActivity();
                }
            }

        }, 15000L);
    }


    /**
     * On response to the app configuration data, set info/help text, image URL and fee year,
     * check update to local stallions DB
     */
    @Override
    public void onAppConfigDataLoaded(APAppDataResponse response) {
        // 0 means no stallions database has been saved yet.
        int currentDatabaseNumber = sharedPreferences.getInt("DATABASE_VERSION", 0);
        _appConfigReceived = true;
        if(response != null){
            Log.d(TAG, "onAppConfigDataLoaded");
            // Null or empty fields keep the previously saved value.
            if(response._infoText != null && !response._infoText.equals(""))
                SaveStringPreferences("INFO_TEXT", response._infoText);
            if(response._helpText != null && !response._helpText.equals(""))
                SaveStringPreferences("HELP_TEXT", response._helpText);
            if(response._imageURL != null && !response._imageURL.equals(""))
                SaveStringPreferences("IMAGE_URL", response._imageURL + "##STALLION_NAME##.jpg");
            if(response._feeYear != null && !response._feeYear.equals(""))
                SaveStringPreferences("FEE_YEAR", response._feeYear);


            // A full download is forced when there is no version or the local list is empty,
            // whatever the server version.
            if (currentDatabaseNumber == 0 || getStallionsListFromDB() == null || getStallionsListFromDB().size() == 0) {
                downloadStallionsList();
            } else if (currentDatabaseNumber < response._databaseVersion) {
                showUpdateDatabaseMessage();
            } else {
                _downloadStallionsDataDone = true;
                startMainActivity();
            }
        }
        else{
            // If the config failed or came back null, the stallions list is still downloaded.
            downloadStallionsList();
        }
    }



    /**
     * Show message asking if update to the Stallions database is needed
     */
    private void showUpdateDatabaseMessage(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Updated Stallion data available");
        builder.setMessage("Would you like to udate the stallions data?");
        // The dialog cannot be dismissed, so one of the two buttons always continues the start-up
        // flow.
        builder.setCancelable(false);

        builder.setPositiveButton(
                getString(R.string.CONFIRM_BUTTON), getPositiveButtonListener());

        builder.setNegativeButton(
                getString(R.string.CANCEL_BUTTON), getNegativeButtonListener());

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Event listener for Yes to update database
     * @return OnClickListener
     */
    private DialogInterface.OnClickListener getPositiveButtonListener() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                downloadStallionsList();
            }
        };
    }

    /**
     * Event listener for No to update database
     * @return OnClickListener
     */
    private DialogInterface.OnClickListener getNegativeButtonListener() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Declining keeps the existing local data and lets the app proceed.
                _downloadStallionsDataDone = true;
                startMainActivity();
            }
        };
    }


    /**
     * Download Stallions data via AsyncTask
     */
    private void downloadStallionsList(){
        LLDownloadArea.setVisibility(View.VISIBLE);
        GetDataTask task = new GetDataTask(this, getString(R.string.STALLIONS_URL));
        task.getData();
    }


    /**
     * Trigger save of stallions data to the local DB via AsyncTask
     */
    @Override
    public void onStallionsDataLoaded(APIStallionsResponse response) {
        if(response != null){
            // The version is saved only when positive, so 0 keeps meaning "no database". It is
            // saved in onDataSaved, once the save task has succeeded.
            _savingDatabaseVersion = response._databaseVersion;
            if(response._infoText != null && !response._infoText.equals(""))
                SaveStringPreferences("INFO_TEXT", response._infoText);
            if(response._helpText != null && !response._helpText.equals(""))
                SaveStringPreferences("HELP_TEXT", response._helpText);
            // Tables are cleared only when the new list has entries. A null or empty list leaves
            // the existing data in place.
            if(response._stallions != null && response._stallions.size() > 0){
                // Lookup tables are emptied before the new stallions are saved. WinningDistance,
                // FeeRange and TimeformRating are refilled in onDataSaved.
                deleteTableFromDB("StudFarm");
                deleteTableFromDB("Country");
                deleteTableFromDB("YearFoaled");
                deleteTableFromDB("YearToStud");
                deleteTableFromDB("FeeRange");
                deleteTableFromDB("GrandSire");
                deleteTableFromDB("Sire");
                deleteTableFromDB("TimeformRating");
                deleteTableFromDB("WinningDistance");

                SaveDataTask task = new SaveDataTask(this, response._stallions);
                task.saveData();
            }
            else {
                _downloadStallionsDataDone = true;
                startMainActivity();
            }
        }
        else {
            _downloadStallionsDataDone = true;
            startMainActivity();
        }
    }

    /**
     * Update the progress bar based on the percentage completed
     */
    @Override
    public void setSaveDataToDBTaskProgressPercent(Integer progress) {
        // progress is used as a 0-100 percentage for both the text and the bar.
        tvProgressUpdate.setText("Updating, please wait (" + Integer.toString(progress) + "% completed) ...");
        horizontalProgressBar.setProgress(progress);
    }

    /**
     * On completion saving the stallions data to the local DB, also set the static ref table data
     */
    @Override
    public void onDataSaved(Boolean result) {
        // This runs whatever the result value is, so the fixed tables are rebuilt and the main
        // screen is started even after a failed save. Only a saved list records its version, so
        // a failed one is downloaded again at the next start.
        if(result && _savingDatabaseVersion > 0)
            SaveIntPreferences("DATABASE_VERSION", _savingDatabaseVersion);
        horizontalProgressBar.setProgress(100);

        ArrayList<String> items = new ArrayList<String>();
        items.add("Sprinter - 5-6.5f");
        items.add("Miler - 7-8f");
        items.add("Intermediate - 9-10f");
        items.add("Middle Distance - 12f");
        items.add("Extended - 12f plus");
        // Each fixed table is cleared before inserting, so it holds only the entries listed here.
        deleteTableFromDB("WinningDistance");
        insertTablesListItemToDB("WinningDistance", items);

        items.clear();
        items.add("£0-£1000");
        items.add("£1001-£2000");
        items.add("£2001-£4000");
        items.add("£4001-£6000");
        items.add("£6001-£8000");
        items.add("£8001-£10000");
        items.add("£10001-£15000");
        items.add("£15001-£20000");
        items.add("£20001-£30000");
        items.add("Over £30000");
        deleteTableFromDB("FeeRange");
        insertTablesListItemToDB("FeeRange", items);

        items.clear();
        items.add("Unrated or under 100");
        items.add("100-109");
        items.add("110-115");
        items.add("116-120");
        items.add("121-125");
        items.add("126-130");
        items.add("Over 130");
        deleteTableFromDB("TimeformRating");
        insertTablesListItemToDB("TimeformRating", items);

        _downloadStallionsDataDone = true;
        startMainActivity();
    }




    /**
     * Start the main activity only when the splash animation is finished and the stallions data
     * is done or the app configuration download timed out
     */
    private void startMainActivity(){
        // This is called from several callbacks and does nothing until both conditions hold.
        if(_splashDone && (_downloadStallionsDataDone || _downloadStallionsDataTimeout)) {
            Log.d(TAG, "startMainActivity");

            clearTempSearchFields();

            Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
            SplashActivity.this.startActivity(mainIntent);
            SplashActivity.this.overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);

            SplashActivity.this.finish();

            // Runs after finish() has been requested, while this instance still holds the loader.
            imageLoader.clearCache();
            System.gc();
        }
    }

}
