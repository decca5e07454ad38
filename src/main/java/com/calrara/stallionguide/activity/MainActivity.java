/*
 * Hosts the stallion guide's screens as support-library fragments and moves between them in
 * response to callbacks from those fragments. The layout inflated from fragment_container decides
 * the mode. When it has a single-pane container, every screen replaces that one container;
 * otherwise a top menu, a main pane and a secondary pane are filled separately. Search picks made
 * in wheel fragments are held in paired value and flag fields, saved to shared preferences after
 * each pick and on pause, and read back before a search is built into SQL conditions for
 * getStallionsListFromDB. The resulting stallionsList and stallionsListIndex are shared by the
 * list, details and page-flip handlers, while detail pages come from the inherited cache or from
 * server fetches whose loaded callbacks open separate activities.
 */
package com.calrara.stallionguide.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.calrara.stallionguide.R;
import com.calrara.stallionguide.base.BaseActivity;
import com.calrara.stallionguide.base.BaseConstants;
import com.calrara.stallionguide.fragment.AdFragment;
import com.calrara.stallionguide.fragment.BaseFragment;
import com.calrara.stallionguide.fragment.DoubleWheelFragment;
import com.calrara.stallionguide.fragment.HelpFragment;
import com.calrara.stallionguide.fragment.HomeFragment;
import com.calrara.stallionguide.fragment.InfoFragment;
import com.calrara.stallionguide.fragment.SearchFragment;
import com.calrara.stallionguide.fragment.SingleWheelFragment;
import com.calrara.stallionguide.fragment.StallionDetailsFragment;
import com.calrara.stallionguide.fragment.StallionsListFragment;
import com.calrara.stallionguide.fragment.TopMenuFragment;
import com.calrara.stallionguide.object.JProgeny;
import com.calrara.stallionguide.object.JSales;
import com.calrara.stallionguide.object.JStallion;
import com.calrara.stallionguide.object.Stallion;
import com.calrara.stallionguide.task.GetStallionDetailsTask;
import com.calrara.stallionguide.task.GetStallionSalesTask;

import java.util.ArrayList;

/**
 * Acts as the listener for every fragment callback it implements. Each fragment reports button
 * presses, search picks, list taps and page flips here, and this class alone decides which
 * fragment goes into which container.
 */
public class MainActivity extends BaseActivity implements HomeFragment.OnMainButtonsListener, 
 TopMenuFragment.OnMainButtonsListener, BaseFragment.OnBtnBackListener, BaseFragment.OnBtnHomeListener, 
 BaseFragment.OnBtnFavsListener, BaseFragment.OnBtnSearchQuickListener, BaseFragment.OnBtnSearchAdvancedListener, 
 SearchFragment.OnSearchCriteriaListener, StallionsListFragment.OnStallionsListItemListener, 
 StallionDetailsFragment.OnFlipPageListener, StallionDetailsFragment.OnBtnAdvertisedStallionDetailsListener, 
 SingleWheelFragment.OnBtnContinueListener, DoubleWheelFragment.OnBtnStallionContinueListener, 
 DoubleWheelFragment.OnBtnItemContinueListener {

	private static final String TAG = "MainActivity";

	/**
	 * Last instance created for each screen. goBackFragments tests these with isVisible to find
	 * the current screen, so a field that is still null just skips its branch. Some methods reuse
	 * a non-null instance, while others replace it with a new one.
	 */
	private TopMenuFragment _topMenuFragment = null;
	private HomeFragment _homeFragment = null;
	private AdFragment _adFragment = null;
	private InfoFragment _infoFragment = null;
	private HelpFragment _helpFragment = null;
	private SearchFragment _searchFragment = null;
	private StallionsListFragment _stallionsListFragment = null;
	private StallionDetailsFragment _stallionDetailsFragment = null;
	private SingleWheelFragment _singleWheelFragment = null;
	private DoubleWheelFragment _doubleWheelFragment = null;
	
	/**
	 * Shared by every navigation method. Each method reassigns both and commits its transaction
	 * before returning, so no transaction stays open between calls.
	 */
	private FragmentManager fm;
	private FragmentTransaction ft;
	
	/**
	 * Results of the last search or favourites load. OnFlipPageSelected walks this list by
	 * stallionsListIndex. Each new search or favourites load resets the index to 0, and a list tap
	 * sets it to the tapped row.
	 */
	ArrayList<Stallion> stallionsList = null;
	int stallionsListIndex = 0;
	/**
	 * Records which detail page asked for the pending details fetch, so
	 * onStallionsDetailsDataLoaded knows what to open when the data arrives. It holds one of the
	 * constants below.
	 */
	int _requestedDetailsPage = 0;
	Stallion _requestdStallion = null;
	
	/**
	 * Only distinctness matters for these codes. NO_PAGE_SELECTED matches no case in
	 * onStallionsDetailsDataLoaded, so a fetch made with it only fills the cache. The PROGENY and
	 * SALES codes are set before their own fetches, which are answered by separate callbacks.
	 */
	private final int NO_PAGE_SELECTED = 999;
	private final int PAGE_INDEX_PEDIGREE = 100;
	private final int PAGE_INDEX_PROGENY = 101;
	private final int PAGE_INDEX_SALES = 102;
	private final int PAGE_INDEX_VIDEO = 103;
	private final int PAGE_INDEX_STUDFARM_DETAILS = 104;
		
	/**
	 * Condition strings built by the two search handlers and passed to getStallionsListFromDB.
	 * They are also put into each new list fragment's arguments so the list can be rebuilt. Each
	 * handler empties both strings first and then builds only one, so at most one of them is
	 * non-empty.
	 */
	private String searchAdvancedString = "";
	private String searchQuickString = "";

	/**
	 * Value picked for each criterion, paired with the flag of the same suffix below. A condition
	 * is added to a search only when its flag is true and its value is non-empty.
	 */
	private String _searchStallion = "";
	private String _searchStudFarm = "";
	private String _searchSire = "";
	private String _searchGrandSire = "";
	private String _searchCountry = "";
	private String _searchYearFoaled = "";
	private String _searchYearToStud = "";
	private String _searchWinningDistance = "";
	private String _searchFeeRange = "";
	private String _searchTimeFormRating = "";
	
	/**
	 * These boxed Booleans are never null: they start false and are only set from boolean literals
	 * or from preference reads with a false default. That is why the == true tests on them cannot
	 * fail on unboxing.
	 */
	private Boolean _isSearchStallion = false;
	private Boolean _isSearchStudFarm = false;
	private Boolean _isSearchSire = false;
	private Boolean _isSearchGrandSire = false;
	private Boolean _isSearchCountry = false;
	private Boolean _isSearchYearFoaled = false;
	private Boolean _isSearchYearToStud = false;
	private Boolean _isSearchWinningDistance = false;
	private Boolean _isSearchFeeRange = false;
	private Boolean _isSearchTimeFormRating = false;

	

	    /**
	     * Inflates the container layout, requests an orientation by screen size class and shows
	     * the first screen. Later navigation requests orientation again, portrait for the
	     * single-pane layout and landscape for the dual-pane one, so the value set here can be
	     * replaced.
	     */
	    @Override  
	    public void onCreate(Bundle savedInstanceState)  
	    {  
	    	
	        super.onCreate(savedInstanceState); 
	        setContentView(R.layout.fragment_container);
	        
	       	// screenLayout packs several attributes into one int. Masking it with
	       	// SCREENLAYOUT_SIZE_MASK leaves just the size class, so large and xlarge get
	       	// landscape, while normal, small and any other value get portrait.
	       	if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) 
	       	{
	            // on a large screen device ...
	       		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	            
	        }
	       	else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) 
	       	{
	        	// on a x-large screen device ...
	       		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        } 
	       	else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) 
	       	{
	       		// on a normal screen device ...
	       		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	       	}
	       	else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) 
	       	{
	       		// on a small screen device ...
	       		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	       	}
	       	else
	       	{
	       		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	       	}

	       	// Display Home Fragment
	       	displayHomeFragment();
	    }
	    
		/**
		 * Saved picks are reloaded before anything else, so every handler that runs after a resume
		 * starts from what was stored at the last pause or pick.
		 */
		@Override
	    public void onResume() 
		{	
			super.onResume();
			
			//restore temporary seach fields
			restoreTempSearchFields();
			
			// GOTO_HOME and GOTO_FAVS are one-shot flags read from shared preferences. Each is
			// reset to false before it is acted on, so each setting causes only one jump. If both
			// are set, home is shown first and favourites then replace it when any favourites
			// resolve.
			boolean goToHome = sharedPreferences.getBoolean("GOTO_HOME", false);
			if (goToHome == true)
			{
				SaveBooleanPreferences("GOTO_HOME", false);
				backToHomeFragment();
			}
			boolean goToFavs = sharedPreferences.getBoolean("GOTO_FAVS", false);
			if (goToFavs == true)
			{
				SaveBooleanPreferences("GOTO_FAVS", false);
				displayFavourites();
			}
			
		}
		 
		/**
		 * Stores the current picks before the activity can be stopped, so onResume can read them
		 * back.
		 */
		@Override
		public void onPause() 
		{
			// save temporary seach fields
			storeTempSearchFields();
			
			super.onPause();
		}
		 
		/**
		 * Unlike onPause, which stores the picks, destroy clears them through
		 * clearTempSearchFields before the base class tears down.
		 */
		@Override
		public void onDestroy() 
		{		
			// clear temporary search string
			clearTempSearchFields();
			
			super.onDestroy();
		}

		/**
		 * Handles the back key on release. A back press that the system tracked and that was not
		 * cancelled goes to goBackFragments and returns true, consuming the key. Any other key, or
		 * an untracked or cancelled back release, reaches the default branch and the base class
		 * decides the result.
		 */
		@Override
	    public boolean onKeyUp(int keyCode, KeyEvent event) 
		{
			boolean result = true;
			
			switch (keyCode)
		    {
	            case KeyEvent.KEYCODE_BACK:
                	if (event.isTracking() && !event.isCanceled()) 
                	{

                		goBackFragments();
                		
                		break;
                	}
                	
			// Reached both by other keys and, by falling through from the back case with no break,
			// by untracked or cancelled back releases.
			default:
				result = super.onKeyUp(keyCode,event);
			}
			
			return result;
		}
		
		/**
		 * Maps the visible screen to its previous one. The branches are tested in this order and
		 * the first visible fragment wins. This matters in the dual-pane layout, where search can
		 * be visible in main while a list, wheel or details screen is visible in secondary; the
		 * secondary screen is checked first, so back leaves it before leaving search. A screen
		 * with nothing before it ends in the exit dialog.
		 */
		private void goBackFragments() 
		{
			if (_infoFragment != null && _infoFragment.isVisible() == true)
			{
				Log.d(TAG, "_infoFragment.isVisible()");
				
				clearTempSearchFields();
				
				backToHomeFragment();
			}
			else if (_helpFragment != null && _helpFragment.isVisible() == true)
			{
				Log.d(TAG, "_helpFragment.isVisible()");
				
				backToHomeFragment();
			}
			else if (_stallionDetailsFragment != null && _stallionDetailsFragment.isVisible() == true)
			{
				Log.d(TAG, "_stallionDetailsFragment.isVisible()");
				
				// No transaction in this class is added to the back stack, so back never pops
				// fragments. Every step back is rebuilt by one of these methods, and here the list
				// is created anew.
				backToStallionsListFragment();	
			}
			else if (_stallionsListFragment != null && _stallionsListFragment.isVisible() == true)
			{
				Log.d(TAG, "_stallionsListFragment.isVisible()");
				
				backToSearchFragment();
			}
			else if (_singleWheelFragment != null && _singleWheelFragment.isVisible() == true)
			{
				Log.d(TAG, "_singleWheelFragment.isVisible()");
				
				// Closing a wheel with back returns to search without storing a pick.
				removeSingleWheelFragment();
			}
			else if (_doubleWheelFragment != null && _doubleWheelFragment.isVisible() == true)
			{
				Log.d(TAG, "_doubleWheelFragment.isVisible()");
				
				removeDoubleWheelFragment();	
			}
			else if (_searchFragment != null && _searchFragment.isVisible() == true)
			{
				Log.d(TAG, "_searchFragment.isVisible()");
				
				// Search with the advert beside it is the dual-pane starting screen, so back there
				// asks to exit. In the single-pane layout, search returns to home instead.
				if (_adFragment != null && _adFragment.isVisible() == true)
				{
					showWarning();
				}
				else
				{
					backToHomeFragment();
				}
				
			}
			else if (_homeFragment != null && _homeFragment.isVisible() == true)
			{
				Log.d(TAG, "_homeFragment.isVisible()");
				
				showWarning();
			}
			else
			{
				// No tracked fragment is visible, so back is treated as leaving the app.
				Log.d(TAG, "No fragment isVisible()");
				
				showWarning();
			}
			
		}

		/**
		 * Clears the saved picks, then shows the start screen for the current layout: home in the
		 * single pane, or search in main with the advert in secondary. The top menu is not
		 * touched, and an existing home or search fragment is reused.
		 */
		private void backToHomeFragment() 
		{
			clearTempSearchFields();
			
			// A non-null single-pane container selects the one-pane path. Otherwise the main,
			// secondary and top menu containers are each used only if the layout has them, and the
			// same test is repeated in every navigation method.
			if(findViewById(R.id.fragment_container_single_pane) != null) 
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				
				if (_homeFragment == null)
				{
					_homeFragment = new HomeFragment();
				}
	
				fm = getSupportFragmentManager();
				ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
				ft.replace(R.id.fragment_container_single_pane, _homeFragment, "HomeFragment");
				// commitAllowingStateLoss lets the change go through even after the activity state
				// has been saved, at the cost that the change may be missing if that state is
				// restored.
				ft.commitAllowingStateLoss();
				
			}
			else 
			{
				if(findViewById(R.id.fragment_container_main) != null) 
				{
					if (_searchFragment == null)
					{
						_searchFragment = new SearchFragment();
					}
					fm = getSupportFragmentManager();
					ft = fm.beginTransaction();
					ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
					ft.replace(R.id.fragment_container_main, _searchFragment, "SearchFragment");
					ft.commitAllowingStateLoss();
				}
				
				if(findViewById(R.id.fragment_container_secondary) != null) 
				{
					displayAdFragmentInSecondary();
				}
			}
			
			
		}
		
		/**
		 * Returns from a stallions list to search. In the single pane the search fragment replaces
		 * the list. In the dual-pane layout search fills main and the advert takes the secondary
		 * pane back from the list. Unlike backToHomeFragment, this leaves the saved picks as they
		 * are.
		 */
		private void backToSearchFragment() 
		{	
			if(findViewById(R.id.fragment_container_single_pane) != null) 
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				
				if (_searchFragment == null)
				{
					_searchFragment = new SearchFragment();
				}
									
				fm = getSupportFragmentManager();
				ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
				ft.replace(R.id.fragment_container_single_pane, _searchFragment, "SearcjFragment");
				ft.commitAllowingStateLoss();
				
			}
			else 
			{
				if (findViewById(R.id.fragment_container_main) != null) 
				{
					if (_searchFragment == null)
					{
						_searchFragment = new SearchFragment();
					}
					
					fm = getSupportFragmentManager();
					ft = fm.beginTransaction();
					ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
					ft.replace(R.id.fragment_container_main, _searchFragment, "SearchFragment");
					ft.commitAllowingStateLoss();
				}
				
				if(findViewById(R.id.fragment_container_secondary) != null) 
				{
					displayAdFragmentInSecondary();
				}
			}
		}
		
		private void backToStallionsListFragment() 
		{	
			// A fresh list fragment is always created. Its arguments carry the last search
			// strings, and FAVS as the list left behind had it, so favourites come back as such.
			boolean favs = _stallionsListFragment != null && _stallionsListFragment.getArguments().getBoolean("FAVS");
			_stallionsListFragment = new StallionsListFragment();
			Bundle bdl = new Bundle(3);
			bdl.putBoolean("FAVS",	favs);
			bdl.putString("ADVANCED_SEARCH_STRING", searchAdvancedString);
			bdl.putString("QUICK_SEARCH_STRING", searchQuickString);
			_stallionsListFragment.setArguments(bdl);
				
			if(findViewById(R.id.fragment_container_single_pane) != null) 
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					
				fm = getSupportFragmentManager();
				ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
				ft.replace(R.id.fragment_container_single_pane, _stallionsListFragment, "StallionsListFragment");
				ft.commitAllowingStateLoss();
					
			}
			else 
			{
				// In the dual-pane layout, back from details restores search in main and puts the
				// rebuilt list into secondary, where the details were.
				if (findViewById(R.id.fragment_container_main) != null) 
				{
					if (_searchFragment == null)
					{
						_searchFragment = new SearchFragment();
					}
										
					fm = getSupportFragmentManager();
					ft = fm.beginTransaction();
					ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
					ft.replace(R.id.fragment_container_main, _searchFragment, "SearchFragment");
					ft.commitAllowingStateLoss();
				}
				
				if(findViewById(R.id.fragment_container_secondary) != null) 
				{					
					fm = getSupportFragmentManager();
					ft = fm.beginTransaction();
					ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);			
					ft.replace(R.id.fragment_container_secondary, _stallionsListFragment, "StallionsListFragment");
					ft.commitAllowingStateLoss();
					
				}
			}
		}
		
		/**
		 * Asks before leaving. The dialog is not cancelable, so back or an outside tap cannot
		 * dismiss it, and one of its two buttons must be chosen.
		 */
		private void showWarning() 
		{	
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.logoff_title));
			builder.setMessage(getString(R.string.logoff_text));
			builder.setCancelable(false);	
			builder.setPositiveButton(getString(R.string.YES_BUTTON), getButtonListener());
			// A null listener still closes the dialog, since AlertDialog buttons dismiss it by
			// default. The current screen stays in place.
			builder.setNegativeButton(getString(R.string.NO_BUTTON), null);
			AlertDialog alert = builder.create();
			alert.show();			
		}

		/**
		 * The positive answer finishes the activity, with the fade animations requested for its
		 * exit.
		 */
		private DialogInterface.OnClickListener getButtonListener() 
		{
			return new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialogInterface, int i) 
				{	
					MainActivity.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
					MainActivity.this.finish();
				}

			};
		}

		@Override
		public void OnMainButtonsSelected(int btnId) 
		{
			Log.d(TAG, "btnId = " + btnId);

			// The home and top menu buttons send the BTN_SELECTOR ids. Other ids are ignored.
			switch (btnId)
			{
				case BaseConstants.BTN_SELECTOR_SEARCH:
					displaySearchFragment();
					break;
				case BaseConstants.BTN_SELECTOR_INFO:
					displayInfoFragment();
					break;
				case BaseConstants.BTN_SELECTOR_HELP:
					displayhelpFragment();
					break;
				case BaseConstants.BTN_SELECTOR_FAVOURITES:
					displayFavourites();
					break;
			}
		}
		
		
		/**
		 * Builds the first screen with new fragment instances on each call, dropping any earlier
		 * ones. The single pane gets home. The dual-pane layout gets the top menu, search in main
		 * and the advert in secondary, each in its own transaction and only for containers the
		 * layout has.
		 */
		private void displayHomeFragment() {
			if(findViewById(R.id.fragment_container_single_pane) != null) 
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				
				_homeFragment = new HomeFragment();
				fm = getSupportFragmentManager();
				ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
				ft.replace(R.id.fragment_container_single_pane, _homeFragment, "HomeFragment");
				ft.commitAllowingStateLoss();
			}
			else 
			{
				// The dual-pane start screen requests landscape, and single-pane screens request
				// portrait, so orientation follows the layout on each navigation.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				
				if(findViewById(R.id.fragment_container_top_menu) != null) 
				{
					_topMenuFragment = new TopMenuFragment();
					fm = getSupportFragmentManager();
					ft = fm.beginTransaction();
					ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
					ft.replace(R.id.fragment_container_top_menu, _topMenuFragment, "TopMenuFragment");
					ft.commitAllowingStateLoss();
				}
					
				if(findViewById(R.id.fragment_container_main) != null) 
				{
					_searchFragment = new SearchFragment();
					fm = getSupportFragmentManager();
					ft = fm.beginTransaction();
					ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
					ft.replace(R.id.fragment_container_main, _searchFragment, "SearchFragment");
					ft.commitAllowingStateLoss();
				}
					
				if(findViewById(R.id.fragment_container_secondary) != null) 
				{
					_adFragment = new AdFragment();
					fm = getSupportFragmentManager();
					ft = fm.beginTransaction();
					ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
					ft.replace(R.id.fragment_container_secondary, _adFragment, "AdFragment");
					ft.commitAllowingStateLoss();	
				}
			}
			
		}
		
		/**
		 * Shows the search screen and reuses the kept instance. In the dual-pane layout, the
		 * secondary pane gets a fresh stallions list built from the last search strings with FAVS
		 * false, and the top menu is told that search is active.
		 */
		private void displaySearchFragment() 
		{
			if (_searchFragment == null)
			{
				_searchFragment = new SearchFragment();
			}
			
			if(findViewById(R.id.fragment_container_single_pane) != null) 
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				
				fm = getSupportFragmentManager();
				ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
				ft.replace(R.id.fragment_container_single_pane, _searchFragment, "SearchFragment");
				ft.commitAllowingStateLoss();
			}
			else 
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				
				animateSearchHeader();
				
				if(findViewById(R.id.fragment_container_main) != null) 
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					
					fm = getSupportFragmentManager();
					ft = fm.beginTransaction();
					ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
					ft.replace(R.id.fragment_container_main, _searchFragment, "SearchFragment");
					ft.commitAllowingStateLoss();
				}
					
				if(findViewById(R.id.fragment_container_secondary) != null) 
				{
					// The list is rebuilt here rather than reused, so it carries the strings of
					// the most recent search.
					_stallionsListFragment = new StallionsListFragment();
					Bundle bdl = new Bundle(3);
					bdl.putBoolean("FAVS",	false);
					bdl.putString("ADVANCED_SEARCH_STRING", searchAdvancedString);
					bdl.putString("QUICK_SEARCH_STRING", searchQuickString);
					_stallionsListFragment.setArguments(bdl);
					
					fm = getSupportFragmentManager();
					ft = fm.beginTransaction();
					ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
					ft.replace(R.id.fragment_container_secondary, _stallionsListFragment, "StallionsListFragment");
					ft.commitAllowingStateLoss();	
				}
				
				if(findViewById(R.id.fragment_container_top_menu) != null) 
				{
					if (_topMenuFragment != null)
					{
						// _topMenuFragment is only created by displayHomeFragment. The null check
						// keeps this call from running if no top menu was made.
						_topMenuFragment.setSearch();
					}
				}
				
			}
		}
		
		/**
		 * Shows the info page and reuses the kept instance. In the single pane it replaces the
		 * current screen. In the dual-pane layout it replaces whatever is in secondary and leaves
		 * main as it is.
		 */
		private void displayInfoFragment() 
		{
			if (_infoFragment == null)
			{
				_infoFragment = new InfoFragment();
			}
			
			if(findViewById(R.id.fragment_container_single_pane) != null) 
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				
				fm = getSupportFragmentManager();
				ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
				ft.replace(R.id.fragment_container_single_pane, _infoFragment, "InfoFragment");
				ft.commitAllowingStateLoss();
			}
			else 
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				
				animateInfoHeader();
				
				if(findViewById(R.id.fragment_container_secondary) != null) 
				{
					fm = getSupportFragmentManager();
					ft = fm.beginTransaction();
					ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
					ft.replace(R.id.fragment_container_secondary, _infoFragment, "InfoFragment");
					ft.commitAllowingStateLoss();	
				}
			}
			
		}
		
		/**
		 * Same pattern as displayInfoFragment, for the help page.
		 */
		private void displayhelpFragment() 
		{
			if (_helpFragment == null)
			{
				_helpFragment = new HelpFragment();
			}
			
			if(findViewById(R.id.fragment_container_single_pane) != null) 
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				
				fm = getSupportFragmentManager();
				ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
				ft.replace(R.id.fragment_container_single_pane, _helpFragment, "HelpFragment");
				ft.commitAllowingStateLoss();
			}
			else 
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				
				animateHelpHeader();	
				
				if(findViewById(R.id.fragment_container_secondary) != null) 
				{
					fm = getSupportFragmentManager();
					ft = fm.beginTransaction();
					ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
					ft.replace(R.id.fragment_container_secondary, _helpFragment, "HelpFragment");
					ft.commitAllowingStateLoss();	
				}
			}
		}
		
		/**
		 * Loads the ids stored in the Favourites table, resolves each one to a Stallion and shows
		 * them as a list flagged FAVS. That flag lets going back from details rebuild a favourites
		 * list. Both search strings are emptied, so the list arguments carry no search conditions.
		 */
		private void displayFavourites() {	
			ArrayList<String> items = getTableItemListFromDB(true, "Favourites");
			
			// A missing or empty table shows a short toast and leaves the current screen
			// unchanged.
			if (items == null || items.size() == 0)
			{
				Toast.makeText(getApplicationContext(),
						getString(R.string.NO_MATCH_FOUND_1), Toast.LENGTH_SHORT).show();
			}
			else
			{	
				// Replaces the shared list, so later flips walk the favourites and not an earlier
				// search.
				stallionsList = new ArrayList<Stallion>();
				for (String id : items)
				{
					// Ids that getStallion cannot resolve are skipped. If none resolve, the list
					// stays empty, nothing is shown and no toast appears.
					Stallion s = getStallion(id);
					if (s != null)
					{
						stallionsList.add(s);
					}
				}
				
				if (stallionsList.size() > 0)
				{
					// Index 0 is the first favourite, which the dual-pane layout opens in details
					// below, so page flips start from it.
					stallionsListIndex = 0;
					_stallionsListFragment = new StallionsListFragment();
					searchAdvancedString = "";
					searchQuickString = "";
					Bundle bdl = new Bundle(3);
					bdl.putBoolean("FAVS",	true);
					bdl.putString("ADVANCED_SEARCH_STRING", searchAdvancedString);
					bdl.putString("QUICK_SEARCH_STRING", searchQuickString);
					_stallionsListFragment.setArguments(bdl);
					
					//Check if dual screen or single screen
					//single screen shows the list only, dual screen also shows the first favourite's details
					if(findViewById(R.id.fragment_container_single_pane) != null) 
					{
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							
						fm = getSupportFragmentManager();
						ft = fm.beginTransaction();
						ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
						ft.replace(R.id.fragment_container_single_pane, _stallionsListFragment, "StallionsListFragment");
						ft.commitAllowingStateLoss();
						
					}
					else 
					{
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						
						if (findViewById(R.id.fragment_container_main) != null) 
						{
							fm = getSupportFragmentManager();
							ft = fm.beginTransaction();
							ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
							ft.replace(R.id.fragment_container_main, _stallionsListFragment, "StallionsListFragment");
							ft.commitAllowingStateLoss();
						}
						
						// The dual-pane layout also opens the details of the first favourite
						// found, the list's first row, next to the list.
						_stallionDetailsFragment = new StallionDetailsFragment();
						Bundle bdl1 = new Bundle(2);
						bdl1.putString("STALLION_ID", stallionsList.get(0)._stallionID);
						bdl1.putBoolean("TABLET", true);
						_stallionDetailsFragment.setArguments(bdl1);	
						
						if (findViewById(R.id.fragment_container_secondary) != null) 
						{				
							fm = getSupportFragmentManager();
							ft = fm.beginTransaction();
							ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);			
							ft.replace(R.id.fragment_container_secondary, _stallionDetailsFragment, "StallionDetailsFragment");
							ft.commitAllowingStateLoss();
						}
						
						if(findViewById(R.id.fragment_container_top_menu) != null) 
						{
							if (_topMenuFragment != null)
							{
								_topMenuFragment.setFavs();
							}
						}
						
					}
				}
			}
		}
		
		
		private void animateSearchHeader() 
		{
			
		}
		
		private void animateInfoHeader() 
		{

		}
		
		private void animateHelpHeader() 
		{

		}
		
		/**
		 * Favourites button on the shared fragment bar. It takes the same path as the favourites
		 * button in OnMainButtonsSelected.
		 */
		@Override
		public void OnBtnFavsSelected() 
		{
			Log.d(TAG, "OnBtnFavsSelected");
			
			displayFavourites();
		}
	
		/**
		 * The home button rebuilds the start screen from scratch through displayHomeFragment.
		 * Back, by contrast, reuses the kept home or search fragment.
		 */
		@Override
		public void OnBtnHomeSelected() 
		{
			Log.d(TAG, "OnBtnHomeSelected");
			
			displayHomeFragment();
		}
		
		/**
		 * The on-screen back button takes the same route as a tracked hardware back press.
		 */
		@Override
		public void OnBtnBackSelected() 
		{
			Log.d(TAG, "OnBtnBackSelected");
			
			goBackFragments();
		}

		/**
		 * Builds an advanced search from the saved picks and shows its result. Each active
		 * criterion adds one condition, joined by AND. One match opens details directly, several
		 * matches open a list and none shows a toast. With no criteria at all, a prompt toast is
		 * shown and no query is run.
		 */
		@Override
		public void OnBtnSearchAdvancedSelected() 
		{
			// The picks are reread from preferences, where the wheel handlers store them, so the
			// string is built from the latest saved state.
			restoreTempSearchFields();
			searchQuickString = "";
			searchAdvancedString = "";
			
			// quotes inside values are doubled so they stay inside the SQL literals
			if (_isSearchSire == true)
			{
				if (!_searchSire.equals(""))
				{
					// Sire starts the string with no AND, and every later condition starts with "
					// AND ". Sire and grand sire are the only values in double quotes, so a value
					// a"b is written as "a""b".
					searchAdvancedString = "Sire = \"" + _searchSire.replace("\"", "\"\"") + "\"";
				}
			}
			
			if (_isSearchGrandSire == true)
			{
				if (!_searchGrandSire.equals(""))
				{	
					searchAdvancedString += " AND MaternalGrandSire = \"" + _searchGrandSire.replace("\"", "\"\"") + "\"";
				}
			}
			
			if (_isSearchCountry == true)
			{
				if (!_searchCountry.equals(""))
				{
					searchAdvancedString += " AND Country = '" + _searchCountry.replace("'", "''") + "'";
				}
			}
			
			if (_isSearchYearFoaled == true)
			{
				if (!_searchYearFoaled.equals(""))
				{
					searchAdvancedString += " AND YearFoaled = '" + _searchYearFoaled.replace("'", "''") + "'";
				}
			}
			
			if (_isSearchYearToStud == true)
			{
				if (!_searchYearToStud.equals(""))
				{
					searchAdvancedString += " AND YearToStud = '" + _searchYearToStud.replace("'", "''") + "'";
				}
			}
			
			if (_isSearchWinningDistance == true)
			{
				if (!_searchWinningDistance.equals(""))
				{
					// Winning distance is matched with LIKE and a % on both sides, so a pick
					// matches any WinningDistanceRange that contains it. Every other condition is
					// an exact equality.
					searchAdvancedString += " AND WinningDistanceRange LIKE '%" + _searchWinningDistance.replace("'", "''") + "%'";
				}
			}
			
			if (_isSearchFeeRange == true)
			{
				if (!_searchFeeRange.equals(""))
				{
					searchAdvancedString += " AND FeeRange = '" + _searchFeeRange.replace("'", "''") + "'";
				}
			}
			
			if (_isSearchTimeFormRating == true)
			{
				if (!_searchTimeFormRating.equals(""))
				{
					searchAdvancedString += " AND TimeFormRatingRange = '" + _searchTimeFormRating.replace("'", "''") + "'";
				}
			}
				
			
			// Empty here means no flag was set together with a non-empty value.
			if (!searchAdvancedString.equals(""))
			{
				if (searchAdvancedString.startsWith(" AND ") == true)
				{
					// When sire was not used, the string opens with the five characters " AND ",
					// and cutting them leaves a valid first condition. For example, country alone
					// gives " AND Country = 'x'", which is cut to "Country = 'x'".
					searchAdvancedString = searchAdvancedString.substring(5, searchAdvancedString.length());
				}
				
				Log.d(TAG, "searchAdvancedString = " + searchAdvancedString);
					
				// The list and its index are replaced even when the query finds nothing.
				stallionsList = getStallionsListFromDB(searchAdvancedString);
				
				stallionsListIndex = 0;
					
				//check if empty or not
				if (stallionsList == null || stallionsList.size() == 0)
				{
					Toast.makeText(getApplicationContext(),
					getString(R.string.NO_MATCH_FOUND_2), Toast.LENGTH_SHORT).show();
				}
				else
				{
					// a single match opens its details,
					// more matches display the stallions list
					if (stallionsList.size() == 1)
					{
						Stallion stallion = stallionsList.get(0);
						_stallionDetailsFragment = new StallionDetailsFragment();
						Bundle bdl = new Bundle(2);
						bdl.putString("STALLION_ID", stallion._stallionID);
							
						stallionsListIndex = 0;
						
						if(findViewById(R.id.fragment_container_single_pane) != null) 
						{
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							bdl.putBoolean("TABLET", false);
							_stallionDetailsFragment.setArguments(bdl);
							
							fm = getSupportFragmentManager();
							ft = fm.beginTransaction();
							ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
							ft.replace(R.id.fragment_container_single_pane, _stallionDetailsFragment, "StallionDetailsFragment");
							ft.commitAllowingStateLoss();
						}
						else 
						{
							if (findViewById(R.id.fragment_container_secondary) != null) 
							{
								bdl.putBoolean("TABLET", true);
								_stallionDetailsFragment.setArguments(bdl);
								
								fm = getSupportFragmentManager();
								ft = fm.beginTransaction();
								ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);			
								ft.replace(R.id.fragment_container_secondary, _stallionDetailsFragment, "StallionDetailsFragment");
								ft.commitAllowingStateLoss();
							}
						}
					}
					else
					{
						// Several results produce a new list fragment carrying the advanced
						// string, placed in the single pane or in secondary.
						searchQuickString = "";
						_stallionsListFragment = new StallionsListFragment();
						Bundle bdl = new Bundle(3);
						bdl.putBoolean("FAVS",	false);
						bdl.putString("ADVANCED_SEARCH_STRING", searchAdvancedString);
						bdl.putString("QUICK_SEARCH_STRING", searchQuickString);
						_stallionsListFragment.setArguments(bdl);
							
						if(findViewById(R.id.fragment_container_single_pane) != null) 
						{
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							
							fm = getSupportFragmentManager();
							ft = fm.beginTransaction();
							ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
							ft.replace(R.id.fragment_container_single_pane, _stallionsListFragment, "StallionsListFragment");
							ft.commitAllowingStateLoss();	
						}
						else 
						{
							if (findViewById(R.id.fragment_container_secondary) != null) 
							{
								fm = getSupportFragmentManager();
								ft = fm.beginTransaction();
								ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);			
								ft.replace(R.id.fragment_container_secondary, _stallionsListFragment, "StallionsListFragment");
								ft.commitAllowingStateLoss();
							}
						}
					}
				}
			}
			else
			{
				Toast.makeText(getApplicationContext(),
						"Please selct your search criterias", Toast.LENGTH_SHORT).show();	
			}
		}

		/**
		 * Quick search follows the same steps as the advanced one, with two criteria: stallion
		 * name and stud farm. Both are matched exactly against single-quoted values.
		 */
		@Override
		public void OnBtnSearchQuickSelected() 
		{
			restoreTempSearchFields();
			searchQuickString = "";
			searchAdvancedString = "";
			
			// quotes inside values are doubled so they stay inside the SQL literals
			if (_isSearchStallion == true)
			{
				if (!_searchStallion.equals(""))
				{	
					// A value with an apostrophe, such as a'b, is written as 'a''b', which SQL
					// reads back as a'b.
					searchQuickString = "Stallion = '" + _searchStallion.replace("'", "''") + "'";
				}
			}
			
			if (_isSearchStudFarm == true)
			{
				if (!_searchStudFarm.equals(""))
				{	
					searchQuickString += " AND StudName = '" + _searchStudFarm.replace("'", "''") + "'";
				}
			}
				
			
			if (!searchQuickString.equals(""))
			{
				if (searchQuickString.startsWith(" AND ") == true)
				{
					// Stud farm alone leaves a leading " AND ", and cutting it makes StudName =
					// '...' the whole condition.
					searchQuickString = searchQuickString.substring(5, searchQuickString.length());
				}
				
				Log.d(TAG, "searchQuickString = " + searchQuickString);
					
				stallionsList = getStallionsListFromDB(searchQuickString);
				
				stallionsListIndex = 0;
					
				//check if empty or not
				if (stallionsList == null || stallionsList.size() == 0)
				{
					Toast.makeText(getApplicationContext(),
					getString(R.string.NO_MATCH_FOUND_3), Toast.LENGTH_SHORT).show();
				}
				else
				{
					// a single match opens its details,
					// more matches display the stallions list
					if (stallionsList.size() == 1)
					{
						Stallion stallion = stallionsList.get(0);
						_stallionDetailsFragment = new StallionDetailsFragment();
						Bundle bdl = new Bundle(2);
						bdl.putString("STALLION_ID", stallion._stallionID);
							
						if(findViewById(R.id.fragment_container_single_pane) != null)
						{
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							bdl.putBoolean("TABLET", false);
							_stallionDetailsFragment.setArguments(bdl);
							
							fm = getSupportFragmentManager();
							ft = fm.beginTransaction();
							ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
							ft.replace(R.id.fragment_container_single_pane, _stallionDetailsFragment, "StallionDetailsFragment");
							ft.commitAllowingStateLoss();
						}
						else
						{
							if (findViewById(R.id.fragment_container_secondary) != null)
							{
								bdl.putBoolean("TABLET", true);
								_stallionDetailsFragment.setArguments(bdl);
								
								fm = getSupportFragmentManager();
								ft = fm.beginTransaction();
								ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);			
								ft.replace(R.id.fragment_container_secondary, _stallionDetailsFragment, "StallionDetailsFragment");
								ft.commitAllowingStateLoss();
							}
						}	
					}
					else
					{
						// Empties the advanced string, so the list arguments carry only the quick
						// condition.
						searchAdvancedString = "";
							
						_stallionsListFragment = new StallionsListFragment();
						Bundle bdl = new Bundle(3);
						bdl.putBoolean("FAVS",	false);
						bdl.putString("ADVANCED_SEARCH_STRING", searchAdvancedString);
						bdl.putString("QUICK_SEARCH_STRING", searchQuickString);
						_stallionsListFragment.setArguments(bdl);
							
						if (findViewById(R.id.fragment_container_single_pane) != null)
						{
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							
							fm = getSupportFragmentManager();
							ft = fm.beginTransaction();
							ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
							ft.replace(R.id.fragment_container_single_pane, _stallionsListFragment, "StallionsListFragment");
							ft.commitAllowingStateLoss();
								
						}
						else 
						{
							if (findViewById(R.id.fragment_container_secondary) != null) 
							{
								fm = getSupportFragmentManager();
								ft = fm.beginTransaction();
								ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);			
								ft.replace(R.id.fragment_container_secondary, _stallionsListFragment, "StallionsListFragment");
								ft.commitAllowingStateLoss();
							}
						}
					}
				}
			}
			else
			{
				Toast.makeText(getApplicationContext(),
						"Please selct your search criterias", Toast.LENGTH_SHORT).show();	
			}
		}
		
		/**
		 * Moves the details view one stallion along stallionsList. Direction 0 goes to the next
		 * entry and 1 to the previous one, each clamped to the ends of the list. Any other value
		 * leaves the index alone and keeps the left-push animations.
		 */
		@Override
		public void OnFlipPageSelected(int direction) 
		{
			Log.d(TAG, "stallionsListIndex " + stallionsListIndex);
			
			int animIn = R.anim.push_left_in;
			int animOut = R.anim.push_left_out;
			
			try
			{
				// The index is saved before the switch, so an index left unchanged by clamping or
				// by an unknown direction skips the replacement and its animation.
				int current_index = stallionsListIndex;
				
				switch (direction)
				{
					// flip to next
					case 0:
						stallionsListIndex++;
						// Clamp at the end. With 3 stallions and the index at 2, next gives 3,
						// which is set back to 2; that equals current_index, so nothing is
						// replaced.
						if (stallionsListIndex > stallionsList.size() - 1)
						{
							stallionsListIndex = stallionsList.size() - 1;
						}
						animIn= R.anim.push_left_in;
						animOut = R.anim.push_left_out;
						break;
					// flip to previous
					case 1:
						stallionsListIndex--;
						// Clamp at the start. Previous at index 0 gives -1, which is reset to 0,
						// so nothing changes.
						if (stallionsListIndex < 0)
						{
							stallionsListIndex = 0;
						}
						// A previous flip uses the right-push pair, so the motion runs the other
						// way from next.
						animIn = R.anim.push_right_in;
						animOut = R.anim.push_right_out;
						break;
				}
				
				if (current_index != stallionsListIndex)
				{
					Stallion stallion = stallionsList.get(stallionsListIndex);
					
					_stallionDetailsFragment = new StallionDetailsFragment();
					Bundle bdl = new Bundle(2);
					bdl.putString("STALLION_ID", stallion._stallionID);
									
					// The new details fragment uses the flip's animations in place of the usual
					// fade.
					if (findViewById(R.id.fragment_container_single_pane) != null) 
					{
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							
						bdl.putBoolean("TABLET", false);
						_stallionDetailsFragment.setArguments(bdl);
						
						fm = getSupportFragmentManager();
						ft = fm.beginTransaction();
						ft.setCustomAnimations(animIn, animOut);
						ft.replace(R.id.fragment_container_single_pane, _stallionDetailsFragment, "StallionDetailsFragment");
						ft.commitAllowingStateLoss();
						
					}
					else 
					{
						if (findViewById(R.id.fragment_container_secondary) != null) 
						{
							bdl.putBoolean("TABLET", true);
							_stallionDetailsFragment.setArguments(bdl);
							
							fm = getSupportFragmentManager();
							ft = fm.beginTransaction();
							ft.setCustomAnimations(animIn, animOut);			
							ft.replace(R.id.fragment_container_secondary, _stallionDetailsFragment, "StallionDetailsFragment");
							ft.commitAllowingStateLoss();
							
						}
					}
				}
			}
			catch (Exception e)
	        {
	        	// Any exception here is printed and the flip is dropped, for example one from a
	        	// null stallionsList when no search or favourites load has run.
	        	e.printStackTrace();
	        }
		}
		
		@Override
		public void OnStallionsListItemSelected(int index, Stallion stallion) 
		{
			// Opens the tapped stallion and makes its row the flip position. In the single pane,
			// details replace the list. In the dual-pane layout, details go to secondary, and the
			// list is first moved into main if details were not already showing.
			stallionsListIndex = index;
			
			if(findViewById(R.id.fragment_container_single_pane) != null) 
			{
				_stallionDetailsFragment = new StallionDetailsFragment();
				Bundle bdl = new Bundle(2);
				bdl.putString("STALLION_ID", stallion._stallionID);
				bdl.putBoolean("TABLET", false);
				_stallionDetailsFragment.setArguments(bdl);
				
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				
				fm = getSupportFragmentManager();
				ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
				ft.replace(R.id.fragment_container_single_pane, _stallionDetailsFragment, "StallionDetailsFragment");
				ft.commitAllowingStateLoss();	
				
				//check if advertised
				if (stallion._advertised.equals("1"))
				{
					//not in cache download
					if (cache.get(stallion._stallionID) == null)
					{
						// For an advertised stallion not yet in the cache, the full details are
						// fetched with NO_PAGE_SELECTED. The result only fills the cache and opens
						// nothing, so later detail buttons can be served from it.
						_requestedDetailsPage = NO_PAGE_SELECTED;
						getStallionDetailsFromServer(getString(R.string.STALLION_DETAILS_BASE_URL) + stallion._stallionID);						
					}
				}
			}
			else 
			{
				// The list moves to main only when details are not yet visible. A list rebuilt
				// here has FAVS false whatever the tapped list had, and it carries the last search
				// strings.
				if (_stallionDetailsFragment == null || _stallionDetailsFragment.isVisible() == false)
				{
					if (findViewById(R.id.fragment_container_main) != null) 
					{
						_stallionsListFragment = new StallionsListFragment();
						Bundle bdl = new Bundle(3);
						bdl.putBoolean("FAVS",	false);
						bdl.putString("ADVANCED_SEARCH_STRING", searchAdvancedString);
						bdl.putString("QUICK_SEARCH_STRING", searchQuickString);
						_stallionsListFragment.setArguments(bdl);
						
						fm = getSupportFragmentManager();
						ft = fm.beginTransaction();
						ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
						ft.replace(R.id.fragment_container_main, _stallionsListFragment, "StallionsListFragment");
						ft.commitAllowingStateLoss();
					}
				}
				
				if(findViewById(R.id.fragment_container_secondary) != null) 
				{
					_stallionDetailsFragment = new StallionDetailsFragment();
					Bundle bdl = new Bundle(2);
					bdl.putString("STALLION_ID", stallion._stallionID);
					bdl.putBoolean("TABLET", true);
					_stallionDetailsFragment.setArguments(bdl);	
					
					fm = getSupportFragmentManager();
					ft = fm.beginTransaction();
					ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);			
					ft.replace(R.id.fragment_container_secondary, _stallionDetailsFragment, "StallionDetailsFragment");
					ft.commitAllowingStateLoss();
				}
			}
		}

		/**
		 * Opens the picker for a search criterion. Quick options 0 and 1 and advanced options 0
		 * and 1 use the double wheel, and any other quick option is treated as option 0. Any other
		 * advanced option uses the single wheel with the option number passed through, which
		 * OnSingleWheelBtnContinueSelected reads as 2 to 7.
		 */
		@Override
		public void OnSearchCriteriaSelected(Boolean advancedSearch,
				int searchOption) 
		{
			restoreTempSearchFields();
			
			if (advancedSearch == false)
			{
				switch (searchOption)
				{
				// stallion search
				case 0:
					showDoubleWheelFragment(false, 0);
					break;
					
				// stud farm search
				case 1:
					showDoubleWheelFragment(false, 1);
					break;
				
				default:
					showDoubleWheelFragment(false, 0);
					break;
				}
			}
			else
			{
				switch (searchOption)
				{
					// sire search
					case 0:
						showDoubleWheelFragment(true, 0);
						break;
						
					// grand sire search
					case 1:
						showDoubleWheelFragment(true, 1);
						break;
					
					default:
						showSingleWheelFragment(true, searchOption);
				}
			}
			
		}
		
		private void showSingleWheelFragment(Boolean advancedSearch, int searchOption) 
		{
			// Creates a fresh single wheel on each call, with its arguments under ADVANCED_SEARCH
			// and SEARCH_OPTION. In the dual-pane layout it goes to secondary, so search stays in
			// main.
			_singleWheelFragment = new SingleWheelFragment();
			Bundle bdl = new Bundle(2);
			bdl.putBoolean("ADVANCED_SEARCH", advancedSearch);
			bdl.putInt("SEARCH_OPTION", searchOption);
			_singleWheelFragment.setArguments(bdl);	
			
			
			if(findViewById(R.id.fragment_container_single_pane) != null) 
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				
				fm = getSupportFragmentManager();
				ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
				ft.replace(R.id.fragment_container_single_pane, _singleWheelFragment, "SingleWheelFragment");
				ft.commitAllowingStateLoss();
			}
			else 
			{
				if (findViewById(R.id.fragment_container_secondary) != null) 
				{						
					fm = getSupportFragmentManager();
					ft = fm.beginTransaction();
					ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);			
					ft.replace(R.id.fragment_container_secondary, _singleWheelFragment, "SingleWheelFragment");
					ft.commitAllowingStateLoss();
				}
			}
		}
		
		private void showDoubleWheelFragment(Boolean advancedSearch, int searchOption) 
		{
			// Placed like the single wheel, but its argument keys are the camel-case
			// advancedSearch and searchOption.
			_doubleWheelFragment = new DoubleWheelFragment();
			Bundle bdl = new Bundle(2);
			bdl.putBoolean("advancedSearch", advancedSearch);
			bdl.putInt("searchOption", searchOption);
			_doubleWheelFragment.setArguments(bdl);	
			
			if(findViewById(R.id.fragment_container_single_pane) != null) 
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				
				fm = getSupportFragmentManager();
				ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
				ft.replace(R.id.fragment_container_single_pane, _doubleWheelFragment, "DoubleWheelFragment");
				ft.commitAllowingStateLoss();
			}
			else 
			{
				if (findViewById(R.id.fragment_container_secondary) != null) 
				{						
					fm = getSupportFragmentManager();
					ft = fm.beginTransaction();
					ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);			
					ft.replace(R.id.fragment_container_secondary, _doubleWheelFragment, "DoubleWheelFragment");
					ft.commitAllowingStateLoss();
				}
			}
			
		}
		
		@Override
		public void OnSingleWheelBtnContinueSelected(boolean advancedSearch, int searchOption, String item) 
		{
			Log.d(TAG, "item selected: " + item);
			
			// Only advanced picks are handled. Options 2 to 7 each set one value and its flag, and
			// other options change nothing but still save and close. A call for a quick search
			// does nothing, which leaves the wheel on screen.
			if (advancedSearch)
			{
				switch (searchOption)
				{
					// country search
					case 2:
						_searchCountry = item;
						_isSearchCountry = true;
						break;
					
					// year foaled search
					case 3:
						_searchYearFoaled = item;
						_isSearchYearFoaled = true;
						break;
					
					// year to stud search
					case 4:
						_searchYearToStud = item;
						_isSearchYearToStud = true;
						break;
					
					// winning distance search
					case 5:
						_searchWinningDistance = item;
						_isSearchWinningDistance = true;
						break;
						
					// fee range search
					case 6:
						_searchFeeRange = item;
						_isSearchFeeRange = true;
						break;
					
					// time form rating search
					case 7:
						_searchTimeFormRating = item;
						_isSearchTimeFormRating = true;
						break;
						
				}
				
				// store temporarily value
				storeTempSearchFields();
							
				// Saved before the wheel is removed, so the criterion survives a pause and the
				// next search's restore finds it.
				removeSingleWheelFragment();	
			}
		}

		
		private void removeSingleWheelFragment() 
		{
			if (_singleWheelFragment != null)
			{
				// The single pane gets a new search fragment in place of the wheel. The dual-pane
				// layout keeps search in main, asks it to refresh and shows the advert again.
				if(findViewById(R.id.fragment_container_single_pane) != null) 
				{			
					
					_searchFragment = new SearchFragment();
					
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					
					fm = getSupportFragmentManager();
					ft = fm.beginTransaction();
					ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
					ft.replace(R.id.fragment_container_single_pane, _searchFragment, "SearchFragment");
					ft.commitAllowingStateLoss();
				}
				else
				{
					if (findViewById(R.id.fragment_container_main) != null) 
					{
						// refreshList runs on the kept search fragment, which displayHomeFragment
						// creates in the dual-pane layout.
						_searchFragment.refreshList();
					}
					displayAdFragmentInSecondary();
				}					
			}
			
		}

		/**
		 * Gives the secondary pane to the advert: going back to home or search, and closing a wheel.
		 */
		private void displayAdFragmentInSecondary() 
		{
			if (_adFragment == null)
			{
				_adFragment = new AdFragment();
			}
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
			ft.replace(R.id.fragment_container_secondary, _adFragment, "AdFragment");
			ft.commitAllowingStateLoss();
		}

		@Override
		public void OnDoubleStallionsWheelBtnContinueSelected(Stallion stallion) 
		{
			// A stallion picked from the double wheel sets the quick stallion criterion to that
			// stallion's name, saves it and closes the wheel.
			Log.d(TAG, stallion._stallion);
			
			_searchStallion = stallion._stallion;
			_isSearchStallion = true;
			
			//store temporarily value
			storeTempSearchFields();
			
			removeDoubleWheelFragment();
		}

		@Override
		public void OnDoubleItemsWheelBtnContinueSelected(boolean advancedSearch, int searchOption, String item) 
		{
			// Stud farm is set only for a quick search with option 1. Every other call is read by
			// option alone: 0 sets sire, 1 sets grand sire and other options set nothing. In each
			// case the picks are saved and the wheel is closed.
			Log.d(TAG, item);
			
			// quick stud farm search
			if (advancedSearch == false && searchOption == 1)
			{
				_searchStudFarm = item;
				_isSearchStudFarm = true;
			}
			else
			{
				switch (searchOption)
				{
					// sire search
					case 0:
						_searchSire = item;
						_isSearchSire = true;
						break;	
					// grand sire search
					case 1:
						_searchGrandSire = item;
						_isSearchGrandSire = true;
						break;
				}
			}
			
			//store temporarily value
			storeTempSearchFields();
						
			removeDoubleWheelFragment();	
		}
		
		private void removeDoubleWheelFragment() 
		{
			// Mirrors removeSingleWheelFragment for the double wheel. The single pane gets a new
			// search fragment; the dual-pane layout refreshes search and puts the advert back in
			// secondary.
			if (_doubleWheelFragment != null)
			{
				if(findViewById(R.id.fragment_container_single_pane) != null) 
				{			
					
					_searchFragment = new SearchFragment();
					
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					
					fm = getSupportFragmentManager();
					ft = fm.beginTransaction();
					ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
					ft.replace(R.id.fragment_container_single_pane, _searchFragment, "SearchFragment");
					ft.commitAllowingStateLoss();
				}
				else
				{
					if (findViewById(R.id.fragment_container_main) != null) 
					{
						_searchFragment.refreshList();
					}
					displayAdFragmentInSecondary();
				}					
			}
			
		}
		
		private void storeTempSearchFields() 
		{
			// Writes all ten flags and ten values to shared preferences, under keys equal to the
			// field names. restoreTempSearchFields reads the same keys, so renaming a key in one
			// method means renaming it in the other.
			SaveBooleanPreferences("_isSearchStallion", _isSearchStallion);
			SaveBooleanPreferences("_isSearchStudFarm", _isSearchStudFarm);
			SaveBooleanPreferences("_isSearchSire", _isSearchSire);
			SaveBooleanPreferences("_isSearchGrandSire", _isSearchGrandSire);
			SaveBooleanPreferences("_isSearchCountry", _isSearchCountry);
			SaveBooleanPreferences("_isSearchYearFoaled", _isSearchYearFoaled);
			SaveBooleanPreferences("_isSearchYearToStud", _isSearchYearToStud);
			SaveBooleanPreferences("_isSearchWinningDistance", _isSearchWinningDistance);
			SaveBooleanPreferences("_isSearchFeeRange", _isSearchFeeRange);
			SaveBooleanPreferences("_isSearchTimeFormRating", _isSearchTimeFormRating);
			
			SaveStringPreferences("_searchStallion", _searchStallion);
			SaveStringPreferences("_searchStudFarm", _searchStudFarm);
			SaveStringPreferences("_searchSire", _searchSire);
			SaveStringPreferences("_searchGrandSire", _searchGrandSire);
			SaveStringPreferences("_searchCountry", _searchCountry);
			SaveStringPreferences("_searchYearFoaled", _searchYearFoaled);
			SaveStringPreferences("_searchYearToStud", _searchYearToStud);
			SaveStringPreferences("_searchWinningDistance", _searchWinningDistance);
			SaveStringPreferences("_searchFeeRange", _searchFeeRange);
			SaveStringPreferences("_searchTimeFormRating", _searchTimeFormRating);
		}
	
		
		private void restoreTempSearchFields() 
		{
			// Reads the twenty keys back, defaulting flags to false and values to the empty
			// string, so a missing key counts as an unused criterion.
			_isSearchStallion = sharedPreferences.getBoolean("_isSearchStallion", false);
			_isSearchStudFarm = sharedPreferences.getBoolean("_isSearchStudFarm", false);
			_isSearchSire = sharedPreferences.getBoolean("_isSearchSire", false);
			_isSearchGrandSire = sharedPreferences.getBoolean("_isSearchGrandSire", false);
			_isSearchCountry = sharedPreferences.getBoolean("_isSearchCountry", false);
			_isSearchYearFoaled = sharedPreferences.getBoolean("_isSearchYearFoaled", false);
			_isSearchYearToStud = sharedPreferences.getBoolean("_isSearchYearToStud", false);
			_isSearchWinningDistance = sharedPreferences.getBoolean("_isSearchWinningDistance", false);
			_isSearchFeeRange = sharedPreferences.getBoolean("_isSearchFeeRange", false);
			_isSearchTimeFormRating = sharedPreferences.getBoolean("_isSearchTimeFormRating", false);
			
			_searchStallion = sharedPreferences.getString("_searchStallion", "");
			_searchStudFarm = sharedPreferences.getString("_searchStudFarm", "");
			_searchSire = sharedPreferences.getString("_searchSire", "");
			_searchGrandSire = sharedPreferences.getString("_searchGrandSire", "");
			_searchCountry = sharedPreferences.getString("_searchCountry", "");
			_searchYearFoaled = sharedPreferences.getString("_searchYearFoaled", "");
			_searchYearToStud = sharedPreferences.getString("_searchYearToStud", "");
			_searchWinningDistance = sharedPreferences.getString("_searchWinningDistance", "");
			_searchFeeRange = sharedPreferences.getString("_searchFeeRange", "");
			_searchTimeFormRating = sharedPreferences.getString("_searchTimeFormRating", "");
		}
	
		/*=============================
	        Advertised stallions Details  
	    =============================*/
		@Override
		public void OnBtnAdvertisedStallionDetailsSelected(Stallion stallion, int selection) 
		{
			// Handles the buttons of an advertised stallion's details. For pedigree, progeny,
			// sales, video and stud farm contact, cached data opens the page at once. Otherwise
			// the page code is recorded and the data is fetched, and the page opens from the
			// matching loaded callback. Selection 5 toggles the favourite, and 99 opens the large
			// image.
			Log.d(TAG, "OnBtnAdvertisedStallionDetailsSelected " + selection);
			
			JStallion stallionDetails = null;
			
			if (stallion != null)
			{
				// A stallion missing from the cache leaves stallionDetails null, which sends every
				// detail selection to a fetch.
				stallionDetails = cache.get(stallion._stallionID);
			}
			
			switch (selection)
			{
				// _pedigree
			case 0:
				if (stallionDetails != null)
				{
					if (stallionDetails._pedigree != null)
					{
						startPedigreeActivity(stallionDetails);
					}
					else
					{
						_requestedDetailsPage = PAGE_INDEX_PEDIGREE;
						getStallionDetailsFromServer(getString(R.string.STALLION_DETAILS_BASE_URL) + stallion._stallionID);
					}
				}
				else
				{
					// With no cache entry, the pedigree page is recorded and full details are
					// fetched. onStallionsDetailsDataLoaded opens the pedigree if the details
					// carry one.
					_requestedDetailsPage = PAGE_INDEX_PEDIGREE;
					getStallionDetailsFromServer(getString(R.string.STALLION_DETAILS_BASE_URL) + stallion._stallionID);
				}
				break;
				
				// _progeny
			case 1:
				if (stallionDetails != null)
				{
					if (stallionDetails._progeny != null)
					{
						startProgenyActivity(stallionDetails);
					}
					else
					{
						_requestedDetailsPage = PAGE_INDEX_PROGENY;
						// Progeny and sales are looked up by name, with spaces turned into %20 for
						// the URL, so "a b" gives "a%20b". The id is passed alongside, and the
						// loaded callbacks cache results under the _Id they carry.
						getStallionProgenyFromServer(this, getString(R.string.STALLION_PROGENY_BASE_URL) + stallion._stallion.replace(" ", "%20"), stallion._stallionID);
					}
				}
				else
				{
					_requestedDetailsPage = PAGE_INDEX_PROGENY;
					getStallionProgenyFromServer(this, getString(R.string.STALLION_PROGENY_BASE_URL) + stallion._stallion.replace(" ", "%20"), stallion._stallionID);	
				}
				
				break;
				
				// _sales
			case 2:
				if (stallionDetails != null)
				{
					if (stallionDetails._sales != null)
					{
						startSalesActivity(stallionDetails);
					}
					else
					{
						_requestedDetailsPage = PAGE_INDEX_SALES;
						getStallionSalesFromServer(getString(R.string.STALLION_SALES_BASE_URL) + stallion._stallion.replace(" ", "%20"), stallion._stallionID);
					}
				}
				else
				{
					_requestedDetailsPage = PAGE_INDEX_SALES;
					getStallionSalesFromServer(getString(R.string.STALLION_SALES_BASE_URL) + stallion._stallion.replace(" ", "%20"), stallion._stallionID);
				}
				
				break;
				
				// _videoURL
			case 3:
				if (stallionDetails != null)
				{
					// A video URL counts as missing when it is null or empty, and then the full
					// details are fetched again.
					if (stallionDetails._videoURL == null || stallionDetails._videoURL.equals("") == true)
					{
						_requestedDetailsPage = PAGE_INDEX_VIDEO;
						getStallionDetailsFromServer(getString(R.string.STALLION_DETAILS_BASE_URL) + stallion._stallionID);
					}
					else
					{
						startVideoActivity(stallionDetails);
					}
				}
				else
				{
					_requestedDetailsPage = PAGE_INDEX_VIDEO;
					getStallionDetailsFromServer(getString(R.string.STALLION_DETAILS_BASE_URL) + stallion._stallionID);
				}
				
				break;
				
				// _studfarm Contact Details
			case 4:
				if (stallionDetails != null)
				{
					// A cached entry can lack stud farm data because the sales and progeny
					// callbacks create entries that hold only their own part, so a details fetch
					// is made.
					if (stallionDetails._studfarm == null)
					{
						_requestedDetailsPage = PAGE_INDEX_STUDFARM_DETAILS;
						getStallionDetailsFromServer(getString(R.string.STALLION_DETAILS_BASE_URL) + stallion._stallionID);
					}
					else
					{
						startMapContactActivity(stallionDetails);
					}
				}
				else{
					_requestedDetailsPage = PAGE_INDEX_STUDFARM_DETAILS;
					getStallionDetailsFromServer(getString(R.string.STALLION_DETAILS_BASE_URL) + stallion._stallionID);
				}
				
				break; 
				
				// add to / remove from favourites
			case 5:
				// A null lookup means the id is not in Favourites yet, so the button adds it;
				// otherwise it removes it. Each toggle shows a toast.
				if (getTableItemFromDB("Favourites", stallion._stallionID) == null)
				{
					insertTableItemToDB("Favourites", stallion._stallionID);
					
					//message
					Toast.makeText(getApplicationContext(),
							getString(R.string.favs_added), Toast.LENGTH_SHORT).show();
				} 
				else 
				{
					deleteTableItemFromDB("Favourites", stallion._stallionID);
					
					//message
					Toast.makeText(getApplicationContext(),
							getString(R.string.favs_removed), Toast.LENGTH_SHORT).show();
				}
				break;
				
				// stallion image
			case 99:
				// Opens the enlarged image by id, without using the cache.
				startLargeImageActivity(stallion._stallionID);
				break;
			}
		}
		
		
		/*=============================
	        _sales methods  
	    =============================*/
		private void getStallionSalesFromServer(String url, String id) 
		{
			// Hands the request to a GetStallionSalesTask built with this activity. Sales results
			// are handled in onStallionsSalesDataLoaded below.
			GetStallionSalesTask task = new GetStallionSalesTask(this, url, id);
			task.getData();
		}
		
		@Override
		public void onStallionsSalesDataLoaded(JSales sales) 
		{
			// Files the sales under the id carried in the result. When no entry exists, it creates
			// one holding only the id and the sales, then opens the sales page. A null result, or
			// one without an id, shows the sales error toast instead.
			if (sales != null && sales._Id != null)
			{	
				JStallion stallionDetails = cache.get(sales._Id);
				if (stallionDetails == null)
				{
					stallionDetails = new JStallion();
					stallionDetails._id = sales._Id;
				}
				
				// Only the sales part is set, so the other parts of an existing entry stay as they
				// were.
				stallionDetails._sales = sales;
				
				cache.put(stallionDetails._id, stallionDetails);
				
				startSalesActivity(stallionDetails);
			}
			else
			{
				toastErrorMessage(getString(R.string.data_not_available_sales));
			}
		}
		
		/*=============================
        _progeny methods  
		 =============================*/
		@Override
		public void onStallionsProgenyDataLoaded(JProgeny jProgeny) 
		{
			// Progeny is accepted only with an id and at least one non-empty _StakesData or
			// _TwoYOData list; otherwise the progeny error toast shows. Accepted data is merged
			// into the cache entry in the same way as sales.
			if (jProgeny != null && jProgeny._Id != null 
					&&
				((jProgeny._StakesData != null && jProgeny._StakesData.size() > 0) ||
				 (jProgeny._TwoYOData != null && jProgeny._TwoYOData.size() > 0) ))
			{
				JStallion stallionDetails = cache.get(jProgeny._Id);
				if (stallionDetails == null)
				{
					stallionDetails = new JStallion();
					stallionDetails._id = jProgeny._Id;
				}
				
				stallionDetails._progeny = jProgeny;
				
				cache.put(stallionDetails._id, stallionDetails);
				
				startProgenyActivity(stallionDetails);
			}
			else
			{
				toastErrorMessage(getString(R.string.data_not_available_progeny));
			}
		}
	
		
		/*==============================
	        Stallions Details methods
	     ============================== */
		private void getStallionDetailsFromServer(String url) 
		{
			// Like the sales fetch, but with a URL only. The details result is handled in
			// onStallionsDetailsDataLoaded.
			GetStallionDetailsTask task = new GetStallionDetailsTask(this, url);
			task.getData();
		}
		
		@Override
		public void onStallionsDetailsDataLoaded(JStallion stallionDetails) 
		{
			// Any result with an id is put in the cache under that id. The page recorded in
			// _requestedDetailsPage then opens if the fetched data has that part, or that page's
			// error toast is shown. NO_PAGE_SELECTED, PROGENY and SALES match no case, so those
			// requests only cache.
			if (stallionDetails != null && stallionDetails._id != null)
			{
				cache.put(stallionDetails._id, stallionDetails);
				
				switch (_requestedDetailsPage)
				{
					// _pedigree
				case PAGE_INDEX_PEDIGREE:
					if (stallionDetails._pedigree != null)
					{
						startPedigreeActivity(stallionDetails);
					}
					else
					{
						toastErrorMessage(getString(R.string.data_not_available_pedigree));
					}
					break;
					
					// _videoURL
				case PAGE_INDEX_VIDEO:
					if (stallionDetails._videoURL != null && stallionDetails._videoURL.equals("") == false)
					{
						startVideoActivity(stallionDetails);
					}
					else
					{
						toastErrorMessage(getString(R.string.data_not_available_video));
					}
					break;
					
					// _studfarm contact details
				case PAGE_INDEX_STUDFARM_DETAILS:
					if (stallionDetails._studfarm != null)
					{
						startMapContactActivity(stallionDetails);
					}
					else
					{
						toastErrorMessage(getString(R.string.data_not_available_contact_details));
					}
					break;
				}
			}
			else
			{
				toastErrorMessage(getString(R.string.data_not_available));
			}
		}

		
		private void startPedigreeActivity(JStallion stallionDetails) 
		{
			// Passes the id and the entry's toString output as extras, then requests the fade
			// transition. The progeny, sales and contact pages are started the same way.
			Intent intent = new Intent(this, PedigreeActivity.class);
			intent.putExtra("STALLION_ID", stallionDetails._id);
			intent.putExtra("STALLION_DETAILS_JSON", stallionDetails.toString());
			startActivity(intent);
			overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);
		}
		
		private void startProgenyActivity(JStallion stallionDetails) 
		{
			Intent intent = new Intent(this, ProgenyActivity.class);
			intent.putExtra("STALLION_ID", stallionDetails._id);
			intent.putExtra("STALLION_DETAILS_JSON", stallionDetails.toString());
			startActivity(intent);
			overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);
		}
		
		private void startSalesActivity(JStallion stallionDetails) 
		{
			Intent intent = new Intent(this, SalesActivity.class);
			intent.putExtra("STALLION_ID", stallionDetails._id);
			intent.putExtra("STALLION_DETAILS_JSON", stallionDetails.toString());
			startActivity(intent);
			overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);
		}
		
		private void startVideoActivity(JStallion stallionDetails) 
		{
			// The URL is checked again here with trim, so a URL made only of spaces, which passes
			// the callers' empty-string checks, gets the error toast.
			if (stallionDetails._videoURL == null || stallionDetails._videoURL.trim().equals("") == true)
			{
				toastErrorMessage("No video available for this stallion");
			}
			else
			{
				// Fire video intent
				
				
				Uri uri = Uri.parse(stallionDetails._videoURL);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// CATEGORY_BROWSABLE limits matching to activities that can be opened from a link.
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				try{
				    // With request code -1, startActivityIfNeeded returns true when it launched
				    // another activity, and only then is the fade applied. If no activity handles
				    // the intent, the ActivityNotFoundException is logged and nothing else
				    // happens.
				    if(startActivityIfNeeded(intent, -1)){
				        overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);
				        Log.i(TAG, "Video Intent started successfully");
				    }
				}catch(ActivityNotFoundException ex){
				    Log.i(TAG, "Video Intent failed: " + ex.toString());
				} 

			}
		}
		
		private void startMapContactActivity(JStallion stallionDetails) 
		{
			Intent intent = new Intent(this, MapContactActivity.class);
			intent.putExtra("STALLION_ID", stallionDetails._id);
			intent.putExtra("STALLION_DETAILS_JSON", stallionDetails.toString());
			startActivity(intent);
			overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);
			
		}
		
		private void startLargeImageActivity(String stallionId) 
		{
			Intent intent = new Intent(this, LargeImageActivity.class);
			// Only the id is passed. The image activity receives no cached details.
			intent.putExtra("STALLION_ID", stallionId);
			startActivity(intent);
			overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);			
		}

}
