/*
 * Adapter that shows a list of Bean stones as selectable RecyclerView rows (R.layout.result_row)
 * and keeps a selection summary up to date. Selection is stored per stone number in check_state,
 * not per row position, so it survives view recycling and can be read in Summary. A row click
 * flips the selection, adjusts the shared Diamond_WatchList.counter, syncs the select-all checkbox
 * and calls Summary. Summary totals every selected stone into the five TextViews passed to the
 * constructor. The detail, camera and video buttons open other activities and pass the position as
 * a string extra.
 */
package Adapter;

import Holder.Diamond_Watch_Holder;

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

import fragment.Diamond_WatchList;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Watch_Adapter extends RecyclerView.Adapter < Diamond_Watch_Holder > {

    Activity activity;
    /**
     * Static, so every Watch_Adapter shares one map, and each constructor call replaces it with
     * the map passed in. Keys are stone numbers from getSTNO(); a missing key counts as not
     * selected.
     */
    public static Map < String, Boolean > check_state = new HashMap < String, Boolean > ();
    List < Bean > Arr_Result_List;
    DecimalFormat formatter;
    /**
     * Summary output views supplied by the caller: piece count, total carats, discount percent,
     * average price per carat and total amount.
     */
    TextView Pcs, Cts, DiscPer, Price, Amt;
    /**
     * Count of selected stones found by the last Summary run. It is separate from
     * Diamond_WatchList.counter, which the click handler keeps up to date.
     */
    int counter;
    /**
     * Working totals used by Summary. Summary sets all of them back to zero at the start of every
     * run.
     */
    double sel_cts = 0.00,
        sel_pricepercts = 0.00,
        sel_amount = 0.00,
        sel_disc = 0.00,
        sel_rate = 0.00,
        sel_rap = 0.00,
        sel_avg_rap = 0.00;

    /**
     * Stores references only: later changes the caller makes to the list or map show up in this
     * adapter, and Summary writes into the given views.
     */
    public Watch_Adapter(Activity activity, List < Bean > Arr_Result_List,
        Map < String, Boolean > check_state, TextView Pcs, TextView Cts, TextView DiscPer, TextView Price, TextView Amt) {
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
    public Diamond_Watch_Holder onCreateViewHolder(ViewGroup parent, int current_position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_row, null);
        return new Diamond_Watch_Holder(view);
    }

    @Override
    public void onBindViewHolder(final Diamond_Watch_Holder holder, final int pos) {

        // The formatter is created again on every bind, and Summary also reads it. Summary only
        // uses it when at least one stone is selected. Locale.US gives comma grouping and a dot
        // decimal separator, so 4333.333 becomes "4,333.33".
        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###.00");
        // The image fields are compared with equals(""), so each getter must return a non-null
        // string.
        if (Arr_Result_List.get(pos).getIMG_L().equals("") && Arr_Result_List.get(pos).getIMG_HRT().equals("") && Arr_Result_List.get(pos).getIMG_ARW().equals("") && Arr_Result_List.get(pos).getIMG_ASET().equals("")) {
            holder.btn_camera.setColorFilter(Color.parseColor("#595959"));
        } else {
            holder.btn_camera.setColorFilter(Color.parseColor("#595959"));
        }

        if (Arr_Result_List.get(pos).getIMG_360().equals("")) {
            holder.btn_video.setColorFilter(Color.parseColor("#595959"));
        } else {
            holder.btn_video.setColorFilter(Color.parseColor("#595959"));
        }

        // Sets the row's selected state, checkbox and background from the map for the stone in
        // this slot. A stone that is absent from a non-empty map is written back as false, so it
        // gets an explicit entry.
        if (check_state.size() != 0) {
            if (check_state.containsKey(Arr_Result_List.get(pos).getSTNO()) && check_state.get(Arr_Result_List.get(pos).getSTNO())) {
                holder.lout_row.setSelected(true);
                holder.chk_select.setChecked(true);
                check_state.put(Arr_Result_List.get(pos).getSTNO(), true);
                holder.lout_row.setBackgroundColor(Color.parseColor("#26327BB0"));
            } else {
                holder.lout_row.setSelected(false);
                holder.chk_select.setChecked(false);
                check_state.put(Arr_Result_List.get(pos).getSTNO(), false);
                holder.lout_row.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }

        // Toggles on the view's own selected flag rather than the map. Rebinding keeps the two in
        // step when the map is non-empty.
        holder.lout_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View Row) {
                LinearLayout lout_row = (LinearLayout) Row;
                CheckBox chk_select = (CheckBox) Row.findViewById(R.id.chk_select);
                if (Row.isSelected()) {
                    Row.setSelected(false);
                    chk_select.setChecked(false);
                    // Diamond_WatchList.counter is a static count shared with the fragment and the
                    // grid adapter. It is changed before Summary runs.
                    Diamond_WatchList.counter--;
                    check_state.put(Arr_Result_List.get(pos).getSTNO(), false);
                    lout_row.setBackgroundColor(Color.parseColor("#ffffff"));
                    Summary();
                } else {
                    Row.setSelected(true);
                    chk_select.setChecked(true);
                    Diamond_WatchList.counter++;
                    check_state.put(Arr_Result_List.get(pos).getSTNO(), true);
                    lout_row.setBackgroundColor(Color.parseColor("#26327BB0"));
                    Summary();
                }
                // Select-all is checked only when the shared count equals this list's size. For
                // example, with 3 stones and 3 selected it becomes checked; deselecting one makes
                // 2 != 3 and clears it.
                if (Diamond_WatchList.counter != Arr_Result_List.size()) {
                    Diamond_WatchList.chk_select_all.setChecked(false);
                } else {
                    Diamond_WatchList.chk_select_all.setChecked(true);
                }
            }
        });

        // Passes pos both as a string extra "Pos" and through Global_Class.pos, and marks the page
        // type as the watch list.
        holder.btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Diamond_Detail.class);
                intent.putExtra("Pos", "" + pos);
                intent.putExtra("PagetType", Enum_Ethereal_Diamond.Result_Page_Type.Result_Watch_List);
                Global_Class.pos = pos;
                activity.startActivity(intent);
            }
        });

        holder.btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the image fields from Global_Class.Arr_Result_List, not from this
                // adapter's list. It opens Diamond_Detail in camera mode only when at least one of
                // the four image fields is non-empty.
                if (!Global_Class.Arr_Result_List.get(pos).getIMG_L().equals("") || !Global_Class.Arr_Result_List.get(pos).getIMG_HRT().equals("") || !Global_Class.Arr_Result_List.get(pos).getIMG_ARW().equals("") || !Global_Class.Arr_Result_List.get(pos).getIMG_ASET().equals("")) {
                    Intent intent = new Intent(activity, Diamond_Detail.class);
                    intent.putExtra("Pos", "" + pos);
                    intent.putExtra("PagetType", Enum_Ethereal_Diamond.Result_Page_Type.Result_Camera);
                    Global_Class.pos = pos;
                    activity.startActivity(intent);
                }
            }
        });

        holder.btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Diamond_View_Video only when the 360 field of the Global_Class list entry
                // at pos is non-empty.
                if (!Global_Class.Arr_Result_List.get(pos).getIMG_360().equals("")) {
                    Intent intent = new Intent(activity, Diamond_View_Video.class);
                    intent.putExtra("Pos", "" + pos);
                    activity.startActivity(intent);
                }
            }
        });

        Global_Class.SetStoneNoBG(activity, Arr_Result_List.get(pos).getTRN_FLAG(), holder.txt_stone_no);
        Global_Class.setLocation(Arr_Result_List, pos, holder.img_location);

        // A field that is blank after trimming is shown as an empty string. Otherwise most fields
        // get a label prefix, and table, depth, rate and discount are also parsed and printed with
        // two decimals.
        holder.txt_shape.setText(Arr_Result_List.get(pos).getShape().trim().equals("") ? "" : Arr_Result_List.get(pos).getShape());
        holder.txt_stone_no.setText(Arr_Result_List.get(pos).getSTNO().trim().equals("") ? "" : Arr_Result_List.get(pos).getSTNO());
        holder.txt_cal_col.setText(Arr_Result_List.get(pos).getColor() + " - " + Arr_Result_List.get(pos).getClarity());
        holder.txt_cut_finish_symm.setText(Arr_Result_List.get(pos).getCUT() + "-" + Arr_Result_List.get(pos).getFINISH() + "-" + Arr_Result_List.get(pos).getSYM());
        holder.txt_fluo.setText(Arr_Result_List.get(pos).getFLURO().trim().equals("") ? "" : Arr_Result_List.get(pos).getFLURO());
        holder.txt_cts.setText(Arr_Result_List.get(pos).getCarat().trim().equals("") ? "" : "CT : " + Arr_Result_List.get(pos).getCarat());
        // Example: a table value of "57" is shown as "T : 57.00". A non-blank value that is not
        // numeric makes parseDouble throw NumberFormatException.
        holder.txt_table_per.setText(Arr_Result_List.get(pos).getTable_per().trim().equals("") ? "" : "T : " + String.format("%.2f", Double.parseDouble(Arr_Result_List.get(pos).getTable_per())));
        holder.txt_depth_per.setText(Arr_Result_List.get(pos).getDepth_per().trim().equals("") ? "" : "D : " + String.format("%.2f", Double.parseDouble(Arr_Result_List.get(pos).getDepth_per())));
        holder.txt_lw_ratio.setText(Arr_Result_List.get(pos).getL_W_RATIO().trim().equals("") ? "" : "L/W : " + Arr_Result_List.get(pos).getL_W_RATIO());
        holder.txt_measure.setText(Arr_Result_List.get(pos).getMeasure().trim().equals("") ? "" : Arr_Result_List.get(pos).getMeasure());
        holder.txt_rate.setText(Arr_Result_List.get(pos).getRATE().trim().equals("") ? "" : "$/CT : " + String.format("%.2f", Double.parseDouble(Arr_Result_List.get(pos).getRATE())));
        holder.txt_disc.setText(Arr_Result_List.get(pos).getDISC().trim().equals("") ? "" : "OFF : " + String.format("%.2f", Double.parseDouble(Arr_Result_List.get(pos).getDISC().trim().equals("") ? "" : Arr_Result_List.get(pos).getDISC())));
        holder.txt_lab.setText(Arr_Result_List.get(pos).getCert().trim().equals("") ? "" : Arr_Result_List.get(pos).getCert());
        holder.txt_ha.setText(Arr_Result_List.get(pos).getHA().trim().equals("") ? "" : Arr_Result_List.get(pos).getHA());
    }

    @Override
    public int getItemCount() {
        return Arr_Result_List.size();
    }

    /**
     * Scans the whole list rather than tracking changes, so the result always matches the current
     * check_state. Carats are summed, and rate and rap are weighted by carats. Example: stones
     * (1.00 ct, rate 5000, rap 8000) and (0.50 ct, 3000, 5000) give cts 1.5, rate sum 6500, rap
     * sum 10500.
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

        // Carat, RATE and RAP of each selected stone must parse as numbers. parseDouble throws
        // NumberFormatException on empty or non-numeric text.
        for (int i = 0; i < Arr_Result_List.size(); i++) {
            if (check_state.containsKey(Arr_Result_List.get(i).getSTNO()) && check_state.get(Arr_Result_List.get(i).getSTNO())) {
                sel_cts += Double.parseDouble(Arr_Result_List.get(i).getCarat());
                sel_rate += Double.parseDouble(Arr_Result_List.get(i).getCarat()) * Double.parseDouble(Arr_Result_List.get(i).getRATE());
                sel_rap += Double.parseDouble(Arr_Result_List.get(i).getCarat()) * Double.parseDouble(Arr_Result_List.get(i).getRAP());
                counter++;
            }
        }
        // Guards against dividing by zero carats. With the example, price per carat is 6500 / 1.5
        // = 4333.33 and average rap is 7000.
        if (sel_cts != 0.00) {
            sel_pricepercts = sel_rate / sel_cts;
            sel_avg_rap = sel_rap / sel_cts;
        }
        // Price per carat times carats gives back the weighted rate sum, so the amount in the
        // example is 6500.
        sel_amount = sel_pricepercts * sel_cts;

        // Discount is the weighted rate as a percentage of the weighted rap, minus 100. In the
        // example, 6500 / 10500 * 100 - 100 gives -38.10.
        if (sel_rap != 0.00)
            sel_disc = ((sel_rate / sel_rap) * 100) - 100;

        // A NaN in any total, for example from a "NaN" field value, is replaced by 0 before
        // display.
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
        // With nothing selected, the literal "0.00" is shown. The "#,###.00" pattern would format
        // zero as ".00".
        Price.setText(counter == 0 ? "0.00" : formatter.format(sel_pricepercts));
        Amt.setText(counter == 0 ? "0.00" : formatter.format(sel_amount));
    }

}
