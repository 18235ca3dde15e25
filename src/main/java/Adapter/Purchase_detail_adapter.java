/*
 * Binds purchased diamonds into a RecyclerView as read-only cards. onBindViewHolder hides the
 * row's selection checkbox and first layout, and tints the camera and video icons by whether the
 * image or 360 fields are filled. It also wires the detail, camera and video buttons to start
 * other screens with the row position, and fills the text fields from the Bean at that position.
 * Summary walks the same list, totals the stones marked true in the static check_state map, and
 * writes count, carats, discount, price per carat and amount into five TextViews.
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
import android.widget.TextView;

import com.app.ethereal.Diamond_Detail;
import com.app.ethereal.Diamond_View_Video;
import com.app.ethereal.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Purchase_detail_adapter extends RecyclerView.Adapter<Diamond_Result_Holder>
{
    /**
     * Static, so every instance of this adapter shares one map from stone number to selected flag;
     * Summary counts only stones whose entry is true.
     */
    public static Map<String, Boolean> check_state = new HashMap<>();

    /**
     * Target views for Summary's count, carats, discount, price per carat and amount.
     */
    TextView Pcs, Cts, DiscPer, Price, Amt;
    int counter;

    DecimalFormat formatter;
    /**
     * Totals rebuilt from zero on each Summary call; sel_rate and sel_rap hold carat-weighted
     * sums, not per-carat values.
     */
    double sel_cts = 0, sel_pricepercts = 0, sel_amount = 0, sel_disc = 0, sel_rate = 0, sel_rap = 0, sel_avg_rap = 0;;

    Activity activity;
    List<Bean> Arr_Result_List;

    @Override
    public Diamond_Result_Holder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // Inflated with a null parent, so the row root's layout_ attributes are not resolved
        // against the RecyclerView.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.result_row, null);
        Diamond_Result_Holder mh = new Diamond_Result_Holder(view);

        return mh;
    }

    @Override
    public void onBindViewHolder(Diamond_Result_Holder holder, final int pos)
    {
        // Summary uses this formatter but it is only created here, so a Summary that formats a
        // nonzero selection needs a bind to have run first. With Locale.US and #,###.00, 4666.666
        // becomes 4,666.67 and 0.5 becomes .50.
        formatter = (DecimalFormat)NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###.00");

        // Purchase rows are shown without the selection checkbox and first layout, so nothing in
        // this adapter changes check_state.
        holder.chk_select.setVisibility(View.GONE);
        holder.first_lout.setVisibility(View.GONE);

        // The camera icon gets the first tint only when all four image fields are empty strings;
        // any filled one gives the second tint. A null field throws here.
        if(Arr_Result_List.get(pos).getIMG_L().equals("") && Arr_Result_List.get(pos).getIMG_HRT().equals("") && Arr_Result_List.get(pos).getIMG_ARW().equals("") && Arr_Result_List.get(pos).getIMG_ASET().equals(""))
        {
            holder.btn_camera.setColorFilter(Color.parseColor("#979797"));
        }
        else
        {
            holder.btn_camera.setColorFilter(Color.parseColor("#25487C"));
        }

        // Same rule for the 360 field and the video icon.
        if(Arr_Result_List.get(pos).getIMG_360().equals(""))
        {
            holder.btn_video.setColorFilter(Color.parseColor("#979797"));
        }
        else
        {
            holder.btn_video.setColorFilter(Color.parseColor("#25487C"));
        }

        // Opens the detail screen with the bind-time position, both as a string extra and in
        // Global_Class.pos, tagged with the purchase detail page type.
        holder.btn_detail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activity, Diamond_Detail.class);
                intent.putExtra("Pos", pos+"");
                intent.putExtra("PagetType", Enum_Ethereal_Diamond.Result_Page_Type.Purchase_detail_page);

                Global_Class.pos = pos;
                activity.startActivity(intent);
            }
        });

        holder.btn_camera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads Global_Class.Arr_Result_List rather than this adapter's list, so pos must
                // point to the same stone in both; if all four image fields are empty there, the
                // tap does nothing.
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
                // Starts the video screen only when the global list's 360 field is non-empty;
                // unlike the other buttons it does not set Global_Class.pos.
                if(!Global_Class.Arr_Result_List.get(pos).getIMG_360().equals(""))
                {
                    Intent intent = new Intent(activity, Diamond_View_Video.class);
                    intent.putExtra("Pos", pos+"");

                    activity.startActivity(intent);
                }

            }
        });

        // A value that is blank after trimming shows as empty text; otherwise the untrimmed value
        // is shown.
        holder.txt_shape.setText((Arr_Result_List.get(pos).getShape().trim().equals("")? "" : Arr_Result_List.get(pos).getShape()));
        holder.txt_stone_no.setText((Arr_Result_List.get(pos).getSTNO().trim().equals("")? "" : Arr_Result_List.get(pos).getSTNO()));

        holder.txt_cal_col.setText(Arr_Result_List.get(pos).getColor().trim().equals("")? "" : Arr_Result_List.get(pos).getColor());

        // Joined without a blank check, so missing parts leave bare dashes, e.g. an empty finish
        // gives EX--VG.
        holder.txt_cut_finish_symm.setText(Arr_Result_List.get(pos).getCUT() + "-" + Arr_Result_List.get(pos).getFINISH() + "-" + Arr_Result_List.get(pos).getSYM());
        holder.txt_cts.setText((Arr_Result_List.get(pos).getCarat().trim().equals("")? "" : Arr_Result_List.get(pos).getCarat()));
        holder.txt_fluo.setText((Arr_Result_List.get(pos).getFLURO().trim().equals("")? "" : Arr_Result_List.get(pos).getFLURO()));
        // Table, depth, rate and discount are parsed as doubles and shown with two decimals in the
        // default locale, e.g. 57.456 gives T : 57.46. A non-blank, non-numeric value throws
        // NumberFormatException.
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
     * Keeps the activity for starting screens and keeps the list by reference, so later changes to
     * that list appear after a notify call.
     */
    public Purchase_detail_adapter(Activity context, List<Bean> Arr_Result_List)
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
     * 10000 plus 0.5 ct at 4000 and 8000, the result is sel_cts 1.5, sel_rate 7000, sel_rap 14000,
     * price per carat 4666.67, amount 7000 and discount (7000/14000*100)-100 = -50.00.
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
                // Carat, rate and rap are parsed with no blank check, so a selected stone with an
                // empty or non-numeric value throws NumberFormatException.
                sel_cts += Double.parseDouble(Arr_Result_List.get(i).getCarat());
                sel_rate += (Double.parseDouble(Arr_Result_List.get(i).getCarat()) * Double.parseDouble(Arr_Result_List.get(i).getRATE()));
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
