/*
 * Shows a grid of toggleable parameter values for one group, named by Key. Each tap flips the
 * view's selected state and background and records the choice in two caller-owned maps: a flag per
 * Key+parameter, and a comma-joined string of the chosen parameters stored under Key. Binding
 * restores the look of each value from the flag map, so selections persist across recycling and
 * new adapters given the same maps.
 */
package Adapter;

import Holder.Cut_Group_Holder;

import Variable.Bean;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.ethereal.R;

import java.util.List;
import java.util.Map;

public class Cut_Group_Adapter extends RecyclerView.Adapter<Cut_Group_Holder> {
    Activity Activity;
    List<Bean> Arr_List;

    /**
     * Flags are keyed by Key joined with the parameter, e.g. Key "Cut" and parameter "EX" give
     * "Cutex"-style keys like "CutEX", so groups sharing one map stay apart.
     */
    Map<String, Boolean> Check_Cut_Group;
    /**
     * Holds one entry per group: the selected parameters of Key joined by commas, e.g. "EX,VG".
     */
    Map<String, String> HasMap_Select;
    String Key;

    public Cut_Group_Adapter(Activity activity, List<Bean> arrayList,
                             Map<String, Boolean> check_cut_group,
                             Map<String, String> cut_group,
                             String key) {
        Activity = activity;
        Arr_List = arrayList;
        Check_Cut_Group = check_cut_group;
        HasMap_Select = cut_group;
        Key = key;
    }

    @Override
    public Cut_Group_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cut_group_raw, null);
        Cut_Group_Holder mh = new Cut_Group_Holder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(final Cut_Group_Holder holder, final int pos) {

        holder.txt_cut_raw.setText(Arr_List.get(pos).getPARAMETER());

        holder.txt_cut_raw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView txt_cut_number = (TextView) v;
                // The view's own selected state is the toggle; the flag map is updated to match
                // it.
                if (txt_cut_number.isSelected()) {
                    txt_cut_number.setSelected(false);
                    txt_cut_number.setBackgroundResource(R.color.white);
                    Check_Cut_Group.put((Key + Arr_List.get(pos).getPARAMETER()), false);

                    if (HasMap_Select.get(Key).trim().contains(Arr_List.get(pos).getPARAMETER())) {

                        StringBuilder stringBuilder = new StringBuilder();
                        // Rebuilds the string from the other parts; each kept part is prefixed
                        // with "," and the leading comma is dropped on each put, e.g. "EX,VG,G"
                        // deselecting VG gives "EX", then "EX,G".
                        if (HasMap_Select.get(Key).trim().contains(",")) {
                            String[] split = HasMap_Select.get(Key).trim().split(",");
                            for (int i = 0; i < split.length; i++) {
                                if (!split[i].trim().equals(Arr_List.get(pos).getPARAMETER())) {
                                    stringBuilder.append("," + split[i]);
                                    HasMap_Select.put(Key, stringBuilder.substring(1));
                                }
                            }
                        } else {
                            // With no comma the stored string held only this parameter, so the
                            // whole Key entry is removed.
                            HasMap_Select.remove(Key);
                        }
                    }

                } else {

                    txt_cut_number.setSelected(true);
                    txt_cut_number.setBackgroundResource(R.color.select_cut_color);
                    Check_Cut_Group.put((Key + Arr_List.get(pos).getPARAMETER()), true);

                    // Appends to an existing selection, e.g. "EX" plus "VG" becomes "EX,VG"; the
                    // first pick stores the bare value.
                    if (HasMap_Select.containsKey(Key)) {
                        String value = HasMap_Select.get(Key);
                        String add = value + "," + Arr_List.get(pos).getPARAMETER();
                        HasMap_Select.put(Key, add);
                    } else {

                        HasMap_Select.put(Key, Arr_List.get(pos).getPARAMETER());
                    }
                }
            }
        });

        // Runs on every bind so a recycled view drops the selection of its previous row; unseen
        // values get an explicit false flag.
        if (Check_Cut_Group.containsKey(Key + Arr_List.get(pos).getPARAMETER()) &&
                Check_Cut_Group.get(Key + Arr_List.get(pos).getPARAMETER())) {
            holder.txt_cut_raw.setSelected(true);
            Check_Cut_Group.put((Key + Arr_List.get(pos).getPARAMETER()), true);
            holder.txt_cut_raw.setBackgroundResource(R.color.select_cut_color);
        } else {
            holder.txt_cut_raw.setSelected(false);
            Check_Cut_Group.put((Key + Arr_List.get(pos).getPARAMETER()), false);
            holder.txt_cut_raw.setBackgroundResource(R.color.white);
        }
    }

    @Override
    public int getItemCount() {
        return Arr_List.size();
    }
}
