/*
 * Shows an information page and a banner image. onCreateView inflates the layout, hides the advert
 * container and wires the back, home and favourites buttons to listeners inherited from
 * BaseFragment. onActivityCreated then loads HTML text from shared preferences into the WebView
 * and asks an ImageLoader to fill the advert image from a URL held in string resources. The
 * fragment lifecycle runs onCreateView before onActivityCreated, so the views are already found
 * when the text and image are loaded.
 */
package com.calrara.stallionguide.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.base.BaseConstants;
import com.calrara.stallionguide.utils.ImageLoader;

public class InfoFragment extends BaseFragment {

	private static final String TAG = "InfoFragment";
	
	ImageView adImageView;
	private WebView webView1;
	private ImageLoader imageLoader;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);		
	}
	
	@Override
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.info_fragment,container, false);
		
		// The advert container starts hidden, but the image view inside it is still found and
		// filled later, so only this visibility setting keeps the banner off screen.
		View lay = view.findViewById(R.id.LLAdvert);
		lay.setVisibility(View.GONE);
		adImageView = (ImageView)view.findViewById(R.id.adImageView); 
		
		webView1 = (WebView) view.findViewById(R.id.webView1);
		
		// If the layout has no such button, findViewById returns null and the resulting exception
		// is swallowed, so the remaining buttons are still wired; the two blocks below behave the
		// same way.
		try {
			view.findViewById(R.id.btnMenuBack).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBtnBackListener.OnBtnBackSelected();				
				}
			});				
		} catch (Exception ex) {
		}
		
		try {
			view.findViewById(R.id.btnMenuHome).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBtnHomeListener.OnBtnHomeSelected();				
				}
			});							
		} catch (Exception ex) {			
		}
	
		try {
			view.findViewById(R.id.btnMenuFavs).setOnClickListener(new View.OnClickListener() {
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
		if (activity != null)
		{			
			// When no INFO_TEXT has been saved, the bundled INFO_PAGE string is shown instead.
			String info_text = sharedPreferences.getString("INFO_TEXT", getString(R.string.INFO_PAGE));
			Log.d(TAG, "INFO_TEXT: " + info_text);
			webView1.loadDataWithBaseURL(null, info_text, "text/html", "UTF-8", null);
			
			if(adImageView != null){
				String _adURL = getString(R.string.AD_ON_PHONE_URL);	
				imageLoader = new ImageLoader(this.getActivity().getBaseContext());
				imageLoader.clearCache();
				imageLoader.DisplayImage(_adURL, adImageView, BaseConstants.IMAGE_SIZE_LARGE); 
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
