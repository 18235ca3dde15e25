/*
 * Shows paged diamond search results from a SOAP service in a list or a grid, lets the user tick
 * stones, and sends the ticked stones to the cart or the watch list. onCreate wires the views and
 * listeners and starts Search_Diamond for page 1. Each response is appended to the shared
 * Global_Class.Arr_Result_List, and the scroll listeners raise the static page_no to fetch more
 * pages until the loaded count reaches Parameter.TOTAL_RECORDS. Ticks live in result_check, keyed
 * by stone number, which Summary, selectedStone, the adapters and the dialogs all read. For cart
 * and watch, selectedStone must fill Selected_Stone_No before Confirm_dialog starts the matching
 * task.
 */
package com.app.ethereal;

import Adapter.Diamond_Result_Grid_Adapter;
import Adapter.EndlessRecyclerOnScrollListener;
import Adapter.Result_Adapter;

import Dialogs.Email_Dialog;
import Dialogs.Goto_Dialog;
import Dialogs.Ok_Dialog;
import Dialogs.Send_Option_Dialog;
import Dialogs.Share_Dialog;
import Dialogs.Status_Info_Dialog;

import Variable.Bean;
import Variable.Enum_Ethereal_Diamond;
import Variable.Global_Class;
import Variable.Parameter;
import Variable.Saved_Data;
import Variable.Url_Content;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import fragment.Diamond_Search;

import java.io.EOFException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Diamond_Result extends AppCompatActivity
{

    RecyclerView Result_List;
    LinearLayoutManager Result_LayoutManager;
    Result_Adapter result_adapter;
    /**
     * Page number sent as pno. It is static, so it outlives this instance and is passed to the
     * email, download and share dialogs. It is set to 1 for a new screen or a reset, raised before
     * each next-page request, and lowered again when that request returns nothing.
     */
    public static int page_no = 1;

    /**
     * Tick state per stone number (STNO). Rows that share an STNO share one entry. A missing key
     * counts as unticked in Summary and selectedStone. The same map object goes to both adapters
     * and to the dialogs, so they all see one selection.
     */
    Map<String, Boolean> result_check = new HashMap<String, Boolean>();
    StringBuffer StoneNoBuffer;
    TextView txt_tot_pcs, txt_tot_cts, txt_tot_price, txt_tot_disc, txt_tot_amt;
    ProgressDialog PD;
    ListView List_result_grid;
    LinearLayout Grid_View_Lout;
    Diamond_Result_Grid_Adapter diamond_result_grid_adapter;
    /**
     * STATUS and Message hold the last STATUS_TABLE row of whichever of the three tasks finished
     * most recently; each response overwrites both.
     */
    String STATUS = "", Selected_Stone_No;
    String Message = "";
    /**
     * Set to Cart or Watch by the bottom buttons just before selectedStone runs.
     */
    String Is_From;
    LinearLayout lout_btn_add_to_cart, lout_btn_add_to_watch, lout_btn_email, lout_btn_grid, lout_btn_list;

    TextView action_bar_title, sub_title;
    ImageView menu;
    boolean reset_all;
    /**
     * Public and static, so it is reachable outside this instance. Scroll loads and clear actions
     * untick it with setChecked, which does not run its click listener, so ticks already in
     * result_check stay as they are.
     */
    public static CheckBox chk_select_all;

    /**
     * Working totals for the footer, rebuilt from zero on each Summary call. Only carats,
     * carat-weighted rate and carat-weighted RAP are summed from rows; the rest are derived from
     * those three.
     */
    double sel_cts = 0, sel_pricepercts = 0, sel_amount = 0, sel_disc = 0, sel_rate = 0, sel_rap = 0, sel_avg_rap = 0;

    int summary_counter = 0;
    /**
     * Number of ticked rows as this screen tracks it. It is set to the list size on select all,
     * and zeroed on unselect, on a new screen and in Summary_Reset. It is passed by value to the
     * grid adapter when that adapter is created for page 1.
     */
    public static int counter;

    /**
     * preLast is the grid end position at which a next-page load was last started. totalCount is
     * the recycler's item count when it asks for more.
     */
    int preLast = 0,totalCount;

    View view_fair_sr_no, view_fair_tray_id;
    Button btn_fair_sr_no, btn_fair_tray_id;

    DecimalFormat formatter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diamond_result);

        // Must run before anything below, because every listener and the visibility setup use the
        // view fields it fills.
        findViewbyId();

        // Shared progress dialog for switching between list and grid. The toggle buttons show it,
        // and the global layout listener below dismisses it when the recycler's visibility
        // changes.
        PD = new ProgressDialog(Diamond_Result.this);
        PD.setMessage(getResources().getString(R.string.Please_Wait));
        PD.setIndeterminate(false);
        PD.setCancelable(false);

        // For Back with title layout
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The title, subtitle and menu icon come from a custom view inflated below, so the
        // built-in title is turned off and the custom view is enabled instead.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace);

        View view = LayoutInflater.from(this).inflate(R.layout.title_bar_lout, null);

        action_bar_title = (TextView) view.findViewById(R.id.txt_title);
        action_bar_title.setText(getResources().getString(R.string.Search_Results));

        sub_title = (TextView) view.findViewById(R.id.txt_sub_title);

        menu = (ImageView) view.findViewById(R.id.menu);

        // The menu icon is forced visible here because this screen uses it to open the result
        // actions.
        if (menu.getVisibility() == View.GONE)
        {
            menu.setVisibility(View.VISIBLE);
        }

        // Each tap builds a fresh full-screen dialog anchored to the bottom. Every option
        // dismisses it after acting, so no dialog is reused between taps.
        menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                final Dialog dialog = new Dialog(Diamond_Result.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                dialog.setContentView(R.layout.search_result_menu);
                dialog.setCanceledOnTouchOutside(true);

                LinearLayout lout_close_dialog = (LinearLayout) dialog
                        .findViewById(R.id.lout_close_dialoge_search_menu);
                LinearLayout lout_cancel = (LinearLayout) dialog.findViewById(R.id.lout_cancel);

                LinearLayout lout_download_pdf = (LinearLayout) dialog.findViewById(R.id.lout_download_pdf);
                LinearLayout lout_download_excel = (LinearLayout) dialog.findViewById(R.id.lout_download_excel);
                LinearLayout lout_status_info = (LinearLayout) dialog.findViewById(R.id.lout_status_info);
                LinearLayout lout_share = (LinearLayout) dialog.findViewById(R.id.lout_share);
                LinearLayout lout_reset = (LinearLayout) dialog.findViewById(R.id.lout_reset);
                LinearLayout lout_clear_selection = (LinearLayout) dialog.findViewById(R.id.lout_clear_selection);

                lout_download_pdf.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // With no loaded results, download only closes the menu.
                        if (Global_Class.Arr_Result_List.size() > 0) {
                            // Send_Option_Dialog gets the whole result list and the tick map
                            // rather than a joined stone string, plus the current page and a label
                            // naming the chosen format.
                            new Send_Option_Dialog(
                                    Diamond_Result.this,
                                    Global_Class.Arr_Result_List,
                                    result_check, page_no,
                                    "DownLoad Pdf",
                                    Enum_Ethereal_Diamond.Result_Page_Type.Result_Stone_Search);
                        }
                        dialog.dismiss();
                    }
                });
                lout_download_excel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (Global_Class.Arr_Result_List.size() > 0)
                        {
                            new Send_Option_Dialog(Diamond_Result.this, Global_Class.Arr_Result_List,
                                    result_check, page_no, "DownLoad Excel",
                                    Enum_Ethereal_Diamond.Result_Page_Type.Result_Stone_Search);
                        }
                        dialog.dismiss();
                    }
                });
                lout_status_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Status info needs no results and is always offered.
                        new Status_Info_Dialog(Diamond_Result.this);
                        dialog.dismiss();
                    }
                });
                lout_share.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (Global_Class.Arr_Result_List.size() > 0) {
                            // Share goes through selectedStone, which shows an Ok_Dialog instead
                            // when nothing is ticked.
                            selectedStone("Share");
                        }
                        dialog.dismiss();
                    }

                });

                lout_reset.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Reset runs even with an empty list, because it clears the filters and
                        // reloads page 1 from scratch.
                        Do_Reset_All();
                        dialog.dismiss();
                    }
                });

                lout_clear_selection.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (Global_Class.Arr_Result_List.size() > 0) {
                            clear_selection();
                        }
                        // The select-all box is unticked even when the list is empty.
                        // clear_selection itself is skipped in that case, because it notifies both
                        // adapters.
                        chk_select_all.setChecked(false);
                        dialog.dismiss();
                    }

                });

                lout_close_dialog.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });

                lout_cancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });

                // This replaces the earlier setCanceledOnTouchOutside(true), so a tap outside does
                // not close the menu; only its close and cancel rows and the actions do.
                dialog.setCanceledOnTouchOutside(false);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(dialog.getWindow().getAttributes());
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(params);
                dialog.show();
            }
        });
        // Installs the inflated title bar as the action bar's custom view once all of its
        // listeners are attached.
        getSupportActionBar().setCustomView(view);

        // For Recyclerview
        Result_LayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        Result_List.setLayoutManager(Result_LayoutManager);

        // NumberFormat.getInstance(Locale.US) returns a DecimalFormat, hence the cast. The US
        // locale fixes comma grouping and a dot decimal, so 4666.666 prints as 4,666.67. The
        // pattern has no required integer digit, so 0.5 prints as .50.
        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###.00");

        // For Fair Api Set Visibility
        if (Url_Content.Command_Type.trim().equals("FAIR_SEARCH"))
        {
            view_fair_sr_no.setVisibility(View.VISIBLE);
            view_fair_tray_id.setVisibility(View.VISIBLE);
            btn_fair_sr_no.setVisibility(View.VISIBLE);
            btn_fair_tray_id.setVisibility(View.VISIBLE);
        }
        else
        {
            view_fair_sr_no.setVisibility(View.GONE);
            view_fair_tray_id.setVisibility(View.GONE);
            btn_fair_sr_no.setVisibility(View.GONE);
            btn_fair_tray_id.setVisibility(View.GONE);
        }

        // Checking Network is available or not
        if (Global_Class.checkInternetConnection(Diamond_Result.this))
        {
            Global_Class.Arr_Result_List.clear(); // for empty array list while searching
            page_no = 1; // for setting page no defaultly
            counter = 0; // a new screen starts with nothing selected

            // The first page's response creates both adapters. The toggle, select-all and clear
            // actions below notify those adapters.
            new Search_Diamond().execute();
        }

        // btn List or Grid view
        lout_btn_grid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Global_Class.Arr_Result_List.size() > 0)
                {
                    // Switching is ignored while the list is empty. The posted runnable runs on
                    // the main thread after this click returns, so the progress dialog is on
                    // screen before the views swap. Hiding Result_List then trips the layout
                    // listener, which dismisses it.
                    PD.show();

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable()

                    {
                        @Override
                        public void run() {

                            lout_btn_list.setVisibility(View.VISIBLE);
                            lout_btn_grid.setVisibility(View.GONE);
                            Result_List.setVisibility(View.GONE);
                            Grid_View_Lout.setVisibility(View.VISIBLE);
                            // Redraws the grid rows so their check marks match any ticks made
                            // while the list was shown.
                            List_result_grid.invalidateViews();

                        }
                    });
                }
            }
        });

        lout_btn_list.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Global_Class.Arr_Result_List.size() > 0)
                {
                    PD.show();

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable()

                    {
                        @Override
                        public void run()
                        {

                            lout_btn_list.setVisibility(View.GONE);
                            lout_btn_grid.setVisibility(View.VISIBLE);
                            Result_List.setVisibility(View.VISIBLE);
                            Grid_View_Lout.setVisibility(View.GONE);
                            // Redraws the list rows so ticks made in the grid show up.
                            result_adapter.notifyDataSetChanged();

                        }
                    });
                }
            }
        });

        /*
        * Dismisses the progress dialog once the RecyclerView's visibility changes
        * */
        Result_List.setTag(Result_List.getVisibility());
        // The tag holds the last visibility seen. Each layout pass compares it with the current
        // one, and only a change dismisses PD: a toggle button, Do_Reset_All or a page-1 response.
        // Dismissing a dialog that is not showing has no effect, so changes that had no PD.show
        // before them do nothing visible.
        Result_List.getViewTreeObserver().addOnGlobalLayoutListener
                (new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        int currentVisibility = Result_List.getVisibility();
                        // Unboxes the Integer stored with setTag above. That tag is set before the
                        // listener is added, so the first layout pass already finds it.
                        int previousVisibility = (int) Result_List.getTag();
                        if (previousVisibility != currentVisibility)
                        {
                            Result_List.setTag(Result_List.getVisibility());
                            Log.e("visi",Result_List.getVisibility()+"    test");
                            PD.dismiss();
                        }

                    }
                });

        /*
        * For Endless Scrolling with page starting from 1
        * */
        Result_List.setOnScrollListener(new EndlessRecyclerOnScrollListener(Result_LayoutManager)
        {
            @Override
            public void onLoadMore(int current_page)
            {
                // Loading stops once the adapter holds TOTAL_RECORDS items. Example: with
                // TOTAL_RECORDS 120 and 100 rows loaded, page_no goes up by one and that page is
                // requested; at 120 rows nothing more is asked for. TOTAL_RECORDS comes from the
                // SUMMARY of the latest response and must parse as an int.
                totalCount = Result_LayoutManager.getItemCount();
                if (Integer.valueOf(Parameter.TOTAL_RECORDS) != totalCount)
                {
                    // for calling Api on endless Scrolling
                    if (Global_Class.checkInternetConnection(Diamond_Result.this))
                    {
                        // New rows arrive unticked, so the select-all box is cleared to stop it
                        // claiming every row is selected. Rows ticked earlier stay ticked.
                        chk_select_all.setChecked(false);
                        page_no++;
                        Log.i("PageNo",page_no+"");
                        new Search_Diamond().execute();
                    }
                }
            }
        });

		/*
		 * Endless Scrolling for GridView
		 */
        List_result_grid.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // lastItem is one past the last visible position, so it equals totalItemCount only
                // when the final row is on screen. Example: first visible 40, 10 visible and 50
                // items give 50, so the next page loads unless 50 is the total.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (preLast != lastItem)
                { // to avoid multiple calls for last item
                    if (lastItem == totalItemCount && totalItemCount!= Integer.valueOf(Parameter.TOTAL_RECORDS)) {
                        chk_select_all.setChecked(false);
                        page_no++;
                        new Search_Diamond().execute();
                        // Recorded only when a load is started, so scrolling back and forth to the
                        // same end position does not request that page again (a failed load
                        // clears it).
                        preLast = lastItem;
                    }
                }
            }
        });


        lout_btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Global_Class.Arr_Result_List.size() > 0) {
                    // Remembered so selectedStone and the confirmation dialog know which request
                    // to make.
                    Is_From = "Cart";
                    selectedStone(Is_From);
                }

            }
        });

        lout_btn_add_to_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Global_Class.Arr_Result_List.size() > 0) {
                    Is_From = "Watch";
                    selectedStone(Is_From);
                }

            }
        });

        lout_btn_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Email is offered even with an empty list. The dialog gets the whole list, the
                // tick map and the current page.
                new Email_Dialog(Diamond_Result.this,
                        Global_Class.Arr_Result_List, result_check, page_no, Enum_Ethereal_Diamond.Result_Page_Type.Result_Stone_Search);
            }
        });

		/*
		 * Select all checkbox marks or unmarks every result and refreshes the summary
		 */
        chk_select_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // isChecked already holds the new state when the click listener runs.
                if (chk_select_all.isChecked()) {
                    for (int i = 0; i < Global_Class.Arr_Result_List.size(); i++) {

                        // Ticks every loaded row. Rows from pages loaded later are not in the map
                        // yet, so they start unticked.
                        result_check.put(Global_Class.Arr_Result_List.get(i).getSTNO(), true);

                    }

                    counter = Global_Class.Arr_Result_List.size();

                    if (Global_Class.Arr_Result_List.size() > 0) {
                        // Both views are redrawn, so the hidden one is also in step when the user
                        // switches to it.
                        List_result_grid.invalidateViews();
                        result_adapter.notifyDataSetChanged();
                    }

                    // Summary recomputes the footer from the map, so it shows the full selection
                    // here and zeros in the unticked branch.
                    Summary();

                } else {

                    for (int i = 0; i < Global_Class.Arr_Result_List.size(); i++) {

                        result_check.put(Global_Class.Arr_Result_List.get(i).getSTNO(), false);

                    }

                    counter = 0;

                    if (Global_Class.Arr_Result_List.size() > 0) {
                        List_result_grid.invalidateViews();
                        result_adapter.notifyDataSetChanged();
                    }

                    Summary();

                }

            }
        });
    }

    /**
     * Looks up every view field used by onCreate and the tasks. It has to run after
     * setContentView, because findViewById searches the current content view.
     */
    public void findViewbyId() {

        Result_List = (RecyclerView) findViewById(R.id.result_list);
        List_result_grid = (ListView) findViewById(R.id.list_result_grid);
        Grid_View_Lout = (LinearLayout) findViewById(R.id.grid_view_lout);

        view_fair_sr_no = findViewById(R.id.view_fair_sr_no);
        view_fair_tray_id = findViewById(R.id.view_fair_tray_id);

        btn_fair_sr_no = (Button) findViewById(R.id.btn_fair_sr_no);
        btn_fair_tray_id = (Button) findViewById(R.id.btn_fair_tray_id);

        txt_tot_pcs = (TextView) findViewById(R.id.txt_tot_pcs);
        txt_tot_cts = (TextView) findViewById(R.id.txt_tot_cts);
        txt_tot_disc = (TextView) findViewById(R.id.txt_tot_disc);
        txt_tot_price = (TextView) findViewById(R.id.txt_tot_price);
        txt_tot_amt = (TextView) findViewById(R.id.txt_tot_amt);

        lout_btn_add_to_cart = (LinearLayout) findViewById(R.id.lout_add_to_cart);
        lout_btn_add_to_watch = (LinearLayout) findViewById(R.id.lout_add_to_watch);
        lout_btn_email = (LinearLayout) findViewById(R.id.lout_btn_email);
        lout_btn_grid = (LinearLayout) findViewById(R.id.lout_btn_grid);
        lout_btn_list = (LinearLayout) findViewById(R.id.lout_btn_list);

        chk_select_all = (CheckBox) findViewById(R.id.select_all);
    }

    /**
     * Runs one page of the stone search. doInBackground sends the current Url_Content filters and
     * page_no as a SOAP call. onPostExecute parses the JSON text into Bean rows, appends them to
     * Global_Class.Arr_Result_List, and sets up or refreshes the adapters. Any failure becomes an
     * empty string, which onPostExecute reports as a time-out.
     */
    class Search_Diamond extends AsyncTask<String, Void, String>
    {
        // Declare Progress Dialog
        private ProgressDialog pDialog;
        // Your Namespace
        String NAMESPACE = Global_Class.NAMESPACE;
        // Metod Name To Be called
        String METHOD_NAME = Global_Class.Search_Click;
        // namespace + metod_name
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        // Holds The JSON Response
        String results;
        SoapPrimitive resultRequestSOAP;

        /**
         * Shows this task's own non-cancelable dialog, separate from PD. Both branches of
         * onPostExecute dismiss it.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Create Progres bar And Make Visible
            pDialog = new ProgressDialog(Diamond_Result.this);
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Each value is concatenated onto an empty string, so a null field is sent as the text
         * null rather than left out.
         */
        @Override
        protected String doInBackground(String... params)
        {

            // Get Values
            SoapObject request_login = new SoapObject(NAMESPACE, METHOD_NAME);

            request_login.addProperty("commandtype",""+Url_Content.Command_Type);
            request_login.addProperty("clientId", "" + Saved_Data.ClientId);
            // page_no is read when the background work runs, so the request carries whatever the
            // static field holds at that moment.
            request_login.addProperty("pno", ""+page_no);
            request_login.addProperty("stno", ""+Url_Content.Stock_No);
            request_login.addProperty("cert", ""+Url_Content.Lab_List);
            request_login.addProperty("shape", ""+Url_Content.Shape_List);
            request_login.addProperty("color", ""+Url_Content.Color_List);
            request_login.addProperty("is_fancy_color", ""+Url_Content.IsFancy);
            request_login.addProperty("f_intensity", ""+Url_Content.Fancy_Intensity_List);
            request_login.addProperty("f_overtone", ""+Url_Content.Fancy_Overtone_List);
            request_login.addProperty("f_color", ""+Url_Content.Fancy_Color_List);
            request_login.addProperty("f_color_exact", ""+Url_Content.Fancy_Color_Exact);
            request_login.addProperty("clarity", ""+Url_Content.Clarity_List);
            request_login.addProperty("size", ""+Url_Content.Size);
            request_login.addProperty("cut", ""+Url_Content.Cut_List);
            request_login.addProperty("finish", ""+Url_Content.Finish_List);
            request_login.addProperty("sym", ""+Url_Content.Symm_List);
            request_login.addProperty("fluro", ""+Url_Content.Fluo_List);
            request_login.addProperty("length", ""+Url_Content.Length);
            request_login.addProperty("width", ""+Url_Content.Width);
            request_login.addProperty("height", ""+Url_Content.Height);
            request_login.addProperty("table", ""+Url_Content.Table);
            request_login.addProperty("depth", ""+Url_Content.Depth);
            request_login.addProperty("disc", ""+Url_Content.Discount);
            request_login.addProperty("rate", ""+Url_Content.Rate);
            request_login.addProperty("amt", ""+Url_Content.Amount);
            request_login.addProperty("lw_ratio", ""+Url_Content.L_W_Ratio);
            request_login.addProperty("culet", ""+Url_Content.Culet_List);
            request_login.addProperty("crown_height", ""+Url_Content.Crown);
            request_login.addProperty("pavilion_height", ""+Url_Content.Pav);
            request_login.addProperty("crown_angle", ""+Url_Content.Crown_Angle);
            request_login.addProperty("pavilion_angle", "" + Url_Content.Pavilion_Angle);
            request_login.addProperty("girdle_per", "" + Url_Content.Girdle_per);
            request_login.addProperty("girdle", "" + Url_Content.Girdle_List);
            request_login.addProperty("certno", "" + Url_Content.Certi_No);
            request_login.addProperty("searchname", "" + Url_Content.Search_Name);
            request_login.addProperty("searchid", "" + Url_Content.Search_Id);
            request_login.addProperty("fair_stno", "" + Url_Content.Fair_Sr_No);

            Log.d("URL", "" + request_login.toString());

            try
            {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                // dotNet switches ksoap2 to the encoding a .NET SOAP service expects for the
                // request body.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request_login);

                // The search call goes to the search endpoint. The cart and watch tasks use the
                // app service endpoint instead.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Global_Class.URL + Global_Class.SEARCH_URL, Global_Class.timeout);

                androidHttpTransport.call(SOAP_ACTION, envelope);

                // The reply must be a single primitive holding the JSON text. Any other type fails
                // the cast and lands in the generic catch, which gives an empty result.
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);

            }
            catch (SocketTimeoutException e)
            {
                // A time-out, a cut-off stream and any other error all give an empty string, so
                // the user sees the same time-out message for each.
                results = "";
            }
            catch (EOFException e3)
            {
                results = "";
            }
            catch (Exception e)
            {
                results = "";
                Log.i("Error", "" + e.toString());
            }

            return results;
        }

        @Override
        protected void onPostExecute(String result)
        {

            if (result.trim().toString().equals(""))
            {
                // When HTTP Time Out
                new Ok_Dialog(Diamond_Result.this,
                        getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
                // A next page that did not come is asked for again when the end is reached again.
                if (page_no > 1)
                {
                    // Example: a request for page 4 fails, so page_no goes back to 3 and preLast
                    // to 0, and reaching the grid end again retries page 4. Page 1 is never
                    // lowered.
                    page_no--;
                    preLast = 0;
                }
            }
            else
            {
                // Page 1 also follows a reset, and Do_Reset_All hides both result views, so they
                // are shown again here; the list only when the grid is not the one on screen.
                if (page_no == 1)
                {
                    Result_List.setVisibility(Grid_View_Lout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    // The grid ListView itself is made visible either way; the visibility of its
                    // wrapping layout decides whether the grid is on screen.
                    List_result_grid.setVisibility(View.VISIBLE);
                }

                try
                {
                    // A reply that is not a JSON object throws here. The catch logs it and adds no
                    // rows, and pDialog is still dismissed after the try.
                    JSONObject jsonResponse = new JSONObject(result);
                    JSONArray jsonMainNode = jsonResponse
                            .optJSONArray("STATUS_TABLE");
                    for (int i = 0; i < jsonMainNode.length(); i++)
                    {
                        JSONObject jsonChildNode = jsonMainNode
                                .getJSONObject(i);

                        // When there are several status rows, only the last row's STATUS and
                        // MESSAGE survive the loop.
                        STATUS = jsonChildNode.optString("STATUS")
                                .toString();
                        Message = jsonChildNode.optString("MESSAGE")
                                .toString();

                    }

                    // Status 0 shows the server's message and adds no rows, even if a RESULT array
                    // is present.
                    if (STATUS.equals("0"))
                    {
                        new Ok_Dialog(Diamond_Result.this, Message);
                    }
                    else
                        {

                            if (!Message.equals(""))
                            {
                                new Ok_Dialog(Diamond_Result.this, Message);

                                // After a save or update search, run a plain search again
                                if ((Diamond_Search.issavesearch)||(Diamond_Search.isupdatesearch))
                                {
                                    // Example: after a save search, the flags are set, so the
                                    // command becomes SEARCH with name and id cleared, both flags
                                    // drop, and a second Search_Diamond starts with the same
                                    // page_no. The flags are cleared first so that the second
                                    // response does not start a third search.
                                    Url_Content.Command_Type = "SEARCH";
                                    Url_Content.Search_Name = "";
                                    Url_Content.Search_Id = "";
                                    Diamond_Search.issavesearch = false;
                                    Diamond_Search.isupdatesearch=false;
                                    new Search_Diamond().execute();
                                }
                            }

                            // Without a RESULT key, no rows are added and the adapters and count
                            // stay as they were.
                            if (jsonResponse.has("RESULT"))
                            {
                                jsonMainNode = jsonResponse.optJSONArray("RESULT");

                                /* When No result found */
                                if (jsonMainNode.length() == 0)
                                {
                                    // An empty page hides the count. The not-available text
                                    // appears only when the server sent no message of its own, so
                                    // the user never gets two dialogs.
                                    sub_title.setVisibility(View.GONE);
                                    if (Message.equals(""))
                                    {
                                        new Ok_Dialog(Diamond_Result.this, getResources().getString(R.string.Search_Result_NA));
                                    }
                                }
                                else
                                    {
                                        sub_title.setVisibility(View.VISIBLE);
                                    }

                                // Every field is copied as a string with optString, so a missing
                                // key becomes an empty string rather than an error.
                                for (int i = 0; i < jsonMainNode.length(); i++) {
                                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                                    Bean bean = new Bean();

                                    bean.setSTKDataID(jsonChildNode.optString("STKDataID").toString());
                                    bean.setCarat(jsonChildNode.optString("Carat").toString());
                                    bean.setColor(jsonChildNode.optString("Color").toString());
                                    bean.setClarity(jsonChildNode.optString("Clarity").toString());
                                    bean.setRAP(jsonChildNode.optString("RAP").toString());
                                    bean.setAMT(jsonChildNode.optString("AMT").toString());
                                    bean.setRATE(jsonChildNode.optString("RATE").toString());
                                    bean.setDISC(jsonChildNode.optString("DISC").toString());
                                    bean.setSTNO(jsonChildNode.optString("STNO").toString());
                                    bean.setCert(jsonChildNode.optString("Cert").toString());
                                    bean.setCERT_NO(jsonChildNode.optString("CERT_NO").toString());
                                    bean.setDepth_per(jsonChildNode.optString("Depth_per").toString());
                                    bean.setTable_per(jsonChildNode.optString("Table_per").toString());
                                    bean.setHA(jsonChildNode.optString("HA").toString());
                                    bean.setMeasure(jsonChildNode.optString("Measure").toString());
                                    bean.setCrownHeight(jsonChildNode.optString("CrownHeight").toString());
                                    bean.setPavHeight(jsonChildNode.optString("PavHeight").toString());
                                    bean.setCOLOR_DESC(jsonChildNode.optString("COLOR_DESC").toString());
                                    bean.setGirdle_per(jsonChildNode.optString("Girdle_per").toString());
                                    bean.setShape(jsonChildNode.optString("Shape").toString());
                                    bean.setGirdle(jsonChildNode.optString("Girdle").toString());
                                    bean.setCulet(jsonChildNode.optString("Culet").toString());
                                    bean.setCUT(jsonChildNode.optString("CUT").toString());
                                    bean.setFINISH(jsonChildNode.optString("FINISH").toString());
                                    bean.setSYM(jsonChildNode.optString("SYM").toString());
                                    bean.setFLURO(jsonChildNode.optString("FLURO").toString());
                                    bean.setCR_A(jsonChildNode.optString("CR_A").toString());
                                    bean.setPAV_A(jsonChildNode.optString("PAV_A").toString());
                                    bean.setL_W_RATIO(jsonChildNode.optString("L_W_RATIO").toString());
                                    bean.setKEY_SYMBOLS(jsonChildNode.optString("KEY_SYMBOLS").toString());
                                    bean.setCOMMENTS(jsonChildNode.optString("COMMENTS").toString());
                                    bean.setSTAR_PER(jsonChildNode.optString("STAR_PER").toString());
                                    bean.setLOWER_HALF_PER(jsonChildNode.optString("LOWER_HALF_PER").toString());
                                    bean.setLOCATION(jsonChildNode.optString("LOCATION").toString());
                                    bean.setCOUNTRY(jsonChildNode.optString("COUNTRY").toString());
                                    bean.setCERT_PDF(jsonChildNode.optString("CERT_PDF").toString());
                                    bean.setIMG_L(jsonChildNode.optString("IMG_L").toString());
                                    bean.setIMG_ASET(jsonChildNode.optString("IMG_ASET").toString());
                                    bean.setIMG_HRT(jsonChildNode.optString("IMG_HRT").toString());
                                    bean.setIMG_ARW(jsonChildNode.optString("IMG_ARW").toString());
                                    bean.setIMG_360(jsonChildNode.optString("IMG_360").toString());
                                    bean.setTRN_FLAG(jsonChildNode.optString("TRN_FLAG").toString());
                                    bean.setShapeid(jsonChildNode.optString("shapeid").toString());
                                    bean.setClarityid(jsonChildNode.optString("clarityid").toString());
                                    bean.setROWID(jsonChildNode.optString("ROWID").toString());

                                    bean.setSHARE_IMAGES(jsonChildNode.optString("SHARE_IMAGES").toString());
                                    bean.setSHARE_VIDEO(jsonChildNode.optString("SHARE_VIDEO").toString());
                                    bean.setSHARE_CERTIFICATE(jsonChildNode.optString("SHARE_CERTIFICATE").toString());
                                    bean.setSHARE_DETAILS(jsonChildNode.optString("SHARE_DETAILS").toString());
                                    bean.setFAIR_SR_NO(jsonChildNode.optString("FAIR_SR_NO").toString());
                                    bean.setFAIR_TRAY_ID(jsonChildNode.optString("FAIR_TRAY_ID").toString());

                                    // Rows are appended, so the list grows page by page. It is
                                    // cleared only in onCreate with a connection and in
                                    // Do_Reset_All.
                                    Global_Class.Arr_Result_List.add(bean);
                                }

                                // For toatal number of dia
                                JSONArray jsonMainNode1 = jsonResponse.optJSONArray("SUMMARY");

                                for (int i = 0; i < jsonMainNode1.length(); i++) {
                                    JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);

                                    Parameter.TOTAL_RECORDS = jsonChildNode.optString("TOTAL_RECORDS").toString();
                                    Parameter.TOTAL_PAGES = jsonChildNode.optString("TOTAL_PAGES").toString();
                                }

                                // Set total entries
                                sub_title.setText(getResources().getString(R.string.Total) + " " + Global_Class.Arr_Result_List.size() + " " + getResources().getString(R.string.out_of) + " " + Parameter.TOTAL_RECORDS);

                                // Page 1 builds new adapters over the shared list, the tick map
                                // and the footer text views. Later pages only notify, because the
                                // adapters already hold the same list object the new rows were
                                // added to.
                                if (page_no == 1) {
                                    result_adapter = new Result_Adapter(Diamond_Result.this, Global_Class.Arr_Result_List, result_check, txt_tot_pcs, txt_tot_cts, txt_tot_disc, txt_tot_price, txt_tot_amt);
                                    Result_List.setAdapter(result_adapter);

                                    // counter is passed by value here, so later changes to the
                                    // static field are not seen through this argument.
                                    diamond_result_grid_adapter = new Diamond_Result_Grid_Adapter(Diamond_Result.this, Global_Class.Arr_Result_List, result_check, txt_tot_pcs, txt_tot_cts, txt_tot_disc, txt_tot_price, txt_tot_amt, counter);
                                    List_result_grid.setAdapter(diamond_result_grid_adapter);
                                }
                                else
                                {
                                    result_adapter.notifyDataSetChanged();
                                    diamond_result_grid_adapter.notifyDataSetChanged();
                                }
                                }
                        }
                }
                catch (Exception e)
                {
                    Log.i("Error", "" + e.toString());
                }
                // Dismissed after both a parsed response and a parse failure, because the catch
                // does not return.
                pDialog.dismiss();
            }
        }
    }

    /**
     * Rebuilds the footer totals from the ticked rows. Carats are summed directly, while rate and
     * RAP are summed carat-weighted. Example: ticked rows of 1.00 ct at rate 5000 and RAP 8000,
     * and 0.50 ct at rate 4000 and RAP 6000, give 1.50 ct, weighted rate 7000, weighted RAP 11000,
     * price per carat 4,666.67, average RAP 7,333.33, amount 7,000.00 and discount -36.36.
     */
    public void Summary() {
        // The fields keep their values between calls, so every one is zeroed before summing again.
        sel_cts = 0;
        sel_pricepercts = 0;
        sel_amount = 0;
        sel_disc = 0;
        sel_rate = 0;
        sel_rap = 0;
        sel_avg_rap = 0;
        summary_counter = 0;
        for (int i = 0; i < Global_Class.Arr_Result_List.size(); i++) {

            if (result_check
                    .containsKey(Global_Class.Arr_Result_List.get(i).getSTNO()))
            {
                if (result_check.get(Global_Class.Arr_Result_List.get(i)
                        .getSTNO()))
                {
                    // Each ticked row's Carat, RATE and RAP must parse as doubles; otherwise
                    // Double.parseDouble throws NumberFormatException out of Summary.
                    sel_cts = sel_cts
                            + Double.parseDouble(Global_Class.Arr_Result_List
                            .get(i).getCarat());
                    sel_rate = sel_rate
                            + (Double
                            .parseDouble(Global_Class.Arr_Result_List
                                    .get(i).getCarat()) * Double
                            .parseDouble(Global_Class.Arr_Result_List
                                    .get(i).getRATE()));
                    sel_rap = sel_rap
                            + (Double
                            .parseDouble(Global_Class.Arr_Result_List
                                    .get(i).getCarat()) * Double
                            .parseDouble(Global_Class.Arr_Result_List
                                    .get(i).getRAP()));
                    // Counts ticked rows that are present in the loaded list, which is what the
                    // pieces total shows.
                    summary_counter = summary_counter + 1;
                }
            }
        }

        // for average price per carates
        if (sel_cts != 0) {
            // Guarded so that no ticks, or ticks summing to 0 carats, leave price and average RAP
            // at 0 instead of dividing by zero.
            sel_pricepercts = sel_rate / sel_cts;
            sel_avg_rap = sel_rap / sel_cts;
        }
        // for total amount
        sel_amount = sel_pricepercts * sel_cts;

        // for discount
        if (sel_rap != 0) {
            // The discount is a percentage of RAP and is negative below it: rate 7000 against RAP
            // 11000 gives 63.64 - 100 = -36.36. With no RAP it stays 0.
            sel_disc = (sel_rate / sel_rap) * 100 - 100;
        }

        // parseDouble accepts the text NaN, which would carry through every sum; these checks show
        // 0 in its place.
        if (Double.isNaN(sel_cts)) {
            sel_cts = 0;
        }

        if (Double.isNaN(sel_avg_rap)) {
            sel_avg_rap = 0;
        }
        if (Double.isNaN(sel_pricepercts)) {
            sel_pricepercts = 0;
        }

        if (Double.isNaN(sel_amount)) {
            sel_amount = 0;
        }

        if (Double.isNaN(sel_disc)) {
            sel_disc = 0;
        }

        // Carats and discount use String.format in the default locale. Price and amount use the US
        // formatter and show a literal 0.00 when nothing is ticked, because the pattern would
        // print 0 as .00.
        txt_tot_pcs.setText(String.valueOf(summary_counter));
        txt_tot_cts.setText(String.format("%.2f",sel_cts));
        txt_tot_disc.setText(String.format("%.2f",sel_disc));
        txt_tot_price.setText(summary_counter == 0 ? "0.00" : formatter.format(sel_pricepercts));
        txt_tot_amt.setText(summary_counter == 0 ? "0.00" : formatter.format(sel_amount));

    }

    /*
    * Function Called when Calling Watch List, Cart List
    */
    private void selectedStone(String is_From)
    {

        // Joins the ticked stone numbers in list order, each with a comma in front. Example:
        // ticked A12 and B7 give ,A12,B7, which removeFirstChar turns into A12,B7 for
        // Selected_Stone_No.
        StoneNoBuffer = new StringBuffer();

        for (int i = 0; i < Global_Class.Arr_Result_List.size(); i++)
        {
            // A stone number with no entry in the map counts as unticked.
            if (result_check.containsKey(Global_Class.Arr_Result_List.get(i).getSTNO()))
            {
                boolean stone = result_check.get(Global_Class.Arr_Result_List.get(i).getSTNO());
                if (stone)
                {
                    StoneNoBuffer.append("," + Global_Class.Arr_Result_List.get(i).getSTNO());
                }
            }
        }

        // Selected_Stone_No is replaced only when something is ticked. With no ticks it keeps its
        // earlier value, and a message tells the user to select stones.
        if (StoneNoBuffer.length() != 0)
        {
            Selected_Stone_No = removeFirstChar(StoneNoBuffer.toString());

            // Cart and watch ask for confirmation first. Share opens its dialog at once with the
            // list and the map, not the joined string.
            if (is_From.equals("Cart"))
            {
                Confirm_dialog(getResources().getString(R.string.selcted_stone_add_cart), is_From);
            }
            else if (is_From.equals("Watch"))
            {
                Confirm_dialog(getResources().getString(R.string.selcted_stone_add_watch), is_From);
            }
            else if (is_From.equals("Share"))
            {
                new Share_Dialog(Diamond_Result.this, Global_Class.Arr_Result_List, result_check);
            }
        }
        else
        {

            // An is_From value other than these three shows nothing.
            if (is_From.equals("Cart")) {
                new Ok_Dialog(
                        Diamond_Result.this,
                        getResources().getString(R.string.selcted_stone_null_message_cart));
            }
            else if (is_From.equals("Watch"))
            {
                new Ok_Dialog(
                        Diamond_Result.this,
                        getResources().getString(R.string.selcted_stone_null_message_watch));
            }
            else if (is_From.equals("Share"))
            {
                new Ok_Dialog(
                        Diamond_Result.this,
                        getResources().getString(R.string.selcted_stone_null_message_share));
            }

        }
    }

    /**
     * Starts a fresh, unfiltered search. It clears the filters and ticks, empties the shared list,
     * hides both result views and the count, zeroes the footer, then fetches page 1. That page-1
     * response shows the views again and builds new adapters.
     */
    public void Do_Reset_All()
    {
        // Must come before the search below, which reads every filter from Url_Content.
        Url_Content.clear_parameter();

        page_no = 1;

        result_check.clear();

        Global_Class.Arr_Result_List.clear();

        sub_title.setVisibility(View.GONE);

        // Hiding Result_List changes its visibility, so the layout listener dismisses PD. The
        // page-1 response shows the list again.
        if (Result_List.getVisibility() == View.VISIBLE) {
            Result_List.setVisibility(View.GONE);
        }
        if (List_result_grid.getVisibility() == View.VISIBLE) {
            List_result_grid.setVisibility(View.GONE);
        }

        // setChecked does not fire the box's click listener, so Summary is not run here;
        // Summary_Reset writes the zero totals instead.
        chk_select_all.setChecked(false);
        Summary_Reset();
        reset_all = true;

        new Search_Diamond().execute();

    }

    /**
     * Unticks every loaded row, zeroes the footer and counter, and redraws both views. Both
     * adapters must already exist for the two notify calls.
     */
    public void clear_selection() {

        // Sets every loaded key to false rather than clearing the map.
        reset_Checkstate();
        Summary_Reset();
        chk_select_all.setChecked(false);
        result_adapter.notifyDataSetChanged();
        diamond_result_grid_adapter.notifyDataSetChanged();

    }

    /**
     * Writes the same text that Summary produces when nothing is selected, and zeroes counter,
     * since both callers have just unselected every row.
     */
    public void Summary_Reset() {
        counter = 0;
        txt_tot_pcs.setText("0");
        txt_tot_cts.setText("0.00");
        txt_tot_disc.setText("0.00");
        txt_tot_price.setText("0.00");
        txt_tot_amt.setText("0.00");

    }

    /**
     * Shows a yes/no dialog with msg. Yes dismisses it and starts the cart or watch task, which
     * sends the Selected_Stone_No that selectedStone filled. No only dismisses. Is_From is
     * compared ignoring case, and any other value makes yes only dismiss.
     */
    public void Confirm_dialog(String msg, final String Is_From)
    {
        final Dialog dialog = new Dialog(Diamond_Result.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.setContentView(R.layout.alert_fail_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Button no = (Button) dialog.findViewById(R.id.no_btn);
        Button yes = (Button) dialog.findViewById(R.id.yes_btn);
        TextView dialog_txt = (TextView) dialog.findViewById(R.id.dialog_txt);
        dialog_txt.setText(msg);

        no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if (Is_From.equalsIgnoreCase("Cart"))
                {
                    new Add_To_cart().execute();
                }
                else if (Is_From.equalsIgnoreCase("Watch"))
                {
                    new Add_To_watch().execute();
                }

            }
        });

        // Replaces the earlier true, so only the two buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        // Sized to its content instead of filling the screen like the result menu.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();

    }

    //Add_To Cart On API
    class Add_To_cart extends AsyncTask<String, Void, String>
    {
        // Declare Progress Dialog
        private ProgressDialog pDialog;
        // Your Namespace
        String NAMESPACE = Global_Class.NAMESPACE;
        // Metod Name To Be called
        String METHOD_NAME = Global_Class.Add_To_Cart;
        // namespace + metod_name
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        // Holds The JSON Response
        String results;
        SoapPrimitive resultRequestSOAP;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Create Progres bar And Make Visible
            pDialog = new ProgressDialog(Diamond_Result.this);
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Sends the client id, the comma-joined Selected_Stone_No as stockIdList, and two device
         * fields to the app service endpoint. As in the search task, any failure returns an empty
         * string.
         */
        @Override
        protected String doInBackground(String... params)
        {

            // Get Values
            SoapObject request_login = new SoapObject(NAMESPACE, METHOD_NAME);

            request_login.addProperty("clientId", "" + Saved_Data.ClientId);
            // Selected_Stone_No is read on the background thread. It was set by selectedStone
            // before the confirmation dialog opened.
            request_login.addProperty("stockIdList", ""+Selected_Stone_No);
            request_login.addProperty("deviceType", "android");
            request_login.addProperty("login_from", "android");

            Log.d("URL", "" + request_login.toString());

            try
            {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request_login);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(Global_Class.URL + Global_Class.APP_SERVICE, Global_Class.timeout);

                androidHttpTransport.call(SOAP_ACTION, envelope);

                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);

            }
            catch (SocketTimeoutException e)
            {
                results = "";
            }
            catch (EOFException e3)
            {
                results = "";
            }
            catch (Exception e)
            {
                Log.i("Error", "" + e.toString());
                results = "";
            }

            return results;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // On an empty reply only the time-out message appears; the ticks and footer are kept,
            // so the user can try again.
            if (result.trim().toString().equals(""))
            {
                // When HTTP Time Out
                new Ok_Dialog(Diamond_Result.this, getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            } else
            {
                // After Complete Http Call.
                // To Check the Status
                try
                {
                    JSONObject jsonResponse = new JSONObject(result);
                    JSONArray jsonMainNode = jsonResponse
                            .optJSONArray("STATUS_TABLE");
                    for (int i = 0; i < jsonMainNode.length(); i++)
                    {
                        JSONObject jsonChildNode = jsonMainNode
                                .getJSONObject(i);

                        STATUS = jsonChildNode.optString("STATUS")
                                .toString();
                        // The message is trimmed here, so a reply of only spaces counts as no
                        // message.
                        Message = jsonChildNode.optString("MESSAGE")
                                .trim().toString();

                    }

                    // A failed status keeps the ticks, so the same stones can be sent again.
                    if (STATUS.equals("0"))
                    {
                        new Ok_Dialog(Diamond_Result.this, Message);
                    }
                    else
                    {
                        // On success every tick is cleared and the footer zeroed before
                        // Goto_Dialog opens with the server message and the cart page type.
                        clear_selection();
                        if (!Message.equals("")) {
                            new Goto_Dialog(Message, Diamond_Result.this, Enum_Ethereal_Diamond.Result_Page_Type.Result_My_Cart, null);
                        }

                    }
                } catch (Exception e)
                {
                    Log.i("Error", "" + e.toString());
                }
                pDialog.dismiss();
            }
        }

    }

    /**
     * Drops the leading comma added by selectedStone. s must not be empty, because substring(1) on
     * an empty string throws; selectedStone calls this only after checking the buffer length.
     */
    public String removeFirstChar(String s) {
        return s.substring(1);
    }

    // Add_To Watchlist On Tap
    class Add_To_watch extends AsyncTask<String, Void, String>
    {
        // Declare Progress Dialog
        private ProgressDialog pDialog;
        // Your Namespace
        String NAMESPACE = Global_Class.NAMESPACE;
        // Metod Name To Be called
        String METHOD_NAME = Global_Class.Add_To_WatchList;
        // namespace + metod_name
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        // Holds The JSON Response
        String results;
        SoapPrimitive resultRequestSOAP;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Create Progres bar And Make Visible
            pDialog = new ProgressDialog(Diamond_Result.this);
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Same call as Add_To_cart against the same endpoint, but with the watch-list method and
         * only clientId and stockIdList.
         */
        @Override
        protected String doInBackground(String... params) {
            // Get Values
            SoapObject request_login = new SoapObject(NAMESPACE, METHOD_NAME);

            request_login.addProperty("clientId", "" + Saved_Data.ClientId);
            request_login.addProperty("stockIdList", ""+Selected_Stone_No);

            Log.d("URL", "" + request_login.toString());

            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER10);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request_login);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        Global_Class.URL + Global_Class.APP_SERVICE,
                        Global_Class.timeout);

                androidHttpTransport.call(SOAP_ACTION, envelope);

                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);

            } catch (SocketTimeoutException e) {
                results = "";
            } catch (EOFException e3) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
                results = "";
            }

            return results;
        }

        @Override
        protected void onPostExecute(String result)
        {
            if (result.trim().toString().equals(""))
            {
                // When HTTP Time Out
                new Ok_Dialog(Diamond_Result.this, getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            }
            else
            {
                // After Complete Http Call.
                // To Check the Status
                try {
                    JSONObject jsonResponse = new JSONObject(result);
                    JSONArray jsonMainNode = jsonResponse.optJSONArray("STATUS_TABLE");

                    for (int i = 0; i < jsonMainNode.length(); i++)
                    {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                        STATUS = jsonChildNode.optString("STATUS").toString();
                        Message = jsonChildNode.optString("MESSAGE").trim().toString();
                    }

                    // A failed status shows the server message and keeps the ticks.
                    if (STATUS.equals("0"))
                    {
                        new Ok_Dialog(Diamond_Result.this, Message);
                    } else
                    {
                        // On success the selection is cleared before Goto_Dialog opens with the
                        // watch-list page type.
                        clear_selection();
                        if (!Message.equals("")) {
                            new Goto_Dialog(Message, Diamond_Result.this, Enum_Ethereal_Diamond.Result_Page_Type.Result_Watch_List, null);
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.i("Error", "" + e.toString());
                }
                pDialog.dismiss();
            }
        }
    }

    /**
     * Adds no items; the result actions are reached through the custom title view's menu icon
     * instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    /**
     * Home is the back arrow set up in onCreate. It runs the normal back handling and then finish,
     * and returns true so no other handler sees the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // When User Click on Back button
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes false for the STNO of every loaded row. Keys for rows no longer in the list are left
     * unchanged.
     */
    public void reset_Checkstate()
    {
        int i = 0;
        for (i = 0; i < Global_Class.Arr_Result_List.size(); i++)
        {
            result_check.put(Global_Class.Arr_Result_List.get(i).getSTNO(), false);
        }
    }
}
