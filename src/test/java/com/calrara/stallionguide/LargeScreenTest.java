/*
 * Runs the app with an extra-large landscape screen configuration, where the top menu, a main pane
 * and a secondary pane are shown together. The tests check which pane holds which view as the
 * search, results, details and favourites are used.
 */
package com.calrara.stallionguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The top menu and two panes of a large landscape screen. */
@Config(qualifiers = "xlarge-land")
public class LargeScreenTest extends AppTest {

    /**
     * Looks only inside the given pane and treats a hidden view as absent. A pane container that
     * is missing from the layout throws NullPointerException here rather than returning null.
     */
    private View inPane(int pane, int id) {
        View view = ((ViewGroup) app.top().findViewById(pane)).findViewById(id);
        return view != null && view.isShown() ? view : null;
    }

    @Test
    public void searchListsBesideItAndARowOpensItsDetailsBesideTheList() throws Exception {
        assertNotNull(inPane(R.id.fragment_container_top_menu, R.id.btn_search));
        assertNotNull(inPane(R.id.fragment_container_main, R.id.btnSearchQuick));
        assertNotNull(inPane(R.id.fragment_container_secondary, R.id.adImageView));
        // Back from the search screen asks the log-off question, and "no" keeps the app on the
        // same screen, so the steps after it still start from search.
        steps("back");
        assertEquals(string(R.string.logoff_title), shadowOf(dialog()).getTitle());
        steps("no");

        steps("listViewQuick:1", "doubleWheelRight:2");
        // Picking the criteria alone leaves the advert in the secondary pane; only the search
        // button replaces it with the results list.
        assertNotNull(inPane(R.id.fragment_container_secondary, R.id.adImageView));
        assertEquals(Arrays.asList("Newmarket Park Stud"), texts("value"));
        steps("btnSearchQuick");
        assertNotNull(inPane(R.id.fragment_container_main, R.id.btnSearchQuick));
        assertNotNull(inPane(R.id.fragment_container_secondary, R.id.stallionsListView));
        // Opening a result moves the list into the main pane and shows the details beside it. A
        // second row tap replaces those details, and a right swipe steps back to the previous
        // result.
        steps("stallionsListView:0");
        assertNotNull(inPane(R.id.fragment_container_main, R.id.stallionsListView));
        assertEquals("Blue Harbour", text("tvStallionName"));
        steps("stallionsListView:1");
        assertEquals("Copper Crown", text("tvStallionName"));
        steps("swipe-right");
        assertEquals("Blue Harbour", text("tvStallionName"));
    }

    @Test
    public void theFavouritesButtonShowsTheListTheFirstDetailsAndItsMenuState() throws Exception {
        // Saves the first stud's first stallion as a favourite and opens favourites. The list goes
        // to the main pane with that stallion's details beside it, the favourites menu row is
        // shown and the search button leaves the top menu.
        steps("listViewQuick:0", "doubleWheelRight:1", "btnSearchQuick", "imageButtonDetails6", "btnMenuFavs");
        assertNotNull(inPane(R.id.fragment_container_main, R.id.stallionsListView));
        assertEquals(Arrays.asList("Blue Harbour"), texts("textStallion"));
        assertEquals("Blue Harbour", text("tvStallionName"));
        assertTrue(app.top().findViewById(R.id.LLTopHiddenFavs).isShown());
        assertNull(inPane(R.id.fragment_container_top_menu, R.id.btn_search));
    }
}
