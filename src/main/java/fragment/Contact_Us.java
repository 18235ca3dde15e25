/*
 * Shows a list of contact entries fetched from a SOAP web service and offers dialogs to email,
 * call, text, copy or Skype a contact. onCreateView puts a custom title view in the action bar and
 * sets up a one-column RecyclerView. When the connection check passes, it clears the shared
 * Global_Class.Arr_ContactUs_Result_List and starts Get_Contacts_Details. That task returns the
 * raw response string, or "" on any failure. Its onPostExecute parses the JSON into Bean objects
 * in that shared list and attaches a Contact_Us_Adapter. The dialog methods take display strings
 * shaped like "label: value" and act on the part after the colon.
 */
package fragment;

import Adapter.Contact_Us_Adapter;

import Dialogs.Ok_Dialog;

import Variable.Bean;
import Variable.Global_Class;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.ethereal.R;

import java.io.EOFException;
import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Contact_Us extends Fragment {

    /**
     * Root of the inflated layout; findViewbyId reads from it, so it must be assigned before that
     * call.
     */
    View view;
    RecyclerView Result_Contact_List;
    Contact_Us_Adapter contact_us_adapter;
    TextView action_bar_title, sub_title;
    GridLayoutManager Result_LayoutManager;
    /**
     * Written by onPostExecute from the last STATUS_TABLE row. They are fields, so values from an
     * earlier load stay when a later response has an empty table.
     */
    String STATUS = "", Message = "";


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.contact_us, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true); //enable it to display a   // custom view in the action bar.
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Inflated with a null parent because the action bar, not this fragment, becomes its host
        // through setCustomView below.
        View mActionBarView = LayoutInflater.from(getActivity()).inflate(R.layout.title_bar_lout, null);
        action_bar_title = (TextView) mActionBarView.findViewById(R.id.txt_title);
        sub_title = (TextView) mActionBarView.findViewById(R.id.txt_sub_title);
        action_bar_title.setText(getActivity().getResources().getString(R.string.Contact_Us));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(mActionBarView);
        // Must run after view is inflated and before the layout manager is set, because it assigns
        // Result_Contact_List.
        findViewbyId();

        // A GridLayoutManager with a span count of 1 in vertical orientation lays out one item per
        // row, like a plain vertical list.
        Result_LayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        Result_Contact_List.setLayoutManager(Result_LayoutManager);


        // With no connection nothing is fetched and no adapter is ever set, so the list stays
        // empty on screen.
        if (Global_Class.checkInternetConnection(getActivity())) {
            // The task appends to this shared list, so clearing it first keeps a re-created
            // fragment from showing each entry twice.
            Global_Class.Arr_ContactUs_Result_List.clear();
            new Get_Contacts_Details().execute();
        }

        return view;
    }

    public void findViewbyId() {
        Result_Contact_List = (RecyclerView) view.findViewById(R.id.result_contact_list);
    }


    /**
     * Builds a title-less dialog showing the country, a label line and the email text, with Email,
     * Copy and Cancel actions. Touching outside does not close it. Its width is set to 93% of the
     * screen.
     */
    public void Email_dialog(final String country, final String Condition_no, final String Emaild_id) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.contact_us_email_dialog);

        TextView call_one = (TextView) dialog.findViewById(R.id.call_one);
        final TextView txt_click_value = (TextView) dialog.findViewById(R.id.txt_click_value);
        final TextView txt_country = (TextView) dialog.findViewById(R.id.country);
        call_one.setText(Condition_no);
        txt_click_value.setText(Emaild_id);
        txt_country.setText(country);

        final Button Email = (Button) dialog.findViewById(R.id.btn_email);
        final Button copy = (Button) dialog.findViewById(R.id.btn_copy);
        Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);

        final String Email_Id = Emaild_id.substring(Emaild_id.indexOf(":") + 2);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Email.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // ACTION_SENDTO with a mailto URI lets only email apps answer, and createChooser
                // makes the user pick one each time.
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "" + Email_Id, null));
                i.putExtra(Intent.EXTRA_SUBJECT, "");
                i.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(i, "Choose an Email client :"));

            }
        });
        copy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Copies only the stripped address, not the label, and then confirms with an
                // Ok_Dialog after closing this dialog.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", "" + Email_Id);
                clipboard.setPrimaryClip(clip);

                dialog.dismiss();
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Email_address_copied));

            }
        });


        dialog.setCanceledOnTouchOutside(false);

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();


        WindowManager.LayoutParams WMLP = new WindowManager.LayoutParams();

        WMLP.copyFrom(dialog.getWindow().getAttributes());

        // 93% of the display width, e.g. a 1080-pixel screen gives 1080 - 75.6 = 1004.4, truncated
        // to 1004.
        WMLP.width = (int) (width - (0.07) * width);

        // Height follows the content, so the dialog grows only as tall as its layout needs.
        WMLP.height = WindowManager.LayoutParams.WRAP_CONTENT;


        dialog.getWindow().setAttributes(WMLP);
        dialog.show();
    }

    /**
     * Same layout and sizing pattern as Email_dialog, but for a phone number, with Call, Message,
     * Copy and Cancel actions.
     */
    public void Call_Dialog(final String country, final String Condition_no, final String Contact_no) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.contact_us_call_dialog);

        TextView call_one = (TextView) dialog.findViewById(R.id.call_one);
        final TextView txt_click_value = (TextView) dialog.findViewById(R.id.txt_click_value);
        final TextView txt_country = (TextView) dialog.findViewById(R.id.country);
        call_one.setText(Condition_no);
        txt_click_value.setText(Contact_no);
        txt_country.setText(country);

        final Button call = (Button) dialog.findViewById(R.id.btn_call);
        final Button msg = (Button) dialog.findViewById(R.id.btn_msg);
        final Button copy = (Button) dialog.findViewById(R.id.btn_copy);
        Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);

        // Strips the label the same way as the email dialog, e.g. "Phone: 12345" gives "12345".
        final String Call_Number = Contact_no.substring(Contact_no.indexOf(":") + 2);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Does not dial at once; it opens a second dialog so the user confirms the trimmed
                // number first.
                Call_Confirm_Dialog(Call_Number.toString().trim());
            }
        });
        msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the messaging app with the number pre-filled and an empty body. Unlike the
                // other actions, this dialog stays open behind it.
                Intent tempIntent = new Intent(Intent.ACTION_VIEW);
                tempIntent.setType("vnd.android-dir/mms-sms");

                tempIntent.putExtra("address", "" + Call_Number);
                tempIntent.putExtra("sms_body", "");

                startActivity(tempIntent);

            }
        });
        copy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", "" + Call_Number);
                clipboard.setPrimaryClip(clip);

                dialog.dismiss();
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Contact_number_copied));

            }
        });

        dialog.setCanceledOnTouchOutside(false);

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();


        WindowManager.LayoutParams WMLP = new WindowManager.LayoutParams();

        WMLP.copyFrom(dialog.getWindow().getAttributes());

        WMLP.width = (int) (width - (0.07) * width);

        WMLP.height = WindowManager.LayoutParams.WRAP_CONTENT;


        dialog.getWindow().setAttributes(WMLP);
        dialog.show();
    }

    /**
     * Reuses the alert_fail_dialog layout as a call confirmation. The button ids and their labels
     * are swapped in meaning: yes_btn reads "Cancel" and only closes, while no_btn reads "Call"
     * and places the call.
     */
    public void Call_Confirm_Dialog(final String number) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_fail_dialog);

        Button yes = (Button) dialog.findViewById(R.id.yes_btn);
        Button no = (Button) dialog.findViewById(R.id.no_btn);

        yes.setText("Cancel");
        no.setText("Call");
        TextView txttitle = (TextView) dialog.findViewById(R.id.dialog_title);
        // Only the number is shown; the layout's title view is looked up but left as the layout
        // defines it.
        TextView dialog_text = (TextView) dialog.findViewById(R.id.dialog_txt);
        dialog_text.setText(number);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // ACTION_CALL dials straight away, unlike ACTION_DIAL, which only pre-fills the
                // dialer. That is why the confirmation dialog comes first.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + number));
                startActivity(callIntent);
            }
        });
        dialog.setCanceledOnTouchOutside(false);

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();


        WindowManager.LayoutParams WMLP = new WindowManager.LayoutParams();

        WMLP.copyFrom(dialog.getWindow().getAttributes());

        WMLP.width = (int) (width - (0.07) * width);

        WMLP.height = WindowManager.LayoutParams.WRAP_CONTENT;


        dialog.getWindow().setAttributes(WMLP);
        dialog.show();

    }

    /**
     * When the connection check fails, this returns without any message to the user. Otherwise it
     * either starts a Skype call through the skype: URI scheme or reports that Skype is missing.
     */
    public void call_skype(String skype_id) {
        if (Global_Class.checkInternetConnection(getActivity())) {

            if (isSkypeClientInstalled(getActivity())) {
                Intent sky = new Intent("android.intent.action.VIEW");
                // The "?call" query asks the Skype client to start a call to the given id rather
                // than just open the profile.
                sky.setData(Uri.parse("skype:" + skype_id + "?call"));
                startActivity(sky);
            } else {
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Skype_Not_Installed));
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so reaching
     * the return true means the Skype package was found.
     */
    public boolean isSkypeClientInstalled(Context myContext) {
        PackageManager myPackageMgr = myContext.getPackageManager();
        try {
            myPackageMgr.getPackageInfo("com.skype.raider", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {

            return false;
        }
        return true;
    }

    /**
     * Runs the getContactUS SOAP call off the main thread behind a modal progress dialog, then
     * fills the shared result list on the main thread.
     */
    public class Get_Contacts_Details extends AsyncTask<String, Void, String> {

        String METHOD_NAME = Global_Class.getContactUS;
        String NAMESPACE = Global_Class.NAMESPACE;
        /**
         * The SOAP action is the namespace joined directly to the method name, which the transport
         * sends with the request.
         */
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String results;
        SoapPrimitive resultRequestSOAP;
        /**
         * Created in onPreExecute and dismissed on every path through onPostExecute, including
         * parse errors.
         */
        private ProgressDialog pDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog

            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getActivity().getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot close it by pressing back while the request is in
            // flight.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... Url) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            Log.d("URL", "" + request.toString());

            try {

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                // dotNet = true makes ksoap2 encode the request the way .NET ASMX services expect
                // it.
                envelope.dotNet = true;

                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Global_Class.URL + Global_Class.SEARCH_PARAMETER_URL, Global_Class.timeout);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The response is cast to SoapPrimitive, so a complex response would throw here.
                // The generic catch below turns that into "", like any other failure.
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);
            } catch (SocketTimeoutException e) {
                // Timeouts, early end of stream and any other exception all give "", which
                // onPostExecute shows as the time-out message.
                results = "";
            } catch (EOFException eof) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
                results = "";
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty result means the call failed, so the user sees the time-out message and
            // nothing is parsed.
            if (result.trim().toString().equals("")) {
                new Ok_Dialog(getActivity(), getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            } else {
                try {
                    JSONObject jsonRootObject = new JSONObject(result);
                    // optJSONArray returns null when the key is absent; calling length() on that
                    // null throws a NullPointerException, which the catch below only logs.
                    JSONArray jsonArray_status = jsonRootObject.optJSONArray("STATUS_TABLE");

                    // Each row overwrites STATUS and Message, so only the last row of STATUS_TABLE
                    // counts.
                    for (int i = 0; i < jsonArray_status.length(); i++) {

                        JSONObject jsonObject = jsonArray_status.getJSONObject(i);
                        STATUS = jsonObject.optString("STATUS").toString();
                        Message = jsonObject.optString("MESSAGE").toString();
                    }
                    // A status of "0" means only the message is shown; the contact list is left
                    // empty and no adapter is set.
                    if (STATUS.equals("0")) {
                        new Ok_Dialog(getActivity(), Message);
                    } else {
                        // A non-zero status can still carry a message, which is shown before the
                        // list is built.
                        if (!Message.equals(""))
                            new Ok_Dialog(getActivity(), Message);

                        JSONArray jsonArray = jsonRootObject.optJSONArray("CONTACTUS");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Bean bean = new Bean();
                            // optString gives "" for a missing key, so absent fields become empty
                            // strings instead of failing the row.
                            bean.setCon_RowID(jsonObject.optString("RowID").toString());
                            bean.setCon_SRNO(jsonObject.optString("SRNO").toString());
                            bean.setCon_CompanyName(jsonObject.optString("CompanyName").toString());
                            bean.setCon_Address1(jsonObject.optString("Address1").toString());
                            bean.setCon_Address2(jsonObject.optString("Address2").toString());
                            bean.setCon_PinCode(jsonObject.optString("PinCode").toString());
                            bean.setCon_State(jsonObject.optString("State").toString());
                            bean.setCon_Country(jsonObject.optString("Country").toString());
                            bean.setCon_contact_Person(jsonObject.optString("contact_Person").toString());
                            bean.setCon_State(jsonObject.optString("State").toString());
                            bean.setCon_PhoneNo(jsonObject.optString("PhoneNo").toString());
                            bean.setCon_FaxNo(jsonObject.optString("FaxNo").toString());
                            bean.setCon_Website(jsonObject.optString("Website").toString());
                            bean.setCon_EmailId(jsonObject.optString("EmailId").toString());
                            bean.setCon_skypeId(jsonObject.optString("skypeId").toString());
                            bean.setCon_NewDTime(jsonObject.optString("NewDTime").toString());
                            bean.setCon_UpdateDTime(jsonObject.optString("UpdateDTime").toString());
                            bean.setCon_STATUS(jsonObject.optString("STATUS").toString());

                            // Beans go into the static shared list, which the adapter below reads
                            // directly.
                            Global_Class.Arr_ContactUs_Result_List.add(bean);
                        }

                        // The adapter is created once all rows are parsed. If parsing throws
                        // partway through, the rows added so far stay in the list but no adapter
                        // is attached.
                        contact_us_adapter = new Contact_Us_Adapter(getActivity(), Global_Class.Arr_ContactUs_Result_List, "fragment");
                        Result_Contact_List.setAdapter(contact_us_adapter);

                    }

                } catch (NullPointerException Ne) {
                    Log.i("Error", "" + Ne.getLocalizedMessage());
                } catch (Exception e) {
                    Log.i("Error", "" + e.getLocalizedMessage());
                }
                // Reached after success, a "0" status or a caught exception, so the progress
                // dialog never stays open once a non-empty result arrives.
                pDialog.dismiss();
            }
        }
    }
}
