/*
 * Single-choice country list whose tick state lives in a map from country ID to Boolean. A row tap
 * clears every entry, marks the tapped country, publishes its name and ID to Global_Class, and
 * redraws the list so exactly that checkbox appears ticked.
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

public class Country_Adapter extends RecyclerView.Adapter<Selection_Holder> {
    Activity activity;
    List<Bean> Arr_Result_List;
    /**
     * Static, yet the constructor replaces it with the caller's map, so the latest adapter and its
     * caller share one map and edits here change the caller's map.
     */
    public static Map<String, Boolean> check_state = new HashMap<>();

    public Country_Adapter(Activity activity, List<Bean> countrylist, Map<String, Boolean> Arr_Check_Country) {
        this.activity = activity;
        this.Arr_Result_List = countrylist;
        this.check_state = Arr_Check_Country;
    }

    @Override
    public Selection_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selection_row, null);
        Selection_Holder mh = new Selection_Holder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(final Selection_Holder holder, final int pos) {

        holder.txt_name.setText(Arr_Result_List.get(pos).getCountryName());
        // Each bound row writes an explicit true or false, so the map gains a false entry for
        // every country shown.
        if (check_state.containsKey(Arr_Result_List.get(pos).getCountryID()) && check_state.get(Arr_Result_List.get(pos).getCountryID())) {
            check_state.put(Arr_Result_List.get(pos).getCountryID(), true);
            holder.chk_select.setChecked(true);
        } else {
            check_state.put(Arr_Result_List.get(pos).getCountryID(), false);
            holder.chk_select.setChecked(false);
        }

    holder.lout_dialog.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clearing all entries before setting the tapped one keeps a single selection;
            // notifyDataSetChanged then rebinds every row from the map.
            for (int i = 0; i < Arr_Result_List.size(); i++) {
                Country_Adapter.check_state.put(Arr_Result_List.get(i).getCountryID(), false);
            }
            Country_Adapter.check_state.put(Arr_Result_List.get(pos).getCountryID(), true);

            Global_Class.Country_Name = Arr_Result_List.get(pos).getCountryName();
            Global_Class.Country_Code = Arr_Result_List.get(pos).getCountryID();
            notifyDataSetChanged();
        }
    });
    }

@Override
public int getItemCount()
{
        return Arr_Result_List.size();
        }
        }
