/*
 * Tests exporting stones from the results, cart, watch list and detail screens as PDF or Excel,
 * mailing those files, and sharing stone links. Each flow opens a menu or button and picks an
 * option in the latest dialog, then checks what comes out. That is a viewer activity whose URL is
 * fetched from the test server and parsed with PDFBox or POI, a file downloaded to external
 * storage, a mail found in the server's outbox by its recipient, or a plain-text ACTION_SEND
 * intent. The search, row and menu helpers come from DetailTest, while add and goTo chain
 * selecting rows, confirming, and following the Go-to dialog into a section.
 */
package com.app.ethereal;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.app.ethereal.DetailTest.detail;
import static com.app.ethereal.DetailTest.layout;
import static com.app.ethereal.DetailTest.menuItem;
import static com.app.ethereal.DetailTest.row;
import static com.app.ethereal.DetailTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16 export PDF / Excel, J17 e-mail PDF / Excel, J18 share. */
public class ExportTest extends AppTest {

    /** The dialog shown last (the export options, the address form). */
    static Dialog latest() {
        // Each dialog shown becomes the latest. A dialog needed after another opens therefore has
        // to be kept in a variable, as the tests do with the address form.
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a message, checks it and closes it with OK. */
    static void message(Activity activity, int text) {
        Dialog dialog = waitForDialog();
        // The dialog's whole text doubles as the failure message, so a wrong message shows what
        // was actually displayed.
        assertTrue(dialogText(dialog), dialogText(dialog).contains(activity.getString(text)));
        // The messages are AlertDialogs, and they are closed with their positive button.
        click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole response body up to its end; the try block closes the stream even
            // when reading fails.
            return in.readAllBytes();
        }
    }

    static String pdfText(byte[] pdf) throws IOException {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            // The stripper gives the text of all pages as one string, in which the tests look for
            // "(n stones" and stone numbers.
            return new PDFTextStripper().getText(document);
        }
    }

    /** The stone numbers (first column) of the workbook's rows under the header. */
    static List<String> xlsStones(byte[] xls) throws IOException {
        try (HSSFWorkbook workbook = new HSSFWorkbook(new ByteArrayInputStream(xls))) {
            Sheet sheet = workbook.getSheetAt(0);
            List<String> stones = new ArrayList<>();
            // getLastRowNum is a zero-based index and row 0 is the header. With a header plus two
            // rows it is 2, so rows 1 and 2 are read; with only the header the list is empty. Each
            // first cell must hold a string.
            for (int r = 1; r <= sheet.getLastRowNum(); r++) {
                stones.add(sheet.getRow(r).getCell(0).getStringCellValue());
            }
            return stones;
        }
    }

    /** The files in the "ETHEREAL DIAMOND" folder of the external storage. */
    static File[] downloads() {
        // The filter leaves out the Images subfolder that image downloads create.
        File[] files = new File(Environment.getExternalStorageDirectory(), "ETHEREAL DIAMOND").listFiles(File::isFile);
        // listFiles gives null when the folder does not exist yet, which this turns into an empty
        // array.
        return files == null ? new File[0] : files;
    }

    /** The viewer's page, as the viewer is sent to show, then its download button once the page has loaded. */
    static String showAndDownload(Activity viewer) {
        WebView web = viewer.findViewById(R.id.webview);
        // The URL is read before the download, so it is the address the viewer was told to load.
        String url = shadowOf(web).getLastLoadedUrl();
        // Full progress reveals the download button, as on the certificate screen.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        click(viewer.findViewById(R.id.btn_certi_download));
        return url;
    }

    /** The mail to the address in the stand-in's outbox (shared by every run, hence an address of this test's own). */
    File mailTo(String address) throws IOException {
        File found = null;
        // Each mail is a directory holding a message.txt that starts with its To header, with any
        // attachments stored next to it.
        for (File message : server.outbox().listFiles(File::isDirectory)) {
            String text = new String(Files.readAllBytes(new File(message, "message.txt").toPath()), StandardCharsets.UTF_8);
            // The match includes the line end, so an address that merely begins with this one does
            // not count.
            if (text.startsWith("To: " + address + "\n")) {
                // A second match fails the test, so a reused address cannot go unnoticed.
                assertNull("two mails to " + address, found);
                found = message;
            }
        }
        assertNotNull("no mail to " + address, found);
        return found;
    }

    /** An address no other test or run mails to. */
    static String newAddress() {
        // nanoTime differs from call to call, so each test and each run mails its own recipient.
        return "buyer" + System.nanoTime() + "@example.com";
    }

    @Test
    public void exportsTheSearchedStonesAsPdfAndOpensTheDownload() throws Exception {
        MainActivity main = loginAsTrader();
        // Searching by this certificate number narrows the results to one stone, A1002, as the
        // downloaded file confirms below.
        type(main, R.id.edt_certi_no, "2141438108");
        Diamond_Result result = search(main);

        menuItem(result, R.id.lout_download_pdf);
        // The export options dialog shows its title and an option for all the searched stones.
        assertEquals(result.getString(R.string.Generate_PDF), ((TextView) latest().findViewById(R.id.title)).getText().toString());
        assertEquals(result.getString(R.string.All_Searched_Stones), ((TextView) latest().findViewById(R.id.allstone)).getText().toString());
        click(latest().findViewById(R.id.allstone));
        View_Pdf viewer = waitForNext(result, View_Pdf.class);
        // The viewer gets the export's address in its "Url" extra, a PDF under the server's
        // files/export folder.
        String url = viewer.getIntent().getStringExtra("Url");
        assertTrue(url, url.startsWith(server.baseUrl() + "files/export/") && url.endsWith(".pdf"));
        // Only the stone of the certificate number searched for.
        assertTrue(pdfText(fetch(url)).contains("(1 stones"));

        // The permission is granted ahead, so the download button downloads at once and requests
        // nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(url, "UTF-8"), showAndDownload(viewer));
        Dialog done = waitForDialog();
        assertTrue(dialogText(done).startsWith(viewer.getString(R.string.Selected_Pdf_Download)));
        File[] files = downloads();
        assertEquals(1, files.length);
        assertTrue(pdfText(Files.readAllBytes(files[0].toPath())).contains("A1002"));

        // The done dialog's button opens the list of downloaded PDFs, whose first row shows the
        // file's name.
        click(done.findViewById(R.id.btn_view_pdf));
        View_Pdf_List list = startNext(viewer, View_Pdf_List.class);
        layout(list);
        TextView name = ((ListView) list.findViewById(R.id.List_View_Pdf)).getChildAt(0).findViewById(R.id.Txt_Display_Pdf);
        assertEquals(files[0].getName(), name.getText().toString());
        click(name);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Tapping the name opens the file through a plain file Uri, typed as a PDF.
        assertEquals(Uri.fromFile(files[0]), open.getData());
        assertEquals("application/pdf", open.getType());
    }

    /** Selects the result rows and adds them to the cart (or watch list) through its confirm, giving the Go-to dialog. */
    static Dialog add(Diamond_Result result, int button, int... rows) {
        for (int position : rows) {
            // row lays the list out again for each click, because selecting a row rebinds the
            // rows.
            click(row(result, position, R.id.lout_row));
        }
        // button is the results screen's add-to-cart or add-to-watch action, and yes_btn confirms
        // it in the dialog that follows.
        click(result.findViewById(button));
        click(latest().findViewById(R.id.yes_btn));
        return waitForDialog();
    }

    /** Follows the Go-to dialog into the section and waits for its list. */
    static MainActivity goTo(Activity from, Dialog goTo, int listId) {
        click(goTo.findViewById(R.id.btn_goto_cart));
        MainActivity main = startNext(from, MainActivity.class);
        RecyclerView list = main.findViewById(listId);
        // The section's list fills asynchronously, and the layout pass binds its rows for later
        // lookups.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(main);
        return main;
    }

    @Test
    public void exportsTheSelectedResultsAsExcel() throws Exception {
        Diamond_Result result = search(loginAsTrader());

        menuItem(result, R.id.lout_download_excel);
        // Exporting the selected stones with none selected shows a message instead.
        click(latest().findViewById(R.id.selected_stone));
        message(result, R.string.selcted_stone_null_message_excel);

        click(row(result, 0, R.id.lout_row));
        click(row(result, 1, R.id.lout_row));
        menuItem(result, R.id.lout_download_excel);
        click(latest().findViewById(R.id.selected_stone));
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still gets it.
        waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        Intent open = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The Excel export opens the server's file address directly, and its rows hold the two
        // selected stones in row order.
        assertTrue(open.getDataString().startsWith(server.baseUrl() + "files/export/"));
        assertEquals(Arrays.asList("A1001", "A1002"), xlsStones(fetch(open.getDataString())));
    }

    @Test
    public void exportsTheWholeCartAndTheSelectedWatchList() throws Exception {
        MainActivity main = loginAsTrader();
        Diamond_Result all = search(main);
        // Row 0 (A1001) goes to the cart and rows 2 and 3 to the watch list; "stay on page" keeps
        // the results screen.
        click(add(all, R.id.lout_add_to_cart, 0).findViewById(R.id.btn_stay_on_page));
        click(add(all, R.id.lout_add_to_watch, 2, 3).findViewById(R.id.btn_stay_on_page));
        // The last search was for a certificate number: the cart's and watch list's exports don't filter by it.
        type(main, R.id.edt_certi_no, "2141438108");
        Diamond_Result one = search(main);
        // The one result, A1002, joins the cart, so the cart holds A1001 and A1002.
        MainActivity cart = goTo(one, add(one, R.id.lout_add_to_cart, 0), R.id.result_cart_list);

        menuItem(cart, R.id.lout_download_pdf);
        // From the cart, the "all" option is labelled All_Cart_Stones.
        assertEquals(cart.getString(R.string.All_Cart_Stones), ((TextView) latest().findViewById(R.id.allstone)).getText().toString());
        click(latest().findViewById(R.id.allstone));
        View_Pdf viewer = waitForNext(cart, View_Pdf.class);
        String text = pdfText(fetch(viewer.getIntent().getStringExtra("Url")));
        // The PDF covers both cart stones although the last search matched only one.
        assertTrue(text, text.contains("(2 stones") && text.contains("A1001") && text.contains("A1002"));

        // The cart took over the shared result list, so the results are searched again.
        Diamond_Result again = search(main);
        // Adding row 0 of the new search to the watch list again leads to the watch list section.
        MainActivity watch = goTo(again, add(again, R.id.lout_add_to_watch, 0), R.id.result_watch_list);
        RecyclerView list = watch.findViewById(R.id.result_watch_list);
        // Only the watch list's second row is selected, so its Excel export holds just that stone,
        // A1004.
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lout_row));
        menuItem(watch, R.id.lout_download_excel);
        click(latest().findViewById(R.id.selected_stone));
        waitFor(() -> shadowOf(watch).peekNextStartedActivity() != null);
        assertEquals(Arrays.asList("A1004"), xlsStones(fetch(shadowOf(watch).getNextStartedActivity().getDataString())));
    }

    @Test
    public void detailMenuExportsTheStoneAsPdfAndExcel() throws Exception {
        Diamond_Detail detail = detail(search(loginAsTrader()), 0);

        // From the detail menu, the PDF option opens the viewer directly, without an options
        // dialog.
        menuItem(detail, R.id.lout_download_pdf);
        View_Pdf pdf = waitForNext(detail, View_Pdf.class);
        String text = pdfText(fetch(pdf.getIntent().getStringExtra("Url")));
        assertTrue(text, text.contains("(1 stones") && text.contains("A1001"));

        menuItem(detail, R.id.lout_download_excel);
        // The Excel option likewise opens its viewer directly with the file's address.
        View_Excel excel = waitForNext(detail, View_Excel.class);
        String url = excel.getIntent().getStringExtra("Url");
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(url, "UTF-8"), showAndDownload(excel));
        // The first download asks for storage; once the user allows it the download goes on.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(excel).getLastRequestedPermission().requestedPermissions[0]);
        // The permission is granted only after the viewer has asked, so the request above is
        // recorded first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        excel.onRequestPermissionsResult(shadowOf(excel).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        message(excel, R.string.Selected_Excel_Download);
        File[] files = downloads();
        assertEquals(1, files.length);
        // The Excel download gets the folder prefix, a run of digits and ".xls" as its name.
        assertTrue(files[0].getName().matches("ETHEREAL DIAMOND\\d+\\.xls"));
        assertEquals(Arrays.asList("A1001"), xlsStones(Files.readAllBytes(files[0].toPath())));
    }

    @Test
    public void viewersGivenNoFileAddressOpenAndTheirDownloadFails() throws Exception {
        View_Excel excel = start(View_Excel.class, new Intent().putExtra("Url", ""));
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode("http://", "UTF-8"),
                shadowOf((WebView) excel.findViewById(R.id.webview)).getLastLoadedUrl());

        View_Pdf pdf = start(View_Pdf.class, new Intent().putExtra("Url", ""));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The PDF viewer's download with the empty address ends in the download-error message.
        showAndDownload(pdf);
        message(pdf, R.string.Selected_Pdf_DownloadError);
    }

    @Test
    public void mailsTheSearchedStonesAsPdfToAValidAddress() throws Exception {
        Diamond_Result result = search(loginAsTrader());
        String to = newAddress();

        // The email button opens a dialog of mail options, and the PDF one leads to the usual
        // all/selected choice.
        click(result.findViewById(R.id.lout_btn_email));
        click(latest().findViewById(R.id.op_email_pdf));
        assertEquals(result.getString(R.string.Email_Pdf), ((TextView) latest().findViewById(R.id.title)).getText().toString());
        // Mailing the selected stones with none selected shows a message.
        click(latest().findViewById(R.id.selected_stone));
        message(result, R.string.selcted_stone_null_message_pdf_mail);

        click(result.findViewById(R.id.lout_btn_email));
        click(latest().findViewById(R.id.op_email_pdf));
        click(latest().findViewById(R.id.allstone));
        // The address form is kept, because the messages shown while submitting become the latest
        // dialog.
        Dialog address = latest();
        click(address.findViewById(R.id.btn_submit));
        // An empty address is refused first.
        message(result, R.string.Enter_email_address);
        ((EditText) address.findViewById(R.id.edt_email_id)).setText("buyer.example.com");
        click(address.findViewById(R.id.btn_submit));
        // An address without "@" is refused as invalid.
        message(result, R.string.Enter_valid_email_address);
        ((EditText) address.findViewById(R.id.edt_email_id)).setText(to);
        click(address.findViewById(R.id.btn_submit));
        Dialog sent = waitForDialog();
        // 30 stones is the whole unfiltered search, and the message names the recipient.
        assertTrue(dialogText(sent), dialogText(sent).contains("The PDF file of 30 stones has been sent to " + to + "."));

        // The mailed PDF is the attachment stored in the mail's folder, and it also reports 30
        // stones.
        File[] pdf = mailTo(to).listFiles((folder, name) -> name.endsWith(".pdf"));
        assertTrue(pdfText(Files.readAllBytes(pdf[0].toPath())).contains("(30 stones"));
    }

    @Test
    public void detailMenuMailsTheStoneAsExcel() throws Exception {
        Diamond_Detail detail = detail(search(loginAsTrader()), 0);
        String to = newAddress();

        menuItem(detail, R.id.lout_email);
        click(latest().findViewById(R.id.op_email_excel));
        Dialog address = latest();
        ((EditText) address.findViewById(R.id.edt_email_id)).setText(to);
        click(address.findViewById(R.id.btn_submit));
        Dialog sent = waitForDialog();
        // With one stone the message uses the singular "stone".
        assertTrue(dialogText(sent), dialogText(sent).contains("The Excel file of 1 stone has been sent to " + to + "."));

        File[] xls = mailTo(to).listFiles((folder, name) -> name.endsWith(".xls"));
        // The Excel attachment's rows hold only the detail screen's stone.
        assertEquals(Arrays.asList("A1001"), xlsStones(Files.readAllBytes(xls[0].toPath())));
    }

    @Test
    public void sharesTheLinksOfTheSelectedStones() {
        Diamond_Result result = search(loginAsTrader());

        menuItem(result, R.id.lout_share);
        // Sharing with nothing selected shows a message.
        message(result, R.string.selcted_stone_null_message_share);

        click(row(result, 0, R.id.lout_row));
        click(row(result, 1, R.id.lout_row));
        menuItem(result, R.id.lout_share);
        // In the share options dialog, btn_images sends each selected stone's number, its
        // carat-lab-shape-colour-clarity-cut line and its images link.
        click(latest().findViewById(R.id.btn_images));
        String text = sent(result);
        assertTrue(text, text.contains("Stone No: A1001\n0.30-GIA-ROUND-D-IF-EX-EX-EX-NONE\n Images Link : "
                + server.baseUrl() + "files/share/A1001/images.html"));
        assertTrue(text, text.contains("Stone No: A1002\n"));
        // The share dialog is still the latest after sending, so tapping its certificate option
        // sends a second text, with certificate links.
        click(latest().findViewById(R.id.btn_certi));
        assertTrue(sent(result).contains("Certificate Link  : " + server.baseUrl() + "files/cert/A1002.pdf"));
    }

    @Test
    public void detailMenuSharesTheStoneLinks() {
        Diamond_Detail detail = detail(search(loginAsTrader()), 0);

        menuItem(detail, R.id.lout_share);
        // From the detail menu, the share options send the detail screen's stone: first its video
        // link, then its full-detail link.
        click(latest().findViewById(R.id.btn_video));
        String text = sent(detail);
        assertTrue(text, text.contains("Stone No: A1001\n"));
        assertTrue(text, text.contains("Video Link  : " + server.baseUrl() + "files/video/A1001.html"));
        click(latest().findViewById(R.id.btn_stone_full));
        assertTrue(sent(detail).contains("Detail Link : " + server.baseUrl() + "files/share/A1001/details.html"));
    }

    /** The text the screen sent out to share, as a plain-text ACTION_SEND. */
    static String sent(Activity activity) {
        // Consumes the recorded intent, so each call reads the next share.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        return intent.getStringExtra(Intent.EXTRA_TEXT);
    }
}
