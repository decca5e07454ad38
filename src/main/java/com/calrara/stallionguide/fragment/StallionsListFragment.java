/*
 * Shows a scrollable list of stallions, either the user's saved favourites or the results of a
 * database search, and tells the host activity which row was tapped. onAttach binds the host as
 * the tap listener, and onCreate reads the mode and search strings from the fragment arguments.
 * onCreateView binds the header, banner and list views. onActivityCreated then loads the
 * stallions, styles the header for the chosen mode and attaches ListStallionsAdapter, or calls the
 * back listener when nothing was found. The adapter builds each row, filling in the height unit
 * and a full thumbnail URL on the Stallion objects themselves.
 */
package com.calrara.stallionguide.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.base.BaseConstants;
import com.calrara.stallionguide.database.DatabaseHandler;
import com.calrara.stallionguide.object.Stallion;
import com.calrara.stallionguide.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StallionsListFragment extends BaseFragment {

    private static final String TAG = "StallionsListFragment";

    private View LLHeader;
    private View LLResultsBanner;

    private TextView tvTitle1;
    private TextView tvTitle2;
    private TextView tvTitle3;
    private TextView tvDescriptionText;
    private TextView tvBannerTitle;

    private static final int IMAGE_SIZE_LARGE = 240;
    private static final int IMAGE_SIZE_MEDIUM = 100;
    private static final int IMAGE_SIZE_SMALL = 70;

    private ListView _listView;
    /**
     * Backs both the adapter and the click lookup, so a list index maps to the same Stallion in
     * each; stays null when no data was loaded.
     */
    private ArrayList<Stallion> _stallions = null;
    private ListStallionsAdapter _listAdapter;

    /**
     * Picks the mode: true lists stored favourites, false runs a search with one of the two
     * strings below.
     */
    private Boolean favs = false;
    private String advancedSearchString = "";
    private String quickSearchString = "";

    private ImageLoader imageLoader;

    ImageView adImageView;

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface OnStallionsListItemListener {
        /**
         * Callback for when an item has been selected.
         */
        public void OnStallionsListItemSelected(int position, Stallion stallion);
    }

    /**
     * Set in onAttach and used by the row click listener; it stays null until the fragment is
     * attached.
     */
    OnStallionsListItemListener onStallionsListItemListener = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented the callback
        // interface. If not, it throws an exception
        try {
            onStallionsListItemListener = (OnStallionsListItemListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onStallionsListItemListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        favs = false;
        advancedSearchString = "";
        quickSearchString = "";
        // The arguments bundle must be set before this runs, since getArguments() returning null
        // would throw here; a missing string key yields null, which the search branch checks for
        // the advanced string.
        favs = getArguments().getBoolean("FAVS");
        advancedSearchString = getArguments().getString("ADVANCED_SEARCH_STRING");
        quickSearchString = getArguments().getString("QUICK_SEARCH_STRING");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stallions_list_fragment, container, false);

        // If the layout has no LLAdvert view, findViewById returns null and the exception is
        // swallowed, so the rest of the view still builds.
        try {
            View LLAdvert = view.findViewById(R.id.LLAdvert);
            LLAdvert.setVisibility(View.GONE);
        } catch (Exception ex) {}

        adImageView = (ImageView) view.findViewById(R.id.adImageView);

        LLHeader = view.findViewById(R.id.LLHeader);
        LLResultsBanner = view.findViewById(R.id.LLResultsBanner);
        _listView = (ListView) view.findViewById(R.id.stallionsListView);
        tvTitle1 = (TextView) view.findViewById(R.id.tvTitle1);
        tvTitle2 = (TextView) view.findViewById(R.id.tvTitle2);
        tvTitle3 = (TextView) view.findViewById(R.id.tvTitle3);
        tvDescriptionText = (TextView) view.findViewById(R.id.tvDescriptionText);
        tvBannerTitle = (TextView) view.findViewById(R.id.tvBannerTitle);

        // Each menu button is wired in its own try so that a layout lacking one button still gets
        // the others; the catch covers only the wiring, not the later click.
        try {
            view.findViewById(R.id.btnMenuBack).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBtnBackListener.OnBtnBackSelected();
                }
            });
        } catch (Exception ex) {}

        try {
            view.findViewById(R.id.btnMenuHome).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBtnHomeListener.OnBtnHomeSelected();
                }
            });
        } catch (Exception ex) {}

        try {
            view.findViewById(R.id.btnMenuFavs).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBtnFavsListener.OnBtnFavsSelected();
                }
            });
        } catch (Exception ex) {}

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        // The fragment is already detached, so there is no context to load data or resources from.
        if (activity == null) {
            return;
        }
        else {

        //favs = false = normal stallion search
        //favs = true  = list of stored personal favourites

        if(adImageView != null) {
            // A new loader is created on every call and shows the advert image from a string
            // resource at the large size.
            String _adURL = getString(R.string.AD_ON_PHONE_URL);
            imageLoader = new ImageLoader(getActivity().getBaseContext());
            imageLoader.clearCache();
            imageLoader.DisplayImage(_adURL, adImageView, BaseConstants.IMAGE_SIZE_LARGE);
        }

        if(favs) {
            // Favourite IDs come from the Favourites table, and each ID is looked up separately;
            // IDs with no matching stallion are skipped. For example, 3 stored IDs with one
            // missing gives a title of "2 Saved\nStallion(s)". With no IDs, _stallions stays as it
            // was, so a fresh fragment ends up going back.
            ArrayList<String> items = getTableItemListFromDB(true, "Favourites");

            if(items != null && items.size() > 0) {
                _stallions = new ArrayList<Stallion>();
                for (String id : items) {
                    Stallion s = getStallionFromDB(id);
                    if(s != null) {
                        _stallions.add(s);
                    }
                }
                if(LLHeader != null) {
                    LLHeader.setBackgroundResource(R.color.favs_grey);
                }
                if(LLResultsBanner != null) {
                    LLResultsBanner.setBackgroundResource(R.layout.rounded_favs_grey);
                }
                if(tvTitle1 != null) {
                    tvTitle1.setTypeface(font2);
                    tvTitle1.setText(Integer.toString(_stallions.size())+" Saved\nStallion(s)");
                }
                if(tvTitle2 != null) {
                    tvTitle2.setVisibility(View.GONE);
                }
                if(tvTitle3 != null) {
                    tvTitle3.setVisibility(View.GONE);
                }
                if(tvBannerTitle != null) {
                    tvBannerTitle.setTypeface(font2);
                    tvBannerTitle.setText(Integer.toString(_stallions.size())+" Saved Stallion(s)");
                }
            }
        }
        else {
            // A non-empty advanced search string takes precedence; only when it is null or empty
            // is the quick search string used.
            if(advancedSearchString!=null && !advancedSearchString.equals("")) {
                _stallions = getStallionsListFromDB(advancedSearchString);
            }
            else {
                _stallions = getStallionsListFromDB(quickSearchString);
            }

            // Header colours and titles change only when results exist, because an empty result
            // leads straight back out below.
            if(_stallions != null && _stallions.size() > 0) {
                if(LLHeader != null) {
                    LLHeader.setBackgroundResource(R.color.home_purple);
                }
                if(LLResultsBanner != null) {
                    LLResultsBanner.setBackgroundResource(R.layout.rounded_dark_purple);
                }
                if(tvTitle1 != null) {
                    tvTitle1.setTypeface(font2);
                    tvTitle1.setVisibility(View.VISIBLE);
                    tvTitle1.setText("Stallion Search");
                }
                if(tvTitle2 != null) {
                    tvTitle2.setTypeface(font1);
                    tvTitle2.setVisibility(View.VISIBLE);
                    tvTitle2.setText("Your results");
                }
                if(tvTitle3 != null) {
                    tvTitle3.setTypeface(font4);
                    tvTitle3.setVisibility(View.VISIBLE);
                    tvTitle3.setText(Integer.toString(_stallions.size())+" STALLIONS");
                }
                if(tvBannerTitle != null) {
                    tvBannerTitle.setTypeface(font2);
                    tvBannerTitle.setText("Your results - "+Integer.toString(_stallions.size())+" Stallion(s)");
                }
            }
        }

        tvDescriptionText.setTypeface(font1);

        // Populate with any stallions found in custom search or personal favs
        if (_stallions != null && _stallions.size() > 0) {
            _listAdapter = new ListStallionsAdapter(getActivity(), R.layout.list_row_stallion_item, _stallions);
            _listView.setAdapter(_listAdapter);

            // Listen for a click on the list
            AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                    // The index needs no translation because the adapter shows _stallions in the
                    // same order.
                    Stallion stallion = _stallions.get(index);

                    onStallionsListItemListener.OnStallionsListItemSelected(index, stallion);
                }
            };
            _listView.setOnItemClickListener(listListener);
        }
        else {
            // nothing to show, go back
            onBtnBackListener.OnBtnBackSelected();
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

    /**
     * Gets the shared handler, queries with the search string and sorts by name with
     * String.compareTo, which is case-sensitive, so upper-case names sort before lower-case ones.
     * Any exception is logged and whatever items holds is returned: null if the query failed, or
     * an unsorted list if sorting failed, for example on a null name. The handler is closed on
     * every path after the try.
     */
    private ArrayList<Stallion> getStallionsListFromDB(String searchString) {
        ArrayList<Stallion> items = null;

        DatabaseHandler db = null;
        try {
            db = DatabaseHandler.getInstance(getActivity());

            items = db.getStallions(searchString);

            Collections.sort(items, new Comparator<Stallion>() {
                public int compare(final Stallion s1, final Stallion s2) {
                    return s1._stallion.compareTo(s2._stallion);
                }
            });
        } catch(Exception ex){
            Log.e(TAG, "getStallionsListFromDB Caught Exception: "+ex.getMessage());
        }
        if(db!=null){
            db.close();
        }

        return items;
    }

    /**
     * Renders one row per Stallion using the shared fonts and preferences, and loads thumbnails
     * only for advertised stallions.
     */
    public class ListStallionsAdapter extends ArrayAdapter<Stallion> {

        private ArrayList<Stallion> items;
        private int resourceId;
        private String strFeeYear = "";
        public ImageLoader imageLoader;

        public ListStallionsAdapter(Context context, int resourceId, ArrayList<Stallion> items) {
            super(context, resourceId, items);

            this.items = items;
            this.resourceId = resourceId;
            this.imageLoader = new ImageLoader(context);
            // The fee year is read once here, so a later change to FEE_YEAR shows only in a newly
            // built adapter.
            strFeeYear = sharedPreferences.getString("FEE_YEAR","");
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // Recycled rows are reused as they are, and only a missing row is inflated.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(resourceId, null);
            }

            Stallion item = items.get(position);
            if (item != null) {
                TextView textStallion = (TextView) v.findViewById(R.id.textStallion);
                TextView textDescription = (TextView) v.findViewById(R.id.textDescription);
                TextView textStud = (TextView) v.findViewById(R.id.textStud);
                if(textStallion != null) {
                    if(item._stallion != null) {
                        textStallion.setText(item._stallion);
                        textStallion.setTypeface(font2);
                    }
                    else {
                        textStallion.setText("");
                    }
                }
                if(textDescription != null) {
                    if(item._height != null) {
                        // A bare number gets the hands unit, so "16.2" becomes "16.2hh" while
                        // "1.65m" is left alone. Because the Stallion is changed in place, later
                        // redraws find "hh" already present and do not add it twice.
                        if((item._height.contains("m") || item._height.contains("hh"))==false) item._height += "hh";
                        textDescription.setText(item._colour+", "+item._yearFoaled+", "+item._height);
                        textDescription.setTypeface(font1);
                    }
                    else {
                        textDescription.setText("");
                    }
                }
                if(textStud != null) {
                    if(item._studName != null) {
                        String strText;
                        // A positive price adds the currency and amount, as in "stud - year fee
                        // $5000 terms". A zero or negative price leaves only "stud - year fee
                        // terms".
                        if(item._price>0) {
                            strText = item._studName+" - "+strFeeYear+" fee "+item._currency+item._price+ " "+ item._feeTerms;
                        }
                        else {
                            strText = item._studName+" - "+strFeeYear+" fee "+item._feeTerms;
                        }
                        textStud.setText(strText);
                        textStud.setTypeface(font3);
                    }
                    else {
                        textStud.setText("");
                    }
                }
                ImageView imageStallion = (ImageView) v.findViewById(R.id.imageStallion);
                // Only stallions whose advertised flag is exactly "1" show a thumbnail; the view
                // is hidden on every other row so a recycled row does not keep an old image.
                if(item._advertised!=null && item._advertised.equals("1")) {
                    imageStallion.setVisibility(View.VISIBLE);
                    try {
                        // A value not starting with "http" is treated as a suffix. The base
                        // template comes from the IMAGE_URL preference, or from the resource when
                        // that is empty; its ##STALLION_NAME## is replaced by the name with spaces
                        // as %20, and the suffix is appended. For example, "Red Oak" with "t.jpg"
                        // gives the template with "Red%20Oak" followed by "t.jpg". The literal
                        // text "null" counts as an empty suffix.
                        if(item._imageURL == null || item._imageURL.equals("") ||
                                item._imageURL.startsWith("http")==false) {

                            if(item._imageURL==null || item._imageURL.equals("null")) {
                                item._imageURL = "";
                            }
                            String imageURL = sharedPreferences.getString("IMAGE_URL","");
                            if(imageURL.equals("")) {
                                imageURL = getString(R.string.STALLIONS_THUMBNAIL_IMAGES_BASE_URL);
                            }
                            // The completed URL is stored back on the item, so later redraws skip
                            // rebuilding it when the base starts with "http".
                            item._imageURL = imageURL.replace("##STALLION_NAME##", item._stallion.replace(" ", "%20")) + item._imageURL;
                        }
                        imageLoader.DisplayImage(item._imageURL, imageStallion, IMAGE_SIZE_SMALL);
                    } catch (Exception ex) {
                        Log.e("StallionsListFragment", "Error setting image: "+ex.toString());
                    }
                }
                else {
                    imageStallion.setVisibility(View.GONE);
                }
            }
            return v;
        }
    }
}
