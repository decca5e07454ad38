/*
 * Shows one stallion's sales statistics in three sections, each with a two-part heading, a row of
 * column labels and a ListView of JSalesData rows. onCreate reads a stallion ID and a JSON string
 * from the launching intent and wires the views and buttons. onResume looks up the Stallion,
 * parses the JSON into a JStallion with Gson, and either finishes with an error toast or calls
 * displaySales. displaySales fills the headings and labels and builds a new ListSalesAdapter per
 * non-empty list. The currency button flips the shared _currencyPounds flag and re-runs
 * displaySales.
 */
package com.calrara.stallionguide.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.base.BaseActivity;
import com.calrara.stallionguide.object.JSalesData;
import com.calrara.stallionguide.object.JStallion;
import com.calrara.stallionguide.object.Stallion;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SalesActivity extends BaseActivity {

	public static String TAG = "SalesActivity";

	/**
	 * Starts as an empty string, so getStallion receives a non-null argument even when the intent
	 * carried no extras.
	 */
	String stallionID = "";
	Stallion stallion = null;
	/**
	 * Stays null when the extra is absent; onResume treats null or empty as "no sales data" and
	 * closes the activity.
	 */
	String jsonStallion = null;

	TextView tvTitle;
	TextView tvTitle2;
	TextView tvMainTitle;
	TextView tvLine1_part1;
	TextView tvLine1_part2;
	TextView tvLine1Off;
	TextView tvLine1Sold;
	TextView tvLine1Top;
	TextView tvLine1Avg;
	TextView tvLine1Med;
	TextView tvLine2_part1;
	TextView tvLine2_part2;	
	TextView tvLine2Off;
	TextView tvLine2Sold;
	TextView tvLine2Top;
	TextView tvLine2Avg;
	TextView tvLine2Med;
	TextView tvLine3_part1;
	TextView tvLine3_part2;
	TextView tvLine3Off;
	TextView tvLine3Sold;
	TextView tvLine3Top;
	TextView tvLine3Avg;
	TextView tvLine3Med;
	ListView listView1;
	ListView listView2;
	ListView listView3;
	Button btnChangeCurrency;
	
	/**
	 * Set only by onResume, and read by displaySales, which runs only after both it and its _sales
	 * are non-null.
	 */
	private JStallion _stallionDetails;
	private ListSalesAdapter _listAdapter1;
	private ListSalesAdapter _listAdapter2;
	private ListSalesAdapter _listAdapter3;
	/**
	 * True shows pounds, false euros. Each adapter copies this value when it is built, so a change
	 * shows only after displaySales creates new adapters.
	 */
	private Boolean _currencyPounds=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales);
		
		// If the intent has no extras, getExtras() returns null and the NullPointerException is
		// swallowed. Both fields keep their defaults, and onResume then finishes the activity.
		try{
			stallionID = getIntent().getExtras().getString("STALLION_ID");	
			jsonStallion = getIntent().getExtras().getString("STALLION_DETAILS_JSON");
		}catch(Exception e){}
				
		tvTitle = (TextView) findViewById(R.id.tvTitle);		
		tvTitle2 = (TextView) findViewById(R.id.tvTitle2);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);	
		tvLine1_part1 = (TextView) findViewById(R.id.tvLine1_part1);
		tvLine1_part2 = (TextView) findViewById(R.id.tvLine1_part2);
		tvLine1Off = (TextView) findViewById(R.id.tvLine1Off);
		tvLine1Sold = (TextView) findViewById(R.id.tvLine1Sold);
		tvLine1Top = (TextView) findViewById(R.id.tvLine1Top);
		tvLine1Avg = (TextView) findViewById(R.id.tvLine1Avg);
		tvLine1Med = (TextView) findViewById(R.id.tvLine1Med);
		tvLine2_part1 = (TextView) findViewById(R.id.tvLine2_part1);
		tvLine2_part2 = (TextView) findViewById(R.id.tvLine2_part2);	
		tvLine2Off = (TextView) findViewById(R.id.tvLine2Off);
		tvLine2Sold = (TextView) findViewById(R.id.tvLine2Sold);
		tvLine2Top = (TextView) findViewById(R.id.tvLine2Top);
		tvLine2Avg = (TextView) findViewById(R.id.tvLine2Avg);
		tvLine2Med = (TextView) findViewById(R.id.tvLine2Med);
		tvLine3_part1 = (TextView) findViewById(R.id.tvLine3_part1);
		tvLine3_part2 = (TextView) findViewById(R.id.tvLine3_part2);
		tvLine3Off = (TextView) findViewById(R.id.tvLine3Off);
		tvLine3Sold = (TextView) findViewById(R.id.tvLine3Sold);
		tvLine3Top = (TextView) findViewById(R.id.tvLine3Top);
		tvLine3Avg = (TextView) findViewById(R.id.tvLine3Avg);
		tvLine3Med = (TextView) findViewById(R.id.tvLine3Med);
		listView1 = (ListView)findViewById(R.id.listView1);
		listView2 = (ListView)findViewById(R.id.listView2);
		listView3 = (ListView)findViewById(R.id.listView3);
		btnChangeCurrency= (Button)findViewById(R.id.change_currency);
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();				
			}
		});
		
		// Redrawing is what applies the toggle: displaySales rebuilds the labels and the adapters
		// with the new flag value.
		btnChangeCurrency.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				_currencyPounds=!_currencyPounds;
				displaySales();	
			}
		});
	}		
	
	@Override
	protected void onResume() {		
		super.onResume();
		
		//defaults
		_currencyPounds=true;
		
		// The flag is reset to pounds just above, so every return to this activity shows pounds
		// again, even after a toggle. The else branch matters because finish() does not end this
		// method.
		stallion = getStallion(stallionID);
		if(stallion==null || jsonStallion==null || jsonStallion.equals("")){
			this.toastErrorMessage(getString(R.string.data_not_available_sales));
			this.finish();
		}else{
			Gson gson = new Gson();
			_stallionDetails = gson.fromJson(jsonStallion, JStallion.class);						
			tvTitle.setText("Sales");
			tvTitle.setTypeface(font2);
			
			// Covers a parse that yields no object and JSON that lacks a sales section.
			// displaySales dereferences _sales without checking it.
			if(_stallionDetails==null || _stallionDetails._sales==null){
				this.toastErrorMessage(getString(R.string.data_not_available_sales));
				this.finish();
			}else{
				displaySales();
			}
		}			
	}
	
	private void displaySales(){		
		Log.i(TAG,_stallionDetails.toString());
		btnChangeCurrency.setTypeface(font2);		
		if(stallion._stallion!=null){
			tvTitle.setText(stallion._stallion);
			tvTitle.setTypeface(font2);
		}
		tvTitle2.setTypeface(font2);
		
		if(_stallionDetails._sales._Title!=null){
			tvMainTitle.setText(_stallionDetails._sales._Title);
			tvMainTitle.setTypeface(font2);
		}
		
		if(_stallionDetails._sales._FoalTitle!=null){
			// Headings use "###" to split a lead part (font2) from a trailing part (font1). For
			// example, "A###B" sets part1 to "A" and part2 to "B". With no separator, the array
			// has one element and separated[1] throws. The exception is caught, so part1 is set
			// and part2 keeps its previous text.
			String[] separated = _stallionDetails._sales._FoalTitle.split("###");
			try{				
				tvLine1_part1.setText(separated[0]);
				tvLine1_part1.setTypeface(font2);
				tvLine1_part2.setText(separated[1]);
				tvLine1_part2.setTypeface(font1);
			}catch(Exception e){	}
		}
		if(_stallionDetails._sales._YearTitle!=null){
			String[] separated = _stallionDetails._sales._YearTitle.split("###");
			try{				
				tvLine2_part1.setText(separated[0]);
				tvLine2_part1.setTypeface(font2);
				tvLine2_part2.setText(separated[1]);
				tvLine2_part2.setTypeface(font1);
			}catch(Exception e){	}			
		}
		if(_stallionDetails._sales._TwoYOTitle!=null){
			String[] separated = _stallionDetails._sales._TwoYOTitle.split("###");
			try{				
				tvLine3_part1.setText(separated[0]);
				tvLine3_part1.setTypeface(font2);
				tvLine3_part2.setText(separated[1]);
				tvLine3_part2.setTypeface(font1);
			}catch(Exception e){	}			
		}
		
		// The button text names the other currency, the one a tap switches to. With pounds
		// selected, the labels read "Top £", "Avg £" and "Med £".
		String strLineTop="Top ";
		String strLineAvg="Avg ";
		String strLineMed="Med ";		
		if(_currencyPounds){
			strLineTop+="£";
			strLineAvg+="£";
			strLineMed+="£";
			this.btnChangeCurrency.setText(" Change currency to € ");
		}else{
			strLineTop+="€";
			strLineAvg+="€";
			strLineMed+="€";
			this.btnChangeCurrency.setText(" Change currency to £ ");
		}		
		tvLine1Top.setText(strLineTop);
		tvLine2Top.setText(strLineTop);
		tvLine3Top.setText(strLineTop);
		tvLine1Avg.setText(strLineAvg);
		tvLine2Avg.setText(strLineAvg);
		tvLine3Avg.setText(strLineAvg);
		tvLine1Med.setText(strLineMed);
		tvLine2Med.setText(strLineMed);
		tvLine3Med.setText(strLineMed);		
		
		tvLine1Off.setTypeface(font2);
		tvLine1Sold.setTypeface(font2);
		tvLine2Off.setTypeface(font2);
		tvLine2Sold.setTypeface(font2);
		tvLine3Off.setTypeface(font2);
		tvLine3Sold.setTypeface(font2);
		tvLine1Top.setTypeface(font2);
		tvLine2Top.setTypeface(font2);
		tvLine3Top.setTypeface(font2);
		tvLine1Avg.setTypeface(font2);
		tvLine2Avg.setTypeface(font2);
		tvLine3Avg.setTypeface(font2);
		tvLine1Med.setTypeface(font2);
		tvLine2Med.setTypeface(font2);
		tvLine3Med.setTypeface(font2);		
		
		// The adapter is replaced only when the list has at least one row. A null or empty list
		// leaves the ListView with whatever adapter it already had, which is none on the first
		// display.
		if(_stallionDetails._sales._FoalData!=null && _stallionDetails._sales._FoalData.size()>0){
			_listAdapter1 = new ListSalesAdapter (SalesActivity.this,(R.layout.list_row_sales_item), _stallionDetails._sales._FoalData, _currencyPounds);
			listView1.setAdapter(_listAdapter1);
		}
		
		if(_stallionDetails._sales._YearData!=null && _stallionDetails._sales._YearData.size()>0){
			_listAdapter2 = new ListSalesAdapter (SalesActivity.this,(R.layout.list_row_sales_item), _stallionDetails._sales._YearData, _currencyPounds);
			listView2.setAdapter(_listAdapter2);
		}
		
		if(_stallionDetails._sales._TwoYOData!=null && _stallionDetails._sales._TwoYOData.size()>0){
			_listAdapter3 = new ListSalesAdapter (SalesActivity.this,(R.layout.list_row_sales_item), _stallionDetails._sales._TwoYOData, _currencyPounds);
			listView3.setAdapter(_listAdapter3);
		}				
	}
	
	
	/**
	 * Non-static inner class, so it can call the activity's getSystemService and reuse the fonts
	 * of the activity's base class. Each row fills six optional TextViews from one JSalesData.
	 */
	public class ListSalesAdapter extends ArrayAdapter<JSalesData> {

		/**
		 * The same list passed to super; getView indexes it directly by position.
		 */
		private ArrayList<JSalesData> items;
		/**
		 * Fixed for this adapter's lifetime; a currency change needs a new adapter.
		 */
		private Boolean isPounds=true;

		public ListSalesAdapter(Context context, int textViewResourceId,ArrayList<JSalesData> items, Boolean isPounds) {
			super(context, textViewResourceId, items);
			this.items = items;
			this.isPounds = isPounds; 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Inflates a row only when the ListView has no recycled view to offer. Recycled rows
			// are overwritten field by field below.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.list_row_sales_item , null);
			}
			// A null entry returns the view unchanged.
			JSalesData data = items.get(position);
			if (data != null) {				
				// Groups digits by thousands with the default locale's separator and shows no
				// fraction digits. In an English locale, 1234567 becomes "1,234,567".
				DecimalFormat formatter = new DecimalFormat("#,###,###");
				TextView txtSex = (TextView) v.findViewById(R.id.tvSex);
				TextView txtOffered = (TextView) v.findViewById(R.id.tvOffered);
				TextView txtSold = (TextView) v.findViewById(R.id.tvSold);
				TextView txtHigh = (TextView) v.findViewById(R.id.tvHigh);
				TextView txtAverage = (TextView) v.findViewById(R.id.tvAverage);
				TextView txtMedian = (TextView) v.findViewById(R.id.tvMedian);

				// Each view is null-checked, so a layout missing one of these ids simply skips
				// that column. Any exception while filling a view leaves it with empty text.
				if (txtSex != null) {
					try{
						txtSex.setText(data._sex);
						txtSex.setTypeface(font4);
					}catch(Exception e){txtSex.setText("");}
				}
				if (txtOffered != null) {
					try{
						// A zero count is shown as "-" rather than "0"; other counts are shown
						// without grouping.
						if(data._Offered==0)
							txtOffered.setText("-");
						else
							txtOffered.setText(Integer.toString(data._Offered));
						txtOffered.setTypeface(font4);
					}catch(Exception e){txtOffered.setText("");}
				}
				if (txtSold != null) {
					try{
						if(data._Sold==0)
							txtSold.setText("-");
						else
							txtSold.setText(Integer.toString(data._Sold));
						txtSold.setTypeface(font4);
					}catch(Exception e){txtSold.setText("");}
				}
				if (txtHigh != null) {
					try{
						// isPounds picks which of the two stored price fields to show. Zero
						// becomes "-", and 25000 becomes "25,000".
						if(this.isPounds){
							if(data._HighPounds==0)
								txtHigh.setText("-");
							else
								txtHigh.setText(formatter.format(data._HighPounds));
						}else{
							if(data._HighEuros==0)
								txtHigh.setText("-");
							else
								txtHigh.setText(formatter.format(data._HighEuros));
						}
						txtHigh.setTypeface(font4);
					}catch(Exception e){txtHigh.setText("");}
				}
				if (txtAverage != null) {
					try{
						if(this.isPounds){
							// Same rule as the high price: the pound or euro average, with zero
							// shown as "-".
							if(data._AveragePounds==0)
								txtAverage.setText("-");
							else
								txtAverage.setText(formatter.format(data._AveragePounds));
						}else{
							if(data._AverageEuros==0)
								txtAverage.setText("-");
							else
								txtAverage.setText(formatter.format(data._AverageEuros));
						}
						txtAverage.setTypeface(font4);
					}catch(Exception e){txtAverage.setText("");}
				}
				if (txtMedian != null) {
					try{
						if(this.isPounds){
							// Median follows the same currency choice and zero rule as the other
							// two price columns.
							if(data._MedianPounds==0)
								txtMedian.setText("-");
							else
								txtMedian.setText(formatter.format(data._MedianPounds));
						}else{
							if(data._MedianEuros==0)
								txtMedian.setText("-");
							else
								txtMedian.setText(formatter.format(data._MedianEuros));
						}
						txtMedian.setTypeface(font4);
					}catch(Exception e){txtMedian.setText("");}
				}				

			}
			// ListView keeps this view and may pass it back as convertView for a later position.
			return v;
		}

	}
}
