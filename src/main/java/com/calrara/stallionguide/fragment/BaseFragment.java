/*
 * Base for the app's screens: on attach it requires the host activity to implement five navigation
 * callbacks, and once an activity is present it loads the shared preferences file and four
 * typefaces. Subclasses call super in onAttach and onActivityCreated before their own work, so
 * these fields are ready when a subclass's onActivityCreated continues. It also offers database
 * reads that get the DatabaseHandler instance, run one query, close it, and return null when the
 * query throws. Two helpers each write one preference.
 */
package com.calrara.stallionguide.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.calrara.stallionguide.database.DatabaseHandler;
import com.calrara.stallionguide.object.Stallion;

import java.util.ArrayList;

public class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";
    /**
     * Static, so one instance is shared by every fragment; it stays null until some fragment's
     * onActivityCreated runs with an attached activity, and the Save helpers below need it set.
     */
    public static SharedPreferences sharedPreferences = null;
    /**
     * Loaded per fragment instance in onActivityCreated; null before that or when no activity was
     * attached.
     */
    public Typeface font1, font2, font3, font4;
    OnBtnBackListener onBtnBackListener = null;
    OnBtnHomeListener onBtnHomeListener = null;
    OnBtnFavsListener onBtnFavsListener = null;
    OnBtnSearchQuickListener onBtnSearchQuickListener = null;
    OnBtnSearchAdvancedListener onBtnSearchAdvancedListener = null;

    public interface OnBtnBackListener {
        public void OnBtnBackSelected();
    }

    public interface OnBtnHomeListener {
        public void OnBtnHomeSelected();
    }

    public interface OnBtnFavsListener {
        public void OnBtnFavsSelected();
    }

    public interface OnBtnSearchQuickListener {
        public void OnBtnSearchQuickSelected();
    }

    public interface OnBtnSearchAdvancedListener {
        public void OnBtnSearchAdvancedSelected();
    }

    public void toastErrorMessage(String msg) {
        // Needs the fragment attached, since getActivity() is dereferenced directly.
        Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAttach(Activity activity) {
        // The casts below run on each attach, so the host must implement all five interfaces or
        // attaching fails with a ClassCastException naming the first one missing.
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            onBtnBackListener = (OnBtnBackListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onBtnBackListener");
        }

        try {
            onBtnHomeListener = (OnBtnHomeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onBtnHomeListener");
        }

        try {
            onBtnFavsListener = (OnBtnFavsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onBtnFavsListener");
        }

        try {
            onBtnSearchQuickListener = (OnBtnSearchQuickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onBtnSearchQuickListener");
        }
        
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            onBtnSearchAdvancedListener = (OnBtnSearchAdvancedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onBtnSearchAdvancedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        if (activity != null) {
            // Same name and private mode on every call, so each fragment reassigns the static
            // field to the same preferences file.
            sharedPreferences = activity.getSharedPreferences(
                    "MY_SHARED_PREF", Context.MODE_PRIVATE);

            // Loaded from the app's assets each time a fragment reaches this point; subclasses
            // read them after calling super.
            font1 = Typeface.createFromAsset(activity.getAssets(),
                    "fonts/myriadpro_it.otf");
            font2 = Typeface.createFromAsset(activity.getAssets(),
                    "fonts/myriadpro_black.otf");
            font3 = Typeface.createFromAsset(activity.getAssets(),
                    "fonts/myriadpro_bold.otf");
            font4 = Typeface.createFromAsset(activity.getAssets(),
                    "fonts/myriadpro_regular.otf");

        }
    }
    
    /**
     * Returns the strings from getSearchItemList for the given table, such as StudFarm or Sire as
     * the wheel screen asks, or null if getting the handler or the query throws; the exception is
     * only logged.
     */
    public ArrayList<String> getTableItemListFromDB(Boolean sort, String table) {
        DatabaseHandler db = null;
        ArrayList<String> items = null;

        try {
            db = DatabaseHandler.getInstance(getActivity());
            items = db.getSearchItemList(sort, table);

        } catch (Exception e) {
            Log.e(TAG,
                    "getTableItemListFromDB Caught Exception: "
                            + e.getMessage());
        }

        // Runs whether or not the query failed, so the handler is closed after every call; db is
        // null only if getInstance itself threw.
        if (db != null)
            db.close();

        return items;
    }

    /**
     * Same pattern as getTableItemListFromDB: null on any caught exception, handler closed
     * afterwards.
     */
    public ArrayList<Stallion> getStallionsListFromDB() {
        DatabaseHandler db = null;
        ArrayList<Stallion> items = null;

        try {
            db = DatabaseHandler.getInstance(getActivity());
            items = db.getStallions();

        } catch (Exception e) {
            Log.e(TAG,
                    "getStallionsListFromDB Caught Exception: "
                            + e.getMessage());
        }

        if (db != null)
            db.close();

        return items;
    }

    /**
     * Looks up one stallion by id via getStallion; returns what it yields, or null when an
     * exception was caught and logged.
     */
    public Stallion getStallionFromDB(String id) {
        DatabaseHandler db = null;
        Stallion item = null;

        try {
            db = DatabaseHandler.getInstance(getActivity());
            item = db.getStallion(id);

        } catch (Exception e) {
            Log.e(TAG,
                    "getStallionFromDB Caught Exception: " + e.getMessage());
        }

        if (db != null)
            db.close();

        return item;
    }

    /**
     * Requires the static sharedPreferences to be set already; commit writes synchronously and its
     * boolean result is ignored.
     */
    public void SaveBooleanPreferences(String key, Boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Same rules as SaveBooleanPreferences, for a string value.
     */
    public void SaveStringPreferences(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

}
