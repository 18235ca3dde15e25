/*
 * Holds the views of one saved-search row. The constructor resolves four text views and three
 * image views from the given row by id once, and these public fields are then reused for every
 * item bound to this holder.
 */
package Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ethereal.R;

public class Diamond_Saved_Search_Holder extends RecyclerView.ViewHolder{
    public TextView txt_search_title, txt_date, txt_search_criteria, txt_total_stone;
    public ImageView btn_show_result, btn_search, btn_delete;
    public Diamond_Saved_Search_Holder(View v) {
        super(v);
        txt_search_title = (TextView) v.findViewById(R.id.txt_search_title);
        txt_search_criteria = (TextView)v.findViewById(R.id.txt_search_criteria);
        txt_date = (TextView)v.findViewById(R.id.txt_date);
        txt_total_stone = (TextView) v.findViewById(R.id.txt_total_stone);
        // Nothing is set on these icons here, neither listeners nor images, so the code that binds
        // the holder must supply any behaviour.
        btn_delete = (ImageView) v.findViewById(R.id.btn_delete);
        btn_search = (ImageView) v.findViewById(R.id.btn_search);
        btn_show_result = (ImageView) v.findViewById(R.id.btn_show_result);
    }
}
