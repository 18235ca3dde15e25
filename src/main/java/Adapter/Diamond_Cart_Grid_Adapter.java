/*
 * Displays cart stones as grid rows and keeps a selection map, keyed by stone number and shared
 * with the caller, in step with each row's checkbox and background. A tap on a row flips its entry
 * and adjusts the static counter in Diamond_MyCart. It then ticks or clears that fragment's
 * select-all box by comparing the counter with the list size, and calls Summary. Summary rescans
 * the whole list against the map and writes the piece count, total carats, discount, average price
 * per carat and amount into the five TextViews given to the constructor. The number formatter is
 * built in getView, so Summary needs getView to have run first.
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

import fragment.Diamond_MyCart;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Diamond_Cart_Grid_Adapter extends BaseAdapter
{
    Activity activity;
    List<Bean> Arr_Result_List;
    TextView Pcs, Cts, Price, Amt, DiscPer;

    /**
     * Selection per stone number. This is the same map object the caller passed, so changes made
     * here are visible to the caller and the reverse.
     */
    Map<String, Boolean> check_state;

    /**
     * Totals reset to zero at the start of every Summary call; they only hold values between one
     * Summary call and the next.
     */
    double sel_cts=0, sel_pricepercts=0, sel_amount=0, sel_disc=0, sel_rate=0, sel_rap=0, sel_avg_rap=0;
    /**
     * Number of selected stones found by the last Summary scan, kept apart from
     * Diamond_MyCart.counter, which row taps adjust.
     */
    int counter;
    /**
     * Assigned on each getView call and read by Summary.
     */
    DecimalFormat formatter;

    public Diamond_Cart_Grid_Adapter(Activity activity, List<Bean> Arr_Result_List, final Map<String, Boolean> check_state,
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
    public int getCount() {
        return Arr_Result_List.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Bean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views in the row's tag so that recycled rows skip the findViewById
     * lookups.
     */
    public class Diamond_Cart_Grid_Holder
    {
        public ImageView img_location;
        public CheckBox chk_select;
        public TextView txt_lab, txt_stone_no, txt_shape, txt_measure,txt_carat, txt_color, txt_calrity, txt_rap, txt_disc,txt_report_no,
                txt_price_cts, txt_amt, txt_ha, txt_cut, txt_finish, txt_symm, txt_fluo, txt_lw_ratio, txt_table_per, txt_crown_per, txt_depth_per, txt_culet;
        public ImageView btn_detail;
        public LinearLayout lout_row;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        // The US locale fixes the grouping and decimal marks, and the pattern gives two decimals
        // with thousands separators, so 1234.5 becomes "1,234.50".
        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###.00");
        Diamond_Cart_Grid_Holder holder = null;

        // A null view means a fresh row must be inflated and its holder built; otherwise the
        // holder stored as the tag is reused.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.result_grid_row, null);
            holder = new Diamond_Cart_Grid_Holder();
            holder.img_location=(ImageView) view.findViewById(R.id.img_location);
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
            holder.txt_finish= (TextView) view.findViewById(R.id.txt_finish);
            holder.txt_symm = (TextView) view.findViewById(R.id.txt_symm);
            holder.txt_fluo = (TextView) view.findViewById(R.id.txt_fluo);
            holder.txt_lw_ratio = (TextView) view.findViewById(R.id.txt_lw_ratio);
            holder.txt_measure = (TextView) view.findViewById(R.id.txt_measure);
            holder.txt_table_per = (TextView) view.findViewById(R.id.txt_table_per);
            holder.txt_crown_per = (TextView) view.findViewById(R.id.txt_crown_per);
            holder.txt_depth_per = (TextView) view.findViewById(R.id.txt_depth_per);
            holder.txt_culet = (TextView) view.findViewById(R.id.txt_culet);
            holder.txt_report_no = (TextView) view.findViewById(R.id.txt_report_no);
            holder.chk_select=(CheckBox) view.findViewById(R.id.chk_select);
            holder.btn_detail=(ImageView)view.findViewById(R.id.btn_detail);
            holder.lout_row=(LinearLayout) view.findViewById(R.id.lout_row);
            view.setTag(holder);
        } else {
            holder = (Diamond_Cart_Grid_Holder) view.getTag();
        }

        // Restores a recycled row's look from the map. containsKey is tested first so get never
        // returns null for unboxing. A stone with no entry or a false entry is written back as
        // false, so every shown stone ends up with an explicit entry. When the map is empty, the
        // row's look is left untouched.
        if(check_state.size()!=0){
            if(check_state.containsKey(Arr_Result_List.get(pos).getSTNO()) && check_state.get(Arr_Result_List.get(pos).getSTNO())){
                holder.lout_row.setSelected(true);
                holder.chk_select.setChecked(true);
                check_state.put(Arr_Result_List.get(pos).getSTNO(), true);
                holder.lout_row.setBackgroundColor(Color.parseColor("#26327BB0"));
            }else{
                holder.lout_row.setSelected(false);
                holder.chk_select.setChecked(false);
                check_state.put(Arr_Result_List.get(pos).getSTNO(), false);
                holder.lout_row.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }

        // A listener is attached on each bind so that the captured pos follows whichever stone the
        // recycled row now shows. Here v is the row layout, and its selected flag holds the toggle
        // state.
        holder.lout_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout lout_row=(LinearLayout)v;
                CheckBox chk=(CheckBox)v.findViewById(R.id.chk_select);

                if (v.isSelected()) {
                    v.setSelected(false);
                    chk.setChecked(false);
                    check_state.put(Arr_Result_List.get(pos).getSTNO(), false);
                    Diamond_MyCart.counter--;
                    lout_row.setBackgroundColor(Color.parseColor("#ffffff"));
                    Summary();
                } else {
                    v.setSelected(true);
                    chk.setChecked(true);
                    check_state.put(Arr_Result_List.get(pos).getSTNO(), true);
                    Diamond_MyCart.counter++;
                    lout_row.setBackgroundColor(Color.parseColor("#26327BB0"));
                    Summary();
                }

                // Select-all is ticked only when the counter equals the number of stones in the
                // list.
                if(Diamond_MyCart.counter!=Arr_Result_List.size()){
                    Diamond_MyCart.chk_select_all.setChecked(false);
                }else{
                    Diamond_MyCart.chk_select_all.setChecked(true);
                }

            }

        });
        // Opens the detail screen, passing the position as a string and a page type that marks the
        // cart as the source.
        holder.btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(activity, Diamond_Detail.class);
                i.putExtra("Pos", pos +"");
                i.putExtra("PagetType", Enum_Ethereal_Diamond.Result_Page_Type.Result_My_Cart);
                activity.startActivity(i);
            }
        });

        Global_Class.SetStoneNoBG(activity, Arr_Result_List.get(pos).getTRN_FLAG(),holder.txt_stone_no);
        Global_Class.setLocation(Arr_Result_List, pos, holder.img_location);
        holder.txt_lab.setText(Arr_Result_List.get(pos).getCert());
        holder.txt_stone_no.setText(Arr_Result_List.get(pos).getSTNO());
        holder.txt_shape.setText(Arr_Result_List.get(pos).getShape());
        holder.txt_carat.setText(Arr_Result_List.get(pos).getCarat());
        holder.txt_color.setText(Arr_Result_List.get(pos).getColor());
        holder.txt_calrity.setText(Arr_Result_List.get(pos).getClarity());
        // Numeric fields arrive as strings and are parsed here, so a value that is not a number
        // makes parseDouble throw. Rap uses the grouped formatter; the other fields use plain
        // two-decimal String.format.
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

        return view;
    }

    /**
     * Recomputes carat-weighted totals over the selected stones. Take two stones: 1.0 ct at rate
     * 5000 and rap 10000, and 0.5 ct at rate 4000 and rap 8000. They give 1.5 ct, a rate sum of
     * 7000 and a rap sum of 14000. That makes price per carat 4666.67, average rap 9333.33, amount
     * 7000, and discount 7000/14000*100-100 = -50.
     */
    public void Summary(){

        sel_cts=0;
        sel_pricepercts=0;
        sel_amount=0;
        sel_disc=0;
        sel_rate=0;
        sel_rap=0;
        sel_avg_rap=0;

        counter=0;

        // Each stone's rate and rap are weighted by its carat, so dividing by total carats gives
        // per-carat averages.
        for(int i=0; i<Arr_Result_List.size(); i++) {
            if (check_state.containsKey(Arr_Result_List.get(i).getSTNO()) && check_state.get(Arr_Result_List.get(i).getSTNO())) {
                sel_cts=sel_cts+Double.parseDouble(Arr_Result_List.get(i).getCarat());
                sel_rate=sel_rate+(Double.parseDouble(Arr_Result_List.get(i).getCarat())*Double.parseDouble(Arr_Result_List.get(i).getRATE()));
                sel_rap=sel_rap+(Double.parseDouble(Arr_Result_List.get(i).getCarat())*Double.parseDouble(Arr_Result_List.get(i).getRAP()));

                counter++;
            }
        }

        // With nothing selected, total carats are zero; skipping the division keeps the averages
        // at 0 instead of NaN or infinity.
        if(sel_cts!=0) {
            sel_pricepercts = sel_rate / sel_cts;
            sel_avg_rap = sel_rap / sel_cts;
        }

        // This equals the carat-weighted rate sum whenever carats are non-zero.
        sel_amount=sel_pricepercts*sel_cts;

        if(sel_rap!=0)
            sel_disc = (sel_rate / sel_rap) * 100 - 100;

        // A NaN parsed from the data would spread through the sums, so these lines reset the shown
        // values to 0.
        if(Double.isNaN(sel_cts)) sel_cts=0;
        if(Double.isNaN(sel_avg_rap)) sel_avg_rap=0;
        if(Double.isNaN(sel_pricepercts)) sel_pricepercts=0;
        if(Double.isNaN(sel_amount)) sel_amount=0;
        if(Double.isNaN(sel_disc)) sel_disc=0;

        Pcs.setText(String.valueOf(counter));
        Cts.setText(String.format("%.2f",sel_cts));
        DiscPer.setText(String.format("%.2f",sel_disc));

        // With the pattern "#,###.00", zero would print as ".00", so an empty selection shows
        // "0.00" explicitly.
        Price.setText(counter==0?"0.00":formatter.format(sel_pricepercts));
        Amt.setText(counter==0?"0.00":formatter.format(sel_amount));
    }
}
