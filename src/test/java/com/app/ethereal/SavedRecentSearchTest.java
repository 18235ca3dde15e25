/*
 * Covers saved and recent searches. A form search that is saved under a name, or just run, is
 * listed with its criteria string and count. From the list it can show its results directly, load
 * back into the search form, or be deleted after a confirmation. Expected stones come from stones,
 * given a predicate on each stone's fields, so the assertions follow the data instead of fixed
 * lists. setString edits the first entry of Global_Class.Arr_Saved_Result_List or
 * Arr_Recent_Result_List in place, which feeds odd search strings to that row's buttons. Drawer
 * positions 3 and 4 open the saved and recent sections through section.
 */
package com.app.ethereal;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import Variable.Global_Class;

import fragment.Diamond_Recent_Search;
import fragment.Diamond_Saved_search;
import fragment.Diamond_Search;

import static com.app.ethereal.SearchTest.alertText;
import static com.app.ethereal.SearchTest.chip;
import static com.app.ethereal.SearchTest.layout;
import static com.app.ethereal.SearchTest.number;
import static com.app.ethereal.SearchTest.results;
import static com.app.ethereal.SearchTest.row;
import static com.app.ethereal.SearchTest.saveSearch;
import static com.app.ethereal.SearchTest.search;
import static com.app.ethereal.SearchTest.section;
import static com.app.ethereal.SearchTest.selectedChips;
import static com.app.ethereal.SearchTest.shownStones;
import static com.app.ethereal.SearchTest.stones;
import static com.app.ethereal.SearchTest.titleBar;
import static com.app.ethereal.SearchTest.waitForService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J21 saved searches, J22 recent searches. */
@Config(qualifiers = "w1080dp-h1600dp")
public class SavedRecentSearchTest extends AppTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The form has Round, colours D and E, lab GIA, 3X and carats 0.30 to 1.10 (A1001, A1023). */
    private static void roundDE(MainActivity main) {
        chip(main, R.id.shape_list, "Round");
        chip(main, R.id.white_color_list, "D");
        chip(main, R.id.white_color_list, "E");
        chip(main, R.id.lab_list, "GIA");
        // In the stored criteria, 3X becomes CUT=EX, FINISH=EX and PROPORTION=EX, as the strings
        // asserted below show.
        click(main.findViewById(R.id.chk_three_x));
        type(main, R.id.edt_carat_from, "0.30");
        type(main, R.id.edt_carat_to, "1.10");
    }

    private static List<String> roundDEStones() throws Exception {
        // This predicate mirrors roundDE: 3X is checked as CUT, FINISH and SYM all EX, and both
        // carat bounds count, so stones of 0.30 and 1.10 are included.
        return stones(s -> s.optString("Shape").equals("ROUND") && Arrays.asList("D", "E").contains(s.optString("Color"))
                && s.optString("Cert").equals("GIA") && s.optString("CUT").equals("EX") && s.optString("FINISH").equals("EX")
                && s.optString("SYM").equals("EX") && number(s, "Carat") >= 0.30 && number(s, "Carat") <= 1.10);
    }

    /** The search form, loaded from a list row, shows the criteria of roundDE. */
    private static void assertRoundDEInForm(MainActivity main) {
        layout(main);
        // Loading a row must switch the main screen to the search form fragment.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment_lout) instanceof Diamond_Search);
        assertEquals(Arrays.asList("Round"), selectedChips(main, R.id.shape_list));
        assertEquals(Arrays.asList("D", "E"), selectedChips(main, R.id.white_color_list));
        assertEquals(Arrays.asList("GIA"), selectedChips(main, R.id.lab_list));
        // The cut and symmetry chips come back from the 3X entries and must be ticked one by one.
        assertEquals(Arrays.asList("EX"), selectedChips(main, R.id.cut_list));
        assertEquals(Arrays.asList("EX"), selectedChips(main, R.id.symmetry_list));
        assertEquals("0.30", ((EditText) main.findViewById(R.id.edt_carat_from)).getText().toString());
        assertEquals("1.10", ((EditText) main.findViewById(R.id.edt_carat_to)).getText().toString());
    }

    // ---------------------------------------------------------------- J21

    @Test
    public void aSavedSearchIsListedLoadedIntoTheFormAndShowsItsResults() throws Exception {
        MainActivity main = loginAsTrader();
        roundDE(main);
        // The activity that saveSearch returns is finished, so the steps that follow act on main.
        saveSearch(main, "Round D-E").finish();

        section(main, 3, Diamond_Saved_search.class);
        RecyclerView list = main.findViewById(R.id.result_saved_list);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Round D-E", text(row, R.id.txt_search_title));
        // Entries are separated by '!', each is key=value, lists use commas, and the carat range
        // is written as from:to.
        assertEquals("IS_FANCY_COLOR=n!Shape=ROUND!Size=0.30:1.10!COLOR=D,E!CERT=GIA!CUT=EX!FINISH=EX!PROPORTION=EX",
                text(row, R.id.txt_search_criteria));
        // The count is checked against the same predicate as the results, so it follows the data.
        assertEquals("Found : " + roundDEStones().size(), text(row, R.id.txt_total_stone));
        assertEquals("Total 1", ((TextView) titleBar(main, R.id.txt_sub_title)).getText().toString());

        // Show result runs the stored string directly, without going through the form.
        click(row.findViewById(R.id.btn_show_result));
        Diamond_Result result = results(main);
        assertEquals(roundDEStones(), shownStones(result));
        result.finish();

        // The row's search button loads the string into the form instead of running it.
        click(row.findViewById(R.id.btn_search));
        assertRoundDEInForm(main);
        // searched again from the form, the same stones
        result = search(main);
        assertEquals(roundDEStones(), shownStones(result));
    }

    @Test
    public void aSavedSearchIsDeletedOnlyAfterYes() throws Exception {
        MainActivity main = loginAsTrader();
        chip(main, R.id.shape_list, "Pear");
        saveSearch(main, "Pears").finish();
        // The reset between the two saves makes the second search hold only Oval.
        click(main.findViewById(R.id.lout_btn_reset));
        chip(main, R.id.shape_list, "Oval");
        saveSearch(main, "Ovals").finish();

        section(main, 3, Diamond_Saved_search.class);
        click(row(main, R.id.result_saved_list, "Pears").findViewById(R.id.btn_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.Delete_Saved_Search_Msg), text(confirm.findViewById(android.R.id.content), R.id.dialog_txt));
        // No must leave both saved rows in place.
        click(confirm.findViewById(R.id.no_btn));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.result_saved_list)).getChildCount());

        click(row(main, R.id.result_saved_list, "Pears").findViewById(R.id.btn_delete));
        // Yes sends the delete, and the list must reload without the Pears row.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn));
        waitForService();
        assertTrue(alertText().contains("The saved search has been deleted."));
        layout(main);
        RecyclerView list = main.findViewById(R.id.result_saved_list);
        assertEquals(1, list.getChildCount());
        assertEquals("Ovals", text(list.getChildAt(0), R.id.txt_search_title));
    }

    @Test
    public void fancyAndWhiteSavedSearchesLoadBackTheirColourMode() throws Exception {
        MainActivity main = loginAsTrader();
        click(main.findViewById(R.id.btn_fancy));
        chip(main, R.id.fancy_color_list, "YELLOW");
        click(main.findViewById(R.id.btn_contains));
        saveSearch(main, "Yellow").finish();
        click(main.findViewById(R.id.lout_btn_reset));
        chip(main, R.id.shape_list, "Round");
        saveSearch(main, "Round").finish();

        section(main, 3, Diamond_Saved_search.class);
        click(row(main, R.id.result_saved_list, "Yellow").findViewById(R.id.btn_search));
        layout(main);
        // lout_fancy being shown proves that fancy mode came back with the search.
        assertTrue(main.findViewById(R.id.lout_fancy).isShown());
        assertEquals(Arrays.asList("YELLOW"), selectedChips(main, R.id.fancy_color_list));
        Diamond_Result result = search(main);
        // The expected stones are those whose F_COLOR, split on spaces, has YELLOW as one word:
        // "LIGHT YELLOW" matches, "YELLOWISH" does not.
        assertEquals(stones(s -> Arrays.asList(s.optString("F_COLOR").split(" ")).contains("YELLOW")), shownStones(result));
        result.finish();

        // a white search loaded after the fancy one searches white
        section(main, 3, Diamond_Saved_search.class);
        click(row(main, R.id.result_saved_list, "Round").findViewById(R.id.btn_search));
        layout(main);
        // Loading the white search after the fancy one must switch the form back to white colours.
        assertTrue(main.findViewById(R.id.lout_white_colour).isShown());
        assertEquals(Arrays.asList("Round"), selectedChips(main, R.id.shape_list));
        result = search(main);
        // Eleven round stones exist, so the first page shows 10 of them.
        assertEquals("Total 10 out of 11", ((TextView) titleBar(result, R.id.txt_sub_title)).getText().toString());
        // Only the first three are compared, which checks the page order without depending on page
        // size.
        assertEquals(stones(s -> s.optString("Shape").equals("ROUND")).subList(0, 3), shownStones(result).subList(0, 3));
    }

    /**
     * A saved or recent search whose string has an empty entry (CERT=) and a value the lists no longer hold
     * (clarity ZZ) shows its results and loads the rest into the form, also where no form made the adapters yet.
     */
    @Test
    public void aSearchStringWithAnEmptyEntryOrAnUnknownValueStillLoads() throws Exception {
        MainActivity main = loginAsTrader();
        roundDE(main);
        saveSearch(main, "Round D-E").finish();
        // With the odd string there is no size and no lab limit and only CUT is given, so the
        // expected stones depend on shape, colour and cut alone.
        List<String> roundDEX = stones(s -> s.optString("Shape").equals("ROUND") && Arrays.asList("D", "E").contains(s.optString("Color"))
                && s.optString("CUT").equals("EX"));
        // CERT= carries an empty value, which must add no lab filter rather than match an empty
        // lab.
        String odd = "IS_FANCY_COLOR=n!Shape=ROUND!COLOR=D,E!CERT=!CUT=EX";

        // Position 3 is the saved list and 4 the recent one; the same steps run on row 0 of each.
        for (int position : new int[]{3, 4}) {
            boolean saved = position == 3;
            section(main, position, saved ? Diamond_Saved_search.class : Diamond_Recent_Search.class);
            View row = ((RecyclerView) main.findViewById(saved ? R.id.result_saved_list : R.id.result_recent_list)).getChildAt(0);
            // The entry is changed after its row was bound, so the buttons must read the search
            // string from the list entry when they are clicked.
            setString(saved, odd);
            click(row.findViewById(R.id.btn_show_result));
            Diamond_Result result = results(main);
            assertEquals(roundDEX, shownStones(result));
            result.finish();

            // ZZ is not in the clarity master, so it must be skipped and leave no clarity chip
            // ticked.
            setString(saved, odd + "!CLARITY=ZZ");
            // as in a new process, where no search form has made its adapters
            Diamond_Search.diamond_Image_adapter = null;
            Diamond_Search.Color_Adapter = null;
            Diamond_Search.Cut_Adapter = null;
            click(row.findViewById(R.id.btn_search));
            layout(main);
            assertEquals(Arrays.asList("Round"), selectedChips(main, R.id.shape_list));
            assertEquals(Arrays.asList("D", "E"), selectedChips(main, R.id.white_color_list));
            assertEquals(Arrays.asList("EX"), selectedChips(main, R.id.cut_list));
            // Both the empty CERT and the unknown clarity leave their chip lists empty while the
            // other entries load.
            assertEquals(Arrays.asList(), selectedChips(main, R.id.clarity_list));
            assertEquals(Arrays.asList(), selectedChips(main, R.id.lab_list));
        }
    }

    private static void setString(boolean saved, String searchString) {
        // Saved and recent entries are different types with their own setters, and only row 0 is
        // ever changed.
        if (saved) {
            Global_Class.Arr_Saved_Result_List.get(0).setSS_SEARCH_STRING(searchString);
        } else {
            Global_Class.Arr_Recent_Result_List.get(0).setRS_SEARCH_STRING(searchString);
        }
    }

    // ---------------------------------------------------------------- J22

    @Test
    public void aFormSearchIsListedAsRecentLoadedShownAndDeleted() throws Exception {
        MainActivity main = loginAsTrader();
        roundDE(main);
        // A plain form search, finished at once, must appear as a recent search with the same
        // criteria string that a saved search gets.
        search(main).finish();

        section(main, 4, Diamond_Recent_Search.class);
        RecyclerView list = main.findViewById(R.id.result_recent_list);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("IS_FANCY_COLOR=n!Shape=ROUND!Size=0.30:1.10!COLOR=D,E!CERT=GIA!CUT=EX!FINISH=EX!PROPORTION=EX",
                text(row, R.id.txt_search_criteria));
        assertEquals("Found : " + roundDEStones().size(), text(row, R.id.txt_total_stone));

        click(row.findViewById(R.id.btn_show_result));
        Diamond_Result result = results(main);
        assertEquals(roundDEStones(), shownStones(result));
        result.finish();

        click(row.findViewById(R.id.btn_search));
        assertRoundDEInForm(main);

        section(main, 4, Diamond_Recent_Search.class);
        list = main.findViewById(R.id.result_recent_list);
        click(list.getChildAt(0).findViewById(R.id.btn_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.Delete_Recent_Search_Msg), text(confirm.findViewById(android.R.id.content), R.id.dialog_txt));
        click(confirm.findViewById(R.id.yes_btn));
        waitForService();
        layout(main);
        // After yes and a new layout, the only recent row has gone.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.result_recent_list)).getChildCount());
    }
}
