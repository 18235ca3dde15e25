/*
 * Shows a list of contact entries, one row per Bean, with the address assembled from its non-empty
 * parts and blank phone, fax, email and Skype lines hidden. Tapping a row's email or phone line
 * opens a dialog that strips the "Label : " prefix from the shown text and offers to mail, call,
 * text or copy the value. A call goes through a second confirmation dialog before the call intent
 * is started. The Skype line starts a Skype call, but only when the Skype package is found and the
 * connection check passes. All dialogs are sized to 93% of the display width.
 */
package Adapter;

import Dialogs.Ok_Dialog;

import Holder.Contact_Us_Holder;

import Variable.Bean;
import Variable.Global_Class;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.ethereal.R;

import java.util.List;

public class Contact_Us_Adapter extends RecyclerView.Adapter<Contact_Us_Holder> {

    /**
     * Held by reference, not copied; getItemCount and every bind read this same list, so changes
     * by the caller show up only after a notify call.
     */
    List<Bean> Arr_Result_List;
    Activity activity;
    /**
     * Only compared against "act" when inflating rows; it must be non-null because equals is
     * called on it.
     */
    String Is_From;

    public Contact_Us_Adapter(Activity activity, List<Bean> contact_list, String is_from) {
        this.activity = activity;
        this.Arr_Result_List = contact_list;
        this.Is_From = is_from;
    }

    @Override
    public Contact_Us_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // "act" selects the login row layout; any other value gets the standard contact row.
        if (Is_From.equals("act")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_us_login_row, null);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_us_row, null);
        }

        Contact_Us_Holder mh = new Contact_Us_Holder(view);

        return mh;
    }

    @Override
    public void onBindViewHolder(final Contact_Us_Holder holder, final int pos) {

        holder.txt_country.setText(Arr_Result_List.get(pos).getCon_Country().toString().trim());
        holder.txt_company_name.setText(Arr_Result_List.get(pos).getCon_CompanyName());

        // When the name holds "~", the first two pieces are joined with no separator and prefixed
        // by a carriage return, e.g. "Mr~Smith" shows as "\rMrSmith".
        if (Arr_Result_List.get(pos).getCon_contact_Person().trim().toString().contains("~")) {
            String[] split_data = Arr_Result_List.get(pos).getCon_contact_Person().toString().split("~");
            holder.txt_contact_person.setText("\r" + split_data[0] + split_data[1]);
        } else {
            holder.txt_contact_person.setText("" + Arr_Result_List.get(pos).getCon_contact_Person().toString());
        }

        // Empty parts are skipped so no blank lines appear, e.g. Address1 "12 Main St", PinCode
        // "400001", State "Goa", Country "India" gives "Address : 12 Main St\n400001\nGoa,India".
        StringBuilder mbuilder = new StringBuilder();
        mbuilder.append("Address : ");


        if (!Arr_Result_List.get(pos).getCon_Address1().equals("")) {
            mbuilder.append(Arr_Result_List.get(pos).getCon_Address1().toString().trim());
            mbuilder.append('\n');
        }
        if (!Arr_Result_List.get(pos).getCon_Address2().equals("")) {
            mbuilder.append(Arr_Result_List.get(pos).getCon_Address2().toString().trim());
            mbuilder.append('\n');
        }
        if (!Arr_Result_List.get(pos).getCon_PinCode().equals("")) {
            mbuilder.append(Arr_Result_List.get(pos).getCon_PinCode().toString().trim());
            mbuilder.append('\n');
        }

        // The comma is appended only with a state, so the country follows it on the same line;
        // with no state the country stands alone.
        if (!Arr_Result_List.get(pos).getCon_State().equals("")) {
            mbuilder.append(Arr_Result_List.get(pos).getCon_State().toString().trim());
            mbuilder.append(',');

        }
        if (!Arr_Result_List.get(pos).getCon_Country().equals("")) {
            mbuilder.append(Arr_Result_List.get(pos).getCon_Country().toString().trim());

        }
        holder.txt_add.setText(mbuilder.toString());


        // VISIBLE is set explicitly in the else branches because a recycled holder may still carry
        // GONE from an earlier row that had a blank value.
        if (Arr_Result_List.get(pos).getCon_PhoneNo().toString().trim().equals("")) {
            holder.txt_tel.setVisibility(View.GONE);
        } else {
            holder.txt_tel.setVisibility(View.VISIBLE);
            holder.txt_tel.setText("Tel : " + Arr_Result_List.get(pos).getCon_PhoneNo().toString().trim());
        }
        if (Arr_Result_List.get(pos).getCon_FaxNo().toString().trim().equals("")) {
            holder.txt_fax.setVisibility(View.GONE);
        } else {
            holder.txt_fax.setVisibility(View.VISIBLE);
            holder.txt_fax.setText("Fax : " + Arr_Result_List.get(pos).getCon_FaxNo().toString().trim());
        }

        if (Arr_Result_List.get(pos).getCon_EmailId().toString().trim().equals("")) {
            holder.txt_email.setVisibility(View.GONE);
        } else {
            holder.txt_email.setVisibility(View.VISIBLE);
            holder.txt_email.setText("Email : " + Arr_Result_List.get(pos).getCon_EmailId().toString().trim());
        }


        if (Arr_Result_List.get(pos).getCon_skypeId().toString().trim().equals("")) {
            holder.txt_skype_id.setVisibility(View.GONE);
        } else {
            holder.txt_skype_id.setVisibility(View.VISIBLE);
            holder.txt_skype_id.setText("Skype : " + Arr_Result_List.get(pos).getCon_skypeId().toString().trim());
        }

        // Handlers read the list at the position captured at bind time, and pass the value with
        // its label because the dialogs cut the text after ": ".
        holder.txt_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Email_dialog(Arr_Result_List.get(pos).getCon_Country(), Arr_Result_List.get(pos).getCon_CompanyName(),
                        "Email : " + Arr_Result_List.get(pos).getCon_EmailId());
            }
        });

        holder.txt_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Call_Dialog(Arr_Result_List.get(pos).getCon_Country(), Arr_Result_List.get(pos).getCon_CompanyName(),
                        "Tel : " + Arr_Result_List.get(pos).getCon_PhoneNo());

            }
        });

        holder.txt_skype_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed here since the id goes straight into the skype: URI.
                call_skype(Arr_Result_List.get(pos).getCon_skypeId().toString().trim());

            }
        });
    }

    @Override
    public int getItemCount() {
        return Arr_Result_List.size();
    }

    /**
     * Builds "skype:<name>?call", e.g. "skype:abc?call"; when the internet check fails nothing is
     * started, and when Skype is missing an Ok_Dialog reports it instead.
     */
    public void call_skype(String name) {
        if (isSkypeClientInstalled(activity)) {
            if (Global_Class.checkInternetConnection(activity)) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse("skype:" + name + "?" + "call"));
                activity.startActivity(myIntent);
            }
        } else {

            new Ok_Dialog(activity, activity.getResources().getString(R.string.Skype_Not_Installed));

        }
    }


    /**
     * Detects Skype by asking PackageManager for the "com.skype.raider" package;
     * NameNotFoundException means it is absent.
     */
    public boolean isSkypeClientInstalled(Context myContext) {
        PackageManager myPackageMgr = myContext.getPackageManager();
        try {
            myPackageMgr.getPackageInfo("com.skype.raider", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return (false);
        }
        return (true);
    }

    /**
     * title fills the country view, title_two the call_one view (the company name), and
     * click_value is shown unchanged.
     */
    public void Email_dialog(String title, String title_two, String click_value) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.contact_us_email_dialog);

        TextView call_one = dialog.findViewById(R.id.call_one);
        final TextView txt_click_value = dialog.findViewById(R.id.txt_click_value);
        TextView txt_country = dialog.findViewById(R.id.country);

        call_one.setText(title_two);
        txt_click_value.setText(click_value);
        txt_country.setText(title);

        Button btn_email = dialog.findViewById(R.id.btn_email);
        Button btn_copy = dialog.findViewById(R.id.btn_copy);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);

        final String Email_Id = click_value.substring(click_value.indexOf(":") + 2);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A mailto URI with empty subject and body, wrapped in a chooser so the user picks
                // the email app.
                Intent intend = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "" + Email_Id, null));
                intend.putExtra(Intent.EXTRA_SUBJECT, "");
                intend.putExtra(Intent.EXTRA_TEXT, "");
                activity.startActivity(Intent.createChooser(intend, "Choose an Email client :"));
            }
        });

        btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the bare address, not the labelled text, then closes this dialog before
                // showing the confirmation.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", Email_Id);
                clipboard.setPrimaryClip(clip);
                dialog.dismiss();
                new Ok_Dialog(activity, activity.getResources().getString(R.string.Email_address_copied));
            }
        });

        // Tapping outside does not close the dialog; only its buttons do.
        dialog.setCanceledOnTouchOutside(false);

        // The width is the display width minus 7%, cast down, e.g. 1080 - 75.6 = 1004.4 becomes
        // 1004; height wraps content.
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        double percentage = 0.07;
        double dialogWidth = width - (width * percentage);
        layoutParams.width = (int) dialogWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Same layout and sizing as Email_dialog, with call, message, copy and cancel actions on the
     * stripped number.
     */
    public void Call_Dialog(String title, String title_two, String click_value) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.contact_us_call_dialog);

        TextView call_one = dialog.findViewById(R.id.call_one);
        final TextView txt_click_value = dialog.findViewById(R.id.txt_click_value);
        TextView txt_country = dialog.findViewById(R.id.country);

        call_one.setText(title_two);
        txt_click_value.setText(click_value);
        txt_country.setText(title);

        Button btn_call = dialog.findViewById(R.id.btn_call);
        Button btn_msg = dialog.findViewById(R.id.btn_msg);
        Button btn_copy = dialog.findViewById(R.id.btn_copy);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);

        // "Tel : 98765" has its colon at index 4, so the number starts at index 6.
        final String Call_Number = click_value.substring(click_value.indexOf(":") + 2);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the confirmation dialog replaces this one rather than
                // stacking on it.
                dialog.dismiss();

                Call_Confirm_Dialog(Call_Number.toString().trim());
            }
        });

        btn_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the messaging app with the number prefilled and an empty body; this dialog
                // stays open behind it.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
               sendIntent.setType("vnd.android-dir/mms-sms");
               sendIntent.putExtra("address", "" + Call_Number);
               sendIntent.putExtra("sms_body", "");
                activity.startActivity(sendIntent);
            }
        });

        btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", Call_Number);
                clipboard.setPrimaryClip(clip);
                dialog.dismiss();
                new Ok_Dialog(activity, activity.getResources().getString(R.string.Contact_number_copied));
            }
        });

        dialog.setCanceledOnTouchOutside(false);

        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        double percentage = 0.07;
        double dialogWidth = width - (width * percentage);
        layoutParams.width = (int) dialogWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Final step before a call: shows the number and starts the call only on the "Call" button.
     */
    public void Call_Confirm_Dialog(final String Call_Number) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_fail_dialog);

        Button button_yes = dialog.findViewById(R.id.yes_btn);
        Button button_no = dialog.findViewById(R.id.no_btn);

        // The layout's yes_btn is relabeled "Cancel" and no_btn "Call", so yes_btn dismisses and
        // no_btn dials.
        button_yes.setText("Cancel");
        button_no.setText("Call");

        final TextView dialog_title = dialog.findViewById(R.id.dialog_title);
        TextView dialog_txt = dialog.findViewById(R.id.dialog_txt);

        dialog_txt.setText(Call_Number);

        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ACTION_CALL places the call directly instead of opening the dialer with the
                // number filled in.
                Intent dialIntent = new Intent(Intent.ACTION_CALL);
                dialIntent.setData(Uri.parse("tel:" + Call_Number));
                activity.startActivity(dialIntent);
            }
        });

        dialog.setCanceledOnTouchOutside(false);

        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        double percentage = 0.07;
        double dialogWidth = width - (width * percentage);
        layoutParams.width = (int) dialogWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

}
