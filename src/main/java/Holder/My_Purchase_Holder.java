/*
 * Holds one purchase row's five text views and its outer layout, resolved by id once in the
 * constructor so that each bind can set them directly.
 */
package Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ethereal.R;

public class My_Purchase_Holder extends RecyclerView.ViewHolder{
	public TextView txt_order_no, txt_date, txt_pcs, txt_cts, txt_amount;
	public LinearLayout lout;
	public My_Purchase_Holder(View v) {
		super(v);
		// lout is the only non-text widget here. It must be a LinearLayout in the row layout or
		// this cast fails.
		lout=(LinearLayout)v.findViewById(R.id.lout);
		txt_order_no = (TextView) v.findViewById(R.id.txt_order_no);
		txt_date = (TextView)v.findViewById(R.id.txt_date);
		txt_pcs = (TextView)v.findViewById(R.id.txt_pcs);
		txt_cts = (TextView) v.findViewById(R.id.txt_cts);
		txt_amount = (TextView) v.findViewById(R.id.txt_amount);
	}
}
