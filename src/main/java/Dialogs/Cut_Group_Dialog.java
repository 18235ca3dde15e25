/*
 * Shows a dialog with one side-by-side column for each entry of HasMap_Data. Each column has a
 * title and a vertical RecyclerView whose Cut_Group_Adapter shares the caller's Check_Cut_Group
 * and HasMap_Select maps. The dialog keeps references to the caller's maps, so selections made in
 * the lists, and any reset, change the caller's state directly. Done writes the selected values
 * into the supplied EditText, joined by " | ". Reset empties both maps and rebuilds the columns.
 */
package Dialogs;

import Adapter.Cut_Group_Adapter;

import Variable.Bean;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ethereal.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Cut_Group_Dialog extends Dialog {

    Map<String, List<Bean>> HasMap_Data;
    Map<String, Boolean> Check_Cut_Group;
    Map<String, String> HasMap_Select;
    Activity Activity;
    EditText edt_cut_group;
    List<String> ArrTempList = new ArrayList<>();

    public Cut_Group_Dialog(Activity activity, Map<String, List<Bean>> hasMap_Data, Map<String, Boolean> Check_Cut_Group, Map<String, String> HasMap_Select,EditText edt_cut_group) {
        super(activity);
        this.Activity = activity;
        this.HasMap_Data = hasMap_Data;
        this.Check_Cut_Group = Check_Cut_Group;
        this.HasMap_Select = HasMap_Select;
        this.edt_cut_group = edt_cut_group;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.cut_group_box);


        final LinearLayout lout_cut_group = findViewById(R.id.lout_cut_group);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        final int width = display.getWidth();
        int height = display.getHeight();

        // Columns are sized from the full display width, not the dialog's final width set below.
        Set_Data(width, lout_cut_group);

        Button btn_done = findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                StringBuilder builder=new StringBuilder();

                for (Map.Entry<String, String> cutGroup : HasMap_Select.entrySet()) {
                    String CutGrp = cutGroup.getValue();
                    builder.append(" | "+CutGrp);
                }
                if(builder.length()!=0)
                {
                    // Each value is prefixed with " | ", so for values A and B " | A | B" trims to
                    // "| A | B" and substring(2) gives "A | B". The order follows the iteration
                    // order of HasMap_Select.
                    edt_cut_group.setText(builder.toString().trim().substring(2));
                }
                else {
                    edt_cut_group.setText("");
                }
            }

        });

        Button btn_reset = findViewById(R.id.btn_reset);
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old columns must be removed first, or Set_Data would add a second set beside
                // them.
                lout_cut_group.removeAllViews();
                Check_Cut_Group.clear();
                HasMap_Select.clear();
                Set_Data(width, lout_cut_group);
            }
        });


        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog takes 95% of the width and 70% of the height, so 1080x1920 gives 1026x1344.
        params.width = (int) (width - (0.05 * width));
        params.height = (int) (height - (0.3 * height));
        getWindow().setAttributes(params);

    }

    /**
     * Inflates one column per map entry in the map's iteration order. An empty map adds nothing
     * and skips the division by its size.
     */
    private void Set_Data(int width, LinearLayout lout_cut_group) {
        for (Map.Entry<String, List<Bean>> cutGroup : HasMap_Data.entrySet()) {

            View child = LayoutInflater.from(Activity).inflate(R.layout.cut_group_box_raw, null);
            // Width is split evenly less 10 px per column, so 1080 px across 3 groups gives 350 px
            // each.
            child.setLayoutParams(new LinearLayout.LayoutParams(width / HasMap_Data.size() - 10, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView txt_title = child.findViewById(R.id.txt_title);
            txt_title.setText(cutGroup.getKey());
            RecyclerView list_cut_group = child.findViewById(R.id.list_cut_group);
            list_cut_group.setLayoutManager(new LinearLayoutManager(Activity, LinearLayoutManager.VERTICAL, false));
            Cut_Group_Adapter cut_group_adapter = new Cut_Group_Adapter(Activity, cutGroup.getValue(), Check_Cut_Group, HasMap_Select, cutGroup.getKey());
            list_cut_group.setAdapter(cut_group_adapter);
            lout_cut_group.addView(child);

        }
    }
}
