/*
 * Builds and shows a one-button AlertDialog from its constructor, titled with Global_Class.title
 * and with the R.string.Ok text on the button. Only the activity is kept; the dialog itself is not
 * stored anywhere.
 */
package Dialogs;

import Variable.Global_Class;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.app.ethereal.R;

/**
 * Constructing this shows the message at once, with an OK button that closes it.
 */
public class Ok_Dialog {
    Activity activity;

    public Ok_Dialog(Activity activity, String message) {
        this.activity = activity;
        new AlertDialog.Builder(activity)
                .setTitle(Global_Class.title)
                .setMessage(message)
                .setPositiveButton(activity.getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
