/*
 * Wraps a row holding a single text view, looked up once by id and exposed for binding.
 */
package Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.ethereal.R;

public class Small_Text_Holder extends RecyclerView.ViewHolder {
    public TextView txt;
    public Small_Text_Holder(View v) {
        super(v);
        txt = (TextView) v.findViewById(R.id.txt);
    }
}
