/*
 * Tests the detail pages of an advertised stallion: pedigree, progeny with its sorting and year
 * filter, sales in pounds and euros, the video intent and the stud farm contact page. Some tests
 * serve an edited copy of the data to reach the toast for missing data. Another turns the server
 * off to show that pages already visited are read from the details cache in BaseActivity.
 */
package com.calrara.stallionguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calrara.stallionguide.activity.MapContactActivity;
import com.calrara.stallionguide.activity.PedigreeActivity;
import com.calrara.stallionguide.activity.ProgenyActivity;
import com.calrara.stallionguide.activity.SalesActivity;
import com.calrara.stallionguide.object.JStallion;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import stubs.ShadowStartedOutside;

/** The pages behind the first five buttons of an advertised stallion. */
public class PagesTest extends AppTest {

    /**
     * Goes from home through a quick search with the first criterion and the given stallion's
     * wheel position, ending on that stallion's details; it needs the search button to be showing.
     */
    private void openDetails(int stallion) throws Exception {
        steps("btn_search", "listViewQuick:0", "doubleWheelRight:" + stallion, "btnSearchQuick");
    }

    /**
     * Reads the static details cache by reflection. The map is null until the app fills it after
     * the reset in AppTest, and the cast assumes it is a HashMap keyed by id.
     */
    @SuppressWarnings("unchecked")
    private JStallion cached(String id) throws Exception {
        Field cache = com.calrara.stallionguide.base.BaseActivity.class.getDeclaredField("cache");
        cache.setAccessible(true);
        return ((HashMap<String, JStallion>) cache.get(null)).get(id);
    }

    @Test
    public void pedigreeShowsFourGenerations() throws Exception {
        openDetails(0);
        steps("imageButtonDetails1");
        assertEquals(PedigreeActivity.class, app.top().getClass());
        assertEquals("Arctic Storm", text("tvTitle"));
        assertEquals("Bay, 2008,16.2hh", text("tvPedigree"));
        // Thirty names, that is 2 + 4 + 8 + 16 for four generations. The id suffix spells the path
        // from the stallion, S for sire and D for dam, so tv3SDS is the sire's dam's sire.
        assertEquals(Arrays.asList("Galileo Star", "Snow Queen", "Sadler's Wells", "Urban Sea", "Danehill Lad", "Ice Maiden",
                "Northern Dancer", "Fairy Bridge", "Miswaki", "Allegretta", "Danehill", "Lady Lark", "Polar Falcon", "Frost Flower",
                "Nearctic", "Natalma", "Bold Reason", "Special", "Mr Prospector", "Hopespringseternal", "Lombard", "Anatevka",
                "Danzig", "Razyana", "Larkspur", "Meadow Song", "Nureyev", "Marie d'Argonne", "Frost King", "Winter Rose"),
                Arrays.asList(text("tv1S"), text("tv1D"), text("tv2SS"), text("tv2SD"), text("tv2DS"), text("tv2DD"),
                        text("tv3SSS"), text("tv3SSD"), text("tv3SDS"), text("tv3SDD"), text("tv3DSS"), text("tv3DSD"),
                        text("tv3DDS"), text("tv3DDD"), text("tv4SSSS"), text("tv4SSSD"), text("tv4SSDS"), text("tv4SSDD"),
                        text("tv4SDSS"), text("tv4SDSD"), text("tv4SDDS"), text("tv4SDDD"), text("tv4DSSS"), text("tv4DSSD"),
                        text("tv4DSDS"), text("tv4DSDD"), text("tv4DDSS"), text("tv4DDSD"), text("tv4DDDS"), text("tv4DDDD")));
    }

    @Test
    public void progenyListsRunnersByYearAndShowsARunnersRaces() throws Exception {
        openDetails(0);
        steps("imageButtonDetails2");
        assertEquals(ProgenyActivity.class, app.top().getClass());
        steps("imageButton_progeny_two_yo");
        // The 2 y.o. list shows one year header, and under it three runs, the same runner
        // appearing twice.
        assertEquals(Collections.singletonList("2014"), texts("textView"));
        assertEquals(Arrays.asList("Storm Chaser", "Polar Light", "Storm Chaser"), texts("tvName"));
        assertEquals(Arrays.asList("£3,200", "€950", "£5,175"), texts("tvEarnings"));
        // Spinner position 1 filters to a single runner; position 0 brings back the full list used
        // by the next steps.
        steps("spinnerYearsFilter:1");
        assertEquals(Collections.singletonList("Ice Breaker"), texts("tvName"));
        // Opening the first run shows that runner's races, and two backs return first to the three
        // runs and then to the progeny buttons.
        steps("spinnerYearsFilter:0", "progenyListView:0");
        assertEquals("Storm Chaser", text("tvTitle"));
        assertEquals(Arrays.asList("02/08", "12/06"), texts("tvDate"));
        steps("back");
        assertEquals(3, texts("tvName").size());
        steps("back");
        assertTrue(app.top().findViewById(R.id.imageButton_progeny_stakes).isShown());

        steps("imageButton_progeny_two_yo", "progenyListView:0");
        // Pausing and resuming the races screen must leave the progeny page still able to open the
        // 2 y.o. list with its three runs and its title.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.top());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(app.top());
        steps("imageButton_progeny_two_yo");
        assertEquals(3, texts("tvName").size());
        assertEquals("2 y.o. runners", text("tvTitle2"));
        steps("back", "back");
        assertEquals("Arctic Storm", text("tvStallionName"));
    }

    @Test
    public void eachProgenyColumnTitleSortsTheList() throws Exception {
        File data = copyOfData();
        // Makes the distance sort value of the race placed first fractional. The order expected
        // after the Dist title is tapped rests on this edited value.
        edit(data, "progeny/Arctic Storm.json", "\"Position\": 1,\n   \"DistanceSort\": 6,", "\"Position\": 1,\n   \"DistanceSort\": 6.5,");
        steps("server:" + data);
        openDetails(0);
        steps("imageButtonDetails2", "imageButton_progeny_two_yo", "tvTitleName");
        // Each title tap re-sorts the same three runs, which the test tells apart by their dates.
        assertEquals(Arrays.asList("19/07", "02/08", "12/06"), texts("tvDate"));
        steps("tvTitleSex");
        assertEquals(Arrays.asList("02/08", "12/06", "19/07"), texts("tvDate"));
        steps("tvTitlePos");
        assertEquals(Arrays.asList("12/06", "02/08", "19/07"), texts("tvDate"));
        steps("tvTitleType");
        assertEquals(Arrays.asList("02/08", "12/06", "19/07"), texts("tvDate"));
        steps("tvTitleEarnings");
        assertEquals(Arrays.asList("19/07", "02/08", "12/06"), texts("tvDate"));
        steps("tvTitleDist");
        assertEquals(Arrays.asList("19/07", "12/06", "02/08"), texts("tvDate"));
        // Earnings is tapped again first, so the course sort starts from the earnings order rather
        // than from the distance order.
        steps("tvTitleEarnings", "tvTitleCourse");
        assertEquals(Arrays.asList("02/08", "19/07", "12/06"), texts("tvDate"));
        steps("tvTitleDate");
        // Sorting by date gives the same order that the course sort left.
        assertEquals(Arrays.asList("02/08", "19/07", "12/06"), texts("tvDate"));
        // The stakes list is a second list with its own Age title; tapping it swaps the two
        // runners.
        steps("back", "imageButton_progeny_stakes");
        assertEquals(Arrays.asList("Snow Angel", "Storm Chaser"), texts("tvName"));
        steps("tvTitleAge");
        assertEquals(Arrays.asList("Storm Chaser", "Snow Angel"), texts("tvName"));
    }

    @Test
    public void progenyWithoutRunnersToasts() throws Exception {
        File data = copyOfData();
        // With the stallion's progeny file gone, the server has no runners to send, and the
        // progeny button shows a toast and stays on the details.
        new File(data, "progeny/Arctic Storm.json").delete();
        steps("server:" + data);
        openDetails(0);
        steps("imageButtonDetails2");
        assertEquals(string(R.string.data_not_available_progeny), toast());
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void salesShowThreeTablesInEitherCurrency() throws Exception {
        openDetails(0);
        steps("imageButtonDetails3");
        assertEquals(SalesActivity.class, app.top().getClass());
        assertEquals("Foals", text("tvLine1_part1"));
        assertEquals("sold at public auction in 2013", text("tvLine1_part2"));
        assertEquals("2 y.o.", text("tvLine3_part1"));
        // Five rows, with "-" where a row has no sale, in both the top price and the sold columns.
        assertEquals(Arrays.asList("64,000", "30,000", "120,000", "-", "85,000"), texts("tvHigh"));
        assertEquals(Arrays.asList("9", "5", "12", "-", "3"), texts("tvSold"));
        assertEquals("Top £", text("tvLine1Top"));
        steps("change_currency");
        assertEquals("Top €", text("tvLine2Top"));
        // Each euro figure is 1.2 times its pound figure, for example 64,000 becomes 76,800 and
        // 85,000 becomes 102,000, while "-" stays as it is.
        assertEquals(Arrays.asList("76,800", "36,000", "144,000", "-", "102,000"), texts("tvHigh"));
    }

    @Test
    public void videoLeavesInAViewIntentAndAMissingOneToasts() throws Exception {
        openDetails(0);
        steps("imageButtonDetails4");
        // The video is not played in the app; the view intent is taken from the intents started
        // outside it.
        Intent video = ShadowStartedOutside.started.get(0);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("http://127.0.0.1:8089/videos/Arctic%20Storm.mp4", video.getDataString());

        File data = copyOfData();
        // Blanks the video address for stallion 102, the one openDetails(1) opens.
        edit(data, "details/102.json", "\"VideoURL\": \"http://127.0.0.1:8089/videos/Blue%20Harbour.mp4\"", "\"VideoURL\": \"\"");
        // The home menu brings back the search button that openDetails taps first.
        steps("server:" + data, "btnMenuHome");
        openDetails(1);
        steps("imageButtonDetails4");
        assertEquals(string(R.string.data_not_available_video), toast());
        // Still one started intent, so the empty address showed a toast and started nothing.
        assertEquals(1, ShadowStartedOutside.started.size());
    }

    @Test
    public void studFarmContactShowsTheFarmCallsMailsAndMarksTheMap() throws Exception {
        openDetails(1);
        steps("imageButtonDetails5");
        assertEquals(MapContactActivity.class, app.top().getClass());
        assertEquals("Newmarket Park Stud", text("tvStudName"));
        assertEquals("Park Lane, Newmarket, Suffolk, CB8 0AA, England", text("tvStudAddress"));
        assertEquals("Tel: +44 1638 555000 - Fax: +44 1638 555001", text("tvStudTelFax"));
        assertEquals("www.newmarketpark.example", text("tvStudWeb"));
        assertTrue(text("map").contains("Marker: Newmarket Park Stud at 52.2446, 0.4069"));

        // The call needs a "yes" in its dialog; the call intent and the mail chooser are both
        // recorded in app.outside, in that order.
        steps("buttonCall");
        assertEquals("Call the stud farm", shadowOf(dialog()).getTitle());
        steps("yes", "buttonEmail");
        assertEquals(Intent.ACTION_CALL, app.outside.get(0).getAction());
        assertEquals("tel:+44 1638 555000", app.outside.get(0).getDataString());
        // The chooser carries the mail intent as its EXTRA_INTENT, and the address is read from
        // that inner intent.
        Intent mail = app.outside.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, app.outside.get(1).getAction());
        assertEquals("stud@newmarketpark.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void aFarmWithoutCoordinatesToastsAndHidesMissingButtons() throws Exception {
        File data = copyOfData();
        // The latitude and longitude pair is replaced by an empty Tel field, and the next edit
        // removes the original Tel line. The farm is left with no coordinates and an empty phone
        // number, while its mail address stays.
        edit(data, "details/102.json", "\"Latitude\": 52.2446,\n  \"Longitude\": 0.4069", "\"Tel\": \"\"");
        edit(data, "details/102.json", "\"Tel\": \"+44 1638 555000\",", "");
        steps("server:" + data);
        openDetails(1);
        steps("imageButtonDetails5");
        assertEquals("Failed to retrieve location", toast());
        // Without a phone number the call button is hidden, while the email button still shows.
        assertTrue(!app.top().findViewById(R.id.buttonCall).isShown());
        assertTrue(app.top().findViewById(R.id.buttonEmail).isShown());
    }

    @Test
    public void salesAndProgenyJoinTheCachedDetailsAndASecondTapUsesThem() throws Exception {
        openDetails(0);
        // Visiting pedigree, sales and progeny stores all three in the cached details of stallion
        // 101, the stallion openDetails(0) opens.
        steps("imageButtonDetails1", "btn_back", "imageButtonDetails3", "btn_back", "imageButtonDetails2", "back");
        JStallion details = cached("101");
        assertNotNull(details._pedigree);
        assertNotNull(details._sales);
        assertNotNull(details._progeny);
        // With the server off, the pedigree can only come from the cache, so seeing the sire's
        // name proves the second tap used it.
        steps("server:off", "imageButtonDetails1");
        assertEquals("Galileo Star", text("tv1S"));
    }

    @Test
    public void aStallionTheServerDoesNotKnowToasts() throws Exception {
        File data = copyOfData();
        // With the details file of stallion 102 gone, the first detail page shows the general
        // no-data toast.
        new File(data, "details/102.json").delete();
        steps("server:" + data);
        openDetails(1);
        steps("imageButtonDetails1");
        assertEquals(string(R.string.data_not_available), toast());
    }
}
