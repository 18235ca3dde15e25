/*
 * Fills a grid of stone rows from a list of Bean records and lets the user select rows by tapping
 * them. Selection is kept in a map keyed by stone number, and that map is shared with the caller.
 * Each tap flips the row's selected flag, checkbox and background, and moves the static counter on
 * Diamond_WatchList up or down. It then reruns Summary, which recomputes totals over every
 * selected row into the five summary TextViews given to the constructor. The select-all checkbox
 * is ticked only when that counter equals the list size. Summary formats with the formatter that
 * getView creates, so getView has to run before Summary.
 */
package Adapter;

import Variable.Bean;
import Variable.Enum_Ethereal_Diamond;
import Variable.Global_Class;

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
import com.app.ethereal.R;

import fragment.Diamond_WatchList;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Diamond_Watch_Grid_Adapter extends BaseAdapter {
    TextView Pcs, Cts, DiscPer, Price, Amt;
    Activity activity;
    List<Bean> Arr_Result_List;
    /**
     * Keys are stone numbers from getSTNO and true means selected; this is the caller's own map
     * object, so every put here is visible to the caller.
     */
    Map<String, Boolean> check_state;
    /**
     * Number of selected rows as counted by the last Summary run; it is separate from
     * Diamond_WatchList.counter, which the row click handler adjusts.
     */
    int counter;
    /**
     * sel_rate and sel_rap hold carat-weighted sums across selected stones, not per-carat values;
     * Summary resets all of them to zero before each pass.
     */
    double sel_cts = 0, sel_pricepercts = 0, sel_amount = 0, sel_disc = 0, sel_rate = 0, sel_rap = 0, sel_avg_rap = 0;
    DecimalFormat formatter;

    /**
     * The five TextViews are summary fields outside the grid; only Summary writes to them.
     */
    public Diamond_Watch_Grid_Adapter(Activity activity, List<Bean> Arr_Result_List, Map<String, Boolean> check_state, TextView Pcs, TextView Cts, TextView DiscPer, TextView Price, TextView Amt) {
        this.activity = activity;
        this.Arr_Result_List = Arr_Result_List;
        this.check_state = check_state;
        this.Pcs = Pcs;
        this.Cts = Cts;
        this.DiscPer = DiscPer;
        this.Price = Price;
        this.Amt = Amt;
    }

    public int getCount() {
        return Arr_Result_List.size();
    }

    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the Bean at that position.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int pos, View view, ViewGroup parent) {
        // US locale fixes the grouping comma and decimal point whatever the device locale is, so
        // 4500 renders as "4,500.00".
        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###.00");
        final Diamond_Watch_Grid_Holder holder;
        LayoutInflater inflater;
        // Inflation and the findViewById lookups happen only for a fresh view; a recycled view
        // brings its holder back through the tag.
        if (view == null) {
            inflater = (LayoutInflater.from(parent.getContext()));
            view = inflater.inflate(R.layout.result_grid_row, null);
            holder = new Diamond_Watch_Grid_Holder();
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
            view.setTag(holder);
        } else {
            holder = (Diamond_Watch_Grid_Holder) view.getTag();
        }
        // When check_state is empty, the row's selected flag, checkbox and background are left as
        // the inflated or recycled view already has them.
        if (check_state.size() != 0) {
            // A stone absent from the map counts as unselected, and the else branch writes false
            // for it, so every stone that gets bound ends up with an entry.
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
        // A new listener is attached on every bind so the captured pos matches the data now shown
        // in this recycled row.
        holder.lout_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout lout = (LinearLayout) view;
                CheckBox chk_box = (CheckBox) view.findViewById(R.id.chk_select);
                // The direction of the toggle comes from the view's selected flag, which the
                // restore step above keeps in line with check_state.
                if (view.isSelected()) {
                    view.setSelected(false);
                    chk_box.setChecked(false);
                    check_state.put(Arr_Result_List.get(pos).getSTNO(), false);
                    // This counter is static on the fragment, so all adapters and the fragment's
                    // select-all logic share it.
                    Diamond_WatchList.counter--;
                    lout.setBackgroundColor(Color.parseColor("#ffffff"));
                    // Summary rescans the whole list rather than adjusting by one stone, so totals
                    // stay consistent with the map.
                    Summary();
                } else {
                    view.setSelected(true);
                    chk_box.setChecked(true);
                    check_state.put(Arr_Result_List.get(pos).getSTNO(), true);
                    Diamond_WatchList.counter++;
                    lout.setBackgroundColor(Color.parseColor("#26327BB0"));
                    Summary();
                }
                // For example, with 3 of 5 stones selected the select-all box is cleared, and when
                // the fifth is selected it becomes checked.
                if (Diamond_WatchList.counter != Arr_Result_List.size()) {
                    Diamond_WatchList.chk_select_all.setChecked(false);
                } else {
                    Diamond_WatchList.chk_select_all.setChecked(true);
                }
            }
        });
        holder.btn_detail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(activity, Diamond_Detail.class);
                // The position is sent as a String, so position 7 becomes "7"; the page type tells
                // the detail screen which result list the position refers to.
                intent.putExtra("Pos", pos + "");
                intent.putExtra("PagetType", Enum_Ethereal_Diamond.Result_Page_Type.Result_Watch_List);
                activity.startActivity(intent);
            }
        });
        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###.00");

        // Global_Class picks the stone-number background from the record's TRN_FLAG and the
        // location image from the record at pos.
        Global_Class.SetStoneNoBG(activity, Arr_Result_List.get(pos).getTRN_FLAG(), holder.txt_stone_no);
        Global_Class.setLocation(Arr_Result_List, pos, holder.img_location);
        holder.txt_lab.setText(Arr_Result_List.get(pos).getCert());
        holder.txt_stone_no.setText(Arr_Result_List.get(pos).getSTNO());
        holder.txt_shape.setText(Arr_Result_List.get(pos).getShape());
        holder.txt_carat.setText(Arr_Result_List.get(pos).getCarat());
        holder.txt_color.setText(Arr_Result_List.get(pos).getColor());
        holder.txt_calrity.setText(Arr_Result_List.get(pos).getClarity());
        // Rap uses the grouped formatter, while discount, rate and amount use "%.2f" without
        // grouping; a null or non-numeric string here makes parseDouble throw.
        holder.txt_rap.setText(formatter.format(Double.parseDouble((Arr_Result_List.get(pos).getRAP()))));
        holder.txt_disc.setText(String.format("%.2f", Double.parseDouble((Arr_Result_List.get(pos).getDISC()))));
        holder.txt_price_cts.setText(String.format("%.2f", Double.parseDouble((Arr_Result_List.get(pos).getRATE()))));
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
        return view;
    }

    /**
     * Recomputes selection totals across the full list, including rows not currently on screen,
     * and writes them to the summary TextViews.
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
        // Example: stones of 1.00 ct at rate 5000, rap 10000 and 0.50 ct at rate 4000, rap 8000
        // give sel_cts 1.5, sel_rate 5000+2000=7000 and sel_rap 10000+4000=14000.
        for (int i = 0; i < Arr_Result_List.size(); i++) {
            if (check_state.containsKey(Arr_Result_List.get(i).getSTNO()) && check_state.get(Arr_Result_List.get(i).getSTNO())) {
                sel_cts += Double.parseDouble(Arr_Result_List.get(i).getCarat());
                sel_rate += Double.parseDouble(Arr_Result_List.get(i).getCarat()) * Double.parseDouble(Arr_Result_List.get(i).getRATE());
                sel_rap += Double.parseDouble(Arr_Result_List.get(i).getCarat()) * Double.parseDouble(Arr_Result_List.get(i).getRAP());
                counter++;
            }
        }

        // The zero check avoids dividing by zero when nothing is selected; in the example, price
        // per carat is 7000/1.5=4666.67 and average rap is 14000/1.5=9333.33.
        if (sel_cts != 0) {
            sel_pricepercts = sel_rate / sel_cts;
            sel_avg_rap = sel_rap / sel_cts;
        }
        // Multiplying back by carats gives the weighted sum again, 7000 in the example.
        sel_amount = sel_pricepercts * sel_cts;
        if (sel_rap != 0) {
            // Discount is the weighted rate relative to weighted rap: 7000/14000*100-100 = -50.00
            // in the example.
            sel_disc = ((sel_rate / sel_rap) * 100) - 100;
        }
        // Any NaN that came from the parsed strings is shown as zero rather than as "NaN".
        if (Double.isNaN(sel_cts)) sel_cts = 0.0;
        if (Double.isNaN(sel_avg_rap)) sel_avg_rap = 0.0;
        if (Double.isNaN(sel_pricepercts)) sel_pricepercts = 0.0;
        if (Double.isNaN(sel_amount)) sel_amount = 0.0;
        if (Double.isNaN(sel_disc)) sel_disc = 0.0;
        Pcs.setText(String.valueOf(counter));
        Cts.setText(String.format("%.2f", sel_cts));
        DiscPer.setText(String.format("%.2f", sel_disc));
        // With no selection a literal "0.00" is used, because the "#,###.00" pattern would render
        // zero as ".00".
        Price.setText(counter == 0 ? "0.00" : formatter.format(sel_pricepercts));
        Amt.setText(counter == 0 ? "0.00" : formatter.format(sel_amount));
    }

    /**
     * Caches the row's child views; an instance is stored as the row view's tag and fetched again
     * when the row is recycled.
     */
    public class Diamond_Watch_Grid_Holder {
        public TextView txt_lab, txt_stone_no, txt_shape, txt_carat, txt_color;
        public TextView txt_calrity, txt_rap, txt_disc, txt_price_cts, txt_amt;
        public TextView txt_ha, txt_cut, txt_finish, txt_symm, txt_fluo, txt_lw_ratio;
        public TextView txt_measure, txt_table_per, txt_crown_per, txt_depth_per;
        public TextView txt_culet, txt_report_no;
        public ImageView btn_detail, img_location;
        public LinearLayout lout_row;
        public CheckBox chk_select;
    }
}
