/*
 * Caches every view of one grid-style result row when the row is created: twenty-four text views,
 * two untyped views tied to the fair columns, a selection checkbox, an image used as a detail
 * button, a location image and the row layout. An adapter fills these fields on each bind, so
 * recycled rows skip repeated findViewById calls.
 */
package Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ethereal.R;

public class Diamond_Result_Grid_Holder extends RecyclerView.ViewHolder {
	
	/**
	 * Each text view comes from the view with the same id; a missing id leaves that field null.
	 */
	public TextView txt_lab,txt_stone_no,txt_shape,txt_carat,txt_color,txt_calrity,txt_rap,
	       txt_disc,txt_price_cts,txt_amt,txt_ha,txt_cut,txt_finish,txt_symm,txt_fluo,txt_lw_ratio,txt_measure,
	       txt_table_per,txt_crown_per,txt_depth_per,txt_culet,txt_report_no,txt_fair_sr_no,txt_fair_tray_id;


	public LinearLayout lout_row;
	public ImageView btn_detail;
	public CheckBox chk_select;
	public ImageView img_location;
	/**
	 * These two are kept as plain View, so no cast is made and the ids may name any view type.
	 */
	public View view_fair_sr_no,view_fair_tray_id;
	public Diamond_Result_Grid_Holder(View convertView) {
		super(convertView);
		
		img_location=(ImageView) convertView.findViewById(R.id.img_location);
		
		// The two fair text views are looked up like the others, so the layout must contain those
		// ids for the fields to be non-null.
		txt_fair_sr_no=(TextView) convertView.findViewById(R.id.txt_fair_sr_no);
		txt_fair_tray_id=(TextView) convertView.findViewById(R.id.txt_fair_tray_id);
		
		txt_lab=(TextView) convertView.findViewById(R.id.txt_lab);
		txt_stone_no=(TextView) convertView.findViewById(R.id.txt_stone_no);
		txt_shape=(TextView) convertView.findViewById(R.id.txt_shape);
		txt_carat=(TextView) convertView.findViewById(R.id.txt_carat);
		txt_color=(TextView) convertView.findViewById(R.id.txt_color);
		txt_calrity=(TextView) convertView.findViewById(R.id.txt_calrity);
		
		txt_rap=(TextView) convertView.findViewById(R.id.txt_rap);
		txt_disc=(TextView) convertView.findViewById(R.id.txt_disc);
		txt_price_cts=(TextView) convertView.findViewById(R.id.txt_price_cts);
		txt_amt=(TextView) convertView.findViewById(R.id.txt_amt);
		txt_ha=(TextView) convertView.findViewById(R.id.txt_ha);
		txt_cut=(TextView) convertView.findViewById(R.id.txt_cut);
		txt_finish=(TextView) convertView.findViewById(R.id.txt_finish);
		txt_symm=(TextView) convertView.findViewById(R.id.txt_symm);
		txt_fluo=(TextView) convertView.findViewById(R.id.txt_fluo);
		txt_lw_ratio=(TextView) convertView.findViewById(R.id.txt_lw_ratio);
		txt_measure=(TextView) convertView.findViewById(R.id.txt_measure);
		
		txt_table_per=(TextView) convertView.findViewById(R.id.txt_table_per);
		txt_crown_per=(TextView) convertView.findViewById(R.id.txt_crown_per);
		txt_depth_per=(TextView) convertView.findViewById(R.id.txt_depth_per);
		txt_culet=(TextView) convertView.findViewById(R.id.txt_culet);
		txt_report_no=(TextView) convertView.findViewById(R.id.txt_report_no);

		// Without a cast these lookups never throw ClassCastException; a missing id still yields
		// null.
		view_fair_sr_no=convertView.findViewById(R.id.view_fair_sr_no);
		view_fair_tray_id=convertView.findViewById(R.id.view_fair_tray_id);

		// chk_select must be a CheckBox and btn_detail an ImageView, and a recycled row keeps its
		// old checked state until the adapter sets it again.
		chk_select=(CheckBox) convertView.findViewById(R.id.chk_select);
		btn_detail=(ImageView) convertView.findViewById(R.id.btn_detail);
		// lout_row must be a LinearLayout, or the cast throws ClassCastException while the holder
		// is built.
		lout_row=(LinearLayout) convertView.findViewById(R.id.lout_row);
		
	}
}
