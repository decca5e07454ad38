/*
 * Home screen with search, info and help image buttons; each click hands a BaseConstants selector
 * id to the host through OnMainButtonsListener, leaving navigation to the activity. Views are
 * looked up in onCreateView and the click listeners attached in onActivityCreated, which runs
 * after the view exists, and that same step starts loading the advert image.
 */
package com.calrara.stallionguide.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.base.BaseConstants;
import com.calrara.stallionguide.utils.ImageLoader;

public class HomeFragment extends BaseFragment {
    private static final String TAG = "HomeFragment";
    ImageView adImageView;
    private ImageLoader imageLoader;
    private ImageButton btnSearch = null;
    private ImageButton btnInfo = null;
    private ImageButton btnHelp = null;

    /*
     * Callback implemented by the container activity.
     */
    OnMainButtonsListener onMainButtonsListener = null;

    /**
     * buttonId is BaseConstants.BTN_SELECTOR_SEARCH, BTN_SELECTOR_INFO or BTN_SELECTOR_HELP.
     */
    public interface OnMainButtonsListener {
        public void OnMainButtonsSelected(int buttonId);
    }

    @Override
    public void onAttach(Activity activity) {
        // Base callbacks are checked first, so the host needs these five plus
        // OnMainButtonsListener.
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            onMainButtonsListener = (OnMainButtonsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnMainButtonsListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);

        // Lookups only; the buttons get no listener until onActivityCreated, so a missing button
        // id shows up there as a NullPointerException rather than here.
        adImageView = (ImageView) view.findViewById(R.id.adImageView);
        btnSearch = (ImageButton) view.findViewById(R.id.btn_search);
        btnInfo = (ImageButton) view.findViewById(R.id.btn_info);
        btnHelp = (ImageButton) view.findViewById(R.id.btn_help);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        // Listeners and advert are skipped entirely when no activity is attached.
        if (activity != null) {
            btnSearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The id alone tells the host which button was pressed; one listener method
                    // serves all three.
                    onMainButtonsListener.OnMainButtonsSelected(BaseConstants.BTN_SELECTOR_SEARCH);
                }
            });

            btnInfo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onMainButtonsListener.OnMainButtonsSelected(BaseConstants.BTN_SELECTOR_INFO);
                }
            });

            btnHelp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onMainButtonsListener.OnMainButtonsSelected(BaseConstants.BTN_SELECTOR_HELP);
                }
            });

            // Same advert loading as the help screen: a new ImageLoader per call, cache cleared,
            // then the ad URL shown at the large image size.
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
