/*
 * Caches the name label, the checkbox and the enclosing layout of one selectable list entry for
 * reuse across binds.
 */
package Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ethereal.R;

public class Selection_Holder extends RecyclerView.ViewHolder {
    public TextView txt_name;
    public CheckBox chk_select;
    public RelativeLayout lout_dialog;
    public Selection_Holder(View v) {
        super(v);
        // The field names differ from the ids they read: txt_name comes from R.id.title and
        // chk_select from R.id.check.
        txt_name = (TextView) v.findViewById(R.id.title);
        chk_select=(CheckBox)v.findViewById(R.id.check);
        lout_dialog=(RelativeLayout)v.findViewById(R.id.lout_dialog);
    }
}
