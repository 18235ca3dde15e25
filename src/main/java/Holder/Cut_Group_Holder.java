/*
 * Holds the single text view of a RecyclerView row, found once when the row is created so every
 * later bind reuses it.
 */
package Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.ethereal.R;

public class Cut_Group_Holder extends RecyclerView.ViewHolder{
	
	public TextView txt_cut_raw;

	public Cut_Group_Holder(View convertView) {
		super(convertView);
		
		txt_cut_raw=(TextView) convertView.findViewById(R.id.txt_cut_raw);
		
	}

}
