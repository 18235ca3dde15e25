/*
 * Opens a list dialog tied to the shared lists in Global_Class and to the caller's check_state
 * map, which the adapter and the Done button share. The title picks the list by exact comparison
 * with the Country and Profession strings, so any other title shows a list with no adapter. Done
 * copies the name the adapter stored in Global_Class.Country_Name or Global_Class.Profession_Name
 * into edt.
 */
package Dialogs;

import Adapter.Country_Adapter;
import Adapter.Profession_Adapter;

import Variable.Global_Class;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.ethereal.R;

import java.util.Map;

/**
 * Constructing this shows a single-choice list: the countries when title is R.string.Country,
 * the professions when it is R.string.Profession. The adapters record the tapped row in the check
 * map and in Global_Class; Done writes the chosen name into edt and closes.
 */
public class Selection_Dialog {
    Activity activity;
    String title;
    Map<String, Boolean> check_state;
    EditText edt;

    public Selection_Dialog(final Activity activity, final String title, final Map<String, Boolean> check_state, final EditText edt) {
        this.activity = activity;
        this.title = title;
        this.check_state = check_state;
        this.edt = edt;

        // This is worked out once and reused by Done to choose which name to copy.
        final boolean isCountry = title.equals(activity.getResources().getString(R.string.Country));

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.selection_dialog);

        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        dialog_title.setText(title);

        RecyclerView selection_list = (RecyclerView) dialog.findViewById(R.id.selection_list);
        selection_list.setLayoutManager(new LinearLayoutManager(activity));
        if (isCountry) {
            // The adapter gets the same map that Done checks, so a tap on a row is what lets Done
            // write the field.
            selection_list.setAdapter(new Country_Adapter(activity, Global_Class.Arr_Country_Result_List, check_state));
        } else if (title.equals(activity.getResources().getString(R.string.Profession))) {
            selection_list.setAdapter(new Profession_Adapter(activity, Global_Class.Arr_Profession_Result_List, check_state));
        }

        Button btn_done = (Button) dialog.findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field keeps its text when no row has been chosen.
                if (check_state.containsValue(true)) {
                    // containsValue(true) is true for any checked entry, including one left from
                    // an earlier opening that used the same map.
                    edt.setText(isCountry ? Global_Class.Country_Name : Global_Class.Profession_Name);
                }
                dialog.dismiss();
            }
        });

        // getWidth and getHeight give the screen size in pixels, which the sizes below are taken
        // from.
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // 90% of the width and 80% of the height, so a long list scrolls inside the dialog.
        lp.width = (int) (width * 0.9);
        lp.height = (int) (height * 0.8);
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }
}
