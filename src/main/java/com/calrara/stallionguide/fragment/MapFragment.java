/*
 * Shows contact details and a map position for a stallion's stud farm, given a stallion ID and a
 * JSON details string as fragment arguments. onAttach requires the host activity to handle contact
 * requests, and onActivityCreated fetches the GoogleMap from a SupportMapFragment in the activity.
 * onResume loads the stallion from the database, parses the JSON with Gson and fills the text
 * views and buttons. It then geocodes the joined address on a background AsyncTask and drops a
 * marker when the lookup answers. Missing stallion or stud-farm data shows an error toast and
 * navigates back before any view is filled.
 */
package com.calrara.stallionguide.fragment;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.object.JStallion;
import com.calrara.stallionguide.object.Stallion;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapFragment extends BaseFragment {

	private static final String TAG = "MapFragment";

	String stallionID = "";
	Stallion stallion = null;
	String jsonStallionDetails = null;

	private TextView tvStudName;
	private TextView tvStudAddress;
	private TextView tvStudTelFax;
	private TextView tvStudWeb;
	private Button buttonCall;
	private Button buttonEmail;
	
	private GoogleMap map;

	/**
	 * Zoom level used when centering the map on the stud farm.
	 */
	private final int DEFAULT_ZOOM = 15;
	boolean _setMyLocation = false;
	boolean _trafficEnabled = false;
	Location _currentLocation;

	/**
	 * Set in onAttach from the host activity; the call button sends it type 0 with the telephone
	 * number and the email button sends type 1 with the email address.
	 */
	OnBtnContactStudListener onBtnContactStudListener = null;

	/**
	 * Parsed from jsonStallionDetails in each onResume; the button handlers read its stud farm at
	 * click time, so they depend on onResume having completed.
	 */
	JStallion jstallion;
	
	public interface OnBtnContactStudListener {
	    public void OnBtnContactStudSelected(int type, String detail);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host activity that does not implement the interface fails here at attach time with
			// a descriptive message, rather than on the first button tap.
			onBtnContactStudListener = (OnBtnContactStudListener) activity;
		} catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnBtnContactStudListener");
        }		
	}
	
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// getArguments() must be non-null here; both values are checked in onResume, where a
		// missing details string sends the user back.
		stallionID = getArguments().getString("STALLION_ID");
		jsonStallionDetails = getArguments().getString("STALLION_DETAILS_JSON");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.map_fragment, container, false);

		tvStudName = (TextView) view.findViewById(R.id.tvStudName);
		
		tvStudAddress = (TextView) view.findViewById(R.id.tvStudAddress);

		tvStudTelFax = (TextView) view.findViewById(R.id.tvStudTelFax);

		tvStudWeb = (TextView) view.findViewById(R.id.tvStudWeb);

		buttonCall = (Button) view.findViewById(R.id.buttonCall);
		buttonEmail = (Button) view.findViewById(R.id.buttonEmail);
		
		buttonCall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBtnContactStudListener.OnBtnContactStudSelected(0, jstallion._studfarm._Tel);
			}
		});

		buttonEmail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBtnContactStudListener.OnBtnContactStudSelected(1, jstallion._studfarm._Email);
			}
		});

		// Each menu button block swallows the exception thrown when the layout has no such button,
		// so the remaining buttons are still wired.
		try {
			view.findViewById(R.id.btnMenuBack).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							onBtnBackListener.OnBtnBackSelected();
						}
					});
		} catch (Exception ex) {
		}

		try {
			view.findViewById(R.id.btnMenuHome).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							onBtnHomeListener.OnBtnHomeSelected();
						}
					});
		} catch (Exception ex) {
		}

		try {
			view.findViewById(R.id.btnMenuFavs).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							onBtnFavsListener.OnBtnFavsSelected();
						}
					});
		} catch (Exception ex) {
		}
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Activity activity = getActivity();
		if (activity != null) {
			try {
				// Getting a reference to the map
				map = ((SupportMapFragment) getActivity()
						.getSupportFragmentManager().findFragmentById(R.id.map))
						.getMap();

				if (map == null) {
					Toast.makeText(getActivity().getApplicationContext(),
							"Sorry! unable to create maps", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
            	Log.e(TAG, e.toString());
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

		// Both sources are needed: the database record supplies the stud name, and the JSON
		// supplies the address and contact fields.
		stallion = getStallionFromDB(stallionID);
		if(stallion == null || jsonStallionDetails == null){ 
			toastErrorMessage(getString(R.string.data_not_available_contact_details));			
			onBtnBackListener.OnBtnBackSelected();
			return;
		}
		
		Gson gson = new Gson();
		jstallion = gson.fromJson(jsonStallionDetails, JStallion.class);
		if(jstallion == null || jstallion._studfarm == null){ 
			toastErrorMessage(getString(R.string.data_not_available_contact_details));			
			onBtnBackListener.OnBtnBackSelected();
			return;
		}

		// Each non-blank part is appended with a leading ", ", so Address1 "A", County "B" and
		// Country "C" give ", A, B, C".
		String strAddress = "";
		
		if(jstallion._studfarm._Address1 != null && !jstallion._studfarm._Address1.trim().equals(""))
		{
			strAddress += ", " + jstallion._studfarm._Address1;
		}
		
		if(jstallion._studfarm._Address2 != null && !jstallion._studfarm._Address2.trim().equals(""))
		{
			strAddress += ", " + jstallion._studfarm._Address2;
		}

		if(jstallion._studfarm._Address3 != null && !jstallion._studfarm._Address3.trim().equals(""))
		{
			strAddress += ", " + jstallion._studfarm._Address3;
		}

		if(jstallion._studfarm._County != null && !jstallion._studfarm._County.trim().equals(""))
		{
			strAddress += ", "+jstallion._studfarm._County;
		}

		if(jstallion._studfarm._Postcode != null && !jstallion._studfarm._Postcode.trim().equals(""))
		{
			strAddress += ", "+jstallion._studfarm._Postcode;
		}

		if(jstallion._studfarm._Country != null && !jstallion._studfarm._Country.trim().equals(""))
		{
			strAddress += ", "+jstallion._studfarm._Country;
		}

		// Removes the leading separator, turning ", A, B, C" into "A, B, C"; when no part was
		// present the string stays empty and the address view is hidden below.
		if(strAddress.startsWith(", ")){strAddress = strAddress.substring(2, strAddress.length());}
		if(strAddress.startsWith(", ")){strAddress = strAddress.substring(2, strAddress.length());}
		if(strAddress.startsWith(", ")){strAddress = strAddress.substring(2, strAddress.length());}
		if(strAddress.startsWith(", ")){strAddress = strAddress.substring(2, strAddress.length());}
		if(strAddress.startsWith(", ")){strAddress = strAddress.substring(2, strAddress.length());}
		if(strAddress.startsWith(", ")){strAddress = strAddress.substring(2, strAddress.length());}
		
		Log.i(TAG, "strAddress = "+strAddress);
		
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

		if(jstallion._studfarm != null){
			try{
				tvStudTelFax.setText("Tel: " + jstallion._studfarm._Tel + " - Fax: " + jstallion._studfarm._Fax);
				tvStudTelFax.setTypeface(font1);
			}catch (Exception e) {
				tvStudTelFax.setVisibility(View.GONE);
			}
			
			try{
				tvStudWeb.setText(jstallion._studfarm._Website);
				tvStudWeb.setTypeface(font1);
			}catch (Exception e) {
				tvStudWeb.setVisibility(View.GONE);
			}
			
			// The call and email buttons are shown only when their value is non-null and not the
			// empty string, so a visible button always has a target to pass to the listener.
			if(jstallion._studfarm._Tel != null && !jstallion._studfarm._Tel.equals(""))
			{
				buttonCall.setVisibility(View.VISIBLE);
				buttonCall.setTypeface(font1);
			}
			else
				buttonCall.setVisibility(View.GONE);
			
			if(jstallion._studfarm._Email != null && !jstallion._studfarm._Email.equals(""))
			{
				buttonEmail.setVisibility(View.VISIBLE);
				buttonEmail.setTypeface(font1);
			}
			else
				buttonEmail.setVisibility(View.GONE);
				
		}
		
		// The geocoder and the address are captured as finals so the anonymous task can use them
		// on its worker thread.
		final Geocoder geoCoder = new Geocoder(getActivity(), Locale.getDefault());
		final String address = strAddress;

		// The lookup can go to the network, so it runs off the UI thread, and the map is marked
		// when it answers.
		new AsyncTask<Void, Void, LatLng>() {
			@Override
			protected LatLng doInBackground(Void... params) {
				// This stays null when geocoding finds no match or throws IOException, and the map
				// is then left unmarked.
				LatLng latLng = null;

				try {
					// At most one result is requested, and only that first match becomes the
					// marker position.
					List<Address> addr = geoCoder.getFromLocationName(address, 1);

					if (addr.size() > 0) {
						latLng = new LatLng(addr.get(0).getLatitude(), addr.get(0).getLongitude());
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				return latLng;
			}

			@Override
			protected void onPostExecute(LatLng latLng) {
				Log.i(TAG, "latLng = " + latLng);

				// The marker is titled with the stud name and the camera jumps straight to it at
				// DEFAULT_ZOOM without animation; with no map or no position, only an error line
				// is logged.
				if (map != null && latLng != null) {

					map.addMarker(new MarkerOptions().position(latLng)
							.title(stallion._studName));
					map.setMyLocationEnabled(true);
					map.setTrafficEnabled(false);
					map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
				} else {
					Log.e(TAG, "map=" + map + ", latLng=" + latLng);
				}
			}
		}.execute();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


}
