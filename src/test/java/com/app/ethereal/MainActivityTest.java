/*
 * Checks that MainActivity shows the section named by its fragment_pos extra, and that each of the
 * ten drawer rows opens its own fragment. The drawer opens from the home menu item and closes when
 * a row is tapped. Robolectric draws no frames, so slide advances the main looper and the drawer's
 * scroll by hand after every open or close, before isDrawerOpen is read.
 */
package com.app.ethereal;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import org.junit.Test;

import java.time.Duration;

import fragment.About_Us_Ethereal;
import fragment.Change_Password;
import fragment.Contact_Us;
import fragment.Diamond_Calculator;
import fragment.Diamond_MyCart;
import fragment.Diamond_My_Purchase;
import fragment.Diamond_Recent_Search;
import fragment.Diamond_Saved_search;
import fragment.Diamond_Search;
import fragment.Diamond_WatchList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 main screen: the section fragment_pos names, and every section from the drawer. */
public class MainActivityTest extends AppTest {

    /** Runs the drawer's slide to its end: Robolectric draws no frames, so the frames that move it are run here. */
    static void slide(DrawerLayout drawer) {
        // Sixty steps of 16 ms give about 960 ms of virtual time, and the assertions assume the
        // drawer settles within it; each computeScroll advances the slide by one frame.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void fragmentPosPicksTheSectionShown() {
        // The login comes first so that MainActivity, started directly with fragment_pos "1",
        // finds a session and shows the cart.
        loginAsTrader();
        MainActivity main = start(MainActivity.class, new Intent().putExtra("fragment_pos", "1"));
        shownSection(main, Diamond_MyCart.class);
    }

    @Test
    public void everySectionOpensFromTheDrawer() {
        MainActivity main = loginAsTrader();
        shownSection(main, Diamond_Search.class);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        ListView list = (ListView) main.findViewById(R.id.drawer_list);

        int[] titles = {R.string.Search_Diamonds, R.string.My_Cart, R.string.Watch_List, R.string.Saved_Search,
                R.string.Recent_Search, R.string.My_Purchase, R.string.Calculator, R.string.Contact_Us,
                R.string.Change_Password, R.string.About_Us};
        Class<?>[] sections = {Diamond_Search.class, Diamond_MyCart.class, Diamond_WatchList.class,
                Diamond_Saved_search.class, Diamond_Recent_Search.class, Diamond_My_Purchase.class,
                Diamond_Calculator.class, Contact_Us.class, Change_Password.class, About_Us_Ethereal.class};
        // titles and sections are parallel arrays indexed by drawer position, so the adapter must
        // hold exactly as many rows as they do.
        assertEquals(titles.length, list.getAdapter().getCount());
        // From the last to the first, so every row changes the section shown.
        for (int i = titles.length - 1; i >= 0; i--) {
            // The home item opens the drawer, and slide then finishes the animation so the open
            // state can be asserted.
            shadowOf(main).clickMenuItem(android.R.id.home);
            slide(drawer);
            assertTrue(drawer.isDrawerOpen(list));
            assertEquals(main.getString(titles[i]), list.getAdapter().getItem(i));
            // The row view, position and id are all given as i, as a real tap on row i would give
            // them.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            shownSection(main, sections[i].asSubclass(Fragment.class));
            slide(drawer);
            assertFalse(drawer.isDrawerOpen(list));
        }
    }
}
