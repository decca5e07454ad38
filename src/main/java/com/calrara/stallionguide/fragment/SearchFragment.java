/*
 * Shows two collapsible panels of search criteria, a quick list and an advanced list, and reports
 * a tapped row to the host activity through OnSearchCriteriaListener. The two toggle buttons drive
 * four animation methods that slide the panels in or out. When one panel has to close before the
 * other opens, the second animation is started from the first one's end callback. The
 * searchQuickDisplayed and searchAdvancedDisplayed flags record which panel is open. Each
 * criterion's selected flag and entered value are kept in SharedPreferences: onPause writes the
 * arrays out, while onResume, refreshList and the search and list click handlers reload them.
 */
package com.calrara.stallionguide.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.adapter.ListSearchOptionsAdapter;
import com.calrara.stallionguide.base.BaseConstants;
import com.calrara.stallionguide.utils.ImageLoader;

@SuppressLint("NewApi")
public class SearchFragment extends BaseFragment {
	private static final String TAG = "SearchFragment";
	/**
	 * Containers moved by the animations. LLSearchQuick is shown and removed for the quick panel,
	 * LLArea1 is made visible while the advanced panel is open, and LLArea2 is the view slid when
	 * the quick panel opens or closes.
	 */
	private View LLSearchQuick = null;
	private View LLHeader = null;
	private View LLArea1 = null;
	private View LLArea2 = null;
	private View LLSearchQuickHeader = null;
	private View LLSearchAdvancedButton = null;
	private View LLAdvancedSearchButtonArea = null;	
	private ListView _searchQuickListView;
	private ListView _searchAdvancedListView;
	/**
	 * Each refreshList call replaces them.
	 */
	private ListSearchOptionsAdapter _searchQuickAdapter;
	private ListSearchOptionsAdapter _searchAdvancedAdapter;
	/**
	 * Row labels. A row's position is the index passed to OnSearchCriteriaSelected and also the
	 * index into the matching selected and values arrays, e.g. "Country" is advanced index 2 in
	 * all three.
	 */
	private String[] searchItemsQuick = {"Stallion", "Stud farm"};
	private String[] searchItemsAdvanced = {"Stallions sire", "Stallion's maternal grandsire", "Country", "Year foaled", "Year to stud", "Winning distance", "Fee range", "Best annual Timeform rating"};
	private ImageButton btnSearchAdvanced;
	private ImageButton btnSearchQuick;
	private Button btnSearchOptionQuick;
	private Button btnSearchOptionAdvanced;
	private ImageView imageQuickSearchChevron;
	private ImageView imageAdvancedSearchChevron;
	/**
	 * Each flag is set when its show or close animation starts, not when it ends, so a second tap
	 * during an animation already sees the new state. Both are false while neither panel is open.
	 */
	private boolean searchQuickDisplayed = true;
	private boolean searchAdvancedDisplayed = false;
	private String[] valuesQuick;
	private String[] valuesAdvanced;
	/**
	 * These run parallel to the label arrays, with 2 quick and 8 advanced entries.
	 * restoreTempSearchFields replaces all four with new arrays, and storeTempSearchFields reads
	 * them by fixed index, so they have to be loaded before the first store.
	 */
	private Boolean[] selectedQuick;
	private Boolean[] selectedAdvanced;
	ImageView adImageView;
	private ImageLoader imageLoader; 	
		
	// Container Activity must implement this interface
	public interface OnSearchCriteriaListener {
		/**
		 * advancedSearch tells which list was tapped (false for quick, true for advanced) and
		 * searchOption is the row position in that list.
		 */
		public void OnSearchCriteriaSelected(Boolean advancedSearch, int searchOption);
	}
	OnSearchCriteriaListener onSearchCriteriaListener = null;

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This makes sure that the container activity has implemented the callback interface. If not, it throws an exception
		try {
			// The cast fails when the activity doesn't implement the interface. The exception is
			// rethrown with a message naming the activity, so a wrong host fails at attach time
			// instead of at the first list tap.
			onSearchCriteriaListener = (OnSearchCriteriaListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement onSearchCriteriaListener");
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_fragment, container, false);

		adImageView = (ImageView) view.findViewById(R.id.adImageView);
		LLSearchQuick = view.findViewById(R.id.LLSearchQuick);
		LLHeader = view.findViewById(R.id.LLHeader);
		LLArea1 = view.findViewById(R.id.LLArea1);
		LLArea2 = view.findViewById(R.id.LLArea2);
		LLSearchQuickHeader = view.findViewById(R.id.LLSearchQuickHeader);
		LLAdvancedSearchButtonArea = view.findViewById(R.id.LLAdvancedSearchButtonArea);
		LLSearchAdvancedButton = view.findViewById(R.id.LLSearchAdvancedButton);
		
		_searchQuickListView = (ListView) view.findViewById(R.id.listViewQuick);
		_searchAdvancedListView = (ListView) view.findViewById(R.id.listViewAdvanced);
		btnSearchOptionQuick = (Button) view.findViewById(R.id.btnSearchOptionQuick);
		btnSearchOptionAdvanced = (Button) view.findViewById(R.id.btnSearchOptionAdvanced);
		imageQuickSearchChevron = (ImageView) view.findViewById(R.id.imageQuickSearchChevron);
		imageAdvancedSearchChevron = (ImageView) view.findViewById(R.id.imageAdvancedSearchChevron);
		btnSearchQuick = (ImageButton) view.findViewById(R.id.btnSearchQuick);
		btnSearchAdvanced = (ImageButton) view.findViewById(R.id.btnSearchAdvanced);
				
		// Quick toggle: an open quick panel just closes. Otherwise, an open advanced panel closes
		// first and its end callback opens quick. If neither is open, quick opens directly.
		btnSearchOptionQuick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (searchAdvancedDisplayed) {
					if (searchQuickDisplayed) {
						closeQuickSearch(false);
					} else {
						closeAdvancedSearch(true);
					}
				} else {
					if (searchQuickDisplayed) {
						closeQuickSearch(false);
					} else {
						showQuickSearch();
					}
				}
			}
		});	

		// Advanced toggle mirrors the quick one: an open advanced panel closes. Otherwise, an open
		// quick panel closes and then chains to showAdvancedSearch. If neither is open, advanced
		// opens directly.
		btnSearchOptionAdvanced.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (searchQuickDisplayed) {
					if (searchAdvancedDisplayed) {
						closeAdvancedSearch(false);
					} else {
						closeQuickSearch(true);
					}
				} else {
					if (searchAdvancedDisplayed) {
						closeAdvancedSearch(false);
					} else {
						showAdvancedSearch();
					}
				}
			}
		});		
		
		// Stored selections are reloaded before the host is told. onBtnSearchQuickListener and
		// onBtnSearchAdvancedListener are inherited fields, as are the menu listeners below.
		btnSearchQuick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				restoreTempSearchFields();
				onBtnSearchQuickListener.OnBtnSearchQuickSelected();
			}
		});		

		btnSearchAdvanced.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				restoreTempSearchFields();
				onBtnSearchAdvancedListener.OnBtnSearchAdvancedSelected();
			}
		});		
		
		// findViewById returns null when the layout lacks this button, and the resulting
		// NullPointerException is swallowed. Such layouts just get no listener; the same holds for
		// Home and Favourites below.
		try {
			view.findViewById(R.id.btnMenuBack).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBtnBackListener.OnBtnBackSelected();
				}
			});		
		} catch (Exception e) {
			
		}

		try {
			view.findViewById(R.id.btnMenuHome).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBtnHomeListener.OnBtnHomeSelected();
				}
			});		
		} catch (Exception e) {
			
		}

		try {
			view.findViewById(R.id.btnMenuFavs).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBtnFavsListener.OnBtnFavsSelected();
				}
			});		
		} catch (Exception e) {
			
		}

		// The tapped row index goes to the host with false, marking the quick list; stored
		// selections are reloaded first.
		_searchQuickListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				restoreTempSearchFields();
				onSearchCriteriaListener.OnSearchCriteriaSelected(false, index);
			}
		});		

		_searchAdvancedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				restoreTempSearchFields();
				onSearchCriteriaListener.OnSearchCriteriaSelected(true, index);
			}
		});		

		return view;
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// These defaults only last until onResume, which runs later and overwrites both flags from
		// the saved preference.
		Activity activity = getActivity();
		if (activity != null) {
			// Each time the activity is created, this resets to Quick open and Advanced closed.
			// onResume then sets both flags from the saved Advanced flag.
			searchQuickDisplayed = true;
			searchAdvancedDisplayed = false;
			
			if (adImageView != null) {
				// This runs only when the layout has an advert view. A new ImageLoader is created
				// each time the activity is created, and the image URL comes from a string
				// resource.
				String _adURL = getString(R.string.AD_ON_PHONE_URL);
				
				imageLoader = new ImageLoader(getActivity().getBaseContext());
				imageLoader.clearCache();	// Get rid of cached images so that Logos can be refreshed in the app
				imageLoader.DisplayImage(_adURL, adImageView, BaseConstants.IMAGE_SIZE_LARGE);
			}
			
			// Customise the fonts
			btnSearchOptionQuick.setText("Quick Search");
			// font1 is an inherited field.
			btnSearchOptionQuick.setTypeface(font1);
			
			btnSearchOptionAdvanced.setText("Advanced Search");
			btnSearchOptionAdvanced.setTypeface(font1);
	    	
	    	imageQuickSearchChevron.setImageResource(R.drawable.chevron_down_single);
	    	imageAdvancedSearchChevron.setImageResource(R.drawable.chevron_white);
	    	
			// Builds both adapters from the stored selections and values.
			refreshList();
		}
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		
		// Set the visibility of the Quick and Advanced search areas
		restoreTempSearchFields();
		
		// Only the advanced flag is stored and quick is set to its opposite, so a resume shows
		// exactly one panel. No animation runs here: visibilities and chevrons are set straight to
		// the end state the show animation for that panel would leave.
		searchAdvancedDisplayed = sharedPreferences.getBoolean("searchAdvancedDisplayed", false);
		searchQuickDisplayed = !searchAdvancedDisplayed;
		if (!searchAdvancedDisplayed) {
			LLSearchQuick.setVisibility(View.VISIBLE);
			LLArea1.setVisibility(View.INVISIBLE);

        	imageQuickSearchChevron.setImageResource(R.drawable.chevron_down_single);
        	imageAdvancedSearchChevron.setImageResource(R.drawable.chevron_white);
		} else {
			LLSearchQuick.setVisibility(View.GONE);
			LLArea1.setVisibility(View.VISIBLE);
        	
        	imageAdvancedSearchChevron.setImageResource(R.drawable.chevron_down_single);
        	imageQuickSearchChevron.setImageResource(R.drawable.chevron_white);

		}
	}
	
	
	@Override
	public void onPause() {
		// Saving here pairs with the reload in onResume, so panel state and selections outlast a
		// pause or a recreated fragment.
		SaveBooleanPreferences("searchAdvancedDisplayed", searchAdvancedDisplayed);
		storeTempSearchFields();
		super.onPause();
	}
	
	
	
	/**
	 * LLArea1 slides down into place. The start offset is -(fbottom - ftop), and ftop cancels out,
	 * leaving -LLArea1.getBottom(). For example, a bottom of 300 px starts it at -300 and ends it
	 * at 0.
	 */
	private void showAdvancedSearch() {
		//Display the LLArea1 layout
   		final float ftop = LLArea2.getBottom();
		final float fbottom = ftop + LLArea1.getBottom();
		
		// Animate the resulting position change on LLArea1
		Animation animShow = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -(fbottom - ftop), Animation.ABSOLUTE, 0);
		animShow.setDuration(500); //Half a second
		animShow.setInterpolator(new OvershootInterpolator());
		// A TranslateAnimation only moves how the view is drawn. With fill-after off, the view is
		// drawn at its layout position again once it ends, so visibility and chevrons are set in
		// onAnimationEnd.
		animShow.setFillAfter(false);
		animShow.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				// Setting the flag at start lets the toggle handlers route a tap made during the
				// slide correctly.
				searchAdvancedDisplayed = true;
			}
	
			public void onAnimationRepeat(Animation animation) {
			}
	
			public void onAnimationEnd(Animation animation) {
    			LLArea1.setVisibility(View.VISIBLE);
            	imageQuickSearchChevron.setImageResource(R.drawable.chevron_white);
            	imageAdvancedSearchChevron.setImageResource(R.drawable.chevron_down_single);
			}
		});
		LLArea1.startAnimation(animShow);		 
	}

	

	private void closeAdvancedSearch(final Boolean showQuickOnceDone) {
		//Hide the LLArea1 layout
   		final float ftop = LLArea2.getBottom();
		final float fbottom = LLArea1.getBottom();
		
        // Animate the resulting position change on LLArea1
        Animation animShow = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -(fbottom - ftop));
        animShow.setDuration(500); //Half a second
        animShow.setInterpolator(new OvershootInterpolator());
        animShow.setFillAfter(false);
        animShow.setAnimationListener(new Animation.AnimationListener() {
          public void onAnimationStart(Animation animation) {
        	  searchAdvancedDisplayed = false;
          }

          public void onAnimationRepeat(Animation animation) {
          }

          public void onAnimationEnd(Animation animation) {
    			LLArea1.setVisibility(View.INVISIBLE);
            	imageQuickSearchChevron.setImageResource(R.drawable.chevron_white);
            	imageAdvancedSearchChevron.setImageResource(R.drawable.chevron_white);
            	
            	// Opening quick from the end callback means it starts only after the advanced
            	// panel has finished sliding away.
            	if (showQuickOnceDone) {
            		showQuickSearch();
				}
          }
        });
        LLArea1.startAnimation(animShow);
	}
	
	

	/**
	 * LLArea2 slides down from one LLSearchQuick bottom above. For example, a bottom of 250 px
	 * runs from -250 to 0. LLSearchQuick is made visible before the animation starts.
	 */
	private void showQuickSearch() {
        // Get the resulting position of the bottom of LLSearchQuick
        final float fbottom = LLSearchQuick.getBottom();
        
        // Animate the resulting position change on LLArea2
        Animation animShow = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -fbottom, Animation.ABSOLUTE, 0);
        animShow.setInterpolator(new OvershootInterpolator());
        animShow.setDuration(500); //Half a second
        animShow.setFillAfter(false);

        // Display LLSearchQuick
        LLSearchQuick.setVisibility(View.VISIBLE);
        
        // Listener that fires when the animation starts and finishes
        animShow.setAnimationListener(new Animation.AnimationListener() {
          public void onAnimationStart(Animation animation) {
        	  searchQuickDisplayed = true;
        	  // The advanced area is hidden as soon as the quick panel starts opening.
        	  LLArea1.setVisibility(View.INVISIBLE);
          }

          public void onAnimationRepeat(Animation animation) {
          }

          public void onAnimationEnd(Animation animation) {
        	imageQuickSearchChevron.setImageResource(R.drawable.chevron_down_single);
        	imageAdvancedSearchChevron.setImageResource(R.drawable.chevron_white);
          }
        });
        LLArea2.startAnimation(animShow);
	}
	
	
	/**
	 * LLArea2 slides up by LLSearchQuick's bottom, e.g. 250 px ends at -250. LLSearchQuick is set
	 * to GONE only at the end, so its space collapses after the slide rather than during it.
	 */
	private void closeQuickSearch(final Boolean showAdvancedOnceDone) {
		//Hide the LLSearchQuick layout
   		final float fbottom = LLSearchQuick.getBottom();
		
        // Animate the resulting position change on LLArea2
        Animation animShow = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -fbottom);
        animShow.setDuration(500); //Half a second
        animShow.setInterpolator(new OvershootInterpolator());
        animShow.setFillAfter(false);
        animShow.setAnimationListener(new Animation.AnimationListener() {
          public void onAnimationStart(Animation animation) {
        	  searchQuickDisplayed = false;
              LLArea1.setVisibility(View.INVISIBLE);
          }

          public void onAnimationRepeat(Animation animation) {
          }

          public void onAnimationEnd(Animation animation) {
    			LLSearchQuick.setVisibility(View.GONE);
              	imageQuickSearchChevron.setImageResource(R.drawable.chevron_white);
              	imageAdvancedSearchChevron.setImageResource(R.drawable.chevron_white);
              	
              	// Chaining here starts the advanced panel only after the quick panel is gone.
              	if (showAdvancedOnceDone) {
              		showAdvancedSearch();
				}
          }
        });
        LLArea2.startAnimation(animShow);
	}
	
	
	/**
	 * Preferences are reloaded first, so both adapters are built from what is stored rather than
	 * from arrays changed since the last load.
	 */
	public void refreshList() {
		restoreTempSearchFields();
		_searchQuickAdapter = new ListSearchOptionsAdapter(getActivity(), false, R.layout.list_row_search_item, searchItemsQuick, valuesQuick, selectedQuick);
		_searchQuickListView.setAdapter(_searchQuickAdapter);
		  
		_searchAdvancedAdapter = new ListSearchOptionsAdapter(getActivity(), true, R.layout.list_row_search_item, searchItemsAdvanced, valuesAdvanced, selectedAdvanced);
		_searchAdvancedListView.setAdapter(_searchAdvancedAdapter);
	}
	
	
	
	/**
	 * Each key is tied to a fixed array index, and this order must match restoreTempSearchFields
	 * and the label arrays. For example, advanced index 2 is Country in all three.
	 */
	private void storeTempSearchFields() {
		// Save the currently-selected search options to the shared preferences
		
		SaveBooleanPreferences("_isSearchStallion", selectedQuick[0]);
		SaveBooleanPreferences("_isSearchStudFarm", selectedQuick[1]);
		
		SaveBooleanPreferences("_isSearchSire", selectedAdvanced[0]);
		SaveBooleanPreferences("_isSearchGrandSire", selectedAdvanced[1]);
		SaveBooleanPreferences("_isSearchCountry", selectedAdvanced[2]);
		SaveBooleanPreferences("_isSearchYearFoaled", selectedAdvanced[3]);
		SaveBooleanPreferences("_isSearchYearToStud", selectedAdvanced[4]);
		SaveBooleanPreferences("_isSearchWinningDistance", selectedAdvanced[5]);
		SaveBooleanPreferences("_isSearchFeeRange", selectedAdvanced[6]);
		SaveBooleanPreferences("_isSearchTimeFormRating", selectedAdvanced[7]);

		SaveStringPreferences("_searchStallion", valuesQuick[0]);
		SaveStringPreferences("_searchStudFarm", valuesQuick[1]);
		
		SaveStringPreferences("_searchSire", valuesAdvanced[0]);
		SaveStringPreferences("_searchGrandSire", valuesAdvanced[1]);
		SaveStringPreferences("_searchCountry", valuesAdvanced[2]);
		SaveStringPreferences("_searchYearFoaled", valuesAdvanced[3]);
		SaveStringPreferences("_searchYearToStud", valuesAdvanced[4]);
		SaveStringPreferences("_searchWinningDistance", valuesAdvanced[5]);
		SaveStringPreferences("_searchFeeRange", valuesAdvanced[6]);
		SaveStringPreferences("_searchTimeFormRating", valuesAdvanced[7]);
	}
	
	

	/**
	 * Missing keys read as false and the empty string, so nothing is selected on a first run.
	 * Fresh arrays are allocated on every call, replacing the previous ones.
	 */
	private void restoreTempSearchFields() {
		// Restore the currently-selected search options from the shared preferences
		
		selectedQuick = new Boolean[2];
		selectedAdvanced = new Boolean[8];

		valuesQuick = new String[2];
		valuesAdvanced = new String[8];
		
		selectedQuick[0] = sharedPreferences.getBoolean("_isSearchStallion", false);
		selectedQuick[1] = sharedPreferences.getBoolean("_isSearchStudFarm", false);
		
		selectedAdvanced[0] = sharedPreferences.getBoolean("_isSearchSire", false);
		selectedAdvanced[1] = sharedPreferences.getBoolean("_isSearchGrandSire", false);
		selectedAdvanced[2] = sharedPreferences.getBoolean("_isSearchCountry", false);
		selectedAdvanced[3] = sharedPreferences.getBoolean("_isSearchYearFoaled", false);
		selectedAdvanced[4] = sharedPreferences.getBoolean("_isSearchYearToStud", false);
		selectedAdvanced[5] = sharedPreferences.getBoolean("_isSearchWinningDistance", false);
		selectedAdvanced[6] = sharedPreferences.getBoolean("_isSearchFeeRange", false);
		selectedAdvanced[7] = sharedPreferences.getBoolean("_isSearchTimeFormRating", false);

		valuesQuick[0] = sharedPreferences.getString("_searchStallion", "");
		valuesQuick[1] = sharedPreferences.getString("_searchStudFarm", "");
		
		valuesAdvanced[0] = sharedPreferences.getString("_searchSire", "");
		valuesAdvanced[1] = sharedPreferences.getString("_searchGrandSire", "");
		valuesAdvanced[2] = sharedPreferences.getString("_searchCountry", "");
		valuesAdvanced[3] = sharedPreferences.getString("_searchYearFoaled", "");
		valuesAdvanced[4] = sharedPreferences.getString("_searchYearToStud", "");
		valuesAdvanced[5] = sharedPreferences.getString("_searchWinningDistance", "");
		valuesAdvanced[6] = sharedPreferences.getString("_searchFeeRange", "");
		valuesAdvanced[7] = sharedPreferences.getString("_searchTimeFormRating", "");
	}
	
	
}
