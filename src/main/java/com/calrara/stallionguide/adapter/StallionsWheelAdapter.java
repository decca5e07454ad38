/*
 * Shows a list of Stallion objects in a wheel widget, using each one's _stallion field as its row
 * text. A null list gives a count of zero, and getItem then leaves the inflated row's text unset.
 * Rows are inflated from single_value_layout and use the regular font.
 */
package com.calrara.stallionguide.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.object.Stallion;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class StallionsWheelAdapter extends AbstractWheelTextAdapter {

	ArrayList<Stallion> values;
	
	private Typeface italicFont;
	private Typeface blackFont;
	private Typeface boldFont;
	private Typeface regularFont;
	
    /**
     * Constructor
     * @param context The current context
     */
    public StallionsWheelAdapter(Context context, ArrayList<Stallion> values) {
    	
        super(context, R.layout.single_value_layout, NO_RESOURCE);
		this.values = values;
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
        TextView value_name = (TextView)view.findViewById(R.id.value_name);
        // Both the list and the TextView are checked for null, so a row is still returned when
        // either is missing.
        if (values != null && value_name != null) {
        	
        	value_name.setText(values.get(index)._stallion);
        	value_name.setTypeface(regularFont);
        }
        return view;
    }

    @Override
    public int getItemsCount() {
    	// A null list reports zero items instead of failing, so the wheel shows no rows.
    	return values != null ? values.size() : 0;
    }

    @Override
    protected String getItemText(int index) {
    	// Uses the same _stallion field that getItem displays, so the text the base class reads
    	// matches the visible row.
    	return values.get(index)._stallion;
    }
}
