/*
 * Shows the cart of the client in Saved_Data.ClientId as a diamond list or grid, with a footer
 * that totals the checked stones. Checked stones can be removed from the cart or ordered, or
 * handed to the share, email and download dialogs. onCreateView wires the views and starts
 * GetCartList, which fills the shared Global_Class.Arr_Result_List from a SOAP service and builds
 * both adapters over that list and the cart_check map. That map, keyed by stone number, holds the
 * selection. Removing or ordering runs selectedStone, then Confirm_dialog, then an AsyncTask whose
 * success clears the selection, empties the list and reloads it through GetCartList.
 */
package fragment;

import Adapter.Cart_Adapter;
import Adapter.Diamond_Cart_Grid_Adapter;

import Dialogs.Email_Dialog;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

public class Diamond_MyCart extends Fragment {

    View view;
    TextView txt_tot_pcs, txt_tot_cts, txt_tot_disc, txt_tot_price, txt_tot_amt;
    RecyclerView Result_Cart_List;
    /**
     * Public and static, so other classes can reach the select-all box of the most recently
     * created view. Calling setChecked on it, as clear_selection and the menu's clear row do,
     * changes the tick without running its OnClickListener, so those calls leave cart_check alone.
     */
    public static CheckBox chk_select_all;
    LinearLayoutManager Result_LayoutManager;
    LinearLayout lout_btn_remove_from_cart, lout_btn_email, lout_add_to_cart;
    Cart_Adapter result_adapter;
    /**
     * page_no starts at 1. GetCartList builds new adapters while it is 1 and only refreshes them
     * otherwise, and it is also passed to the email and download dialogs. counter, public and
     * static, holds the checked-stone count as set here by select-all (list size or 0), by
     * onCreateView and by Summary_Reset.
     */
    public static int page_no = 1, counter;
    /**
     * Shared by all three AsyncTasks, each of which overwrites them from the last row of
     * STATUS_TABLE, so an empty table leaves the values from the previous call. The tasks treat
     * STATUS "0" as the failure case and show Message; any other value takes the success path.
     */
    String STATUS = "", Message = "";
    /**
     * Selection state keyed by STNO, handed to both adapters and to the share, email and download
     * dialogs. Keys stay after a stone is unchecked (value false), and a stone never touched may
     * have no key, so readers test containsKey before get. Two rows with the same STNO share one
     * entry.
     */
    Map<String, Boolean> cart_check = new HashMap<>();
    DecimalFormat formatter;
    ProgressDialog PD;
    ImageView menu;
    TextView sub_title, action_bar_title;
    LinearLayout Grid_View_Lout;
    ListView List_grid_result_cart;
    Diamond_Cart_Grid_Adapter diamond_cart_grid_adapter;
    LinearLayout lout_btn_grid, lout_btn_list;
    /**
     * Is_From is set to "Cart" or "Order" by the bottom buttons. Selected_Stone_No is the stone
     * list that selectedStone builds and that Delete_From_cart and Place_Order send as
     * stockIdList. It keeps its value until the next selectedStone call with a non-empty
     * StoneNoBuffer.
     */
    String Is_From, Selected_Stone_No,Selected_Pos;
    /**
     * Rebuilt by every selectedStone call and read later, when a confirmation is answered, by
     * Confirm_dialog and Clear_Hold_Sold_Check. HoldSoldBuffer only receives entries for an order.
     */
    StringBuffer StoneNoBuffer,HoldSoldBuffer;
    /**
     * Footer totals that Summary recomputes from zero each time: sel_rate and sel_rap are
     * carat-weighted sums, and the rest are derived from them and sel_cts.
     */
    double sel_cts = 0, sel_pricepercts = 0, sel_amount = 0, sel_disc = 0, sel_rate = 0, sel_rap = 0, sel_avg_rap = 0;
    int summary_counter = 0;
    /**
     * Trimmed remark from Place_Order_Dialog, which Place_Order sends as remarks; it is only set
     * when the entered text is not blank.
     */
    String Remark = "";
    int totalCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

// Inflate the layout for this fragment
        view = inflater.inflate(R.layout.diamond_cart, container, false);

        // Progress dialog for the list/grid switch. It cannot be cancelled, and only the global
        // layout listener on Result_Cart_List dismisses it, once the list's visibility has
        // actually changed.
        PD = new ProgressDialog(getActivity());
        PD.setMessage(getActivity().getResources().getString(R.string.Please_Wait));
        PD.setIndeterminate(false);
        PD.setCancelable(false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(getActivity());

        View mCustomView = mInflater.inflate(R.layout.title_bar_lout, null);

        action_bar_title = (TextView) mCustomView.findViewById(R.id.txt_title);
        sub_title = (TextView) mCustomView.findViewById(R.id.txt_sub_title);
        action_bar_title.setText(getActivity().getResources().getString(R.string.My_Cart));
        menu = (ImageView) mCustomView.findViewById(R.id.menu);

        // The menu icon in the custom title bar may be hidden by default; this screen needs it for
        // the cart menu.
        if (menu.getVisibility() == View.GONE) {
            menu.setVisibility(View.VISIBLE);
        }

        // Each tap builds a new bottom-anchored menu dialog. Its row handlers act on the shared
        // result list and cart_check as they stand at the moment a row is tapped.
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.cart_watchlist_menu);
                dialog.setCanceledOnTouchOutside(true);

                LinearLayout lout_close_dialoge_search_menu = (LinearLayout) dialog.findViewById(R.id.lout_close_dialoge_search_menu);
                LinearLayout lout_cancel = (LinearLayout) dialog.findViewById(R.id.lout_cancel);

                LinearLayout lout_download_pdf = (LinearLayout) dialog.findViewById(R.id.lout_download_pdf);
                LinearLayout lout_download_excel = (LinearLayout) dialog.findViewById(R.id.lout_download_excel);
                LinearLayout lout_status = (LinearLayout) dialog.findViewById(R.id.lout_status);
                LinearLayout lout_share = (LinearLayout) dialog.findViewById(R.id.lout_share);
                LinearLayout lout_clear_selection = (LinearLayout) dialog.findViewById(R.id.lout_clear_selection);

                lout_download_pdf.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        Log.i("1", "PDF");
                        // Both download rows do nothing on an empty cart and differ only in the
                        // action string passed to Send_Option_Dialog with the My Cart page type.
                        if(Global_Class.Arr_Result_List.size()>0) {
                            new Send_Option_Dialog(getActivity(), Global_Class.Arr_Result_List, cart_check, page_no, "DownLoad Pdf", Enum_Ethereal_Diamond.Result_Page_Type.Result_My_Cart);
                        }
                        dialog.dismiss();
                    }
                });
                lout_download_excel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        Log.i("2", "Excel");
                        if(Global_Class.Arr_Result_List.size()>0) {
                            new Send_Option_Dialog(getActivity(), Global_Class.Arr_Result_List, cart_check, page_no, "DownLoad Excel",  Enum_Ethereal_Diamond.Result_Page_Type.Result_My_Cart);
                        }
                        dialog.dismiss();
                    }
                });
                lout_status.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        new Status_Info_Dialog(getActivity());
                        dialog.dismiss();
                    }
                });
                lout_share.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        Log.i("3", "Share");
                        if(Global_Class.Arr_Result_List.size()>0) {
                            // Sharing goes through selectedStone, which opens Share_Dialog only
                            // when at least one stone is checked and otherwise shows the
                            // share-specific empty-selection message.
                            selectedStone("Share");
                        }
                        dialog.dismiss();
                    }
                });
                lout_clear_selection.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Log.i("4", "Clear");
                        if(Global_Class.Arr_Result_List.size()>0) {
                            // clear_selection calls notifyDataSetChanged on both adapters, which
                            // GetCartList creates, so it only runs once rows have been loaded.
                            clear_selection();
                        }
                        // The select-all box is unticked even on an empty cart.
                        chk_select_all.setChecked(false);
                        dialog.dismiss();
                    }
                });

                lout_close_dialoge_search_menu.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                lout_cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                // This overrides the setCanceledOnTouchOutside(true) made when the dialog was
                // built, so a tap outside no longer closes the menu; the close and cancel rows do.
                dialog.setCanceledOnTouchOutside(false);

                // The current window attributes are copied first so that only gravity and size
                // change: the menu fills the screen with its content anchored at the bottom.
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                wmlp.copyFrom(dialog.getWindow().getAttributes());
                wmlp.gravity = Gravity.BOTTOM;
                wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(wmlp);
                dialog.show();
            }
        });

        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(mCustomView);
        findViewbyId();
        setHasOptionsMenu(true);
        // NumberFormat.getInstance(Locale.US) is cast to DecimalFormat so that a pattern can be
        // applied, and Locale.US fixes comma grouping and a point decimal. With "#,###.00",
        // 4333.333 prints as 4,333.33 and 0 prints as .00, which is why Summary writes "0.00"
        // itself when nothing is selected.
        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###.00");


        Result_LayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        Result_Cart_List.setLayoutManager(Result_LayoutManager);

        // The shared result list is cleared before the fetch because GetCartList appends to it.
        // Without a connection it is cleared too: the rows another screen left there are not this
        // cart's, and this screen has no adapters for them.
        Global_Class.Arr_Result_List.clear();
        counter = 0; // a new screen starts with nothing selected
        // Without a connection no request is made, so the list stays empty and no adapters are
        // created for this view.
        if (Global_Class.checkInternetConnection(getActivity())) {
            new GetCartList().execute();
        }

        // A message that another screen left in Global_Class.Remove_Message is shown once here and
        // then cleared, so it does not reappear the next time this view is created.
        if (!Global_Class.Remove_Message.equalsIgnoreCase("")) {
            new Ok_Dialog(getActivity(), Global_Class.Remove_Message);
            Global_Class.Remove_Message = "";
        }

        lout_btn_grid.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An empty cart ignores the switch, so PD is shown only when the visibility change
                // that dismisses it will follow.
                if(Global_Class.Arr_Result_List.size()>0) {
                    PD.show();
                    // The visibility swap runs in a later main-thread message, after this click
                    // handler has returned, and the grid ListView is redrawn from its existing
                    // adapter.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            lout_btn_list.setVisibility(View.VISIBLE);
                            lout_btn_grid.setVisibility(View.GONE);
                            Result_Cart_List.setVisibility(View.GONE);
                            Grid_View_Lout.setVisibility(View.VISIBLE);
                            List_grid_result_cart.invalidateViews();
                        }
                    });
                }
            }
        });
        lout_btn_list.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(Global_Class.Arr_Result_List.size()>0) {
                    PD.show();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Mirror of the grid switch. The RecyclerView is shown again and told
                            // to rebind every row, so its checkboxes reflect any changes to
                            // cart_check made while the grid was showing.
                            lout_btn_list.setVisibility(View.GONE);
                            lout_btn_grid.setVisibility(View.VISIBLE);
                            Result_Cart_List.setVisibility(View.VISIBLE);
                            Grid_View_Lout.setVisibility(View.GONE);
                            result_adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        // The tag keeps the last seen visibility; the progress dialog closes once a list/grid switch has been laid out
        Result_Cart_List.setTag(Result_Cart_List.getVisibility());
        Result_Cart_List.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int new_visibility = Result_Cart_List.getVisibility();
                // The tag holds an Integer that is unboxed for the comparison. Switching to the
                // grid takes the list from VISIBLE (0) to GONE (8): the next layout sees 8 != 0,
                // stores 8 and dismisses PD. Layouts without a visibility change leave PD alone.
                if( (Integer)Result_Cart_List.getTag() != new_visibility)
                {
                    Result_Cart_List.setTag(Result_Cart_List.getVisibility());
                    Log.e("visi", Result_Cart_List.getVisibility()+"    test");
                    PD.dismiss();

                }
            }
        });

        // Both bottom buttons ignore an empty cart. The Is_From value they set picks the branch in
        // selectedStone and, through Confirm_dialog, which task runs.
        lout_btn_remove_from_cart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Global_Class.Arr_Result_List.size()>0) {
                    Is_From = "Cart";
                    selectedStone(Is_From);
                }
            }
        });
        lout_add_to_cart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Global_Class.Arr_Result_List.size()>0) {
                    Is_From = "Order";
                    selectedStone(Is_From);
                }
            }
        });
        lout_btn_email.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other actions there is no empty-list check here; Email_Dialog gets
                // the whole list together with cart_check.
                Log.i("1","Dana");
                new Email_Dialog(getActivity(), Global_Class.Arr_Result_List, cart_check, page_no, Enum_Ethereal_Diamond.Result_Page_Type.Result_My_Cart);
            }
        });
        // Ticking puts true for every listed STNO and sets counter to the list size, and unticking
        // puts false and sets counter to 0. Either way Summary then rebuilds the footer from
        // cart_check.
        chk_select_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chk_select_all.isChecked()) {
                    for (int i = 0; i < Global_Class.Arr_Result_List.size(); i++) {
                        cart_check.put(Global_Class.Arr_Result_List.get(i).getSTNO(), true);
                    }
                    counter = Global_Class.Arr_Result_List.size();
                    // Both adapters are created in GetCartList, so the redraw is skipped while the
                    // list is empty.
                    if (Global_Class.Arr_Result_List.size() > 0) {
                        List_grid_result_cart.invalidateViews();
                        result_adapter.notifyDataSetChanged();
                    }
                    Summary();
                } else {
                    for (int i = 0; i < Global_Class.Arr_Result_List.size(); i++) {
                        cart_check.put(Global_Class.Arr_Result_List.get(i).getSTNO(), false);
                    }
                    counter = 0;
                    if (Global_Class.Arr_Result_List.size() > 0) {
                        List_grid_result_cart.invalidateViews();
                        result_adapter.notifyDataSetChanged();
                    }
                    Summary();
                }
            }
        });

        return view;
    }

    /**
     * Sums over the rows checked in cart_check. Carats are added, and RATE and RAP are each
     * weighted by carat. Example: stones of 1.0 ct (RATE 5000, RAP 10000) and 2.0 ct (RATE 4000,
     * RAP 8000) give sel_cts 3, sel_rate 13000, sel_rap 26000, price per carat 4333.33, amount
     * 13000 and discount (13000/26000)*100-100 = -50. Carat, RATE and RAP go through
     * Double.parseDouble, so a blank or non-numeric value throws NumberFormatException out of this
     * method.
     */
    public void Summary() {

        sel_cts = 0;
        sel_pricepercts = 0;
        sel_amount = 0;
        sel_disc = 0;
        sel_rate = 0;
        sel_rap = 0;
        sel_avg_rap = 0;
        summary_counter = 0;

        for (int i = 0; i < Global_Class.Arr_Result_List.size(); i++) {
            if (cart_check.containsKey(Global_Class.Arr_Result_List.get(i).getSTNO())) {
                if (cart_check.get(Global_Class.Arr_Result_List.get(i).getSTNO())) {
                    sel_cts = sel_cts + Double.parseDouble(Global_Class.Arr_Result_List.get(i).getCarat());
                    sel_rate = sel_rate + Double.parseDouble(Global_Class.Arr_Result_List.get(i).getCarat()) * Double.parseDouble(Global_Class.Arr_Result_List.get(i).getRATE());
                    sel_rap = sel_rap + Double.parseDouble(Global_Class.Arr_Result_List.get(i).getCarat()) * Double.parseDouble(Global_Class.Arr_Result_List.get(i).getRAP());
                    summary_counter++;
                }
            }
        }
        // The guard skips the divisions when the checked stones weigh nothing, leaving price per
        // carat and average RAP at 0.
        if (sel_cts != 0) {
            sel_pricepercts = sel_rate / sel_cts;
            sel_avg_rap = (sel_rap / sel_cts);
        }
        // With a non-zero carat total this returns the carat-weighted rate sum again, for example
        // 4333.33 * 3 = 13000; with a zero total it is 0.
        sel_amount = sel_pricepercts * sel_cts;
        if (sel_rap != 0) {
            // The discount is the weighted rate as a percentage of the weighted RAP, minus 100, so
            // a rate at 90% of RAP gives -10. With no RAP it stays 0.
            sel_disc = ((sel_rate / sel_rap) * 100) - 100;
        }
        // The zero guards above exclude 0/0, so a NaN here comes from a parsed value such as the
        // text "NaN"; it is displayed as 0.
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
        // The piece count is summary_counter, the checked rows found in the list during this pass,
        // not the static counter.
        txt_tot_pcs.setText(String.valueOf(summary_counter));
        txt_tot_cts.setText(String.format("%.2f", sel_cts));
        txt_tot_disc.setText(String.format("%.2f", sel_disc));
        // With no checked rows the formatter would print ".00", so "0.00" is written directly.
        txt_tot_price.setText((summary_counter == 0) ? "0.00" : formatter.format(sel_pricepercts));
        txt_tot_amt.setText((summary_counter == 0) ? "0.00" : formatter.format(sel_amount));
    }

    /**
     * This builds the comma-prefixed STNO list of checked stones, for example ",A,B". For an
     * order, stones whose TRN_FLAG is HO, HS or MO go into HoldSoldBuffer instead. For cart
     * removal and sharing, every checked stone goes into StoneNoBuffer.
     */
    private void selectedStone(String strIs) {
        // Fresh buffers on every call mean the later confirmation only sees this call's selection.
        // Selected_Stone_No, by contrast, is overwritten only when StoneNoBuffer ends up
        // non-empty.
        HoldSoldBuffer = new StringBuffer();
        StoneNoBuffer = new StringBuffer();
        for (int i = 0; i < Global_Class.Arr_Result_List.size(); i++) {
            if (cart_check.containsKey(Global_Class.Arr_Result_List.get(i).getSTNO())) {
                if (cart_check.get(Global_Class.Arr_Result_List.get(i).getSTNO())) {
                    if (strIs.equals("Order")) {
                        // TRN_FLAG is compared ignoring case. Checked stones A (no flag) and B
                        // (flag "hs") give StoneNoBuffer ",A" and HoldSoldBuffer ",B" for an
                        // order, while for Cart or Share both go into StoneNoBuffer as ",A,B".
                        if(Global_Class.Arr_Result_List.get(i).getTRN_FLAG().equalsIgnoreCase("HO") || Global_Class.Arr_Result_List.get(i).getTRN_FLAG().equalsIgnoreCase("HS") || Global_Class.Arr_Result_List.get(i).getTRN_FLAG().equalsIgnoreCase("MO") ){
                            HoldSoldBuffer.append("," + Global_Class.Arr_Result_List.get(i).getSTNO());
                        }else{
                            StoneNoBuffer.append("," + Global_Class.Arr_Result_List.get(i).getSTNO());
                        }
                    } else {
                        StoneNoBuffer.append("," + Global_Class.Arr_Result_List.get(i).getSTNO());
                    }
                }
            }
        }
        // At least one stone is not on hold. An order that also includes hold stones gets the hold
        // wording, so the user learns that some stones will be left out.
        if (StoneNoBuffer.length() != 0) {
            Selected_Stone_No = Global_Class.removeFirstChar(StoneNoBuffer.toString());
            if (strIs.equals("Cart")) {
                Confirm_dialog(getActivity().getResources().getString(R.string.selcted_stone_remove_cart), strIs);
            } else if (strIs.equals("Order")) {
                if(HoldSoldBuffer.length() != 0){
                    Confirm_dialog(getActivity().getResources().getString(R.string.selected_stone_place_order_hold), strIs);
                }else {
                    Confirm_dialog(getActivity().getResources().getString(R.string.selected_stone_place_order), strIs);
                }
            } else if (strIs.equals("Share")) {
                // Share_Dialog receives the whole list and cart_check rather than
                // Selected_Stone_No.
                new Share_Dialog(getActivity(), Global_Class.Arr_Result_List,cart_check);
            }
        } else {
            // Only hold stones are checked. For an order, the hold message is still confirmed. For
            // cart removal, every checked stone would have gone into StoneNoBuffer, so this
            // branch cannot be reached then.
            if(HoldSoldBuffer.length() != 0){
                if (strIs.equals("Order")) {
                    Confirm_dialog(getActivity().getResources().getString(R.string.selected_stone_place_order_hold), strIs);
                }
            }else{
                // Nothing is checked at all, so each action shows its own empty-selection message
                // and nothing else happens.
                if (strIs.equals("Cart")) {
                    new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.selcted_stone_remove_null_message_cart));
                } else if (strIs.equals("Order")) {
                    new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.selcted_stone_null_message_order));
                } else if (strIs.equals("Share")) {
                    new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.selcted_stone_null_message_share));
                }
            }
        }
    }

    /**
     * Confirm_dialog reads StoneNoBuffer and HoldSoldBuffer when Yes is pressed. Both must
     * still hold the lists built by the selectedStone call that opened it.
     */
    public void Confirm_dialog(String Messase, final String Is_From) {

        // Yes/no dialog built from alert_fail_dialog. The parameter Is_From shadows the field of
        // the same name, and only the parameter is read in the handlers.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_fail_dialog);
        dialog.setCanceledOnTouchOutside(true);

        Button no_btn = (Button) dialog.findViewById(R.id.no_btn);
        Button yes_btn = (Button) dialog.findViewById(R.id.yes_btn);
        TextView dialog_txt = (TextView) dialog.findViewById(R.id.dialog_txt);

        dialog_txt.setText(Messase);

        no_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        yes_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // For Cart, Yes deletes the stones in Selected_Stone_No. For Order, the next step
                // depends on StoneNoBuffer and HoldSoldBuffer as they are when Yes is pressed.
                if (Is_From.equalsIgnoreCase("Cart")) {
                    new Delete_From_cart().execute();
                } else if (Is_From.equalsIgnoreCase("Order")) {
                    // Only hold stones were checked. They are unchecked, the footer and counter
                    // are zeroed, and no order is placed.
                    if(StoneNoBuffer.length() == 0) {
                        Clear_Hold_Sold_Check();
                        Summary_Reset();
                        dialog.dismiss();
                    }
                    else {
                        // A mix of hold and non-hold stones needs a second confirmation before the
                        // non-hold stones are ordered; otherwise the remark form opens directly.
                        if (HoldSoldBuffer.length() != 0) {
                            Hold_Sold_Memo_Dialog(getActivity().getResources().getString(R.string.selected_stone_place_order));
                        } else {
                            Place_Order_Dialog();
                        }
                    }
                }
            }
        });
        // Overrides the true set when the dialog was built, so only the Yes and No buttons close
        // it by touch.
        dialog.setCanceledOnTouchOutside(false);

        getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(wmlp);
        dialog.show();
    }


    /**
     * Second yes/no step for a mixed order, shown with the plain place-order message. Yes unchecks
     * the hold stones, reruns Summary so the footer covers only what will be ordered, then opens
     * the remark form; No leaves the selection unchanged.
     */
    private void Hold_Sold_Memo_Dialog(String Message) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_fail_dialog);
        dialog.setCanceledOnTouchOutside(true);

        Button no_btn = (Button) dialog.findViewById(R.id.no_btn);
        Button yes_btn = (Button) dialog.findViewById(R.id.yes_btn);
        TextView dialog_txt = (TextView) dialog.findViewById(R.id.dialog_txt);

        dialog_txt.setText(Message);

        no_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        yes_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Selected_Stone_No already excludes the hold stones, so unchecking them only
                // brings the screen in line with what will be sent.
                Clear_Hold_Sold_Check();
                Summary();
                Place_Order_Dialog();
            }
        });
        dialog.setCanceledOnTouchOutside(false);

        getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(wmlp);
        dialog.show();
    }

    /**
     * Unchecks every row whose STNO appears in HoldSoldBuffer. It changes neither counter nor the
     * footer, which is why the callers follow it with Summary or Summary_Reset.
     */
    private void Clear_Hold_Sold_Check() {
        // With hold stones B and C the buffer reads ",B,C". After Global_Class.removeFirstChar the
        // text is split on commas, and each piece is matched exactly against every row's STNO.
        String[] strings = Global_Class.removeFirstChar(HoldSoldBuffer.toString()).split(",");
        for (int i = 0; i < Global_Class.Arr_Result_List.size(); i++) {
            for(int d=0;d<strings.length;d++){
                if(Global_Class.Arr_Result_List.get(i).getSTNO().equals(strings[d])){
                    cart_check.put(Global_Class.Arr_Result_List.get(i).getSTNO(),false);
                }
            }
        }
        // Both adapters are notified because either the list or the grid may be the visible one.
        result_adapter.notifyDataSetChanged();
        diamond_cart_grid_adapter.notifyDataSetChanged();
    }

    /**
     * Full-screen remark form. Submit stores the trimmed remark and starts Place_Order with the
     * current Selected_Stone_No, while Cancel leaves the selection and buffers untouched.
     */
    public void Place_Order_Dialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.place_order_dialog);
        dialog.setCanceledOnTouchOutside(true);

        final Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        final EditText edt_remark = (EditText) dialog.findViewById(R.id.edt_remark);

        btn_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A blank or whitespace-only remark only shows a prompt, and the form stays open.
                if (edt_remark.getText().toString().trim().equals("")) {
                    new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Enter_remark));
                } else {
                    Remark = edt_remark.getText().toString().trim();
                    dialog.dismiss();
                    Log.i("local str",""+Selected_Stone_No);
                    new Place_Order().execute();
                }
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);

        getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setAttributes(wmlp);
        dialog.show();
    }

    /**
     * setHasOptionsMenu(true) in onCreateView routes menu callbacks here, but nothing is inflated,
     * so the fragment adds no items and item selection falls through to the default handling.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends Selected_Stone_No to the delete service. The field is read when the task runs, so
     * selectedStone must have set it beforehand.
     */
    class Delete_From_cart extends AsyncTask<String, Void, String> {

        SoapPrimitive resultRequestSOAP;
        String results;
        private ProgressDialog pDialog;
        /**
         * SOAP_ACTION is the namespace and method name joined, and it is passed with the call
         * below.
         */
        String METHOD_NAME = Global_Class.Delete_CartList;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task shows its own progress dialog, which cannot be cancelled, for the length
            // of the request; both outcomes of onPostExecute dismiss it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getActivity().getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @SuppressWarnings("static-access")
        @Override
        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            request.addProperty("clientId", "" + Saved_Data.ClientId);
            request.addProperty("stockIdList", "" + Selected_Stone_No);
            Log.d("URL", "" + request.toString());

            // Any failure becomes an empty result, including a timeout, a closed stream or any
            // other exception such as a response that is not a primitive, and onPostExecute
            // reports every case with the time-out message.
            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER10);

                // dotNet makes ksoap2 encode the request in the style .NET services expect. The
                // response is read as one primitive that holds JSON text.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE transport = new HttpTransportSE(
                        Global_Class.URL + Global_Class.APP_SERVICE, Global_Class.timeout);

                transport.call(SOAP_ACTION, envelope);
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);

            } catch (SocketTimeoutException se) {
                results = "";
            } catch (EOFException eofe) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
                results = "";
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            if ((result.trim().toString()).equals("")) {
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jArry = jsonObject.optJSONArray("STATUS_TABLE");
                    // Only the last STATUS_TABLE row is kept. A missing STATUS_TABLE makes
                    // optJSONArray return null and length() throw; the catch below only logs it,
                    // and the progress dialog is still dismissed.
                    for (int ii = 0; ii < jArry.length(); ii++) {
                        JSONObject json_data = jArry.getJSONObject(ii);
                        STATUS = json_data.optString("STATUS").toString();
                        Message = json_data.optString("MESSAGE").trim().toString();
                    }
                    if (STATUS.equals("0")) {
                        new Ok_Dialog(getActivity(), Message);
                    } else {
                        // On success the selection is cleared and the cart reloaded; a non-empty
                        // message is shown.
                        clear_selection();
                        // The list is emptied only after clear_selection, so reset_Checkstate can
                        // still put false for the removed stones. The reload then appends to the
                        // empty list, and the message dialog opens while the reload is still in
                        // flight.
                        Global_Class.Arr_Result_List.clear();
                        new GetCartList().execute();
                        if (!Message.equals("")) {
                            new Ok_Dialog(getActivity(), Message);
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
     * This unchecks every stone but keeps its key in the map, zeroes the footer and counter,
     * unticks select-all, and redraws both list and grid.
     */
    public void clear_selection() {

        reset_Checkstate();
        Summary_Reset();
        chk_select_all.setChecked(false);
        result_adapter.notifyDataSetChanged();
        diamond_cart_grid_adapter.notifyDataSetChanged();
    }

    /**
     * Zeroes the footer text and counter without reading the list, and unlike Summary it leaves
     * the sel_ fields as they were.
     */
    public void Summary_Reset() {
        counter = 0; // both callers have just unselected every row
        txt_tot_pcs.setText("0");
        txt_tot_cts.setText("0.00");
        txt_tot_disc.setText("0.00");
        txt_tot_price.setText("0.00");
        txt_tot_amt.setText("0.00");
    }

    /**
     * Writes false for each listed STNO instead of clearing the map, so the keys stay and
     * containsKey stays true for them.
     */
    public void reset_Checkstate() {

        for (int i = 0; i < Global_Class.Arr_Result_List.size(); i++) {
            cart_check.put(Global_Class.Arr_Result_List.get(i).getSTNO(), false);
        }
    }

    /**
     * Must run after the layout has been inflated into view and before onCreateView sets listeners
     * or the layout manager on these fields.
     */
    public void findViewbyId() {
        Result_Cart_List = (RecyclerView) view.findViewById(R.id.result_cart_list);
        List_grid_result_cart = (ListView) view.findViewById(R.id.List_grid_result_cart);

        Grid_View_Lout = (LinearLayout)view.findViewById(R.id.grid_view_lout);
        txt_tot_pcs = (TextView) view.findViewById(R.id.txt_tot_pcs);
        txt_tot_cts = (TextView) view.findViewById(R.id.txt_tot_cts);
        txt_tot_disc = (TextView) view.findViewById(R.id.txt_tot_disc);
        txt_tot_price = (TextView) view.findViewById(R.id.txt_tot_price);
        txt_tot_amt = (TextView) view.findViewById(R.id.txt_tot_amt);
        lout_btn_remove_from_cart = (LinearLayout) view.findViewById(R.id.lout_btn_remove_cart);
        lout_add_to_cart = (LinearLayout) view.findViewById(R.id.lout_add_to_cart);
        lout_btn_email = (LinearLayout) view.findViewById(R.id.lout_btn_email);
        lout_btn_grid = (LinearLayout)view.findViewById(R.id.lout_btn_grid);
        lout_btn_list = (LinearLayout)view.findViewById(R.id.lout_btn_list);
        chk_select_all = (CheckBox) view.findViewById(R.id.select_all);
    }

    /**
     * Loads the cart for Saved_Data.ClientId and appends each RESULT row to
     * Global_Class.Arr_Result_List as a Bean. Callers empty that list first; otherwise the rows
     * would be added a second time.
     */
    class GetCartList extends AsyncTask<String, Void, String> {

        SoapPrimitive resultRequestSOAP;
        String results;
        private ProgressDialog pDialog;
        String METHOD_NAME = Global_Class.Get_CartList;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;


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

        @SuppressWarnings("static-access")
        @Override
        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // Only clientId is sent, with no page number.
            request.addProperty("clientId", "" + Saved_Data.ClientId);
            Log.d("URL", "" + request.toString());

            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER10);

                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE transport = new HttpTransportSE(
                        Global_Class.URL + Global_Class.APP_SERVICE, Global_Class.timeout);

                transport.call(SOAP_ACTION, envelope);
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);
            } catch (SocketTimeoutException se) {
                results = "";
            } catch (EOFException eofe) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
                results = "";
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            if ((result.trim().toString()).equals("")) {
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jArry = jsonObject.optJSONArray("STATUS_TABLE");
                    for (int ii = 0; ii < jArry.length(); ii++) {
                        JSONObject json_data = jArry.getJSONObject(ii);
                        STATUS = json_data.optString("STATUS").toString();
                        Message = json_data.optString("MESSAGE").toString();
                    }
                    if (STATUS.equals("0")) {
                        new Ok_Dialog(getActivity(), Message);
                    } else {
                        // A non-empty MESSAGE is shown even on success. An empty RESULT hides the
                        // subtitle and shows the no-results text if the service sent no message.
                        if (!Message.equals("")) {
                            new Ok_Dialog(getActivity(), Message);
                        }
                        JSONArray jArry1 = jsonObject.optJSONArray("RESULT");
                        if (jArry1.length() == 0) {
                            sub_title.setVisibility(View.GONE);
                            if (Message.equals("")) {
                                new Ok_Dialog(getActivity(), getResources().getString(R.string.Search_Result_NA));
                            }
                        } else {
                            sub_title.setVisibility(View.VISIBLE);
                        }
                        for (int ii = 0; ii < jArry1.length(); ii++) {
                            JSONObject json_data = jArry1.getJSONObject(ii);
                            Bean bean = new Bean();
                            // optString returns "" for a missing key, so absent fields become
                            // empty strings instead of failing the row; Summary later parses
                            // Carat, RATE and RAP from these values.
                            bean.setSTKDataID(json_data.optString("STKDataID").toString());
                            bean.setCarat(json_data.optString("Carat").toString());
                            bean.setColor(json_data.optString("Color").toString());
                            bean.setClarity(json_data.optString("Clarity").toString());
                            bean.setRAP(json_data.optString("RAP").toString());
                            bean.setAMT(json_data.optString("AMT").toString());
                            bean.setRATE(json_data.optString("RATE").toString());
                            bean.setDISC(json_data.optString("DISC").toString());
                            bean.setSTNO(json_data.optString("STNO").toString());
                            bean.setCert(json_data.optString("Cert").toString());
                            bean.setCERT_NO(json_data.optString("CERT_NO").toString());
                            bean.setDepth_per(json_data.optString("Depth_per").toString());
                            bean.setTable_per(json_data.optString("Table_per").toString());
                            bean.setHA(json_data.optString("HA").toString());
                            bean.setMeasure(json_data.optString("Measure").toString());
                            bean.setCrownHeight(json_data.optString("CrownHeight").toString());
                            bean.setPavHeight(json_data.optString("PavHeight").toString());

                            bean.setCOLOR_DESC(json_data.optString("COLOR_DESC").toString());
                            bean.setGirdle_per(json_data.optString("Girdle_per").toString());

                            bean.setShape(json_data.optString("Shape").toString());
                            bean.setGirdle(json_data.optString("Girdle").toString());

                            bean.setCulet(json_data.optString("Culet").toString());

                            bean.setCUT(json_data.optString("CUT").toString());
                            bean.setFINISH(json_data.optString("FINISH").toString());
                            bean.setSYM(json_data.optString("SYM").toString());
                            bean.setFLURO(json_data.optString("FLURO").toString());

                            bean.setCR_A(json_data.optString("CR_A").toString());
                            bean.setPAV_A(json_data.optString("PAV_A").toString());

                            bean.setL_W_RATIO(json_data.optString("L_W_RATIO").toString());

                            bean.setKEY_SYMBOLS(json_data.optString("KEY_SYMBOLS").toString());
                            bean.setCOMMENTS(json_data.optString("COMMENTS").toString());
                            bean.setSTAR_PER(json_data.optString("STAR_PER").toString());
                            bean.setLOWER_HALF_PER(json_data.optString("LOWER_HALF_PER").toString());
                            bean.setLOCATION(json_data.optString("LOCATION").toString());
                            bean.setCOUNTRY(json_data.optString("COUNTRY").toString());

                            bean.setCERT_PDF(json_data.optString("CERT_PDF").toString());

                            bean.setIMG_L(json_data.optString("IMG_L").toString());
                            bean.setIMG_ASET(json_data.optString("IMG_ASET").toString());
                            bean.setIMG_HRT(json_data.optString("IMG_HRT").toString());
                            bean.setIMG_ARW(json_data.optString("IMG_ARW").toString());
                            bean.setIMG_360(json_data.optString("IMG_360").toString());

                            bean.setTRN_FLAG(json_data.optString("TRN_FLAG").toString());

                            bean.setShapeid(json_data.optString("shapeid").toString());
                            bean.setClarityid(json_data.optString("clarityid").toString());
                            bean.setROWID(json_data.optString("ROWID").toString());
                            bean.setSHARE_IMAGES(json_data.optString("SHARE_IMAGES").toString());
                            bean.setSHARE_VIDEO(json_data.optString("SHARE_VIDEO").toString());
                            bean.setSHARE_CERTIFICATE(json_data.optString("SHARE_CERTIFICATE").toString());
                            bean.setSHARE_DETAILS(json_data.optString("SHARE_DETAILS").toString());


// Fair fields are not used in the cart

                            bean.setFAIR_SR_NO("");
                            bean.setFAIR_TRAY_ID("");

                            // Rows are appended in the order the server sent them, and both
                            // adapters read this same list object.
                            Global_Class.Arr_Result_List.add(bean);
                        }
                        // The subtitle shows the Total label followed by the list size after
                        // appending, so a cart of twelve rows shows the label and 12.
                        sub_title.setText(getActivity().getResources().getString(R.string.Total) + " " + Global_Class.Arr_Result_List.size());
                        // While page_no is 1, every successful load, including the reload after a
                        // delete or order, creates fresh adapters over the same list and
                        // cart_check. Any other page_no only notifies the existing adapters.
                        if (page_no == 1) {
                            result_adapter = new Cart_Adapter(getActivity(),Global_Class.Arr_Result_List, cart_check, txt_tot_pcs, txt_tot_cts, txt_tot_disc, txt_tot_price, txt_tot_amt);
                            Result_Cart_List.setAdapter(result_adapter);

                            diamond_cart_grid_adapter = new Diamond_Cart_Grid_Adapter(getActivity(), Global_Class.Arr_Result_List, cart_check, txt_tot_pcs, txt_tot_cts, txt_tot_disc, txt_tot_price, txt_tot_amt);
                            List_grid_result_cart.setAdapter(diamond_cart_grid_adapter);
                        } else {
                            result_adapter.notifyDataSetChanged();
                            diamond_cart_grid_adapter.notifyDataSetChanged();
                        }
                    }
                } catch (NullPointerException e) {
                    // A missing STATUS_TABLE or RESULT array ends here through its null length()
                    // call, and other JSON errors reach the general catch. Both only log, and the
                    // dialog is dismissed afterwards.
                    Log.i("Error", "" + e.getLocalizedMessage());
                } catch (Exception e) {
                    Log.i("Error", "" + e.getLocalizedMessage());
                }
                pDialog.dismiss();
            }
        }
    }

    /**
     * This sends the selected stones and the remark to the order service. On success it clears the
     * selection and reloads the cart, which no longer holds the ordered stones.
     */
    class Place_Order extends AsyncTask<String, Void, String> {

        SoapPrimitive resultRequestSOAP;
        String results;
        private ProgressDialog pDialog;
        String METHOD_NAME = Global_Class.placeOrders;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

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

        @SuppressWarnings("static-access")
        @Override
        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            // The request carries the client, the non-hold stone list, the trimmed remark, and
            // fixed values for device type and login source.
            request.addProperty("clientId", "" + Saved_Data.ClientId);
            request.addProperty("stockIdList", "" + Selected_Stone_No);
            request.addProperty("remarks", "" + Remark);
            request.addProperty("deviceType","android");
            request.addProperty("login_from","app");

            Log.d("URL", "" + request.toString());

            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER10);

                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE transport = new HttpTransportSE(
                        Global_Class.URL +Global_Class.APP_SERVICE, Global_Class.timeout);

                transport.call(SOAP_ACTION, envelope);
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);
            }catch (SocketTimeoutException e) {
                results = "";
            } catch (EOFException e) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
                results = "";
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            // As in the other tasks, an empty result stands for any failed call and is reported
            // with the time-out message.
            if ((result.trim().toString()).equals("")) {
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jArry = jsonObject.optJSONArray("STATUS_TABLE");
                    for (int ii = 0; ii < jArry.length(); ii++) {
                        JSONObject json_data = jArry.getJSONObject(ii);
                        STATUS = json_data.optString("STATUS").toString();
                        Message = json_data.optString("MESSAGE").trim().toString();
                    }
                    // The STATUS and Message handling here, reload included, matches
                    // Delete_From_cart.
                    if (STATUS.equals("0")) {
                        new Ok_Dialog(getActivity(), Message);
                    } else {
                        clear_selection();
                        Global_Class.Arr_Result_List.clear();
                        new GetCartList().execute();
                        if (!Message.equals("")) {
                            new Ok_Dialog(getActivity(), Message);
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
