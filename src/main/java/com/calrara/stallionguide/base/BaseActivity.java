/*
 * Serves as the shared base for the app's screens. On creation it binds one static preferences
 * store, loads four typefaces from assets and makes a static stallion cache, then offers helpers
 * that subclasses and other code call. Each database helper gets a DatabaseHandler, runs one
 * operation, logs any exception without rethrowing it, and closes the handler if one was obtained,
 * so the reading helpers return null on failure. Stallion inserts also fill the search lookup
 * tables with trimmed values. Network fetches go to task objects, and the empty on...Loaded and
 * progress methods are hooks that subclasses override.
 */
package com.calrara.stallionguide.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.database.DatabaseHandler;
import com.calrara.stallionguide.object.APAppDataResponse;
import com.calrara.stallionguide.object.APIStallionsResponse;
import com.calrara.stallionguide.object.JProgeny;
import com.calrara.stallionguide.object.JSales;
import com.calrara.stallionguide.object.JStallion;
import com.calrara.stallionguide.object.Stallion;
import com.calrara.stallionguide.task.GetStallionDetailsTask;
import com.calrara.stallionguide.task.GetStallionProgenyTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class BaseActivity extends FragmentActivity {

	private static final String TAG = "BaseActivity";
	/**
	 * Static, so every activity shares one reference, and each onCreate reassigns it to the same
	 * store. Until the first onCreate it is null, and every Save*Preferences method would throw
	 * NullPointerException.
	 */
	public static SharedPreferences sharedPreferences = null;
	/**
	 * Loaded again for each activity instance, from the italic, black, bold and regular asset
	 * files in that order.
	 */
	public Typeface font1;
	public Typeface font2;
	public Typeface font3;
	public Typeface font4;

	/**
	 * Keyed by String and created only while still null, so the first activity created makes the
	 * map and every later one reuses it.
	 */
	protected static HashMap<String, JStallion> cache = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (cache == null) {
			cache = new HashMap<String, JStallion>();
		}
		initProjectValues();
	}
	
	private void initProjectValues()
	{
		// The file name is fixed, so every activity reads and writes the same store.
		sharedPreferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		font1 =  Typeface.createFromAsset(getAssets(), "fonts/myriadpro_it.otf");
		font2 =  Typeface.createFromAsset(getAssets(), "fonts/myriadpro_black.otf");
		font3 =  Typeface.createFromAsset(getAssets(), "fonts/myriadpro_bold.otf");
		font4 =  Typeface.createFromAsset(getAssets(), "fonts/myriadpro_regular.otf"); 
	}
	

	/**
	 * Builds the address by plain concatenation, so url must already end with whatever separator
	 * comes before the ID: a base ending in "/stallion/" and ID "42" gives ".../stallion/42".
	 */
	public void getStallionDetailsFromServer(String url, String stallionID)
	{
		GetStallionDetailsTask task = new GetStallionDetailsTask(this, url + stallionID);
		task.getData();
	}
	
	
	/**
	 * Returns true while a network is connected or still connecting. With no active network
	 * getActiveNetworkInfo returns null and the method returns false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	
	public void onWebViewClicked()
	{
		
	}
	

	/**
	 * Same pattern as the other database helpers: if getInstance throws, db stays null and close
	 * is skipped; if the delete throws, the error is logged and close still runs.
	 */
	public void deleteTableFromDB(String table)
	{
		DatabaseHandler db = null;
		try
		{
			db = DatabaseHandler.getInstance(this);
			db.deleteTable(table);
		}
		catch (Exception e)
		{
			Log.e(TAG, "deleteStallionsFromDB Caught Exception: " + e.getMessage());
		}

		if (db != null) {
			db.close();
		}			
	}
	
	
	
	public void deleteStallionsFromDB()
	{
		DatabaseHandler db = null;
		try
		{
			db = DatabaseHandler.getInstance(this);
			db.deleteStallions();
		}
		catch (Exception e)
		{
			Log.e(TAG, "deleteStallionsFromDB Caught Exception: " + e.getMessage());
		}

		if (db != null) {
			db.close();
		}			
	}
	
	

	/**
	 * Changes the given Stallion's name fields in place before saving, so the caller sees the
	 * changed values. A null stallion does nothing. After the main insert, each non-empty stud,
	 * sire, maternal grandsire, country, year foaled and year to stud is added to its lookup table
	 * unless getSearchItem already finds it. The dam goes into no lookup table.
	 */
	public void insertStallionToDB(Stallion stallion)
	{
		DatabaseHandler db = null;
		if (stallion != null)
		{
			try
			{
				// The replacement character U+FFFD becomes an apostrophe before saving. A null sire,
				// dam or maternal grandsire is saved as it is. If the name is null, the exception
				// skips the stallion insert and every lookup insert below, and db is still null, so
				// close is skipped.
				stallion._stallion = stallion._stallion.replace("\uFFFD", "'");
				if (stallion._sire != null) stallion._sire = stallion._sire.replace("\uFFFD", "'");
				if (stallion._dam != null) stallion._dam = stallion._dam.replace("\uFFFD", "'");
				if (stallion._maternalGrandSire != null) stallion._maternalGrandSire = stallion._maternalGrandSire.replace("\uFFFD", "'");

				db = DatabaseHandler.getInstance(this);
				db.insertStallion(stallion);
				// Emptiness is tested before trimming, so a value of only spaces passes and an
				// empty string is looked up and inserted, while " Stud A " is stored as "Stud A".
				if (stallion._studName != null && !stallion._studName.equals(""))
				{
					try
					{
						if (db.getSearchItem(BaseConstants.TABLE_SEARCH_STUD_FARM, stallion._studName.trim()) == null)
						{
							db.insertSearchItem(BaseConstants.TABLE_SEARCH_STUD_FARM, stallion._studName.trim());
						}
					}
					catch (Exception e)						
					{
						// Runs only when the lookup itself failed. The insert is tried without
						// knowing whether the value exists, and a second failure is dropped so the
						// remaining lookup tables are still filled.
						try
						{
							db.insertSearchItem(BaseConstants.TABLE_SEARCH_STUD_FARM, stallion._studName.trim());
						}
						catch (Exception e1)
						{
						}
					}
				}
				if (stallion._sire != null && !stallion._sire.equals(""))
				{
					try
					{
						if (db.getSearchItem(BaseConstants.TABLE_SEARCH_SIRE, stallion._sire.trim()) == null)
						{
							db.insertSearchItem(BaseConstants.TABLE_SEARCH_SIRE, stallion._sire.trim());
						}
					}
					catch(Exception e1)
					{
						try
						{
							db.insertSearchItem(BaseConstants.TABLE_SEARCH_SIRE, stallion._sire.trim());
						}
						catch (Exception e)
						{
						}
					}
				}
				if (stallion._maternalGrandSire != null && !stallion._maternalGrandSire.equals(""))
				{
					try
					{
						if (db.getSearchItem(BaseConstants.TABLE_SEARCH_MATERNAL_GRANDSIRE, stallion._maternalGrandSire.trim()) == null)
						{
							db.insertSearchItem(BaseConstants.TABLE_SEARCH_MATERNAL_GRANDSIRE, stallion._maternalGrandSire.trim());
						}
					}
					catch (Exception e)
					{
						try
						{
							db.insertSearchItem(BaseConstants.TABLE_SEARCH_MATERNAL_GRANDSIRE, stallion._maternalGrandSire.trim());
						}
						catch (Exception e1)
						{
						}
					}
				}
				if (stallion._country != null && !stallion._country.equals(""))
				{
					try
					{
						if (db.getSearchItem(BaseConstants.TABLE_SEARCH_COUNTRY, stallion._country.trim()) == null)
						{
							db.insertSearchItem(BaseConstants.TABLE_SEARCH_COUNTRY, stallion._country.trim());
						}
					}
					catch (Exception e)
					{
						try
						{
							db.insertSearchItem(BaseConstants.TABLE_SEARCH_COUNTRY, stallion._country.trim());
						}
						catch (Exception e1)
						{
						}
					}
				}
				// Years are kept as trimmed text, so "2009 " is stored as "2009".
				if (stallion._yearFoaled != null && !stallion._yearFoaled.equals(""))
				{
					try
					{
						if (db.getSearchItem(BaseConstants.TABLE_SEARCH_YEAR_FOALED, stallion._yearFoaled.trim()) == null)
						{
							db.insertSearchItem(BaseConstants.TABLE_SEARCH_YEAR_FOALED, stallion._yearFoaled.trim());
						}
					}
					catch (Exception e)
					{
						try
						{
							db.insertSearchItem(BaseConstants.TABLE_SEARCH_YEAR_FOALED, stallion._yearFoaled.trim());
						}
						catch (Exception e1)
						{
						}
					}
				}
				if (stallion._yearToStud != null && !stallion._yearToStud.equals(""))
				{
					try {
						if (db.getSearchItem(BaseConstants.TABLE_SEARCH_YEAR_TO_STUD,
								stallion._yearToStud.trim()) == null) {
							db.insertSearchItem(BaseConstants.TABLE_SEARCH_YEAR_TO_STUD,
									stallion._yearToStud.trim());
						}
					}
					catch (Exception e)
					{
						try
						{
							db.insertSearchItem(BaseConstants.TABLE_SEARCH_YEAR_TO_STUD,
					                    stallion._yearToStud.trim());
						}
						catch (Exception e1)
						{
						}
					}
				}
			}
			catch (Exception e)
			{
				// Reached for a failure outside the per-table guards, such as a null name or a
				// failing main insert. Lookup tables not yet reached are skipped.
				Log.e(TAG, "insertStallionsToDB Caught Exception: " + e.getMessage());
			}
		}
	
		// Also reached when stallion is null; db is then still null and nothing is closed.
		if (db != null) {
			db.close();
		}			
	}

	/**
	 * Returns null, not an empty list, when getting the handler or running the query fails, so
	 * callers must check for null.
	 */
	public ArrayList<Stallion> getStallionsListFromDB()
	{
		ArrayList<Stallion> items = null;
		DatabaseHandler db = null;
		try
		{
			db = DatabaseHandler.getInstance(this);
			items = db.getStallions();
		}
		catch (Exception e)
		{
			Log.e(TAG, "getStallionsListFromDB Caught Exception: " + e.getMessage());
		}
		if (db != null) {
			db.close();
		}			
		
		return items;
	}	

	/**
	 * A null result can come from a failed query as well as from whatever getStallion returns for
	 * an unknown ID.
	 */
	public Stallion getStallion(String stallionID)
	{
		Stallion item = null;
		DatabaseHandler db = null;
		try
		{
			db = DatabaseHandler.getInstance(this);
			item = db.getStallion(stallionID);
		}
		catch (Exception e)
		{
			Log.e(TAG, "getStallion Caught Exception: " + e.getMessage());
		}
		if (db != null) {
			db.close();
		}			
		
		return item;
	}	
	
	
	/**
	 * Passes searchString straight to DatabaseHandler.getStallions. It is protected, unlike the
	 * no-argument form, so only subclasses and the package can call it.
	 */
	protected ArrayList<Stallion> getStallionsListFromDB(String searchString)
	{
		ArrayList<Stallion> items = null;
		DatabaseHandler db = null;
		try
		{
			db = DatabaseHandler.getInstance(this);
			items = db.getStallions(searchString);
		}
		catch (Exception e)
		{
			Log.e(TAG, "getStallionsListFromDB Caught Exception: " + e.getMessage());
		}
		if (db != null) {
			db.close();
		}			
		
		return items;
	}	
	
	
	
	public void updateStallionInDB(Stallion item)
	{
		DatabaseHandler db = null;
		try
		{
			db = DatabaseHandler.getInstance(this);
			db.updateStallion(item);
		}
		catch (Exception e)
		{
			Log.e(TAG, "updateStallionInDB Caught Exception: " + e.getMessage());
		}
		if (db != null) {
			db.close();
		}			
		
	}
	

	/**
	 * A null or empty list returns before any handler is obtained. The loop sits inside one try,
	 * so the first failing insert stops the rest: with items a, b, c and a failure on b, a stays
	 * saved and c is never inserted.
	 */
	public void insertTablesListItemToDB(String tableName, ArrayList<String> items)
	{
		if (items != null && items.size() > 0)
		{
			DatabaseHandler db = null;
			try
			{
				db = DatabaseHandler.getInstance(this);
				for (String item : items) {
					db.insertSearchItem(tableName, item);
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, "insertTableItemToDB Caught Exception: " + e.getMessage());
			}

			if (db != null) {
				db.close();
			}			
		}
	}
	
	
	public void insertTableItemToDB(String table, String item)
	{
		DatabaseHandler db = null;
		try
		{
			db = DatabaseHandler.getInstance(this);
			db.insertSearchItem(table, item);
		}
		catch (Exception e)
		{
			Log.e(TAG, "insertTableItemToDB Caught Exception: " + e.getMessage());
		}

		if (db != null) {
			db.close();
		}			
	}	

	
	public void deleteTableItemFromDB(String table, String item)
	{
		DatabaseHandler db = null;
		try
		{
			db = DatabaseHandler.getInstance(this);
			db.deleteTableItem(table, item);
		}
		catch (Exception e)
		{
			Log.e(TAG, "deleteStallionsFromDB Caught Exception: " + e.getMessage());
		}

		if (db != null) {
			db.close();
		}			
	}
	
	/**
	 * insertStallionToDB treats a null result from the same getSearchItem lookup as "not yet
	 * present".
	 */
	public String getTableItemFromDB(String table, String id)
	{
		String item = null;
		DatabaseHandler db = null;
		try
		{
			db = DatabaseHandler.getInstance(this);
			item = db.getSearchItem(table, id);
		}
		catch (Exception e)
		{
			Log.e(TAG, "getTableItemFromDB Caught Exception: " + e.getMessage());
		}
		if (db != null) {
			db.close();
		}			
		
		return item;
	}	

	
	public ArrayList<String> getTableItemListFromDB(Boolean sort, String tableName)
	{
		ArrayList<String> items = null;
		DatabaseHandler db = null;
		try
		{
			db = DatabaseHandler.getInstance(this);
			items = db.getSearchItemList(sort, tableName);
		}
		catch (Exception e)
		{
			Log.e(TAG, "getTableItemListFromDB Caught Exception: " + e.getMessage());
		}

		if (db != null)
		{
			db.close();
		}			
		
		return items;
	}

	
	
	/**
	 * Resets the advanced-search flag and ten per-field flags to false and ten search texts to
	 * empty. Each call commits on its own, so this runs 21 synchronous commits.
	 */
	protected void clearTempSearchFields()
	{
		SaveBooleanPreferences("searchAdvancedDisplayed", false);

		SaveBooleanPreferences("_isSearchStallion", false);
		SaveBooleanPreferences("_isSearchStudFarm", false);
		SaveBooleanPreferences("_isSearchSire", false);
		SaveBooleanPreferences("_isSearchGrandSire", false);
		SaveBooleanPreferences("_isSearchCountry", false);
		SaveBooleanPreferences("_isSearchYearFoaled", false);
		SaveBooleanPreferences("_isSearchYearToStud", false);
		SaveBooleanPreferences("_isSearchWinningDistance", false);
		SaveBooleanPreferences("_isSearchFeeRange", false);
		SaveBooleanPreferences("_isSearchTimeFormRating", false);

		SaveStringPreferences("_searchStallion", "");
		SaveStringPreferences("_searchStudFarm", "");
		SaveStringPreferences("_searchSire", "");
		SaveStringPreferences("_searchGrandSire", "");
		SaveStringPreferences("_searchCountry", "");
		SaveStringPreferences("_searchYearFoaled", "");
		SaveStringPreferences("_searchYearToStud", "");
		SaveStringPreferences("_searchWinningDistance", "");
		SaveStringPreferences("_searchFeeRange", "");
		SaveStringPreferences("_searchTimeFormRating", "");
	}
	
	
	/**
	 * Reads an asset line by line and joins the lines with no separator, so a file with lines "ab"
	 * and "cd" returns "abcd". A failure such as a missing asset is not reported; the text read so
	 * far, possibly empty, is returned. The assets come from the context argument, not from this
	 * activity.
	 */
	public String ReadFromfile(String fileName, Context context) {
	    StringBuilder ReturnString = new StringBuilder();
	    InputStream fIn = null;
	    InputStreamReader isr = null;
	    BufferedReader input = null;
	    try {
	    	fIn = context.getResources().getAssets().open(fileName);
	        isr = new InputStreamReader(fIn);
	        input = new BufferedReader(isr);
	        String line = "";
	        while ((line = input.readLine()) != null) {
	            ReturnString.append(line);
	        }
	    }  catch (Exception e) {
	        e.getMessage();
	    } finally {
            // The three closes share one try, so if one throws, the closes after it are skipped.
            try {
            	if (isr != null)
            		isr.close();
            	if (fIn != null)
            		fIn.close();	            	
            	if (input != null)
            		input.close();
            } catch (Exception e2) {
            	e2.getMessage();
            }
	    }
	    
	    return ReturnString.toString();
	}	
	
	
	
	
	/**
	 * Unlike getStallionDetailsFromServer, this passes the base url and the ID separately and
	 * hands the task the activity argument rather than this.
	 */
	protected void getStallionProgenyFromServer(BaseActivity activity, String url, String stallionID)
	{
		GetStallionProgenyTask task = new GetStallionProgenyTask(activity, url, stallionID);
		task.getData();
	}
	
	/**
	 * Each Save*Preferences method opens its own editor and commits at once, so each call is
	 * written synchronously before it returns.
	 */
	public void SaveBooleanPreferences(String key, Boolean value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public void SaveStringPreferences(String key, String value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void SaveLongPreferences(String key, long value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}	
	
	public void SaveIntPreferences(String key, int value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}	
	
	/**
	 * Stored with putFloat, so precision narrows to float: 0.1 comes back as about 0.1000000015
	 * when widened to double, and the value must be read with getFloat.
	 */
	public void SaveDoublePreferences(String key, double value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat(key, (float)value);
		editor.commit();
	}	

	public void SaveFloatPreferences(String key, float value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat(key, value);
		editor.commit();
	}	
	
	/**
	 * Empty defaults, so a subclass overrides only the callbacks it needs. On a subclass that
	 * overrides none of them, each call does nothing.
	 */
	public void onAppConfigDataLoaded(APAppDataResponse result) {
	}

	public void onStallionsDataLoaded(APIStallionsResponse result) {
	}

	public void onDataSaved(Boolean ok) {
		// to be overridden by each activity
	}
	
	public void setSaveDataToDBTaskProgressPercent(Integer percent)
	{
		// to be overridden by each activity		
	}
	
	public void onStallionsDetailsDataLoaded(JStallion details)
	{
		// to be overridden by each activity		
	}

	public void onStallionsSalesDataLoaded(JSales sales)
	{
		// to be overridden by each activity		
	}

	public void onStallionsProgenyDataLoaded(JProgeny progeny)
	{
		// to be overridden by each activity		
	}
	
    public void toastErrorMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();            
    }	
}
