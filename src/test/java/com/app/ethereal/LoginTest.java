/*
 * Drives the login screen through Robolectric, from the manifest's launcher to a finished login.
 * It covers the checks on empty fields, a trader login that reaches the search section with sorted
 * masters, recovery when the master download fails, Remember me, and the push registration id sent
 * with the login. Most tests start Login with an empty Intent, fill edt_name and edt_password, and
 * click btn_login. They then either read the dialog that waitForDialog returns or wait for
 * MainActivity to start. Logins leave their results in static fields of Global_Class and
 * Saved_Data, which later steps of the same test read back.
 */
package com.app.ethereal;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import Variable.Bean;
import Variable.Global_Class;
import Variable.Saved_Data;
import fragment.Diamond_Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 start, J2 log in, J3 push registration. */
public class LoginTest extends AppTest {

    /** The activity the manifest names as the launcher. */
    static Login startLauncher() throws Exception {
        // The launcher is resolved through the package manager instead of naming Login, so the
        // test fails if the manifest's MAIN/LAUNCHER entry points at another activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one match is required, because with none or with two the launcher would be
        // ambiguous.
        assertEquals(1, found.size());
        // asSubclass throws ClassCastException when the launcher is not a Login, which fails the
        // test before the cast on return.
        Class<?> type = Class.forName(found.get(0).activityInfo.name);
        return (Login) start(type.asSubclass(Login.class), launcher);
    }

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        Login login = startLauncher();
        assertTrue(login.findViewById(R.id.edt_name).isShown());
        assertTrue(login.findViewById(R.id.edt_password).isShown());

        // With both fields empty the missing-username message is expected, so the username is
        // checked before the password.
        click(login.findViewById(R.id.btn_login));
        assertTrue(dialogText(waitForDialog()).contains(login.getString(R.string.null_txtusername_msg)));
    }

    /** The 13 master lists as kept in Global_Class, each checked to be non-empty and in SORTINGORDER. */
    static String sortedMasters() {
        // The masters are listed in a fixed order, and each one adds one line to the returned
        // text, so two calls can be compared master by master.
        List<List<Bean>> masters = Arrays.asList(Global_Class.Arr_Shape_List, Global_Class.Arr_Lab_List,
                Global_Class.Arr_Color_List, Global_Class.Arr_Fancy_Color_List, Global_Class.Arr_Fancy_Intensity_List,
                Global_Class.Arr_Fancy_Overtone_List, Global_Class.Arr_Clarity_List, Global_Class.Arr_Cut_List,
                Global_Class.Arr_Finish_List, Global_Class.Arr_Sym_List, Global_Class.Arr_Fluo_List,
                Global_Class.Arr_Culet_List, Global_Class.Arr_Girdle_List);
        StringBuilder names = new StringBuilder();
        for (List<Bean> master : masters) {
            assertFalse(master.isEmpty());
            for (int i = 0; i < master.size(); i++) {
                // Neighbouring SORTINGORDER values are compared as integers and equal neighbours
                // pass: 1, 3, 3 passes but 3 then 2 fails. A value that is not a number throws
                // NumberFormatException.
                assertTrue(i == 0 || Integer.parseInt(master.get(i - 1).getSORTINGORDER()) <= Integer.parseInt(master.get(i).getSORTINGORDER()));
                // Shape and Parameter are joined for each entry, so the text records both content
                // and order, and the second login has to reproduce both.
                names.append(master.get(i).getShape()).append(master.get(i).getParameter()).append(',');
            }
            names.append('\n');
        }
        return names.toString();
    }

    @Test
    public void traderLogsInToTheSearchFormWithTheMastersSorted() {
        // The stand-in lists every master out of SORTINGORDER; the kept lists are in that order.
        shownSection(loginAsTrader(), Diamond_Search.class);
        // The client id that the first login stored in Saved_Data is checked before the masters
        // are read.
        assertEquals("1001", Saved_Data.ClientId);
        String fetched = sortedMasters();

        // The masters have not changed since, so the next login takes the kept copy.
        shownSection(loginAsTrader(), Diamond_Search.class);
        assertEquals(fetched, sortedMasters());
    }

    @Test
    public void aMasterDownloadThatFailedIsDoneAtTheNextLogin() {
        // The master URL is saved so the finally block can restore it even when an assertion
        // fails, because the static is shared with every later test.
        String masters = Global_Class.SEARCH_PARAMETER_URL;
        // An unresolvable URL makes the master download fail during login, which must show the
        // time-out message and start no activity.
        Global_Class.SEARCH_PARAMETER_URL = "no-such-service";
        try {
            Login login = start(Login.class, new Intent());
            type(login, R.id.edt_name, TRADER);
            type(login, R.id.edt_password, TRADER_PASSWORD);
            click(login.findViewById(R.id.btn_login));
            assertTrue(dialogText(waitForDialog()).contains(login.getString(R.string.Time_Out_Message)));
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            Global_Class.SEARCH_PARAMETER_URL = masters;
        }

        // With the URL restored, the next login fetches the masters it missed, and the shape
        // master then holds ten entries.
        shownSection(loginAsTrader(), Diamond_Search.class);
        assertEquals(10, Global_Class.Arr_Shape_List.size());
    }

    @Test
    public void anEmptyOrWrongPasswordIsRefused() {
        Login login = start(Login.class, new Intent());
        type(login, R.id.edt_name, TRADER);
        click(login.findViewById(R.id.btn_login));
        Dialog empty = waitForDialog();
        assertTrue(dialogText(empty).contains(login.getString(R.string.null_txtpassword_msg)));
        empty.dismiss();

        type(login, R.id.edt_password, "not-the-password");
        click(login.findViewById(R.id.btn_login));
        // The refusal is matched as literal text rather than as a string resource, since it comes
        // back from the server.
        assertTrue(dialogText(waitForDialog()).contains("Invalid user name or password."));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberMeFillsTheFormTheNextTime() {
        Login login = start(Login.class, new Intent());
        type(login, R.id.edt_name, TRADER);
        type(login, R.id.edt_password, TRADER_PASSWORD);
        ((CheckBox) login.findViewById(R.id.chk_remember)).setChecked(true);
        click(login.findViewById(R.id.btn_login));
        // waitForNext waiting for MainActivity is the proof that the login succeeded before the
        // form is opened again.
        waitForNext(login, MainActivity.class);

        // A fresh Login instance must read the remembered values back, so they have to outlive the
        // activity that saved them.
        Login again = start(Login.class, new Intent());
        assertEquals(TRADER, ((EditText) again.findViewById(R.id.edt_name)).getText().toString());
        assertEquals(TRADER_PASSWORD, ((EditText) again.findViewById(R.id.edt_password)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.chk_remember)).isChecked());

        // Logging in without Remember me forgets the form.
        ((CheckBox) again.findViewById(R.id.chk_remember)).setChecked(false);
        click(again.findViewById(R.id.btn_login));
        waitForNext(again, MainActivity.class);
        Login third = start(Login.class, new Intent());
        // After a login without Remember me, only the password and the checkbox are checked; the
        // username field is not asserted.
        assertEquals("", ((EditText) third.findViewById(R.id.edt_password)).getText().toString());
        assertFalse(((CheckBox) third.findViewById(R.id.chk_remember)).isChecked());
    }

    @Test
    public void thePushRegistrationIdGoesOutWithTheLogin() {
        // Clearing Device_Id lets the wait below see the value that Login obtains when it starts.
        Global_Class.Device_Id = "";
        Login login = start(Login.class, new Intent());
        // The login is clicked only after the registration id has arrived; an empty id would fail
        // the comparison at the end.
        waitFor(() -> !Global_Class.Device_Id.isEmpty());
        String registrationId = Global_Class.Device_Id;

        type(login, R.id.edt_name, TRADER);
        type(login, R.id.edt_password, TRADER_PASSWORD);
        click(login.findViewById(R.id.btn_login));
        waitForNext(login, MainActivity.class);
        // lastDeviceId reports what the server received for the trader, which ties the id sent
        // with the login to the one registered.
        assertEquals(registrationId, server.lastDeviceId(TRADER));
    }
}
