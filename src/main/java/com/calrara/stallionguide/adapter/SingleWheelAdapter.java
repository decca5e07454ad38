/*
 * Supplies string items to a wheel widget from either an ArrayList or a String array, depending on
 * which constructor was used. Each constructor sets one source and nulls the other. getItemsCount,
 * getItemText and getItem all check valueList first and fall back to valueArray. The base class
 * inflates each row from single_value_layout. getItem then writes the item text into value_name
 * and applies the regular font.
 */
package com.calrara.stallionguide.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrara.stallionguide.R;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class SingleWheelAdapter extends AbstractWheelTextAdapter {

	/**
	 * When non-null, this list takes precedence over valueArray in every accessor.
	 */
	ArrayList<String> valueList;
	String[] valueArray;
	
	private Typeface italicFont;
	private Typeface blackFont;
	private Typeface boldFont;
	private Typeface regularFont;
	
    /**
     * Constructor
     * @param context The current context
     */
    public SingleWheelAdapter(Context context, ArrayList<String> values) {
    	
        super(context, R.layout.single_value_layout, NO_RESOURCE);
		this.valueList = values;
		// Nulling the list makes the valueList null check in each accessor choose this array
		// instead.
		this.valueArray = null;
        // Tells the base class which TextView inside the row layout receives the item text.
        setItemTextResource(R.id.value_name);
        
        italicFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/myriadpro_it.otf");
		blackFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/myriadpro_black.otf");
		boldFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/myriadpro_bold.otf");
		regularFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/myriadpro_regular.otf");
    }
	
    /**
     * Constructor
     * @param context The current context
     */
    public SingleWheelAdapter(Context context, String[] values) {
    	
        super(context, R.layout.single_value_layout, NO_RESOURCE);
		this.valueList = null;
		this.valueArray = values;
        setItemTextResource(R.id.value_name);
        
        italicFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/myriadpro_it.otf");
		blackFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/myriadpro_black.otf");
		boldFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/myriadpro_bold.otf");
		regularFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/myriadpro_regular.otf");
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        // The view may be a recycled cachedView, so its text and font are set again on every call.
        TextView value_name = (TextView)view.findViewById(R.id.value_name);
        if (value_name != null) {
        	
        	// The source is picked the same way as in getItemText, so the row text matches the
        	// reported item text.
        	if (valueList != null) {
        		value_name.setText(valueList.get(index));
        	} else {
        		value_name.setText(valueArray[index]);
        	}
        	value_name.setTypeface(regularFont);
        }
        return view;
    }

    @Override
    public int getItemsCount() {
    	// The row count comes from whichever source is set. For example, the array constructor
    	// with five strings gives five rows, indices 0 to 4.
    	return valueList != null ? valueList.size() : valueArray.length;
    }

    @Override
    protected String getItemText(int index) {
        return valueList != null ? valueList.get(index) : valueArray[index];
    }
}
