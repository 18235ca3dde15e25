/*
 * Renders selectable text chips, one per Bean parameter, from a layout resource chosen by the
 * caller. Selection is kept in check_state keyed by list position; a tap flips the entry and calls
 * notifyDataSetChanged, which rebinds every chip to repaint it and rebuild selected_items, the
 * comma-joined parameters of the selected chips. For the Cut, Polish and Symmetry types each tap
 * also clears three static checkboxes on Diamond_Search.
 */
package Adapter;

import Holder.Small_Text_Holder;

import Variable.Bean;
import Variable.Global_Class;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ethereal.R;

import fragment.Diamond_Search;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Small_Text_Adapter_Dyanmic extends RecyclerView.Adapter<Small_Text_Holder> {
    Context context;
    Activity activity;
    /**
     * Comma-joined parameters of the selected chips, rebuilt on every bind.
     */
    public String selected_items = "";
    List<Bean> names;
    String Type;
    /**
     * Replaced in the constructor by the caller's map, so the caller sees the same selection.
     */
    public Map<Integer, Boolean> check_state = new HashMap<>();
    private boolean strTypeFlag;
    /**
     * Layout resource inflated for each chip.
     */
    int id;

    public Small_Text_Adapter_Dyanmic(Context context, int id, List<Bean> names, Map<Integer, Boolean> check_state, String Type) {
        this.activity = activity;
        this.context = context;
        this.names = names;
        this.id = id;
        this.check_state = check_state;
        this.Type = Type;
    }

    @Override
    public Small_Text_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View childView = LayoutInflater.from(parent.getContext()).inflate(id, null);
        Small_Text_Holder listHolder = new Small_Text_Holder(childView);
        // With four or fewer items the chips split the parent's width: a 1000 px parent and 4
        // items give 1000 / 4 - 4 = 246 px each, 35 dp high with a 10 px right margin.
        if (names.size() <= 4) {
            int width = (parent.getWidth() / names.size()) - names.size();
            int pixel = Global_Class.dpToPx(35);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, pixel);
            layoutParams.setMargins(0, 0, 10, 0);
            listHolder.txt.setLayoutParams(layoutParams);
        }
        return listHolder;

    }

    @Override
    public void onBindViewHolder(final Small_Text_Holder holder, final int pos) {
        // Colors are applied only once the map holds at least one entry.
        if (check_state.size() != 0) {
            if (check_state.containsKey(pos) && check_state.get(pos) == true) {
                holder.txt.setSelected(true);
                holder.txt.setTextColor(Color.parseColor("#ffffff"));
                holder.txt.setBackgroundResource(R.drawable.selected_image);
            } else {
                holder.txt.setSelected(false);
                holder.txt.setTextColor(Color.parseColor("#333333"));
                holder.txt.setBackgroundResource(R.drawable.search_unselected_bg);
            }
        }

        holder.txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView textview = (TextView) view.findViewById(R.id.txt);
                if (view.isSelected()) {
                    view.setSelected(false);
                    check_state.put(pos, false);

                    // A cut, polish or symmetry tap clears the three preset checkboxes whichever
                    // way the chip was toggled.
                    if (Type.equals("Cut") || Type.equals("Polish") || Type.equals("Symmetry"))
                    {
                        Diamond_Search.chk_vg_minus.setChecked(false);
                        Diamond_Search.chk_vg_plus.setChecked(false);
                        Diamond_Search.chk_three_x.setChecked(false);
                    }
                } else {
                    view.setSelected(true);
                    check_state.put(pos, true);
                    if (Type.equals("Cut") || Type.equals("Polish") || Type.equals("Symmetry"))
                    {
                        Diamond_Search.chk_vg_minus.setChecked(false);
                        Diamond_Search.chk_vg_plus.setChecked(false);
                        Diamond_Search.chk_three_x.setChecked(false);
                    }

                }

                // Rebinds all chips so colors and selected_items follow the updated map.
                notifyDataSetChanged();
            }
        });

        holder.txt.setText(names.get(pos).getParameter().toString());

        selected_items = "";
        StringBuffer buffer1 = new StringBuffer();
        // With parameters EX, VG, GD and positions 0 and 2 selected, this builds ,EX,GD, which
        // removeFirstChar trims to EX,GD.
        for (int k = 0; k < names.size(); k++) {
            if (check_state.containsKey(k) && check_state.get(k) == true)
                buffer1.append("," + names.get(k).getParameter());

        }
        if (buffer1.length() == 0)
            selected_items = "";
        else
            selected_items = removeFirstChar(buffer1.toString());
    }

    /**
     * Drops the leading comma; the string must be non-empty, which the buffer length check before
     * the call ensures.
     */
    public String removeFirstChar(String s) {
        return s.substring(1);
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
