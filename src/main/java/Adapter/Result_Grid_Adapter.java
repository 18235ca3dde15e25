/*
 * Feeds a RecyclerView with one row per Bean in the result list, showing each stone's attributes
 * and letting the user tick rows to build a selection. Selection lives in the check_state map
 * keyed by stone number, so it outlasts row recycling and is what Summary reads. Each row tap
 * flips its entry, moves the static Diamond_Result.counter and reruns Summary, which writes piece
 * count, carats, discount, price per carat and amount into the five TextViews given to the
 * constructor. The counter is then compared with the list size to keep the screen's select-all
 * checkbox in step, and a detail button opens Diamond_Detail for the row.
 */
package Adapter;

import Holder.Diamond_Result_Grid_Holder;

import Variable.Bean;
import Variable.Enum_Ethereal_Diamond;
import Variable.Global_Class;
import Variable.Url_Content;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ethereal.Diamond_Detail;
import com.app.ethereal.Diamond_Result;
import com.app.ethereal.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Result_Grid_Adapter extends RecyclerView.Adapter<Diamond_Result_Grid_Holder> {
    Activity activity;
    DecimalFormat formatter;
    List<Bean> Arr_Result_List;
    /**
     * Selection flags keyed by stone number; the caller passes in the map object, so the same map
     * is seen outside the adapter.
     */
    Map<String, Boolean> check_state;
    /**
     * Summary labels belonging to the hosting screen; only Summary writes to them.
     */
    TextView Pcs, Cts, DiscPer, Price, Amt;
    /**
     * Number of selected rows found by the last Summary pass, separate from the static
     * Diamond_Result.counter.
     */
    int counter;
    /**
     * Running totals and derived averages for the selection, reset at the start of each Summary
     * call.
     */
    double sel_cts=0,sel_pricepercts=0,sel_amount=0,sel_disc=0,sel_rate=0,sel_rap=0,sel_avg_rap=0;
    int summary_counter;
    public Result_Grid_Adapter(Activity activity, List<Bean> Arr_Result_List, Map<String, Boolean> check_state, TextView Pcs, TextView Cts, TextView DiscPer, TextView Price, TextView Amt, int summary_counter) {
        this.activity = activity;
        this.Arr_Result_List = Arr_Result_List;
        this.check_state = check_state;
        this.Pcs = Pcs;
        this.Cts = Cts;
        this.DiscPer = DiscPer;
        this.Price = Price;
        this.Amt = Amt;
        this.summary_counter = summary_counter;
    }

    @Override
    public Diamond_Result_Grid_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_grid_row, null);
        Diamond_Result_Grid_Holder listHolder = new Diamond_Result_Grid_Holder(childView);
        Log.i("test", "test");
        return listHolder;

    }

    @Override
    public void onBindViewHolder(final Diamond_Result_Grid_Holder holder, final int pos) {
        // Restores the row's look from the map so a recycled view shows this stone's tick; when
        // the map is empty the row's state is left as it is.
        if (check_state.size() != 0) {
            if (check_state.containsKey(Arr_Result_List.get(pos).getSTNO()) && check_state.get(Arr_Result_List.get(pos).getSTNO()) == true) {
                holder.lout_row.setSelected(true);
                holder.chk_select.setChecked(true);
                check_state.put(Arr_Result_List.get(pos).getSTNO(), true);
                holder.lout_row.setBackgroundColor(Color.parseColor("#26327BB0"));
            } else {
                holder.lout_row.setSelected(false);
                holder.chk_select.setChecked(false);
                // Also records an explicit false for stones not yet in the map.
                check_state.put(Arr_Result_List.get(pos).getSTNO(), false);
                holder.lout_row.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }

        // The view's selected flag, not the map, decides the toggle direction; pos is the position
        // captured when this row was bound.
        holder.lout_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout lout = (LinearLayout) view;
                CheckBox chk_selecct = (CheckBox) view.findViewById(R.id.chk_select);
                if (view.isSelected()) {
                    view.setSelected(false);
                    chk_selecct.setChecked(false);
                    check_state.put(Arr_Result_List.get(pos).getSTNO(), false);
                    // Static count shared with the Diamond_Result screen, moved by one per tap.
                    Diamond_Result.counter--;
                    lout.setBackgroundColor(Color.parseColor("#ffffff"));
                    Summary();
                } else {
                    view.setSelected(true);
                    chk_selecct.setChecked(true);
                    check_state.put(Arr_Result_List.get(pos).getSTNO(), true);
                    Diamond_Result.counter++;
                    lout.setBackgroundColor(Color.parseColor("#26327BB0"));
                    Summary();
                }

                // Select-all shows checked only when the counter equals the list size, e.g. 12 of
                // 12.
                if (Diamond_Result.counter!=Arr_Result_List.size()) {
                    Diamond_Result.chk_select_all.setChecked(false);

                } else {
                    Diamond_Result.chk_select_all.setChecked(true);
                }

            }
        });

        holder.btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, Diamond_Detail.class);
                // Position is sent as a String, so the receiving screen has to parse it back.
                i.putExtra("Pos", "" + pos);
                i.putExtra("PagetType", Enum_Ethereal_Diamond.Result_Page_Type.Result_Stone_Search);
                activity.startActivity(i);

            }
        });

        // The formatter is created on each bind and later reused by Summary, so Summary relies on
        // at least one row having been bound. US locale fixes the grouping comma and decimal
        // point, e.g. 12345.5 becomes 12,345.50.
        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###.00");
        Global_Class.setLocation(Arr_Result_List, pos, holder.img_location);

        // The fair columns show only when the global command type, trimmed, is exactly
        // FAIR_SEARCH.
        holder.view_fair_sr_no.setVisibility(Url_Content.Command_Type.trim().equals("FAIR_SEARCH") ? View.VISIBLE : View.GONE);
        holder.view_fair_tray_id.setVisibility(Url_Content.Command_Type.trim().equals("FAIR_SEARCH") ? View.VISIBLE : View.GONE);
        holder.txt_fair_sr_no.setVisibility(Url_Content.Command_Type.trim().equals("FAIR_SEARCH") ? View.VISIBLE : View.GONE);
        holder.txt_fair_tray_id.setVisibility(Url_Content.Command_Type.trim().equals("FAIR_SEARCH") ? View.VISIBLE : View.GONE);
        holder.txt_fair_sr_no.setText(Arr_Result_List.get(pos).getFAIR_SR_NO());
        holder.txt_fair_tray_id.setText(Arr_Result_List.get(pos).getFAIR_TRAY_ID());
        holder.txt_lab.setText(Arr_Result_List.get(pos).getCert());
        holder.txt_stone_no.setText(Arr_Result_List.get(pos).getSTNO());
        holder.txt_shape.setText(Arr_Result_List.get(pos).getShape());
        holder.txt_carat.setText(Arr_Result_List.get(pos).getCarat());
        holder.txt_color.setText(Arr_Result_List.get(pos).getColor());
        holder.txt_calrity.setText(Arr_Result_List.get(pos).getClarity());
        // Numeric fields are parsed from strings here, so a blank or non-numeric value throws
        // NumberFormatException during binding.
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
     * Recomputes totals over the whole list instead of adjusting by the tapped row, so the figures
     * match the map whatever changed it.
     */
    public void Summary() {
        sel_cts = 0;
        sel_pricepercts = 0;
        sel_amount = 0;
        sel_disc = 0.00;
        sel_rate = 0;
        sel_rap = 0;
        sel_avg_rap = 0;
        counter = 0;

        // Rate and RAP are weighted by carat: stones of 1.0 ct at rate 5000, RAP 10000 and 0.5 ct
        // at 4000, 8000 give cts 1.5, sel_rate 7000 and sel_rap 14000.
        for (int i = 0; i < Arr_Result_List.size(); i++) {
            if (check_state.containsKey(Arr_Result_List.get(i).getSTNO()) && check_state.get(Arr_Result_List.get(i).getSTNO()) == true) {

                sel_cts = sel_cts + Double.parseDouble(Arr_Result_List.get(i).getCarat());
                sel_rate = sel_rate + Double.parseDouble(Arr_Result_List.get(i).getCarat()) * Double.parseDouble(Arr_Result_List.get(i).getRATE());
                sel_rap = sel_rap + Double.parseDouble(Arr_Result_List.get(i).getCarat()) * Double.parseDouble(Arr_Result_List.get(i).getRAP());
                counter++;

            }

        }

        // Divides only when carats are non-zero; in the example price per carat is 7000 / 1.5 =
        // 4666.67 and average RAP 9333.33.
        if (sel_cts != 0) {
            sel_pricepercts = sel_rate / sel_cts;
            sel_avg_rap = sel_rap / sel_cts;
        }

        // This equals the carat-weighted rate total, 7000 in the example.
        sel_amount = sel_pricepercts * sel_cts;

        // Discount is the percent above or below RAP: 7000 / 14000 * 100 - 100 = -50.00.
        if (sel_rap != 0)
            sel_disc = (sel_rate / sel_rap * 100) - 100;

        // A field that parses as NaN carries NaN into the totals; these reset such values to 0
        // before display.
        if (Double.isNaN(sel_cts))
            sel_cts = 0;
        if (Double.isNaN(sel_avg_rap))
            sel_avg_rap = 0;
        if (Double.isNaN(sel_pricepercts))
            sel_pricepercts = 0;
        if (Double.isNaN(sel_amount))
            sel_amount = 0;
        if (Double.isNaN(sel_disc))
            sel_disc = 0;


        Pcs.setText(String.valueOf(counter));
        Cts.setText(String.format("%.2f", sel_cts));
        DiscPer.setText(String.format("%.2f", sel_disc));
        // The #,###.00 pattern would print .00 for zero, so a literal 0.00 is shown when nothing
        // is selected.
        Price.setText(String.format("%s", counter == 0 ? "0.00" : formatter.format(sel_pricepercts)));
        Amt.setText(String.format("%s", counter == 0 ? "0.00" : formatter.format(sel_amount)));

    }
}
