/*
 * Shows a fixed info dialog from the staus_info_dialog layout with no title and a transparent
 * background, centred and 93% of the screen width. Taps outside do not close it; its cancel button
 * dismisses it.
 */
package Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.app.ethereal.R;

public class Status_Info_Dialog {
	Activity Activity;
	public  Status_Info_Dialog(final Activity activity)
	{
		this.Activity=activity;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.staus_info_dialog);
		// Outside taps are ignored; the back key still closes the dialog because the dialog stays
		// cancelable.
		dialog.setCanceledOnTouchOutside(false);
		Button OP_cencel=(Button)dialog.findViewById(R.id.op_cancel);
		OP_cencel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Starting from the window's current attributes, the width loses 7%: a 720 px screen gives
		// 720 - 50.4 = 669.6, cast down to 669.
		lp.copyFrom(dialog.getWindow().getAttributes());
		// dialog spans 93% of the screen width
		lp.width = (int) (width - (width * 0.07));
		// Gravity CENTER places the window in the middle of the screen both ways.
		lp.gravity=Gravity.CENTER;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
		dialog.show();

	}
}
