/*
 * Shows a row of selectable shape images in a RecyclerView. The selection is kept in a
 * position-keyed map, and both the map and the item list are held in static fields shared by every
 * instance and replaced by each constructor call. A tap flips the tapped position's entry and
 * calls notifyDataSetChanged, so every visible row is rebound. Each bind restyles its row from the
 * map, decodes its Base64 image and rebuilds selected_items, the comma-joined shapes of all
 * selected positions.
 */
package Adapter;

import Holder.Diamond_Image_Holder;

import Variable.Bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ethereal.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Diamond_Image_Adapter extends RecyclerView.Adapter<Diamond_Image_Holder> {

    /**
     * Layout resource inflated for every row.
     */
    int id;

    public static List<Bean> names;
    public static Map<Integer, Boolean> check_state=new HashMap<Integer,Boolean>();
    Context context;
    public String selected_items="";

    public Diamond_Image_Adapter(Context context, int id, List<Bean> names, final Map<Integer, Boolean> check_state) {
        this.context = context;
        Diamond_Image_Adapter.names = names;
        this.id = id;
        Diamond_Image_Adapter.check_state = check_state;
    }

    @Override
    public Diamond_Image_Holder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(id, null);
        Diamond_Image_Holder viewHolder = new Diamond_Image_Holder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Diamond_Image_Holder holder, final int pos) {
        // containsKey is tested first so get never returns null for unboxing; an empty map leaves
        // the row's styling as it is.
        if(check_state.size()!=0){
            if(check_state.containsKey(pos) && check_state.get(pos)){
                holder.lout_row.setSelected(true);
                holder.img.setColorFilter(Color.parseColor("#ffffff"));
                holder.lout_row.setBackgroundResource(R.drawable.selected_image);
            }else{
                holder.lout_row.setSelected(false);
                holder.img.setColorFilter(Color.parseColor("#333333"));
                holder.lout_row.setBackgroundResource(R.drawable.search_unselected_bg);
            }
        }

        holder.lout_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView txt=(TextView)v.findViewById(R.id.txt);
                ImageView img=(ImageView)v.findViewById(R.id.img);
                if (v.isSelected()) {
                    v.setSelected(false);
                    check_state.put(pos, false);
                } else {
                    v.setSelected(true);
                    check_state.put(pos, true);
                }

                // Rebinding all rows both restyles them and recomputes selected_items.
                notifyDataSetChanged();

            }

        });

        holder.txt.setText(names.get(pos).getsValue());

        // The image is decoded again on every bind, with no caching.
        byte[] decodeString = Base64.decode(names.get(pos).getSHAPE_IMAGE_BASE64().getBytes(), Base64.DEFAULT);
        Bitmap decodebitmap = BitmapFactory.decodeByteArray(decodeString, 0, decodeString.length);

        holder.img.setImageBitmap(decodebitmap);
        selected_items="";
        // Comma-separated shapes of all selected items
        StringBuffer tempNames = new StringBuffer();
        // With positions 0 and 2 selected, holding shapes A and C, the loop builds ",A,C", which
        // removeFirstChar turns into "A,C".
        for(int i=0;i<names.size();i++){
            if(check_state.containsKey(i) && check_state.get(i)){
                tempNames.append("," + names.get(i).getShape());
            }
        }
        if (tempNames.length() == 0) {
            selected_items="";
        }else {
            selected_items=removeFirstChar(tempNames.toString());
        }

    }

    /**
     * Drops the leading comma. It is called only on a non-empty buffer, because substring(1) on an
     * empty string would throw.
     */
    public String removeFirstChar(String s){
        return s.substring(1);
    }

    @Override public int getItemCount() {
        return names.size();
    }

}
