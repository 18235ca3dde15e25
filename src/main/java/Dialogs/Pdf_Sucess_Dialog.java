/*
 * Shows a custom dialog without a title, built from pdf_sucess_dialog and sized to 82% of the
 * screen width. Its View PDF button rebuilds the shared Global_Class.Array_Pdf_List from the files
 * on disk and then starts View_Pdf_List, so that screen reads the list filled here. A touch
 * outside the dialog does not close it; its buttons do.
 */
package Dialogs;

import Variable.Bean;
import Variable.Global_Class;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.ethereal.R;
import com.app.ethereal.View_Pdf_List;

import java.io.File;
import java.util.Arrays;

/**
 * Constructing this shows the message after a PDF download. View PDF lists the PDFs in the
 * "ETHEREAL DIAMOND" folder of the external storage (where View_Pdf saves them) into
 * Global_Class.Array_Pdf_List and opens View_Pdf_List; Close only closes.
 */
public class Pdf_Sucess_Dialog {
    Activity activity;

    public Pdf_Sucess_Dialog(final Activity activity, String message) {
        this.activity = activity;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The default window background is replaced with a transparent one, so only the layout's
        // own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.pdf_sucess_dialog);
        dialog.setCanceledOnTouchOutside(false);

        TextView dialog_txt = (TextView) dialog.findViewById(R.id.dialog_txt);
        dialog_txt.setText(message);

        Button btn_view_pdf = (Button) dialog.findViewById(R.id.btn_view_pdf);
        btn_view_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is cleared first, so entries from an earlier opening do not appear
                // twice. A missing or empty folder leaves it empty, and View_Pdf_List still opens.
                Global_Class.Array_Pdf_List.clear();
                File folder = new File(Environment.getExternalStorageDirectory().toString(), "ETHEREAL DIAMOND");
                // listFiles returns null when the folder does not exist or cannot be read.
                File[] files = folder.listFiles();
                if (files != null) {
                    // Sorted by name, so the list keeps one order.
                    Arrays.sort(files);
                    for (File file : files) {
                        // Only regular files whose name ends in .pdf, in any letter case, are
                        // listed; folders are skipped.
                        if (file.isFile() && file.getName().toLowerCase().endsWith(".pdf")) {
                            Bean bean = new Bean();
                            bean.setPdf_Name(file.getName());
                            bean.setPdf_Path(file.getAbsolutePath());
                            Global_Class.Array_Pdf_List.add(bean);
                        }
                    }
                }
                // The dialog is dismissed before the activity starts, so it is gone when the user
                // comes back.
                dialog.dismiss();
                Intent intent = new Intent(activity, View_Pdf_List.class);
                activity.startActivity(intent);
            }
        });

        Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // E.g. a screen 1080 px wide gives 1080 - 194.4 = 885.6, truncated to 885 px.
        lp.width = (int) (width - (width * 0.18));
        lp.gravity = Gravity.CENTER;
        // The height follows the content.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }
}
