/*
 * Checks what the app keeps after starting against the data folder and after a restart against a
 * changed copy of it. It reads the stallion names and lookup lists back from the database, and the
 * config values from the MY_SHARED_PREF preferences. The newer-data tests raise both version
 * fields of the copy from 3 to 4 and rename one stallion, then answer the dialog with yes or no.
 * Each outcome can then be told apart by the saved version and by whether the list holds Emerald
 * Isle or Emerald Star.
 */
package com.calrara.stallionguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrara.stallionguide.activity.MainActivity;
import com.calrara.stallionguide.object.Stallion;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The start: splash, app config and the stallion list saved to the database. */
public class SyncTest extends AppTest {

    private SharedPreferences preferences() {
        return app.top().getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
    }

    /**
     * The names keep the order the database returns them in, and the first test compares whole
     * ordered lists, so a change of sort order fails it.
     */
    private List<String> stallionNames() {
        List<String> names = new ArrayList<>();
        for (Stallion stallion : db().getStallions()) {
            names.add(stallion._stallion);
        }
        return names;
    }

    @Test
    public void firstSyncSavesTheConfigTheStallionsAndTheLookupTables() {
        assertEquals(MainActivity.class, app.top().getClass());
        assertEquals(Arrays.asList("Arctic Storm", "Blue Harbour", "Copper Crown", "Dawn Patrol", "Emerald Isle"), stallionNames());
        // The first argument is true for the four name lists and false for the range lists below,
        // and every list is compared in order.
        assertEquals(Arrays.asList("Ballyview Stud", "Haras d'Ouilly", "Newmarket Park Stud"), db().getSearchItemList(true, "StudFarm"));
        assertEquals(Arrays.asList("Galileo Star", "Night Shift Lad", "Sea Breeze"), db().getSearchItemList(true, "Sire"));
        assertEquals(Arrays.asList("Danehill Lad", "Sadler's Way"), db().getSearchItemList(true, "GrandSire"));
        assertEquals(Arrays.asList("FR", "GB", "IRE"), db().getSearchItemList(true, "Country"));
        assertEquals(5, db().getSearchItemList(true, "YearFoaled").size());
        assertEquals(5, db().getSearchItemList(false, "WinningDistance").size());
        assertEquals("£0-£1000", db().getSearchItemList(false, "FeeRange").get(0));
        assertEquals(7, db().getSearchItemList(false, "TimeformRating").size());

        // These values come from the config, not the stallion list; the image URL keeps its
        // ##STALLION_NAME## placeholder as saved.
        assertEquals("2014", preferences().getString("FEE_YEAR", null));
        assertEquals("http://127.0.0.1:8089/images/thumbs/##STALLION_NAME##.jpg", preferences().getString("IMAGE_URL", null));
        assertTrue(preferences().getString("INFO_TEXT", "").contains("Stallions standing at stud"));
        assertEquals(3, preferences().getInt("DATABASE_VERSION", 0));
    }

    private File newerData() throws Exception {
        File folder = copyOfData();
        // The two files spell the key differently, DataBaseVersion and DatabaseVersion, so each
        // search string must match its file's text exactly or that file stays at 3.
        edit(folder, "appdata.json", "\"DataBaseVersion\": 3", "\"DataBaseVersion\": 4");
        edit(folder, "stallions.json", "\"DatabaseVersion\": 3", "\"DatabaseVersion\": 4");
        edit(folder, "stallions.json", "Emerald Isle", "Emerald Star");
        return folder;
    }

    @Test
    public void newerServerDataAsksAndYesDownloadsIt() throws Exception {
        // The restart is needed so the start-up check runs again, now against the copy that
        // reports version 4.
        steps("server:" + newerData(), "restart");
        assertEquals("Updated Stallion data available", shadowTitle());
        steps("yes");
        assertEquals(MainActivity.class, app.top().getClass());
        assertTrue(stallionNames().contains("Emerald Star"));
        assertEquals(4, preferences().getInt("DATABASE_VERSION", 0));
    }

    @Test
    public void newerServerDataAndNoKeepsTheSavedData() throws Exception {
        // Answering no must leave both the old name and version 3, which shows that nothing from
        // the copy was written.
        steps("server:" + newerData(), "restart", "no");
        assertEquals(MainActivity.class, app.top().getClass());
        assertTrue(stallionNames().contains("Emerald Isle"));
        assertEquals(3, preferences().getInt("DATABASE_VERSION", 0));
    }

    @Test
    public void withoutTheServerTheCachedResponsesAreUsed() throws Exception {
        // The saved stallions are removed first, so the five names found after the restart must
        // have been loaded again without a server.
        db().deleteStallions();
        steps("server:off", "restart");
        assertNull(dialog());
        assertEquals(MainActivity.class, app.top().getClass());
        assertEquals(5, stallionNames().size());
    }

    @Test
    public void withoutAConfigTheMainScreenStartsOnceTheStallionsAreSaved() throws Exception {
        // The config is removed from both the data folder and the cached response, so the app
        // starts with no config from either.
        File data = copyOfData();
        new File(data, "appdata.json").delete();
        preferences().edit().remove("APP_DATA_JSON_RESPONSE").commit();
        steps("server:" + data, "restart");
        assertEquals(MainActivity.class, app.top().getClass());
        // After 15 s of main-looper time, a null from getNextStartedActivity means no second
        // activity was started after the main screen.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private String shadowTitle() {
        return org.robolectric.Shadows.shadowOf(dialog()).getTitle().toString();
    }
}
