/*
 * Shows saved searches in a RecyclerView, one row per Bean, with title, criteria string, modified
 * date and result count. The list is held by reference and only read, and getItemCount follows its
 * current size. Each bind attaches listeners to the row's delete, search and show-result buttons.
 */
package Adapter;

import Holder.Diamond_Saved_Search_Holder;

import Variable.Bean;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.ethereal.R;

import java.util.List;

public class Saved_Search_Adapter extends RecyclerView.Adapter<Diamond_Saved_Search_Holder> {
    Activity activity;
    /**
     * Held by reference; changes to it appear only after the caller notifies the adapter.
     */
    List<Bean> Arr_Result_List;

    public Saved_Search_Adapter(Activity activity, List<Bean> Arr_Result_List) {
        this.activity = activity;
        this.Arr_Result_List = Arr_Result_List;

    }

    @Override
    public Diamond_Saved_Search_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_search_row, null);
        Diamond_Saved_Search_Holder listHolder = new Diamond_Saved_Search_Holder(childView);
        return listHolder;

    }

    @Override
    public void onBindViewHolder(final Diamond_Saved_Search_Holder holder, final int position) {
        // Every bind overwrites all four texts, so a recycled row keeps none of a previous
        // search's values.
        holder.txt_search_title.setText(Arr_Result_List.get(position).getSS_SEARCH_NAME());
        holder.txt_search_criteria.setText(Arr_Result_List.get(position).getSS_SEARCH_STRING());
        holder.txt_date.setText(Arr_Result_List.get(position).getSS_MODIFIED_DATE());
        // The count is appended straight onto the Found_Recent resource text, with no separator
        // added here.
        holder.txt_total_stone.setText(activity.getResources().getString(R.string.Found_Recent) + Arr_Result_List.get(position).getSS_RESULT_FOUND());

        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        holder.btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        holder.btn_show_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return Arr_Result_List.size();
    }
}
