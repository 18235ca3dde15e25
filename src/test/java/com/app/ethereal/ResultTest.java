/*
 * Runs the result screen, Diamond_Result, on a large screen configuration. It covers paging in
 * list and grid modes, retrying a grid page that failed, row ticks with select-all and the footer
 * totals, the title-bar menu, and adding ticked stones to the cart or the watch list. Searches
 * start from the form of a logged-in MainActivity through SearchTest.search; roundThreeX narrows
 * the result to four known stones so that ticks and totals can be compared exactly. Every action
 * that reaches the server is followed by waitForService and layout before any view is read.
 * Several tests switch between result_list and list_result_grid to check that both show the same
 * rows and ticks.
 */
package com.app.ethereal;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import fragment.Diamond_MyCart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.app.ethereal.SearchTest.alertText;
import static com.app.ethereal.SearchTest.chip;
import static com.app.ethereal.SearchTest.layout;
import static com.app.ethereal.SearchTest.row;
import static com.app.ethereal.SearchTest.search;
import static com.app.ethereal.SearchTest.section;
import static com.app.ethereal.SearchTest.shownStones;
import static com.app.ethereal.SearchTest.titleBar;
import static com.app.ethereal.SearchTest.waitForService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 results, J12 add to cart / watch list. */
@Config(qualifiers = "w1080dp-h1600dp")
public class ResultTest extends AppTest {

    /** The search form's results for round stones of 3X (A1001, A1004, A1023, A1024). */
    private static Diamond_Result roundThreeX(MainActivity main) {
        // The assertion below checks the filter and also fixes the row order that later
        // index-based reads rely on.
        chip(main, R.id.shape_list, "Round");
        click(main.findViewById(R.id.chk_three_x));
        Diamond_Result result = search(main);
        assertEquals(Arrays.asList("A1001", "A1004", "A1023", "A1024"), shownStones(result));
        return result;
    }

    private static String subTitle(Diamond_Result result) {
        // The subtitle sits in the title bar, which titleBar resolves, not in the result layout
        // itself.
        return ((TextView) titleBar(result, R.id.txt_sub_title)).getText().toString();
    }

    /** Footer: pieces, carats, discount, price per carat, amount. */
    private static List<String> totals(Diamond_Result result) {
        List<String> totals = new ArrayList<>();
        // The ids are read in footer order, so expected lists can be written by position: pieces,
        // carats, discount, price, amount.
        for (int id : new int[]{R.id.txt_tot_pcs, R.id.txt_tot_cts, R.id.txt_tot_disc, R.id.txt_tot_price, R.id.txt_tot_amt}) {
            totals.add(((TextView) result.findViewById(id)).getText().toString());
        }
        return totals;
    }

    /** The ticks of the rows shown, in list or grid mode. */
    private static List<Boolean> ticks(Diamond_Result result, int list) {
        // Layout comes first so that the children show the current ticks; only bound children are
        // read, which covers all four rows of the small results used here.
        layout(result);
        android.view.ViewGroup view = result.findViewById(list);
        List<Boolean> ticks = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            ticks.add(((CheckBox) view.getChildAt(i).findViewById(R.id.chk_select)).isChecked());
        }
        return ticks;
    }

    /** Title bar menu > the item. */
    private static void menu(Diamond_Result result, int item) {
        click(titleBar(result, R.id.menu));
        Dialog menu = ShadowDialog.getLatestDialog();
        // Clicking an item must also close the menu dialog.
        click(menu.findViewById(item));
        assertFalse(menu.isShowing());
    }

    // ---------------------------------------------------------------- J11

    @Test
    public void theNextPageComesOnScrollingToTheEndInListAndGrid() {
        MainActivity main = loginAsTrader();
        Diamond_Result result = search(main);
        RecyclerView list = result.findViewById(R.id.result_list);
        layout(result);
        // The first page holds 10 of 30 rows. With fewer than 10 children on screen, the scroll
        // below is needed to reach the end.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Total 10 out of 30", subTitle(result));
        assertTrue(list.getChildCount() < 10);

        // A scroll far past the content reaches the last row, and that asks for page two.
        list.scrollBy(0, 100000);
        waitForService();
        layout(result);
        assertEquals("Total 20 out of 30", subTitle(result));
        assertEquals(20, list.getAdapter().getItemCount());

        // the grid shows the same rows and pages on the same way
        click(result.findViewById(R.id.lout_btn_grid));
        layout(result);
        assertTrue(result.findViewById(R.id.grid_view_lout).isShown());
        assertFalse(list.isShown());
        ListView grid = result.findViewById(R.id.list_result_grid);
        assertEquals("A1001", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_stone_no)).getText().toString());
        // Selecting row 19, the last one loaded, brings the end of the grid into view and asks for
        // page three.
        grid.setSelection(19);
        layout(result);
        waitForService();
        layout(result);
        assertEquals("Total 30 out of 30", subTitle(result));
        assertEquals(30, grid.getAdapter().getCount());

        // all are loaded: the end asks for no more
        grid.setSelection(29);
        layout(result);
        click(result.findViewById(R.id.lout_btn_list));
        layout(result);
        assertTrue(list.isShown());
        list.scrollBy(0, 100000);
        layout(result);
        waitForService();
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals("Total 30 out of 30", subTitle(result));
    }

    @Test
    public void aGridPageThatFailedIsAskedAgainAndAResetKeepsTheGrid() throws Exception {
        Diamond_Result result = search(loginAsTrader());
        // The server is stopped before switching to the grid, so the grid's first request for the
        // next page fails with the time-out alert.
        server.stop();
        click(result.findViewById(R.id.lout_btn_grid));
        ListView grid = result.findViewById(R.id.list_result_grid);
        grid.setSelection(9);
        layout(result);
        waitForService();
        assertTrue(alertText().contains(result.getString(R.string.Time_Out_Message)));
        ShadowDialog.getLatestDialog().dismiss();

        startService();
        // Scrolling back to the top and down again reaches the end once more, which must ask again
        // for the page that failed.
        grid.setSelection(0);
        layout(result);
        grid.setSelection(9);
        layout(result);
        waitForService();
        layout(result);
        // the pages come in order, none skipped
        assertTrue(grid.getAdapter().getCount() >= 20);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Row i must be A(1001 + i): row 0 is A1001 and row 19 is A1020, so a skipped or
            // repeated page breaks the run.
            assertEquals(String.format("A%d", 1001 + i), ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.txt_stone_no)).getText().toString());
        }

        // The reset searches again, and the grid must stay the shown mode with the subtitle
        // visible.
        menu(result, R.id.lout_reset);
        waitForService();
        layout(result);
        assertTrue(titleBar(result, R.id.txt_sub_title).isShown());
        assertTrue(result.findViewById(R.id.grid_view_lout).isShown());
        assertFalse(result.findViewById(R.id.result_list).isShown());
    }

    @Test
    public void tappedAndSelectAllRowsAreTickedAndTotalled() {
        MainActivity main = loginAsTrader();
        Diamond_Result result = roundThreeX(main);

        click(row(result, R.id.result_list, "A1001"));
        click(row(result, R.id.result_list, "A1004"));
        // 0.30 ct at 4224 (RAP 4800) and 1.01 ct at 7226.50 (RAP 9700)
        assertEquals(Arrays.asList("2", "1.31", "-23.77", "6,538.90", "8,565.97"), totals(result));
        assertEquals(Arrays.asList(true, true, false, false), ticks(result, R.id.result_list));
        click(row(result, R.id.result_list, "A1001"));
        // With A1001 tapped off, only A1004 is left: 7226.50 / 9700 − 1 gives −25.50%, and 1.01 ×
        // 7226.50 gives 7,298.77.
        assertEquals(Arrays.asList("1", "1.01", "-25.50", "7,226.50", "7,298.77"), totals(result));

        // select-all ticks every row of the list (and of the grid)
        CheckBox selectAll = result.findViewById(R.id.select_all);
        // Select-all ticks all four rows, and the pieces total follows at 4.
        click(selectAll);
        assertEquals(Arrays.asList(true, true, true, true), ticks(result, R.id.result_list));
        assertEquals("4", totals(result).get(0));
        // The grid must show the same ticks as the list, so switching modes keeps the selection.
        click(result.findViewById(R.id.lout_btn_grid));
        assertEquals(Arrays.asList(true, true, true, true), ticks(result, R.id.list_result_grid));
        click(result.findViewById(R.id.lout_btn_list));
        // a row tapped off unticks select-all
        click(row(result, R.id.result_list, "A1023"));
        assertFalse(selectAll.isChecked());
        assertEquals("3", totals(result).get(0));

        // title bar menu: clear selection
        menu(result, R.id.lout_clear_selection);
        assertEquals(Arrays.asList(false, false, false, false), ticks(result, R.id.result_list));
        // With nothing ticked, every footer field shows zero in its own format.
        assertEquals(Arrays.asList("0", "0.00", "0.00", "0.00", "0.00"), totals(result));
        // every row tapped on again ticks select-all
        for (String stone : Arrays.asList("A1001", "A1004", "A1023", "A1024")) {
            click(row(result, R.id.result_list, stone));
        }
        // Ticking all four rows one at a time must also tick select-all.
        assertTrue(selectAll.isChecked());

        // in the grid, one tap on a ticked row unticks it
        click(result.findViewById(R.id.lout_btn_grid));
        layout(result);
        ListView grid = result.findViewById(R.id.list_result_grid);
        // Grid child 2 is A1023, in the order that roundThreeX fixed.
        assertEquals("A1023", ((TextView) grid.getChildAt(2).findViewById(R.id.txt_stone_no)).getText().toString());
        // A single tap on the row layout, not on the checkbox, must untick a row that is ticked.
        click(grid.getChildAt(2).findViewById(R.id.lout_row));
        assertEquals(Arrays.asList(true, true, false, true), ticks(result, R.id.list_result_grid));
        assertFalse(selectAll.isChecked());
        assertEquals("3", totals(result).get(0));
    }

    @Test
    public void menuResetSearchesEveryStoneAndTheLegendShows() {
        MainActivity main = loginAsTrader();
        Diamond_Result result = roundThreeX(main);
        // One row is ticked before the reset, so the reset's clearing of the selection shows in
        // the pieces total.
        click(row(result, R.id.result_list, "A1001"));

        menu(result, R.id.lout_status_info);
        Dialog legend = ShadowDialog.getLatestDialog();
        assertTrue(legend.isShowing());
        assertTrue(dialogText(legend).contains(result.getString(R.string.lbl_status_hold)));
        click(legend.findViewById(R.id.op_cancel));
        assertFalse(legend.isShowing());

        // The reset searches every stone: the total returns to 10 of 30 and the first rows become
        // A1001, A1002 instead of the round 3X rows.
        menu(result, R.id.lout_reset);
        waitForService();
        assertEquals("Total 10 out of 30", subTitle(result));
        assertEquals("0", totals(result).get(0));
        assertEquals(Arrays.asList("A1001", "A1002"), shownStones(result).subList(0, 2));
    }

    // ---------------------------------------------------------------- J12

    @Test
    public void selectedStonesGoToTheCartAndTheWatchList() {
        MainActivity main = loginAsTrader();
        Diamond_Result result = roundThreeX(main);
        click(row(result, R.id.result_list, "A1004"));
        click(row(result, R.id.result_list, "A1023"));

        click(result.findViewById(R.id.lout_add_to_cart));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(result.getString(R.string.selcted_stone_add_cart), ((TextView) confirm.findViewById(R.id.dialog_txt)).getText().toString());
        // After yes, the go-to dialog appears and the selection is cleared, so the pieces total is
        // 0.
        click(confirm.findViewById(R.id.yes_btn));
        waitForService();
        Dialog goTo = ShadowDialog.getLatestDialog();
        assertTrue(goTo.isShowing());
        assertEquals(result.getString(R.string.Go_To_Cart), ((TextView) goTo.findViewById(R.id.btn_goto_cart)).getText().toString());
        assertEquals("0", totals(result).get(0));
        click(goTo.findViewById(R.id.btn_goto_cart));
        // Peeking leaves the intent in place so that startNext can still start it; fragment_pos
        // "1" names the cart section.
        Intent intent = shadowOf(result).peekNextStartedActivity();
        assertEquals("1", intent.getStringExtra("fragment_pos"));
        MainActivity cart = startNext(result, MainActivity.class);
        waitForService();
        assertEquals(Arrays.asList("A1004", "A1023"), shownStones(cart, R.id.result_cart_list));
        result.finish();

        // the cart shares the result rows: the watch list from a new search
        result = search(main);
        click(row(result, R.id.result_list, "A1024"));
        click(result.findViewById(R.id.lout_add_to_watch));
        confirm = ShadowDialog.getLatestDialog();
        assertEquals(result.getString(R.string.selcted_stone_add_watch), ((TextView) confirm.findViewById(R.id.dialog_txt)).getText().toString());
        click(confirm.findViewById(R.id.yes_btn));
        waitForService();
        goTo = ShadowDialog.getLatestDialog();
        // The watch-list go-to dialog reuses btn_goto_cart, with the Go_To_Watch_List text.
        assertEquals(result.getString(R.string.Go_To_Watch_List), ((TextView) goTo.findViewById(R.id.btn_goto_cart)).getText().toString());
        click(goTo.findViewById(R.id.btn_goto_cart));
        MainActivity watch = startNext(result, MainActivity.class);
        waitForService();
        assertEquals(Arrays.asList("A1024"), shownStones(watch, R.id.result_watch_list));
    }

    @Test
    public void nothingSelectedOrNoGivesNoRequest() {
        MainActivity main = loginAsTrader();
        Diamond_Result result = roundThreeX(main);
        click(result.findViewById(R.id.lout_add_to_cart));
        // With nothing ticked, add to cart and add to watch each show an alert instead of a
        // confirmation.
        assertTrue(alertText().contains(result.getString(R.string.selcted_stone_null_message_cart)));
        click(result.findViewById(R.id.lout_add_to_watch));
        assertTrue(alertText().contains(result.getString(R.string.selcted_stone_null_message_watch)));

        // "no" in the confirmation adds nothing
        click(row(result, R.id.result_list, "A1001"));
        click(result.findViewById(R.id.lout_add_to_cart));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.no_btn));
        assertFalse(confirm.isShowing());
        // After no, the tick stays, so the pieces total is still 1.
        assertEquals("1", totals(result).get(0));
        // Drawer position 1 opens the cart, which must still be empty.
        section(main, 1, Diamond_MyCart.class);
        assertEquals(new ArrayList<String>(), shownStones(main, R.id.result_cart_list));
    }
}
