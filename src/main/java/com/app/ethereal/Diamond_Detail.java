/*
 * Shows one stone from the shared list Global_Class.Arr_Result_List, picked by the "Pos" index in
 * the intent, as an image pager above a grid of formatted grading, measurement and price fields.
 * onCreate reads the index and the page type, builds the custom title bar and its pop-up menu,
 * binds the views and then fills them through set_data. Menu actions either open a confirm dialog
 * that starts one of four SOAP tasks for cart or watch list changes, or set Command_Type and
 * Is_From and start Search_Diamond_Selected to export or email the stone as PDF or Excel. Each
 * task writes the JSON reply into the shared STATUS and Message fields and acts on them on the UI
 * thread. The download button draws stone text onto the current pager image and saves it to
 * external storage, asking for write permission first where the platform needs it.
 */
package com.app.ethereal;

import Adapter.Pageradapter;

import Comman.PVImageWithText;

import Dialogs.Goto_Dialog;
import Dialogs.Ok_Dialog;

import Variable.Bean;
import Variable.Enum_Ethereal_Diamond.Result_Page_Type;
import Variable.Global_Class;
import Variable.Saved_Data;
import Variable.Url_Content;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Every read of stone data goes through Pos into the static result list, so Pos must be a valid
 * index there when onCreate runs; otherwise the first get call throws before the screen is built.
 */
public class Diamond_Detail extends AppCompatActivity {

    /**
     * The download, menu and collapse icons; btn_plus and btn_minus swap visibility so exactly one
     * of them shows at a time outside camera mode.
     */
    ImageView btn_download, menu, btn_minus, btn_plus;
    RelativeLayout pager_lout;
    /**
     * Index into Global_Class.Arr_Result_List. It stays 0 when the "Pos" extra is empty or not a
     * number, and then the first stone in the list is shown.
     */
    int Pos;
    /**
     * detail_lout holds the field grid that the plus and minus icons hide and show; the two fair
     * rows are shown only for fair searches.
     */
    LinearLayout detail_lout, lout_fair_sr_no, lout_fair_tray_id;
    TextView txt_fair_sr_no, txt_fair_tray_id, txt_report_no, txt_shape,
            txt_carat, txt_color, txt_clarity, txt_cut, txt_polish, txt_symm, txt_fluo, txt_lab, txt_location, txt_col_desc, txt_ha,
            txt_measure, txt_table_per, txt_depth_per, txt_crown_per, txt_crown_height, txt_pav_angle, txt_pav_depth, txt_girdle_per,
            txt_girdle, txt_culet, txt_length_ratio, txt_star_per, txt_lower_half_per, txt_key_symbols, txt_comments,
            txt_rapaport, txt_disc, txt_price_cts, txt_amt;
    private List<Bean> Image_list = new ArrayList<Bean>();
    TextView sub_title, action_bar_title;
    /**
     * STATUS and Message hold the last row of the most recent web reply and are read in the same
     * onPostExecute that wrote them. Selected_Stone_No is sent as stno or stockIdList, and Is_From
     * decides what Search_Diamond_Selected does with a good reply.
     */
    String STATUS = "", Message = "", Selected_Stone_No = "", Is_From = "";
    /**
     * Sent as commandtype; the menu and email handlers set it to EXPORT_PDF, EXPORT_XLS, EMAIL_PDF
     * or EMAIL_XLS. It has to be set before Search_Diamond_Selected runs, because doInBackground
     * calls equals on it.
     */
    String Command_Type;
    Pageradapter adapter;
    /**
     * Non-empty image URLs of the stone in the order large, HRT, ARW, ASET. The pager's page index
     * is used directly as an index into this list, so the two must be built from the same data.
     */
    ArrayList<String> imageurl = new ArrayList<String>();
    /**
     * Screen mode from the "PagetType" extra. If the extra is missing or has the wrong type, it
     * stays null and none of the mode-specific branches match.
     */
    Result_Page_Type Page_Type;
    //for Viewpager
    ViewPager viewpager;
    CircleIndicator indicator;
    ImageView btn_video, btn_certi;
    /**
     * Page number sent as pno with export and email requests; onCreate sets it from
     * Diamond_Result.page_no for stone search and to 1 in every other mode.
     */
    int Page_No = 1;
    /**
     * Share texts are built afresh each time Share_Dialog opens, so text from an earlier opening
     * never builds up.
     */
    StringBuilder Image_Sb = new StringBuilder(), Certi_Sb = new StringBuilder(),
            Video_Sb = new StringBuilder(), Detail_Sb = new StringBuilder();
    /**
     * Comma-separated address list typed in Email_Dialog. It is sent as email_id only for the
     * EMAIL_ command types.
     */
    String EnteredValue = "";
    /**
     * US-locale formatter for the money fields. The pattern "#,###.00" groups thousands with
     * commas and always prints two decimals, so 12345.6 becomes "12,345.60".
     */
    DecimalFormat formatter;
    /**
     * Layout hidden together with detail_lout when the details are collapsed and in camera mode.
     */
    LinearLayout btn_lout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace);

        // An empty extra leaves Pos at 0. A non-numeric value is only logged by the catch and also
        // leaves Pos at 0.
        if (!getIntent().getStringExtra("Pos").equals(""))
            try {
                Pos = Integer.parseInt(getIntent().getStringExtra("Pos"));
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
            }

        try {
            // A value of another type throws ClassCastException here, which is logged, and
            // Page_Type stays null.
            Page_Type = (Result_Page_Type) getIntent().getSerializableExtra("PagetType");
        } catch (Exception e) {
            Log.i("Error", "" + e.toString());
        }

        // The stone number is captured once here. Every web task sends this value, so it always
        // refers to the stone that was at Pos when the screen opened.
        Selected_Stone_No = Global_Class.Arr_Result_List.get(Pos).getSTNO();
        Log.i("Result_Page_Type", "" + Page_Type);

        View mCustomView = LayoutInflater.from(this).inflate(
                R.layout.title_bar_lout, null);
        action_bar_title = (TextView) mCustomView.findViewById(R.id.txt_title);
        menu = (ImageView) mCustomView.findViewById(R.id.menu);

        // The title bar layout carries a menu icon that may start hidden, so it is made visible
        // here before its click handler is attached.
        if (menu.getVisibility() == View.GONE)
            menu.setVisibility(View.VISIBLE);

        // Opens the action sheet for this stone. Each option dismisses the sheet after starting
        // its action, and what the cart and watch options do depends on Page_Type.
        menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(Diamond_Detail.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.diamond_detail_menu);
                dialog.setCanceledOnTouchOutside(true);

                LinearLayout lout_close_dialoge_search_menu = (LinearLayout) dialog
                        .findViewById(R.id.lout_close_dialoge_search_menu);
                LinearLayout lout_cancel = (LinearLayout) dialog
                        .findViewById(R.id.lout_cancel);
                LinearLayout lout_add_to_cart = (LinearLayout) dialog
                        .findViewById(R.id.lout_add_to_cart);
                LinearLayout lout_Add_To_WatchList = (LinearLayout) dialog
                        .findViewById(R.id.lout_Add_To_WatchList);
                LinearLayout lout_download_pdf = (LinearLayout) dialog
                        .findViewById(R.id.lout_download_pdf);
                LinearLayout lout_download_excel = (LinearLayout) dialog
                        .findViewById(R.id.lout_download_excel);
                LinearLayout lout_email = (LinearLayout) dialog
                        .findViewById(R.id.lout_email);
                LinearLayout lout_share = (LinearLayout) dialog
                        .findViewById(R.id.lout_share);

                // In search mode this offers adding to the cart, in My Cart mode removing from it,
                // and in watch list mode removing from the watch list. The second argument is the
                // text Confirm_dialog matches to pick a task, so R.string.Cart and R.string.Watch
                // must equal "Cart" and "Watch" ignoring case, and R.string.Add_To_Cart must read
                // exactly "Add To Cart". Otherwise the yes button starts nothing.
                lout_add_to_cart.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.i("1", "cart");
                        if (Page_Type == Result_Page_Type.Result_Stone_Search)
                            Confirm_dialog(getResources().getString(R.string.current_stone_add_cart), getResources().getString(R.string.Add_To_Cart));
                        else if (Page_Type == Result_Page_Type.Result_My_Cart) {
                            Confirm_dialog(getResources().getString(R.string.current_stone_remove_cart), getResources().getString(R.string.Cart));
                        } else if (Page_Type == Result_Page_Type.Result_Watch_List) {
                            Confirm_dialog(getResources().getString(R.string.current_stone_remove_watch), getResources().getString(R.string.Watch));
                        }
                        dialog.dismiss();
                    }
                });

                // In search mode this offers adding to the watch list, and in watch list mode it
                // offers adding to the cart. In My Cart mode the tap only closes the sheet.
                lout_Add_To_WatchList.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.i("1", "watch");
                        if (Page_Type == Result_Page_Type.Result_Stone_Search)
                            Confirm_dialog(getResources().getString(R.string.current_stone_add_watch), getResources().getString(R.string.Add_To_Watch));
                        else if (Page_Type == Result_Page_Type.Result_My_Cart) {
                        } else if (Page_Type == Result_Page_Type.Result_Watch_List) {
                            Confirm_dialog(getResources().getString(R.string.current_stone_add_cart), getResources().getString(R.string.Add_To_Cart));
                        }
                        dialog.dismiss();
                    }
                });

                // Sets both fields before creating the task, because the task reads Command_Type
                // when it builds the request and Is_From when the reply arrives.
                lout_download_pdf.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.i("1", "pdf");
                        // Export requests carry an empty email_id; a good reply's Message is
                        // treated as the file URL and opened in View_Pdf.
                        Command_Type = "EXPORT_PDF";
                        Is_From = "DownLoad Pdf";
                        new Search_Diamond_Selected().execute();
                        dialog.dismiss();
                    }
                });

                lout_download_excel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.i("1", "Excel");
                        // Same flow as the PDF option, but the reply URL opens in View_Excel.
                        Command_Type = "EXPORT_XLS";
                        Is_From = "DownLoad Excel";
                        new Search_Diamond_Selected().execute();
                        dialog.dismiss();
                    }
                });

                lout_email.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.i("1", "Email");
                        // Email_dialog first asks for the format and then opens the address
                        // dialog, which starts the export task.
                        Email_dialog();
                        dialog.dismiss();
                    }
                });

                lout_share.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.i("1", "Share");
                        // Share_Dialog offers four text shares built from the stone's share links.
                        Share_Dialog();
                        dialog.dismiss();
                    }
                });

                lout_close_dialoge_search_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                lout_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // This call replaces the true set when the dialog was created, so the sheet closes
                // only through its close or cancel views or the back key.
                dialog.setCanceledOnTouchOutside(false);

                // Copies the dialog's current window attributes and changes only the gravity and
                // size, which makes the sheet fill the screen anchored to the bottom.
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(dialog.getWindow().getAttributes());
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(params);
                dialog.show();
            }
        });

        // The title reads "# " plus the stone number plus the Image_S label in camera mode and the
        // Detail label in every other mode.
        if (Page_Type == Result_Page_Type.Result_Camera) {
            action_bar_title.setText("# " + Global_Class.Arr_Result_List.get(Pos).getSTNO() + " " + getResources().getString(R.string.Image_S));
        } else {
            action_bar_title.setText("# " + Global_Class.Arr_Result_List.get(Pos).getSTNO() + " " + getResources().getString(R.string.Detail));
        }

        sub_title = (TextView) mCustomView.findViewById(R.id.txt_sub_title);

        getSupportActionBar().setCustomView(mCustomView);

        findViewbyId();

        // NumberFormat.getInstance(Locale.US) is cast to DecimalFormat so that a pattern can be
        // applied. This has to happen before set_data, which formats the price fields with it.
        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###.00");

        // set_data writes into the views that findViewbyId has just bound, so the two calls must
        // stay in this order.
        set_data();

        btn_certi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Diamond_Detail.this, Diamond_View_Certificate.class);
                intent.putExtra("Pos", "" + Pos);
                startActivity(intent);
            }
        });

        // The video screen opens only when the stone has an IMG_360 value; otherwise the tap does
        // nothing, and set_data's choice of background marks that state.
        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Global_Class.Arr_Result_List.get(Pos).getIMG_360().equals("")) {
                    Intent intent = new Intent(Diamond_Detail.this, Diamond_View_Video.class);
                    intent.putExtra("Pos", "" + Pos);
                    startActivity(intent);
                }
            }
        });

        // Stone search keeps the result list's current page so that the exported page matches the
        // one being viewed; every other mode sends page 1.
        if (Page_Type == Result_Page_Type.Result_Stone_Search) {
            Page_No = Diamond_Result.page_no;
        } else {
            Page_No = 1;
        }

        // Camera mode shows only the images: both toggle icons, the button row and the detail grid
        // are hidden.
        if (Page_Type == Result_Page_Type.Result_Camera) {
            btn_plus.setVisibility(View.GONE);
            btn_minus.setVisibility(View.GONE);
            btn_lout.setVisibility(View.GONE);
            detail_lout.setVisibility(View.GONE);

        }

        // Collapsing hides the detail grid and the button row and shows a gray-tinted minus icon;
        // the minus handler below restores all three.
        btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_plus.setVisibility(View.GONE);
                btn_minus.setVisibility(View.VISIBLE);
                btn_minus.setColorFilter(getBaseContext().getResources().getColor(R.color.gray));
                btn_lout.setVisibility(View.GONE);
                detail_lout.setVisibility(View.GONE);

            }
        });

        btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_plus.setVisibility(View.VISIBLE);
                btn_minus.setVisibility(View.GONE);
                btn_lout.setVisibility(View.VISIBLE);
                detail_lout.setVisibility(View.VISIBLE);
            }
        });

        // Reads the adapter's static loaded flag once, at creation; later changes to it are not
        // seen here.
        if (Pageradapter.is_loaded) {
            btn_download.setClickable(true);
        } else {
            btn_download.setClickable(false);
        }

        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stone with no images has an empty imageurl and no adapter, so there is nothing
                // to save.
                if (imageurl.size() != 0) {
                    ConvertBitmap();
                }
            }
        });

    }

    /**
     * Builds a caption from the stone's fields and hands it, with the URL of the pager page now
     * shown, to PVImageWithText.ProcessingBitmap, whose callback receives the finished bitmap. On
     * Android M and later without write permission, it requests the permission with code 1 and
     * drops this bitmap; onRequestPermissionsResult then calls this method again. Exceptions
     * thrown while starting the work end in a toast.
     */
    public void ConvertBitmap() {
        try {
            Bean bean = Global_Class.Arr_Result_List.get(Pos);
            // The caption is the stock label and stone number, the certificate label, the
            // certificate number on its own line, then carat, lab, shape, colon, colour, clarity,
            // cut, polish, symmetry and fluorescence joined by dashes, for example
            // "1.01-LAB-ROUND:F-VS1-EX-EX-EX-NONE".
            String lab_dtls = getResources().getString(R.string.Stock_No) + ".-" + " " + bean.getSTNO() + " " + ", "
                    + getResources().getString(R.string.Certificate_No) + ".-" + "\n" + bean.getCERT_NO() + "\n" +
                    bean.getCarat() + "-" + bean.getCert() + "-" + bean.getShape() + ":" + bean.getColor() + "-" + bean.getClarity()
                    + "-" + bean.getCUT() + "-" + bean.getFINISH() + "-" + bean.getSYM() + "-" +
                    bean.getFLURO();
            // getCurrentItem indexes imageurl directly; this works because the pager's adapter was
            // built from that same list in set_data.
            PVImageWithText.ProcessingBitmap(this, imageurl.get(viewpager.getCurrentItem()), lab_dtls, new PVImageWithText.OnSuccessInterface() {
                @Override
                public void OnBitmapConvert(Bitmap bitmap) {
                    // Below Android M, storage permission is granted at install time, so the
                    // bitmap is saved directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            return;
                        } else {
                            saveImageToGallery(bitmap);
                        }
                    } else {
                        saveImageToGallery(bitmap);
                    }
                }
            });
        } catch (Exception e) {
            System.out.println(e);
            Log.i("Error : ", "" + e.toString());
            Toast.makeText(this, "An error occurred while saving to the image.Try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as a quality-90 JPEG into "ETHEREAL DIAMOND/Images" under external
     * storage. It registers the file with MediaStore only when compress reports success, and then
     * shows a Goto_Dialog that carries the file. A null or recycled bitmap writes nothing and
     * shows nothing.
     */
    private void saveImageToGallery(Bitmap bitmapimage) {
        FileOutputStream out = null;
        // nextInt(10000) gives 0 to 9999, so a name looks like "ETHEREAL DIAMOND4821.jpg". If a
        // number repeats, FileOutputStream truncates and writes over the earlier file.
        final String filename = "ETHEREAL DIAMOND" + (new Random().nextInt(10000));
        File file = null;
        boolean flag = false;
        if (bitmapimage != null && !bitmapimage.isRecycled()) {
            String dirPath = Environment.getExternalStorageDirectory() + "/" + "ETHEREAL DIAMOND" + "/Images/";
            File directory = new File(dirPath);
            // mkdirs creates every missing folder in the path. Its result is not checked, so a
            // failure only shows up when the stream cannot be opened below, and the catch then
            // leaves flag false.
            if (!directory.isDirectory()) {
                directory.mkdirs();
            }
            file = new File(directory, String.format("%s.jpg", filename));
            try {
                out = new FileOutputStream(file);
                // flag becomes true only when compress reports success; an open or write failure
                // is swallowed by the empty catch and leaves it false.
                flag = bitmapimage.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (final Exception e) {
            } finally {
                // The stream is flushed and closed in finally, so it is released even when
                // compress throws.
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // This entry makes the file visible to gallery apps by pointing DATA at its absolute
            // path, once the file was written.
            ContentValues values = new ContentValues(4);
            values.put(MediaStore.Images.Media.TITLE, "ETHEREAL DIAMOND");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            if (flag) {
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The success dialog depends only on flag, so a failed or skipped save ends with no
        // message at all.
        if (flag) {
            new Goto_Dialog(getResources().getString(R.string.image_downloaded_success_message), this, Result_Page_Type.Result_Detail, file);
        }
    }

    /**
     * Decides whether the pager shows, builds imageurl and the pager adapter, and fills every text
     * view. Text fields show "-" for an empty value; numeric fields also treat their zero string
     * as missing. imageurl is appended to and never cleared, so a second call would add each URL
     * again.
     */
    public void set_data() {

        // The pager area is hidden only when all four image URLs are empty; any single image keeps
        // it visible.
        if (Global_Class.Arr_Result_List.get(Pos).getIMG_L().equals("") && Global_Class.Arr_Result_List.get(Pos).getIMG_HRT().equals("") &&
                Global_Class.Arr_Result_List.get(Pos).getIMG_ARW().equals("") && Global_Class.Arr_Result_List.get(Pos).getIMG_ASET().equals("")) {
            pager_lout.setVisibility(View.GONE);
        } else {
            pager_lout.setVisibility(View.VISIBLE);
        }

        // The video button's background is the plain content style when there is no 360 video and
        // the footer button style when there is one.
        if (Global_Class.Arr_Result_List.get(Pos).getIMG_360().equals("")) {
            btn_video.setBackgroundResource(R.drawable.detail_content_lout_bg);
        } else {
            btn_video.setBackgroundResource(R.drawable.footer_button_bg);
        }

        //for Viewpager
        Bean mBean = new Bean();

        // The order of these four checks fixes the pager order and therefore which URL
        // ConvertBitmap picks for a given page.
        if (!Global_Class.Arr_Result_List.get(Pos).getIMG_L().equals("")) {
            imageurl.add(Global_Class.Arr_Result_List.get(Pos).getIMG_L());
        }

        if (!Global_Class.Arr_Result_List.get(Pos).getIMG_HRT().equals("")) {
            imageurl.add(Global_Class.Arr_Result_List.get(Pos).getIMG_HRT());
        }

        if (!Global_Class.Arr_Result_List.get(Pos).getIMG_ARW().equals("")) {
            imageurl.add(Global_Class.Arr_Result_List.get(Pos).getIMG_ARW());
        }

        if (!Global_Class.Arr_Result_List.get(Pos).getIMG_ASET().equals("")) {
            imageurl.add(Global_Class.Arr_Result_List.get(Pos).getIMG_ASET());
        }

        // With no images, no adapter is set and the indicator is not attached to the pager.
        if (imageurl.size() != 0) {
            adapter = new Pageradapter(Diamond_Detail.this, imageurl);
            viewpager.setAdapter(adapter);
            indicator.setViewPager(viewpager);
        }

        // This reads the static Url_Content.Command_Type, not this activity's Command_Type field.
        // The fair serial and tray rows show only when that value trims to "FAIR_SEARCH".
        lout_fair_sr_no.setVisibility((Url_Content.Command_Type.trim().equals("FAIR_SEARCH") ? View.VISIBLE : View.GONE));
        lout_fair_tray_id.setVisibility((Url_Content.Command_Type.trim().equals("FAIR_SEARCH") ? View.VISIBLE : View.GONE));
        txt_fair_sr_no.setText(Global_Class.Arr_Result_List.get(Pos).getFAIR_SR_NO().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getFAIR_SR_NO());
        txt_fair_tray_id.setText(Global_Class.Arr_Result_List.get(Pos).getFAIR_TRAY_ID().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getFAIR_TRAY_ID());
        txt_report_no.setText(Global_Class.Arr_Result_List.get(Pos).getCERT_NO().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getCERT_NO());
        txt_shape.setText(Global_Class.Arr_Result_List.get(Pos).getShape().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getShape());
        // A non-empty carat gets a " cts" suffix, so "1.01" shows as "1.01 cts".
        txt_carat.setText(Global_Class.Arr_Result_List.get(Pos).getCarat().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getCarat() + " cts");
        txt_color.setText(Global_Class.Arr_Result_List.get(Pos).getColor().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getColor());
        txt_clarity.setText(Global_Class.Arr_Result_List.get(Pos).getClarity().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getClarity());
        txt_cut.setText(Global_Class.Arr_Result_List.get(Pos).getCUT().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getCUT());
        txt_polish.setText(Global_Class.Arr_Result_List.get(Pos).getFINISH().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getFINISH());
        txt_symm.setText(Global_Class.Arr_Result_List.get(Pos).getSYM().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getSYM());
        txt_fluo.setText(Global_Class.Arr_Result_List.get(Pos).getFLURO().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getFLURO());
        txt_lab.setText(Global_Class.Arr_Result_List.get(Pos).getCert().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getCert());
        txt_location.setText(Global_Class.Arr_Result_List.get(Pos).getLOCATION().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getLOCATION());
        txt_col_desc.setText(Global_Class.Arr_Result_List.get(Pos).getCOLOR_DESC().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getCOLOR_DESC());
        txt_ha.setText(Global_Class.Arr_Result_List.get(Pos).getHA().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getHA());
        txt_measure.setText(Global_Class.Arr_Result_List.get(Pos).getMeasure().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getMeasure());
        // Any non-empty value other than "0" must parse as a double, or set_data throws
        // NumberFormatException; "57" shows as "57.00 %". String.format here follows the device's
        // default locale for the decimal sign, unlike the US formatter used for prices.
        txt_table_per.setText(!Global_Class.Arr_Result_List.get(Pos).getTable_per().equals("") &&
                !Global_Class.Arr_Result_List.get(Pos).getTable_per().equals("0") ? String.format("%.2f", Double.parseDouble(Global_Class.Arr_Result_List.get(Pos).getTable_per())) + " %" : "-");
        txt_depth_per.setText(!Global_Class.Arr_Result_List.get(Pos).getDepth_per().equals("") &&
                !Global_Class.Arr_Result_List.get(Pos).getDepth_per().equals("0") ? String.format("%.2f", Double.parseDouble(Global_Class.Arr_Result_List.get(Pos).getDepth_per())) + " %" : "-");
        // The angle fields compare against "0.000" rather than "0", so "0.000" shows "-" while a
        // plain "0" would show "0.00 °". A value of "34.5" shows "34.50 °".
        txt_crown_per.setText(!Global_Class.Arr_Result_List.get(Pos).getCR_A().equals("") &&
                !Global_Class.Arr_Result_List.get(Pos).getCR_A().equals("0.000") ? String.format("%.2f", Double.parseDouble(Global_Class.Arr_Result_List.get(Pos).getCR_A())) + " °" : "-");
        // The crown and pavilion heights use the "0" check and an " mm" suffix, so "15" shows
        // "15.00 mm".
        txt_crown_height.setText(!Global_Class.Arr_Result_List.get(Pos).getCrownHeight().equals("") &&
                !Global_Class.Arr_Result_List.get(Pos).getCrownHeight().equals("0") ? String.format("%.2f", Double.parseDouble(Global_Class.Arr_Result_List.get(Pos).getCrownHeight())) + " mm" : "-");
        txt_pav_angle.setText(!Global_Class.Arr_Result_List.get(Pos).getPAV_A().equals("") &&
                !Global_Class.Arr_Result_List.get(Pos).getPAV_A().equals("0.000") ? String.format("%.2f", Double.parseDouble(Global_Class.Arr_Result_List.get(Pos).getPAV_A())) + " °" : "-");
        txt_pav_depth.setText(!Global_Class.Arr_Result_List.get(Pos).getPavHeight().equals("") &&
                !Global_Class.Arr_Result_List.get(Pos).getPavHeight().equals("0") ? String.format("%.2f", Double.parseDouble(Global_Class.Arr_Result_List.get(Pos).getPavHeight())) + " mm" : "-");
        txt_girdle_per.setText(!Global_Class.Arr_Result_List.get(Pos).getGirdle_per().equals("") &&
                !Global_Class.Arr_Result_List.get(Pos).getGirdle_per().equals("0") ? String.format("%.2f", Double.parseDouble(Global_Class.Arr_Result_List.get(Pos).getGirdle_per())) + " %" : "-");
        // Girdle, culet and length-to-width ratio are shown exactly as received, with "-" only for
        // an empty value.
        txt_girdle.setText(Global_Class.Arr_Result_List.get(Pos).getGirdle().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getGirdle());
        txt_culet.setText(Global_Class.Arr_Result_List.get(Pos).getCulet().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getCulet());
        txt_length_ratio.setText(Global_Class.Arr_Result_List.get(Pos).getL_W_RATIO().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getL_W_RATIO());
        // Star and lower-half percentages use the "0.000" check like the angles; "50" shows "50.00
        // %".
        txt_star_per.setText(!Global_Class.Arr_Result_List.get(Pos).getSTAR_PER().equals("") &&
                !Global_Class.Arr_Result_List.get(Pos).getSTAR_PER().equals("0.000") ? String.format("%.2f", Double.parseDouble(Global_Class.Arr_Result_List.get(Pos).getSTAR_PER())) + " %" : "-");
        txt_lower_half_per.setText(!Global_Class.Arr_Result_List.get(Pos).getLOWER_HALF_PER().equals("") &&
                !Global_Class.Arr_Result_List.get(Pos).getLOWER_HALF_PER().equals("0.000") ? String.format("%.2f", Double.parseDouble(Global_Class.Arr_Result_List.get(Pos).getLOWER_HALF_PER())) + " %" : "-");
        txt_key_symbols.setText(Global_Class.Arr_Result_List.get(Pos).getKEY_SYMBOLS().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getKEY_SYMBOLS());
        txt_comments.setText(Global_Class.Arr_Result_List.get(Pos).getCOMMENTS().equals("") ? "-" : Global_Class.Arr_Result_List.get(Pos).getCOMMENTS());
        // Rapaport price, price per carat and amount go through the US formatter with a " $"
        // suffix, so "8500" shows "8,500.00 $".
        txt_rapaport.setText(!Global_Class.Arr_Result_List.get(Pos).getRAP().equals("") &&
                !Global_Class.Arr_Result_List.get(Pos).getRAP().equals("0") ? formatter.format(Double.parseDouble(Global_Class.Arr_Result_List.get(Pos).getRAP())) + " $" : "-");
        // The discount keeps its sign, so "-35.5" shows "-35.50 %".
        txt_disc.setText(!Global_Class.Arr_Result_List.get(Pos).getDISC().equals("") &&
                !Global_Class.Arr_Result_List.get(Pos).getDISC().equals("0") ? String.format("%.2f", Double.parseDouble(Global_Class.Arr_Result_List.get(Pos).getDISC())) + " %" : "-");
        txt_price_cts.setText(!Global_Class.Arr_Result_List.get(Pos).getRATE().equals("") &&
                !Global_Class.Arr_Result_List.get(Pos).getRATE().equals("0") ? formatter.format(Double.parseDouble(Global_Class.Arr_Result_List.get(Pos).getRATE())) + " $" : "-");
        txt_amt.setText(!Global_Class.Arr_Result_List.get(Pos).getAMT().equals("") &&
                !Global_Class.Arr_Result_List.get(Pos).getAMT().equals("0") ? formatter.format(Double.parseDouble(Global_Class.Arr_Result_List.get(Pos).getAMT())) + " $" : "-");
    }

    /**
     * Binds every view field from the activity layout. It must run before set_data and before any
     * listener is attached, since both use these fields.
     */
    public void findViewbyId() {
        lout_fair_sr_no = (LinearLayout) findViewById(R.id.lout_fair_sr_no);
        lout_fair_tray_id = (LinearLayout) findViewById(R.id.lout_fair_tray_id);
        txt_fair_sr_no = (TextView) findViewById(R.id.txt_fair_sr_no);
        txt_fair_tray_id = (TextView) findViewById(R.id.txt_fair_tray_id);
        txt_report_no = (TextView) findViewById(R.id.txt_report_no);
        txt_shape = (TextView) findViewById(R.id.txt_shape);
        txt_carat = (TextView) findViewById(R.id.txt_carat);
        txt_color = (TextView) findViewById(R.id.txt_color);
        txt_clarity = (TextView) findViewById(R.id.txt_clarity);
        txt_cut = (TextView) findViewById(R.id.txt_cut);
        txt_polish = (TextView) findViewById(R.id.txt_polish);
        txt_symm = (TextView) findViewById(R.id.txt_symm);
        txt_fluo = (TextView) findViewById(R.id.txt_fluo);
        txt_lab = (TextView) findViewById(R.id.txt_lab);
        txt_location = (TextView) findViewById(R.id.txt_location);
        txt_col_desc = (TextView) findViewById(R.id.txt_col_desc);
        txt_ha = (TextView) findViewById(R.id.txt_ha);
        txt_measure = (TextView) findViewById(R.id.txt_measure);
        txt_table_per = (TextView) findViewById(R.id.txt_table_per);
        txt_depth_per = (TextView) findViewById(R.id.txt_depth_per);
        txt_crown_per = (TextView) findViewById(R.id.txt_crown_per);
        txt_crown_height = (TextView) findViewById(R.id.txt_crown_height);
        txt_pav_angle = (TextView) findViewById(R.id.txt_pav_angle);
        txt_pav_depth = (TextView) findViewById(R.id.txt_pav_depth);
        txt_girdle_per = (TextView) findViewById(R.id.txt_girdle_per);
        txt_girdle = (TextView) findViewById(R.id.txt_girdle);
        txt_culet = (TextView) findViewById(R.id.txt_culet);
        txt_length_ratio = (TextView) findViewById(R.id.txt_length_ratio);
        txt_star_per = (TextView) findViewById(R.id.txt_star_per);
        txt_lower_half_per = (TextView) findViewById(R.id.txt_lower_half_per);
        txt_key_symbols = (TextView) findViewById(R.id.txt_key_symbols);
        txt_comments = (TextView) findViewById(R.id.txt_comments);
        txt_rapaport = (TextView) findViewById(R.id.txt_rapaport);
        txt_disc = (TextView) findViewById(R.id.txt_disc);
        txt_price_cts = (TextView) findViewById(R.id.txt_price_cts);
        txt_amt = (TextView) findViewById(R.id.txt_amt);
        // The download icon's id in the layout is btn_image_download, not btn_download.
        btn_download = (ImageView) findViewById(R.id.btn_image_download);

        btn_plus = (ImageView) findViewById(R.id.btn_plus);
        btn_minus = (ImageView) findViewById(R.id.btn_minus);

        pager_lout = (RelativeLayout) findViewById(R.id.pager_lout);

        //for ViewPager
        viewpager = (ViewPager) findViewById(R.id.view_pager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);

        btn_video = (ImageView) findViewById(R.id.btn_video);
        btn_certi = (ImageView) findViewById(R.id.btn_certi);

        btn_lout = (LinearLayout) findViewById(R.id.btn_lout);
        detail_lout = (LinearLayout) findViewById(R.id.detail_lout);
    }

    /**
     * In camera and purchase detail modes, all items are removed each time the menu is prepared.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (Page_Type == Result_Page_Type.Result_Camera || Page_Type == Result_Page_Type.Purchase_detail_page) {
            menu.clear();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Returns true without inflating any resource; this screen's actions are reached through the
     * title-bar icon's dialog instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar's back arrow calls onBackPressed and then finish.
            case android.R.id.home:

                onBackPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds four share texts that each start with a header line. The stone block and link are
     * added only when the matching share URL is non-empty. Because the header is always present,
     * each button's length check always passes, so a button whose link is missing shares only the
     * header.
     */
    public void Share_Dialog() {

        final Dialog dialog = new Dialog(Diamond_Detail.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.share_dialog);

        Image_Sb = new StringBuilder();
        Certi_Sb = new StringBuilder();
        Video_Sb = new StringBuilder();
        Detail_Sb = new StringBuilder();

        Button btn_images = (Button) dialog.findViewById(R.id.btn_images);
        Button btn_certi = (Button) dialog.findViewById(R.id.btn_certi);
        Button btn_video = (Button) dialog.findViewById(R.id.btn_video);
        Button btn_stone_full = (Button) dialog.findViewById(R.id.btn_stone_full);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);

        Image_Sb.append("ETHEREAL DIAMOND \n");
        Certi_Sb.append("ETHEREAL DIAMOND \n");
        Video_Sb.append("ETHEREAL DIAMOND \n");
        Detail_Sb.append("ETHEREAL DIAMOND \n");

        // Each block is "Stone No: " plus the number, then carat, lab, shape, colour, cut, polish,
        // symmetry and fluorescence joined by dashes, with no clarity unlike the image caption,
        // then a labelled link line.
        if (Global_Class.Arr_Result_List.get(Pos).getSHARE_IMAGES().toString().length() != 0) {
            Image_Sb.append("Stone No: " + Global_Class.Arr_Result_List.get(Pos).getSTNO() + "\n");
            Image_Sb.append(Global_Class.Arr_Result_List.get(Pos).getCarat() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getCert() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getShape() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getColor() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getCUT() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getFINISH() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getSYM() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getFLURO());
            Image_Sb.append("\n Images Link : " + Global_Class.Arr_Result_List.get(Pos).getSHARE_IMAGES() + "\n\n");
        }

        if (Global_Class.Arr_Result_List.get(Pos).getSHARE_VIDEO().toString().length() != 0) {
            Video_Sb.append("Stone No: " + Global_Class.Arr_Result_List.get(Pos).getSTNO() + "\n");
            Video_Sb.append(Global_Class.Arr_Result_List.get(Pos).getCarat() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getCert() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getShape() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getColor() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getCUT() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getFINISH() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getSYM() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getFLURO());
            Video_Sb.append("\n Video Link  : " + Global_Class.Arr_Result_List.get(Pos).getSHARE_VIDEO() + "\n\n");
        }

        if (Global_Class.Arr_Result_List.get(Pos).getSHARE_DETAILS().toString().length() != 0) {
            Detail_Sb.append("Stone No: " + Global_Class.Arr_Result_List.get(Pos).getSTNO() + "\n");
            Detail_Sb.append(Global_Class.Arr_Result_List.get(Pos).getCarat() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getCert() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getShape() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getColor() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getCUT() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getFINISH() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getSYM() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getFLURO());
            Detail_Sb.append("\n Detail Link : " + Global_Class.Arr_Result_List.get(Pos).getSHARE_DETAILS() + "\n\n");
        }

        if (Global_Class.Arr_Result_List.get(Pos).getSHARE_CERTIFICATE().toString().length() != 0) {
            Certi_Sb.append("Stone No: " + Global_Class.Arr_Result_List.get(Pos).getSTNO() + "\n");
            Certi_Sb.append(Global_Class.Arr_Result_List.get(Pos).getCarat() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getCert() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getShape() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getColor() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getCUT() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getFINISH() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getSYM() + "-" +
                    Global_Class.Arr_Result_List.get(Pos).getFLURO());
            Certi_Sb.append("\n Certificate Link  : " + Global_Class.Arr_Result_List.get(Pos).getSHARE_CERTIFICATE() + "\n\n");
        }

        // Each button sends its text as a plain-text ACTION_SEND intent, and the system chooses
        // which app handles it.
        btn_images.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Image_Sb.toString().length() != 0) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, Image_Sb.toString());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            }
        });

        btn_certi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Certi_Sb.toString().length() != 0) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, Certi_Sb.toString());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            }
        });

        btn_stone_full.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Detail_Sb.toString().length() != 0) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, Detail_Sb.toString());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            }
        });

        btn_video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Video_Sb.length() != 0) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, Video_Sb.toString());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Taps outside the dialog do not close it; only the cancel button or the back key does.
        dialog.setCanceledOnTouchOutside(false);

        WindowManager wm = getWindowManager();

        Display d = wm.getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        // The dialog is 93% of the display width: on a 1080-pixel-wide screen, 1080 minus 75.6 is
        // 1004.4, which the int cast cuts to 1004.
        params.width = (int) (width - ((double) 7 / 100d) * width);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * Shows msg with yes and no buttons. Yes closes the dialog and picks a task from the Is_From
     * parameter, which hides the field of the same name: "Cart" and "Watch" are compared ignoring
     * case, and "Add To Cart" and "Add To Watch" must match exactly. Any other text starts
     * nothing.
     */
    public void Confirm_dialog(String msg, final String Is_From) {

        final Dialog dialog = new Dialog(Diamond_Detail.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_fail_dialog);
        dialog.setCanceledOnTouchOutside(true);

        Button no_btn = (Button) dialog.findViewById(R.id.no_btn);
        Button yes_btn = (Button) dialog.findViewById(R.id.yes_btn);
        TextView dialog_txt = (TextView) dialog.findViewById(R.id.dialog_txt);

        dialog_txt.setText(msg);

        no_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yes_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (Is_From.equalsIgnoreCase("Cart")) {
                    new Delete_From_cart().execute();
                } else if (Is_From.equalsIgnoreCase("Watch")) {
                    new Delete_From_WatchList().execute();
                } else if (Is_From.equals("Add To Cart")) {
                    new Add_To_cart().execute();
                } else if (Is_From.equals("Add To Watch")) {
                    new Add_To_watch().execute();
                }
            }
        });

        // This replaces the true set above, so only the buttons or the back key close the dialog.
        dialog.setCanceledOnTouchOutside(false);

        WindowManager wm = getWindowManager();

        Display d = wm.getDefaultDisplay();

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * Format picker for email. Each option closes the picker, sets Command_Type and Is_From, and
     * opens Email_Dialog, which differs from this method's name only in the case of one letter.
     */
    public void Email_dialog() {
        final Dialog dialog = new Dialog(Diamond_Detail.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.email_dialog);

        TextView email_pdf = (TextView) dialog.findViewById(R.id.op_email_pdf);
        TextView email_excel = (TextView) dialog.findViewById(R.id.op_email_excel);
        LinearLayout lout_cancel = (LinearLayout) dialog.findViewById(R.id.lout_cancel);
        LinearLayout lout_close_dialoge_search_menu = (LinearLayout) dialog.findViewById(R.id.lout_close_dialoge_search_menu);

        email_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Command_Type = "EMAIL_PDF";
                Is_From = "Mail Pdf";
                Email_Dialog();
            }
        });

        email_excel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Command_Type = "EMAIL_XLS";
                Is_From = "Mail Excel";
                Email_Dialog();
            }
        });

        lout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        lout_close_dialoge_search_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);

        WindowManager wm = getWindowManager();

        Display d = wm.getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);

        dialog.show();
    }

    /**
     * Address entry. An empty entry or an invalid address shows an Ok_Dialog and keeps this dialog
     * open; a valid one is stored in EnteredValue, starts Search_Diamond_Selected and then closes
     * the dialog.
     */
    public void Email_Dialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.send_email_dialog);
        dialog.setCanceledOnTouchOutside(false);

        Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        final EditText edt_email_id = (EditText) dialog.findViewById(R.id.edt_email_id);

        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The address is trimmed before both the empty check and validation, so spaces
                // alone count as empty.
                if (edt_email_id.getText().toString().trim().equals("")) {
                    new Ok_Dialog(Diamond_Detail.this, getResources().getString(R.string.Enter_email_address));
                } else {
                    EnteredValue = edt_email_id.getText().toString().trim();

                    if (isValidEmail(EnteredValue)) {
                        new Search_Diamond_Selected().execute();
                        dialog.dismiss();
                    } else {
                        new Ok_Dialog(Diamond_Detail.this, getResources().getString(R.string.Enter_valid_email_address));
                    }
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager wm = getWindowManager();

        Display d = wm.getDefaultDisplay();

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    private boolean isValidEmail(String inputEmail) {
        String[] email = inputEmail.toString().split(",");
        boolean valid = false;
        for (int i = 0; i < email.length; i++) {
            String email_id = email[i].trim();
            valid = android.util.Patterns.EMAIL_ADDRESS.matcher(
                    email_id).matches();
            if (!valid) {
                break;
            }
        }
        return valid;
    }

    ////////////////////////////////////////////////// WEBSERVICE ///////////////////////////////

    class Search_Diamond_Selected extends AsyncTask<String, Void, String> {

        /**
         * results stays null when an exception other than timeout or EOF is caught; onPostExecute
         * handles null the same way as an empty reply.
         */
        String results;
        private ProgressDialog pDialog;
        /**
         * Export and email task; it calls the Search_Click method on the SEARCH_URL endpoint, with
         * the SOAP action made by joining namespace and method name.
         */
        String METHOD_NAME = Global_Class.Search_Click;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        SoapPrimitive resultRequestSOAP;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog cannot be cancelled and is dismissed in both branches of
            // onPostExecute.
            pDialog = new ProgressDialog(Diamond_Detail.this);
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            // Only commandtype, clientId, pno and stno carry values. Every search filter below is
            // sent as an empty string, so the stone is identified only by its number.
            request.addProperty("commandtype", "" + Command_Type);
            request.addProperty("clientId", "" + Saved_Data.ClientId);
            request.addProperty("pno", "" + Page_No);
            request.addProperty("stno", "" + Selected_Stone_No);
            request.addProperty("cert", "");
            request.addProperty("color", "");
            request.addProperty("shape", "");
            request.addProperty("is_fancy_color", "");
            request.addProperty("f_intensity", "");
            request.addProperty("f_overtone", "");
            request.addProperty("f_color", "");
            request.addProperty("f_color_exact", "");
            request.addProperty("clarity", "");
            request.addProperty("size", "");
            request.addProperty("cut", "");
            request.addProperty("finish", "");
            request.addProperty("sym", "");
            request.addProperty("fluro", "");
            request.addProperty("length", "");
            request.addProperty("width", "");
            request.addProperty("height", "");
            request.addProperty("table", "");
            request.addProperty("depth", "");
            request.addProperty("disc", "");
            request.addProperty("rate", "");
            request.addProperty("amt", "");
            request.addProperty("lw_ratio", "");
            request.addProperty("culet", "");
            request.addProperty("crown_height", "");
            request.addProperty("pavilion_height", "");
            request.addProperty("crown_angle", "");
            request.addProperty("pavilion_angle", "");
            request.addProperty("girdle_per", "");
            request.addProperty("girdle", "");
            request.addProperty("certno", "");
            request.addProperty("searchname", "");

            // The typed addresses are sent only for the two email commands; export commands send
            // an empty email_id.
            if (Command_Type.equals("EMAIL_PDF") || Command_Type.equals("EMAIL_XLS")) {
                request.addProperty("email_id", EnteredValue);
            } else {
                request.addProperty("email_id", "");
            }

            Log.d("URL", "" + request.toString());

            try {
                // Builds a SOAP 1.0 envelope with the dotNet flag and expects a primitive string
                // holding JSON. A reply of any other type fails the cast, which the general catch
                // logs, leaving results null.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER10);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        Global_Class.URL + Global_Class.SEARCH_URL,
                        Global_Class.timeout);
                androidHttpTransport.call(SOAP_ACTION, envelope);

                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);
            } catch (SocketTimeoutException ste) {
                results = "";
            } catch (EOFException eofe) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
            }
            return results;

        }

        protected void onPostExecute(String result) {

            if (result == null || result.trim().toString().equals("")) {

                new Ok_Dialog(Diamond_Detail.this,
                        getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();

            } else {
                try {
                    JSONArray jarray = null;
                    JSONObject obj = new JSONObject(result);

                    // Only the last row of STATUS_TABLE is kept. If the key is absent,
                    // optJSONArray returns null, the length call throws, the catch logs it and the
                    // progress dialog is dismissed with no message shown.
                    jarray = obj.optJSONArray("STATUS_TABLE");

                    for (int i = 0; i < jarray.length(); i++) {

                        JSONObject object = jarray.getJSONObject(i);

                        STATUS = object.optString("STATUS").toString();
                        Message = object.optString("MESSAGE").toString();
                    }

                    // STATUS "0" shows the server's message. Otherwise, for downloads a non-empty
                    // Message is passed as the "Url" extra to the PDF or Excel viewer, and for
                    // email it is shown as text. Unlike the other tasks, Message is not trimmed
                    // here.
                    if (STATUS.equals("0")) {

                        new Ok_Dialog(Diamond_Detail.this, Message);
                    } else {
                        if (!Message.equals("")) {

                            if (Is_From.equalsIgnoreCase("DownLoad Pdf")) {
                                Intent intent = new Intent(Diamond_Detail.this,
                                        View_Pdf.class);
                                intent.putExtra("Url", Message);
                                startActivity(intent);

                            } else if (Is_From.equalsIgnoreCase("DownLoad Excel")) {

                                Intent intent = new Intent(Diamond_Detail.this,
                                        View_Excel.class);
                                intent.putExtra("Url", Message);
                                startActivity(intent);

                            } else if (Is_From.equalsIgnoreCase("Mail Pdf")) {

                                new Ok_Dialog(Diamond_Detail.this, Message);

                            } else if (Is_From.equalsIgnoreCase("Mail Excel")) {

                                new Ok_Dialog(Diamond_Detail.this, Message);

                            }
                        }
                    }

                } catch (Exception e) {
                    Log.i("Error", "" + e.toString());
                }
                pDialog.dismiss();
            }
        }
    }

    class Delete_From_WatchList extends AsyncTask<String, Void, String> {

        String results;
        private ProgressDialog pDialog;
        /**
         * Removes this stone from the watch list through the Delete_WatchList method on the
         * APP_SERVICE endpoint, which differs from the one export uses.
         */
        String METHOD_NAME = Global_Class.Delete_WatchList;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        SoapPrimitive resultRequestSOAP;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(Diamond_Detail.this);
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("clientId", "" + Saved_Data.ClientId);
            // stockIdList carries just the single stone number captured in onCreate.
            request.addProperty("stockIdList", "" + Selected_Stone_No);

            Log.d("URL", "" + request.toString());

            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER10);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        Global_Class.URL + Global_Class.APP_SERVICE,
                        Global_Class.timeout);
                androidHttpTransport.call(SOAP_ACTION, envelope);

                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);
            } catch (SocketTimeoutException ste) {
                results = "";
            } catch (EOFException eofe) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
            }
            return results;
        }

        protected void onPostExecute(String result) {

            // A null or empty reply shows the time-out message and closes the progress dialog.
            if (result == null || result.trim().toString().equals("")) {
                new Ok_Dialog(Diamond_Detail.this, getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();

            } else {
                try {
                    JSONArray jarray = null;
                    JSONObject obj = new JSONObject(result);

                    jarray = obj.optJSONArray("STATUS_TABLE");

                    for (int i = 0; i < jarray.length(); i++) {

                        JSONObject object = jarray.getJSONObject(i);

                        STATUS = object.optString("STATUS").toString();
                        Message = object.optString("MESSAGE").trim().toString();
                    }

                    // Reading STATUS and Message works like the export task: the last STATUS_TABLE
                    // row wins, and "0" means the message is shown as a failure.
                    if (STATUS.equals("0")) {

                        new Ok_Dialog(Diamond_Detail.this, Message);
                    } else {
                        // When removal succeeds with a message, MainActivity opens with
                        // fragment_pos "2" and the message is left in the static
                        // Global_Class.Remove_Message.
                        if (!Message.equals("")) {
                            Intent intent = new Intent(Diamond_Detail.this, MainActivity.class);
                            intent.putExtra("fragment_pos", "2");
                            startActivity(intent);
                            Global_Class.Remove_Message = Message;
                        }
                    }

                } catch (Exception e) {
                    Log.i("Error", "" + e.toString());
                }
                pDialog.dismiss();
            }
        }
    }

    class Add_To_watch extends AsyncTask<String, Void, String> {

        String results;
        private ProgressDialog pDialog;
        /**
         * Adds this stone to the watch list through Add_To_WatchList on the APP_SERVICE endpoint,
         * with the same client id and stone list as the removal task.
         */
        String METHOD_NAME = Global_Class.Add_To_WatchList;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        SoapPrimitive resultRequestSOAP;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            super.onPreExecute();
            pDialog = new ProgressDialog(Diamond_Detail.this);
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            request.addProperty("clientId", "" + Saved_Data.ClientId);
            request.addProperty("stockIdList", "" + Selected_Stone_No);

            Log.d("URL", "" + request.toString());

            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER10);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        Global_Class.URL + Global_Class.APP_SERVICE,
                        Global_Class.timeout);
                androidHttpTransport.call(SOAP_ACTION, envelope);

                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);
            } catch (SocketTimeoutException ste) {
                results = "";
            } catch (EOFException eofe) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
            }
            return results;
        }

        protected void onPostExecute(String result) {

            if (result == null || result.trim().toString().equals("")) {
                new Ok_Dialog(Diamond_Detail.this, getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();

            } else {
                try {
                    JSONArray jarray = null;
                    JSONObject obj = new JSONObject(result);

                    jarray = obj.optJSONArray("STATUS_TABLE");

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject object = jarray.getJSONObject(i);
                        STATUS = object.optString("STATUS").toString();
                        Message = object.optString("MESSAGE").trim().toString();
                    }

                    // STATUS "0" shows the server's message; otherwise a non-empty message opens a
                    // Goto_Dialog tied to the watch list page type.
                    if (STATUS.equals("0")) {

                        new Ok_Dialog(Diamond_Detail.this, Message);
                    } else {
                        if (!Message.equals("")) {
                            new Goto_Dialog(Message, Diamond_Detail.this, Result_Page_Type.Result_Watch_List, null);
                        }
                    }

                } catch (Exception e) {
                    Log.i("Error", "" + e.toString());
                }
                pDialog.dismiss();
            }
        }
    }

    /**
     * Request code 1 matches the request made in ConvertBitmap's callback. A grant repeats the
     * conversion for the page now shown. A denial, or an empty result array from an interrupted
     * request, shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (1 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The image list is checked again because the conversion indexes it by pager page.
                if (imageurl.size() != 0) {
                    try {
                        ConvertBitmap();
                    } catch (Exception e) {
                        System.out.println(e);
                        Log.i("Error : ", "" + e.toString());
                        Toast.makeText(this, "An error occurred while saving to the image.Try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "permission denied.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class Delete_From_cart extends AsyncTask<String, Void, String> {

        String results;
        private ProgressDialog pDialog;
        /**
         * Removes this stone from the cart through Delete_CartList on the APP_SERVICE endpoint.
         */
        String METHOD_NAME = Global_Class.Delete_CartList;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        SoapPrimitive resultRequestSOAP;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(Diamond_Detail.this);
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("clientId", "" + Saved_Data.ClientId);
            request.addProperty("stockIdList", "" + Selected_Stone_No);

            Log.d("URL", "" + request.toString());

            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER10);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        Global_Class.URL + Global_Class.APP_SERVICE,
                        Global_Class.timeout);
                androidHttpTransport.call(SOAP_ACTION, envelope);

                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);
            } catch (SocketTimeoutException ste) {
                results = "";
            } catch (EOFException eofe) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
            }
            return results;
        }

        protected void onPostExecute(String result) {

            if (result == null || result.trim().toString().equals("")) {
                new Ok_Dialog(Diamond_Detail.this, getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            } else {

                try {
                    JSONArray jarray = null;
                    JSONObject obj = new JSONObject(result);

                    jarray = obj.optJSONArray("STATUS_TABLE");

                    for (int i = 0; i < jarray.length(); i++) {

                        JSONObject object = jarray.getJSONObject(i);

                        STATUS = object.optString("STATUS").toString();
                        Message = object.optString("MESSAGE").trim().toString();
                    }

                    if (STATUS.equals("0")) {
                        new Ok_Dialog(Diamond_Detail.this, Message);
                    } else {
                        // When removal succeeds with a message, MainActivity opens with
                        // fragment_pos "1", not the "2" used for the watch list, and the message
                        // goes into Global_Class.Remove_Message.
                        if (!Message.equals("")) {
                            Intent intent = new Intent(Diamond_Detail.this, MainActivity.class);
                            intent.putExtra("fragment_pos", "1");
                            startActivity(intent);
                            Global_Class.Remove_Message = Message;
                        }
                    }

                } catch (Exception e) {
                    Log.i("Error", "" + e.toString());
                }
                pDialog.dismiss();
            }
        }
    }

    class Add_To_cart extends AsyncTask<String, Void, String> {

        String results;
        private ProgressDialog pDialog;
        /**
         * Adds this stone to the cart through the Add_To_Cart method on the APP_SERVICE endpoint.
         */
        String METHOD_NAME = Global_Class.Add_To_Cart;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        SoapPrimitive resultRequestSOAP;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(Diamond_Detail.this);
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            request.addProperty("clientId", "" + Saved_Data.ClientId);
            request.addProperty("stockIdList", "" + Selected_Stone_No);
            // Only this request sends deviceType and login_from, both set to "android".
            request.addProperty("deviceType", "android");
            request.addProperty("login_from", "android");

            Log.d("URL", "" + request.toString());

            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER10);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        Global_Class.URL + Global_Class.APP_SERVICE,
                        Global_Class.timeout);
                androidHttpTransport.call(SOAP_ACTION, envelope);

                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);
            } catch (SocketTimeoutException ste) {
                results = "";
            } catch (EOFException eofe) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
            }
            return results;
        }

        protected void onPostExecute(String result) {

            if (result == null || result.trim().toString().equals(""))

            {

                new Ok_Dialog(Diamond_Detail.this, getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();

            } else {
                try {
                    JSONArray jarray = null;
                    JSONObject obj = new JSONObject(result);

                    jarray = obj.optJSONArray("STATUS_TABLE");

                    for (int i = 0; i < jarray.length(); i++) {

                        JSONObject object = jarray.getJSONObject(i);

                        STATUS = object.optString("STATUS").toString();
                        Message = object.optString("MESSAGE").trim().toString();
                    }

                    // STATUS "0" shows the server's message; otherwise a non-empty message opens a
                    // Goto_Dialog tied to the My Cart page type, with no file attached.
                    if (STATUS.equals("0")) {

                        new Ok_Dialog(Diamond_Detail.this, Message);
                    } else {
                        if (!Message.equals("")) {
                            new Goto_Dialog(Message, Diamond_Detail.this, Result_Page_Type.Result_My_Cart, null);
                        }
                    }

                } catch (Exception e) {
                    Log.i("Error", "" + e.toString());
                }
                pDialog.dismiss();
            }
        }
    }
}
