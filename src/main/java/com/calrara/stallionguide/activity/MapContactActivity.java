/*
 * Shows a stud farm's address, phone, fax, website and map position for one stallion, with buttons
 * to call or email the farm. onCreate sets the orientation from the screen size, reads a stallion
 * ID and a JSON details string from the intent, and wires the buttons. onResume finds the map,
 * looks up the stallion, parses the JSON with Gson into jstallion and fills the views and the map
 * marker from its _studfarm part. The call and email listeners read jstallion, so they rely on
 * onResume having parsed it first. Missing data ends the screen with a toast.
 */
package com.calrara.stallionguide.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.base.BaseActivity;
import com.calrara.stallionguide.object.JStallion;
import com.calrara.stallionguide.object.Stallion;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

public class MapContactActivity extends BaseActivity implements LocationListener 
{
	public static String TAG = "MapContactActivity";
	
	Location _currentLocation; 
	private static final LocationRequest REQUEST = LocationRequest.create()
	        .setInterval(5000)         // 5 seconds
	        .setFastestInterval(16)    // 16ms = 60fps
	        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	
	/**
	 * Stays "" when the intent has no extras bundle, because the read in onCreate throws before
	 * assigning.
	 */
	String stallionID = "";
	Stallion stallion = null;
	/**
	 * Stays null if it is absent from the intent, which sends onResume to its toast-and-finish
	 * branch.
	 */
	String jsonStallionDetails = null;
	/**
	 * Assigned only in onResume; the call and email listeners dereference it and its _studfarm
	 * when clicked.
	 */
	JStallion jstallion;
	
	private GoogleMap map;
	private TextView tvStudName;
	private Button buttonCall, buttonEmail;
	private TextView tvStudAddress;
	private TextView tvStudTelFax;
	private TextView tvStudWeb;
	
	private final int DEFAULT_ZOOM = 15;

	boolean _setMyLocation = false;
	
	boolean _trafficEnabled = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_fragment);
		// large screens are locked to landscape, smaller ones to portrait
		if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_XLARGE)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_SMALL)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else
		{
			// Sizes that match none of the four checks, such as SCREENLAYOUT_SIZE_UNDEFINED, also
			// get portrait.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);			
		}

		// getExtras() returns null for an intent without extras; the resulting exception is only
		// logged, and the JSON field left null makes onResume finish the screen.
		try 
		{
			stallionID = getIntent().getExtras().getString("STALLION_ID");
			jsonStallionDetails = getIntent().getExtras().getString("STALLION_DETAILS_JSON");
		} catch (Exception e) 
		{
			Log.e(TAG, e.toString());
		}
		
		tvStudName = (TextView) findViewById(R.id.tvStudName);
		tvStudAddress = (TextView) findViewById(R.id.tvStudAddress);
		tvStudTelFax = (TextView) findViewById(R.id.tvStudTelFax); 
		tvStudWeb = (TextView) findViewById(R.id.tvStudWeb);
		buttonCall = (Button) findViewById(R.id.buttonCall); 
		buttonEmail = (Button) findViewById(R.id.buttonEmail);
		
		buttonCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A _Tel of "012345" gives "tel:012345"; the number is dialled only after the user
				// confirms in the dialog.
				String telNumber = "tel:" + jstallion._studfarm._Tel;
				showMakeACallRequestMessage(telNumber);
			}
		});
		
		// Builds a send intent of type message/rfc822 with the farm's address as the only
		// recipient and offers it through a chooser.
		buttonEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String emailSubject = "Enquiry from the Thoroughbred Stallion Guide app";
				String emailBody = "My enquiry:\n\n\nSent using the Thoroughbred Stallion Guide app.";
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {jstallion._studfarm._Email});
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
				emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);			
				try {
				    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
				    Toast.makeText(MapContactActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Each navigation button is wired in its own try. If the layout lacks one, findViewById
		// returns null and only that button's NullPointerException is logged; the other buttons
		// are still wired.
		try
		{
			findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(MapContactActivity.TAG, "btnBack");
					MapContactActivity.this.finish();
				}
			});
		}catch(Exception e)
		{
			Log.e(TAG, e.toString());
		}
		
		try
		{
			findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(MapContactActivity.TAG, "btnHome");
					// This screen only stores the GOTO_HOME flag and closes; it starts no other
					// screen itself, so acting on the flag is left to code that reads the
					// preference.
					SaveBooleanPreferences("GOTO_HOME", true);
					MapContactActivity.this.finish();
				}
			});
		}catch(Exception e)
		{
			Log.e(TAG, e.toString());
		}
		
		try
		{
			findViewById(R.id.btnFavs).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(MapContactActivity.TAG, "btnFavs");
					SaveBooleanPreferences("GOTO_FAVS", true);
					MapContactActivity.this.finish();
				}
			});
		}catch(Exception e)
		{
			Log.e(TAG, e.toString());
		}

	}
	
	/**
	 * Asks before dialling. The dialog ignores back and outside taps, Yes runs the listener built
	 * below, and No, having a null listener, just closes the dialog.
	 */
	private void showMakeACallRequestMessage(String telNumber)
	{
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Call the stud farm");
		builder.setMessage("Do you wish to call the stud farm?");
		builder.setCancelable(false);
		builder.setPositiveButton("Yes" ,getMakeACallPositiveButtonListener(telNumber));
		builder.setNegativeButton("No", null);
		//Create the dialog
		AlertDialog alert = builder.create();
		alert.show();
	}
	
    /**
     * The returned listener captures telNumber, so it dials the number passed in when the dialog
     * was built. ACTION_CALL places the call directly rather than opening the dialer, and Android
     * requires the CALL_PHONE permission for it.
     */
    private DialogInterface.OnClickListener getMakeACallPositiveButtonListener(final String telNumber)
    {
    	return new DialogInterface.OnClickListener() 
    	{
    		@Override
    		public void onClick(DialogInterface dialogInterface, int which) 
    		{
    			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(telNumber));
    			startActivity(callIntent);
    		}
    	};
    }
	
	/**
	 * Runs on every resume, repeating the map lookup, JSON parse and view filling each time; each
	 * pass adds a marker without clearing earlier ones.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		try 
		{
			// getMap can return null, which is handled just below. A missing fragment, or one of
			// another type, throws instead; the catch then also leaves map null, so the marker
			// step is skipped.
			map = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			if (map == null)
			{
				Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
			}
			else
			{
				map.setMyLocationEnabled(true);

			}
		} catch (Exception e) 
		{
			Log.e(TAG, e.toString());
			map = null;
		}
		stallion = getStallion(stallionID);
		
		// The stallion record supplies the farm name and the JSON supplies every other field, so
		// both must be present.
		if(stallion!=null && jsonStallionDetails!=null)
		{
			Gson gson = new Gson();
			// Gson returns null for an empty JSON string, which the check below treats as missing
			// data.
			jstallion = gson.fromJson(jsonStallionDetails, JStallion.class);
			
			if(jstallion!=null && jstallion._studfarm!=null)
			{
				// Joins the non-blank address parts with ", ", putting the separator before every
				// part after Address1. With Address1 blank, Address2 "Main St" and County
				// "Kildare", this gives ", Main St, Kildare".
				String strAddress = "";
				if(jstallion._studfarm._Address1!=null && !jstallion._studfarm._Address1.trim().equals(""))
				{
					strAddress += jstallion._studfarm._Address1;
				}
				
				if(jstallion._studfarm._Address2!=null && !jstallion._studfarm._Address2.trim().equals(""))
				{
					strAddress += ", " + jstallion._studfarm._Address2;
				}
				
				
				if(jstallion._studfarm._Address3!=null && !jstallion._studfarm._Address3.trim().equals(""))
				{
					strAddress += ", " + jstallion._studfarm._Address3;
				}

				if(jstallion._studfarm._County!=null && !jstallion._studfarm._County.trim().equals(""))
				{
					strAddress += ", " + jstallion._studfarm._County;
				}
				if(jstallion._studfarm._Postcode!=null && !jstallion._studfarm._Postcode.trim().equals(""))
				{
					strAddress += ", " + jstallion._studfarm._Postcode;
				}

				if(jstallion._studfarm._Country!=null && !jstallion._studfarm._Country.trim().equals(""))
				{
					strAddress += ", " + jstallion._studfarm._Country;
				}

				// Each of these identical steps strips one leading ", ". The first turns ", Main
				// St, Kildare" into "Main St, Kildare"; the later ones act only if the remainder
				// still starts with the separator.
				if(strAddress.startsWith(", "))
					strAddress = strAddress.substring(2, strAddress.length());
				
				if(strAddress.startsWith(", "))
					strAddress = strAddress.substring(2, strAddress.length());
				
				if(strAddress.startsWith(", "))
					strAddress = strAddress.substring(2, strAddress.length());
				
				if(strAddress.startsWith(", "))
					strAddress = strAddress.substring(2, strAddress.length());

				if(strAddress.startsWith(", "))
					strAddress = strAddress.substring(2, strAddress.length());
				
				if(strAddress.startsWith(", "))
					strAddress = strAddress.substring(2, strAddress.length());
				
				
				Log.i(TAG, "strAddress = " + strAddress);
				
				// The farm name is taken from the stallion record, not from the JSON.
				tvStudName.setText(stallion._studName);
				tvStudName.setTypeface(font3);
				
				if(!strAddress.trim().equals(""))
				{
					tvStudAddress.setText(strAddress);
					tvStudAddress.setTypeface(font1);
				}
				else
				{
					tvStudAddress.setVisibility(View.GONE);
				}
				
				if(jstallion._studfarm!=null)
				{
					// The concatenation writes null fields as the text "null", so Tel "0123" with
					// no fax shows "Tel: 0123 - Fax: null"; the view is hidden only if an
					// exception is thrown.
					try{
						tvStudTelFax.setText("Tel: " + jstallion._studfarm._Tel + " - Fax: " + jstallion._studfarm._Fax);
						tvStudTelFax.setTypeface(font1);
					}catch(Exception e)
					{
						tvStudTelFax.setVisibility(View.GONE);
					}
					
					try{
						tvStudWeb.setText(jstallion._studfarm._Website);
						tvStudWeb.setTypeface(font1);
					}
					catch(Exception e)
					{
						tvStudWeb.setVisibility(View.GONE);
					}
					
					// Call and Email appear only for a non-null, non-empty value. Unlike the
					// address parts, these values are not trimmed, so a whitespace-only value
					// still shows its button.
					if(jstallion._studfarm._Tel!=null && !jstallion._studfarm._Tel.equals(""))
					{
						buttonCall.setVisibility(View.VISIBLE);
						buttonCall.setTypeface(font1);
					}
					else
					{
						buttonCall.setVisibility(View.GONE);
						buttonCall.setTypeface(font1);
					}
					
					if(jstallion._studfarm._Email!=null && !jstallion._studfarm._Email.equals(""))
					{
						buttonEmail.setVisibility(View.VISIBLE);
						buttonEmail.setTypeface(font1);
					}
					else
					{
						buttonEmail.setVisibility(View.GONE);
						buttonEmail.setTypeface(font1);
					}
					
					
					// Boxed Doubles, so coordinates absent from the JSON arrive as null for the
					// check below.
					Double latitude = jstallion._studfarm._latitude;
					Double longitude = jstallion._studfarm._longitude;
					
					// Only when both coordinates are null or zero is an error shown and the
					// position set to 0,0. If just one is zero, as with latitude 53.2 and
					// longitude 0, the pair is used as it is.
					if((latitude==null || latitude==0) && (longitude==null || longitude==0))
					{
						toastErrorMessage("Failed to retrieve location");	
						latitude = 0.0;
						longitude = 0.0;
					}

					final LatLng latLng = new LatLng(latitude, longitude);
					if(map!=null)
					{
						// The marker takes the farm name as its title, and the camera jumps
						// without animation to zoom 15 centred on it.
						map.addMarker(new MarkerOptions().position(latLng).title(stallion._studName));
						map.setMyLocationEnabled(true);
						map.setTrafficEnabled(false);
						map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

						map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
					}
					else
					{
						Log.e(TAG, "map=null");
					}
				}
			}
			else
			{
				// The stallion and JSON were found but there is no parsable farm section; this
				// gets the same toast and finish as the outer else.
				toastErrorMessage(getString(R.string.data_not_available_contact_details));
				finish();			
			}
			
		}
		else
		{
			toastErrorMessage(getString(R.string.data_not_available_contact_details));
			finish();			
		}
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	public void onLocationChanged(Location location) {
	}
}
