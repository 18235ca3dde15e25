/*
 * Shows the client's watch list and lets the user act on the rows they tick. GetWatchList calls
 * the SOAP service off the UI thread and parses the JSON string it returns into Bean rows. It
 * appends those rows to the shared Global_Class.Arr_Result_List, which backs both a RecyclerView
 * list and a ListView grid. Both adapters, the dialogs and this fragment share the watch_check map
 * of stone number to ticked state, and Summary totals the ticked rows into the footer views. The
 * cart and remove actions go through selectedStone, then Confirm_dialog, then the Add_To_cart or
 * Delete_From_WatchList task, and a successful delete clears the list and fetches it again.
 */
package fragment;

import Adapter.Diamond_Watch_Grid_Adapter;
import Adapter.Watch_Adapter;

import Dialogs.Email_Dialog;
import Dialogs.Goto_Dialog;
import Dialogs.Ok_Dialog;
import Dialogs.Send_Option_Dialog;
import Dialogs.Share_Dialog;
import Dialogs.Status_Info_Dialog;

import Variable.Bean;
import Variable.Enum_Ethereal_Diamond;
import Variable.Global_Class;
import Variable.Saved_Data;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.ethereal.R;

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

public class Diamond_WatchList extends Fragment
{
    View view;
    RecyclerView Result_Watch_List;
    LinearLayoutManager Result_LayoutManager;
    /**
     * Number of ticked rows as kept by this screen: select-all sets it to the row count, and
     * clearing or a new screen sets it to 0.
     */
    public static int counter;
    /**
     * Held statically and rebound by findViewbyId each time a view is created, so it points at the
     * checkbox of the most recently created screen.
     */
    public static CheckBox chk_select_all;
    /**
     * Written by each task's onPostExecute from the last row of STATUS_TABLE and shared by all
     * three tasks. If a response has an empty STATUS_TABLE, the values from the previous response
     * stay.
     */
    String STATUS="",Message="";
    /**
     * Used with the US locale and the pattern "#,###.00": 12345.5 becomes "12,345.50", and 0.5
     * becomes ".50" because the integer part is not forced.
     */
    DecimalFormat formatter;
    /**
     * Carat total and the carat-weighted sums and averages of the ticked rows. Summary resets them
     * to 0 and rebuilds them on each call.
     */
    double sel_cts = 0, sel_pricepercts = 0, sel_amount = 0, sel_disc = 0, sel_rate = 0, sel_rap = 0, sel_avg_rap = 0;
    int summary_counter = 0;
    TextView action_bar_title, sub_title;
    StringBuffer StoneNoBuffer;
    /**
     * This file only reads it. While it is 1, GetWatchList builds new adapters; for any other
     * value it only notifies the existing ones.
     */
    public static int page_no = 1;
    ImageView menu;
    ProgressDialog PD;
    Watch_Adapter result_adapter;
    Diamond_Watch_Grid_Adapter diamond_watch_grid_adapter;
    /**
     * Comma-separated stone numbers of the ticked rows, in list order. selectedStone sets it
     * before the confirm dialog, and the cart and delete tasks read it in the background.
     */
    String Selected_Stone_No;
    int totalCount;

    /**
     * Maps a stone number (STNO) to its ticked state. A missing key counts as unticked, because
     * Summary and selectedStone check containsKey before get. Keys stay for stones that later
     * leave the list.
     */
    Map<String, Boolean> watch_check = new HashMap<String, Boolean>();
    TextView txt_tot_pcs,txt_tot_cts,txt_tot_disc,txt_tot_price,txt_tot_amt;
    /**
     * Action chosen by the cart or remove button: "Cart" or "Watch", passed on to selectedStone.
     */
    String Is_From;
    LinearLayout lout_btn_add_to_cart,lout_btn_remove_watch,lout_btn_email;
    LinearLayout lout_btn_grid,lout_btn_list;
    LinearLayout Grid_View_Lout;
    ListView List_watch_result_grid;

    /**
     * Inflates the screen and installs a custom action bar with a title, a subtitle and a menu
     * icon. It binds the views and starts the fetch. It then wires the grid/list toggle, the
     * action buttons and select-all. findViewbyId must run before any view field is touched here.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.diamond_watchlist,container,false);
        // Screen-level progress dialog for the grid/list switch. It is not the per-task dialog;
        // the global layout listener below dismisses it once the list's visibility changes.
        PD = new ProgressDialog(getActivity());
        PD.setMessage(getActivity().getResources().getString(R.string.Please_Wait));
        PD.setIndeterminate(false);
        PD.setCancelable(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // Inflated without a parent because setCustomView below attaches it to the action bar.
        View mCustomView = mInflater.inflate(R.layout.title_bar_lout, null);
        action_bar_title = (TextView) mCustomView.findViewById(R.id.txt_title);
        sub_title = (TextView) mCustomView.findViewById(R.id.txt_sub_title);
        action_bar_title.setText(getActivity().getResources().getString(R.string.Watch_List));
        menu =(ImageView) mCustomView.findViewById(R.id.menu);
        if (menu.getVisibility() ==View.GONE)
        {
            menu.setVisibility(View.VISIBLE);
        }
        // Opens a menu dialog that fills the screen and sits at the bottom, with download, status,
        // share and clear-selection options. Each option dismisses the dialog after acting.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.cart_watchlist_menu);
                dialog.setCanceledOnTouchOutside(true);
                LinearLayout close = (LinearLayout) dialog.findViewById(R.id.lout_close_dialoge_search_menu);
                LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.lout_cancel);
                LinearLayout lour_download_pdf = (LinearLayout) dialog.findViewById(R.id.lout_download_pdf);
                LinearLayout lour_download_excel = (LinearLayout) dialog.findViewById(R.id.lout_download_excel);
                LinearLayout lout_status = (LinearLayout) dialog.findViewById(R.id.lout_status);
                LinearLayout lout_share = (LinearLayout) dialog.findViewById(R.id.lout_share);
                LinearLayout lout_clear_selection = (LinearLayout) dialog.findViewById(R.id.lout_clear_selection);

                lour_download_pdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("1", "PDF");
                        // The download starts only when rows are loaded; the menu closes either
                        // way.
                        if (Global_Class.Arr_Result_List.size() > 0)
                        {
                            // Hands over the whole list, the selection map and page_no; the action
                            // string tells the dialog which download was asked for.
                            new Send_Option_Dialog(getActivity(), Global_Class.Arr_Result_List, watch_check, page_no, "DownLoad Pdf", Enum_Ethereal_Diamond.Result_Page_Type.Result_Watch_List);
                        }
                        dialog.dismiss();
                    }
                });

                lour_download_excel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("2", "Excel");
                        if (Global_Class.Arr_Result_List.size() > 0)
                        {
                            new Send_Option_Dialog(getActivity(), Global_Class.Arr_Result_List, watch_check, page_no, "DownLoad Excel", Enum_Ethereal_Diamond.Result_Page_Type.Result_Watch_List);
                        }
                        dialog.dismiss();
                    }
                });

                lout_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens with or without rows, unlike the other menu entries.
                        new Status_Info_Dialog(getActivity());
                        dialog.dismiss();
                    }
                });

                lout_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("3", "Share");
                        if (Global_Class.Arr_Result_List.size() > 0)
                        {
                            // Goes through selectedStone, so an empty selection shows the share
                            // warning instead of the share dialog.
                            selectedStone("Share");
                        }
                        dialog.dismiss();
                    }
                });
                lout_clear_selection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("4", "Clear");
                        // clear_selection notifies both adapters, and the non-empty guard keeps
                        // those calls from running before any rows were loaded. The checkbox is
                        // unticked in either case.
                        if (Global_Class.Arr_Result_List.size() > 0)
                        {
                            clear_selection();
                        }
                        chk_select_all.setChecked(false);
                        dialog.dismiss();
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // This later call overrides the setCanceledOnTouchOutside(true) above, so only the
                // close and cancel rows or the back key close the menu.
                dialog.setCanceledOnTouchOutside(false);
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                // Copies the window's current attributes first, so that only gravity and size
                // change.
                wmlp.copyFrom(dialog.getWindow().getAttributes());
                wmlp.gravity = Gravity.BOTTOM;
                wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(wmlp);
                dialog.show();
            }
        });

        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(mCustomView);
        // Fills every view field used below, and the toggle and button listeners depend on it.
        findViewbyId();
        setHasOptionsMenu(true);
        // Formatter for the footer price and amount, fixed to US separators whatever the device
        // locale.
        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###.00");

        // The list view stacks rows vertically and is not reversed.
        Result_LayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        Result_Watch_List.setLayoutManager(Result_LayoutManager);

        // GetWatchList appends to the shared list, so the list is cleared first to avoid
        // duplicating stones. It is cleared without a connection too: the rows another screen
        // left there are not this watch list's, and this screen has no adapters for them.
        Global_Class.Arr_Result_List.clear();
        counter = 0; // a new screen starts with nothing selected
        // With no connection nothing is fetched and no message is shown, so the screen stays
        // empty.
        if (Global_Class.checkInternetConnection(getActivity()))
        {
            new GetWatchList().execute();
        }
        // A message left by another screen is shown once here and then emptied so that it does not
        // show again.
        if (!Global_Class.Remove_Message.equalsIgnoreCase(""))
        {
            new Ok_Dialog(getActivity(), Global_Class.Remove_Message);
            Global_Class.Remove_Message = "";
        }

        // Switches to the grid. The click already runs on the main thread, so posting to the main
        // looper only delays the switch until after this event; the progress dialog shows first.
        // Hiding Result_Watch_List then lets the layout listener dismiss PD.
        lout_btn_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Without rows nothing switches, which also keeps PD from showing with no
                // visibility change to dismiss it.
                if (Global_Class.Arr_Result_List.size()>0)
                {
                    PD.show();
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run()
                        {
                            lout_btn_list.setVisibility(View.VISIBLE);
                            lout_btn_grid.setVisibility(View.GONE);
                            Result_Watch_List.setVisibility(View.GONE);
                            Grid_View_Lout.setVisibility(View.VISIBLE);
                            // Redraws the grid rows so they reflect the current watch_check state.
                            List_watch_result_grid.invalidateViews();
                        }
                    };
                    mainHandler.post(myRunnable);
                }
            }
        });

        // Switches back to the list in the same posted way as the grid button. Making
        // Result_Watch_List visible is the change that dismisses PD.
        lout_btn_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (Global_Class.Arr_Result_List.size() > 0)
                {
                    PD.show();
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run()
                        {
                            lout_btn_list.setVisibility(View.GONE);
                            lout_btn_grid.setVisibility(View.VISIBLE);
                            Result_Watch_List.setVisibility(View.VISIBLE);
                            Grid_View_Lout.setVisibility(View.GONE);
                            // Rebinds the list rows so ticks made in the grid appear in the list.
                            result_adapter.notifyDataSetChanged();
                        }
                    };
                    mainHandler.post(myRunnable);
                }
            }
        });

        // The tag holds the last visibility seen, boxed as an Integer; the layout listener
        // compares against it to detect a change.
        Result_Watch_List.setTag(Result_Watch_List.getVisibility());
        Result_Watch_List.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass but acts only when the visibility differs from the
                // tagged value. For example, VISIBLE (0) changing to GONE (8) updates the tag and
                // dismisses PD.
                int currentVisibility = Result_Watch_List.getVisibility();
                if((int) Result_Watch_List.getTag() != currentVisibility) {
                    Result_Watch_List.setTag(Result_Watch_List.getVisibility());
                    Log.e("visi",""+Result_Watch_List.getVisibility()+"    "+"test");
                    PD.dismiss();
                }
            }
        });
        // Both action buttons do nothing while the list is empty; otherwise they pass their action
        // to selectedStone.
        lout_btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Global_Class.Arr_Result_List.size()>0)
                {
                    Is_From="Cart";
                    selectedStone(Is_From);
                }
            }
        });
        lout_btn_remove_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Global_Class.Arr_Result_List.size()>0)
                {
                    Is_From="Watch";
                    selectedStone(Is_From);
                }
            }
        });
        lout_btn_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Unlike the other action buttons, this opens without checking whether any rows are
               // loaded.
               new Email_Dialog(getActivity(),Global_Class.Arr_Result_List,watch_check,page_no, Enum_Ethereal_Diamond.Result_Page_Type.Result_Watch_List);
            }
        });
        // Select-all puts the checkbox's new state for every row's stone number and sets counter
        // to the row count or to 0. It refreshes both views when rows exist, then recomputes the
        // footer.
        chk_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(chk_select_all.isChecked())
                {
                    for (int i = 0; i < Global_Class.Arr_Result_List.size(); i++)
                    {
                        watch_check.put(Global_Class.Arr_Result_List.get(i).getSTNO(), true);
                    }
                    counter = Global_Class.Arr_Result_List.size();
                    if (Global_Class.Arr_Result_List.size()>0)
                    {
                        List_watch_result_grid.invalidateViews();
                        result_adapter.notifyDataSetChanged();
                    }
                    Summary();
                }
                else
                {
                    for (int i = 0; i < Global_Class.Arr_Result_List.size(); i++)
                    {
                        watch_check.put(Global_Class.Arr_Result_List.get(i).getSTNO(), false);
                    }
                    counter = 0;
                    if (Global_Class.Arr_Result_List.size()>0)
                    {
                        List_watch_result_grid.invalidateViews();
                        result_adapter.notifyDataSetChanged();
                    }
                    Summary();
                }
            }
        });
        return view;
    }

    /**
     * Totals the ticked rows and writes them to the footer. Price per carat and the Rap average
     * are weighted by carat. For example, 1.0 ct at RATE 5000 and RAP 8000 plus 2.0 ct at RATE
     * 4000 and RAP 6000 give 3.00 ct, a rate sum of 13000 and a Rap sum of 20000. That yields a
     * price of 4333.33 per carat, an amount of 13000 and a discount of (13000/20000)*100-100 =
     * -35.
     */
    public void Summary()
    {
        sel_cts = 0;
        sel_pricepercts = 0;
        sel_amount = 0;
        sel_disc = 0;
        sel_rate = 0;
        sel_rap = 0;
        sel_avg_rap = 0;
        summary_counter = 0;
        for (int i = 0; i < Global_Class.Arr_Result_List.size(); i++)
        {
            // A stone missing from the map is skipped as unticked.
            if (watch_check.containsKey(Global_Class.Arr_Result_List.get(i).getSTNO()))
            {
                if (watch_check.get(Global_Class.Arr_Result_List.get(i).getSTNO()))
                {
                    // Carat, RATE and RAP are parsed from strings. An empty or non-numeric value
                    // throws NumberFormatException, which this method does not catch.
                    sel_cts += Double.parseDouble(Global_Class.Arr_Result_List.get(i).getCarat());
                    sel_rate += Double.parseDouble(Global_Class.Arr_Result_List.get(i).getCarat()) * Double.parseDouble(Global_Class.Arr_Result_List.get(i).getRATE());
                    sel_rap += Double.parseDouble(Global_Class.Arr_Result_List.get(i).getCarat()) * Double.parseDouble(Global_Class.Arr_Result_List.get(i).getRAP());
                    summary_counter++;
                }
            }
        }
        // Without ticked carats the averages stay 0 rather than dividing by zero.
        if(sel_cts!=0)
        {
            sel_pricepercts = sel_rate/sel_cts;
            sel_avg_rap = sel_rap/sel_cts;
        }
        // Price per carat times the carat total, so it equals the weighted rate sum up to
        // rounding.
        sel_amount=sel_pricepercts*sel_cts;
        if(sel_rap!=0)
        {
            // A discount relative to Rap: a weighted rate below the weighted Rap gives a negative
            // figure.
            sel_disc = ((sel_rate/sel_rap)*100)-100;
        }

        // After the zero guards, NaN can only come from a field that parsed as "NaN". These checks
        // turn any such result back into 0.
        if (Double.isNaN(sel_cts) == true)
        {
            sel_cts = 0;
        }
        if (Double.isNaN(sel_avg_rap) == true)
        {
            sel_avg_rap = 0;
        }
        if (Double.isNaN(sel_pricepercts) == true)
        {
            sel_pricepercts = 0;
        }
        if (Double.isNaN(sel_amount) == true)
        {
            sel_amount = 0;
        }
        if (Double.isNaN(sel_disc) == true)
        {
            sel_disc = 0;
        }
        txt_tot_pcs.setText(String.valueOf(summary_counter));
        // %.2f uses the device's default locale for its decimal separator, unlike the US formatter
        // used for price and amount.
        txt_tot_cts.setText(String.format("%.2f",sel_cts));
        txt_tot_disc.setText(String.format("%.2f",sel_disc));
        // With no ticked rows the literal "0.00" is shown, which avoids the formatter's ".00" for
        // zero.
        txt_tot_price.setText(summary_counter == 0 ? "0.00" : formatter.format(sel_pricepercts));
        txt_tot_amt.setText(summary_counter == 0 ? "0.00" : formatter.format(sel_amount));
    }

    /**
     * Collects the stone numbers of the ticked rows in list order. If any are ticked, it confirms
     * the cart or remove action or opens sharing; if none are, it shows the warning for that
     * action. Any other action string does nothing.
     */
    private void selectedStone(final String check_add_or_remove_or_share)
    {
        StoneNoBuffer = new StringBuffer();
        for (int i=0; i<Global_Class.Arr_Result_List.size(); i++)
        {
            if (watch_check.containsKey(Global_Class.Arr_Result_List.get(i).getSTNO()))
            {
                if (watch_check.get(Global_Class.Arr_Result_List.get(i).getSTNO()))
                {
                    // Each number is prefixed with a comma, so the buffer starts with a leading
                    // comma that is passed to Global_Class.removeFirstChar.
                    StoneNoBuffer.append(","+Global_Class.Arr_Result_List.get(i).getSTNO());
                }
            }
        }
        if (StoneNoBuffer.length()!=0)
        {
            Selected_Stone_No = Global_Class.removeFirstChar(StoneNoBuffer.toString());
            if (check_add_or_remove_or_share.equals("Cart"))
            {
                Confirm_dialog(getActivity().getResources().getString(R.string.selcted_stone_add_cart), check_add_or_remove_or_share);
            }
            else if (check_add_or_remove_or_share.equals("Watch"))
            {
                Confirm_dialog(getActivity().getResources().getString(R.string.selcted_stone_remove_watch), check_add_or_remove_or_share);
            }
            else if (check_add_or_remove_or_share.equals("Share"))
            {
                // Sharing receives the whole list and map, not Selected_Stone_No.
                new Share_Dialog(getActivity(), Global_Class.Arr_Result_List, watch_check);
            }
        }
        else
        {
            if (check_add_or_remove_or_share.equals("Cart"))
            {
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.selcted_stone_null_message_cart));
            }
            else if (check_add_or_remove_or_share.equals("Watch"))
            {
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.selcted_stone_remove_null_message_watch));
            }
            else if (check_add_or_remove_or_share.equals("Share"))
            {
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.selcted_stone_null_message_share));
            }
        }
    }

    /**
     * Shows a yes/no dialog with the given text. Yes closes it and starts the cart task for "Cart"
     * or the delete task for "Watch", compared ignoring case. Any other value only closes it.
     */
    public void Confirm_dialog(String s, final String Is_From)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_fail_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Button btn_no =(Button) dialog.findViewById(R.id.no_btn);
        Button btn_yes =(Button) dialog.findViewById(R.id.yes_btn);
        TextView dialog_txt = (TextView) dialog.findViewById(R.id.dialog_txt);
        dialog_txt.setText(s);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (Is_From.equalsIgnoreCase("Cart"))
                {
                    new Add_To_cart().execute();
                }
                else if (Is_From.equalsIgnoreCase("Watch"))
                {
                    new Delete_From_WatchList().execute();
                }
            }
        });
        // Overrides the true set above, so only the two buttons or the back key close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        // Sized to its content, unlike the full-screen menu dialog.
        wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wmlp);
        dialog.show();
    }

    /**
     * Unticks every row, zeroes the footer and counter, and unticks select-all. It then redraws
     * both views when rows exist. The cart and delete tasks call it after a successful response.
     */
    public void clear_selection()
    {
        reset_Checkstate();
        Summary_Reset();
        chk_select_all.setChecked(false);
        if (Global_Class.Arr_Result_List.size()>0)
        {
            result_adapter.notifyDataSetChanged();
            diamond_watch_grid_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts false for each current row instead of removing keys, so the map keeps an entry for
     * every stone that was loaded.
     */
    public void reset_Checkstate()
    {
        for (int i = 0; i < Global_Class.Arr_Result_List.size(); i++)
        {
            watch_check.put(Global_Class.Arr_Result_List.get(i).getSTNO(), false);
        }
    }

    /**
     * This writes the zero state directly instead of recomputing it through Summary. The text
     * matches what Summary shows for an empty selection. It also zeroes counter, since its caller
     * has just unselected every row.
     */
    public void Summary_Reset()
    {
        counter = 0;
        txt_tot_pcs.setText("0");
        txt_tot_cts.setText("0.00");
        txt_tot_disc.setText("0.00");
        txt_tot_price.setText("0.00");
        txt_tot_amt.setText("0.00");
    }

    /**
     * setHasOptionsMenu(true) in onCreateView makes these callbacks run, but they add and handle
     * nothing beyond the superclass.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the inflated root view, so it must run after view is set in onCreateView.
     */
    public void findViewbyId()
    {
        Result_Watch_List = (RecyclerView)view.findViewById(R.id.result_watch_list);
        List_watch_result_grid = (ListView)view.findViewById(R.id.List_watch_result_grid);
        Grid_View_Lout = (LinearLayout)view.findViewById(R.id.grid_view_lout);
        txt_tot_pcs = (TextView)view.findViewById(R.id.txt_tot_pcs);
        txt_tot_cts = (TextView)view.findViewById(R.id.txt_tot_cts);
        txt_tot_disc = (TextView)view.findViewById(R.id.txt_tot_disc);
        txt_tot_price = (TextView)view.findViewById(R.id.txt_tot_price);
        txt_tot_amt = (TextView)view.findViewById(R.id.txt_tot_amt);
        lout_btn_add_to_cart = (LinearLayout)view.findViewById(R.id.lout_add_to_cart);
        lout_btn_remove_watch = (LinearLayout)view.findViewById(R.id.lout_btn_remove_watchlist);
        lout_btn_email = (LinearLayout)view.findViewById(R.id.lout_btn_email);
        lout_btn_grid = (LinearLayout)view.findViewById(R.id.lout_btn_grid);
        lout_btn_list = (LinearLayout)view.findViewById(R.id.lout_btn_list);
        chk_select_all = (CheckBox)view.findViewById(R.id.select_all);
    }

    /**
     * Fetches this client's watch list and appends each row to the shared list. It shows its own
     * progress dialog during the call and builds or refreshes the adapters afterwards. The shared
     * list must be emptied before execute, as both callers do, or rows are duplicated.
     */
    class GetWatchList extends AsyncTask<String, Void, String>
    {
        private ProgressDialog pDialog;
        String METHOD_NAME = Global_Class.Get_WatchList;
        String NAMESPACE = Global_Class.NAMESPACE;
        /**
         * The SOAP action is the namespace followed directly by the method name.
         */
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String results;
        SoapPrimitive resultRequestSOAP;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A progress dialog owned by this task, separate from the screen-level PD.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getActivity().getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            // The client id is sent as a string whatever its stored type.
            Request.addProperty("clientId",""+ Saved_Data.ClientId);
            Log.d("URL",""+Request.toString());
            try
            {
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                // Sets the envelope to the encoding style that .NET services expect.
                soapEnvelope.dotNet = true;
                // Assign it as the SOAP request body
                soapEnvelope.setOutputSoapObject(Request);
                // Construct the new HTTP/S transport
                HttpTransportSE httpTransport = new HttpTransportSE(Global_Class.URL+Global_Class.APP_SERVICE, Global_Class.timeout);
                // Send the SOAP request
                httpTransport.call(SOAP_ACTION, soapEnvelope);
                // The response is expected to be a single primitive holding a JSON string. Any
                // other type throws ClassCastException, which the general catch turns into "".
                resultRequestSOAP = (SoapPrimitive) soapEnvelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", ""+results);
            }
            catch (SocketTimeoutException | EOFException e)
            {
                // Timeouts, early end of stream and every other failure all yield "", which
                // onPostExecute reports as a timeout.
                results = "";
            }
            catch (Exception e)
            {
                Log.i("Error", ""+e.toString());
                results = "";
            }
            return results;
        }

        @Override
        protected void onPostExecute(String s)
        {
            // Runs on the UI thread. An empty result shows the timeout message whatever the
            // failure actually was.
            if (s.trim().toString().equals(""))
            {
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            }
            else
            {
                // The list shows again unless the grid is the one on screen.
                Result_Watch_List.setVisibility(Grid_View_Lout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // Redraws the grid so any ticks cleared before the refetch show.
                List_watch_result_grid.invalidateViews();
                try
                {
                    // The expected shape is an object with a STATUS_TABLE array of STATUS/MESSAGE
                    // rows and a RESULT array of stone rows.
                    JSONObject jsonObject = new JSONObject(s);
                    // optJSONArray gives null when the key is missing, and length() then throws
                    // NullPointerException. The catch below logs it, and the dialog is still
                    // dismissed.
                    JSONArray jsonArray = jsonObject.optJSONArray("STATUS_TABLE");
                    // When STATUS_TABLE has several rows, only the last row's status and message
                    // are kept.
                    for (int j = 0; j < jsonArray.length(); j++)
                    {
                        JSONObject jsonObject_get = jsonArray.getJSONObject(j);
                        STATUS = jsonObject_get.optString("STATUS").toString();
                        Message = jsonObject_get.optString("MESSAGE").toString();
                    }
                    // Status "0" only shows the server message. Any other status shows a non-empty
                    // message and then reads RESULT.
                    if (STATUS.equals("0"))
                    {
                        new Ok_Dialog(getActivity(), Message);
                    }
                    else
                    {
                        if (!Message.equals(""))
                        {
                            new Ok_Dialog(getActivity(), Message);
                        }
                        JSONArray jsonArray_result = jsonObject.optJSONArray("RESULT");
                        // An empty RESULT hides the subtitle and, when the server sent no message,
                        // shows the no-results text.
                        if (jsonArray_result.length()==0)
                        {
                            sub_title.setVisibility(View.GONE);
                            if (Message.equals(""))
                            {
                                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Search_Result_NA));
                            }
                        }
                        else
                        {
                            sub_title.setVisibility(View.VISIBLE);

                        }
                        for (int k = 0 ; k<jsonArray_result.length(); k++)
                        {
                            JSONObject jsonObject_RESULT = jsonArray_result.getJSONObject(k);
                            // Each field is copied as a string; optString gives "" for a missing
                            // key, so absent numeric fields later fail to parse in Summary.
                            Bean ob = new Bean();
                            ob.setSTKDataID(jsonObject_RESULT.optString("STKDataID").toString());
                            ob.setCarat(jsonObject_RESULT.optString("Carat").toString());
                            ob.setColor(jsonObject_RESULT.optString("Color").toString());
                            ob.setClarity(jsonObject_RESULT.optString("Clarity").toString());
                            ob.setRAP(jsonObject_RESULT.optString("RAP").toString());
                            ob.setAMT(jsonObject_RESULT.optString("AMT").toString());
                            ob.setRATE(jsonObject_RESULT.optString("RATE").toString());
                            ob.setDISC(jsonObject_RESULT.optString("DISC").toString());
                            ob.setSTNO(jsonObject_RESULT.optString("STNO").toString());
                            ob.setCert(jsonObject_RESULT.optString("Cert").toString());
                            ob.setCERT_NO(jsonObject_RESULT.optString("CERT_NO").toString());
                            ob.setDepth_per(jsonObject_RESULT.optString("Depth_per").toString());
                            ob.setTable_per(jsonObject_RESULT.optString("Table_per").toString());
                            ob.setHA(jsonObject_RESULT.optString("HA").toString());
                            ob.setMeasure(jsonObject_RESULT.optString("Measure").toString());
                            ob.setCrownHeight(jsonObject_RESULT.optString("CrownHeight").toString());
                            ob.setPavHeight(jsonObject_RESULT.optString("PavHeight").toString());
                            ob.setCOLOR_DESC(jsonObject_RESULT.optString("COLOR_DESC").toString());
                            ob.setGirdle_per(jsonObject_RESULT.optString("Girdle_per").toString());
                            ob.setShape(jsonObject_RESULT.optString("Shape").toString());
                            ob.setGirdle(jsonObject_RESULT.optString("Girdle").toString());
                            ob.setCulet(jsonObject_RESULT.optString("Culet").toString());
                            ob.setCUT(jsonObject_RESULT.optString("CUT").toString());
                            ob.setFINISH(jsonObject_RESULT.optString("FINISH").toString());
                            ob.setSYM(jsonObject_RESULT.optString("SYM").toString());
                            ob.setFLURO(jsonObject_RESULT.optString("FLURO").toString());
                            ob.setCR_A(jsonObject_RESULT.optString("CR_A").toString());
                            ob.setPAV_A(jsonObject_RESULT.optString("PAV_A").toString());
                            ob.setL_W_RATIO(jsonObject_RESULT.optString("L_W_RATIO").toString());
                            ob.setKEY_SYMBOLS(jsonObject_RESULT.optString("KEY_SYMBOLS").toString());
                            ob.setCOMMENTS(jsonObject_RESULT.optString("COMMENTS").toString());
                            ob.setSTAR_PER(jsonObject_RESULT.optString("STAR_PER").toString());
                            ob.setLOWER_HALF_PER(jsonObject_RESULT.optString("LOWER_HALF_PER").toString());
                            ob.setLOCATION(jsonObject_RESULT.optString("LOCATION").toString());
                            ob.setCOUNTRY(jsonObject_RESULT.optString("COUNTRY").toString());
                            ob.setCERT_PDF(jsonObject_RESULT.optString("CERT_PDF").toString());
                            ob.setIMG_L(jsonObject_RESULT.optString("IMG_L").toString());
                            ob.setIMG_ASET(jsonObject_RESULT.optString("IMG_ASET").toString());
                            ob.setIMG_HRT(jsonObject_RESULT.optString("IMG_HRT").toString());
                            ob.setIMG_ARW(jsonObject_RESULT.optString("IMG_ARW").toString());
                            ob.setIMG_360(jsonObject_RESULT.optString("IMG_360").toString());
                            ob.setTRN_FLAG(jsonObject_RESULT.optString("TRN_FLAG").toString());
                            ob.setShapeid(jsonObject_RESULT.optString("shapeid").toString());
                            ob.setClarityid(jsonObject_RESULT.optString("clarityid").toString());
                            ob.setROWID(jsonObject_RESULT.optString("ROWID").toString());
                            ob.setSHARE_IMAGES(jsonObject_RESULT.optString("SHARE_IMAGES").toString());
                            ob.setSHARE_VIDEO(jsonObject_RESULT.optString("SHARE_VIDEO").toString());
                            ob.setSHARE_CERTIFICATE(jsonObject_RESULT.optString("SHARE_CERTIFICATE").toString());
                            ob.setSHARE_DETAILS(jsonObject_RESULT.optString("SHARE_DETAILS").toString());
                            // The fair fields are not in this response and are set empty.
                            ob.setFAIR_SR_NO("");
                            ob.setFAIR_TRAY_ID("");
                            Global_Class.Arr_Result_List.add(ob);
                        }
                        // The total counts the whole shared list, so it includes any rows that
                        // were already in the list before this fetch.
                        sub_title.setText(getActivity().getResources().getString(R.string.Total)+" "+Global_Class.Arr_Result_List.size());
                        if (page_no==1)
                        {
                            // Both adapters share the list, the selection map and the footer
                            // views, so a tick made in either view updates the same state.
                            result_adapter = new Watch_Adapter(getActivity(),Global_Class.Arr_Result_List,watch_check,txt_tot_pcs,txt_tot_cts,txt_tot_disc,txt_tot_price,txt_tot_amt);
                            Result_Watch_List.setAdapter(result_adapter);
                            diamond_watch_grid_adapter = new Diamond_Watch_Grid_Adapter(getActivity(),Global_Class.Arr_Result_List,watch_check,txt_tot_pcs,txt_tot_cts,txt_tot_disc,txt_tot_price,txt_tot_amt);
                            List_watch_result_grid.setAdapter(diamond_watch_grid_adapter);
                        }
                        else
                        {
                            // Refreshes the adapters built by an earlier fetch instead of
                            // replacing them.
                            result_adapter.notifyDataSetChanged();
                            diamond_watch_grid_adapter.notifyDataSetChanged();
                        }
                    }
                }
                catch (NullPointerException e)
                {
                    Log.i("Error",""+e.getLocalizedMessage());
                }
                catch (Exception e)
                {
                    Log.i("Error",""+e.getLocalizedMessage());
                }
                // Dismissed on every path that got a non-empty result, including parse errors.
                pDialog.dismiss();
            }
        }
    }

    /**
     * Sends the ticked stone numbers to the cart service. On success it clears the selection and
     * offers to go to the cart page with the server message.
     */
    class Add_To_cart extends AsyncTask<String, Void, String>
    {
        private ProgressDialog pDialog;
        String METHOD_NAME = Global_Class.Add_To_Cart;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String results;
        SoapPrimitive resultRequestSOAP;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getActivity().getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("clientId",""+ Saved_Data.ClientId);
            // The comma-separated list set by selectedStone before the confirm dialog opened.
            Request.addProperty("stockIdList",""+ Selected_Stone_No);
            // Fixed values naming the platform for the device type and login source.
            Request.addProperty("deviceType",""+"android");
            Request.addProperty("login_from",""+"android");
            Log.d("URL",""+Request.toString());
            try
            {
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                soapEnvelope.dotNet = true;
                // Assign it as the SOAP request body
                soapEnvelope.setOutputSoapObject(Request);
                // Construct the new HTTP/S transport
                HttpTransportSE httpTransport = new HttpTransportSE(Global_Class.URL+Global_Class.APP_SERVICE, Global_Class.timeout);
                // Send the SOAP request
                httpTransport.call(SOAP_ACTION, soapEnvelope);
                resultRequestSOAP = (SoapPrimitive) soapEnvelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", ""+results);
            }
            catch (SocketTimeoutException | EOFException e)
            {
                results = "";
            }
            catch (Exception e)
            {
                results = "";
                Log.i("Error", ""+e.toString());
            }
            return results;
        }

        @Override
        protected void onPostExecute(String s)
        {
            if (s.trim().toString().equals(""))
            {
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            }
            else
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.optJSONArray("STATUS_TABLE");
                    for (int j = 0; j < jsonArray.length(); j++)
                    {
                        JSONObject jsonObject_get = jsonArray.getJSONObject(j);
                        STATUS = jsonObject_get.optString("STATUS").toString();
                        // The message is trimmed here, so a whitespace-only message counts as
                        // empty and shows no dialog.
                        Message = jsonObject_get.optString("MESSAGE").trim().toString();
                    }
                    if (STATUS.equals("0"))
                    {
                        new Ok_Dialog(getActivity(), Message);
                    }
                    else
                    {
                        // The selection is cleared before the dialog, so the footer and ticks
                        // reset even when no message follows.
                        clear_selection();
                        if (!Message.equals(""))
                        {
                            // Passes the cart page type and no extra data; with an empty message
                            // no dialog appears.
                            new Goto_Dialog(Message, getActivity(), Enum_Ethereal_Diamond.Result_Page_Type.Result_My_Cart, null);
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.i("Error",""+e.toString());
                }
                pDialog.dismiss();
            }
        }
    }

    /**
     * Removes the ticked stones from the watch list on the server. On success it clears the
     * selection and empties the shared list, then fetches the list again.
     */
    class Delete_From_WatchList extends AsyncTask<String, Void, String>
    {
        private ProgressDialog pDialog;
        String METHOD_NAME = Global_Class.Delete_WatchList;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String results;
        SoapPrimitive resultRequestSOAP;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getActivity().getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("clientId",""+ Saved_Data.ClientId);
            // The same comma-separated stone list that selectedStone built, sent under the same
            // key as the cart request.
            Request.addProperty("stockIdList",""+ Selected_Stone_No);
            Log.d("URL",""+Request.toString());
            try
            {
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                soapEnvelope.dotNet = true;
                // Assign it as the SOAP request body
                soapEnvelope.setOutputSoapObject(Request);
                // Construct the new HTTP/S transport
                HttpTransportSE httpTransport = new HttpTransportSE(Global_Class.URL+Global_Class.APP_SERVICE, Global_Class.timeout);
                // Send the SOAP request
                httpTransport.call(SOAP_ACTION, soapEnvelope);
                resultRequestSOAP = (SoapPrimitive) soapEnvelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", ""+results);
            }
            catch (SocketTimeoutException | EOFException e)
            {
                results = "";
            }
            catch (Exception e)
            {
                results = "";
                Log.i("Error", ""+e.toString());
            }
            return results;
        }

        @Override
        protected void onPostExecute(String s)
        {
            if (s.trim().toString().equals(""))
            {
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            }
            else
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.optJSONArray("STATUS_TABLE");
                    for (int j = 0; j < jsonArray.length(); j++)
                    {
                        JSONObject jsonObject_get = jsonArray.getJSONObject(j);
                        STATUS = jsonObject_get.optString("STATUS").toString();
                        Message = jsonObject_get.optString("MESSAGE").trim().toString();
                    }
                    if (STATUS.equals("0"))
                    {
                        new Ok_Dialog(getActivity(), Message);
                    }
                    else
                    {
                        // Clearing the selection first lets reset_Checkstate untick the current
                        // rows and notify the adapters while the rows are still in the list.
                        clear_selection();
                        // The list is cleared before the refetch because GetWatchList appends.
                        Global_Class.Arr_Result_List.clear();
                        // Runs asynchronously. With page_no at 1 it builds new adapters over the
                        // refilled list once the response arrives.
                        new GetWatchList().execute();
                        if (!Message.equals(""))
                        {
                            // Shown at once, before the refetch finishes, on top of the refetch's
                            // own progress dialog.
                            new Ok_Dialog(getActivity(), Message);
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.i("Error",""+e.toString());
                }
                // Only this task's dialog is dismissed; the refetch dismisses its own when it
                // finishes.
                pDialog.dismiss();
            }
        }
    }
}
