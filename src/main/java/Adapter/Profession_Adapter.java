/*
 * Shows a list of professions as a single-choice selection. Tapping a row sets every profession id
 * in the list to false, marks the tapped one true, copies its name and id into Global_Class, and
 * rebinds all rows so the checkboxes follow the map. The selection map is static and the
 * constructor replaces it with the caller's map, so every instance uses the map passed most
 * recently.
 */
package Adapter;

import Holder.Selection_Holder;

import Variable.Bean;
import Variable.Global_Class;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.ethereal.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Profession_Adapter extends RecyclerView.Adapter<Selection_Holder> {
    Activity activity;
    List<Bean> Arr_Result_List;
    /**
     * Keys are profession ids and true means chosen; this static field is reassigned by each
     * constructor call.
     */
    public static Map<String, Boolean> check_state = new HashMap<>();

    public Profession_Adapter(Activity activity,List<Bean> Arr_Result_List, Map<String,Boolean> check_state) {
        this.activity=activity;
        this.Arr_Result_List=Arr_Result_List;
        Profession_Adapter.check_state=check_state;
    }

    @Override
    public Selection_Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = (LayoutInflater.from(viewGroup.getContext()));
        View view = inflater.inflate(R.layout.selection_row, null);
        Selection_Holder holder = new Selection_Holder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(Selection_Holder holder, final int pos) {
        holder.txt_name.setText(Arr_Result_List.get(pos).getProfession());

        // An id absent from the map counts as unchosen, and the else branch writes false for it,
        // so each bound id gets an entry.
        if(check_state.containsKey(Arr_Result_List.get(pos).getProf_ID()) && check_state.get(Arr_Result_List.get(pos).getProf_ID())){
            check_state.put(Arr_Result_List.get(pos).getProf_ID(), true);
            holder.chk_select.setChecked(true);
        }else{
            check_state.put(Arr_Result_List.get(pos).getProf_ID(),false);
            holder.chk_select.setChecked(false);
        }

        holder.lout_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing every id in the list first leaves at most one true among this list's
                // ids after the put below.
                for(int i = 0; i < Arr_Result_List.size(); i++){
                    check_state.put(Arr_Result_List.get(i).getProf_ID(), false);
                }
                check_state.put(Arr_Result_List.get(pos).getProf_ID(),true);
                // The chosen name and code are kept in Global_Class fields for other screens to
                // read.
                Global_Class.Profession_Name=Arr_Result_List.get(pos).getProfession();
                Global_Class.Profession_Code=Arr_Result_List.get(pos).getProf_ID();

                // Rebinding every row redraws each checkbox from the updated map, which unticks
                // the previous choice.
                notifyDataSetChanged();

            }
        });
    }
    @Override
    public int getItemCount() {
        return Arr_Result_List.size();
    }
}
