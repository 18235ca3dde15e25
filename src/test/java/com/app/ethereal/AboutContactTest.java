/*
 * Robolectric tests that drive the about-us and contact-us screens, reaching each one both from
 * the login screen's links and as a section of the main screen's drawer. The about tests lay out
 * and draw each JustifiedTextView paragraph, then read the words and fonts back from the shadow
 * canvas. The contact tests wait for the offices list to be filled, lay out the window so rows
 * exist, and then tap the e-mail, phone and Skype entries, checking the intents, dialogs and
 * clipboard. Helpers such as start, startNext, click, waitFor, waitForDialog and expectMessage are
 * inherited from AppTest.
 */
package com.app.ethereal;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowTypeface;

import java.util.ArrayList;
import java.util.List;

import Comman.JustifiedTextView;
import fragment.About_Us_Ethereal;
import fragment.Contact_Us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 about us, J7 contact us: from the login screen and as sections of the main screen. */
public class AboutContactTest extends AppTest {

    /**
     * PARAGRAPHS[i] is the view that must show TEXTS[i]; both tests walk the two arrays by the
     * same index, so they must keep the same length and order.
     */
    static final int[] PARAGRAPHS = {R.id.txt_content_one, R.id.txt_content_two, R.id.txt_content_three_one, R.id.txt_content_three_two};
    static final int[] TEXTS = {R.string.About_Us_1, R.string.About_Us_2, R.string.About_Us_3, R.string.About_Us_4};

    /**
     * Draws the paragraph 600 px wide and checks that its words come out in the asset font (Robolectric's
     * fonts have no height, so the view measures 0 px high here; the canvas is given a height of its own).
     */
    static void assertDrawn(String expected, View view) {
        JustifiedTextView paragraph = (JustifiedTextView) view;
        // An exact 600 px width makes the paragraph wrap at a fixed width; the height is left
        // free.
        paragraph.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout must run before draw so the view has its 600 px width to justify the lines
        // against.
        paragraph.layout(0, 0, 600, paragraph.getMeasuredHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        paragraph.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> words = new ArrayList<>();
        // The drawn pieces are joined with single spaces and compared to the whole text, so the
        // check passes only if each drawn piece is one word and the words come in order.
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            words.add(drawn.getDrawnTextEvent(i).text);
            ShadowTypeface font = Shadow.extract(drawn.getDrawnTextEvent(i).paint.getTypeface());
            // Every drawn word, not only the first, must carry the asset font.
            assertEquals("fonts/roboto_light.ttf", font.getFontDescription().getFamilyName());
        }
        assertEquals(expected, String.join(" ", words));
    }

    @Test
    public void aboutUsFromLoginShowsTheFourParagraphs() {
        Login login = start(Login.class, new Intent());
        // The tap starts About_Us, which startNext picks up as the next launched activity.
        click(login.findViewById(R.id.lout_about));
        About_Us about = startNext(login, About_Us.class);
        // Only the first title is checked from the login route; the section test checks the third.
        assertEquals(about.getString(R.string.Business_Model), ((TextView) about.findViewById(R.id.txt_title_one)).getText().toString());
        for (int i = 0; i < PARAGRAPHS.length; i++) {
            assertDrawn(about.getString(TEXTS[i]), about.findViewById(PARAGRAPHS[i]));
        }
    }

    /** Opens the section at this drawer row of the screen the trader's login opens. */
    static MainActivity openSection(int row) {
        MainActivity main = loginAsTrader();
        ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        // performItemClick needs a row view, so getView builds one from the adapter; the row index
        // is passed as both position and id, which MainActivity uses as the section key.
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        return main;
    }

    @Test
    public void aboutUsSectionShowsTheFourParagraphs() {
        // Row 9 is the drawer's last entry, the about-us section.
        MainActivity main = openSection(9);
        View section = shownSection(main, About_Us_Ethereal.class).getView();
        assertEquals(main.getString(R.string.Achievements), ((TextView) section.findViewById(R.id.txt_title_three)).getText().toString());
        for (int i = 0; i < PARAGRAPHS.length; i++) {
            assertDrawn(main.getString(TEXTS[i]), section.findViewById(PARAGRAPHS[i]));
        }
    }

    /** The rows of the offices list once getContactUS has answered, laid out on a 1080x1920 screen. */
    static RecyclerView offices(Activity activity, View root) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.result_contact_list);
        // The adapter is set only once the service has answered, so its presence marks the load as
        // finished.
        waitFor(() -> list.getAdapter() != null);
        View screen = activity.getWindow().getDecorView();
        // The RecyclerView creates child rows only after the window is measured and laid out;
        // without this, getChildAt would return null.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        // The service's answer is expected to list exactly three offices.
        assertEquals(3, list.getAdapter().getItemCount());
        return list;
    }

    static String clipboard(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, where the copy buttons put their text.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void contactUsFromLoginListsTheOfficesAndMailsOne() {
        Login login = start(Login.class, new Intent());
        click(login.findViewById(R.id.lout_contact));
        Activity contact = startNext(login, com.app.ethereal.Contact_Us.class);
        View row = offices(contact, contact.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Gem Trader (India) Pvt. Ltd.", ((TextView) row.findViewById(R.id.txt_company_name)).getText().toString());
        TextView email = (TextView) row.findViewById(R.id.txt_email);
        assertEquals("Email : mumbai@gem-trader.example", email.getText().toString());

        // The first tap opens the options dialog, whose e-mail button starts a chooser wrapping a
        // mailto SENDTO intent for the shown address.
        click(email);
        click(waitForDialog().findViewById(R.id.btn_email));
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("mumbai@gem-trader.example", mail.getData().getSchemeSpecificPart());

        // The dialog is reopened with a second tap to test its copy button, which shows a message
        // and fills the clipboard.
        click(email);
        expectMessage(waitForDialog().findViewById(R.id.btn_copy), contact.getString(R.string.Email_address_copied));
        assertEquals("mumbai@gem-trader.example", clipboard(contact));

        // No Skype on this device.
        expectMessage(row.findViewById(R.id.txt_skype_id), contact.getString(R.string.Skype_Not_Installed));
    }

    @Test
    public void contactUsSectionCallsAfterConfirmTextsCopiesAndOpensSkype() {
        MainActivity main = openSection(7);
        View section = shownSection(main, Contact_Us.class).getView();
        View row = offices(main, section).getChildAt(1);
        TextView tel = (TextView) row.findViewById(R.id.txt_tel);
        assertEquals("Tel : +32 3 555 01 23", tel.getText().toString());

        click(tel);
        // Calling goes through a second, confirming dialog; no activity has started before its
        // button with id no_btn is tapped.
        click(waitForDialog().findViewById(R.id.btn_call));
        Dialog confirm = waitForDialog();
        assertTrue(dialogText(confirm).contains("+32 3 555 01 23"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        click(confirm.findViewById(R.id.no_btn));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel URI keeps the number exactly as shown, spaces included.
        assertEquals("tel:+32 3 555 01 23", call.getData().toString());

        click(tel);
        Dialog options = waitForDialog();
        click(options.findViewById(R.id.btn_msg));
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The SMS intent carries the number in the "address" extra rather than in its data.
        assertEquals("+32 3 555 01 23", sms.getStringExtra("address"));
        expectMessage(options.findViewById(R.id.btn_copy), main.getString(R.string.Contact_number_copied));
        assertEquals("+32 3 555 01 23", clipboard(main));

        PackageInfo skype = new PackageInfo();
        skype.packageName = "com.skype.raider";
        // Installing a package named com.skype.raider in the shadow package manager makes Skype
        // count as present, so the same tap that showed Skype_Not_Installed in the login-route
        // test now starts a skype: call URI.
        shadowOf(main.getPackageManager()).installPackage(skype);
        click(row.findViewById(R.id.txt_skype_id));
        Intent skypeCall = shadowOf(main).getNextStartedActivity();
        assertEquals("skype:gemtrader.antwerp?call", skypeCall.getData().toString());
    }
}
