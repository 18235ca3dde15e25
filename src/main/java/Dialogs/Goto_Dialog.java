package Dialogs;

import Variable.Enum_Ethereal_Diamond;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ethereal.MainActivity;
import com.app.ethereal.R;

import java.io.File;
import java.net.URLConnection;

public class Goto_Dialog {

    Activity activity;
    Enum_Ethereal_Diamond.Result_Page_Type Result_Page_Type;
    File imgFile;

    public Goto_Dialog(String str, final Activity ACTIVITY,
                       Enum_Ethereal_Diamond.Result_Page_Type Result_Page_Type, File imgFile) {
        activity = ACTIVITY;
        this.Result_Page_Type = Result_Page_Type;
        this.imgFile = imgFile;

        final Dialog dialog = new Dialog(ACTIVITY);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.go_to_dialog);
        final Button btn_goto_cart = (Button) dialog.findViewById(R.id.btn_goto_cart);
        final Button btn_stay_on_page = (Button) dialog.findViewById(R.id.btn_stay_on_page);
        final TextView dialog_txt = dialog.findViewById(R.id.dialog_txt);
        dialog_txt.setText(str);


        // Any page type other than these three keeps the button texts from the layout.
        if (this.Result_Page_Type == Enum_Ethereal_Diamond.Result_Page_Type.Result_My_Cart) {

            btn_goto_cart.setText(activity.getResources().getString(R.string.Go_To_Cart));

        } else if (this.Result_Page_Type == Enum_Ethereal_Diamond.Result_Page_Type.Result_Watch_List) {

            btn_goto_cart.setText(activity.getResources().getString(R.string.Go_To_Watch_List));

        } else if (this.Result_Page_Type == Enum_Ethereal_Diamond.Result_Page_Type.Result_Detail) {

            btn_goto_cart.setText(activity.getResources().getString(R.string.Yes));
            // For a detail page the dialog becomes a yes/no question, and "No" just closes it.
            btn_stay_on_page.setText(activity.getResources().getString(R.string.No));

        }


        btn_goto_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The page type is checked again at click time; for any type other than these
                // three the click only closes the dialog.
                if (Goto_Dialog.this.Result_Page_Type == Enum_Ethereal_Diamond.Result_Page_Type.Result_My_Cart) {

                    Intent intent = new Intent(activity, MainActivity.class);
                    // The fragment position is passed as the string "1", not an int, so the reader
                    // must fetch it as a String.
                    intent.putExtra("fragment_pos", "1");
                    activity.startActivity(intent);


                } else if (Goto_Dialog.this.Result_Page_Type == Enum_Ethereal_Diamond.Result_Page_Type.Result_Watch_List) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("fragment_pos", "2");
                    activity.startActivity(intent);

                } else if (Goto_Dialog.this.Result_Page_Type == Enum_Ethereal_Diamond.Result_Page_Type.Result_Detail) {

                    Uri photoURI = null;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            // The authority must match a FileProvider declared in the app
                            // manifest, and the file must lie under one of its configured paths,
                            // or getUriForFile throws.
                            photoURI = FileProvider.getUriForFile(activity,
                                    "com.app.ethereal.myfileprovider", imgFile);
                        } catch (Exception e) {
                            // On failure photoURI stays null, and the next block then ends in the
                            // no-app toast.
                            e.printStackTrace();
                        }
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(photoURI,
                                    URLConnection.guessContentTypeFromName(photoURI.toString()));
                            // Without this read grant the viewer app could not open the content
                            // URI.
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // Any failure to start a viewer, such as no installed app handling the
                            // type, only shows a short toast.
                            Toast.makeText(activity, activity.getResources().getString(R.string.no_app), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        try {
                            Uri imageUri = Uri.parse("file://" + imgFile.getAbsolutePath());
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            // The extension is the text after the last dot of the file name, e.g.
                            // "stone.png" gives "png", mapped to "image/png".
                            intent.setDataAndType(imageUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(imgFile.getName().substring(imgFile.getName().lastIndexOf(".") + 1)));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.no_app), Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                // Closes the dialog after every page-type branch, whether or not a viewer started.
                dialog.dismiss();

            }
        });

        btn_stay_on_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Only the two buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false);

        WindowManager wm = ACTIVITY.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        double d = 0.18;
        // The dialog takes 82% of the screen width, truncated: for 1080 px, 1080 - 194.4 = 885.6,
        // giving 885 px.
        lp.width = (int) (width - (width * d));
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        dialog.show();


    }
}
