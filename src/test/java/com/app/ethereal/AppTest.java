/*
 * Gives each Robolectric test class in the package its own server per test, plus helpers that
 * drive the app's real screens. Control goes from start or loginAsTrader into click and type, then
 * into waitFor, which spins the main looper until the app's background work has answered.
 * startNext and waitForNext follow the intent queue to the next activity, while waitForDialog,
 * texts and dialogText read what appeared. The server field and Global_Class.URL are the shared
 * state: startService runs before any activity is built, and stopService ends the server after
 * each test. addFromResults, expectMessage and shownSection chain these steps for the subclasses.
 */
package com.app.ethereal;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import Variable.Global_Class;
import standin.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh stand-in web service for each test, with Global_Class.URL pointed at it,
 * and the few steps every test takes through the real screens (start an activity, follow the one it
 * starts, wait for the service's answer, read a dialog).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Credentials the service is expected to accept; loginAsTrader and the tests that log in by
     * hand both use them.
     */
    public static final String TRADER = "trader";
    public static final String TRADER_PASSWORD = "trader123";

    /**
     * Replaced before every test and stopped after it, so no test sees another test's server.
     */
    protected StandInServer server;

    @Before
    public void startService() throws Exception {
        server = StandInServer.start(0);
        // Set here, before any test builds an activity, so every screen the test starts later sees
        // this server's address.
        Global_Class.URL = server.baseUrl();
    }

    @After
    public void stopService() {
        // JUnit runs @After methods even when the test failed, so the server is always stopped.
        server.stop();
    }

    /** Starts an activity as Android would, through its whole start-up. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and becoming
        // visible, so its views exist and accept clicks when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that {@code from} asked for last, with the intent it gave. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be followed only once; a second call gives the one after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        // Compares full class names against the intent's component, so a wrong screen fails with
        // both names in the message.
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return start(expected, intent);
    }

    /** Runs the main looper until the condition holds: the app's AsyncTasks work on real threads. */
    protected static void waitFor(Callable<Boolean> condition) {
        // The deadline uses wall-clock time, 30 seconds from now, because the background threads
        // run in real time and not on the looper's clock.
        long end = System.currentTimeMillis() + 30000;
        try {
            // fail throws an AssertionError, which is an Error and not an Exception, so a timeout
            // passes through the catch unchanged; an exception thrown by the condition itself is
            // wrapped in an AssertionError.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                // Idling runs what the background threads have posted to the main thread, such as
                // onPostExecute; the short sleep gives them time to post it.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more idle after the condition holds runs anything posted at the same moment, so
        // callers see the screen settled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog other than a progress dialog to show, and gives it. */
    protected static Dialog waitForDialog() {
        // A one-element array lets the lambda hand out the dialog it checked last, since a lambda
        // can only capture effectively final locals.
        final Dialog[] found = new Dialog[1];
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            found[0] = dialog;
            // Progress dialogs are skipped because the app shows them while it waits; before any
            // dialog has been shown the latest one is null, and the condition is simply false.
            return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        });
        return found[0];
    }

    /** Waits until the activity has asked for another one to start, and starts it. */
    protected static <T extends Activity> T waitForNext(final Activity from, Class<T> expected) {
        // peek leaves the intent in the queue for startNext to take; taking it here would leave
        // startNext nothing.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return startNext(from, expected);
    }

    /** The texts of every TextView (EditTexts left out) under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    protected static String dialogText(Dialog dialog) {
        // The dialog's visible texts are joined with line breaks, so a contains check can match a
        // message whichever view holds it.
        return String.join("\n", texts(dialog.getWindow().getDecorView()));
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped along with all its children, so invisible or gone
        // parts of a layout never reach the list.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText extends TextView, so it must be excluded explicitly; typed values are therefore
        // never read as messages.
        if (view instanceof TextView && !(view instanceof EditText)) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth first: a view's own text, if it has one, comes before its children's texts, which
        // follow in child order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Logs the known trader in through the Login screen and gives the MainActivity it opens. */
    protected static MainActivity loginAsTrader() {
        Login login = start(Login.class, new Intent());
        type(login, R.id.edt_name, TRADER);
        type(login, R.id.edt_password, TRADER_PASSWORD);
        click(login.findViewById(R.id.btn_login));
        // The login answer arrives on a background thread, so the next screen is waited for rather
        // than taken at once.
        return waitForNext(login, MainActivity.class);
    }

    protected static void click(View view) {
        view.performClick();
        // Idling after the click runs whatever the handler posted to the main thread, so the
        // caller's next line sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, without focus; fields that react only while focused need
     * CalculatorTest.typeYour instead.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Cart and watch-list tests: the trader searches these stone numbers (comma list) on the search form, selects
     *  all results, adds them with addButton (R.id.lout_add_to_cart / lout_add_to_watch), confirms and takes Go-to. */
    protected static MainActivity addFromResults(String stoneNumbers, int addButton) {
        MainActivity main = loginAsTrader();
        type(main, R.id.edt_stock_no, stoneNumbers);
        click(main.findViewById(R.id.lout_btn_search));
        // Tapping search starts the results screen at once, so it is taken without waiting.
        Diamond_Result results = startNext(main, Diamond_Result.class);
        // For example, "A1001,A1003,A1009" splits into 3, so the wait lasts until three results
        // are in the shared list.
        waitFor(() -> Global_Class.Arr_Result_List.size() == stoneNumbers.split(",").length);
        click(results.findViewById(R.id.select_all));
        click(results.findViewById(addButton));
        // The first dialog after the add button is the confirmation; its yes button sends the add
        // request.
        click(waitForDialog().findViewById(R.id.yes_btn));
        // The Go-to dialog is recognised by its btn_goto_cart view, which the confirmation dialog
        // does not have.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_goto_cart) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_goto_cart));
        // Go-to starts MainActivity from the results screen, and the cart tests then use that
        // activity as the cart.
        return startNext(results, MainActivity.class);
    }

    /** Account, main-screen and contact tests: taps the view and checks that the dialog it opens shows the text; closes it. */
    protected static void expectMessage(View button, String text) {
        click(button);
        Dialog dialog = waitForDialog();
        String shown = dialogText(dialog);
        // The shown text doubles as the failure message, so a mismatch prints what the dialog
        // actually said.
        assertTrue(shown, shown.contains(text));
        // Dismissed so that the next waitForDialog does not find this dialog still showing.
        dialog.dismiss();
    }

    /** Main-screen, account and about tests: the section in fragment_lout once it is on screen and done loading. */
    protected static android.app.Fragment shownSection(MainActivity main, Class<? extends android.app.Fragment> expected) {
        // Loading counts as over only when the fragment is of the expected class, its view exists
        // and is on screen, and no progress dialog is showing.
        waitFor(() -> {
            android.app.Fragment shown = main.getFragmentManager().findFragmentById(R.id.fragment_lout);
            Dialog latest = ShadowDialog.getLatestDialog();
            return expected.isInstance(shown) && shown.getView() != null && shown.getView().isShown()
                    && !(latest instanceof ProgressDialog && latest.isShowing());
        });
        // Looked up again, because the lambda cannot hand out its local.
        return main.getFragmentManager().findFragmentById(R.id.fragment_lout);
    }
}
