package com.calrara.stallionguide.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrara.stallionguide.R;

/**
 * The adapter class to show the search options list
 * Configure lists data
 */

public class ListSearchOptionsAdapter extends ArrayAdapter<String>   {

	/**
	 * SharedPreferences to manage shared data for preference will be accessed across activity
	 */
	private static SharedPreferences sharedPreferences = null;

	/**
	 * List of items on which to be performed action of selection and removing of value
	 */
	private String[] items;

	/**
	 * Boolean array for storing the selection state of each item
	 */
	private Boolean[] selected;

	/**
	 * Values corresponding to selected items
	 */
	private String[] values;

	/**
	 * Id for sending to let the adapter know if resource layout
	 */
	private int resourceId;

	/**
	 * To store Application or Activity context
	 */
	private Context context;

	/**
	 * Boolean for telling that is this a advanced search
	 */
	private Boolean advancedSearch;

	/**
	 * Custom Fonts to change the family font for textview
	 */
	private Typeface italicFont;
	private Typeface blackFont;
	private Typeface boldFont;
	private Typeface regularFont;

	/**
	 * items, values and selected are parallel arrays indexed by row position, so values and
	 * selected must be at least as long as items. The arrays are kept by reference, so toggles in
	 * updateValues change the caller's arrays too.
	 */
	public ListSearchOptionsAdapter(Context context, Boolean advancedSearch, int resourceId, String[] items,  String[] values, Boolean[] selected) {

		super(context, resourceId, items);			
		this.items = items;
		/**
		 * Storing the value of selected and values to change them later
		 */
		this.selected = selected;
		this.values = values;
		this.resourceId = resourceId;
		this.context = context;
		this.advancedSearch = advancedSearch;
		 // The field is static, so each new adapter replaces it for every instance. All of them
		 // write to the same private "MY_SHARED_PREF" file.
		 sharedPreferences = context.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE); 
		// Typeface.createFromAsset throws if the font file is not in assets, which would fail
		// construction.
		italicFont = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_it.otf");
		blackFont = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_black.otf");
		boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_bold.otf");
		regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/myriadpro_regular.otf");
	}		

	/**
	 * returns the view for each row
	 * @param position The position in the list
	 * @param convertView Contains row from the list that is scrolled out of sight
	 * @param parent The containing <code>ListView</code>
	 * @return The <code>View</code> configured for the option at the specified row
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		/**
		 * view to hold the currently inflated view
		 */
		View v = convertView;
		// A recycled row keeps whatever state it was last given. That is why each text, visibility
		// and listener below is set again for every position.
		if (v == null) {
			/**
			 * set up the view for the row
			 */
			final LayoutInflater vi;
			vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(resourceId, null);
		}

		/**
		 * set up the text for the title
		 */
		final String item = items[position];
		/**
		 * update the textview to contain the title
		 */
		if ( item != null) {
			final TextView name = (TextView) v.findViewById(R.id.name); 
			if (name != null) {
				name.setText(item);
				
				name.setTypeface(regularFont);
			}
		}

		/**
		 * set up the text for the value
		 */
		final String itemValue = values[position];
		/**
		 * update the textview to contain the value
		 */
		if ( item != null) {
			final TextView value = (TextView) v.findViewById(R.id.value); 
			if (value != null) {
				value.setText(itemValue);
				
				value.setTypeface(blackFont);
				
				// An empty value hides its TextView. Both branches set visibility because a
				// recycled row may have been hidden before.
				if (itemValue.equals("")) {
					value.setVisibility(View.GONE);
				} else {
					value.setVisibility(View.VISIBLE);
				}
			}
		}

		/**
		 * status of the item that is it selected or not
		 */
		final Boolean itemSelected = selected[position];

		/**
		 * update the delete button visibility and click action
		 */
		final ImageButton delete = (ImageButton) v.findViewById(R.id.delete); 
		if ( delete != null) {
			// Unboxing needs selected[position] to be non-null. Only selected rows show the delete
			// button.
			if (!itemSelected) {
				delete.setVisibility(View.GONE);
			} else {
				delete.setVisibility(View.VISIBLE);
			}

			// The listener is replaced on every bind, so a recycled button acts on the position it
			// now shows.
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// v here is the delete button, not the row view.
					updateValues(v, position); 
				}
			});
		}   

		/**
		 * Return the view that displays the data at the specified position    
		 */
		return v;
	}

	/**
	 * Update the status of the search field after selection and providing the value for the search which has to be made
	 * @param v The View for which the change has been performed in the list
	 * @param position The position for the corresponding field
	 */
	private void updateValues(View v, int position) {

		// The button is visible only on selected rows, so a click normally deselects. Deselecting
		// clears the value to "" so the stored search drops it.
		selected[position] = !selected[position];

		if (!selected[position]) {
			values[position] = "";
		}

		// Siblings are found through the button's direct parent. R.id.value and R.id.delete must
		// therefore share that parent with the button.
		final TextView value =  (TextView) ((View)v.getParent()).findViewById(R.id.value); 
		if (value != null) {
			value.setText(values[position]);
		}

		final ImageButton delete =  (ImageButton) ((View)v.getParent()).findViewById(R.id.delete); 

		if (delete != null) {
			final Boolean itemSelected = selected[position];

			// The value text is hidden or shown together with the delete button.
			if (!itemSelected) {
				delete.setVisibility(View.GONE);
				if (value != null) {
					value.setVisibility(View.GONE);
				}
			} else {
				delete.setVisibility(View.VISIBLE);
				if (value != null) {
					value.setVisibility(View.VISIBLE);
				}
			}
		}

		// Preferences are rewritten after every toggle, so they keep matching the arrays.
		storeTempSearchFields();
	}


	/**
	 * func to store temperorily search values
	 */
	private void storeTempSearchFields() {
		/**
		 * Updating the values and states on which change has to be acted upon
		 */
		if (!advancedSearch) {
			/*
			 * Basic search will only save Stallion and StudFarm
			 */
			SaveBooleanPreferences("_isSearchStallion", selected[0]);
			// Positions 0 and 1 map to the stallion and stud farm keys. The items passed in must
			// list those rows in that order, and the arrays need at least 2 entries.
			SaveStringPreferences("_searchStallion", values[0]);
			SaveBooleanPreferences("_isSearchStudFarm", selected[1]);
			SaveStringPreferences("_searchStudFarm", values[1]);
		} else {
			/*
			 * Advance search will save Sire, GrandSire, Country, YearFoaled,YearToStud, WinningDistance, Fee Range, TimeForm Rating
			 */
			SaveBooleanPreferences("_isSearchSire", selected[0]);
			// Positions 0–7 map to these keys in this order, so advanced search needs arrays of at
			// least 8 entries. Reordering the rows changes which key each row writes.
			SaveBooleanPreferences("_isSearchGrandSire", selected[1]);
			SaveBooleanPreferences("_isSearchCountry", selected[2]);
			SaveBooleanPreferences("_isSearchYearFoaled", selected[3]);
			SaveBooleanPreferences("_isSearchYearToStud", selected[4]);
			SaveBooleanPreferences("_isSearchWinningDistance", selected[5]);
			SaveBooleanPreferences("_isSearchFeeRange", selected[6]);
			SaveBooleanPreferences("_isSearchTimeFormRating", selected[7]);

			SaveStringPreferences("_searchSire", values[0]);
			SaveStringPreferences("_searchGrandSire", values[1]);
			SaveStringPreferences("_searchCountry", values[2]);
			SaveStringPreferences("_searchYearFoaled", values[3]);
			SaveStringPreferences("_searchYearToStud", values[4]);
			SaveStringPreferences("_searchWinningDistance", values[5]);
			SaveStringPreferences("_searchFeeRange", values[6]);
			SaveStringPreferences("_searchTimeFormRating", values[7]);
		}
	}
	
	/*
	 * Func to store the selected Fields
	 * @param Key The key of the boolean to store in the Preferences file to access across the app
	 * @param value Value for that key in boolean type
	 */
	public void SaveBooleanPreferences(String Key, Boolean value) {

		/*
		 * Editor to edit the File in Preference using the sharedPreferences
		 * Update the the value associated with that key
		 */
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// A null Boolean throws here when it is unboxed.
		editor.putBoolean(Key, value);
		// commit() writes synchronously, and each call commits on its own. A basic save costs 4
		// writes; an advanced save costs 16.
		editor.commit();
	}

	/*
	 * Func to store the Values associated with selected Field
	 * @param Key The key of the string to store in the Preferences file to access across the app
	 * @param value Value for that key in string type
	 */
	public void SaveStringPreferences(String Key, String value) {

		/*
		 * Editor to edit the File in Preference using the sharedPreferences
		 * Update the the value associated with that key
		 */
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// An empty string is stored as "". The key is not removed.
		editor.putString(Key, value);
		editor.commit();
	}
}
