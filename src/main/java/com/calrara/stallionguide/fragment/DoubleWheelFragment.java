/*
 * Shows two linked wheels, letters A to Z on the left and a database list on the right, and
 * reports the chosen right-wheel entry to the host activity. The arguments advancedSearch and
 * searchOption pick the mode: quick search option 0 lists Stallion objects, while quick option 1,
 * advanced option 0 and advanced option 1 list name strings from the StudFarm, Sire and GrandSire
 * tables respectively. onCreateView builds the wheels and their listeners and onActivityCreated
 * fills them; turning the left wheel jumps the right one to the first entry for that letter, and
 * the continue button or a tap on a right-wheel entry fires one of two callbacks.
 */
package com.calrara.stallionguide.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.adapter.SingleWheelAdapter;
import com.calrara.stallionguide.adapter.StallionsWheelAdapter;
import com.calrara.stallionguide.object.Stallion;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class DoubleWheelFragment extends BaseFragment {
    private static final String TAG = "DoubleWheelFragment";
    private View LLDoubleWheel;
    private WheelView doubleWheelLeft;
    private WheelView doubleWheelRight;
    /**
     * Together with searchOption this picks the mode; the test !advancedSearch && searchOption ==
     * 0 (stallion mode) recurs in every listener below and decides whether stallions or items is
     * read.
     */
    private Boolean advancedSearch = false;
    private int searchOption = 0;
    private boolean scrolling = false;
    /**
     * Letter under the left wheel, kept in step with its position through letters.
     */
    private String currentLetter = "A";
    /**
     * Latest right-wheel entry in stallion mode; set only by the right wheel's change listener, so
     * the continue button sends null until that listener has fired.
     */
    private Stallion stallion = null;
    /**
     * Latest right-wheel entry in the string modes, set the same way as stallion.
     */
    private String item = null;

    /**
     * Only one of the two lists is filled for a given mode; right-wheel positions index straight
     * into it, so it must be the same list the wheel's adapter was built from.
     */
    ArrayList<Stallion> stallions = null;
    ArrayList<String> items = null;
    /**
     * 26 letters whose array index equals the left wheel's position, e.g. position 2 gives C.
     */
    String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z" };

    /*
     * Callbacks implemented by the container activity.
     */
    OnBtnStallionContinueListener onBtnStallionContinueListener = null;
    OnBtnItemContinueListener onBtnItemContinueListener = null;

    public interface OnBtnStallionContinueListener {
        public void OnDoubleStallionsWheelBtnContinueSelected(Stallion stallion);
    }

    public interface OnBtnItemContinueListener {
        public void OnDoubleItemsWheelBtnContinueSelected(
                boolean advancedSearch, int searchOption, String item);
    }

    @Override
    public void onAttach(Activity activity) {
        // The base class first requires its five callbacks; these two make seven interfaces the
        // host must implement.
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            onBtnStallionContinueListener = (OnBtnStallionContinueListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onBtnStallionContinueListener");
        }

        try {
            onBtnItemContinueListener = (OnBtnItemContinueListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onBtnItemContinueListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // getArguments() must be non-null; missing keys read as false and 0, which is quick-search
        // stallion mode.
        advancedSearch = getArguments().getBoolean("advancedSearch");
        searchOption = getArguments().getInt("searchOption");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.double_wheel_fragment,
                container, false);

        doubleWheelLeft = (WheelView) view.findViewById(R.id.doubleWheelLeft);
        doubleWheelRight = (WheelView) view
                .findViewById(R.id.doubleWheelRight);
        LLDoubleWheel = view.findViewById(R.id.LLDoubleWheel);
        LLDoubleWheel.setVisibility(View.VISIBLE);

        // A layout without btnContinue makes findViewById return null; the resulting exception is
        // swallowed and the screen simply has no continue action.
        try {
            // Bind button click to continue with the current selection
            View btnContinue = view.findViewById(R.id.btnContinue);
            btnContinue.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Reads the mode and selection fields at click time, not when the listener is
                    // bound.
                    if (!advancedSearch && searchOption == 0)
                        onBtnStallionContinueListener
                                .OnDoubleStallionsWheelBtnContinueSelected(stallion);
                    else
                        onBtnItemContinueListener
                                .OnDoubleItemsWheelBtnContinueSelected(
                                        advancedSearch, searchOption, item);
                }
            });
        } catch (Exception e) {
        }

        doubleWheelLeft.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the left wheel position, e.g. 12 maps to M, and the right wheel is
                // then moved to the first entry starting with it.
                currentLetter = letters[newValue];
                scrollRightWheelTo(currentLetter, newValue);
            }
        });

        doubleWheelLeft.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;
            }

            public void onScrollingFinished(WheelView wheel) {
                scrolling = false;
            }
        });

        doubleWheelRight.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is a right-wheel position used as an index into the list of the current
                // mode.
                if (!advancedSearch && searchOption == 0)
                    stallion = stallions.get(newValue);
                else
                    item = items.get(newValue);
            }
        });

        doubleWheelRight.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;
            }

            public void onScrollingFinished(WheelView wheel) {
                scrolling = false;
            }
        });

        doubleWheelRight.addClickingListener(new OnWheelClickedListener() {
            public void onItemClicked(WheelView wheel, int itemIndex) {

                Log.d(TAG, "OnWheelClickedListener");
                // Sends the tapped entry taken from the list by itemIndex, without going through
                // the stallion or item fields.
                if (!advancedSearch && searchOption == 0)
                    onBtnStallionContinueListener
                            .OnDoubleStallionsWheelBtnContinueSelected(stallions.get(itemIndex));
                else
                    onBtnItemContinueListener
                            .OnDoubleItemsWheelBtnContinueSelected(
                                    advancedSearch, searchOption, items.get(itemIndex));
            }
        });

        return view;
    }

    /**
     * Scans from the start and moves the right wheel to the first match; with no match the wheel
     * stays where it is. Stallion mode needs _startsWith to equal the letter exactly, while the
     * string modes use a case-sensitive prefix test, e.g. letter M on [Alpha, Mango, Moss] selects
     * position 1.
     */
    private void scrollRightWheelTo(String letter, int index) {
        int i;

        if (!advancedSearch && searchOption == 0) {
            for (i = 0; i < stallions.size(); i++) {
                if (stallions.get(i)._startsWith.equals(letter)) {
                    doubleWheelRight.setCurrentItem(i);
                    break;
                }
            }
        } else {
            for (i = 0; i < items.size(); i++) {
                if (items.get(i).startsWith(letter)) {
                    doubleWheelRight.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        if (activity != null) {
            advancedSearch = getArguments().getBoolean("advancedSearch");
            searchOption = getArguments().getInt("searchOption");

            if (!advancedSearch) { // Quick Search
                switch (searchOption) {
                case 0: // Stallion
                    items = null;
                    Log.d(TAG, "Stallions");
                    // The wheels are set up only when the query returned at least one stallion; on
                    // null or an empty list they are left untouched.
                    stallions = getStallionsListFromDB();
                    if (stallions != null && stallions.size() > 0) {
                        setRightStallionsWheel(stallions);
                        setLeftAtoZWheel();
                    }
                    break;
                case 1: // Stud Farm
                    Log.d(TAG, "Stud Farm");
                    items = getTableItemListFromDB(true, "StudFarm");
                    setRightItemsWheel(items);
                    setLeftAtoZWheel();
                    break;
                // Any option other than 0 or 1 loads nothing and asks the host to navigate back.
                default:
                    this.onBtnBackListener.OnBtnBackSelected();
                    break;
                }
            } else { // Advanced Search
                switch (searchOption) {
                case 0: // Sire
                    Log.d(TAG, "Sire");
                    items = getTableItemListFromDB(true, "Sire");
                    setRightItemsWheel(items);
                    setLeftAtoZWheel();

                    break;
                case 1: // Maternal grandsire
                    Log.d(TAG, "Maternal grandsire");

                    items = getTableItemListFromDB(true, "GrandSire");
                    setRightItemsWheel(items);
                    setLeftAtoZWheel();

                    break;
                default:
                    this.onBtnBackListener.OnBtnBackSelected();
                    break;
                }
            }

        }
    }

    private void setRightStallionsWheel(ArrayList<Stallion> stallions) {
        Log.d(TAG, "stallions = " + stallions.size());
        // Visible rows equal the list length, so every entry is laid out at once; the wheel starts
        // on position 1, the second entry.
        doubleWheelRight.setVisibleItems(stallions.size());
        doubleWheelRight.setViewAdapter(new StallionsWheelAdapter(
                getActivity(), stallions));
        doubleWheelRight.setCurrentItem(1);
        doubleWheelRight.setVisibility(View.VISIBLE);
    }

    private void setRightItemsWheel(ArrayList<String> items) {
        // Same setup as the stallion version but with a SingleWheelAdapter over the strings.
        Log.d(TAG, "items = " + items.size());
        doubleWheelRight.setVisibleItems(items.size());
        doubleWheelRight.setViewAdapter(new SingleWheelAdapter(getActivity(),
                items));
        doubleWheelRight.setCurrentItem(1);
        doubleWheelRight.setVisibility(View.VISIBLE);
    }

    private void setLeftAtoZWheel() {
        // Shows all 26 letters and starts at position 1, letter B.
        doubleWheelLeft.setVisibleItems(letters.length);
        doubleWheelLeft.setViewAdapter(new SingleWheelAdapter(getActivity(),
                letters));
        doubleWheelLeft.setCurrentItem(1);

        doubleWheelLeft.setVisibility(View.VISIBLE);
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
