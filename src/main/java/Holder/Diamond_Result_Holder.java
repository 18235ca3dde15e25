/*
 * Caches the widgets of one inflated list row so a RecyclerView adapter can fill them on every
 * bind without searching the view tree again. The constructor passes the row to the superclass,
 * which keeps it as itemView, then resolves each widget once by resource id into a public field
 * that the adapter reads and sets directly.
 */
package Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ethereal.R;

public class Diamond_Result_Holder extends RecyclerView.ViewHolder{
	public TextView txt_shape, txt_stone_no, txt_cal_col, txt_cut_finish_symm, txt_fluo, txt_cts, txt_table_per, txt_depth_per, txt_lw_ratio, txt_measure, txt_rate, txt_disc, txt_lab, txt_ha;
	public ImageView img_location, btn_detail, btn_camera, btn_video;
	public LinearLayout lout_row, first_lout;
	public CheckBox chk_select;
	/**
	 * The row must come from a layout that has all of these ids. findViewById returns null for a
	 * missing id, so that field stays null and only fails when the adapter first uses it.
	 */
	public Diamond_Result_Holder(View v) {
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
		// These three lookups are cast to ImageView, so the layout must declare them as ImageView
		// or a subclass, or the constructor throws ClassCastException.
		btn_detail = (ImageView) v.findViewById(R.id.btn_detail);
		btn_camera = (ImageView) v.findViewById(R.id.btn_camera);
		btn_video = (ImageView) v.findViewById(R.id.btn_video);
		lout_row = (LinearLayout) v.findViewById(R.id.lout_row);
		// first_lout is the only id here that Diamond_Watch_Holder does not also look up; every
		// other lookup matches that holder one for one.
		first_lout = (LinearLayout) v.findViewById(R.id.first_lout);
		chk_select = (CheckBox) v.findViewById(R.id.chk_select);
	}
}
