/*
 * Shows a stallion's progeny race results as either a two-year-old list or a stakes list, read
 * from a JSON string passed in the launching intent. onResume parses that JSON with Gson into
 * jstallion and calls updateDisplay, which shows either the two choice buttons or, through
 * showData, the chosen list. showData groups the list by year in setYearsFilter, fills the year
 * spinner, and hands the newest year, sorted by date, to setListAdapter. Tapping a row narrows the
 * list to that horse's runs, and goBack steps back out from there to the list, then to the
 * buttons, then closes. The flags _selected_stakes and _progenyDetailsShown together decide which
 * of these levels is on screen.
 */
package com.calrara.stallionguide.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.base.BaseActivity;
import com.calrara.stallionguide.object.JProgenyData;
import com.calrara.stallionguide.object.JStallion;
import com.calrara.stallionguide.object.Stallion;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Displays stallion's progeny data (2 y.o. and stakes)
 *
 */
public class ProgenyActivity extends BaseActivity {

	/**
	 * Tag for every Log.d call in this activity.
	 */
	public static String TAG = "ProgenyActivity";
	
	/**
	 * Replaced by a new adapter each time the list is rebuilt, sorted or narrowed to one horse.
	 */
	private ListProgenyAdapter _listAdapter;		// listview adapter
	ListView _listView;									// listview
	/**
	 * Points at one of jstallion's progeny lists, assigned in showData rather than copied.
	 */
	ArrayList<JProgenyData> _progenyAllData;			// all progeny data
	/**
	 * This is the same list object stored in _yearsFilterMap for the chosen year, so the in-place
	 * sorts done by sortListBy also reorder that map entry.
	 */
	ArrayList<JProgenyData> _progenyFilteredData;		// filtered progeny data (based on the selected year)
	/**
	 * Distinct years as four-digit strings, newest first once sorted; index 0 is the year shown by
	 * default.
	 */
	ArrayList<String> _yearsFilter;						// years filter
	/**
	 * Keyed by the same strings as _yearsFilter; each value holds that year's entries.
	 */
	Map<String, ArrayList<JProgenyData>> _yearsFilterMap;	//map that contains filtered progeny data for each year
	
	private Spinner spinnerYearsFilter;					// data filter spinner
	
	private TextView tvTitle, tvTitle2;					// text title
	private TextView tvSortInstructions;				// sort text
	private View LL_buttons, LL_data;					// stakes / 2 y.o. buttons / progeny data
	private View LLTitleBar, LLTitleBar2;				// titlebars for the list and for the selected progeny
	
	private ImageButton imageButton_progeny_two_yo, imageButton_progeny_stakes;     
	
	/**
	 * Filled from intent extras in onCreate; the empty default makes onResume find no stallion and
	 * close.
	 */
	String stallionID = "";
	Stallion stallion = null;
	Stallion stallionProgeny = null;
	String jsonStallionDetails = null;
	
	/**
	 * Parsed again on every onResume from jsonStallionDetails.
	 */
	JStallion jstallion;
	
	String _progenyTitle = "";										// progeny title
	
	// titlebar titles
	private TextView tvTitleDate, tvTitleDate2, tvTitleName, tvTitleSex, tvTitleAge,
	tvTitlePos, tvTitlePos2, tvTitleCourse, tvTitleCourse2, tvTitleDist, tvTitleDist2,
	tvTitleType, tvTitleType2, tvTitleEarnings, tvTitleEarnings2, tvTitleRaceName2;
	
	/**
	 * Views for the buttons
	 */
	private final int SHOW_BUTTONS = 0;
	/**
	 * Levels of the screen; goBack treats any value above SHOW_BUTTONS as a list being shown.
	 */
	private final int SHOW_TWO_YO = 1;
	private final int SHOW_STAKES = 2;
	
	/**
	 * Also passed to ListProgenyAdapter as its type, which picks colours and hidden columns.
	 */
	private int _selected_stakes = SHOW_BUTTONS;		// selected progeny. By default - no progeny selected
	/**
	 * True while the list shows only the rows of one tapped horse.
	 */
	private boolean _progenyDetailsShown;				// is the progeny details shown
	
	/**
	 * Fields for sorting
	 */
	private final int TitleDate = 0;
	/**
	 * Sort keys passed to CustomComparator, one per column switch case.
	 */
	private final int TitleName = 1;
	private final int TitleAge = 2;
	private final int TitleSex = 3;
	private final int TitlePos = 4;
	private final int TitleCourse = 5;
	private final int TitleDist = 6;
	private final int TitleType = 7;
	private final int TitleEarnings = 8;
	private final int TitleRaceName = 9;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_progeny);

        // get views
        spinnerYearsFilter = (Spinner) findViewById(R.id.spinnerYearsFilter);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle2 = (TextView) findViewById(R.id.tvTitle2);
        tvSortInstructions = (TextView) findViewById(R.id.tvSortInstructions);
        // font1, font2 and font4 are inherited from the base activity.
        tvSortInstructions.setTypeface(font1);

        LL_buttons = findViewById(R.id.LL_buttons);
        LL_data = findViewById(R.id.LL_data);

        // display buttons, hide data
        LL_buttons.setVisibility(View.VISIBLE);
        LL_data.setVisibility(View.GONE);
        LLTitleBar = findViewById(R.id.LLTitleBar);
        LLTitleBar2 = findViewById(R.id.LLTitleBar2);
        
        _listView = (ListView) findViewById(R.id.progenyListView);
        imageButton_progeny_two_yo = (ImageButton) findViewById(R.id.imageButton_progeny_two_yo);
    	imageButton_progeny_stakes = (ImageButton) findViewById(R.id.imageButton_progeny_stakes);
    	
    	// clicking the '2 y.o.' button
    	imageButton_progeny_two_yo.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Switches level only when the two-year-old list exists and is non-empty;
    			// otherwise a toast is shown and the level is unchanged. An empty list would give
    			// setYearsFilter no year to show.
    			if ((jstallion != null) && (jstallion._progeny != null) && 
    					(jstallion._progeny._TwoYOData != null) && (jstallion._progeny._TwoYOData.size() != 0)) {
    				_selected_stakes = SHOW_TWO_YO;
    				updateDisplay();
    			}
    			else {
    				toastErrorMessage(getString(R.string.data_not_available_progeny_two_yo));
    			}
    		}
    	});
    	
    	// clicking the 'stakes' button
    	imageButton_progeny_stakes.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Same guard as the two-year-old button, applied to the stakes list.
    			if ((jstallion != null) && (jstallion._progeny != null) && 
    					(jstallion._progeny._StakesData != null) && (jstallion._progeny._StakesData.size() != 0)) {
    				_selected_stakes = SHOW_STAKES;
    				updateDisplay();
    			}
    			else {
    				toastErrorMessage(getString(R.string.data_not_available_progeny_stakes));
    			}
    		}
    	});
    	
        // If the intent carries no extras, getExtras() returns null and the exception is ignored.
        // stallionID then stays "" and jsonStallionDetails stays null, and onResume treats that as
        // missing data and closes.
        try {
            stallionID = getIntent().getExtras().getString("STALLION_ID");
            jsonStallionDetails = getIntent().getExtras().getString("STALLION_DETAILS_JSON");
        } catch (Exception e) {
        }
        
        // back button
        View.OnClickListener onClickListenerBack = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        };
        
        // The on-screen back button and the hardware back key both go through goBack.
        findViewById(R.id.btn_back).setOnClickListener(onClickListenerBack);
        
        /**
         * clicking on title fields
         */
        
        // Date
    	tvTitleDate = (TextView) findViewById(R.id.tvTitleDate);
    	tvTitleDate.setTypeface(font2);
    	// Each column title sorts the current year's list in place and rebuilds the adapter.
    	// Sorting is one-way: tapping the same title twice gives the same order, with no
    	// ascending/descending toggle.
    	tvTitleDate.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			_progenyFilteredData = sortListBy(_progenyFilteredData, TitleDate);
    			setListAdapter(_progenyFilteredData, _selected_stakes);
    		}
    	});
    	// The "2" title views sit in the details bar LLTitleBar2; they are styled but get no click
    	// listener.
    	tvTitleDate2 = (TextView) findViewById(R.id.tvTitleDate2);
    	tvTitleDate2.setTypeface(font2);
    	
    	// Name
    	tvTitleName = (TextView) findViewById(R.id.tvTitleName);
    	tvTitleName.setTypeface(font2);
    	tvTitleName.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			_progenyFilteredData = sortListBy(_progenyFilteredData, TitleName);
    			setListAdapter(_progenyFilteredData, _selected_stakes);
    		}
    	});
    	
    	// Age
    	tvTitleAge = (TextView) findViewById(R.id.tvTitleAge);
    	tvTitleAge.setTypeface(font2);
    	tvTitleAge.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// tvTitleAge is hidden in the two-year-old view by showData, so this sort can only
    			// be triggered from the stakes list.
    			_progenyFilteredData = sortListBy(_progenyFilteredData, TitleAge);
    			setListAdapter(_progenyFilteredData, _selected_stakes);
    		}
    	});
    	
    	// Sex
    	tvTitleSex = (TextView) findViewById(R.id.tvTitleSex);
    	tvTitleSex.setTypeface(font2);
    	tvTitleSex.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			_progenyFilteredData = sortListBy(_progenyFilteredData, TitleSex);
    			setListAdapter(_progenyFilteredData, _selected_stakes);
    		}
    	});
    	
    	// Pos
    	tvTitlePos = (TextView) findViewById(R.id.tvTitlePos);
    	tvTitlePos.setTypeface(font2);
    	tvTitlePos.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Positions sort ascending by number, so a position of 1 comes before 2.
    			_progenyFilteredData = sortListBy(_progenyFilteredData, TitlePos);
    			setListAdapter(_progenyFilteredData, _selected_stakes);
    		}
    	});
    	
    	tvTitlePos2 = (TextView) findViewById(R.id.tvTitlePos2);
    	tvTitlePos2.setTypeface(font2);
    	
    	tvTitleRaceName2 = (TextView) findViewById(R.id.tvTitleRaceName2);
    	tvTitleRaceName2.setTypeface(font2);
    	
    	// Course
    	tvTitleCourse = (TextView) findViewById(R.id.tvTitleCourse);
    	tvTitleCourse.setTypeface(font2);
    	tvTitleCourse.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			_progenyFilteredData = sortListBy(_progenyFilteredData, TitleCourse);
    			setListAdapter(_progenyFilteredData, _selected_stakes);
    		}
    	});
    	
    	tvTitleCourse2 = (TextView) findViewById(R.id.tvTitleCourse2);
    	tvTitleCourse2.setTypeface(font2);
    	
    	// Distance
    	tvTitleDist = (TextView) findViewById(R.id.tvTitleDist);
    	tvTitleDist.setTypeface(font2);
    	tvTitleDist.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Sorts on the numeric _DistanceSort value, not on the _Distance text shown in the
    			// row.
    			_progenyFilteredData = sortListBy(_progenyFilteredData, TitleDist);
    			setListAdapter(_progenyFilteredData, _selected_stakes);
    		}
    	});

    	tvTitleDist2 = (TextView) findViewById(R.id.tvTitleDist2);
    	tvTitleDist2.setTypeface(font2);
    	
    	// Type
    	tvTitleType = (TextView) findViewById(R.id.tvTitleType);
    	tvTitleType.setTypeface(font2);
    	tvTitleType.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			_progenyFilteredData = sortListBy(_progenyFilteredData, TitleType);
    			setListAdapter(_progenyFilteredData, _selected_stakes);
    		}
    	});
    	
    	tvTitleType2 = (TextView) findViewById(R.id.tvTitleType2);
    	tvTitleType2.setTypeface(font2);
    	
    	// Earnings
    	tvTitleEarnings = (TextView) findViewById(R.id.tvTitleEarnings);
    	tvTitleEarnings.setTypeface(font2);
    	tvTitleEarnings.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Earnings sort ascending, smallest first.
    			_progenyFilteredData = sortListBy(_progenyFilteredData, TitleEarnings);
    			setListAdapter(_progenyFilteredData, _selected_stakes);
    		}
    	});
    	
    	tvTitleEarnings2 = (TextView) findViewById(R.id.tvTitleEarnings2);
    	tvTitleEarnings2.setTypeface(font2);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // find the stallion and reset selection to the buttons
        stallion = getStallion(stallionID);
        
        Gson gson = new Gson();
        // Runs on every resume, so jstallion always reflects the intent's JSON string.
        jstallion = gson.fromJson(jsonStallionDetails, JStallion.class);
        
        // The stallion record and the JSON string are both required; if either is missing, a toast
        // is shown and the activity finishes.
        if ((stallion != null) && (jsonStallionDetails != null)) {
        	// Resetting here means returning to this activity always starts at the button level,
        	// dropping any chosen year or selected horse.
        	_selected_stakes = SHOW_BUTTONS;							// set buttons by default
        	_progenyDetailsShown = false;
        	tvTitle2.setVisibility(View.VISIBLE);

        	if (stallion._stallion != null) {
        		tvTitle.setText(stallion._stallion);
        		tvTitle.setTypeface(font2);
        	}
            tvTitle2.setTypeface(font2);

            // display data
        	updateDisplay();
        }
        else {
        	toastErrorMessage(getString(R.string.data_not_available_progeny));
        	finish();
        }
    }
    
    /**
     * Override back button
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    
    	// goBack may finish the activity when already at the button level.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		goBack();
    	}
    	
    	// Back is consumed here; every other key goes on to the default handling.
    	return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    
    /**
     * Return to previous level
     */
    private void goBack() {
    	
    	// if progeny details are shown (go to details table)
    	if (_progenyDetailsShown) {
    		// Leaving the single-horse view restores the stallion name title. updateDisplay then
    		// reruns showData, which rebuilds the year spinner and shows the newest year again,
    		// not the year that was chosen before.
    		tvTitle.setText(stallion._stallion);
    		tvTitle2.setVisibility(View.VISIBLE);
    		_progenyDetailsShown = false;
    		updateDisplay();
    	}
    	else if (_selected_stakes > SHOW_BUTTONS) {			// else (if no details shown) go back to buttons
    		_selected_stakes = SHOW_BUTTONS;
    		updateDisplay();
    	}
    	else {											// else (if no details shown and we are at the buttons' level) - exit activity
    		finish();
    	}
    	
    }
    
    /**
     * Display data or buttons (based on the selected filters)
     */
    private void updateDisplay() {
    	// At the button level the spinner and data area are hidden and the subtitle is reset to
    	// fixed text.
    	if (_selected_stakes == SHOW_BUTTONS) {
    		LL_buttons.setVisibility(View.VISIBLE);
        	LL_data.setVisibility(View.GONE);
        	spinnerYearsFilter.setVisibility(View.GONE);
        	if (_progenyTitle != null)
        		tvTitle2.setText("- progeny results");
    	}
    	else {
    		LL_buttons.setVisibility(View.GONE);
        	LL_data.setVisibility(View.VISIBLE);
        	spinnerYearsFilter.setVisibility(View.VISIBLE);
    		// The data area is made visible before showData fills it.
    		showData();
    	}
    }
    
    /**
     * Show data based on the selected option (2 y.o. or stakes)
     */
    private void showData() {
    	if ((jstallion != null) && (jstallion._progeny != null)) {
    		// The two-year-old view uses the blue title bar and hides the age column, matching
    		// ListProgenyAdapter, which hides tvAge for this type.
    		if (_selected_stakes == SHOW_TWO_YO) {
    			_progenyAllData = jstallion._progeny._TwoYOData;
    			_progenyTitle = jstallion._progeny._TwoYOTitle;
    			LLTitleBar.setBackgroundResource(R.color.light_blue);
        		LLTitleBar2.setBackgroundResource(R.color.light_blue);
        		LLTitleBar.setVisibility(View.VISIBLE);
        		// LLTitleBar2 is shown only after a row is tapped.
        		LLTitleBar2.setVisibility(View.GONE);
        		tvTitleAge.setVisibility(View.GONE);
        		if (_progenyTitle != null) {
        			tvTitle2.setText(_progenyTitle);
        		}
    		}
    		else if (_selected_stakes == SHOW_STAKES) {
    			// The stakes view uses the orange bar and shows the age column.
    			_progenyAllData = jstallion._progeny._StakesData;
    			_progenyTitle = jstallion._progeny._StakesTitle;
    			LLTitleBar.setBackgroundResource(R.color.light_orange);
        		LLTitleBar2.setBackgroundResource(R.color.light_orange);
        		LLTitleBar.setVisibility(View.VISIBLE);
        		LLTitleBar2.setVisibility(View.GONE);
        		tvTitleAge.setVisibility(View.VISIBLE);
        		if (_progenyTitle != null) {
        			tvTitle2.setText(_progenyTitle);
        		}
    		}
    		
    		// Must run before the lines below, because they read _yearsFilter and _yearsFilterMap.
    		setYearsFilter();
    		
    		try {
    			// Index 0 is the newest year after sortYearsFilter. If there are no years, get(0)
    			// throws; the exception is caught and printed, and the list keeps whatever adapter
    			// it had before.
    			_progenyFilteredData = _yearsFilterMap.get(_yearsFilter.get(0));
    			_progenyFilteredData = sortListBy(_progenyFilteredData, TitleDate);
    			setListAdapter(_progenyFilteredData, _selected_stakes);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		
    	}
    	else {
    		toastErrorMessage(getString(R.string.data_not_available_progeny));
    	}
    }
    
    /**
     * Set year filter
     */
    private void setYearsFilter() {
    	// A null list leaves the previous years, map and spinner unchanged.
    	if (_progenyAllData != null) {
	    	_yearsFilter = new ArrayList<String>();
	    	_yearsFilterMap = new HashMap<String, ArrayList<JProgenyData>>();
	    	
	    	boolean valueExists;
	    	
	    	for (JProgenyData item : _progenyAllData) {
	    		
	    		// parse the date format: "/Date(1386070800000)/"
	    		String strIntegerDate = item._Date.replace("/", "").replace("Date", "").replace("(", "").replace(")", "");
	    		// Worked example: "/Date(1386070800000)/" loses its slashes to give
	    		// "Date(1386070800000)", then "Date" to give "(1386070800000)", then its brackets
	    		// to give "1386070800000". That string is parsed as milliseconds since the epoch.
	    		long intDate = Long.parseLong(strIntegerDate);
	    		Date time = new Date(intDate);
	    		// The year is formatted in the device's default time zone, so an entry close to
	    		// midnight at a year boundary may fall into a different year on devices in
	    		// different zones.
	    		SimpleDateFormat format = new SimpleDateFormat("yyyy");
	    		String year = format.format(time);
	    			
	    		valueExists = false;
	    		
	    		// Linear check for a year already seen; the first time a year appears, it gets an
	    		// empty bucket in the map.
	    		for (String y : _yearsFilter) {
	    			if (y.equals(year)) {
	    				valueExists = true;
	    				break;
	    			}
	    		}
	    		
	    		if (!valueExists) {
	    			_yearsFilter.add(year);
	    			_yearsFilterMap.put(year, new ArrayList<JProgenyData>());
	    		}
	    		
	    		// Within each year, entries keep their input order until sortListBy reorders them.
	    		ArrayList<JProgenyData> list = _yearsFilterMap.get(year);
	    		list.add(item);
	    		_yearsFilterMap.put(year, list);
	    	}
    	
		    // sort dates
		    _yearsFilter = sortYearsFilter(_yearsFilter);
		    
		    for (String y : _yearsFilter) {
		    	Log.d(TAG, "New year added: " + y);
		    }
    	
		    // create adapter
	    	CustomArrayAdapter dataAdapter = new CustomArrayAdapter(this,
					android.R.layout.simple_spinner_item, _yearsFilter);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Replacing the adapter resets the spinner's choices to the newly built year list.
			spinnerYearsFilter.setAdapter(dataAdapter);
			spinnerYearsFilter.setVisibility(View.VISIBLE);
			
			spinnerYearsFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
					Log.d(TAG, "Years filter: " + _yearsFilter.get(position));
					
					// The chosen year's bucket is sorted newest date first, so any earlier column
					// sort is replaced.
					_progenyFilteredData = _yearsFilterMap.get(_yearsFilter.get(position));
					_progenyFilteredData = sortListBy(_progenyFilteredData, TitleDate);
	    			setListAdapter(_progenyFilteredData, _selected_stakes);
				}
	
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
	    }
    }
    
    /**
     * Spinner adapter that draws both the closed spinner and each dropdown row from
     * spinner_text_item, styled with font2.
     */
    public class CustomArrayAdapter extends ArrayAdapter<String> {
    	private List<String> objects;
    	private Context context;

    	public CustomArrayAdapter(Context context, int textViewResourceId,
    			List<String> objects) {
    		super(context, textViewResourceId, objects);
    		this.objects = objects;
    		this.context = context;
    	}

    	@Override
    	public View getDropDownView(int position, View convertView, ViewGroup parent) {
    	    return getCustomView(position, convertView, parent);
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    	    return getCustomView(position, convertView, parent);
    	}

    	/**
    	 * Inflates a fresh row on every call instead of reusing convertView; the label shows the
    	 * year string at that position.
    	 */
    	public View getCustomView(int position, View convertView, ViewGroup parent) {
    		LayoutInflater inflater = (LayoutInflater) context
    	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	    View row = inflater.inflate(R.layout.spinner_text_item, parent, false);
    	    TextView label = (TextView) row.findViewById(R.id.textView);
    	    label.setText(objects.get(position));
    	    label.setTypeface(font2);

    	    return row;
    	}
    }
    
    /**
     * Set progeny listview adapter
     * @param items - ArrayList<JProgenyData>
     * @param type - buttons (2 y.o. / stakes)
     */
    private void setListAdapter(final ArrayList<JProgenyData> items, final int type) {
		
		// The last argument becomes fullDetails. In list mode it is true, so rows use
		// list_row_progeny_item.
		_listAdapter = new ListProgenyAdapter(this, R.layout.list_row_progeny_item, items, type, !_progenyDetailsShown);
		
		_listView.setAdapter(_listAdapter);
		
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// items is the list captured for this adapter, so position indexes the same sorted
				// year list the user sees.
				JProgenyData selectedProgeny = items.get(position);
				_progenyDetailsShown = true;
				tvTitle.setText(selectedProgeny._Name);
				tvTitle2.setVisibility(View.GONE);
				spinnerYearsFilter.setVisibility(View.GONE);
				LLTitleBar.setVisibility(View.GONE);
				LLTitleBar2.setVisibility(View.VISIBLE);
				
				ArrayList<JProgenyData> progenyItems = new ArrayList<JProgenyData>();
				// Collects every row with the tapped horse's name, but only from this year's list,
				// so the details show that horse's runs within the selected year.
				for (JProgenyData data : items) {
					if (data._Name.equals(selectedProgeny._Name)) {
						progenyItems.add(data);
					}
				}
				
				// _progenyDetailsShown was set to true above, so fullDetails is false here and
				// rows use the selected layout. Changing the order of these steps would change
				// which layout is drawn.
				_listAdapter = new ListProgenyAdapter(ProgenyActivity.this, R.layout.list_row_progeny_item_selected, 
						progenyItems, type, !_progenyDetailsShown);
				
				_listView.setAdapter(_listAdapter);
				// Rows in the single-horse view do not respond to taps; goBack is the only way out
				// of this view.
				_listView.setOnItemClickListener(null);
			}
		});
    }
    
    /**
     * List adapter
     *
     */
    public class ListProgenyAdapter extends ArrayAdapter<JProgenyData> {

    	private ArrayList<JProgenyData> items;
    	private int type;
    	/**
    	 * Decides which row layout getView inflates, whatever resource id was given to the
    	 * superclass.
    	 */
    	private boolean fullDetails;
    	
    	public ListProgenyAdapter(Context c, int rsrc, ArrayList<JProgenyData> input, int type, boolean fullDetails) {
    		super(c, rsrc, input);
    		
    		items = input;
    		this.type = type;
    		this.fullDetails = fullDetails;
    	}
		
		@Override
		@SuppressLint("SimpleDateFormat")
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A new row is inflated only when there is no view to reuse; the layout depends on
			// fullDetails, which is fixed for each adapter.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (fullDetails) {
					v = vi.inflate(R.layout.list_row_progeny_item, null);
				}
				else {
					v = vi.inflate(R.layout.list_row_progeny_item_selected, null);
				}
			}
			
			JProgenyData item = items.get(position);
			if (item != null) {
				// The pattern groups digits in thousands, so 1234567 becomes "1,234,567" with the
				// locale's grouping separator, and 3 stays "3".
				DecimalFormat formatter = new DecimalFormat("#,###,###");
				
				// Each view is looked up by id, and every use below is null-checked, so a layout
				// without a given view simply skips that field.
				TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
				TextView tvName = (TextView) v.findViewById(R.id.tvName);
				TextView tvAge = (TextView) v.findViewById(R.id.tvAge);
				TextView tvSex = (TextView) v.findViewById(R.id.tvSex);
				TextView tvPos = (TextView) v.findViewById(R.id.tvPos);
				TextView tvCourse = (TextView) v.findViewById(R.id.tvCourse);
				TextView tvDist = (TextView) v.findViewById(R.id.tvDist);
				TextView tvRaceName = (TextView) v.findViewById(R.id.tvRaceName);
				TextView tvType = (TextView) v.findViewById(R.id.tvType);
				TextView tvEarnings = (TextView) v.findViewById(R.id.tvEarnings);
				
				View LLDivider = v.findViewById(R.id.LLDivider);
				
				// The divider colour follows the list type, matching the title bar colours set in
				// showData.
				if (type == SHOW_TWO_YO) {
					LLDivider.setBackgroundResource(R.color.light_blue);
					if (tvRaceName != null) {
						tvRaceName.setVisibility(View.GONE);
					}
				}
				else {
					LLDivider.setBackgroundResource(R.color.light_orange);
					if (tvRaceName != null) {
						tvRaceName.setVisibility(View.VISIBLE);
					}
				}
				
				if (tvDate != null) {
					try {
						// parse the date format: "/Date(1386070800000)/"
						String strIntegerDate = item._Date.replace("/", "").replace("Date", "").replace("(", "").replace(")", "");
						long intDate = Long.parseLong(strIntegerDate);
						Date time = new Date(intDate);
						// Rows show only day and month; the year comes from the spinner selection.
						SimpleDateFormat format = new SimpleDateFormat("dd/MM");
						tvDate.setText(format.format(time));
						tvDate.setTypeface(font4);	
					} catch (Exception e) {
						tvDate.setText("");
					}
					
				}
				
				if (tvName != null) {
					try {
						tvName.setText(item._Name);
						tvName.setTypeface(font2);
					} catch (Exception e) {
						tvName.setText("");
					}
				}
				
				if (tvAge != null) {
					// Age is hidden for two-year-old rows, in line with the hidden age title.
					if (type == SHOW_TWO_YO) {
						tvAge.setVisibility(View.GONE);
					}
					else {
						tvAge.setVisibility(View.VISIBLE);
						try {
							tvAge.setText(formatter.format(item._Age));
							tvAge.setTypeface(font4);
						} catch (Exception e) {
							tvAge.setText("");
						}
					}
				}
				
				if (tvSex != null) {
					try {
						tvSex.setText(item._Sex);
						tvSex.setTypeface(font4);
					} catch (Exception e) {
						tvSex.setText("");
					}
				}
				
				if (tvPos != null) {
					try {
						tvPos.setText(formatter.format(item._Position));
						tvPos.setTypeface(font2);
					} catch (Exception e) {
						tvPos.setText("");
					}
				}
				
				if (tvCourse != null) {
					try {
						tvCourse.setText(item._Course);
						tvCourse.setTypeface(font4);
					} catch (Exception e) {
						tvCourse.setText("");
					}
				}
				
				if (tvDist != null) {
					try {
						tvDist.setText(item._Distance);
						tvDist.setTypeface(font4);
					} catch (Exception e) {
						tvDist.setText("");
					}
				}
				
				if (tvType != null) {
					try {
						tvType.setText(item._RaceType);
						tvType.setTypeface(font4);
					} catch (Exception e) {
						tvType.setText("");
					}
				}
				
				if (tvRaceName != null) {
					try {
						tvRaceName.setText(item._RaceName);
						tvRaceName.setTypeface(font4);
					} catch (Exception e) {
						tvRaceName.setText("");
					}
				}
				
				if (tvEarnings != null) {
					try {
						// The currency string is placed directly before the grouped amount, with
						// no space between them.
						tvEarnings.setText(item._Currency + formatter.format(item._Earnings));
						tvEarnings.setTypeface(font4);
					} catch (Exception e) {
						tvEarnings.setText("");
					}
				}
			}
			
			return v;
		}
    }
    
    /**
	 * Sort Years Filter array list (2012, 2001 etc.)
	 * @param items list of years represented in Strings
	 * @return sorted list of years represented in Strings
	 */
	private ArrayList<String> sortYearsFilter(ArrayList<String> items) {
		
		// Sorts the given list in place and returns that same list.
		Collections.sort(items, new IntegerComparator());
		
		return items;
	}
	
	/**
	 * Sort Data by one of the parameters
	 * @param items list of data
	 * @param key sort key
	 * @return sorted data
	 */
	private ArrayList<JProgenyData> sortListBy(ArrayList<JProgenyData> items, int key) {
		
		// Sorts in place, so the list stored in _yearsFilterMap is reordered too; callers get the
		// same object back.
		Collections.sort(items, new CustomComparator(key));
		
		return items;
	}
	
	/**
	 * Custom comparators for integers (Strings actually)
	 */
	class IntegerComparator implements Comparator<String> {

		@Override
		public int compare(String o1, String o2) {
			// Reversed natural string order. For years of equal length this equals numeric
			// descending, e.g. "2011", "2013", "2012" becomes "2013", "2012", "2011".
			return o2.compareTo(o1);
		}
	}
	
	/**
	 * Custom comparator for sorting race list by various fields
	 *
	 */
	class CustomComparator implements Comparator<JProgenyData> {
    	/**
    	 * One of the Title* sort keys.
    	 */
    	private int key = 0;
    	
    	CustomComparator(int key) {
    		this.key = key;
    	}
    	
    	@Override
        public int compare(JProgenyData o1, JProgenyData o2) {
            
    		// If a field is null, the parse fails, or the key is not one of the cases, i stays 0
    		// and the two items count as equal.
    		int i = 0;
    		
    		try {
	    		switch (key) {
	    		case TitleDate: // Date
	    			
	    			String strIntegerDate1 = o1._Date.replace("/", "").replace("Date", "").replace("(", "").replace(")", "");
		    		// Each date is converted to whole seconds and cast to int before subtracting.
		    		int intDate1 = (int) (Long.parseLong(strIntegerDate1) / 1000);
		    		
		    		String strIntegerDate2 = o2._Date.replace("/", "").replace("Date", "").replace("(", "").replace(")", "");
		    		int intDate2 = (int) (Long.parseLong(strIntegerDate2) / 1000);
		    		
	    			// Newer dates come first. For example, o1 at 1000 s and o2 at 2000 s gives
	    			// 1000, which is positive, so o1 sorts after o2.
	    			i = intDate2 - intDate1;
	    			break;
	    		case TitleName: // Name
	    			// Text fields compare case-insensitively and in ascending order.
	    			i = o1._Name.compareToIgnoreCase(o2._Name);
	    			break;
	    		case TitleAge: // Age
	    			i = o1._Age - o2._Age;
	    			break;
	    		case TitleSex: // Sex
	    			i = o1._Sex.compareToIgnoreCase(o2._Sex);
	    			break;
	    		case TitlePos: // Position
	    			i = o1._Position - o2._Position;
	    			break;
	    		case TitleCourse: // Course
	    			i = o1._Course.compareToIgnoreCase(o2._Course);
	    			break;
	    		case TitleDist: // Distance
	    			// Float.compare orders distances ascending by their numeric sort value.
	    			i = Float.compare(o1._DistanceSort, o2._DistanceSort);
	    			break;
	    		case TitleType: // Race Type
	    			i = o1._RaceType.compareToIgnoreCase(o2._RaceType);
	    			break;
	    		case TitleEarnings: // Earnings
	    			i = o1._Earnings - o2._Earnings;
	    			break;
	    		case TitleRaceName: // Race Name
	    			i = o1._RaceName.compareToIgnoreCase(o2._RaceName);
	    			break;
	    		};
    		} catch (Exception e) {
    		}
    		
    		return i;
        }
    }
}
