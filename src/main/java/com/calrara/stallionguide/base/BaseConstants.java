/*
 * Holds the constants shared across the app: date patterns in java.text.SimpleDateFormat letter
 * syntax, image sizes, a network timeout, button selector codes, lookup table names and record
 * field keys. BaseActivity.insertStallionToDB passes six of the TABLE_SEARCH names to
 * DatabaseHandler as the lookup tables it fills from each stallion, and it reads preference values
 * with no further processing.
 */
package com.calrara.stallionguide.base;

public class BaseConstants {
	
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * Same pattern as DATE_FORMAT_RACE_DATE, so both print a date identically.
	 */
	public static final String DATE_FORMAT_CONTENT = "dd/MM/yyyy";
	public static final String DATE_FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";			// "2014-04-23 12:43:56"	
    
	public static final String DATE_FORMAT_NEWS = "dd/MM/yy";
    public static final String DATE_FORMAT_NEWS_ARTICLE = "dd MMMM yyyy";
    public static final String DATE_FORMAT_HEADING = "dd MMM yyyy";
    /**
     * EEEE gives the full weekday name and MMM the short month name, both in the formatter's
     * locale.
     */
    public static final String DATE_FORMAT_RESULTS = "EEEE MMM dd";
    public static final String DATE_FORMAT_MEETING_LIST = "EEEE dd MMM yyyy";
    public static final String DATE_FORMAT_COURSE_LIST = "EEEE, dd MMMM yyyy";
    public static final String DATE_FORMAT_RACE_DATE = "dd/MM/yyyy";
    public static final String DATE_FORMAT_RACE_TIME = "HH:mm";
    
    
	public static final int IMAGE_SIZE_SMALL = 70;																		
	public static final int IMAGE_SIZE_MEDIUM = 480;																		
	public static final int IMAGE_SIZE_LARGE = 960;
  
	/**
	 * 40000 milliseconds is 40 seconds.
	 */
	public static final int NETWORK_TIMEOUT_MILLIS = 40000;

	public static final float MINIMUM_TO_SWIPE_FINGER = 150;		

	public static final String CONTENT_TYPE = "utf-8";
	public static final String MIME_TYPE = "text/html";
	
	/**
	 * Four distinct consecutive codes, 100 to 103, so a handler can tell the buttons apart by
	 * value alone.
	 */
	public static final int BTN_SELECTOR_SEARCH = 100;			
	public static final int BTN_SELECTOR_INFO = 101;	
	public static final int BTN_SELECTOR_HELP = 102;
	public static final int BTN_SELECTOR_FAVOURITES = 103;
	

	/**
	 * Several values match KEY_ values: TABLE_SEARCH_SIRE and KEY_Sire are both "Sire", and the
	 * country, year foaled, year to stud and fee range pairs also match, so the same text serves
	 * as both a table name and a key.
	 */
	public static final String TABLE_SEARCH_STUD_FARM = "StudFarm";
	public static final String TABLE_SEARCH_SIRE = "Sire";
	public static final String TABLE_SEARCH_MATERNAL_GRANDSIRE = "GrandSire";
	public static final String TABLE_SEARCH_COUNTRY = "Country";
	public static final String TABLE_SEARCH_YEAR_FOALED = "YearFoaled";
	public static final String TABLE_SEARCH_YEAR_TO_STUD = "YearToStud";
	public static final String TABLE_SEARCH_WINNINGS_DISTANCE = "WinningDistance";
	public static final String TABLE_SEARCH_FEE_RANGE = "FeeRange";
	public static final String TABLE_SEARCH_TIMEFORM_RATING = "TimeformRating";
	public static final String TABLE_FAVS = "Favourites";

	/**
	 * The member names mix their case (KEY_DAM, KEY_Sire), but every value is capitalised, so use
	 * the constant rather than retyping the text.
	 */
	public static final String KEY_ID = "StallionID";
	public static final String KEY_STARTS_WITH = "StartsWith";
	public static final String KEY_Stallion = "Stallion";
	public static final String KEY_Sire = "Sire";
	public static final String KEY_DAM = "Dam";
	public static final String KEY_MaternalGrandSire = "MaternalGrandSire";
	public static final String KEY_imageURL = "ImageURL";
	public static final String KEY_StudName = "StudName";
	public static final String KEY_TOWN = "Town";
	public static final String KEY_COUNTY = "County";
	public static final String KEY_POSTCODE = "Postcode";
	public static final String KEY_Country = "Country";
	public static final String KEY_Height = "Height";
	public static final String KEY_Colour = "Colour";
	public static final String KEY_Currency = "Currency";
	public static final String KEY_Price = "Price";
	public static final String KEY_Advertised = "Advertised";
	public static final String KEY_WinningDistance = "WinningDistance";
	public static final String KEY_FeeRange = "FeeRange";
	public static final String KEY_TimeFormRating = "TimeFormRating";
	public static final String KEY_FeeTerms = "FeeTerms";
	public static final String KEY_YearFoaled = "YearFoaled";
	public static final String KEY_YearToStud = "YearToStud";
	public static final String KEY_WinningDistanceRange = "WinningDistanceRange";
	public static final String KEY_TimeFormRatingRange = "TimeFormRatingRange";
	public static final String KEY_ADDRESS1 = "Address1";
	public static final String KEY_ADDRESS2 = "Address2";
	public static final String KEY_ADDRESS3 = "Address3";
	
	public static final String KEY_FAVS = "Favs"; 

}
