/*
 * Puts the advert image into this fragment's view: the layout is inflated and its ImageView found
 * when the view is made, and the image is fetched through an ImageLoader only once an activity is
 * attached.
 */
package com.calrara.stallionguide.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.base.BaseConstants;
import com.calrara.stallionguide.utils.ImageLoader;

/**
 * Shows the advert image beside the search screen on large screens.
 */
public class AdFragment extends BaseFragment {

	ImageView adImageView;
	private ImageLoader imageLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ad_fragment, container, false);
		adImageView = (ImageView) view.findViewById(R.id.adImageView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Activity activity = getActivity();
		if (activity != null) {
			String _adURL = getString(R.string.AD_ON_PHONE_URL);
			imageLoader = new ImageLoader(activity.getBaseContext());
			// clearCache empties the memory cache shared by every ImageLoader and deletes the
			// files in the cache folder, so the advert is downloaded from its URL again, and
			// images cached for other screens go too.
			imageLoader.clearCache();
			imageLoader.DisplayImage(_adURL, adImageView, BaseConstants.IMAGE_SIZE_LARGE);
		}
	}
}
