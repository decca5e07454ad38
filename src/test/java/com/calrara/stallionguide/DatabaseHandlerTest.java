/*
 * Checks the database queries directly on the data loaded at app start: stallions by a where
 * clause and by id, a lookup value, and adding and removing a favourite.
 */
package com.calrara.stallionguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calrara.stallionguide.object.Stallion;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The stallion, lookup and favourites queries that search, details and favourites rest on. */
public class DatabaseHandlerTest extends AppTest {

    @Test
    public void stallionLookupAndFavouritesQueries() {
        List<String> names = new ArrayList<>();
        for (Stallion stallion : db().getStallions("Country = 'GB'")) {
            names.add(stallion._stallion);
        }
        assertEquals(Arrays.asList("Blue Harbour", "Copper Crown"), names);
        // An empty where clause gives null, not an empty list.
        assertNull(db().getStallions(""));
        Stallion stallion = db().getStallion("104");
        assertEquals("Dawn Patrol", stallion._stallion);
        assertEquals("D", stallion._startsWith);
        assertEquals(0, stallion._price);

        assertEquals("Sea Breeze", db().getSearchItem("Sire", "Sea Breeze"));
        // The id is inserted with spaces around it and found as "101", so the test expects the
        // stored value to be trimmed.
        db().insertSearchItem("Favourites", " 101 ");
        assertEquals("101", db().getSearchItem("Favourites", "101"));
        db().deleteTableItem("Favourites", "101");
        assertNull(db().getSearchItem("Favourites", "101"));
    }
}
