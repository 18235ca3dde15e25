/*
 * Caches the widgets of one watch-list row, which are fourteen text views, four image views, a
 * checkbox and the row layout. The constructor resolves them by id once so that binding and
 * recycling only touch these public fields.
 */
package Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ethereal.R;

public class Diamond_Watch_Holder extends RecyclerView.ViewHolder{
    /**
     * Several single views stand for combined values, such as txt_cal_col and txt_cut_finish_symm,
     * so one setText call on each must carry every part of it.
     */
    public TextView txt_shape, txt_stone_no, txt_cal_col, txt_cut_finish_symm, txt_fluo, txt_cts, txt_table_per, txt_depth_per, txt_lw_ratio, txt_measure, txt_rate, txt_disc, txt_lab, txt_ha;
    public ImageView img_location, btn_detail, btn_camera, btn_video;
    public LinearLayout lout_row;
    public CheckBox chk_select;
    /**
     * The row must come from a layout that has these ids with matching widget types. A missing id
     * leaves the field null, and a type mismatch throws ClassCastException while the holder is
     * being built.
     */
    public Diamond_Watch_Holder(View v) {
        super(v);
        img_location = (ImageView) v.findViewById(R.id.img_location);
        txt_shape = (TextView) v.findViewById(R.id.txt_shape);
        txt_stone_no = (TextView)v.findViewById(R.id.txt_stone_no);
        txt_cal_col = (TextView)v.findViewById(R.id.txt_cal_col);
        txt_cut_finish_symm = (TextView) v.findViewById(R.id.txt_cut_finish_symm);
        txt_fluo = (TextView) v.findViewById(R.id.txt_fluo);
        txt_cts = (TextView) v.findViewById(R.id.txt_cts);
        txt_table_per = (TextView) v.findViewById(R.id.txt_table_per);
        txt_depth_per = (TextView) v.findViewById(R.id.txt_depth_per);
        txt_lw_ratio = (TextView) v.findViewById(R.id.txt_lw_ratio);
        txt_measure = (TextView) v.findViewById(R.id.txt_measure);
        txt_rate = (TextView) v.findViewById(R.id.txt_rate);
        txt_disc = (TextView) v.findViewById(R.id.txt_disc);
        txt_lab = (TextView) v.findViewById(R.id.txt_lab);
        txt_ha = (TextView) v.findViewById(R.id.txt_ha);
        btn_detail = (ImageView) v.findViewById(R.id.btn_detail);
        btn_camera = (ImageView) v.findViewById(R.id.btn_camera);
        btn_video = (ImageView) v.findViewById(R.id.btn_video);
        // Diamond_Result_Holder looks up the same ids plus first_lout. A layout shared by the two
        // holders therefore needs first_lout only for that holder.
        lout_row = (LinearLayout) v.findViewById(R.id.lout_row);
        chk_select=(CheckBox)v.findViewById(R.id.chk_select);
    }
}
