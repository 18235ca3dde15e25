/*
 * Shows the diamonds in a cart as list rows, lets the user tick rows by tapping them, and keeps a
 * summary bar of the selected stones up to date. Selection lives in a map from stone number to a
 * flag, shared with the host screen. onBindViewHolder draws each row from that map and adds click
 * handlers. Tapping a row flips its flag and changes the static counter in Diamond_MyCart. Summary
 * then recomputes piece count, carats, discount, price per carat and amount from every ticked
 * stone and writes them into the five TextViews given to the constructor.
 */
package Adapter;

import Holder.Diamond_Cart_Holder;

import Variable.Bean;
import Variable.Enum_Ethereal_Diamond;
import Variable.Global_Class;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ethereal.Diamond_Detail;
import com.app.ethereal.Diamond_View_Video;
import com.app.ethereal.R;

import fragment.Diamond_MyCart;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Cart_Adapter extends RecyclerView.Adapter<Diamond_Cart_Holder> {
    Activity activity;
    /**
     * Selection flags keyed by getSTNO(), so stones with the same number share one flag. The field
     * is static, but the constructor replaces it with the caller's map, so the adapter and its
     * host read and write the same map.
     */
    public static Map<String, Boolean> check_state = new HashMap<>();
    List<Bean> Arr_Result_List;
    /**
     * Running totals, reset and rebuilt from scratch on each Summary call.
     */
    double sel_cts=0,sel_pricepercts=0,sel_amount=0,sel_disc=0,sel_rate=0,sel_rap=0,sel_avg_rap=0;
    int counter;
    DecimalFormat formatter;
    /**
     * Summary-bar views owned by the host screen; Summary writes its results into them.
     */
    TextView Pcs,Cts,DiscPer,Price,Amt;
    public Cart_Adapter(Activity activity, List<Bean> fillResult, Map<String, Boolean> check_state, TextView pcs, TextView cts, TextView discPer, TextView price, TextView amt) {
        this.activity=activity;
        this.Arr_Result_List=fillResult;
        this.check_state=check_state;
        this.Pcs=pcs;
        this.Cts=cts;
        this.DiscPer=discPer;
        this.Price=price;
        this.Amt=amt;
    }
    @Override
    public Diamond_Cart_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_row, null);
        return new Diamond_Cart_Holder(itemLayoutView);
    }
    @Override
    public void onBindViewHolder(final Diamond_Cart_Holder holder, final int pos) {
        // Summary also uses this formatter for price and amount, so it is built here, before any
        // row click can reach Summary.
        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###.00");

        // Nothing is restored while the map is empty. Otherwise the row takes its ticked state and
        // tint from the map, and a stone with no entry gets an explicit false, so every bound row
        // ends up with a key.
        if (check_state.size() != 0) {
            if (check_state.containsKey(Arr_Result_List.get(pos).getSTNO()) && check_state.get(Arr_Result_List.get(pos).getSTNO()) == true) {

                holder.lout_row.setSelected(true);
                holder.chk_select.setChecked(true);
                check_state.put(Arr_Result_List.get(pos).getSTNO(), true);
                holder.lout_row.setBackgroundColor(Color.parseColor("#26327BB0"));
            }
            else {

                holder.lout_row.setSelected(false);
                holder.chk_select.setChecked(false);
                check_state.put(Arr_Result_List.get(pos).getSTNO(), false);
                holder.lout_row.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }

        if ((Arr_Result_List.get(pos).getIMG_L().equals("") && Arr_Result_List.get(pos).getIMG_HRT().equals("") &&
                Arr_Result_List.get(pos).getIMG_ARW().equals("") && Arr_Result_List.get(pos).getIMG_ASET().equals(""))) {

            holder.btn_camera.setColorFilter(Color.parseColor("#595959"));
        } else {
            holder.btn_camera.setColorFilter(Color.parseColor("#595959"));
        }

        if (Arr_Result_List.get(pos).getIMG_360().equals("")) {
            holder.btn_video.setColorFilter(Color.parseColor("#595959"));
        } else {
            holder.btn_video.setColorFilter(Color.parseColor("#595959"));
        }


        // Tapping anywhere on the row toggles it. The view's selected state is the source of
        // truth, then the checkbox, map, shared counter, tint and summary are brought into line
        // with it.
        holder.lout_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click view is the row layout itself, and the checkbox is found inside it by
                // id.
                LinearLayout lout_row = (LinearLayout) view;
                CheckBox chkSelect = (CheckBox) view.findViewById(R.id.chk_select);
                if (view.isSelected()) {

                    view.setSelected(false);
                    chkSelect.setChecked(false);
                    check_state.put(Arr_Result_List.get(pos).getSTNO(), false);
                    // Diamond_MyCart.counter counts ticked rows across the whole cart. It must
                    // move in step with the map, or the select-all check below goes out of sync.
                    Diamond_MyCart.counter--;
                    lout_row.setBackgroundColor(Color.parseColor("#ffffff"));
                    Summary();
                } else {
                    view.setSelected(true);
                    chkSelect.setChecked(true);
                    Diamond_MyCart.counter++;
                    check_state.put(Arr_Result_List.get(pos).getSTNO(), true);
                    lout_row.setBackgroundColor(Color.parseColor("#26327BB0"));
                    Summary();
                }


                // Select-all is shown as ticked only when the shared count equals the list size.
                // For example, ticking the last of 5 rows brings the count to 5 and checks it.
                if (Diamond_MyCart.counter != Arr_Result_List.size()){
                    Diamond_MyCart.chk_select_all.setChecked(false);
                }
                else {
                    Diamond_MyCart.chk_select_all.setChecked(true);
                }
            }
        });

        holder.btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail screen in cart mode, passing the position both as a string
                // extra and through Global_Class.pos.
                Intent iv_detail = new Intent(activity, Diamond_Detail.class);
                iv_detail.putExtra("Pos", "" + pos);
                iv_detail.putExtra("PagetType", Enum_Ethereal_Diamond.Result_Page_Type.Result_My_Cart);
                Global_Class.pos = pos;
                activity.startActivity(iv_detail);
            }
        });

        holder.btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the stone from Global_Class.Arr_Result_List, not the adapter's own list,
                // so the two lists must line up by index. The image screen opens only if at least
                // one image field is non-empty.
                if ((!Global_Class.Arr_Result_List.get(pos).getIMG_L().equals("") || !Global_Class.Arr_Result_List.get(pos).getIMG_HRT().equals("") ||
                        !Global_Class.Arr_Result_List.get(pos).getIMG_ARW().equals("") || !Global_Class.Arr_Result_List.get(pos).getIMG_ASET().equals(""))) {

                    Intent iv_detail = new Intent(activity, Diamond_Detail.class);
                    iv_detail.putExtra("Pos", "" + pos);
                    iv_detail.putExtra("PagetType", Enum_Ethereal_Diamond.Result_Page_Type.Result_Camera);
                    Global_Class.pos = pos;
                    activity.startActivity(iv_detail);
                }
            }
        });

        holder.btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the video screen only when the 360 field is non-empty, again looked up in
                // the global list.
                if (!Global_Class.Arr_Result_List.get(pos).getIMG_360().equals("")) {
                    Intent iv_detail = new Intent(activity, Diamond_View_Video.class);
                    iv_detail.putExtra("Pos", "" + pos);
                    activity.startActivity(iv_detail);
                }
            }
        });

        // Stone-number background is picked from the transaction flag by Global_Class.
        Global_Class.SetStoneNoBG(activity, Arr_Result_List.get(pos).getTRN_FLAG(), holder.txt_stone_no);
        Global_Class.setLocation(Arr_Result_List, pos, holder.img_location);
        holder.txt_shape.setText(Arr_Result_List.get(pos).getShape().trim().equals("") ? "" : Arr_Result_List.get(pos).getShape());
        holder.txt_stone_no.setText(Arr_Result_List.get(pos).getSTNO().trim().equals("") ? "" : Arr_Result_List.get(pos).getSTNO());
        holder.txt_cal_col.setText(Arr_Result_List.get(pos).getColor() + " - " + Arr_Result_List.get(pos).getClarity());
        holder.txt_cut_finish_symm.setText(Arr_Result_List.get(pos).getCUT() + "-" + Arr_Result_List.get(pos).getFINISH() + "-" + Arr_Result_List.get(pos).getSYM());
        holder.txt_fluo.setText(Arr_Result_List.get(pos).getFLURO().trim().equals("") ? "" : Arr_Result_List.get(pos).getFLURO());
        holder.txt_cts.setText(Arr_Result_List.get(pos).getCarat().trim().equals("") ? "" : "CT : " + Arr_Result_List.get(pos).getCarat());
        // Table and depth are parsed and shown to two decimals, for example "57.5" becomes "T :
        // 57.50". A blank value shows nothing, but any other non-numeric text makes
        // Double.parseDouble throw.
        holder.txt_table_per.setText(Arr_Result_List.get(pos).getTable_per().trim().equals("") ? "" : "T : " + String.format("%.2f", Double.parseDouble(Arr_Result_List.get(pos).getTable_per())));
        holder.txt_depth_per.setText(Arr_Result_List.get(pos).getDepth_per().trim().equals("") ? "" : "D : " + String.format("%.2f", Double.parseDouble(Arr_Result_List.get(pos).getDepth_per())));
        holder.txt_lw_ratio.setText(Arr_Result_List.get(pos).getL_W_RATIO().trim().equals("") ? "" : "L/W : " + Arr_Result_List.get(pos).getL_W_RATIO());
        holder.txt_measure.setText(Arr_Result_List.get(pos).getMeasure().trim().equals("") ? "" : Arr_Result_List.get(pos).getMeasure());
        // Rate and discount are tested for empty without trimming, so a value made only of spaces
        // still reaches Double.parseDouble.
        holder.txt_rate.setText(Arr_Result_List.get(pos).getRATE().equals("") ? "" : "$/CT : " + String.format("%.2f", Double.parseDouble(Arr_Result_List.get(pos).getRATE())));
        holder.txt_disc.setText(Arr_Result_List.get(pos).getDISC().equals("") ? "" : "OFF : " + String.format("%.2f", Double.parseDouble(Arr_Result_List.get(pos).getDISC())));
        holder.txt_lab.setText(Arr_Result_List.get(pos).getCert().equals("") ? "" : Arr_Result_List.get(pos).getCert());
        holder.txt_ha.setText(Arr_Result_List.get(pos).getHA().equals("") ? "" : Arr_Result_List.get(pos).getHA());
    }

    @Override
    public int getItemCount() {
        return (Arr_Result_List.size());
    }

    /**
     * Recomputes the summary bar from the whole list and the selection map, rather than adjusting
     * by the tapped row. For every ticked stone, carat, rate and rap must parse as numbers.
     */
    public void Summary() {

        sel_cts = 0;
        sel_pricepercts = 0;
        sel_amount = 0;
        sel_disc = 0;
        sel_rate = 0;
        sel_rap = 0;
        sel_avg_rap = 0;
        counter = 0;

        // Rate and rap are weighted by carat. For example, stones of 1.0 ct at 5000 rate and 8000
        // rap plus 0.5 ct at 4000 and 6000 give cts 1.5, rate 7000 and rap 11000.
        for (int i = 0; i < Arr_Result_List.size(); i++) {
            if (check_state.containsKey(Arr_Result_List.get(i).getSTNO()) && check_state.get(Arr_Result_List.get(i).getSTNO()) == true) {

                sel_cts = sel_cts + (Double.parseDouble(Arr_Result_List.get(i).getCarat()));
                sel_rate = sel_rate + (Double.parseDouble(Arr_Result_List.get(i).getCarat()) * Double.parseDouble(Arr_Result_List.get(i).getRATE()));
                sel_rap = sel_rap + (Double.parseDouble(Arr_Result_List.get(i).getCarat())*Double.parseDouble(Arr_Result_List.get(i).getRAP()));
                counter++;
            }
        }

        // Averages are only taken when the carat total is non-zero. Continuing the example, price
        // per carat is 7000/1.5 = 4666.67 and average rap is 7333.33.
        if (sel_cts != 0) {
            sel_pricepercts = sel_rate / sel_cts;
            sel_avg_rap=sel_rap/sel_cts;
        }
        // Amount equals the carat-weighted rate sum, 7000 in the example.
        sel_amount = sel_pricepercts * sel_cts;
        // Discount is the percentage the weighted rate sits above or below the weighted rap. In
        // the example, 7000/11000*100-100 = -36.36.
        if(sel_rap!=0) {sel_disc = sel_rate / sel_rap * 100 - 100;}
        // A parsed "NaN" value would spread through every total, so each result is zeroed if it
        // came out NaN.
        if (Double.isNaN(sel_cts)) {
            sel_cts = 0;
        }

        if (Double.isNaN(sel_avg_rap)) {
            sel_avg_rap= 0;
        }

        if (Double.isNaN(sel_pricepercts)) {
            sel_pricepercts= 0;
        }

        if (Double.isNaN(sel_amount)) {
            sel_amount = 0;
        }

        if (Double.isNaN(sel_disc)) {
            sel_disc = 0;
        }
        Pcs.setText(String.valueOf(counter));
        Cts.setText(String.format("%.2f", sel_cts));
        DiscPer.setText(String.format("%.2f", sel_disc));
        // With nothing ticked, a fixed "0.00" is written because the "#,###.00" pattern would
        // render zero as ".00". The pattern prints 4666.67 as "4,666.67".
        Price.setText(counter == 0 ? "0.00" : formatter.format(sel_pricepercts));
        Amt.setText(counter == 0 ? "0.00" : formatter.format(sel_amount));

    }
}
