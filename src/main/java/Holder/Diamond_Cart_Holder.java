/*
 * Caches the views of one compact cart row when the row is created: fourteen text views, three
 * images used as buttons, a selection checkbox, a location image and the row layout. An adapter
 * fills and wires them on each bind, so recycled rows skip the findViewById search.
 */
package Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ethereal.R;

public class Diamond_Cart_Holder extends RecyclerView.ViewHolder {
	
	/**
	 * Each text view is bound to the view with the same id; a missing id leaves that field null.
	 */
	public TextView txt_stone_no,txt_cal_col,txt_cut_finish_symm,txt_fluo,txt_cts,txt_table_per,txt_depth_per,
	       txt_lw_ratio,txt_measure,txt_rate,txt_disc,txt_lab,txt_shape,txt_ha;
	
	public LinearLayout lout_row;
	/**
	 * Three separate ImageViews serve as tap targets, and each id must name an ImageView or the
	 * cast throws ClassCastException.
	 */
	public ImageView btn_detail,btn_camera,btn_video;
	public CheckBox chk_select;

	public ImageView img_location;

	/**
	 * Lookups search only inside convertView, so each holder refers to the views of its own row.
	 */
	public Diamond_Cart_Holder(View convertView) {
		super(convertView);

		img_location=(ImageView) convertView.findViewById(R.id.img_location);
		
		txt_shape=(TextView) convertView.findViewById(R.id.txt_shape);
		txt_stone_no=(TextView) convertView.findViewById(R.id.txt_stone_no);
		txt_cal_col=(TextView) convertView.findViewById(R.id.txt_cal_col);
		txt_cut_finish_symm=(TextView) convertView.findViewById(R.id.txt_cut_finish_symm);
		txt_fluo=(TextView) convertView.findViewById(R.id.txt_fluo);
		txt_cts=(TextView) convertView.findViewById(R.id.txt_cts);
		
		txt_table_per=(TextView) convertView.findViewById(R.id.txt_table_per);
		txt_depth_per=(TextView) convertView.findViewById(R.id.txt_depth_per);
		txt_lw_ratio=(TextView) convertView.findViewById(R.id.txt_lw_ratio);
		txt_measure=(TextView) convertView.findViewById(R.id.txt_measure);
		txt_rate=(TextView) convertView.findViewById(R.id.txt_rate);
		txt_disc=(TextView) convertView.findViewById(R.id.txt_disc);
		txt_lab=(TextView) convertView.findViewById(R.id.txt_lab);
		txt_ha=(TextView) convertView.findViewById(R.id.txt_ha);
		
		btn_detail=(ImageView) convertView.findViewById(R.id.btn_detail);
		btn_camera=(ImageView) convertView.findViewById(R.id.btn_camera);
		btn_video=(ImageView) convertView.findViewById(R.id.btn_video);
		
		// The row container must be a LinearLayout for this cast to succeed.
		lout_row=(LinearLayout) convertView.findViewById(R.id.lout_row);
		chk_select=(CheckBox) convertView.findViewById(R.id.chk_select);
		
	}

}
