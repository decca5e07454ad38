/*
 * Stores stallion records and short lists of stallion IDs in a local SQLite database, and turns
 * rows back into Stallion objects. A shared handler is normally obtained through getInstance. The
 * SQLiteOpenHelper base opens the database on the first getWritableDatabase call and runs onCreate
 * or onUpgrade as needed. Stallions are written through getStallionContentValues and read back
 * through getStallionListFromCursor, so both must agree with the column order declared in
 * onCreate. The one-column tables, such as Favourites and Sire, hold IDs that the search-item
 * methods add and read, with the table name passed in by the caller.
 */
package com.calrara.stallionguide.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calrara.stallionguide.object.Stallion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Each query method opens the database itself and closes its cursor before returning, while the
 * database object stays open for reuse.
 */
public class DatabaseHandler extends SQLiteOpenHelper { 
	
    // Database Version
    private static final int DATABASE_VERSION = 10;
 
    // Database Name
    public static final String DATABASE_NAME = "StallionsGuide.db";
 
    // Stallions table name
    private static final String TABLE_STALLIONS = "Stallions";
    
    public final static String TAG = "DatabaseHandler";
    
    /**
     * Holds the shared handler, which is set on the first getInstance call and never cleared.
     */
    private static DatabaseHandler mInstance= null;
    
    public static DatabaseHandler getInstance(Context ctx) {
      
      // Use the application context for the shared instance
      if (mInstance == null) {
        // The application context is kept rather than the caller's, so the shared handler does not
        // hold on to an activity or other short-lived context.
        mInstance = new DatabaseHandler(ctx.getApplicationContext());
      }
      return mInstance;
    }
    
    public DatabaseHandler(Context context) { 
        // A null cursor factory gives default cursors. Raising DATABASE_VERSION above the version
        // stored on the device makes the next open call onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION); 
    } 
    
    @Override 
    public void onCreate(SQLiteDatabase db) { 
    	// Each CREATE TABLE has its own try, so one failure, such as a table that already exists,
    	// does not stop the other tables from being created. Errors are only printed.
    	try {
			String CREATE_STALLIONS_TABLE = "CREATE TABLE " + TABLE_STALLIONS + " ( " + 
				"StallionID TEXT, Stallion TEXT, Advertised TEXT, Colour TEXT, Country TEXT, Currency TEXT, FeeRange TEXT, " +
				"FeeTerms TEXT, Height TEXT, MaternalGrandSire TEXT, Price INTEGER, Sire TEXT, StudName TEXT, TimeFormRating TEXT, " +
				"TimeFormRatingRange TEXT, WinningDistance TEXT, WinningDistanceRange TEXT, YearFoaled TEXT, YearToStud TEXT," +
				"ImageURL TEXT,Favs TEXT,Dam TEXT,StartsWith TEXT,Address1 TEXT,Address2 TEXT,Address3 TEXT," +
				"Postcode TEXT,Town TEXT,County TEXT)"; 
	        // The column order here fixes the indexes read in getStallionListFromCursor and must
	        // stay in step with it.
	        db.execSQL(CREATE_STALLIONS_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		} 
        
        try {
    		// When onUpgrade calls onCreate, Favourites still exists, so this statement throws and
    		// is caught, and the table's rows are left intact.
    		String CREATE_TABLE = "CREATE TABLE Favourites ( StallionID TEXT)"; 
            db.execSQL(CREATE_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		} 
        
        try {
        	String CREATE_TABLE = "CREATE TABLE StudFarm ( StallionID TEXT)"; 
            db.execSQL(CREATE_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		} 
        
        try {
        	String CREATE_TABLE = "CREATE TABLE Sire ( StallionID TEXT)"; 
            db.execSQL(CREATE_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		} 
        
        try {
        	String CREATE_TABLE = "CREATE TABLE GrandSire ( StallionID TEXT)"; 
            db.execSQL(CREATE_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		} 
        
        try {
        	String CREATE_TABLE = "CREATE TABLE Country ( StallionID TEXT)"; 
            db.execSQL(CREATE_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		} 
        
        try {
        	String CREATE_TABLE = "CREATE TABLE YearFoaled ( StallionID TEXT)"; 
            db.execSQL(CREATE_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		} 
        
        try {
        	String CREATE_TABLE = "CREATE TABLE YearToStud ( StallionID TEXT)"; 
            db.execSQL(CREATE_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		} 
        
        try {
        	String CREATE_TABLE = "CREATE TABLE WinningDistance ( StallionID TEXT)"; 
            db.execSQL(CREATE_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		} 
        
        try {
        	String CREATE_TABLE = "CREATE TABLE FeeRange ( StallionID TEXT)"; 
            db.execSQL(CREATE_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		} 
        
        try {
    		String CREATE_TABLE = "CREATE TABLE TimeformRating ( StallionID TEXT)"; 
            db.execSQL(CREATE_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		} 
    } 
    
    /**
     * Drops every table except Favourites and rebuilds them, so stallion data and the other ID
     * lists are lost on any version change and must be loaded again.
     */
    @Override 
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
    	// Drop older tables if they exist (Favourites is kept)
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STALLIONS);
        db.execSQL("DROP TABLE IF EXISTS StudFarm");
        db.execSQL("DROP TABLE IF EXISTS Sire");
        db.execSQL("DROP TABLE IF EXISTS GrandSire");
        db.execSQL("DROP TABLE IF EXISTS Country");
        db.execSQL("DROP TABLE IF EXISTS YearFoaled");
        db.execSQL("DROP TABLE IF EXISTS YearToStud");
        db.execSQL("DROP TABLE IF EXISTS WinningDistance");
        db.execSQL("DROP TABLE IF EXISTS FeeRange");
        db.execSQL("DROP TABLE IF EXISTS TimeformRating");
 
        // Create tables again 
        onCreate(db); 
    } 
    
    /**
     * Removes all rows of the named table; the name goes straight into the statement, so it must
     * be one of the tables created in onCreate.
     */
    public int deleteTable(String table) {
    	SQLiteDatabase db = this.getWritableDatabase(); 
        int result = db.delete(table, null, null);
        return result;
    }
    /**
     * Removes every row whose StallionID equals item, so duplicates added by insertSearchItem all
     * go at once, and returns the number of rows removed.
     */
    public int deleteTableItem(String table, String item) {
    	SQLiteDatabase db = this.getWritableDatabase(); 
    	int result = db.delete(table, "StallionID = ?", new String[] { String.valueOf(item) }); 
        return result;
    }
    public int deleteStallions() {
    	SQLiteDatabase db = this.getWritableDatabase(); 
    	int result = db.delete(TABLE_STALLIONS, null, null); 
        return result;
    }
    
    /**
     * Returns the number of rows removed, which is 0 if no stallion has that ID.
     */
    public int deleteStallion(String id) {
    	SQLiteDatabase db = this.getWritableDatabase(); 
    	int result = db.delete(TABLE_STALLIONS, "StallionID = ?", new String[] { String.valueOf(id) }); 
        return result;
    }

	public ArrayList<Stallion> getStallions() { 		 
        // The ORDER BY sets the order in which rows are read, but getStallionListFromCursor sorts
        // the list again by name afterwards.
        String selectQuery = "SELECT  * FROM " + TABLE_STALLIONS + " ORDER BY \"StartsWith\" ASC";
        
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        // Gets null rather than an empty list when the table has no rows.
        ArrayList<Stallion> items = getStallionListFromCursor(cursor);
         
        cursor.close();
         
        return items;
    }
    
    // searchString is used as the WHERE clause of the query
    public ArrayList<Stallion> getStallions(String searchString) { 
    	// A null or empty search string skips the query and returns null, as does a query that
    	// matches no rows.
    	ArrayList<Stallion> list = null;
    	if(searchString != null && !searchString.equals("")) {
	        // The clause is inserted verbatim, so the caller must pass valid SQL over the column
	        // names from onCreate, for example Country = 'IRE', and quote any text values itself.
	        String selectQuery = "SELECT  * FROM " + TABLE_STALLIONS + " WHERE " + searchString + " ORDER BY \"StartsWith\" ASC";
	        Log.d(TAG, "selectQuery = " + selectQuery);
	        
	        SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, null);
	        
	        list = getStallionListFromCursor(cursor); 
	        cursor.close(); 
    	}
         
        return list;
    }
    
    /**
     * Returns the first stallion with this ID, or null when none matches.
     */
    public Stallion getStallion(String id) { 		 
        String selectQuery = "SELECT  * FROM " + TABLE_STALLIONS + " WHERE StallionID = ? ORDER BY \"StartsWith\" ASC";
        
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });
        
        ArrayList<Stallion> items = getStallionListFromCursor(cursor);
         
        cursor.close();
         
        return items == null ? null : items.get(0);
    }
    
    /**
     * Builds one Stallion per row and returns null, not an empty list, for a cursor with no rows.
     */
    private ArrayList<Stallion> getStallionListFromCursor(Cursor cursor) {
    	ArrayList<Stallion> items = null;
    	
        // looping through all rows and adding to list 
        if (cursor.moveToFirst()) { 
        	items = new ArrayList<Stallion>(); 
            do { 
            	Stallion s  = new Stallion(); 
            	// Indexes 0 to 28 follow the column order of CREATE_STALLIONS_TABLE, which holds
            	// because every stallion query uses SELECT *.
            	s._stallionID = cursor.getString(0);
            	s._stallion = cursor.getString(1);
            	s._advertised = cursor.getString(2);
            	s._colour = cursor.getString(3);
            	s._country = cursor.getString(4);
            	s._currency = cursor.getString(5);
            	s._feeRange = cursor.getString(6);
            	s._feeTerms = cursor.getString(7);
            	s._height = cursor.getString(8);
            	s._maternalGrandSire = cursor.getString(9);
            	// Price is read as text and parsed, so a stored 5000 becomes the int 5000.
            	s._price = Integer.parseInt(cursor.getString(10));
            	s._sire = cursor.getString(11);
            	s._studName = cursor.getString(12);
            	s._timeFormRating = cursor.getString(13);
            	s._timeFormRatingRange = cursor.getString(14);
            	s._winningDistance = cursor.getString(15);
            	s._winningDistanceRange = cursor.getString(16);
            	s._yearFoaled = cursor.getString(17);
            	s._yearToStud = cursor.getString(18);
            	s._imageURL = cursor.getString(19);
            	s._favs = cursor.getString(20);
            	s._dam = cursor.getString(21);
            	s._startsWith = cursor.getString(22);
            	s._address1 = cursor.getString(23);
            	s._address2 = cursor.getString(24);
            	s._address3 = cursor.getString(25);
            	s._postcode = cursor.getString(26);
            	s._town = cursor.getString(27);
            	s._county = cursor.getString(28);
 
                items.add(s); 
            } while (cursor.moveToNext()); 
        } 
        if(items != null) {
	        // Sorting uses String.compareTo, which is case-sensitive: "Bravo" sorts before "alpha"
	        // because upper-case letters come first.
	        Collections.sort(items, new Comparator<Stallion>() { 
				@Override
				public int compare(Stallion s1, Stallion s2) {
					return s1._stallion.compareTo(s2._stallion);
				}
			});
        }
        return items;
     }
    
 // insert a list of stallions 
	public void insertStallions(ArrayList<Stallion> items) { 
		// A null or empty list is ignored. Each stallion is inserted in its own call with no
		// shared transaction, and the row IDs returned are discarded.
		if(items != null && items.size() > 0) {
			for(Stallion s : items)
				insertStallion(s);
		}
	}
    
    // insert a new stallion 
 	public long insertStallion(Stallion s) {
 		// Returns the new row ID, or -1 if the insert fails.
 		SQLiteDatabase db = this.getWritableDatabase(); 
 		ContentValues values = getStallionContentValues(s);
     	  
         // Inserting Row 
         long result = db.insert(TABLE_STALLIONS, null, values); 
         Log.d(TAG, " insertStallion result = " + result);
         return result;
     } 
 	
 	/**
 	 * Rewrites every column of the rows whose StallionID matches and returns the number of rows
 	 * changed, which is 0 when the ID is not stored.
 	 */
 	public int updateStallion(Stallion stallion) {
        SQLiteDatabase db = this.getWritableDatabase(); 
        ContentValues values = getStallionContentValues(stallion);
     
      // updating row 
        int result = db.update(TABLE_STALLIONS, values, "StallionID = ?", 
                new String[] { String.valueOf(stallion._stallionID) });
        
        Log.d(TAG, " updateStallion result = " + result);
        return result;
     } 

 	/**
 	 * Maps each field to its column, and as a side effect also sets the stallion's _startsWith.
 	 */
 	private ContentValues getStallionContentValues(Stallion s) {
    	ContentValues values = new ContentValues();
		values.put("StallionID", s._stallionID);
		values.put("Stallion", s._stallion);
		values.put("Advertised", s._advertised);
		values.put("Colour", s._colour);
		values.put("Country", s._country);
		values.put("Currency", s._currency);
		values.put("FeeRange", s._feeRange);
		values.put("FeeTerms", s._feeTerms);
		values.put("Height", s._height);
		values.put("MaternalGrandSire", s._maternalGrandSire);
		values.put("Price", s._price); 
		values.put("Sire", s._sire);
		values.put("StudName", s._studName);
		values.put("TimeFormRating", s._timeFormRating);
		values.put("TimeFormRatingRange", s._timeFormRatingRange);
		values.put("WinningDistance", s._winningDistance);
		values.put("WinningDistanceRange", s._winningDistanceRange);
		values.put("YearFoaled", s._yearFoaled);
		values.put("YearToStud", s._yearToStud);
		values.put("ImageURL", s._imageURL);
		values.put("Favs", s._favs);
		values.put("Dam", s._dam);
		// StartsWith is always recomputed from the first character of the name, so "Galileo" gives
		// "G". The name must be non-null and non-empty, or substring throws.
		s._startsWith = s._stallion.substring(0,1);
		values.put("StartsWith", s._startsWith);
		
		values.put("Address1", s._address1);
		values.put("Address2", s._address2);
		values.put("Address3", s._address3);
		values.put("Postcode", s._postcode);
		values.put("Town", s._town);
		values.put("County", s._county);
		
		return values;
    }
 
 // insert a new search item into the given table 
 	public long insertSearchItem(String table, String item) { 
 		// Duplicates are not prevented, so adding the same ID twice stores two rows.
 		SQLiteDatabase db = this.getWritableDatabase(); 
 		ContentValues values = getSearchItemContentValues(item);
     	  
         // Inserting Row 
         long result = db.insert(table, null, values); 
         Log.d(TAG, " insertSearchItem into " + table + " item = " + item + " result = " + result);
         return result;
     }
 
 	/**
 	 * Stores the trimmed item, so " 123 " is saved as "123". A null item makes trim throw; the
 	 * exception is swallowed and the values stay empty.
 	 */
 	private ContentValues getSearchItemContentValues(String item) {
    	ContentValues values = new ContentValues();
    	
    	try {
    		values.put("StallionID", item.trim());
		} catch (Exception e) {
		}
		
		return values;
    }
 
 	/**
 	 * Reads every row of the named table. With sort true, IDs come back in ascending text order,
 	 * so "10" comes before "9".
 	 */
 	public ArrayList<String> getSearchItemList(Boolean sort, String table) { 		 
        String selectQuery = "SELECT  * FROM " + table;
        if(sort) selectQuery += " ORDER BY \"StallionID\" ASC";
        
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        ArrayList<String> items = getSearchItemListFromCursor(cursor);
         
        cursor.close();
         
        return items;
    }
 	
 	/**
 	 * Returns the stored ID when the table contains it and null otherwise, so it works as a
 	 * membership test, such as whether an ID is in Favourites.
 	 */
 	public String getSearchItem(String table, String id) { 		 
        String selectQuery = "SELECT  * FROM " + table + " WHERE StallionID = ? ORDER BY \"StallionID\" ASC";
        
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });
        
        ArrayList<String> items = getSearchItemListFromCursor(cursor);
         
        cursor.close();
         
        return items == null ? null : items.get(0);
    }
    
    /**
     * Returns null when there are no rows. Only column 0 is read, which is StallionID in every
     * table created in onCreate.
     */
    private ArrayList<String> getSearchItemListFromCursor(Cursor cursor) {
    	ArrayList<String> items = null;
    	
        // looping through all rows and adding to list 
        if (cursor.moveToFirst()) { 
        	items = new ArrayList<String>(); 
            do { 
            	String item = cursor.getString(0);
            	items.add(item); 
            } while (cursor.moveToNext()); 
        }
        return items;
     }
 
}
