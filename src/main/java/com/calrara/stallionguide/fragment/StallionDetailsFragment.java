/*
 * Shows one stallion's record and sends the user's actions back to the host activity. onCreate
 * reads the stallion ID and the tablet and favourites flags from the fragment arguments.
 * onCreateView finds the views and wires the click and touch listeners. onActivityCreated loads
 * the Stallion from the local database and fills the views. It picks either an advertised layout
 * with a full-size remote image or a non-advertised layout showing the stud farm address. The
 * image click handlers read the shared stallion field only when clicked, so they pass whatever
 * onActivityCreated stored.
 */
package com.calrara.stallionguide.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.base.BaseConstants;
import com.calrara.stallionguide.database.DatabaseHandler;
import com.calrara.stallionguide.object.Stallion;
import com.calrara.stallionguide.utils.ImageLoader;

public class StallionDetailsFragment extends BaseFragment {

	private final static String TAG = "StallionDetailsFragment";
		
   private ImageLoader imageLoader;
   
	TextView tvStallionName;
	TextView tvTitle1, tvTitle2, tvTitle3, tvTitle4,tvTitle5, tvTitle6, tvTitle7;
	TextView textViewDetails1, textViewDetails2,textViewDetails3,textViewDetails4,
	textViewDetails5, textViewDetails6, textViewDetails7, textViewDetails8;
	TextView tvNADetails1, tvNADetails2, tvNADetails3;
    View LLMain;
    ImageView imageFullSize;
	private View LLAdvertisedDatails;
	private View LLNonAdvertisedDatails;
	private ImageButton imageButtonDetails1;
	private ImageButton imageButtonDetails2;
	private ImageButton imageButtonDetails3;
	private ImageButton imageButtonDetails4;
	private ImageButton imageButtonDetails5;
	private ImageButton imageButtonDetails6;
	
  
   /**
    * Both start empty. stallionID is replaced from the arguments in onCreate, and strFeeYear from
    * shared preferences in onActivityCreated.
    */
   String stallionID = "", strFeeYear="";
   Boolean _isFavs = false;
   private Boolean isTablet;
   Stallion stallion = null;
   /**
    * X coordinate of the most recent ACTION_DOWN. It persists between events so that the later UP
    * or CANCEL can measure the swipe distance against it.
    */
   float startX = 0;
	
   OnFlipPageListener onFlipPageListener = null;
   
   /**
    * Receives 0 for a right-to-left swipe and 1 for a left-to-right swipe, as decided in
    * pageFlipWithSimpleAnimation.
    */
   public interface OnFlipPageListener {
    	abstract void OnFlipPageSelected(int position);
	}
   
   OnBtnAdvertisedStallionDetailsListener onBtnAdvertisedStallionDetailsListener = null;
   
   /**
    * imageIndex is 0 to 5 for the six detail image buttons and 99 for the full-size image.
    */
   public interface OnBtnAdvertisedStallionDetailsListener {
   	abstract void OnBtnAdvertisedStallionDetailsSelected(Stallion stallion, int imageIndex);
	}
   
 
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {			
			// The host activity must implement both interfaces. A failed cast is rethrown with a
			// message naming the missing interface, so a wrong host fails when the fragment is
			// attached rather than on the first click or swipe.
			onFlipPageListener = (OnFlipPageListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement onFlipPageListener");
		}
		
		try {			
			onBtnAdvertisedStallionDetailsListener = (OnBtnAdvertisedStallionDetailsListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement onBtnAdvertisedStallionDetailsListener");
		}
	}
   
	@Override
	public void onCreate(Bundle savedInstance) {
	   
		super.onCreate(savedInstance);		
		// getArguments() must be non-null here. getBoolean yields false when TABLET or FAVS is
		// absent, so isTablet never unboxes a null later.
		stallionID = getArguments().getString("STALLION_ID");
		isTablet = getArguments().getBoolean("TABLET");
		_isFavs = getArguments().getBoolean("FAVS");
	      
   }
   
  @SuppressLint("NewApi")
@Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
   	  	
  	View rootView = inflater.inflate(R.layout.stallion_details_fragment, container, false);
  	
  	 LLMain = rootView.findViewById(R.id.LLMain);
	  	
	  	tvStallionName = (TextView) rootView.findViewById(R.id.tvStallionName);
		
		tvTitle1 = (TextView) rootView.findViewById(R.id.tvTitle1);
   	    tvTitle2 = (TextView) rootView.findViewById(R.id.tvTitle2);
   	    tvTitle3 = (TextView) rootView.findViewById(R.id.tvTitle3);
		tvTitle4 = (TextView) rootView.findViewById(R.id.tvTitle4);	
   	    tvTitle5 = (TextView) rootView.findViewById(R.id.tvTitle5);
   	    tvTitle6 = (TextView) rootView.findViewById(R.id.tvTitle6);
   	    tvTitle7 = (TextView) rootView.findViewById(R.id.tvTitle7);
   	    
		textViewDetails1 = (TextView) rootView.findViewById(R.id.textViewDetails1);
   	    textViewDetails2 = (TextView) rootView.findViewById(R.id.textViewDetails2);
   	    textViewDetails3 = (TextView) rootView.findViewById(R.id.textViewDetails3);
		textViewDetails4 = (TextView) rootView.findViewById(R.id.textViewDetails4);	
   	    textViewDetails5 = (TextView) rootView.findViewById(R.id.textViewDetails5);
   	    textViewDetails6 = (TextView) rootView.findViewById(R.id.textViewDetails6);
   	    textViewDetails7 = (TextView) rootView.findViewById(R.id.textViewDetails7);
		textViewDetails8 = (TextView) rootView.findViewById(R.id.textViewDetails8);		
		
		tvNADetails1 = (TextView) rootView.findViewById(R.id.tvNADetails1);
		tvNADetails2 = (TextView) rootView.findViewById(R.id.tvNADetails2);
		tvNADetails3 = (TextView) rootView.findViewById(R.id.tvNADetails3);	
		
		LLAdvertisedDatails = rootView.findViewById(R.id.LLAdvertisedDatails);
		LLNonAdvertisedDatails = rootView.findViewById(R.id.LLNonAdvertisedDatails);
		
		imageButtonDetails1 = (ImageButton)rootView.findViewById(R.id.imageButtonDetails1);
		imageButtonDetails2 = (ImageButton)rootView.findViewById(R.id.imageButtonDetails2);
		imageButtonDetails3 = (ImageButton)rootView.findViewById(R.id.imageButtonDetails3);
		imageButtonDetails4 = (ImageButton)rootView.findViewById(R.id.imageButtonDetails4);
		imageButtonDetails5 = (ImageButton)rootView.findViewById(R.id.imageButtonDetails5);
		imageButtonDetails6 = (ImageButton)rootView.findViewById(R.id.imageButtonDetails6);
		
		imageFullSize = (ImageView) rootView.findViewById(R.id.imageFullSize);
		
  
	    try{    
	    	// If the layout lacks this button, the call on the null view throws and the empty
	    	// catch leaves the button unwired; the same holds for Home and Favs below.
	    	rootView.findViewById(R.id.btnMenuBack).setOnClickListener(
	        		
					new OnClickListener() {					
				
						@Override
						public void onClick(View v) {
							
							onBtnBackListener.OnBtnBackSelected();								
						}
					});
	    } catch (Exception e) {}

	    try{    
	    	rootView.findViewById(R.id.btnMenuHome).setOnClickListener(
	        		
					new OnClickListener() {					
				
						@Override
						public void onClick(View v) {
							
							onBtnHomeListener.OnBtnHomeSelected();								
						}
					});
	    } catch (Exception e) {}	    
	    
	    try{    
	    	rootView.findViewById(R.id.btnMenuFavs).setOnClickListener(
	        		
					new OnClickListener() {					
				
						@Override
						public void onClick(View v) {
							
							onBtnFavsListener.OnBtnFavsSelected();								
						}
					});
	    } catch (Exception e) {}

   	  	// Each of the six buttons reports its own zero-based index together with the currently
   	  	// loaded stallion.
   	  	imageButtonDetails1.setOnClickListener(
   		
   		new OnClickListener() {					

			@Override
				public void onClick(View v) {
				
					onBtnAdvertisedStallionDetailsListener.OnBtnAdvertisedStallionDetailsSelected(
							stallion, 0);								
				}
			});
   	  	
  	  	imageButtonDetails2.setOnClickListener(
  		
  		new OnClickListener() {					

			@Override
				public void onClick(View v) {
				
					onBtnAdvertisedStallionDetailsListener.OnBtnAdvertisedStallionDetailsSelected(
							stallion, 1);			
				}
			});
  	  	
      	  	imageButtonDetails3.setOnClickListener(
      		
      		new OnClickListener() {					

    			@Override
    				public void onClick(View v) {
    				
    					onBtnAdvertisedStallionDetailsListener.OnBtnAdvertisedStallionDetailsSelected(
    							stallion, 2);						
    				}
    			});
        	  	
          	  	imageButtonDetails4.setOnClickListener(
          		
          		new OnClickListener() {					

        			@Override
        				public void onClick(View v) {
        				
        					onBtnAdvertisedStallionDetailsListener.OnBtnAdvertisedStallionDetailsSelected(
    								stallion, 3);  					
        				}
        			});
          	  	
          	  	imageButtonDetails5.setOnClickListener(
          		
          		new OnClickListener() {					

        			@Override
        				public void onClick(View v) {
        				
        					onBtnAdvertisedStallionDetailsListener.OnBtnAdvertisedStallionDetailsSelected(
    								stallion, 4);  					
        				}
        			});
          	  	
          	  	imageButtonDetails6.setOnClickListener(
          		
          		new OnClickListener() {					

        			@Override
        				public void onClick(View v) {
        				
        					onBtnAdvertisedStallionDetailsListener.OnBtnAdvertisedStallionDetailsSelected(
    								stallion, 5);  					
        				}
        			});
          	  	
          	// The full-size image uses 99, keeping it apart from the button indices 0 to 5.
          	imageFullSize.setOnClickListener(
        			
          		new OnClickListener() {					

        			@Override
        				public void onClick(View v) {
        				
        					onBtnAdvertisedStallionDetailsListener.OnBtnAdvertisedStallionDetailsSelected(
    								stallion, 99);  					
        				}
        			});
          	
          	
			/**
			 * Listening to touch events on the main layout
			 * */

			LLMain.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {

					return pageFlipWithSimpleAnimation(view, motionEvent);
				}
			});
		
   	  	return rootView;
   	  	
   }
   
   /**
	   * Tracks horizontal swipes on the main layout and hands each one to the flip listener; never
	   * consumes the event
	   * */
	public boolean pageFlipWithSimpleAnimation(View view,
			MotionEvent motionEvent) {

		Log.d(TAG, "pageFlipWithSimpleAnimation");

		// The horizontal distance is measured from the last ACTION_DOWN. CANCEL is treated like
		// UP, so an interrupted gesture is still measured. Movement of more than
		// MINIMUM_TO_SWIPE_FINGER px either way counts as a swipe.
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:

			startX = motionEvent.getX();
			
			break;

		case MotionEvent.ACTION_UP:

		case MotionEvent.ACTION_CANCEL:

			Log.d(TAG, "MotionEvent.ACTION_UP");
			// For example, startX 400 and currentX 150 give a difference of 250. That reports 0 if
			// it exceeds MINIMUM_TO_SWIPE_FINGER, the mirror case reports 1, and smaller movements
			// report nothing.
			float currentX = motionEvent.getX();

			// right to left swipe
			if (startX - currentX > BaseConstants.MINIMUM_TO_SWIPE_FINGER) {
				onFlipPageListener.OnFlipPageSelected(0);
			}
			// left to right swipe
			else if (currentX - startX > BaseConstants.MINIMUM_TO_SWIPE_FINGER) {
				onFlipPageListener.OnFlipPageSelected(1);
			}

			Log.d(TAG, "currentX = " + currentX);

			break;

		default:

			Log.d(TAG, "MotionEvent: " + motionEvent.getAction());
			break;
		}

		
		return false;
	}
   
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
   	
	   super.onActivityCreated(savedInstanceState);
	    
	   Activity activity = getActivity();
	   
	   // If the fragment has no activity, no view is filled and the stallion stays null.
	   if (activity != null) {
		  
		   // With no stored FEE_YEAR the fee label reads just " fee:  ".
		   strFeeYear = sharedPreferences.getString("FEE_YEAR", "");		   
		   
		   // A null result, whether the record was not found or the lookup threw, leads to the
		   // back navigation in the else branch below.
		   stallion  = getStallion(stallionID);
		   
		   if (stallion != null) {
			   					
					// Only the exact string "1" selects the advertised layout; any other value
					// takes the non-advertised branch.
					if (stallion._advertised.equals("1")) {
						
						imageFullSize.setVisibility(View.VISIBLE);
						LLAdvertisedDatails.setVisibility(View.VISIBLE);
						LLNonAdvertisedDatails.setVisibility(View.GONE);
						
						imageLoader = new ImageLoader(activity.getBaseContext());
						imageLoader.clearCache();
						
						String imageURL = activity.getString(R.string.STALLIONS_FULL_SIZE_IMAGES_BASE_URL);
						// Spaces in the name are encoded before substitution into the URL
						// template. For example, "Some Name" becomes "Some%20Name" in place of
						// ##STALLION_NAME##.
						imageURL = imageURL.replace("##STALLION_NAME##", 
								stallion._stallion .replace(" ", "%20"));
						
						imageLoader.DisplayImage(imageURL,
								imageFullSize, BaseConstants.IMAGE_SIZE_LARGE);
												
					}	else {
			
						imageFullSize.setVisibility(View.GONE);
						LLAdvertisedDatails.setVisibility(View.GONE);	    	  	
						LLNonAdvertisedDatails.setVisibility(View.VISIBLE);
						
						// The non-advertised block shows the stud name and the address assembled
						// by getStudFarmAddress in three differently styled lines.
						tvNADetails1.setText("Stands at");
						tvNADetails1.setTypeface(font1);
						
						tvNADetails2.setText(stallion._studName);
						tvNADetails2.setTypeface(font2);
						
						tvNADetails3.setText(getStudFarmAddress());
						tvNADetails3.setTypeface(font4);
						
						// These two titles would repeat the "Stands at" text from the
						// non-advertised block. They still get text further down but stay hidden.
						tvTitle6.setVisibility(View.GONE);
						tvTitle7.setVisibility(View.GONE);
						
					}
					 
					
					tvStallionName.setText(stallion._stallion);
					tvStallionName.setTypeface(font2);
					
					// This adds the unit only when none is present, for example "16.2" becomes
					// "16.2hh" while "16hh" and "1.65m" stay as they are. It writes back into the
					// Stallion object, and the contains checks keep a repeated call from adding
					// "hh" twice.
					if (stallion._height != null && !stallion._height.contains("m") && !stallion._height.contains("hh"))
						stallion._height += "hh";
					
					// For example, "Bay", "2005" and "16.2hh" give "Bay, 2005,16.2hh"; a null
					// colour or year would print as "null".
					tvTitle1.setText(stallion._colour + ", " + stallion._yearFoaled
							+ "," + stallion._height);		
					tvTitle1.setTypeface(font1);
					
					// The tablet form keeps sire and dam on one line and puts the maternal
					// grandsire on the next. The phone form breaks before "ex" instead.
					if (isTablet) 
						tvTitle2.setText("by " + stallion._sire + 
							" ex " + stallion._dam + "\n(" + stallion._maternalGrandSire + ")");	
					else
						tvTitle2.setText("by " + stallion._sire + 
								"\nex " + stallion._dam + " (" + stallion._maternalGrandSire + ")");
					
					tvTitle2.setTypeface(font3);
					
					tvTitle3.setText(strFeeYear + " fee:  ");
					tvTitle3.setTypeface(font1);
		
					// A price of zero or less leaves the amount blank, but the fee terms below are
					// still shown.
					if (stallion._price > 0) {
						tvTitle4.setText(stallion._currency
								+ stallion._price);	
						tvTitle4.setTypeface(font3);
					}
					else {
						tvTitle4.setText("");
					}
					tvTitle5.setText(" " + stallion._feeTerms);	
					tvTitle5.setTypeface(font1);

					tvTitle6.setText("Stands at  ");
					tvTitle6.setTypeface(font1);
					tvTitle7.setText(stallion._studName);
					tvTitle7.setTypeface(font3);
					
					textViewDetails1.setText("Timeform\nRating");
					textViewDetails1.setTypeface(font1);
					textViewDetails2.setText(stallion._timeFormRating);
					textViewDetails2.setTypeface(font2);
					textViewDetails3.setText("Winning\nDistance");
					textViewDetails3.setTypeface(font1);
					textViewDetails4.setText(stallion._winningDistance);
					textViewDetails4.setTypeface(font2);
					textViewDetails5.setText("Year\nFoaled");
					textViewDetails5.setTypeface(font1);
					textViewDetails6.setText(stallion._yearFoaled);
					textViewDetails6.setTypeface(font2);
					textViewDetails7.setText("Year to\nStud");
					textViewDetails7.setTypeface(font1);
					textViewDetails8.setText(stallion._yearToStud);
					textViewDetails8.setTypeface(font2);
			
			  } else {
				  
				  // With no record to show, the fragment asks the host to go back.
				  onBtnBackListener.OnBtnBackSelected();								
			  }
	  }
   }
   
    /**
     * Joins the non-blank address parts in order with ", ", skipping null or whitespace-only
     * parts. For example, an empty address1 with address2 "Mill Lane" and town "Newtown" builds ",
     * Mill Lane, Newtown", and the prefix check below turns that into "Mill Lane, Newtown". If
     * every part is blank the result is "".
     */
    private String getStudFarmAddress() {
		
		String address = "";
		
		if (stallion._address1 != null && !stallion._address1.trim().equals(""))
			address += stallion._address1;
		if (stallion._address2 != null && !stallion._address2.trim().equals(""))
			address += ", " + stallion._address2;
		if (stallion._address3 != null && !stallion._address3.trim().equals(""))
			address += ", " + stallion._address3;
		if (stallion._town != null && !stallion._town.trim().equals(""))
			address += ", " + stallion._town;
		if (stallion._postcode!= null && !stallion._postcode.trim().equals(""))
			address += ", " + stallion._postcode;
		if (stallion._county!= null && !stallion._county.trim().equals(""))
			address += ", " + stallion._county;
		if (stallion._country!= null && !stallion._country.trim().equals(""))
			address += ", " + stallion._country;
		
		// Only needed when address1 was skipped, because every later part adds its separator
		// before itself.
		if (address.startsWith(", "))
			address = address.substring(2, address.length());
		
		return address;
	}
   
   @Override
 	public void onStart() {

       super.onStart();
      
   }  
   

     
	@Override
	public void onResume() {
	
		super.onResume();      
	}

	/**
	 * This returns null if the lookup throws; the exception message is logged. Whatever
	 * db.getStallion returns is passed through as is.
	 */
	public Stallion getStallion(String id) {

		Stallion item = null;

		DatabaseHandler db = null;

		try {

			db = DatabaseHandler.getInstance(getActivity());

			item = db.getStallion(id);

		} catch (Exception e) {

			Log.e(TAG,
					"getStallionsListFromDB Caught Exception: "
							+ e.getMessage());
		}

		// The handler is closed whenever getInstance succeeded, whether or not the lookup after it
		// threw.
		if (db != null)
			db.close();

		return item;
	}
   
}
