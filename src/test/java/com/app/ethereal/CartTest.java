/*
 * Checks the cart section of MainActivity: listing, list and grid views, selection totals,
 * removing stones, placing an order, and opening the cart offline. Most tests fill the cart
 * through cartWith, which adds stones from search results and waits until the reloaded cart holds
 * as many as were added. layout then binds the rows so that stones and footer can read them. The
 * footer gives the selection's pieces, carats, discount, price and amount, and the tests check it
 * after every step. layout, stones and message are shared with CalculatorTest.
 */
package com.app.ethereal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import Variable.Global_Class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19 cart. */
public class CartTest extends AppTest {

    /** Lays the activity out at a phone's size, so the lists bind their rows. */
    static void layout(Activity activity) {
        // The first idle runs pending work before measuring; the second runs what the lists post
        // once they have a size.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stone-number column of the list's bound rows. */
    static String stones(View list) {
        StringBuilder stones = new StringBuilder();
        ViewGroup group = (ViewGroup) list;
        // Only rows the list has bound as children are read, so the list must be laid out first;
        // the numbers are joined with commas and no leading one.
        for (int i = 0; i < group.getChildCount(); i++) {
            stones.append(stones.length() == 0 ? "" : ",")
                    .append(((TextView) group.getChildAt(i).findViewById(R.id.txt_stone_no)).getText());
        }
        return stones.toString();
    }

    static String footer(Activity activity) {
        // Pieces, carats, discount, price and amount, in that order and joined by spaces; for
        // example "3 1.41 -19.48 3,607.97 5,087.24".
        return String.join(" ", ((TextView) activity.findViewById(R.id.txt_tot_pcs)).getText(),
                ((TextView) activity.findViewById(R.id.txt_tot_cts)).getText(),
                ((TextView) activity.findViewById(R.id.txt_tot_disc)).getText(),
                ((TextView) activity.findViewById(R.id.txt_tot_price)).getText(),
                ((TextView) activity.findViewById(R.id.txt_tot_amt)).getText());
    }

    static MainActivity cartWith(String stoneNumbers) {
        MainActivity cart = addFromResults(stoneNumbers, R.id.lout_add_to_cart);
        // Go-to opens the cart, which loads its list again, so the count is waited for a second
        // time.
        waitFor(() -> Global_Class.Arr_Result_List.size() == stoneNumbers.split(",").length);
        layout(cart);
        return cart;
    }

    /** The message of the newest dialog, once one other than a progress dialog shows. */
    static String message() {
        return dialogText(waitForDialog());
    }

    @Test
    public void placesAnOrderOfTheSelectedStonesLessThoseOnHold() {
        MainActivity cart = cartWith("A1001,A1003,A1009");
        assertEquals("A1001,A1003,A1009", stones(cart.findViewById(R.id.result_cart_list)));

        click(cart.findViewById(R.id.select_all));
        // All three stones are selected: 0.70 ct for the other two plus 0.71 for A1003 gives 1.41
        // carats.
        assertEquals("3 1.41 -19.48 3,607.97 5,087.24", footer(cart));

        click(cart.findViewById(R.id.lout_add_to_cart));
        Dialog hold = waitForDialog();
        // A stone on hold is warned about first; yes leads on to the order confirmation.
        assertTrue(dialogText(hold).contains(cart.getString(R.string.selected_stone_place_order_hold)));
        click(hold.findViewById(R.id.yes_btn));
        Dialog confirm = waitForDialog();
        assertTrue(dialogText(confirm).contains(cart.getString(R.string.selected_stone_place_order)));
        click(confirm.findViewById(R.id.yes_btn));
        // A1003 is on hold: it is left out of the order and of the totals.
        assertEquals("2 0.70 -14.76 2,678.86 1,875.20", footer(cart));

        // From the footers, 1.41 − 0.71 = 0.70 ct and 5,087.24 − 3,212.04 = 1,875.20, the figures
        // the order message and the purchase row show; submitting without a remark is refused
        // first.
        Dialog order = waitForDialog();
        click(order.findViewById(R.id.btn_submit));
        assertTrue(message().contains(cart.getString(R.string.Enter_remark)));
        // Only the warning is dismissed; the order form beneath it stays open and is submitted
        // again with a remark.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) order.findViewById(R.id.edt_remark)).setText("Ship to Antwerp");
        click(order.findViewById(R.id.btn_submit));
        // The placed-order message comes back from the service, so the test waits for it.
        waitFor(() -> dialogText(ShadowDialog.getLatestDialog()).contains("has been placed"));
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("Your order No. 4013 of 2 stones (0.70 cts"));
        ShadowDialog.getLatestDialog().dismiss();

        // The cart reloads: the ordered stones have left it.
        waitFor(() -> Global_Class.Arr_Result_List.size() == 1);
        layout(cart);
        assertEquals("A1003", stones(cart.findViewById(R.id.result_cart_list)));
        assertEquals("Total 1", ((TextView) SearchTest.titleBar(cart, R.id.txt_sub_title)).getText().toString());
        // The selection was cleared along with the order, so the footer is back to zeros.
        assertEquals("0 0.00 0.00 0.00 0.00", footer(cart));

        // The order is the newest purchase.
        cart.Show_Fragment("5");
        // Section "5" loads ten purchases; row 0 must carry order 4013 with amount 1875.20 and
        // 0.70 carats.
        waitFor(() -> Global_Class.Arr_Mypurchase_Result_List.size() == 10);
        layout(cart);
        RecyclerView purchases = cart.findViewById(R.id.purchase_result_list);
        String first = String.join(" ", texts(purchases.getChildAt(0)));
        assertTrue(first, first.contains("4013") && first.contains("1875.20") && first.contains("0.70"));
    }

    @Test
    public void aCartOpenedOfflineHoldsNoneOfTheResults() {
        MainActivity main = loginAsTrader();
        click(main.findViewById(R.id.lout_btn_search));
        waitForNext(main, Diamond_Result.class);
        waitFor(() -> Global_Class.Arr_Result_List.size() == 10);

        // Clearing the active network makes the connectivity check for the next section report no
        // connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.Show_Fragment("1");
        assertTrue(message().contains(main.getString(R.string.network_off_message)));
        ShadowDialog.getLatestDialog().dismiss();
        // After the warning, select-all and the grid button find an empty shared list, so the
        // footer stays at zero.
        click(main.findViewById(R.id.select_all));
        click(main.findViewById(R.id.lout_btn_grid));
        layout(main);
        assertEquals(0, Global_Class.Arr_Result_List.size());
        assertEquals("0 0.00 0.00 0.00 0.00", footer(main));
    }

    @Test
    public void listGridSelectionRemoveAndHoldOnlyOrders() {
        MainActivity cart = cartWith("A1001,A1003,A1009");

        click(cart.findViewById(R.id.lout_btn_grid));
        layout(cart);
        assertTrue(cart.findViewById(R.id.grid_view_lout).isShown());
        ListView grid = cart.findViewById(R.id.List_grid_result_cart);
        // The grid shows the same three stones through a ListView adapter.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("A1001,A1003,A1009", stones(grid));
        click(cart.findViewById(R.id.lout_btn_list));
        layout(cart);
        RecyclerView list = cart.findViewById(R.id.result_cart_list);
        assertTrue(list.isShown());

        // A tapped row is selected, with its totals.
        click(list.getChildAt(1).findViewById(R.id.lout_row));
        // Row 1 is A1003: 0.71 ct at -22.00, price 4,524.00 and amount 3,212.04.
        assertEquals("1 0.71 -22.00 4,524.00 3,212.04", footer(cart));

        // Only a stone on hold: after the warning no order is asked for and the selection is cleared.
        click(cart.findViewById(R.id.lout_add_to_cart));
        click(waitForDialog().findViewById(R.id.yes_btn));
        // The idle lets the warning's yes handler finish, after which no dialog is showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0 0.00 0.00 0.00 0.00", footer(cart));

        // Remove the first stone.
        layout(cart);
        // Laid out again before the tap so that row 0 is a bound view for A1001.
        click(list.getChildAt(0).findViewById(R.id.lout_row));
        click(cart.findViewById(R.id.lout_btn_remove_cart));
        Dialog confirm = waitForDialog();
        assertTrue(dialogText(confirm).contains(cart.getString(R.string.selcted_stone_remove_cart)));
        click(confirm.findViewById(R.id.yes_btn));
        waitFor(() -> dialogText(ShadowDialog.getLatestDialog()).contains("1 stone removed from your cart."));
        ShadowDialog.getLatestDialog().dismiss();
        // Removing reloads the cart, so the new size of 2 is waited for.
        waitFor(() -> Global_Class.Arr_Result_List.size() == 2);
        layout(cart);
        assertEquals("A1003,A1009", stones(list));

        // Nothing selected.
        click(cart.findViewById(R.id.lout_btn_remove_cart));
        // Remove with nothing selected only warns, and ordering with nothing selected does the
        // same below.
        assertTrue(message().contains(cart.getString(R.string.selcted_stone_remove_null_message_cart)));
        ShadowDialog.getLatestDialog().dismiss();
        click(cart.findViewById(R.id.lout_add_to_cart));
        assertTrue(message().contains(cart.getString(R.string.selcted_stone_null_message_order)));
    }
}
