/*
 * Shows the help page: a WebView renders HTML taken from the shared preference HELP_TEXT, or from
 * the HELP_PAGE string resource when that key is absent, and three header buttons forward to the
 * base back, home and favourites callbacks. The advert container is hidden when the view is built,
 * while onActivityCreated still hands the ad URL to an ImageLoader for adImageView.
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

public class HelpFragment extends BaseFragment {
    private static final String TAG = "HelpFragment";
    ImageView adImageView;
    private ImageLoader imageLoader;
    private WebView webView1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_fragment, container, false);

        View LLAdvert = view.findViewById(R.id.LLAdvert);
        LLAdvert.setVisibility(View.GONE);

        adImageView = (ImageView) view.findViewById(R.id.adImageView);
        webView1 = (WebView) view.findViewById(R.id.webView1);

        // Each binding has its own try, so a layout missing one button, whose findViewById returns
        // null, still gets the others bound.
        try {
            // Bind button click for back navigation
            View btnBack = view.findViewById(R.id.btnMenuBack);
            btnBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBtnBackListener.OnBtnBackSelected();
                }
            });
        } catch (Exception e) {
        }

        try {
            // Bind button click for home navigation
            View btnHome = view.findViewById(R.id.btnMenuHome);
            btnHome.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBtnHomeListener.OnBtnHomeSelected();
                }
            });
        } catch (Exception e) {
        }

        try {
            // Bind button click for favourites navigation
            View btnFavs = view.findViewById(R.id.btnMenuFavs);
            btnFavs.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBtnFavsListener.OnBtnFavsSelected();
                }
            });
        } catch (Exception e) {
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must come first: it assigns the static sharedPreferences read just below.
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        if (activity != null) {

            // The resource text is used only when no HELP_TEXT value is stored.
            String _text = sharedPreferences.getString("HELP_TEXT",
                    this.getString(R.string.HELP_PAGE));

            Log.d(TAG, "HELP_TEXT: " + _text);

            // The text is loaded as HTML, as it is, so "#" and "%" in it stay text.
            webView1.loadDataWithBaseURL(null, _text, "text/html", "UTF-8", null);

            // Runs only if the layout has adImageView; a new ImageLoader is made on each call and
            // its cache cleared before the large-size image is requested.
            if (adImageView != null) {
                String _adURL = this.getString(R.string.AD_ON_PHONE_URL);
                imageLoader = new ImageLoader(getActivity().getBaseContext());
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
