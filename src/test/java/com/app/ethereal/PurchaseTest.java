/*
 * Exercises the purchases section: the list with paging, the order-number and date-range filters,
 * reset, retrying a next page that failed, and opening an order's stones. purchases logs in, taps
 * drawer row 5 and waits for the first page of 10 in Global_Class.Arr_Mypurchase_Result_List. The
 * tests then lay out the RecyclerView with CartTest.layout and read the subtitle and the bound
 * rows through orders. Pages and searches arrive asynchronously, so each step waits on the shared
 * list or the subtitle before asserting.
 */
package com.app.ethereal;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import Variable.Global_Class;

import static com.app.ethereal.CartTest.layout;
import static com.app.ethereal.CartTest.message;
import static com.app.ethereal.CartTest.stones;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J23 purchases. */
public class PurchaseTest extends AppTest {

    static MainActivity purchases() {
        MainActivity main = loginAsTrader();
        ListView drawer = main.findViewById(R.id.drawer_list);
        // No row view is passed; the drawer's listener is driven only by position 5.
        drawer.performItemClick(null, 5, 5);
        // Ten is the first page; "Total 10 out of 12" below shows that 12 orders exist in all.
        waitFor(() -> Global_Class.Arr_Mypurchase_Result_List.size() == 10);
        return main;
    }

    /** The order numbers of the list's bound rows. */
    static String orders(RecyclerView list) {
        StringBuilder orders = new StringBuilder();
        // Only the children laid out are read, so the result covers the visible rows, not the
        // whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = ((TextView) list.getChildAt(i).findViewById(R.id.txt_order_no)).getText().toString();
            // The lazy prefix leaves the longest run of trailing digits to the group, so a label
            // ending in 4012 gives "4012". A text without trailing digits is kept whole.
            orders.append(orders.length() == 0 ? "" : ",").append(text.replaceAll(".*?(\\d+)$", "$1"));
        }
        return orders.toString();
    }

    static String subtitle(MainActivity main) {
        return ((TextView) main.findViewById(R.id.txt_sub_title)).getText().toString();
    }

    /** Opens the date field's picker, sets the date (month 1-12) and presses OK; gives the picker's minimum. */
    static String pick(MainActivity main, int field, int year, int month, int day) {
        click(main.findViewById(field));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The minimum is read before the date changes, and it is formatted as dd-MM-yyyy, the form
        // the date fields show.
        String min = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(picker.getDatePicker().getMinDate()));
        // DatePicker months count from zero, so month 5 is passed as 4.
        picker.getDatePicker().updateDate(year, month - 1, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        return min;
    }

    @Test
    public void listsFiltersPagesAndOpensAnOrder() {
        MainActivity main = purchases();
        assertEquals("Total 10 out of 12", subtitle(main));
        RecyclerView list = main.findViewById(R.id.purchase_result_list);
        layout(main);
        // Passing orders(list) as the message shows the real order on failure; the newest orders
        // come first.
        assertTrue(orders(list), orders(list).startsWith("4012,4011"));

        // The next page comes at the end of the list.
        list.scrollToPosition(9);
        // Laying out after the scroll binds the last row, and binding it is what asks for the next
        // page.
        layout(main);
        waitFor(() -> Global_Class.Arr_Mypurchase_Result_List.size() == 12);
        assertEquals("Total 12 out of 12", subtitle(main));

        // By order number, from page 1 again.
        ((TextView) main.findViewById(R.id.edt_order_no)).setText("4005");
        click(main.findViewById(R.id.btn_search));
        // A search restarts at page 1, so the subtitle drops to "Total 1 out of 1".
        waitFor(() -> "Total 1 out of 1".equals(subtitle(main)));
        layout(main);
        assertEquals("4005", orders(list));

        click(main.findViewById(R.id.btn_reset));
        waitFor(() -> "Total 10 out of 12".equals(subtitle(main)));
        assertEquals("", ((TextView) main.findViewById(R.id.edt_order_no)).getText().toString());

        // A date range in the past: the to-date may be earlier than today.
        pick(main, R.id.edt_date_from, 2024, 5, 1);
        // The to-date picker's minimum equals the chosen from-date, 01-05-2024, and a to-date
        // before today is accepted.
        assertEquals("01-05-2024", pick(main, R.id.edt_date_to, 2024, 6, 30));
        assertEquals("01-05-2024 30-06-2024", ((TextView) main.findViewById(R.id.edt_date_from)).getText()
                + " " + ((TextView) main.findViewById(R.id.edt_date_to)).getText());
        click(main.findViewById(R.id.btn_search));
        waitFor(() -> "Total 3 out of 3".equals(subtitle(main)));
        layout(main);
        assertEquals("4004,4003,4002", orders(list));

        // A tap opens the order's stones.
        click(list.getChildAt(1).findViewById(R.id.lout));
        // The tap on row 1 opens order 4003, the second row of the date-range result 4004, 4003,
        // 4002; startNext starts the activity that the tap asked for.
        My_purchase_detail detail = startNext(main, My_purchase_detail.class);
        waitFor(() -> Global_Class.Arr_Result_List.size() == 3);
        layout(detail);
        assertEquals("A1002,A1011,A1019", stones(detail.findViewById(R.id.purchase_detail_list)));
        // The title is the Order_No string followed directly by the order number, with no
        // separator added.
        assertEquals(detail.getString(R.string.Order_No) + "4003", detail.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aNextPageThatFailedIsAskedAgain() throws Exception {
        MainActivity main = purchases();
        // Once the server stops, the first page stays shown but the request for the next page
        // fails.
        server.stop();
        RecyclerView list = main.findViewById(R.id.purchase_result_list);
        layout(main);
        list.scrollToPosition(9);
        layout(main);
        assertTrue(message().contains(main.getString(R.string.Time_Out_Message)));
        ShadowDialog.getLatestDialog().dismiss();

        // After the restart, scrolling to the top and back to row 9 binds the last row again, and
        // the page that failed must be asked for again rather than skipped.
        startService();
        list.scrollToPosition(0);
        layout(main);
        list.scrollToPosition(9);
        layout(main);
        waitFor(() -> Global_Class.Arr_Mypurchase_Result_List.size() == 12);
        assertEquals("Total 12 out of 12", subtitle(main));
    }

    @Test
    public void toDateNeedsAFromDateAndAnUnknownOrderShowsNothing() {
        MainActivity main = purchases();
        // Tapping the to-date before any from-date must show Select_First_Date instead of a
        // picker.
        click(main.findViewById(R.id.edt_date_to));
        assertTrue(message().contains(main.getString(R.string.Select_First_Date)));
        ShadowDialog.getLatestDialog().dismiss();

        ((TextView) main.findViewById(R.id.edt_order_no)).setText("9999");
        click(main.findViewById(R.id.btn_search));
        // Both conditions are waited on, so the empty list is read only after the search has
        // finished and no dialog is left showing.
        waitFor(() -> Global_Class.Arr_Mypurchase_Result_List.isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        // With no orders the subtitle is hidden rather than showing a total of zero.
        assertFalse(main.findViewById(R.id.txt_sub_title).isShown());
    }
}
