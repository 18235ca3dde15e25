/*
 * Caches the views of one recent-search row when it is created: three text views and three images
 * used as buttons. An adapter fills the text and attaches the click handlers on each bind.
 */
package Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ethereal.R;

public class Diamond_Recent_Search_Holder extends RecyclerView.ViewHolder{
	
	public TextView txt_search_criteria,txt_date,txt_total_stone;
	/**
	 * Each of these ids must name an ImageView; any other view type makes the cast throw
	 * ClassCastException.
	 */
	public ImageView btn_delete,btn_search,btn_show_result;
	public Diamond_Recent_Search_Holder(View convertView) {
		// super stores the row as itemView before the lookups search inside it.
		super(convertView);
		txt_search_criteria=(TextView) convertView.findViewById(R.id.txt_search_criteria);
		txt_date=(TextView) convertView.findViewById(R.id.txt_date);
		txt_total_stone=(TextView) convertView.findViewById(R.id.txt_total_stone);
		
		btn_delete=(ImageView) convertView.findViewById(R.id.btn_delete);
		btn_search=(ImageView) convertView.findViewById(R.id.btn_search);
		btn_show_result=(ImageView) convertView.findViewById(R.id.btn_show_result);
		
	}

}
