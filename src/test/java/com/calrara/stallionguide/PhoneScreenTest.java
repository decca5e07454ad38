/*
 * Walks the app on a phone screen, where one screen shows at a time: home, info and help pages,
 * quick and advanced search, results, details, swiping, favourites, the large image and back
 * navigation up to exit. Values come from the served data; one test serves an edited copy with a
 * raised database version and restarts the app.
 */
package com.calrara.stallionguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.calrara.stallionguide.activity.LargeImageActivity;
import com.calrara.stallionguide.activity.MainActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** Home, info, help, search, results, details, favourites, large image and back on a phone screen. */
public class PhoneScreenTest extends AppTest {

    private View view(int id) {
        return app.top().findViewById(id);
    }

    /**
     * Reads the HTML last given to the web view through loadDataWithBaseURL, which is how the info
     * and help pages are compared with what is saved.
     */
    private String page() {
        return shadowOf((WebView) view(R.id.webView1)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Reads a value from the app's shared preferences, or null if the key is not there.
     */
    private String saved(String key) {
        return app.top().getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void homeShowsSearchInfoHelpAndTheAdvert() throws Exception {
        for (int id : new int[] { R.id.btn_search, R.id.btn_info, R.id.btn_help }) {
            assertTrue(view(id).isShown());
        }
        // The advert arrives on an ImageLoader thread and is set through the main looper, so the
        // test waits for it before asserting.
        waitUntil(() -> ((ImageView) view(R.id.adImageView)).getDrawable() != null);
        assertNotNull(((ImageView) view(R.id.adImageView)).getDrawable());
    }

    @Test
    public void infoAndHelpShowTheSavedPagesAndTheMenuGoesBack() throws Exception {
        steps("btn_info");
        assertEquals(saved("INFO_TEXT"), page());
        steps("btnMenuBack", "btn_help");
        assertEquals(saved("HELP_TEXT"), page());
        steps("btnMenuHome");
        assertTrue(view(R.id.btn_search).isShown());
    }

    @Test
    public void quickSearchForOneStallionOpensItsDetails() throws Exception {
        steps("btn_search", "listViewQuick:0", "doubleWheelRight:0");
        assertEquals(Collections.singletonList("Arctic Storm"), texts("value"));
        steps("btnSearchQuick");
        assertEquals("Arctic Storm", text("tvStallionName"));
        assertEquals("Bay, 2008,16.2hh", text("tvTitle1"));
        assertEquals("€7500", text("tvTitle4"));
        assertTrue(view(R.id.LLAdvertisedDatails).isShown());
    }

    @Test
    public void theLetterWheelMovesTheStallionWheelToThatLetter() throws Exception {
        // Picking a letter on the left wheel moves the right wheel to that letter's stallions, and
        // Continue takes the stallion it now shows.
        steps("btn_search", "listViewQuick:0", "doubleWheelLeft:3", "doubleWheelLeft:25", "btnContinue");
        assertEquals(Collections.singletonList("Dawn Patrol"), texts("value"));
    }

    @Test
    public void quickSearchForAStudFarmListsItsStallions() throws Exception {
        steps("btn_search", "listViewQuick:1", "doubleWheelRight:2", "btnSearchQuick");
        assertEquals(Arrays.asList("Blue Harbour", "Copper Crown"), texts("textStallion"));
        assertEquals(Arrays.asList("Grey, 2009, 16.0hh", "Chestnut, 2007, 16.1hh"), texts("textDescription"));
        assertEquals(Arrays.asList("Newmarket Park Stud - 2014 fee £5000 1st Oct SLF",
                "Newmarket Park Stud - 2014 fee £3000 Special Live Foal"), texts("textStud"));
        View list = view(R.id.stallionsListView);
        // The first result row shows its image and the second hides it.
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) list).getChildAt(0).findViewById(R.id.imageStallion).getVisibility());
        assertEquals(View.GONE, ((android.view.ViewGroup) list).getChildAt(1).findViewById(R.id.imageStallion).getVisibility());

        steps("stallionsListView:1");
        assertEquals("Copper Crown", text("tvStallionName"));
        assertEquals("Stands at", text("tvNADetails1"));
        assertEquals("Park Lane, Newmarket, Newmarket, CB8 0AA, Suffolk, GB", text("tvNADetails3"));
        // Copper Crown is not advertised, so its details show the stud and address instead of the
        // advertised buttons.
        assertTrue(!view(R.id.LLAdvertisedDatails).isShown());
    }

    @Test
    public void searchValuesWithQuotesStillMatch() throws Exception {
        // Wheel position 1 is a search value that contains a quote, and it must still match its
        // stallion.
        steps("btn_search", "listViewQuick:1", "doubleWheelRight:1", "btnSearchQuick");
        assertEquals("Dawn Patrol", text("tvStallionName"));
    }

    @Test
    public void quickSearchWithoutAPickOrWithoutAMatchToasts() throws Exception {
        steps("btn_search", "btnSearchQuick");
        assertEquals("Please selct your search criterias", toast());
        // A stallion together with a stud farm that does not have it gives the no-match toast.
        steps("listViewQuick:0", "doubleWheelRight:0", "listViewQuick:1", "doubleWheelRight:2", "btnSearchQuick");
        assertEquals(string(R.string.NO_MATCH_FOUND_3), toast());
    }

    @Test
    public void advancedSearchCombinesItsCriteria() throws Exception {
        steps("btn_search", "btnSearchOptionAdvanced", "listViewAdvanced:0", "doubleWheelRight:0",
                "listViewAdvanced:2", "singleWheel:1");
        // Both picked criteria are listed, in the order of the criteria list.
        assertEquals(Arrays.asList("Galileo Star", "GB"), texts("value"));
        steps("btnSearchAdvanced");
        assertEquals("Copper Crown", text("tvStallionName"));
    }

    @Test
    public void advancedSearchWithoutTheFirstCriterionStillMatches() throws Exception {
        steps("btn_search", "btnSearchOptionAdvanced", "listViewAdvanced:1", "doubleWheelRight:1",
                "listViewAdvanced:5", "singleWheel:0", "btnSearchAdvanced");
        assertEquals("Dawn Patrol", text("tvStallionName"));
    }

    @Test
    public void advancedSearchWithoutAMatchToasts() throws Exception {
        steps("btn_search", "btnSearchOptionAdvanced", "listViewAdvanced:6", "singleWheel:9", "btnSearchAdvanced");
        assertEquals(string(R.string.NO_MATCH_FOUND_2), toast());
    }

    @Test
    public void theDeleteButtonClearsACriterion() throws Exception {
        steps("btn_search", "btnSearchOptionAdvanced", "listViewAdvanced:0", "doubleWheelRight:0", "delete");
        // After delete no criterion is left, so the search asks for criteria again.
        assertEquals(Collections.emptyList(), texts("value"));
        steps("btnSearchAdvanced");
        assertEquals("Please selct your search criterias", toast());
    }

    @Test
    public void aStallionWithoutAHeightIsListedAndShown() throws Exception {
        java.io.File data = copyOfData();
        // Raising the version in both files from 3 to 4 makes the restarted app take the edited
        // stallion list, from which one stallion's height has been removed.
        edit(data, "appdata.json", "\"DataBaseVersion\": 3", "\"DataBaseVersion\": 4");
        edit(data, "stallions.json", "\"DatabaseVersion\": 3", "\"DatabaseVersion\": 4");
        edit(data, "stallions.json", "\"Height\": \"16.1\", ", "");
        steps("server:" + data, "restart", "yes", "btn_search", "listViewQuick:1", "doubleWheelRight:2", "btnSearchQuick");
        assertEquals(Arrays.asList("Blue Harbour", "Copper Crown"), texts("textStallion"));
        steps("stallionsListView:1");
        assertEquals("Copper Crown", text("tvStallionName"));
    }

    @Test
    public void aSwipeFlipsThroughTheResultsAndStopsAtBothEnds() throws Exception {
        steps("btn_search", "listViewQuick:1", "doubleWheelRight:2", "btnSearchQuick", "stallionsListView:0", "swipe-right");
        assertEquals("Blue Harbour", text("tvStallionName"));
        steps("swipe-left");
        assertEquals("Copper Crown", text("tvStallionName"));
        // A left swipe on the last result stays on it, and a right swipe goes back to the first.
        steps("swipe-left");
        assertEquals("Copper Crown", text("tvStallionName"));
        steps("swipe-right");
        assertEquals("Blue Harbour", text("tvStallionName"));
    }

    @Test
    public void favouritesAreAddedListedAndRemoved() throws Exception {
        steps("btn_search", "btnMenuFavs");
        // With no favourites saved yet, opening them gives a toast.
        assertEquals(string(R.string.NO_MATCH_FOUND_1), toast());
        steps("listViewQuick:0", "doubleWheelRight:0", "btnSearchQuick", "imageButtonDetails6");
        assertEquals(string(R.string.favs_added), toast());
        steps("btnMenuFavs");
        assertEquals(Collections.singletonList("Arctic Storm"), texts("textStallion"));
        assertEquals("1 Saved Stallion(s)", text("tvBannerTitle"));
        // Back from a favourite's details returns to the favourites list, not to the search
        // screen.
        steps("stallionsListView:0", "back");
        assertEquals(Collections.singletonList("Arctic Storm"), texts("textStallion"));
        steps("stallionsListView:0", "imageButtonDetails6");
        // The same button on a stallion that is already a favourite removes it.
        assertEquals(string(R.string.favs_removed), toast());
        steps("btnMenuFavs");
        assertEquals(string(R.string.NO_MATCH_FOUND_1), toast());
    }

    @Test
    public void theFullSizeImageOpensLargeAndATapClosesIt() throws Exception {
        steps("btn_search", "listViewQuick:0", "doubleWheelRight:0", "btnSearchQuick", "imageFullSize");
        assertEquals(LargeImageActivity.class, app.top().getClass());
        waitUntil(() -> ((ImageView) view(R.id.largeImageView)).getDrawable() != null);
        assertNotNull(((ImageView) view(R.id.largeImageView)).getDrawable());
        // Tapping the large image closes it and returns to the stallion's details.
        steps("largeImageView");
        assertEquals("Arctic Storm", text("tvStallionName"));
    }

    @Test
    public void backWalksBackThroughThePanesAndAsksBeforeExit() throws Exception {
        steps("btn_search", "listViewQuick:1", "doubleWheelRight:2", "btnSearchQuick", "stallionsListView:0", "back");
        assertEquals(Arrays.asList("Blue Harbour", "Copper Crown"), texts("textStallion"));
        steps("back");
        assertTrue(view(R.id.btnSearchQuick).isShown());
        steps("back");
        assertTrue(view(R.id.btn_search).isShown());
        // Back from the search screen goes home without a dialog; only back on home asks whether
        // to log off.
        assertNull(dialog());
        steps("back");
        assertEquals(string(R.string.logoff_title), shadowOf(dialog()).getTitle());
        steps("no");
        assertEquals(MainActivity.class, app.top().getClass());
        // Answering "yes" finishes the app, so no activity is on top.
        steps("back", "yes");
        assertNull(app.top());
    }
}
