/*
 * Drives the calculator screen inside MainActivity and checks its prices, discount wheel,
 * settings, and the check that leads to search results. The calculator is opened both by a guest
 * from the login screen and by a logged-in trader from the drawer. Each test calls waitForWheels
 * before typing, because the wheels and the price table fill in the background; enterCarat then
 * waits until the stone check has answered. typeYour, turnOneItem and frames imitate a user
 * closely enough for listeners that work only under focus and for the wheel's drag handling.
 * Layout, stone listing and dialog messages come from CartTest's helpers, and the guest flags in
 * Global_Class are reset after each test.
 */
package com.app.ethereal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import Comman.PVWheelPicker;
import Variable.Global_Class;

import static com.app.ethereal.CartTest.layout;
import static com.app.ethereal.CartTest.message;
import static com.app.ethereal.CartTest.stones;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24 calculator. */
public class CalculatorTest extends AppTest {

    @After
    public void noGuestLeft() {
        // The guest flags are static fields, so a guest test would otherwise leave them set for
        // whichever test runs next.
        Global_Class.isGuestCalculator = false;
        Global_Class.isGuestLogin = false;
    }

    /** A guest opens the calculator from the login screen. */
    static MainActivity guestCalculator(Login login) {
        // The calculator button starts MainActivity at once, so it is followed without waiting.
        click(login.findViewById(R.id.lout_calculator));
        return startNext(login, MainActivity.class);
    }

    /** Waits until the price table is in SQLite and the wheels are filled (their first entries selected). */
    static void waitForWheels(MainActivity main) {
        // ROUND and FL are what the shape and clarity wheels show first once they are filled; the
        // dialog check also waits for the loading dialog to close.
        waitFor(() -> "ROUND".equals(wheel(main, R.id.np_shape).getSelectedItem())
                && "FL".equals(wheel(main, R.id.np_clarity).getSelectedItem())
                && !ShadowDialog.getLatestDialog().isShowing());
        // Laid out at phone size so the wheels get a width and height, which turnOneItem uses for
        // its touch points.
        layout(main);
    }

    static PVWheelPicker wheel(MainActivity main, int id) {
        return main.findViewById(id);
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The four prices: list price per carat and amount, your price per carat and amount. */
    static String prices(MainActivity main) {
        return String.join(" ", text(main, R.id.edt_rap_pricepercts), text(main, R.id.edt_rap_amount),
                text(main, R.id.edt_your_pricepercts), text(main, R.id.edt_your_amount));
    }

    static void enterCarat(MainActivity main, String carat) {
        type(main, R.id.edt_carat, carat);
        // txt_check shows the Check string until the stone count for this carat arrives; for 0.45
        // it becomes "1" followed by the Stones string.
        waitFor(() -> !text(main, R.id.txt_check).equals(main.getString(R.string.Check)));
    }

    /** The user types into one of the "your" fields (they react only while focused). */
    static void typeYour(MainActivity main, int id, String value) {
        EditText field = main.findViewById(id);
        field.requestFocus();
        // requestFocus is followed by setCurrentFocus so the activity also reports the field as
        // its current focus.
        shadowOf(main).setCurrentFocus(field);
        field.setText(value);
        // Idling lets anything the text listener posted run before the other fields are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the wheel up by one item and lets it settle, as a finger would. */
    static void turnOneItem(MainActivity main, int id) {
        PVWheelPicker wheel = wheel(main, id);
        Context context = main;
        // Height of one wheel item in pixels, 16 sp times 2.2; at a scale of 1.0 that is 35.2,
        // truncated to 35.
        int item = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()) * 2.2f);
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // The first move goes just past the touch slop from the start point, so the wheel treats
        // the following moves as a drag and not a tap.
        float dragging = y - ViewConfiguration.get(context).getScaledTouchSlop() - 1;
        long down = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, dragging, 0));
        // This move goes up by exactly one item height from the point where the drag began.
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x, dragging - item, 0));
        // Holding still until 1000 ms keeps the release velocity near zero, so the wheel settles
        // on the next item instead of flinging past it.
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, x, dragging - item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, x, dragging - item, 0));
        frames(main);
    }

    /** Draws the screen for half a second of frames, so the wheels settle. */
    static void frames(Activity activity) {
        // The off-screen 1080 by 1920 bitmap only gives draw() a target; nothing is read back from
        // it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            // Each of the 30 frames moves the looper clock on by 17 ms, about one frame at 60 per
            // second, before the whole window is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Opens the section from the drawer's list, as its row does. */
    static void section(MainActivity main, int pos) {
        ((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, pos, pos);
        // The item click passes null as the row view and pos as both position and id; idling lets
        // the section it opens reach the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void guestPricesAStoneAndChecksAfterLoggingIn() {
        Login login = start(Login.class, new Intent());
        MainActivity main = guestCalculator(login);
        waitForWheels(main);
        // The cut-group field stays hidden for a guest; the trader test below uses it.
        assertFalse(main.findViewById(R.id.edt_cut_group).isShown());

        enterCarat(main, "0.45");
        assertEquals("1" + main.getString(R.string.Stones), text(main, R.id.txt_check));
        // At 0.45 ct a guest starts from -25.00, so your price is 5,600 × 0.75 = 4,200 per carat
        // and 4,200 × 0.45 = 1,890 in all, beside the list amount of 5,600 × 0.45 = 2,520.
        assertEquals("-25.00", wheel(main, R.id.np_discount).getSelectedItem());
        assertEquals("5,600.00 2,520.00 4,200.00 1,890.00", prices(main));

        // Check takes a guest to the login screen first; once logged in, the app goes straight to
        // the search results for the priced stone.
        click(main.findViewById(R.id.lout_check));
        Login again = startNext(main, Login.class);
        type(again, R.id.edt_name, TRADER);
        type(again, R.id.edt_password, TRADER_PASSWORD);
        click(again.findViewById(R.id.btn_login));
        Diamond_Result results = waitForNext(again, Diamond_Result.class);
        waitFor(() -> Global_Class.Arr_Result_List.size() == 1);
        // layout binds the result rows so that stones can read them.
        layout(results);
        assertEquals("A1023", stones(results.findViewById(R.id.result_list)));
    }

    @Test
    public void traderGetsTheBestDiscountFiltersByCutGroupAndChecks() {
        MainActivity main = loginAsTrader();
        // Drawer row 6 opens the calculator for the logged-in trader.
        section(main, 6);
        waitForWheels(main);

        enterCarat(main, "0.45");
        assertEquals("1" + main.getString(R.string.Stones), text(main, R.id.txt_check));
        // The discount moves to the best one on offer, A1023's.
        assertEquals("-5.00", wheel(main, R.id.np_discount).getSelectedItem());
        // 5,600 × 0.95 = 5,320 per carat, and 5,320 × 0.45 = 2,394 in all.
        assertEquals("5,600.00 2,520.00 5,320.00 2,394.00", prices(main));

        click(main.findViewById(R.id.lout_check));
        Diamond_Result results = waitForNext(main, Diamond_Result.class);
        waitFor(() -> Global_Class.Arr_Result_List.size() == 1);
        layout(results);
        assertEquals("A1023", stones(results.findViewById(R.id.result_list)));

        // Cut VG: A1023 is cut EX.
        click(main.findViewById(R.id.edt_cut_group));
        // The cut-group dialog is measured and laid out at 1000 by 1300 by hand, because its
        // RecyclerView binds no rows until it has a size.
        Dialog groups = ShadowDialog.getLatestDialog();
        View decor = groups.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1300, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1000, 1300);
        ViewGroup columns = groups.findViewById(R.id.lout_cut_group);
        assertEquals("Cut", ((TextView) columns.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        // Row 1 of the first column, titled Cut, holds VG.
        RecyclerView cuts = columns.getChildAt(0).findViewById(R.id.list_cut_group);
        TextView vg = cuts.getChildAt(1).findViewById(R.id.txt_cut_raw);
        assertEquals("VG", vg.getText().toString());
        click(vg);
        click(groups.findViewById(R.id.btn_done));
        assertEquals("VG", text(main, R.id.edt_cut_group));
        // Choosing VG runs the check again without A1023, so the text turns to the not-found
        // string.
        waitFor(() -> text(main, R.id.txt_check).equals(main.getString(R.string.Stone_not_found)));
    }

    @Test
    public void yourPriceOrAmountGiveTheDiscountAndAnEmptyCaratIsRefused() {
        MainActivity main = guestCalculator(start(Login.class, new Intent()));
        waitForWheels(main);
        enterCarat(main, "0.45");

        // 4,480 × 0.45 = 2,016, and 4,480 / 5,600 = 0.80, which is a discount of -20.00.
        typeYour(main, R.id.edt_your_pricepercts, "4480");
        assertEquals("2,016.00", text(main, R.id.edt_your_amount));
        assertEquals("-20.00", wheel(main, R.id.np_discount).getSelectedItem());

        // The reverse direction: 2,268 / 0.45 = 5,040 per carat, and 5,040 / 5,600 = 0.90, so
        // -10.00.
        typeYour(main, R.id.edt_your_amount, "2268");
        assertEquals("5,040.00", text(main, R.id.edt_your_pricepercts));
        assertEquals("-10.00", wheel(main, R.id.np_discount).getSelectedItem());

        // A lone "." (the first key of ".5") in the amount or the carat is no number yet: nothing changes.
        typeYour(main, R.id.edt_your_amount, ".");
        // The carat field gets focus before typing, as the "your" fields do; the last your price,
        // 5,040, stays in place.
        main.findViewById(R.id.edt_carat).requestFocus();
        type(main, R.id.edt_carat, ".");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5,600.00 2,520.00 5,040.00 .", prices(main));

        main.findViewById(R.id.edt_carat).requestFocus();
        // An empty carat clears all four prices, so joining four empty strings leaves three
        // spaces, and Check then refuses with the enter-carat message.
        type(main, R.id.edt_carat, "");
        assertEquals("   ", prices(main));
        click(main.findViewById(R.id.lout_check));
        assertTrue(message().contains(main.getString(R.string.enter_carat)));
    }

    @Test
    public void settingsTakeEffectOnSave() {
        MainActivity main = guestCalculator(start(Login.class, new Intent()));
        waitForWheels(main);
        enterCarat(main, "0.45");

        // Switches changed, then Cancel: nothing changes.
        click(main.findViewById(R.id.img_setting));
        Dialog settings = ShadowDialog.getLatestDialog();
        // Both switches are flipped and then discarded by Cancel, so the wheel still steps in
        // whole numbers: -25.00 to -24.00, 5,600 × 0.76 = 4,256 and 4,256 × 0.45 = 1,915.20.
        click(settings.findViewById(R.id.switch_disc_per));
        click(settings.findViewById(R.id.switch_freeze));
        click(settings.findViewById(R.id.btn_cancel));
        turnOneItem(main, R.id.np_discount);
        assertEquals("-24.00", wheel(main, R.id.np_discount).getSelectedItem());
        assertEquals("5,600.00 2,520.00 4,256.00 1,915.20", prices(main));

        // Half steps, saved.
        click(main.findViewById(R.id.img_setting));
        settings = ShadowDialog.getLatestDialog();
        // On reopening, the switches show the saved state, which is still off.
        assertFalse(((SwitchCompat) settings.findViewById(R.id.switch_disc_per)).isChecked());
        assertFalse(((SwitchCompat) settings.findViewById(R.id.switch_freeze)).isChecked());
        click(settings.findViewById(R.id.switch_disc_per));
        click(settings.findViewById(R.id.btn_save));
        // With half steps the next item is -23.50: 5,600 × 0.765 = 4,284, and 4,284 × 0.45 =
        // 1,927.80.
        turnOneItem(main, R.id.np_discount);
        assertEquals("-23.50", wheel(main, R.id.np_discount).getSelectedItem());
        assertEquals("5,600.00 2,520.00 4,284.00 1,927.80", prices(main));

        // Your price frozen, saved: in another carat band your price stays and the discount follows.
        click(main.findViewById(R.id.img_setting));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.switch_freeze));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_save));
        enterCarat(main, "1.01");
        // At 1.01 ct the list price is 27,000, so the list amount is 27,270; your 4,284 stays, ×
        // 1.01 = 4,326.84, and 4,284 / 27,000 − 1 ≈ −0.8413 gives −84.13.
        assertEquals("27,000.00 27,270.00 4,284.00 4,326.84", prices(main));
        assertEquals("-84.13", wheel(main, R.id.np_discount).getSelectedItem());
    }

    @Test
    public void wheelsFillWhenOnlyTheMasterDateChanged() {
        Login login = start(Login.class, new Intent());
        MainActivity first = guestCalculator(login);
        waitForWheels(first);
        // The first screen is finished before the stored Master_Date changes, so the second
        // opening starts from the changed value.
        first.finish();
        // Master_Date lives in MainActivity's private preferences; commit writes synchronously, so
        // the change is in place before the next start.
        first.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit()
                .putString("Master_Date", "01/01/2020 09:00:00 AM").commit();

        MainActivity again = guestCalculator(login);
        waitForWheels(again);
        enterCarat(again, "0.45");
        // The prices must match the first opening's: 4,200 and 1,890 at -25.00.
        assertEquals("5,600.00 2,520.00 4,200.00 1,890.00", prices(again));
    }

    @Test
    public void homeGoesBackForAGuest() {
        MainActivity guest = guestCalculator(start(Login.class, new Intent()));
        // For a guest, the home item finishes the calculator's activity.
        shadowOf(guest).clickMenuItem(android.R.id.home);
        assertTrue(guest.isFinishing());
    }
}
