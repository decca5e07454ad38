/*
 * Builds the app's top menu bar and forwards every button press to the host activity as a selector
 * code. onAttach requires the host to implement OnMainButtonsListener, and onCreateView binds the
 * buttons and the four container views. onActivityCreated puts the bar in its search layout and
 * wires each button. Each pair of visible and hidden buttons sends the same code. setFavs and
 * setSearch swap which pair of containers is shown, and they work only after onCreateView has
 * bound those views.
 */
package com.calrara.stallionguide.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.base.BaseConstants;

/**
 * Top menu bar. It reports button presses to the host as the BaseConstants.BTN_SELECTOR codes for
 * search, info, help and favourites.
 */
public class TopMenuFragment extends BaseFragment {

    private static final String TAG = "TopMenuFragment";

    private ImageButton btnSearch = null;
    private ImageButton btnHiddenSearch = null;
    private ImageButton btnInfo = null;
    private ImageButton btnHelp = null;
    private ImageButton btnFavs = null;
    private ImageButton btnHiddenFavs = null;
    private ImageButton btnMenuHiddenSearch = null;
    private View LLTopSearch;
    private View LLTopHiddenSearch;
    private View LLTopFavs;
    private View LLTopHiddenFavs;

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface OnMainButtonsListener {
        /**
         * buttonId is one of the BaseConstants.BTN_SELECTOR values sent by the click handlers
         * below.
         */
        public void OnMainButtonsSelected(int buttonId);
    }

    /**
     * Assigned in onAttach; the click handlers call it without a null check, so clicks rely on the
     * fragment being attached.
     */
    OnMainButtonsListener onMainButtonsListener = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented the callback
        // interface. If not, it throws an exception
        try {
            // A host that does not implement the interface fails here at attach time rather than
            // on the first click.
            onMainButtonsListener = (OnMainButtonsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnMainButtonsListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.top_menu_fragment, container, false);

        btnSearch = (ImageButton) view.findViewById(R.id.btn_search);
        btnInfo = (ImageButton) view.findViewById(R.id.btn_info);
        btnHelp = (ImageButton) view.findViewById(R.id.btn_help);
        btnFavs = (ImageButton) view.findViewById(R.id.btnMenuFavs);
        btnHiddenFavs = (ImageButton) view.findViewById(R.id.btnHiddenFavs);
        btnHiddenSearch = (ImageButton) view.findViewById(R.id.btnHiddenSearch);

        LLTopSearch = view.findViewById(R.id.LLTopSearch);
        LLTopHiddenSearch = view.findViewById(R.id.LLTopHiddenSearch);
        LLTopFavs = view.findViewById(R.id.LLTopFavs);
        LLTopHiddenFavs = view.findViewById(R.id.LLTopHiddenFavs);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        // Without an activity, no listeners are wired and the bar keeps whatever visibility the
        // layout declares.
        if (activity == null) {
            return;
        }
        else {

        // Every time the activity is created, the bar starts in the regular search layout, even if
        // setFavs was called earlier.
        setSearch();

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMainButtonsListener.OnMainButtonsSelected(BaseConstants.BTN_SELECTOR_SEARCH);
            }
        });

        // The hidden search button reports the same search code as the regular one, so the host
        // cannot tell which layout was shown.
        btnHiddenSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        btnFavs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMainButtonsListener.OnMainButtonsSelected(BaseConstants.BTN_SELECTOR_FAVOURITES);
            }
        });

        // Hidden and visible favourites buttons both send the same code.
        btnHiddenFavs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMainButtonsListener.OnMainButtonsSelected(BaseConstants.BTN_SELECTOR_FAVOURITES);
            }
        });
        }
    }

    /**
     * The exact inverse of setSearch: it shows the hidden search and favourites containers and
     * removes the regular ones from the layout. It throws if called before onCreateView, since the
     * containers are still null.
     */
    public void setFavs() {
        LLTopHiddenSearch.setVisibility(View.VISIBLE);
        LLTopHiddenFavs.setVisibility(View.VISIBLE);

        LLTopSearch.setVisibility(View.GONE);
        LLTopFavs.setVisibility(View.GONE);
    }

    /**
     * Restores the default layout with the regular search and favourites containers shown and the
     * hidden ones gone; it has the same onCreateView precondition as setFavs.
     */
    public void setSearch() {
        LLTopHiddenSearch.setVisibility(View.GONE);
        LLTopHiddenFavs.setVisibility(View.GONE);

        LLTopSearch.setVisibility(View.VISIBLE);
        LLTopFavs.setVisibility(View.VISIBLE);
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
