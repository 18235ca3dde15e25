/*
 * Drives the diamond search form under Robolectric: a test logs in as a trader, taps chips,
 * presets and range fields on the main activity, taps Search, and compares the result screen's
 * rows with the stones that the same criteria pick out of stones.json. The static helpers are
 * shared with other test classes. Most of them call layout first, because a RecyclerView binds
 * rows only after a measure and layout pass, and then read only the rows on screen. Dialogs are
 * found through ShadowDialog, so each step waits for or closes the dialog it opened before the
 * next step looks at the latest dialog.
 */
package com.app.ethereal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import fragment.Diamond_Saved_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9 search form, J10 save a search. */
@Config(qualifiers = "w1080dp-h1600dp")
public class SearchTest extends AppTest {

    // ---------------------------------------------------------------- steps shared with ResultTest and SavedRecentSearchTest

    /**
     * Lays the activity's window out at the screen's size, so lists bind their rows. The classes' @Config gives a
     * phone of 1080 x 1600, where eight result rows show and a page of ten does not (the next page waits for a scroll).
     */
    static void layout(Activity activity) {
        // Runs queued main-thread work first, so adapter changes posted by a tap reach the list
        // before it is measured.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs make the window take the full display size instead of wrapping its
        // content; under the class's qualifiers that is 1080 by 1600.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        // Idles again to run the work that the layout pass itself posted, such as RecyclerView
        // binding updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the list that shows the text. */
    static View row(Activity activity, int list, String text) {
        layout(activity);
        RecyclerView view = activity.findViewById(list);
        // Only attached children are searched, so a row scrolled off screen fails the lookup even
        // though its item is in the adapter.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (texts(view.getChildAt(i)).contains(text)) {
                return view.getChildAt(i);
            }
        }
        // The message lists every text the list shows, which points at a misspelt chip or at a row
        // that is off screen.
        throw new AssertionError(text + " is not in " + texts(view));
    }

    /** Taps the chip of a search-form list (a shape or a text chip) that shows the text. */
    static void chip(Activity activity, int list, String text) {
        View row = row(activity, list, text);
        // Shape rows carry an lout_row container and text-chip rows only a txt view; the tap goes
        // to whichever one exists.
        click(row.findViewById(R.id.lout_row) != null ? row.findViewById(R.id.lout_row) : row.findViewById(R.id.txt));
        // Laying out again lets the selection change re-bind before a caller reads selectedChips.
        layout(activity);
    }

    /** The texts of the chips of a search-form list that are selected. */
    static List<String> selectedChips(Activity activity, int list) {
        layout(activity);
        RecyclerView view = activity.findViewById(list);
        List<String> selected = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            // Selection is read from the same view that chip taps, and the label always from txt,
            // so both kinds of row work.
            View chip = row.findViewById(R.id.lout_row) != null ? row.findViewById(R.id.lout_row) : row.findViewById(R.id.txt);
            if (chip.isSelected()) {
                selected.add(((TextView) row.findViewById(R.id.txt)).getText().toString());
            }
        }
        return selected;
    }

    /** Waits until no progress dialog shows: the screen's service calls have answered. */
    static void waitForService() {
        // Passes as soon as no ProgressDialog is showing, including when none was ever shown;
        // dismissed dialogs stay in the shown list but fail isShowing.
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The text of the message (Ok_Dialog) shown last. */
    static String alertText() {
        Dialog alert = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is a subclass of AlertDialog, so it has to be excluded explicitly;
            // the loop keeps the last match, which is the most recently shown alert.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                alert = dialog;
            }
        }
        // Fails if no alert was shown or if it was already dismissed.
        assertTrue(alert != null && alert.isShowing());
        return dialogText(alert);
    }

    /** Taps the form's Search and gives the result screen once its first page has come. */
    static Diamond_Result search(MainActivity main) {
        click(main.findViewById(R.id.lout_btn_search));
        return results(main);
    }

    /** The result screen the activity opened, once its service calls have answered. */
    static Diamond_Result results(Activity from) {
        Diamond_Result result = waitForNext(from, Diamond_Result.class);
        // The rows arrive through the screen's service calls, so callers read them only after the
        // progress dialog is gone.
        waitForService();
        return result;
    }

    /** The stone numbers of the result rows shown (list mode), in order. */
    static List<String> shownStones(Activity activity, int list) {
        layout(activity);
        RecyclerView view = activity.findViewById(list);
        List<String> stones = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            // Child order is on-screen order with the top row first, so the result compares
            // directly with stones() in stock order.
            stones.add(((TextView) view.getChildAt(i).findViewById(R.id.txt_stone_no)).getText().toString());
        }
        return stones;
    }

    static List<String> shownStones(Diamond_Result result) {
        // Defaults to the result screen's list-mode list.
        return shownStones(result, R.id.result_list);
    }

    /** The stand-in's stones (stones.json) that meet the condition, by stone number in stock order. */
    static List<String> stones(Predicate<JSONObject> condition) throws Exception {
        // The path is relative to the working directory, so the test has to run from the project
        // root where stubs/ sits.
        String text = new String(Files.readAllBytes(Paths.get("stubs/service/data/stones.json")), StandardCharsets.UTF_8);
        // (?m) makes ^ and $ match at each line, so whole lines that begin with // are blanked
        // before parsing; a // after other text on a line is kept.
        JSONArray all = new JSONArray(text.replaceAll("(?m)^//.*$", ""));
        List<String> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            // Each stone is tested here apart from the app, so the expected list does not rely on
            // the search code under test.
            if (condition.test(all.getJSONObject(i))) {
                found.add(all.getJSONObject(i).getString("STNO"));
            }
        }
        return found;
    }

    static double number(JSONObject stone, String field) {
        // A missing or non-numeric field makes parseDouble throw, which fails the test instead of
        // silently dropping the stone.
        return Double.parseDouble(stone.optString(field));
    }

    /** A view of the title bar a section or screen put into the action bar. */
    static View titleBar(android.support.v7.app.AppCompatActivity activity, int id) {
        // Looks only inside the custom view the activity set on its support action bar, not in the
        // activity's own layout.
        return activity.getSupportActionBar().getCustomView().findViewById(id);
    }

    /** Opens the drawer's section (its position) and waits until it is shown and loaded. */
    static void section(MainActivity main, int position, Class<? extends android.app.Fragment> type) {
        // position is the row index in the drawer list; the tests use 3 to open the saved-search
        // section.
        shadowOf((ListView) main.findViewById(R.id.drawer_list)).performItemClick(position);
        shownSection(main, type);
        layout(main);
    }

    /** Form menu > save search: the save dialog. */
    static Dialog openSaveDialog(MainActivity main) {
        click(titleBar(main, R.id.menu));
        // The menu is itself a dialog, so the latest dialog right after the tap is the menu.
        Dialog menu = ShadowDialog.getLatestDialog();
        click(menu.findViewById(R.id.lout_save_search));
        // The menu has to be closed before the save dialog opens, which lets the next
        // getLatestDialog return the save dialog and not the menu.
        assertFalse(menu.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Saves the form's criteria under the name and gives the result screen it opens (its message shown). */
    static Diamond_Result saveSearch(MainActivity main, String name) {
        Dialog save = openSaveDialog(main);
        ((EditText) save.findViewById(R.id.edt_search_name)).setText(name);
        click(save.findViewById(R.id.btn_save));
        // Saving also runs the search, so the caller gets the result screen with the saved message
        // on top of it.
        return results(main);
    }

    // ---------------------------------------------------------------- J9

    @Test
    public void searchShowsTheStonesOfExactlyTheChosenCriteria() throws Exception {
        MainActivity main = loginAsTrader();
        layout(main);
        // the shapes show with their pictures (SHAPE_IMAGE_BASE64)
        RecyclerView shapes = main.findViewById(R.id.shape_list);
        // All ten shape chips are bound at this width, and child 0 carries a decoded picture 24
        // pixels wide.
        assertEquals(10, shapes.getChildCount());
        ImageView picture = shapes.getChildAt(0).findViewById(R.id.img);
        assertEquals(24, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        chip(main, R.id.shape_list, "Round");
        chip(main, R.id.shape_list, "Oval");
        for (String colour : new String[]{"D", "E", "F", "G"}) {
            chip(main, R.id.white_color_list, colour);
        }
        chip(main, R.id.clarity_list, "IF");
        chip(main, R.id.clarity_list, "VVS1");
        chip(main, R.id.clarity_list, "VS1");
        chip(main, R.id.lab_list, "GIA");
        chip(main, R.id.fluo_list, "NONE");
        // The VG+ preset selects EX and VG in cut, finish and symmetry at once, which the next
        // three lines check.
        click(main.findViewById(R.id.chk_vg_plus));
        assertEquals(Arrays.asList("EX", "VG"), selectedChips(main, R.id.cut_list));
        assertEquals(Arrays.asList("EX", "VG"), selectedChips(main, R.id.finish_list));
        assertEquals(Arrays.asList("EX", "VG"), selectedChips(main, R.id.symmetry_list));
        type(main, R.id.edt_carat_from, "0.30");
        type(main, R.id.edt_carat_to, "1.10");
        // The culet and girdle chips live in the advanced section, which has to be opened before
        // they can be tapped.
        click(main.findViewById(R.id.lout_advanced_search));
        chip(main, R.id.culet_list, "NON");
        chip(main, R.id.Girdle_list, "MED");
        chip(main, R.id.Girdle_list, "THN");

        Diamond_Result result = search(main);

        List<String> colours = Arrays.asList("D", "E", "F", "G");
        List<String> clarities = Arrays.asList("IF", "VVS1", "VS1");
        List<String> grades = Arrays.asList("EX", "VG");
        // The same criteria are applied to stones.json directly; a field that a stone lacks gives
        // an empty optString and fails every equality.
        List<String> expected = stones(s -> (s.optString("Shape").equals("ROUND") || s.optString("Shape").equals("OVAL"))
                && colours.contains(s.optString("Color")) && clarities.contains(s.optString("Clarity"))
                && s.optString("Cert").equals("GIA") && s.optString("FLURO").equals("NONE")
                && grades.contains(s.optString("CUT")) && grades.contains(s.optString("FINISH")) && grades.contains(s.optString("SYM"))
                && number(s, "Carat") >= 0.30 && number(s, "Carat") <= 1.10
                && s.optString("Culet").equals("NON") && Arrays.asList("MED", "THN").contains(s.optString("Girdle")));
        // Pinning the two stone numbers keeps the test from passing when both the filter and the
        // screen come up empty.
        assertEquals(Arrays.asList("A1001", "A1004"), expected);
        assertEquals(expected, shownStones(result));
        // The sub-title counts the stones shown and the total matches; with two matches both
        // numbers are 2.
        assertEquals("Total 2 out of 2", ((TextView) titleBar(result, R.id.txt_sub_title)).getText().toString());
    }

    @Test
    public void fancyColourIsMatchedExactlyOrByContainsAndWhiteLeavesItOut() throws Exception {
        MainActivity main = loginAsTrader();
        click(main.findViewById(R.id.btn_fancy));
        // Fancy swaps the white colour list for the fancy lists, and YELLOW is picked from the
        // fancy colour chips.
        chip(main, R.id.fancy_color_list, "YELLOW");

        // fancy starts as exact: the stone's fancy colour is yellow
        Diamond_Result result = search(main);
        assertEquals(stones(s -> s.optString("F_COLOR").equals("YELLOW")), shownStones(result));
        // Finishing the result screen returns to the form with its criteria still set, so the next
        // search adds to them.
        result.finish();

        // contains: yellow is one of its colours (ORANGE YELLOW too)
        click(main.findViewById(R.id.btn_contains));
        result = search(main);
        // Contains splits the fancy colour on spaces, so ORANGE YELLOW matches YELLOW, while exact
        // needs the whole value; three stones match.
        assertEquals(stones(s -> Arrays.asList(s.optString("F_COLOR").split(" ")).contains("YELLOW")), shownStones(result));
        assertEquals(3, shownStones(result).size());
        result.finish();

        // with an intensity and an overtone
        chip(main, R.id.fancy_intensity_list, "FANCY DEEP");
        chip(main, R.id.fancy_overtone_list, "BROWNISH");
        result = search(main);
        assertEquals(stones(s -> Arrays.asList(s.optString("F_COLOR").split(" ")).contains("YELLOW")
                && s.optString("F_INTENSITY").equals("FANCY DEEP") && s.optString("F_OVERTONE").equals("BROWNISH")), shownStones(result));
        // Only one stone combines a yellow colour with both FANCY DEEP and BROWNISH.
        assertEquals(Arrays.asList("A1030"), shownStones(result));
        result.finish();

        // back on white, the fancy criteria are not sent
        click(main.findViewById(R.id.btn_white));
        result = search(main);
        // 10 out of 30 is a first page of ten from all thirty stones, so no fancy criterion
        // reached the service.
        assertEquals("Total 10 out of 30", ((TextView) titleBar(result, R.id.txt_sub_title)).getText().toString());
    }

    @Test
    public void rangesKeepTwoDecimalsAndNarrowTheSearch() throws Exception {
        MainActivity main = loginAsTrader();
        click(main.findViewById(R.id.lout_advanced_search));
        EditText discountFrom = main.findViewById(R.id.edt_discount_from);
        EditText tableTo = main.findViewById(R.id.edt_table_to);
        // discount may be negative; the other ranges take plain decimals; two decimals at most
        discountFrom.setText("-30.456");
        // Digits past the second decimal are dropped, not rounded: -30.456 becomes -30.45.
        assertEquals("-30.45", discountFrom.getText().toString());
        tableTo.setText("-58.0x0");
        // Fields other than discount drop the minus sign and any letter, so -58.0x0 keeps 58.0
        // plus the trailing 0, giving 58.00.
        assertEquals("58.00", tableTo.getText().toString());
        type(main, R.id.edt_discount_to, "-20");
        type(main, R.id.edt_depth_from, "62");

        Diamond_Result result = search(main);
        // Discount from -30.45 to -20, table up to 58 and depth from 62 leave only A1005.
        assertEquals(stones(s -> number(s, "DISC") >= -30.45 && number(s, "DISC") <= -20
                && number(s, "Table_per") <= 58 && number(s, "Depth_per") >= 62), shownStones(result));
        assertEquals(Arrays.asList("A1005"), shownStones(result));
    }

    @Test
    public void stockAndCertificateNumbersFindTheirStonesAndResetClearsTheForm() throws Exception {
        MainActivity main = loginAsTrader();
        click(main.findViewById(R.id.lout_advanced_search));
        // Stock numbers may be separated by a comma, a space or both.
        type(main, R.id.edt_stock_no, "A1005, A1010 A1022");
        Diamond_Result result = search(main);
        assertEquals(Arrays.asList("A1005", "A1010", "A1022"), shownStones(result));
        result.finish();

        // Clearing the stock field first keeps the certificate search from being narrowed by the
        // previous stock numbers.
        type(main, R.id.edt_stock_no, "");
        type(main, R.id.edt_certi_no, "455120364");
        result = search(main);
        assertEquals(Arrays.asList("A1010"), shownStones(result));
        result.finish();

        // reset: chips, presets, fancy and every field are cleared, and the search finds every stone
        chip(main, R.id.culet_list, "MED");
        click(main.findViewById(R.id.lout_back_search));
        chip(main, R.id.shape_list, "Pear");
        click(main.findViewById(R.id.chk_three_x));
        type(main, R.id.edt_carat_from, "1");
        click(main.findViewById(R.id.btn_fancy));
        // Each kind of state set above (a chip, a preset, a range and fancy mode) is checked to be
        // undone; the white colour block shows again because fancy was turned off.
        click(main.findViewById(R.id.lout_btn_reset));
        assertEquals(new ArrayList<String>(), selectedChips(main, R.id.shape_list));
        assertEquals(new ArrayList<String>(), selectedChips(main, R.id.cut_list));
        assertEquals(new ArrayList<String>(), selectedChips(main, R.id.culet_list));
        assertFalse(((CheckBox) main.findViewById(R.id.chk_three_x)).isChecked());
        assertEquals("", ((EditText) main.findViewById(R.id.edt_certi_no)).getText().toString());
        assertEquals("", ((EditText) main.findViewById(R.id.edt_carat_from)).getText().toString());
        assertTrue(main.findViewById(R.id.lout_white_colour).isShown());
        result = search(main);
        // An empty form finds all thirty stones, shown ten per page.
        assertEquals("Total 10 out of 30", ((TextView) titleBar(result, R.id.txt_sub_title)).getText().toString());
    }

    @Test
    public void presetsSelectTheirGradesAndATappedGradeClearsThem() throws Exception {
        MainActivity main = loginAsTrader();
        CheckBox threeX = main.findViewById(R.id.chk_three_x);
        CheckBox vgMinus = main.findViewById(R.id.chk_vg_minus);
        // The 3X preset selects only EX in each grade list; symmetry is checked as a sample.
        click(threeX);
        assertEquals(Arrays.asList("EX"), selectedChips(main, R.id.symmetry_list));
        // the presets replace each other
        click(vgMinus);
        assertFalse(threeX.isChecked());
        assertEquals(Arrays.asList("GD", "FR"), selectedChips(main, R.id.cut_list));
        assertEquals(Arrays.asList("GD", "FR"), selectedChips(main, R.id.finish_list));
        assertEquals(Arrays.asList("GD", "FR"), selectedChips(main, R.id.symmetry_list));

        // Tapping a single grade unchecks the preset but keeps its grades and adds the tapped one.
        chip(main, R.id.cut_list, "PR");
        assertFalse(vgMinus.isChecked());
        assertEquals(Arrays.asList("GD", "FR", "PR"), selectedChips(main, R.id.cut_list));
    }

    // ---------------------------------------------------------------- J10

    @Test
    public void saveSearchKeepsTheCriteriaUnderItsName() throws Exception {
        MainActivity main = loginAsTrader();
        chip(main, R.id.shape_list, "Round");
        click(main.findViewById(R.id.chk_three_x));

        Dialog save = openSaveDialog(main);
        assertEquals("Save", ((TextView) save.findViewById(R.id.btn_save)).getText().toString());
        // Saving with an empty name shows the enter-search-name message and leaves the save dialog
        // open for a name.
        click(save.findViewById(R.id.btn_save));
        assertTrue(dialogText(waitForDialog()).contains(main.getString(R.string.enter_search_name)));
        assertTrue(save.isShowing());

        ((EditText) save.findViewById(R.id.edt_search_name)).setText("Round 3X");
        click(save.findViewById(R.id.btn_save));
        Diamond_Result result = results(main);
        // The saved message shows over the result screen that the save opens.
        assertTrue(alertText().contains("Your search \"Round 3X\" has been saved."));
        // then the criteria's stones show
        assertEquals(stones(s -> s.optString("Shape").equals("ROUND") && s.optString("CUT").equals("EX")
                && s.optString("FINISH").equals("EX") && s.optString("SYM").equals("EX")), shownStones(result));
    }

    @Test
    public void aLoadedSavedSearchSavesAsAnUpdate() throws Exception {
        MainActivity main = loginAsTrader();
        chip(main, R.id.shape_list, "Round");
        // finish() returns to the form, so the saved-search section can be opened from the drawer.
        saveSearch(main, "Rounds").finish();
        section(main, 3, Diamond_Saved_search.class);
        // Loading the saved search through its row's search button is what makes the save dialog
        // offer Update with the name already filled in.
        click(row(main, R.id.result_saved_list, "Rounds").findViewById(R.id.btn_search));
        layout(main);

        chip(main, R.id.lab_list, "GIA");
        Dialog save = openSaveDialog(main);
        assertEquals("Update", ((TextView) save.findViewById(R.id.btn_save)).getText().toString());
        assertEquals("Rounds", ((EditText) save.findViewById(R.id.edt_search_name)).getText().toString());
        // Saving as an update replaces the saved search instead of adding a second one.
        click(save.findViewById(R.id.btn_save));
        Diamond_Result result = results(main);
        assertTrue(alertText().contains("Your search \"Rounds\" has been updated."));
        result.finish();

        section(main, 3, Diamond_Saved_search.class);
        RecyclerView list = main.findViewById(R.id.result_saved_list);
        // A single row shows that the update did not add an entry.
        assertEquals(1, list.getChildCount());
        // The stored criteria are name=value pairs joined by '!', and they now hold CERT=GIA next
        // to the round shape.
        assertEquals("IS_FANCY_COLOR=n!Shape=ROUND!CERT=GIA",
                ((TextView) row(main, R.id.result_saved_list, "Rounds").findViewById(R.id.txt_search_criteria)).getText().toString());
    }
}
