/*
 * Drives the stone detail, certificate and video screens end to end under Robolectric. Each test
 * logs in as a trader, searches, opens a result row and taps through the screen, then checks its
 * texts, the activities it starts and the files it writes to external storage. The static helpers
 * chain in that order: search lays the results out so that row can reach bound view holders, and
 * detail taps a row's button and brings up the activity it started; ExportTest reuses them.
 * Gallery takes the media store's authority to record inserted images, and CaptionCanvas records
 * every text drawn, so the saved image's caption can be read back.
 */
package com.app.ethereal;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import Adapter.Pageradapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 stone detail, J14 certificate, J15 video. */
public class DetailTest extends AppTest {

    /**
     * FileProvider keeps, once per process, the folders of the first test that used it; each test here has its
     * own external storage folder, so that is forgotten before each test.
     */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        // sCache is FileProvider's private static map of path strategies. Reading it by reflection
        // and emptying it makes the next getUriForFile build its roots from this test's storage
        // folder. Without this, a root from an earlier test would not hold this test's files, and
        // the URIs asserted in the download tests could not be built.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Taps Search on the form (with whatever it holds) and gives the results once their rows are bound. */
    static Diamond_Result search(MainActivity main) {
        // The tap starts the results screen, and the helper brings up that started activity.
        click(main.findViewById(R.id.lout_btn_search));
        final Diamond_Result result = startNext(main, Diamond_Result.class);
        final RecyclerView list = result.findViewById(R.id.result_list);
        // The list fills asynchronously, so an adapter holding at least one item means the results
        // have arrived.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Without a layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would give null for every position.
        layout(result);
        return result;
    }

    /** Lays the activity out at a phone's size, so list rows are bound. */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Both specs are EXACTLY, so the decor view takes 1080 by 1920 whatever the window
        // reports, which gives the list a fixed height to fill with rows.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** The view with the id in the result row at the position (laid out anew: a change of selection rebinds rows). */
    static View row(Diamond_Result result, int position, int id) {
        layout(result);
        RecyclerView list = result.findViewById(R.id.result_list);
        // Only rows that fit in the laid-out height have a view holder, so position must be among
        // the rows shown on that first screen.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the stone numbers (a comma list) on the search form and gives their results. */
    static Diamond_Result searchStones(String stoneNumbers) {
        MainActivity main = loginAsTrader();
        // The comma list goes into the stock-number field as one string, for example "A1008,A1009"
        // for the two rows the camera test reads.
        type(main, R.id.edt_stock_no, stoneNumbers);
        return search(main);
    }

    /** Opens the detail of the stone in the result row. */
    static Diamond_Detail detail(Diamond_Result result, int position) {
        click(row(result, position, R.id.btn_detail));
        return startNext(result, Diamond_Detail.class);
    }

    /** Opens the screen's menu (the title bar's menu icon) and taps the item. */
    static void menuItem(Activity activity, int item) {
        // The menu opens as a dialog, so its items are looked up in the latest dialog and not in
        // the activity.
        click(activity.findViewById(R.id.menu));
        click(ShadowDialog.getLatestDialog().findViewById(item));
    }

    /** Starts the main screen the activity opened, checks its section and gives the stone numbers its list shows. */
    static List<String> section(Activity from, String position, int listId) {
        // getNextStartedActivity consumes the recorded intent, so each call reads the next start
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The tests pass "1" for the cart section and "2" for the watch list section.
        assertEquals(position, intent.getStringExtra("fragment_pos"));
        // The recorded intent is replayed into a new MainActivity, which shows the section the
        // extra names.
        MainActivity main = start(MainActivity.class, intent);
        RecyclerView list = main.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(main);
        List<String> stones = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every row must be bound by the layout above, so the section's list has to fit on one
            // screen.
            stones.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txt_stone_no)).getText().toString());
        }
        return stones;
    }

    /**
     * The asserted amount follows from the other figures: 0.30 cts × 4,800.00 $ = 1,440.00, and 12
     * % off that gives 1,267.20 $.
     */
    @Test
    @Config(shadows = CaptionCanvas.class)
    public void detailShowsTheStoneAndSavesItsImageWithItsCaption() throws Exception {
        Diamond_Detail detail = detail(search(loginAsTrader()), 0);

        assertEquals("# A1001 Detail", texts(detail.findViewById(R.id.toolbar)).get(0));
        assertEquals("2141438101", text(detail, R.id.txt_report_no));
        assertEquals("ROUND", text(detail, R.id.txt_shape));
        assertEquals("0.30 cts", text(detail, R.id.txt_carat));
        assertEquals("4,800.00 $", text(detail, R.id.txt_rapaport));
        assertEquals("-12.00 %", text(detail, R.id.txt_disc));
        assertEquals("1,267.20 $", text(detail, R.id.txt_amt));
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // Four images give four pager pages and one indicator dot per page.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((ViewGroup) detail.findViewById(R.id.indicator)).getChildCount());

        // btn_plus hides the detail block and the button row, and btn_minus brings the details
        // back together with btn_plus.
        click(detail.findViewById(R.id.btn_plus));
        assertEquals(View.GONE, detail.findViewById(R.id.detail_lout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_lout).getVisibility());
        click(detail.findViewById(R.id.btn_minus));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_lout).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_plus).getVisibility());

        // The permission is granted ahead of the tap, so the image download runs without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery gallery = new Gallery();
        // Registered under MediaStore.AUTHORITY, so the app's insert for the saved image lands in
        // gallery.entries.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery);
        // texts is static and keeps its content across tests, so it is emptied right before the
        // one drawing this test reads.
        CaptionCanvas.texts.clear();
        click(detail.findViewById(R.id.btn_image_download));
        Dialog dialog = waitForDialog();
        assertTrue(dialogText(dialog).startsWith(detail.getString(R.string.image_downloaded_success_message)));
        // The caption under the image: stone and certificate numbers, then carat-lab-shape:colour-clarity-cut-...
        assertEquals(Arrays.asList("Stock No.- A1001 , Certificate No.-", "2141438101",
                "0.30-GIA-ROUND:D-IF-EX-EX-EX-NONE"), CaptionCanvas.texts);
        // Exactly one image file is written under "ETHEREAL DIAMOND/Images", named with the folder
        // prefix, a run of digits and ".jpg", and the gallery entry records its absolute path.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "ETHEREAL DIAMOND/Images").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("ETHEREAL DIAMOND\\d+\\.jpg"));
        assertEquals(saved[0].getAbsolutePath(), gallery.entries.get(0).getAsString(MediaStore.Images.Media.DATA));

        // The success dialog uses the btn_goto_cart id for its open button. That button views the
        // file through the app's FileProvider authority as a JPEG.
        click(dialog.findViewById(R.id.btn_goto_cart));
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(FileProvider.getUriForFile(detail, "com.app.ethereal.myfileprovider", saved[0]), open.getData());
        assertEquals("image/jpeg", open.getType());
    }

    @Test
    public void tappingTheShownImageTakesThatPagesImage() {
        Diamond_Detail detail = detail(search(loginAsTrader()), 0);
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // By default a ViewPager keeps the current page and one neighbour on each side. At page 0
        // of four that means two children, and the loop waits until both have swapped their
        // placeholders for the loaded images.
        waitFor(() -> {
            // Picasso hands its results on in batches, after a delay on the clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            layout(detail);
            return pager.getChildCount() == 2 && loaded(pager.getChildAt(0)) && loaded(pager.getChildAt(1));
        });
        ImageView shown = pager.getChildAt(0).findViewById(R.id.image);
        // The tap stores the image view's drawing cache in the static Pageradapter.bmap, and
        // assertSame checks that it is the very same bitmap object.
        click(shown);
        assertNotNull(Pageradapter.bmap);
        assertSame(shown.getDrawingCache(), Pageradapter.bmap);
    }

    /** Picasso has put the page's image (not its placeholder) in. */
    static boolean loaded(View page) {
        Drawable image = ((ImageView) page.findViewById(R.id.image)).getDrawable();
        // The class is compared by its simple name, and a placeholder drawable has another class,
        // so an image still loading gives false.
        return image != null && image.getClass().getSimpleName().equals("PicassoDrawable");
    }

    @Test
    public void detailMenuAddsTheStoneToTheCartAndTheWatchList() {
        Diamond_Detail detail = detail(search(loginAsTrader()), 0);

        // Adding to the cart asks for confirmation first. yes_btn confirms, and a Go-to dialog
        // follows.
        menuItem(detail, R.id.lout_add_to_cart);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn));
        Dialog goTo = waitForDialog();
        click(goTo.findViewById(R.id.btn_goto_cart));
        // Section "1" is the cart list, which holds only the stone just added.
        assertEquals(Arrays.asList("A1001"), section(detail, "1", R.id.result_cart_list));

        // The watch list's Go-to dialog uses the same btn_goto_cart id and leads to section "2".
        menuItem(detail, R.id.lout_Add_To_WatchList);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn));
        goTo = waitForDialog();
        click(goTo.findViewById(R.id.btn_goto_cart));
        assertEquals(Arrays.asList("A1001"), section(detail, "2", R.id.result_watch_list));
    }

    @Test
    public void cameraShowsOnlyTheImagesAndAStoneWithoutImagesHasNone() {
        // A1008 has no images and A1009 has two, so the two rows show both cases.
        Diamond_Result result = searchStones("A1008,A1009");

        // The camera button of a stone without images starts no activity.
        click(row(result, 0, R.id.btn_camera));
        assertNull(shadowOf(result).getNextStartedActivity());
        Diamond_Detail noImages = detail(result, 0);
        assertEquals(View.GONE, noImages.findViewById(R.id.pager_lout).getVisibility());

        // For A1009 the camera opens Diamond_Detail in an images-only form: the title ends in
        // "Images", the pager has its two pages, and the details, buttons and plus button are
        // hidden.
        click(row(result, 1, R.id.btn_camera));
        Diamond_Detail camera = startNext(result, Diamond_Detail.class);
        assertEquals("# A1009 Images", texts(camera.findViewById(R.id.toolbar)).get(0));
        assertEquals(2, ((ViewPager) camera.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(View.GONE, camera.findViewById(R.id.detail_lout).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.btn_lout).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.btn_plus).getVisibility());
    }

    @Test
    public void certificateShowsInTheViewerAndDownloadsToOpen() throws Exception {
        Diamond_Detail detail = detail(search(loginAsTrader()), 0);
        click(detail.findViewById(R.id.btn_certi));
        Diamond_View_Certificate certificate = startNext(detail, Diamond_View_Certificate.class);

        // The certificate is the stone's PDF under the server's files/cert folder, named by stone
        // number.
        String pdf = server.baseUrl() + "files/cert/A1001.pdf";
        WebView web = certificate.findViewById(R.id.webview);
        // The web view loads a viewer page with the PDF address URL-encoded as its url parameter.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(pdf, "UTF-8"),
                shadowOf(web).getLastLoadedUrl());
        // Reporting full progress to the chrome client is what makes the download button show.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        View download = certificate.findViewById(R.id.btn_certi_download);
        assertTrue(download.isShown());

        // The first download asks for storage; once the user allows it the download goes on.
        click(download);
        // Without the permission, the tap only requests it and downloads nothing yet.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(certificate).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The test delivers the user's answer itself, using the recorded request code and a
        // granted result.
        certificate.onRequestPermissionsResult(shadowOf(certificate).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog dialog = waitForDialog();
        assertTrue(dialogText(dialog).startsWith(certificate.getString(R.string.pdf_view_message)));
        File file = new File(Environment.getExternalStorageDirectory(), "ETHEREAL DIAMOND/A1001.pdf");
        // ISO-8859-1 maps each byte to one char, so the first four chars are the file's first four
        // bytes, the "%PDF" header every PDF starts with.
        assertEquals("%PDF", new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").substring(0, 4));

        click(dialog.findViewById(R.id.btn_goto_cart));
        Intent open = shadowOf(certificate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The downloaded certificate is opened the same way as the saved image, through the
        // FileProvider authority, but as application/pdf.
        assertEquals(FileProvider.getUriForFile(certificate, "com.app.ethereal.myfileprovider", file), open.getData());
        assertEquals("application/pdf", open.getType());
    }

    @Test
    public void videoButtonsOpenTheStoneVideoPage() {
        Diamond_Result result = searchStones("A1001,A1008");
        String video = server.baseUrl() + "files/video/A1001.html";

        // Row 0 is A1001, whose video page lies under files/video.
        click(row(result, 0, R.id.btn_video));
        Diamond_View_Video fromRow = startNext(result, Diamond_View_Video.class);
        assertEquals("# A1001 Video", texts(fromRow.findViewById(R.id.toolbar)).get(0));
        assertEquals(video, shadowOf((WebView) fromRow.findViewById(R.id.webview)).getLastLoadedUrl());

        Diamond_Detail detail = detail(result, 0);
        // The detail screen's video button opens the same page as the row's button.
        click(detail.findViewById(R.id.btn_video));
        Diamond_View_Video fromDetail = startNext(detail, Diamond_View_Video.class);
        assertEquals(video, shadowOf((WebView) fromDetail.findViewById(R.id.webview)).getLastLoadedUrl());

        // A stone without a video page opens nothing.
        click(row(result, 1, R.id.btn_video));
        // Row 1 is A1008, which has no video page.
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    /**
     * The device's media store as this app (targeting API 28) finds it, where an entry may name its file (_data);
     * Robolectric's own one refuses that, as Android does for apps under scoped storage.
     */
    static class Gallery extends ContentProvider {
        /**
         * The values of each insert, in call order.
         */
        final List<ContentValues> entries = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            entries.add(values);
            // The id is the list size after adding, so the first insert returns the URI with id 1
            // appended.
            return ContentUris.withAppendedId(uri, entries.size());
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Queries give no cursor, and delete and update report zero rows changed.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Canvas as Robolectric draws it, also keeping every text drawn, to read a caption drawn on a bitmap. */
    @Implements(Canvas.class)
    public static class CaptionCanvas extends ShadowLegacyCanvas {
        /**
         * Static because Robolectric creates the shadow instances itself, so the test reads the
         * texts through the class. The list keeps its content between tests until it is cleared.
         */
        static final List<String> texts = new ArrayList<>();

        @Implementation
        @Override
        protected void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            // Only the range from start to end is drawn, so only that part is recorded. The call
            // then goes on to the usual shadow drawing.
            texts.add(text.subSequence(start, end).toString());
            super.drawText(text, start, end, x, y, paint);
        }
    }
}
