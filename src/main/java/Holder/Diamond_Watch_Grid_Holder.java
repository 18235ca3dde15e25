/*
 * Keeps references to the widgets of one grid-style row: twenty-two text views, a location image,
 * a detail image, a selection checkbox and the row layout. Each is resolved once by id when the
 * holder is created, and the adapter then binds values into these public fields each time the
 * holder is reused for another item.
 */
package Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ethereal.R;

public class Diamond_Watch_Grid_Holder extends RecyclerView.ViewHolder{
    /**
     * Where Diamond_Watch_Holder has a single txt_cut_finish_symm view, this holder has separate
     * txt_cut, txt_finish and txt_symm views, so each of them must be set on its own.
     */
    public TextView txt_shape, txt_stone_no, txt_ha, txt_lab, txt_carat, txt_cut, txt_color, txt_disc, txt_calrity, txt_finish, txt_rap, txt_symm, txt_amt, txt_fluo, txt_price_cts,
            txt_lw_ratio, txt_measure, txt_table_per, txt_crown_per, txt_depth_per, txt_culet, txt_report_no;
    public ImageView img_location;
    public CheckBox chk_select;
    public ImageView btn_detail;
    public LinearLayout lout_row;
    /**
     * Every lookup assumes the inflated layout has that id with a matching widget type. A missing
     * id leaves the field null, and a different widget type throws ClassCastException here.
     */
    public Diamond_Watch_Grid_Holder(View v) {
        super(v);
        img_location = (ImageView) v.findViewById(R.id.img_location);
        txt_shape = (TextView) v.findViewById(R.id.txt_shape);
        txt_stone_no = (TextView) v.findViewById(R.id.txt_stone_no);
        txt_ha = (TextView) v.findViewById(R.id.txt_ha);
        txt_lab = (TextView) v.findViewById(R.id.txt_lab);
        txt_carat = (TextView) v.findViewById(R.id.txt_carat);
        txt_cut = (TextView) v.findViewById(R.id.txt_cut);
        txt_color = (TextView) v.findViewById(R.id.txt_color);
        txt_disc = (TextView) v.findViewById(R.id.txt_disc);
        txt_calrity = (TextView) v.findViewById(R.id.txt_calrity);
        txt_finish = (TextView) v.findViewById(R.id.txt_finish);
        txt_rap = (TextView) v.findViewById(R.id.txt_rap);
        txt_symm = (TextView) v.findViewById(R.id.txt_symm);
        txt_amt = (TextView) v.findViewById(R.id.txt_amt);
        txt_fluo = (TextView) v.findViewById(R.id.txt_fluo);
        txt_price_cts = (TextView) v.findViewById(R.id.txt_price_cts);
        txt_lw_ratio = (TextView) v.findViewById(R.id.txt_lw_ratio);
        txt_measure = (TextView) v.findViewById(R.id.txt_measure);
        txt_table_per = (TextView) v.findViewById(R.id.txt_table_per);
        txt_crown_per = (TextView) v.findViewById(R.id.txt_crown_per);
        txt_depth_per = (TextView) v.findViewById(R.id.txt_depth_per);
        txt_culet = (TextView) v.findViewById(R.id.txt_culet);
        txt_report_no = (TextView) v.findViewById(R.id.txt_report_no);
        // This holder has btn_detail but no camera or video icons, unlike Diamond_Watch_Holder, so
        // code written for that holder cannot be reused here as it stands.
        chk_select=(CheckBox)v.findViewById(R.id.chk_select);
        btn_detail=(ImageView)v.findViewById(R.id.btn_detail);
        lout_row = (LinearLayout) v.findViewById(R.id.lout_row);
    }
}
