/*
 * Keeps the three views of one shape row so a RecyclerView adapter can bind and reuse them; the
 * constructor finds each view once in the inflated row instead of on every bind.
 */
package Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ethereal.R;

public class Diamond_Image_Holder extends RecyclerView.ViewHolder {
    public LinearLayout lout_row;
    public ImageView img;
    public TextView txt;
    public Diamond_Image_Holder(View v) {
        super(v);
        // Ids of shape_row: lout_row is the tap target holding img and txt.
        lout_row = (LinearLayout) v.findViewById(R.id.lout_row);
        img = (ImageView) v.findViewById(R.id.img);
        txt = (TextView) v.findViewById(R.id.txt);
    }
}
