/*
 * Builds four plain-text share messages from the stones the user has checked, then shows a
 * titleless dialog whose buttons each hand one message to another app. The constructor does all
 * the work in order: it inflates the layout, fills the four builders from the stone list and the
 * check map, attaches the button listeners, then sizes and shows the window. The listeners read
 * the builders only when tapped, so they always see the text built before the dialog appeared.
 */
package Dialogs;

import Variable.Bean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.app.ethereal.R;

import java.util.List;
import java.util.Map;

public class Share_Dialog {

	Activity activity;
	List<Bean> Arr_Stone_List;
	/**
	 * Keys are stone numbers as returned by getSTNO(); a stone is shared only when its key is
	 * present and mapped to true.
	 */
	Map<String,Boolean> check_state;
	/**
	 * The four builders are fields because the anonymous click listeners below read them after the
	 * constructor has finished.
	 */
	StringBuilder Image_Sb=new StringBuilder();
	StringBuilder Certi_Sb=new StringBuilder();
	StringBuilder Video_Sb=new StringBuilder();
	StringBuilder Detail_Sb=new StringBuilder();
	StringBuffer string_buffer;
	public  Share_Dialog(final Activity activity,List<Bean> Arr_Stone_List,Map<String,Boolean> check_state)
	{
		this.activity=activity;
	   this.Arr_Stone_List=Arr_Stone_List;
	   this.check_state=check_state;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.share_dialog);

		// These new builders replace the ones made by the field initializers, so the listeners use
		// these instances.
		Image_Sb=new StringBuilder();
		Certi_Sb=new StringBuilder();
		Video_Sb=new StringBuilder();
		Detail_Sb=new StringBuilder();

		Button btn_images= (Button) dialog.findViewById(R.id.btn_images);

		Button btn_certi=(Button)dialog.findViewById(R.id.btn_certi);

		Button btn_video=(Button)dialog.findViewById(R.id.btn_video);

		Button btn_stone_full=(Button)dialog.findViewById(R.id.btn_stone_full);
		Button cancel=(Button)dialog.findViewById(R.id.cancel);

		// Every message starts with this header line, so no builder is ever empty and a button
		// sends the header alone even when no checked stone has that kind of link.
		Image_Sb.append("ETHEREAL DIAMOND \n");
		Certi_Sb.append("ETHEREAL DIAMOND \n");
		Video_Sb.append("ETHEREAL DIAMOND \n");
		Detail_Sb.append("ETHEREAL DIAMOND \n");

		string_buffer=new StringBuffer();


		 // Each stone is checked against the map on its own, so stones whose numbers are missing
		 // from the map or mapped to false add nothing to any message.
		 for(int i=0;i<Arr_Stone_List.size();i++)
		{
			// containsKey must come first: get() on a missing key returns null, and comparing that
			// null Boolean with true would unbox it and throw NullPointerException.
			if(check_state.containsKey(Arr_Stone_List.get(i).getSTNO()))
			{
            if(check_state.get(Arr_Stone_List.get(i).getSTNO())==true)
			 {

				 // A stone goes into a message only when its link for that message is non-empty; a
				 // stone with an image link but an empty video link appears in the image message
				 // only.
				 if(Arr_Stone_List.get(i).getSHARE_IMAGES().toString().length()!=0) {
					 Image_Sb.append("Stone No: " + Arr_Stone_List.get(i).getSTNO() + "\n");
					 // The summary joins carat, cert, shape, color, clarity, cut, finish, sym and
					 // fluro with hyphens, in the same order in all four messages.
					 Image_Sb.append(Arr_Stone_List.get(i).getCarat() + "-" + Arr_Stone_List.get(i).getCert() + "-" + Arr_Stone_List.get(i).getShape() + "-" + Arr_Stone_List.get(i).getColor() + "-" + Arr_Stone_List.get(i).getClarity() + "-" + Arr_Stone_List.get(i).getCUT() + "-" + Arr_Stone_List.get(i).getFINISH() + "-" + Arr_Stone_List.get(i).getSYM() + "-" + Arr_Stone_List.get(i).getFLURO());
					 // The trailing blank line keeps each stone's block apart from the next one.
					 Image_Sb.append("\n Images Link : " + Arr_Stone_List.get(i).getSHARE_IMAGES() + "\n\n");
				 }

				 if(Arr_Stone_List.get(i).getSHARE_VIDEO().toString().length()!=0) {
					 Video_Sb.append("Stone No: " + Arr_Stone_List.get(i).getSTNO() + "\n");
					 Video_Sb.append(Arr_Stone_List.get(i).getCarat() + "-" + Arr_Stone_List.get(i).getCert() + "-" + Arr_Stone_List.get(i).getShape() + "-" + Arr_Stone_List.get(i).getColor() + "-" + Arr_Stone_List.get(i).getClarity() + "-" + Arr_Stone_List.get(i).getCUT() + "-" + Arr_Stone_List.get(i).getFINISH() + "-" + Arr_Stone_List.get(i).getSYM() + "-" + Arr_Stone_List.get(i).getFLURO());
					 Video_Sb.append("\n Video Link  : " + Arr_Stone_List.get(i).getSHARE_VIDEO() + "\n\n");
				 }
				 if(Arr_Stone_List.get(i).getSHARE_CERTIFICATE().toString().length()!=0) {
					 Certi_Sb.append("Stone No: " + Arr_Stone_List.get(i).getSTNO() + "\n");
					 Certi_Sb.append(Arr_Stone_List.get(i).getCarat() + "-" + Arr_Stone_List.get(i).getCert() + "-" + Arr_Stone_List.get(i).getShape() + "-" + Arr_Stone_List.get(i).getColor() + "-" + Arr_Stone_List.get(i).getClarity() + "-" + Arr_Stone_List.get(i).getCUT() + "-" + Arr_Stone_List.get(i).getFINISH() + "-" + Arr_Stone_List.get(i).getSYM() + "-" + Arr_Stone_List.get(i).getFLURO());
					 Certi_Sb.append("\n Certificate Link  : " + Arr_Stone_List.get(i).getSHARE_CERTIFICATE() + "\n\n");
				 }
				 if(Arr_Stone_List.get(i).getSHARE_DETAILS().toString().length()!=0) {
					 Detail_Sb.append("Stone No: " + Arr_Stone_List.get(i).getSTNO() + "\n");
					 Detail_Sb.append(Arr_Stone_List.get(i).getCarat() + "-" + Arr_Stone_List.get(i).getCert() + "-" + Arr_Stone_List.get(i).getShape() + "-" + Arr_Stone_List.get(i).getColor() + "-" + Arr_Stone_List.get(i).getClarity() + "-" + Arr_Stone_List.get(i).getCUT() + "-" + Arr_Stone_List.get(i).getFINISH() + "-" + Arr_Stone_List.get(i).getSYM() + "-" + Arr_Stone_List.get(i).getFLURO());
					 Detail_Sb.append("\n Detail Link : " + Arr_Stone_List.get(i).getSHARE_DETAILS() + "\n\n");
				 }
			 }
			}
		}


		// Each share button sends its message as an ACTION_SEND intent of type text/plain, so the
		// system lets the user choose the receiving app.
		btn_images.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(Image_Sb.toString().length()!=0) {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_SEND);
					i.putExtra(Intent.EXTRA_TEXT, Image_Sb.toString());
					i.setType("text/plain");
					activity.startActivity(i);
				}
			}
		});
		btn_certi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(Certi_Sb.toString().length()!=0) {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_SEND);
					i.putExtra(Intent.EXTRA_TEXT,Certi_Sb.toString());
					i.setType("text/plain");
					activity.startActivity(i);
				}
			}
		});
		btn_stone_full.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(Detail_Sb.toString().length()!=0) {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_SEND);
					i.putExtra(Intent.EXTRA_TEXT, Detail_Sb.toString());
					i.setType("text/plain");
					activity.startActivity(i);
				}
			}
		});
		btn_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calling length() on the builder gives the same value as toString().length() in
				// the other listeners.
				if(Video_Sb.length()!=0) {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_SEND);
					i.putExtra(Intent.EXTRA_TEXT, Video_Sb.toString());
					i.setType("text/plain");
					activity.startActivity(i);
				}
			}
		});

		// Cancel only dismisses the dialog; nothing else resets the built messages.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		// Taps outside the window no longer close it, so Cancel or the back key closes the dialog.
		dialog.setCanceledOnTouchOutside(false);
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// copyFrom keeps the window's current attributes, so only width and height change: width
		// loses 7%, for example 1080 px gives 1080 - 75.6 = 1004.4, cast down to 1004.
		lp.copyFrom(dialog.getWindow().getAttributes());
		// dialog spans 93% of the screen width
		lp.width = (int) (width - (width * 0.07));
		// Height follows the layout's content, so the dialog grows with the number of buttons
		// shown.
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
		// show() comes last so the window opens with its size and listeners already set.
		dialog.show();
	}
}
