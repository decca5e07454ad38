/*
 * Shows a wheel picker of values for one advanced search criterion and hands the chosen value to
 * the host activity through OnBtnContinueListener. The criterion comes from the ADVANCED_SEARCH
 * and SEARCH_OPTION arguments read in onCreate. onActivityCreated then loads the matching list
 * with getTableItemListFromDB. Options 2 to 7 line up with Country through Timeform rating in
 * SearchFragment's advanced labels. The wheel's change listener keeps item current for the
 * Continue button, while tapping a wheel row sends that row's value at once.
 */
package com.calrara.stallionguide.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.adapter.SingleWheelAdapter;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class SingleWheelFragment extends BaseFragment {
	private final static String TAG = "SingleWheelFragment";
	private WheelView singleWheel;
	private View LLSingleWheel;
	ArrayList<String> items = null;
	/**
	 * scrolling is set while the wheel scrolls. currentIndex and item follow the wheel's
	 * selection, and item stays empty until the first change.
	 */
	private boolean scrolling = false;
	private boolean advancedSearch = false;
	private int searchOption = 0;
	private int currentIndex = 0;
	private String item = "";
	
	
	// Container Activity must implement this interface
	public interface OnBtnContinueListener {
		public void OnSingleWheelBtnContinueSelected(boolean advancedSearch, int searchOption, String item);
	}
	OnBtnContinueListener onBtnContinueListener = null;

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This makes sure that the container activity has implemented the callback interface. If not, it throws an exception
		try {
			onBtnContinueListener = (OnBtnContinueListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement onBtnContinueListener");
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// The fragment must be created with an arguments Bundle, or getArguments returns null
		// here. Missing keys read as false and 0, and either value makes onActivityCreated go
		// back.
		advancedSearch = getArguments().getBoolean("ADVANCED_SEARCH");
		searchOption = getArguments().getInt("SEARCH_OPTION");		
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.single_wheel_fragment, container, false);

		singleWheel = (WheelView) view.findViewById(R.id.singleWheel);
		LLSingleWheel = view.findViewById(R.id.LLSingleWheel);
		view.findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Continue sends item, the last value the change listener recorded.
				onBtnContinueListener.OnSingleWheelBtnContinueSelected(advancedSearch, searchOption, item);
			}
		});


		singleWheel.addChangingListener(new OnWheelChangedListener() {
		    public void onChanged(WheelView wheel, int oldValue, int newValue) {
		    	currentIndex = newValue;
		    	item = items.get(newValue);
		    }
		  });
		
		
		singleWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}
			
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
			}
		});
		
		
		singleWheel.addClickingListener(new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				Log.d(TAG, "OnWheelClickedListener");
				// A tapped row is sent directly by its own index, without going through item, so
				// it need not be the selected row.
				onBtnContinueListener.OnSingleWheelBtnContinueSelected(advancedSearch, searchOption, items.get(itemIndex));
			}
		});
			
	
		return view;
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Activity activity = getActivity();
		if (activity != null) {
			items = null;
			
			if (advancedSearch) {
				// The first argument is true for Country and both years and false for the other
				// three. Options 0 and 1 and any other value go back instead of loading a list.
				switch (searchOption) {
					case 2:
						// Country
						Log.d(TAG, "Country");
						items = getTableItemListFromDB(true, "Country");
						break;
					case 3:
						// Year foaled
						Log.d(TAG, "Year foaled");
						items = getTableItemListFromDB(true, "YearFoaled");
						break;
					case 4:
						// Year to stud
						Log.d(TAG, "Year to stud");
						items = getTableItemListFromDB(true, "YearToStud");
						break;
					case 5:
						// Winning distance
						Log.d(TAG, "Winning distance");
						items = getTableItemListFromDB(false, "WinningDistance");
						break;
					case 6:
						// Fee range
						Log.d(TAG, "Fee range");
						items = getTableItemListFromDB(false, "FeeRange");
						break;
					case 7:
						// Time form rating
						Log.d(TAG, "Timeform rating");
						items = getTableItemListFromDB(false, "TimeformRating");
						break;
					default:
						onBtnBackListener.OnBtnBackSelected();
						break;
				}
				
				// Display the List Selection form
				if (items != null && items.size() > 0) {
					Log.d(TAG, "items = " + items.size());
					singleWheel.setVisibleItems(items.size());
					singleWheel.setViewAdapter(new SingleWheelAdapter(getActivity(), items));
					singleWheel.setCurrentItem(1);
					
					LLSingleWheel.setVisibility(View.VISIBLE);
				}
			} else {
				onBtnBackListener.OnBtnBackSelected();
			}
		}
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	
	@Override
	public void onResume() {
		super.onResume();
	}
}
