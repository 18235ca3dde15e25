/*
 * Robolectric tests of the account screens (sign-up, forgotten password and change password), each
 * driven through the real views against the service that AppTest exposes as server. The sign-up
 * tests fill the fields, pick a country and a profession through the picker dialog, and check both
 * the field-by-field messages and that the new trader can then log in. The forgot-password tests
 * read the mails the service writes into its outbox folder. The change-password tests open the
 * section through drawer row 8 and finish by logging in with the new password.
 */
package com.app.ethereal;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import Variable.Global_Class;
import Variable.Saved_Data;
import fragment.Change_Password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J4 sign up, J5 forgot password, J25 change password. */
public class AccountTest extends AppTest {

    static Sign_Up openSignUp() {
        Login login = start(Login.class, new Intent());
        click(login.findViewById(R.id.txt_signup));
        Sign_Up signUp = startNext(login, Sign_Up.class);
        // The pickers have rows only after Sign_Up has loaded both the country and the profession
        // lists into Global_Class, so the test waits for both.
        waitFor(() -> Global_Class.Arr_Country_Result_List.size() > 0 && Global_Class.Arr_Profession_Result_List.size() > 0);
        return signUp;
    }

    /** Opens the picker through the field, taps the row showing name and Done. */
    static void choose(EditText field, String name) {
        click(field);
        Dialog dialog = waitForDialog();
        View screen = dialog.getWindow().getDecorView();
        // The dialog's window is laid out at 1080x1920 so the RecyclerView creates its visible
        // rows.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.selection_list);
        View row = null;
        // Only visible rows are scanned, and the last match wins; a name not on screen leaves row
        // null and the click below throws a NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(name)) {
                row = list.getChildAt(i);
            }
        }
        // Tapping the row selects it, and Done then writes the choice into the field, as the
        // sign-up test's asserts check.
        click(row.findViewById(R.id.lout_dialog));
        click(dialog.findViewById(R.id.btn_done));
    }

    static void fill(Activity activity, Object... idsAndTexts) {
        // Arguments alternate id then text; for example, fill(a, R.id.edt_city, "Antwerp") types
        // one field, while an odd count throws ArrayIndexOutOfBoundsException at the last id.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            type(activity, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
        }
    }

    static MainActivity logIn(String name, String password) {
        Login login = start(Login.class, new Intent());
        type(login, R.id.edt_name, name);
        type(login, R.id.edt_password, password);
        click(login.findViewById(R.id.btn_login));
        // Returns only once the MainActivity that a successful login starts appears.
        return waitForNext(login, MainActivity.class);
    }

    @Test
    public void signUpAddsATraderWhoCanLogIn() {
        Sign_Up signUp = openSignUp();
        fill(signUp, R.id.edt_email_id, "ruby@shop.example", R.id.edt_username, "ruby", R.id.edt_pwd, "gems4ruby",
                R.id.edt_confirm_pwd, "gems4ruby", R.id.edt_firstname, "Ruby", R.id.edt_company_name, "Ruby Gems",
                R.id.edt_add1, "1 Main Street", R.id.edt_city, "Antwerp", R.id.edt_phone_no, "+32 3 555 0000",
                R.id.edt_mob_no, "+32 470 55 00 00");
        EditText country = (EditText) signUp.findViewById(R.id.edt_country);
        EditText profession = (EditText) signUp.findViewById(R.id.edt_profession);
        choose(country, "Belgium");
        choose(profession, "Wholesaler");
        assertEquals("Belgium", country.getText().toString());
        assertEquals("Wholesaler", profession.getText().toString());

        // The first press registers ruby and shows the service's welcome text.
        expectMessage(signUp.findViewById(R.id.btn_register), "Thank you for registering. You can now log in as ruby.");
        // The same user name a second time is refused by the service.
        expectMessage(signUp.findViewById(R.id.btn_register), "The user name ruby is already taken");

        logIn("ruby", "gems4ruby");
        // The login copies the profile into Saved_Data, so the country and profession chosen at
        // sign-up are checked there.
        assertEquals("ruby", Saved_Data.UserName);
        assertEquals("Belgium", Saved_Data.Country);
        assertEquals("Wholesaler", Saved_Data.Profession);
    }

    @Test
    public void signUpChecksTheFieldsInTheirOrder() {
        Sign_Up signUp = openSignUp();
        View register = signUp.findViewById(R.id.btn_register);
        // Each press shows the message for the first field still wrong, so the form is filled
        // stage by stage in its check order: e-mail, its format, password match, profession,
        // country, then mobile number.
        expectMessage(register, signUp.getString(R.string.Enter_email_address));
        fill(signUp, R.id.edt_email_id, "ruby@shop");
        expectMessage(register, signUp.getString(R.string.Enter_valid_email_address));
        fill(signUp, R.id.edt_email_id, "ruby@shop.example", R.id.edt_username, "ruby", R.id.edt_pwd, "gems4ruby",
                R.id.edt_confirm_pwd, "gems4rubY");
        expectMessage(register, signUp.getString(R.string.Password_and_confirm_password_must_be_same));
        fill(signUp, R.id.edt_confirm_pwd, "gems4ruby", R.id.edt_firstname, "Ruby");
        expectMessage(register, signUp.getString(R.string.Select_Profession));
        choose((EditText) signUp.findViewById(R.id.edt_profession), "Broker");
        fill(signUp, R.id.edt_company_name, "Ruby Gems", R.id.edt_add1, "1 Main Street", R.id.edt_city, "Antwerp");
        expectMessage(register, signUp.getString(R.string.Select_country));
        choose((EditText) signUp.findViewById(R.id.edt_country), "India");
        fill(signUp, R.id.edt_phone_no, "+32 3 555 0000");
        expectMessage(register, signUp.getString(R.string.Enter_mobile_number));
    }

    /** The folders in the stand-in's outbox. */
    List<String> outbox() {
        String[] names = server.outbox().list();
        // File.list returns null when the folder does not exist yet, which is treated as an empty
        // outbox.
        return names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
    }

    @Test
    public void forgotPasswordMailsThePassword() throws Exception {
        // Snapshots the existing folders so that only mails sent during this test are read.
        List<String> before = outbox();
        Login login = start(Login.class, new Intent());
        click(login.findViewById(R.id.txt_forgot_pwd));
        Forgot_Password forgot = startNext(login, Forgot_Password.class);
        fill(forgot, R.id.edt_username, TRADER, R.id.edt_email_id, "trader@gem-trader.example");
        expectMessage(forgot.findViewById(R.id.btn_submit), "Your password has been sent to trader@gem-trader.example.");
        // A successful submit empties the user name field.
        assertEquals("", ((EditText) forgot.findViewById(R.id.edt_username)).getText().toString());

        List<String> sent = outbox();
        sent.removeAll(before);
        String mail = "";
        for (String name : sent) {
            // Each new folder holds a message.txt, and all of them are joined, so the check passes
            // whichever folder holds this mail.
            mail += new String(Files.readAllBytes(new File(new File(server.outbox(), name), "message.txt").toPath()), StandardCharsets.UTF_8);
        }
        assertTrue(mail, mail.contains("To: trader@gem-trader.example") && mail.contains("Password: " + TRADER_PASSWORD));
    }

    @Test
    public void forgotPasswordChecksAndRefusals() {
        Login login = start(Login.class, new Intent());
        click(login.findViewById(R.id.txt_forgot_pwd));
        Forgot_Password forgot = startNext(login, Forgot_Password.class);
        View submit = forgot.findViewById(R.id.btn_submit);
        expectMessage(submit, forgot.getString(R.string.Enter_user_name));
        fill(forgot, R.id.edt_username, TRADER);
        expectMessage(submit, forgot.getString(R.string.Enter_email_address));
        fill(forgot, R.id.edt_email_id, "trader@");
        expectMessage(submit, forgot.getString(R.string.Enter_valid_email_address));
        fill(forgot, R.id.edt_email_id, "someone@else.example");
        expectMessage(submit, "No user with this user name and e-mail address was found.");
        // A refusal keeps the typed user name in place.
        assertEquals(TRADER, ((EditText) forgot.findViewById(R.id.edt_username)).getText().toString());
    }

    /** Opens Change password from the drawer of the screen the login opens. */
    static Fragment openChangePassword(MainActivity main) {
        ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        // Row 8 is the change-password entry, passed as both position and id.
        drawer.performItemClick(drawer.getAdapter().getView(8, null, drawer), 8, 8);
        return shownSection(main, Change_Password.class);
    }

    /**
     * Sets the text directly on the section's view, unlike the activity fill, which types through
     * AppTest.
     */
    static void fill(Fragment section, int id, String text) {
        ((EditText) section.getView().findViewById(id)).setText(text);
    }

    @Test
    public void aChangedPasswordLogsIn() {
        Fragment change = openChangePassword(loginAsTrader());
        fill(change, R.id.edt_old_pwd, TRADER_PASSWORD);
        fill(change, R.id.edt_new_pwd, "sapphire9");
        fill(change, R.id.edt_confirm_pwd, "sapphire9");
        expectMessage(change.getView().findViewById(R.id.btn_submit), "Your password has been changed.");
        // A successful change empties the new-password field.
        assertEquals("", ((EditText) change.getView().findViewById(R.id.edt_new_pwd)).getText().toString());

        // logIn returns only if MainActivity opens, so this proves the service now accepts the new
        // password.
        logIn(TRADER, "sapphire9");
    }

    @Test
    public void changePasswordChecksTheFields() {
        Fragment change = openChangePassword(loginAsTrader());
        View submit = change.getView().findViewById(R.id.btn_submit);
        expectMessage(submit, change.getString(R.string.enter_old_pwd));
        // A wrong old password is reported before the new fields are checked, and only once an old
        // password has been entered.
        fill(change, R.id.edt_old_pwd, "sapphire0");
        expectMessage(submit, change.getString(R.string.old_pwd_wrong));
        fill(change, R.id.edt_old_pwd, TRADER_PASSWORD);
        expectMessage(submit, change.getString(R.string.enter_new_pwd));
        fill(change, R.id.edt_new_pwd, "sapphire9");
        expectMessage(submit, change.getString(R.string.enter_confim_pwd));
        fill(change, R.id.edt_confirm_pwd, "sapphire8");
        // A confirmation that differs from the new password gives old_pwd_confirm_pwd.
        expectMessage(submit, change.getString(R.string.old_pwd_confirm_pwd));
    }
}
