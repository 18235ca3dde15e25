/*
 * Finds the eight contact text views of one RecyclerView row once, when the row is created, so an
 * adapter can fill them on each bind without searching the view tree again.
 */
package Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.ethereal.R;

public class Contact_Us_Holder extends RecyclerView.ViewHolder{
	
	public TextView txt_country,txt_company_name,txt_contact_person,txt_add,txt_tel,txt_fax,txt_email,txt_skype_id;

	public Contact_Us_Holder(View convertView) {
		// super must run first; it stores the row as itemView, and each text view is found inside
		// that row.
		super(convertView);
		
		// A missing id makes findViewById return null, and that field then stays null until an
		// adapter uses it.
		txt_country=(TextView) convertView.findViewById(R.id.txt_country);
		txt_company_name=(TextView) convertView.findViewById(R.id.txt_company_name);
		txt_contact_person=(TextView) convertView.findViewById(R.id.txt_contact_person);
		txt_add=(TextView) convertView.findViewById(R.id.txt_add);
		txt_tel=(TextView) convertView.findViewById(R.id.txt_tel);
		txt_fax=(TextView) convertView.findViewById(R.id.txt_fax);
		txt_email=(TextView) convertView.findViewById(R.id.txt_email);
		txt_skype_id=(TextView) convertView.findViewById(R.id.txt_skype_id);
		
	}	
}
