/*
 * Binds diamond search results into a RecyclerView with tap-to-select rows and a live summary of
 * the selection. Selection lives in the static check_state map keyed by stone number, and
 * onBindViewHolder restores each row's checked look from it. A row tap flips the entry, updates
 * the static counter and select-all box in Diamond_Result, then calls Summary. Summary totals
 * every selected stone in the list and writes count, carats, discount, price per carat and amount
 * into the five TextViews given to the constructor.
 */
package Adapter;

import Holder.Diamond_Result_Holder;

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
import com.app.ethereal.Diamond_Result;
import com.app.ethereal.Diamond_View_Video;
import com.app.ethereal.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Result_Adapter extends RecyclerView.Adapter<Diamond_Result_Holder>
{
    /**
     * Static, so the map passed to the latest constructor call replaces it for all instances; a
     * missing or false entry means the stone is unselected.
     */
    public static Map<String, Boolean> check_state = new HashMap<>();

    /**
     * Summary writes its results into these views, which come from the constructor.
     */
    TextView Pcs, Cts, DiscPer, Price, Amt;
    /**
     * Count of selected stones from the last Summary run; it is separate from
     * Diamond_Result.counter, which the row tap maintains.
     */
    int counter;

    DecimalFormat formatter;
    /**
     * Totals rebuilt from zero on each Summary call; sel_rate and sel_rap hold carat-weighted
     * sums.
     */
    double sel_cts = 0, sel_pricepercts = 0, sel_amount = 0, sel_disc = 0, sel_rate = 0, sel_rap = 0, sel_avg_rap = 0;;

    Activity activity;
    List<Bean> Arr_Result_List;

    @Override
    public Diamond_Result_Holder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.result_row, null);
        Diamond_Result_Holder mh = new Diamond_Result_Holder(view);

        return mh;
    }

    @Override
    public void onBindViewHolder(Diamond_Result_Holder holder, final int pos)
    {
        // Summary uses this formatter but it is only created here, so a Summary that formats a
        // nonzero selection needs a bind first. With Locale.US, 4666.666 becomes 4,666.67.
        formatter = (DecimalFormat)NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###.00");

        // Row state is restored only when the map has entries; a bound stone with no entry is
        // written as false, so after such a bind each shown stone has a key.
        if(check_state.size() != 0)
        {
            // containsKey is checked first so get never unboxes a null Boolean.
            if(check_state.containsKey(Arr_Result_List.get(pos).getSTNO()) && check_state.get(Arr_Result_List.get(pos).getSTNO()))
            {
                holder.lout_row.setSelected(true);
                holder.chk_select.setChecked(true);
                check_state.put(Arr_Result_List.get(pos).getSTNO(), true);

                holder.lout_row.setBackgroundColor(Color.parseColor("#26327BB0"));
            }
            else
            {
                holder.lout_row.setSelected(false);
                holder.chk_select.setChecked(false);
                check_state.put(Arr_Result_List.get(pos).getSTNO(), false);

                holder.lout_row.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }

        if(Arr_Result_List.get(pos).getIMG_L().equals("") && Arr_Result_List.get(pos).getIMG_HRT().equals("") && Arr_Result_List.get(pos).getIMG_ARW().equals("") && Arr_Result_List.get(pos).getIMG_ASET().equals(""))
        {
            holder.btn_camera.setColorFilter(Color.parseColor("#787878"));
        }
        else
        {
            holder.btn_camera.setColorFilter(Color.parseColor("#787878"));
        }

        if(Arr_Result_List.get(pos).getIMG_360().equals(""))
        {
            holder.btn_video.setColorFilter(Color.parseColor("#787878"));
        }
        else
        {
            holder.btn_video.setColorFilter(Color.parseColor("#787878"));
        }

        Global_Class.SetStoneNoBG(activity, Arr_Result_List.get(pos).getTRN_FLAG(), holder.txt_stone_no);
        Global_Class.setLocation(Arr_Result_List, pos, holder.img_location);

        // A tap flips the row. A selected row becomes unselected and white, any other becomes
        // selected and tinted, and in both cases the map entry follows, Diamond_Result.counter
        // moves by one and Summary reruns. The tapped view must be a LinearLayout holding
        // chk_select, or the casts fail.
        holder.lout_row.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final LinearLayout layout = ((LinearLayout) v);
                final CheckBox chk_select = (CheckBox) v.findViewById(R.id.chk_select);

                if (v.isSelected())
                {
                    v.setSelected(false);
                    chk_select.setChecked(false);
                    Diamond_Result.counter--;

                    check_state.put(Arr_Result_List.get(pos).getSTNO(), false);
                    layout.setBackgroundColor(Color.parseColor("#ffffff"));
                    Summary();

                } else {
                    v.setSelected(true);
                    chk_select.setChecked(true);
                    Diamond_Result.counter++;

                    check_state.put(Arr_Result_List.get(pos).getSTNO(), true);

                    layout.setBackgroundColor(Color.parseColor("#26327BB0"));

                    Summary();
                }
                // Select-all is ticked only when the counter equals the list size: with 3 rows and
                // 2 selected, tapping the third brings the counter to 3 and ticks it, and any
                // later deselect clears it.
                if (Diamond_Result.counter != Arr_Result_List.size())
                    Diamond_Result.chk_select_all.setChecked(false);
                else
                    Diamond_Result.chk_select_all.setChecked(true);
            }
        });



        // Opens the detail screen with the bind-time position, both as a string extra and in
        // Global_Class.pos, tagged with the stone-search page type.
        holder.btn_detail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activity, Diamond_Detail.class);
                intent.putExtra("Pos", pos+"");
                intent.putExtra("PagetType", Enum_Ethereal_Diamond.Result_Page_Type.Result_Stone_Search);

                Global_Class.pos = pos;
                activity.startActivity(intent);
            }
        });

        holder.btn_camera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads the global result list, not this adapter's, so pos must point to the same
                // stone in both; with all four image fields empty there, the tap does nothing.
                if(!Global_Class.Arr_Result_List.get(pos).getIMG_L().equals("") || !Global_Class.Arr_Result_List.get(pos).getIMG_HRT().equals("") || !Global_Class.Arr_Result_List.get(pos).getIMG_ARW().equals("") || !Global_Class.Arr_Result_List.get(pos).getIMG_ASET().equals(""))
                {
                    Intent intent = new Intent(activity, Diamond_Detail.class);
                    intent.putExtra("Pos", pos+"");
                    intent.putExtra("PagetType", Enum_Ethereal_Diamond.Result_Page_Type.Result_Camera);

                    Global_Class.pos = pos;
                    activity.startActivity(intent);
                }
            }
        });

        holder.btn_video.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the video screen only when the global list has a 360 value;
                // Global_Class.pos is not set here.
                if(!Global_Class.Arr_Result_List.get(pos).getIMG_360().equals(""))
                {
                    Intent intent = new Intent(activity, Diamond_View_Video.class);
                    intent.putExtra("Pos", pos+"");

                    activity.startActivity(intent);
                }

            }
        });

        holder.txt_shape.setText((Arr_Result_List.get(pos).getShape().trim().equals("")? "" : Arr_Result_List.get(pos).getShape()));
        holder.txt_stone_no.setText((Arr_Result_List.get(pos).getSTNO().trim().equals("")? "" : Arr_Result_List.get(pos).getSTNO()));

        // Clarity is appended only when color is non-blank, and a blank color hides both; G and
        // VS1 give G - VS1.
        holder.txt_cal_col.setText(Arr_Result_List.get(pos).getColor().trim().equals("")? "" : Arr_Result_List.get(pos).getColor() + " - " +
                                    Arr_Result_List.get(pos).getClarity());

        // Joined without a blank check, so missing parts leave bare dashes.
        holder.txt_cut_finish_symm.setText(Arr_Result_List.get(pos).getCUT() + "-" + Arr_Result_List.get(pos).getFINISH() + "-" + Arr_Result_List.get(pos).getSYM());
        // Carat is shown unformatted after a CT : prefix, unlike the two-decimal fields below.
        holder.txt_cts.setText((Arr_Result_List.get(pos).getCarat().trim().equals("")? "" : "CT : " + Arr_Result_List.get(pos).getCarat()));
        holder.txt_fluo.setText((Arr_Result_List.get(pos).getFLURO().trim().equals("")? "" : Arr_Result_List.get(pos).getFLURO()));
        // Parsed and shown with two decimals in the default locale, e.g. 57.456 gives T : 57.46; a
        // non-blank, non-numeric value throws NumberFormatException.
        holder.txt_table_per.setText((Arr_Result_List.get(pos).getTable_per().trim().equals("")? "" : "T : " + String.format("%.2f", Double.parseDouble(Arr_Result_List.get(pos).getTable_per()))));
        holder.txt_depth_per.setText((Arr_Result_List.get(pos).getDepth_per().trim().equals("")? "" : "D : " + String.format("%.2f", Double.parseDouble(Arr_Result_List.get(pos).getDepth_per()))));
        holder.txt_lw_ratio.setText((Arr_Result_List.get(pos).getL_W_RATIO().trim().equals("")? "" : "L/W : " + Arr_Result_List.get(pos).getL_W_RATIO()));
        holder.txt_measure.setText((Arr_Result_List.get(pos).getMeasure().trim().equals("")? "" : Arr_Result_List.get(pos).getMeasure()));

        holder.txt_rate.setText((Arr_Result_List.get(pos).getRATE().trim().equals("")? "" : "$/CT : " + String.format("%.2f", Double.parseDouble(Arr_Result_List.get(pos).getRATE()))));
        holder.txt_disc.setText((Arr_Result_List.get(pos).getDISC().trim().equals("")? "" : "OFF : " + String.format("%.2f", Double.parseDouble(Arr_Result_List.get(pos).getDISC()))));

        holder.txt_lab.setText((Arr_Result_List.get(pos).getCert().trim().equals("")? "" : Arr_Result_List.get(pos).getCert()));
        holder.txt_ha.setText((Arr_Result_List.get(pos).getHA().trim().equals("")? "" : Arr_Result_List.get(pos).getHA()));
    }

    @Override
    public int getItemCount() {
        return Arr_Result_List.size();
    }

    /**
     * Every argument is kept by reference: check_state replaces the shared static map, and Summary
     * later writes into the five views.
     */
    public Result_Adapter(Activity context, List<Bean> Arr_Result_List, Map<String, Boolean> check_state, TextView Pcs, TextView Cts, TextView DiscPer,
                          TextView Price, TextView Amt)
    {
        this.activity = context;
        this.Arr_Result_List = Arr_Result_List;

        this.check_state = check_state;
        this.Pcs = Pcs;
        this.Cts = Cts;
        this.DiscPer = DiscPer;

        this.Price = Price;
        this.Amt = Amt;

    }

    /**
     * Recomputes totals over the whole list, not just bound rows. For 1.0 ct at rate 5000 and rap
     * 10000 plus 0.5 ct at 4000 and 8000, the result is sel_cts 1.5, price per carat 4666.67,
     * amount 7000 and discount -50.00.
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

        counter = 0;

        for(int i =0; i<Arr_Result_List.size(); i++)
        {
            if(check_state.containsKey(Arr_Result_List.get(i).getSTNO()) && check_state.get(Arr_Result_List.get(i).getSTNO()))
            {
                sel_cts += Double.parseDouble(Arr_Result_List.get(i).getCarat());
                // Only RATE is blank-guarded, and an empty rate counts as 0. A 1.0 ct stone with
                // empty rate and rap 10000 adds 0 to sel_rate and 10000 to sel_rap, giving a
                // discount of -100.00. An empty carat or rap still throws NumberFormatException.
                sel_rate += (Double.parseDouble(Arr_Result_List.get(i).getCarat()) * Double.parseDouble((Arr_Result_List.get(i).getRATE().equals("") ? "0" : Arr_Result_List.get(i).getRATE())));
                sel_rap += (Double.parseDouble(Arr_Result_List.get(i).getCarat()) * Double.parseDouble(Arr_Result_List.get(i).getRAP()));
                counter++;
            }
        }

        // Avoids dividing by zero when no carats are selected; the per-carat values then stay 0.
        if(sel_cts != 0)
        {
            sel_pricepercts = (sel_rate / sel_cts);
            sel_avg_rap = sel_rap / sel_cts;
        }
        // Equals sel_rate whenever sel_cts is nonzero, since it multiplies the weighted average
        // back by the carats.
        sel_amount = (sel_pricepercts * sel_cts);

        // Discount is the weighted rate as a percent of the weighted rap, minus 100; it stays 0
        // when the selected rap totals zero.
        if(sel_rap != 0)
            sel_disc = (((sel_rate / sel_rap) * 100) - 100);

        // Replaces NaN, which a parsed NaN string can produce, with 0 so these fields show 0
        // instead.
        if(Double.isNaN(sel_cts))
            sel_cts = 0.0;

        if(Double.isNaN(sel_avg_rap))
            sel_avg_rap = 0.0;


        if(Double.isNaN(sel_pricepercts))
            sel_pricepercts = 0.0;

        if(Double.isNaN(sel_amount))
            sel_amount = 0.0;

        if(Double.isNaN(sel_disc))
            sel_disc = 0.0;

        Pcs.setText(String.valueOf(counter));
        Cts.setText(String.format("%.2f", sel_cts));
        DiscPer.setText(String.format("%.2f", sel_disc));
        // With no selection the literal 0.00 is used, because the pattern would render zero as
        // .00.
        Price.setText((counter == 0 ? "0.00" : formatter.format(sel_pricepercts)));
        Amt.setText((counter == 0 ? "0.00" :  formatter.format(sel_amount)));
    }

}
