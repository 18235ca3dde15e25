/*
 * Binds diamond search results to grid rows, keeps a per-stone selection map and writes a running
 * summary of the selected stones to five caller-supplied TextViews. getView builds or reuses a row
 * through a holder, restores its selection from the shared map and fills its columns from the list
 * entry at that position. Tapping a row flips its entry in the map, adjusts the static selection
 * counter on Diamond_Result and calls Summary, which recomputes carat-weighted totals over the
 * whole list. The detail button opens Diamond_Detail with the row position.
 */
package Adapter;

import Variable.Bean;
import Variable.Enum_Ethereal_Diamond;
import Variable.Global_Class;
import Variable.Url_Content;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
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

public class Diamond_Result_Grid_Adapter extends BaseAdapter {
    Activity activity;
    /**
     * Result rows; a row's index is also what the detail screen receives as its position.
     */
    List<Bean> Arr_Result_List;
    /**
     * Summary labels owned by the caller; only Summary writes to them.
     */
    TextView Cts, Pcs, DiscPer, Price, Amt;
    /**
     * Number of selected stones found by the latest Summary pass, reset to zero at its start.
     */
    int counter;
    int summary_counter;
    /**
     * Selection keyed by stone number, shared with the caller, so one stone number appearing twice
     * in the list shares a single selected flag.
     */
    Map<String, Boolean> check_state;
    /**
     * Assigned only inside getView, so Summary relies on at least one row having been bound first.
     */
    DecimalFormat formatter;
    /**
     * Scratch totals that Summary zeroes and recomputes on every call rather than updating
     * incrementally.
     */
    double sel_cts = 0.0;
    double sel_pricepercts = 0.0;
    double sel_amount = 0.0;
    double sel_disc = 0.0;
    double sel_rate = 0.0;
    double sel_rap = 0.0;
    double sel_avg_rap = 0.0;


    /**
     * Stores references only; nothing is computed until rows are bound or a row is tapped.
     */
    public Diamond_Result_Grid_Adapter(Activity activity, List<Bean>
            arr_Result_List, Map<String,
            Boolean> check_state, TextView pcs, TextView cts, TextView discPer,
                                       TextView price, TextView amt, int summary_counter) {
        super();
        this.activity = activity;
        this.Arr_Result_List = arr_Result_List;
        this.check_state = check_state;
        this.Pcs = pcs;
        this.Cts = cts;
        this.DiscPer = discPer;
        this.Price = price;
        this.Amt = amt;
        this.summary_counter = summary_counter;
    }

    @Override
    public int getCount() {
        return Arr_Result_List.size();
    }

    @Override
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        // Recreated on every bind with US grouping; the pattern has no integer digit forced, so
        // 12345.6 prints as "12,345.60" while 0.5 prints as ".50".
        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###.00");

        final Diamond_Result_Grid_Holder holder;
        // A null view means no recycled row is available, so the layout is inflated and its
        // children are looked up once into a holder kept in the view's tag; recycled rows skip the
        // lookups.
        if (view == null) {
            LayoutInflater mLInflater = LayoutInflater.from(parent.getContext());
            view = mLInflater.inflate(R.layout.result_grid_row, null);
            holder = new Diamond_Result_Grid_Holder();
            holder.txt_fair_sr_no =
                    (TextView) view.findViewById(R.id.txt_fair_sr_no);
            holder.txt_fair_tray_id =
                    (TextView) view.findViewById(R.id.txt_fair_tray_id);
            holder.img_location = (ImageView) view.findViewById(R.id.img_location);
            holder.txt_lab = (TextView) view.findViewById(R.id.txt_lab);
            holder.txt_stone_no = (TextView) view.findViewById(R.id.txt_stone_no);
            holder.txt_shape = (TextView) view.findViewById(R.id.txt_shape);
            holder.txt_carat = (TextView) view.findViewById(R.id.txt_carat);
            holder.txt_color = (TextView) view.findViewById(R.id.txt_color);
            holder.txt_calrity = (TextView) view.findViewById(R.id.txt_calrity);
            holder.txt_rap = (TextView) view.findViewById(R.id.txt_rap);
            holder.txt_disc = (TextView) view.findViewById(R.id.txt_disc);
            holder.txt_price_cts = (TextView) view.findViewById(R.id.txt_price_cts);
            holder.txt_amt = (TextView) view.findViewById(R.id.txt_amt);
            holder.txt_ha = (TextView) view.findViewById(R.id.txt_ha);
            holder.txt_cut = (TextView) view.findViewById(R.id.txt_cut);
            holder.txt_finish = (TextView) view.findViewById(R.id.txt_finish);
            holder.txt_symm = (TextView) view.findViewById(R.id.txt_symm);
            holder.txt_fluo = (TextView) view.findViewById(R.id.txt_fluo);
            holder.txt_lw_ratio = (TextView) view.findViewById(R.id.txt_lw_ratio);
            holder.txt_measure = (TextView) view.findViewById(R.id.txt_measure);
            holder.txt_table_per = (TextView) view.findViewById(R.id.txt_table_per);
            holder.txt_crown_per = (TextView) view.findViewById(R.id.txt_crown_per);
            holder.txt_depth_per = (TextView) view.findViewById(R.id.txt_depth_per);
            holder.txt_culet = (TextView) view.findViewById(R.id.txt_culet);
            holder.txt_report_no = (TextView) view.findViewById(R.id.txt_report_no);
            holder.chk_select = (CheckBox) view.findViewById(R.id.chk_select);
            holder.btn_detail = (ImageView) view.findViewById(R.id.btn_detail);
            holder.lout_row = (LinearLayout) view.findViewById(R.id.lout_row);
            holder.view_fair_sr_no = view.findViewById(R.id.view_fair_sr_no);
            holder.view_fair_tray_id = view.findViewById(R.id.view_fair_tray_id);
            view.setTag(holder);
        } else {
            holder = (Diamond_Result_Grid_Holder) view.getTag();
        }
        // With an empty map this block is skipped, so the row keeps whatever selection and
        // background it was inflated or recycled with.
        if (check_state.size() != 0) {
            /*Set background and selected check box*/
            if (check_state.containsKey(Arr_Result_List.get(pos).getSTNO())
                    && check_state.get(Arr_Result_List.get(pos).getSTNO())) {
                holder.lout_row.setSelected(true);
                holder.chk_select.setChecked(true);
                // Writing the value back turns a missing key into an explicit false in the else
                // branch, so after binding every shown stone has an entry.
                check_state.put(Arr_Result_List.get(pos).getSTNO(), true);
                holder.lout_row.setBackgroundColor(Color.parseColor("#26327BB0"));
            } else {
                holder.lout_row.setSelected(false);
                holder.chk_select.setChecked(false);
                check_state.put(Arr_Result_List.get(pos).getSTNO(), false);
                holder.lout_row.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }

        holder.lout_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                LinearLayout mylinearlayout = (LinearLayout) v;
                CheckBox chk = (CheckBox) v.findViewById(R.id.chk_select);
                // The row's selected flag, not the map, decides which way the tap toggles, which
                // is why binding keeps the two in step.
                if (v.isSelected()) {
                    v.setSelected(false);
                    chk.setChecked(false);
                    check_state.put(Arr_Result_List.get(pos).getSTNO(), false);
                    // The counter is static on Diamond_Result and is changed by one per tap,
                    // separately from the count that Summary recomputes.
                    Diamond_Result.counter--;
                    mylinearlayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    Summary();
                } else {
                    v.setSelected(true);
                    chk.setChecked(true);
                    check_state.put(Arr_Result_List.get(pos).getSTNO(), true);
                    Diamond_Result.counter++;
                    mylinearlayout.setBackgroundColor(Color.parseColor("#26327BB0"));
                    Summary();
                }

                // The header select-all box is ticked only when the tap count equals the list
                // size; e.g. 3 of 4 selected leaves it cleared.
                if (Diamond_Result.counter != Arr_Result_List.size()) {
                    Diamond_Result.chk_select_all.setChecked(false);
                } else {
                    Diamond_Result.chk_select_all.setChecked(true);
                }
            }
        });

        holder.btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detail_page = new Intent(activity, Diamond_Detail.class);
                // The position is sent as a String under "Pos", together with the page type that
                // marks the stone-search result list.
                detail_page.putExtra("Pos", "" + pos);
                detail_page.putExtra("PagetType", Enum_Ethereal_Diamond.Result_Page_Type.Result_Stone_Search);
                activity.startActivity(detail_page);
            }
        });

        Global_Class.SetStoneNoBG(activity, Arr_Result_List.get(pos).getTRN_FLAG(), holder.txt_stone_no);
        Global_Class.setLocation(Arr_Result_List, pos, holder.img_location);

        // The two fair columns and their dividers appear only when the trimmed command type equals
        // "FAIR_SEARCH"; otherwise GONE removes them from the layout.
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
        // RAP uses the grouped formatter while the next three columns use plain two-decimal
        // format; each parse throws if the field is not numeric.
        holder.txt_rap.setText(formatter.format((Double.parseDouble(Arr_Result_List.get(pos).getRAP()))));
        holder.txt_disc.setText(String.format("%.2f", (Double.parseDouble(Arr_Result_List.get(pos).getDISC()))));
        holder.txt_price_cts.setText(String.format("%.2f", (Double.parseDouble(Arr_Result_List.get(pos).getRATE()))));
        holder.txt_amt.setText(String.format("%.2f", (Double.parseDouble(Arr_Result_List.get(pos).getAMT()))));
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
        return view;
    }

    public class Diamond_Result_Grid_Holder {
        public TextView txt_fair_sr_no, txt_fair_tray_id, txt_lab, txt_stone_no, txt_shape, txt_carat,
                txt_color, txt_calrity, txt_rap, txt_disc, txt_price_cts, txt_amt,
                txt_ha, txt_cut, txt_finish, txt_symm, txt_fluo, txt_lw_ratio, txt_measure,
                txt_table_per, txt_crown_per, txt_depth_per, txt_culet, txt_report_no;

        public ImageView img_location;

        public ImageView btn_detail;
        public CheckBox chk_select;
        public LinearLayout lout_row;
        public View view_fair_sr_no, view_fair_tray_id;
    }

    /**
     * Recomputes the summary from the whole list and the map, so its result does not depend on the
     * order of taps.
     */
    public void Summary() {

        sel_cts = 0.0;
        sel_pricepercts = 0.0;
        sel_amount = 0.0;
        sel_disc = 0.0;
        sel_rate = 0.0;
        sel_rap = 0.0;
        sel_avg_rap = 0.0;
        counter = 0;
        // Only entries present in the map and true are counted; stones never bound or tapped have
        // no key and are skipped.
        for (int i = 0; i < Arr_Result_List.size(); i++) {
            if (check_state.containsKey(Arr_Result_List.get(i).getSTNO())
                    && check_state.get(Arr_Result_List.get(i).getSTNO())) {
                sel_cts = sel_cts + (Double.parseDouble(Arr_Result_List.get(i).getCarat()));
                // Rate and RAP are weighted by carat so that dividing by total carats later gives
                // per-carat averages.
                sel_rate = sel_rate + (Double.parseDouble(Arr_Result_List.get(i).getCarat()) * Double.parseDouble(Arr_Result_List.get(i).getRATE()));
                sel_rap = sel_rap + (Double.parseDouble(Arr_Result_List.get(i).getCarat()) * Double.parseDouble(Arr_Result_List.get(i).getRAP()));
                counter++;
            }
        }

        // With nothing selected the totals stay zero and both averages stay 0.0 instead of
        // dividing by zero.
        if (sel_cts != 0) {
            sel_pricepercts = sel_rate / sel_cts;
            sel_avg_rap = sel_rap / sel_cts;
        }
        // Equals sel_rate, since the average per carat is multiplied back by the same carat total.
        sel_amount = sel_pricepercts * sel_cts;
        if (sel_rap != 0) {
            // Example: 1.00 ct at rate 5000 and RAP 8000 plus 0.50 ct at 3000 and 6000 gives
            // sel_rate 6500 and sel_rap 11000, so 6500/11000*100-100 ≈ -40.91; price per carat is
            // 6500/1.5 ≈ 4333.33.
            sel_disc = ((sel_rate) / (sel_rap)) * 100 - 100;
        }

        // A NaN can only come from a field parsed as "NaN"; each total is then shown as zero.
        if ((Double.isNaN(sel_cts))) {
            sel_cts = 0;
        }
        if ((Double.isNaN(sel_avg_rap))) {
            sel_avg_rap = 0;
        }
        if ((Double.isNaN(sel_pricepercts))) {
            sel_pricepercts = 0;
        }
        if ((Double.isNaN(sel_amount))) {
            sel_amount = 0;
        }
        if ((Double.isNaN(sel_disc))) {
            sel_disc = 0;
        }

        Pcs.setText(String.valueOf(counter));
        Cts.setText(String.format("%.2f", sel_cts));
        DiscPer.setText(String.format("%.2f", sel_disc));
        // The literal "0.00" is needed because the formatter pattern would render a zero as ".00".
        Price.setText(counter == 0 ? "0.00" : formatter.format(sel_pricepercts));
        Amt.setText(counter == 0 ? "0.00" : formatter.format(sel_amount));
    }
}
