/*
 * Shows a full-screen menu, anchored to the bottom of the window, that asks whether to mail the
 * results as PDF or Excel. The chosen option is handed to Send_Option_Dialog together with the
 * stone list, tick map, page number and result page type received by the constructor, labelled
 * "Mail Pdf" or "Mail Excel". Two separate views only close the menu. The Send_Option_Dialog
 * labels are the only difference between the two mail paths.
 */
package Dialogs;

import Variable.Bean;
import Variable.Enum_Ethereal_Diamond;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ethereal.R;

import java.util.List;
import java.util.Map;

public class Email_Dialog {

    Activity activity;
    List<Bean> Arr_Stone_List;
    Map<String, Boolean> check_state;
    int Page_No;
    Enum_Ethereal_Diamond.Result_Page_Type Result_Page_Type;
    String Is_From;

    public Email_Dialog(Activity activity, List<Bean> Arr_Stone_List, Map<String, Boolean> check_state,
                        int Page_No, Enum_Ethereal_Diamond.Result_Page_Type Result_Page_Type) {

        this.activity = activity;
        this.Arr_Stone_List = Arr_Stone_List;
        this.check_state = check_state;
        this.Page_No = Page_No;
        this.Result_Page_Type = Result_Page_Type;

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.email_dialog);


        final TextView pdf = dialog.findViewById(R.id.op_email_pdf);
        final TextView excel = dialog.findViewById(R.id.op_email_excel);
        final LinearLayout lout_cancel = dialog.findViewById(R.id.lout_cancel);
        final LinearLayout lout_close_dialoge_search_menu = dialog.findViewById(R.id.lout_close_dialoge_search_menu);

        excel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty stone list no send dialog opens; the menu simply closes.
                if (Arr_Stone_List.size() > 0) {
                    Is_From = "Excel";
                    // The label string is what tells Send_Option_Dialog which format to mail.
                    new Send_Option_Dialog(activity, Arr_Stone_List, check_state, Page_No, "Mail Excel",
                            Result_Page_Type);
                }
                dialog.dismiss();
            }
        });


        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Arr_Stone_List.size() > 0) {
                    Is_From = "Pdf";
                    new Send_Option_Dialog(activity, Arr_Stone_List, check_state, Page_No, "Mail Pdf",
                            Result_Page_Type);
                }
                dialog.dismiss();

            }
        });

        // Both the cancel row and the close control dismiss the menu without any other action.
        lout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        lout_close_dialoge_search_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        final int width = display.getWidth();
        final int height = display.getHeight();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // MATCH_PARENT in both directions makes the window fill the screen; gravity pins it to the
        // bottom edge.
        lp.gravity = Gravity.BOTTOM;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);


        // Outside touches cannot close it, so one of the four views must be used.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


    }


}
