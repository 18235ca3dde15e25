/*
 * Binds recent searches into a RecyclerView. onCreateViewHolder inflates recent_search_row into a
 * Diamond_Recent_Search_Holder, and onBindViewHolder fills its search-criteria, date and
 * total-stone text from the Bean at that position.
 */
package Adapter;

import Holder.Diamond_Recent_Search_Holder;

import Variable.Bean;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.ethereal.R;

import java.util.List;

public class Recent_Search_Adapter extends RecyclerView.Adapter<Diamond_Recent_Search_Holder>
{
    Activity activity;
    List<Bean> Arr_Result_List;

    @Override
    public Diamond_Recent_Search_Holder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // Inflated with a null parent, so the row root's layout_ attributes are not resolved
        // against the RecyclerView.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recent_search_row, null);
        Diamond_Recent_Search_Holder mh = new Diamond_Recent_Search_Holder(view);

        return mh;
    }

    @Override
    public void onBindViewHolder(Diamond_Recent_Search_Holder holder, int pos)
    {
        holder.txt_search_criteria.setText(Arr_Result_List.get(pos).getRS_SEARCH_STRING());
        holder.txt_date.setText(Arr_Result_List.get(pos).getRS_MODIFIED_DATE());
        // The count is appended straight after the Found_Recent string resource with no separator
        // added here, so any space must be part of the resource.
        holder.txt_total_stone.setText(activity.getResources().getString(R.string.Found_Recent) + Arr_Result_List.get(pos).getRS_RESULT_FOUND());

        holder.btn_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });


        holder.btn_show_result.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

        holder.btn_search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });
    }

    @Override
    public int getItemCount() {
        return Arr_Result_List.size();
    }

    public Recent_Search_Adapter(Activity context, List<Bean> Arr_Result_List)
    {
        this.activity = context;
        // The list is kept by reference, so items added to it later appear only after a notify
        // call.
        this.Arr_Result_List = Arr_Result_List;
    }
}
