/*
 * Grid version of the watch-list adapter: it binds each Bean to R.layout.result_grid_row and shows
 * the stone's fields mostly as raw strings. Selection is keyed by stone number in the check_state
 * map passed in by the caller. A cell click flips the selection, updates the shared
 * Diamond_WatchList.counter and select-all checkbox, and recomputes the totals shown in the
 * caller's summary TextViews through Summary.
 */
package Adapter;

import Holder.Diamond_Watch_Grid_Holder;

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

import fragment.Diamond_WatchList;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Watch_Grid_Adapter extends RecyclerView.Adapter < Diamond_Watch_Grid_Holder > {

    Activity activity;
    List < Bean > Arr_Result_List;
    /**
     * An instance field here, unlike the static map in Watch_Adapter. It holds whatever map the
     * caller passes, so that map's contents decide what Summary counts.
     */
    Map < String, Boolean > check_state;
    DecimalFormat formatter;
    TextView Pcs, Cts, DiscPer, Price, Amt;
    int counter;
    double sel_cts = 0.00, sel_pricepercts = 0.00, sel_amount = 0.00, sel_disc = 0.00, sel_rate = 0.00, sel_rap = 0.00, sel_avg_rap = 0.00;

    public Watch_Grid_Adapter(Activity activity, List < Bean > Arr_Result_List, Map < String, Boolean > check_state,
        TextView Pcs, TextView Cts, TextView DiscPer, TextView Price, TextView Amt) {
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
    public Diamond_Watch_Grid_Holder onCreateViewHolder(ViewGroup parent, int current_position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_grid_row, null);
        return new Diamond_Watch_Grid_Holder(view);
    }

    @Override
    public void onBindViewHolder(final Diamond_Watch_Grid_Holder holder, final int pos) {

        // Restores the selected flag and checkbox from the map for the stone in this slot. The
        // result is written back, so stones missing from a non-empty map get a false entry. Unlike
        // the list adapter, the background colour is not changed.
        if (check_state.size() != 0) {
            if (check_state.containsKey(Arr_Result_List.get(pos).getSTNO()) && check_state.get(Arr_Result_List.get(pos).getSTNO())) {
                holder.lout_row.setSelected(true);
                holder.chk_select.setChecked(true);
                check_state.put(Arr_Result_List.get(pos).getSTNO(), true);
            } else {
                holder.lout_row.setSelected(false);
                holder.chk_select.setChecked(false);
                check_state.put(Arr_Result_List.get(pos).getSTNO(), false);
            }
        }

        // Toggles on the cell's own selected flag. The map entry and the shared counter are
        // updated before Summary runs, so the totals include this click.
        holder.lout_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View Row) {
                CheckBox chk_select = (CheckBox) Row.findViewById(R.id.chk_select);
                if (Row.isSelected()) {
                    Row.setSelected(false);
                    chk_select.setChecked(false);
                    check_state.put(Arr_Result_List.get(pos).getSTNO(), false);
                    Diamond_WatchList.counter--;
                    Summary();
                } else {
                    Row.setSelected(true);
                    chk_select.setChecked(true);
                    check_state.put(Arr_Result_List.get(pos).getSTNO(), true);
                    Diamond_WatchList.counter++;
                    Summary();
                }
                // Select-all stays checked only while the shared count equals the size of this
                // list.
                if (Diamond_WatchList.counter != Arr_Result_List.size()) {
                    Diamond_WatchList.chk_select_all.setChecked(false);
                } else {
                    Diamond_WatchList.chk_select_all.setChecked(true);
                }
            }
        });

        // Passes the position only as the string extra "Pos", with the watch-list page type.
        holder.btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Diamond_Detail.class);
                intent.putExtra("Pos", "" + pos);
                intent.putExtra("PagetType", Enum_Ethereal_Diamond.Result_Page_Type.Result_Watch_List);
                activity.startActivity(intent);
            }
        });

        // Assigned on every bind; Summary relies on it having been set by at least one bind before
        // a stone is selected.
        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###.00");

        Global_Class.setLocation(Arr_Result_List, pos, holder.img_location);

        // These fields go into the views unchanged, so an empty string shows as an empty cell.
        holder.txt_lab.setText(Arr_Result_List.get(pos).getCert());
        holder.txt_stone_no.setText(Arr_Result_List.get(pos).getSTNO());
        holder.txt_shape.setText(Arr_Result_List.get(pos).getShape());
        holder.txt_carat.setText(Arr_Result_List.get(pos).getCarat());
        holder.txt_color.setText(Arr_Result_List.get(pos).getColor());
        holder.txt_calrity.setText(Arr_Result_List.get(pos).getClarity());
        // RAP uses the grouped US pattern, for example 8000 becomes "8,000.00". DISC, RATE and AMT
        // are printed with two decimals. All four must parse as numbers, or parseDouble throws
        // NumberFormatException, including on an empty string.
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
        return Arr_Result_List.size();
    }

    /**
     * Same calculation as in Watch_Adapter. Selected stones are summed by carat, and rate and rap
     * are weighted by carat. Example: (1.00 ct, 5000, 8000) plus (0.50 ct, 3000, 5000) gives 2
     * pieces, 1.50 ct, price per carat 4,333.33, amount 6,500.00 and discount -38.10.
     */
    public void Summary() {
        sel_cts = 0.00;
        sel_pricepercts = 0.00;
        sel_amount = 0.00;
        sel_disc = 0.00;
        sel_rate = 0.00;
        sel_rap = 0.00;
        sel_avg_rap = 0.00;
        counter = 0;

        for (int i = 0; i < Arr_Result_List.size(); i++) {
            if (check_state.containsKey(Arr_Result_List.get(i).getSTNO()) && check_state.get(Arr_Result_List.get(i).getSTNO())) {
                sel_cts += Double.parseDouble(Arr_Result_List.get(i).getCarat());
                sel_rate += Double.parseDouble(Arr_Result_List.get(i).getCarat()) * Double.parseDouble(Arr_Result_List.get(i).getRATE());
                sel_rap += Double.parseDouble(Arr_Result_List.get(i).getCarat()) * Double.parseDouble(Arr_Result_List.get(i).getRAP());
                counter++;
            }
        }
        // A zero carat total leaves price per carat and average rap at 0 instead of dividing by
        // zero.
        if (sel_cts != 0.00) {
            sel_pricepercts = sel_rate / sel_cts;
            sel_avg_rap = sel_rap / sel_cts;
        }
        sel_amount = sel_pricepercts * sel_cts;

        // Computed only when the weighted rap is non-zero; otherwise the discount stays 0.
        if (sel_rap != 0.00)
            sel_disc = ((sel_rate / sel_rap) * 100) - 100;

        // Any NaN total is reset to 0 so the views never show "NaN".
        if (Double.isNaN(sel_cts))
            sel_cts = 0.00;
        if (Double.isNaN(sel_avg_rap))
            sel_avg_rap = 0.00;
        if (Double.isNaN(sel_pricepercts))
            sel_pricepercts = 0.00;
        if (Double.isNaN(sel_amount))
            sel_amount = 0.00;
        if (Double.isNaN(sel_disc))
            sel_disc = 0.00;

        Pcs.setText(String.valueOf(counter));
        Cts.setText(String.format("%.2f", sel_cts));
        DiscPer.setText(String.format("%.2f", sel_disc));
        // Shows "0.00" directly when nothing is selected, because the formatter would give ".00"
        // for zero.
        Price.setText(counter == 0 ? "0.00" : formatter.format(sel_pricepercts));
        Amt.setText(counter == 0 ? "0.00" : formatter.format(sel_amount));
    }
}
