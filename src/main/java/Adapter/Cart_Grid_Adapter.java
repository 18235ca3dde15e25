/*
 * Shows the same cart diamonds as grid cells, with a tap-to-select model that matches the list
 * view. Each bind restores the cell's ticked state from a stone-number map supplied by the host
 * and fills the text fields from the stone's bean. A tap on a cell flips its flag, changes the
 * shared Diamond_MyCart counter and calls Summary. Summary rebuilds the piece count and the
 * weighted totals into the host's summary views. The detail button opens the stone in cart mode.
 */
package Adapter;

import Holder.Diamond_Cart_Grid_Holder;

import Variable.Bean;
import Variable.Enum_Ethereal_Diamond;
import Variable.Global_Class;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.ethereal.Diamond_Detail;
import com.app.ethereal.R;

import fragment.Diamond_MyCart;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Cart_Grid_Adapter extends RecyclerView.Adapter<Diamond_Cart_Grid_Holder> {
    Activity activity;
    List<Bean> Arr_Result_List;
    /**
     * Number of ticked stones found by the last Summary run, shown as the piece count.
     */
    int counter;
    double sel_cts=0,sel_pricepercts=0,sel_amount=0,sel_disc=0,sel_rate=0,sel_rap=0,sel_avg_rap=0;
     DecimalFormat formatter;
    /**
     * Map shared with the host, keyed by stone number. Entries made here are visible to the host
     * and to other adapters given the same map.
     */
    Map<String, Boolean> check_state;
    TextView Pcs,Cts,DiscPer,Price,Amt;

    public Cart_Grid_Adapter(Activity activity, List<Bean> Arr_Result_List, Map<String, Boolean> check_state, TextView Pcs, TextView Cts, TextView DiscPer, TextView Price, TextView Amt) {
        this.activity = activity;
        this.Arr_Result_List = Arr_Result_List;
        this.check_state = check_state;
        this.Pcs = Pcs;
        this.Cts = Cts;
        this.DiscPer = DiscPer;
        this.Price = Price;
        this.Amt = Amt;
    }

    @Override
    public Diamond_Cart_Grid_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_grid_row, null);
        Diamond_Cart_Grid_Holder rcv = new Diamond_Cart_Grid_Holder(itemLayoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final Diamond_Cart_Grid_Holder holder, final int pos) {

        // An empty map restores nothing. Otherwise each cell follows its stored flag, and a
        // missing stone is recorded as false. Unlike the list rows, no background tint is changed.
        if (check_state.size() != 0) {
            if (check_state.containsKey(Arr_Result_List.get(pos).getSTNO()) && check_state.get(Arr_Result_List.get(pos).getSTNO()) == true) {

                holder.lout_row.setSelected(true);
                holder.chk_select.setChecked(true);
                check_state.put(Arr_Result_List.get(pos).getSTNO(), true);
            } else {
                holder.lout_row.setSelected(false);
                holder.chk_select.setChecked(false);
                check_state.put(Arr_Result_List.get(pos).getSTNO(), false);
            }
        }

        // Toggles on the cell's own selected state, then updates the checkbox, map and shared
        // counter before recomputing the summary.
        holder.lout_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox chkSelect = (CheckBox) view.findViewById(R.id.chk_select);
                if (view.isSelected()) {
                    view.setSelected(false);
                    chkSelect.setChecked(false);
                    check_state.put(Arr_Result_List.get(pos).getSTNO(), false);
                    Diamond_MyCart.counter--;
                    Summary();
                } else {
                    view.setSelected(true);
                    chkSelect.setChecked(true);
                    check_state.put(Arr_Result_List.get(pos).getSTNO(), true);
                    Diamond_MyCart.counter++;
                    Summary();
                }

                // Keeps the host's select-all box ticked exactly when the shared count equals the
                // number of cells.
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
                // The position travels as a string extra, for example position 3 is sent as "3".
                Intent iv_detail = new Intent(activity, Diamond_Detail.class);
                iv_detail.putExtra("Pos", "" + pos);
                iv_detail.putExtra("PagetType", Enum_Ethereal_Diamond.Result_Page_Type.Result_My_Cart);
                activity.startActivity(iv_detail);
            }
        });


        // Rebuilt on every bind. Both the RAP cell and Summary depend on it, and it is ready
        // before any cell can be tapped.
        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###.00");

        Global_Class.setLocation(Arr_Result_List, pos, holder.img_location);
        holder.txt_lab.setText(Arr_Result_List.get(pos).getCert());
        holder.txt_stone_no.setText(Arr_Result_List.get(pos).getSTNO());
        holder.txt_shape.setText(Arr_Result_List.get(pos).getShape());
        holder.txt_carat.setText(Arr_Result_List.get(pos).getCarat());
        holder.txt_color.setText(Arr_Result_List.get(pos).getColor());
        holder.txt_calrity.setText(Arr_Result_List.get(pos).getClarity());
        // Unlike the list rows, these numeric fields are parsed without an empty check, so RAP,
        // DISC, RATE and AMT must hold numbers. A RAP of 8000 is shown as "8,000.00".
        holder.txt_rap.setText(formatter.format(Double.parseDouble(Arr_Result_List.get(pos).getRAP())));
        holder.txt_disc.setText(String.format("%.2f", Double.parseDouble(Arr_Result_List.get(pos).getDISC())));
        holder.txt_price_cts.setText(String.format("%.2f", Double.parseDouble(Arr_Result_List.get(pos).getRATE())));
        holder.txt_amt.setText(String.format("%.2f", Double.parseDouble(Arr_Result_List.get(pos).getAMT())));
        holder.txt_ha.setText(Arr_Result_List.get(pos).getHA());
        holder.txt_cut.setText(Arr_Result_List.get(pos).getCUT());
        holder.txt_finish.setText(Arr_Result_List.get(pos).getFINISH());
        holder.txt_symm.setText(Arr_Result_List.get(pos).getSYM());
        holder.txt_fluo.setText(Arr_Result_List.get(pos).getFLURO());
        holder.txt_lw_ratio.setText(Arr_Result_List.get(pos).getL_W_RATIO());
        holder.txt_measure.setText(Arr_Result_List.get(pos).getMeasure());
        holder.txt_table_per.setText(Arr_Result_List.get(pos).getTable_per());
        holder.txt_crown_per.setText(Arr_Result_List.get(pos).getCrownHeight());
        holder.txt_depth_per.setText(Arr_Result_List.get(pos).getDepth_per());
        holder.txt_culet.setText(Arr_Result_List.get(pos).getCulet());
        holder.txt_report_no.setText(Arr_Result_List.get(pos).getCERT_NO());
    }

    @Override
    public int getItemCount() {
        return (Arr_Result_List.size());
    }

    /**
     * Sums only stones whose map flag is true. Each ticked stone's carat, rate and rap must parse
     * as numbers. For example, a single 2.0 ct stone at rate 3000 and rap 5000 gives price 3000,
     * amount 6000 and discount 3000/5000*100-100 = -40.00.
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

        for (int i = 0; i < Arr_Result_List.size(); i++) {
            if (check_state.containsKey(Arr_Result_List.get(i).getSTNO()) && check_state.get(Arr_Result_List.get(i).getSTNO()) == true) {

                sel_cts = sel_cts + (Double.parseDouble(Arr_Result_List.get(i).getCarat()));
                sel_rate = sel_rate + (Double.parseDouble(Arr_Result_List.get(i).getCarat()) * Double.parseDouble(Arr_Result_List.get(i).getRATE()));
                sel_rap = sel_rap + (Double.parseDouble(Arr_Result_List.get(i).getCarat())*Double.parseDouble(Arr_Result_List.get(i).getRAP()));
                counter++;
            }
        }

        // Division by the carat total is skipped when it is zero, leaving price and average rap at
        // 0.
        if (sel_cts != 0) {
            sel_pricepercts = sel_rate / sel_cts;
            sel_avg_rap=sel_rap/sel_cts;
        }
        sel_amount = sel_pricepercts * sel_cts;
        if(sel_rap!=0) {sel_disc = sel_rate / sel_rap * 100 - 100;}
        // Each total that came out NaN is reset to 0 before display.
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
        // With no ticked stones, "0.00" is written directly, since the pattern prints zero as
        // ".00".
        Price.setText(counter == 0 ? "0.00" : formatter.format(sel_pricepercts));
        Amt.setText(counter == 0 ? "0.00" : formatter.format(sel_amount));

    }
}
