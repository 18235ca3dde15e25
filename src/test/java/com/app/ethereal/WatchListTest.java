/*
 * Tests the watch list screen: stones are added from a result screen, then selected, moved to the
 * cart, removed or exported. watchListWith prepares each test and waits on the shared
 * Global_Class.Arr_Result_List, which the screen fills, before any rows are read. The layout and
 * row helpers come from CartTest, and each dialog is waited for or dismissed before the next tap
 * looks at the latest one.
 */
package com.app.ethereal;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import Variable.Global_Class;

import static com.app.ethereal.CartTest.footer;
import static com.app.ethereal.CartTest.layout;
import static com.app.ethereal.CartTest.message;
import static com.app.ethereal.CartTest.stones;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20 watch list. */
public class WatchListTest extends AppTest {

    static MainActivity watchListWith(String stoneNumbers) {
        MainActivity watch = addFromResults(stoneNumbers, R.id.lout_add_to_watch);
        // The number of comma-separated stone numbers is the size the list has to reach, three for
        // "A1004,A1006,A1013"; reading rows earlier could see a partial list.
        waitFor(() -> Global_Class.Arr_Result_List.size() == stoneNumbers.split(",").length);
        layout(watch);
        return watch;
    }

    @Test
    public void movesTheSelectedStonesToTheCart() {
        MainActivity watch = watchListWith("A1004,A1006,A1013");
        RecyclerView list = watch.findViewById(R.id.result_watch_list);
        assertEquals("A1004,A1006,A1013", stones(list));

        click(watch.findViewById(R.id.lout_btn_grid));
        layout(watch);
        // Grid mode shows the same stones in a ListView in place of the RecyclerView.
        ListView grid = watch.findViewById(R.id.List_watch_result_grid);
        assertTrue(grid.isShown());
        assertEquals("A1004,A1006,A1013", stones(grid));
        click(watch.findViewById(R.id.lout_btn_list));
        layout(watch);
        assertTrue(list.isShown());

        // After select-all and clear selection, ticking every row one by one ticks select-all again.
        CheckBox all = watch.findViewById(R.id.select_all);
        click(all);
        click(watch.findViewById(R.id.menu));
        // Clear selection sits in the menu dialog, so it is taken from the latest dialog right
        // after the menu tap.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lout_clear_selection));
        layout(watch);
        for (int i = 0; i < 3; i++) {
            // Rows are tapped by index; the earlier layout call bound all three of them.
            click(list.getChildAt(i).findViewById(R.id.lout_row));
        }
        assertTrue(all.isChecked());
        // Only the last stone stays selected.
        click(list.getChildAt(0).findViewById(R.id.lout_row));
        click(list.getChildAt(1).findViewById(R.id.lout_row));
        // The footer starts with the selected count, here 1 for A1013.
        assertEquals("1 1.05 -27.00 6,424.00 6,745.20", footer(watch));
        click(watch.findViewById(R.id.lout_add_to_cart));
        Dialog confirm = waitForDialog();
        assertTrue(dialogText(confirm).contains(watch.getString(R.string.selcted_stone_add_cart)));
        click(confirm.findViewById(R.id.yes_btn));
        // The go-to-cart dialog is recognised by its button, because the confirm dialog stays the
        // latest one until the answer comes.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_goto_cart) != null);
        Dialog goTo = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(goTo).contains("1 stone added to your cart."));
        // A count of 0 shows that the moved stone is no longer selected.
        assertEquals("0", footer(watch).split(" ")[0]);
        click(goTo.findViewById(R.id.btn_goto_cart));

        MainActivity cart = startNext(watch, MainActivity.class);
        // The cart screen refills the same shared list, so its one stone is waited for before the
        // rows are read.
        waitFor(() -> Global_Class.Arr_Result_List.size() == 1);
        layout(cart);
        assertEquals("A1013", stones(cart.findViewById(R.id.result_cart_list)));
    }

    @Test
    public void removeNothingSelectedAndExportMenu() {
        MainActivity watch = watchListWith("A1004,A1006");
        RecyclerView list = watch.findViewById(R.id.result_watch_list);

        // With nothing selected, add to cart and remove show a message instead of a confirm
        // dialog; each message is dismissed so that the next one is the latest.
        click(watch.findViewById(R.id.lout_add_to_cart));
        assertTrue(message().contains(watch.getString(R.string.selcted_stone_null_message_cart)));
        ShadowDialog.getLatestDialog().dismiss();
        click(watch.findViewById(R.id.lout_btn_remove_watchlist));
        assertTrue(message().contains(watch.getString(R.string.selcted_stone_remove_null_message_watch)));
        ShadowDialog.getLatestDialog().dismiss();

        click(list.getChildAt(0).findViewById(R.id.lout_row));
        click(watch.findViewById(R.id.lout_btn_remove_watchlist));
        Dialog confirm = waitForDialog();
        assertTrue(dialogText(confirm).contains(watch.getString(R.string.selcted_stone_remove_watch)));
        click(confirm.findViewById(R.id.yes_btn));
        waitFor(() -> dialogText(ShadowDialog.getLatestDialog()).contains("1 stone removed from your watch list."));
        ShadowDialog.getLatestDialog().dismiss();
        // After the removal message the list reloads, and one stone has to remain before the row
        // is read.
        waitFor(() -> Global_Class.Arr_Result_List.size() == 1);
        layout(watch);
        assertEquals("A1006", stones(list));

        // The PDF export offers all the watch list's stones.
        click(watch.findViewById(R.id.menu));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lout_download_pdf));
        Dialog export = waitForDialog();
        Button all = export.findViewById(R.id.allstone);
        assertEquals(watch.getString(R.string.All_Watch_List_Stones), all.getText().toString());
        click(all);
        // The all-stones choice starts View_Pdf, whose Url extra names a .pdf file.
        waitFor(() -> shadowOf(watch).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(watch).getNextStartedActivity();
        assertEquals(View_Pdf.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("Url").endsWith(".pdf"));
    }
}
