/*
 * Lets the logged-in user set a new password: do_validation checks the form against the password
 * held in Saved_Data, then change_pwd sends client id, user name and new password to a SOAP
 * service and shows its reply. Changed_Password carries the new value from validation into the
 * task and, on success, into Saved_Data.ClientPwd, so later changes are checked against it. STATUS
 * and Message are fields that the reply parsing overwrites.
 */
package fragment;

import Dialogs.Ok_Dialog;

import Variable.Global_Class;
import Variable.Saved_Data;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.ethereal.R;

import java.io.EOFException;
import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Change_Password extends Fragment {
    View view;
    TextView action_bar_title, sub_title;
    Button btn_submit;
    EditText edt_old_pwd, edt_new_pwd, edt_confirm_pwd;
    String Changed_Password = "", STATUS = "", Message = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the field first because findViewbyId searches this.view.
        view = inflater.inflate(R.layout.change_password, container, false);
        // resize the layout when the soft keyboard is shown
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // This local view is the title bar and shadows the field, so the method returns this.view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.title_bar_lout, null);
        action_bar_title = (TextView) view.findViewById(R.id.txt_title);
        sub_title = (TextView) view.findViewById(R.id.txt_sub_title);
        action_bar_title.setText(getActivity().getResources().getString(R.string.Change_Password));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(view);
        findViewbyId();
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                do_validation();
            }
        });
        return this.view;
    }

    /**
     * The first failing check wins and shows one dialog; with the old field blank, enter_old_pwd
     * shows even if the others are wrong. All comparisons use trimmed text, so "abc " matches
     * "abc".
     */
    public void do_validation() {
        if (edt_old_pwd.getText().toString().trim().equals("")) {
            new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.enter_old_pwd));
        } else if (!edt_old_pwd.getText().toString().trim().equals(Saved_Data.ClientPwd)) {
            // The current password, as the login gave it, must be known to set a new one.
            new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.old_pwd_wrong));
        } else if (edt_new_pwd.getText().toString().trim().equals("")) {
            new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.enter_new_pwd));
        } else if (edt_confirm_pwd.getText().toString().trim().equals("")) {
            new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.enter_confim_pwd));
        } else if (!edt_new_pwd.getText().toString().trim().equals(edt_confirm_pwd.getText().toString().trim())) {
            new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.old_pwd_confirm_pwd));
        } else {
            // The trimmed value is what gets sent and later saved.
            Changed_Password = edt_new_pwd.getText().toString().trim();
            new change_pwd().execute();
        }
    }

    public void findViewbyId() {
        edt_old_pwd = (EditText) view.findViewById(R.id.edt_old_pwd);
        edt_new_pwd = (EditText) view.findViewById(R.id.edt_new_pwd);
        edt_confirm_pwd = (EditText) view.findViewById(R.id.edt_confirm_pwd);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
    }

    class change_pwd extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;
        String METHOD_NAME = Global_Class.Change_Password;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapPrimitive resultRequestSOAP;
        String results;

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getActivity().getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            // A non-cancelable dialog blocks further taps on submit until the reply arrives.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // Concatenating "" turns each value into a string; a null becomes the text "null".
            request.addProperty("clientId", Saved_Data.ClientId + "");
            request.addProperty("uname", Saved_Data.UserName + "");
            request.addProperty("pwd", Changed_Password + "");
            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER10);
                // dotNet makes ksoap2 encode the request in the style .NET services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // The timeout from Global_Class.timeout is in milliseconds.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Global_Class.URL + Global_Class.LOGIN_URL, Global_Class.timeout);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The reply must be a primitive; any other type throws here and is caught below,
                // leaving results null.
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);
            } catch (SocketTimeoutException | EOFException s) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            if (result == null || result.trim().toString().equals("")) {
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Time_Out_Message));
            } else {
                try {
                    JSONObject object = new JSONObject(result);
                    // A reply without STATUS_TABLE ends in the catch below, which only logs, so no
                    // dialog appears.
                    JSONArray status_table = object.optJSONArray("STATUS_TABLE");
                    // Only the last row's values remain after the loop; an empty table leaves
                    // STATUS as before, "" on first run, which takes the success branch.
                    for (int i = 0; i < status_table.length(); i++) {
                        JSONObject status_row = status_table.getJSONObject(i);
                        STATUS = status_row.optString("STATUS").toString();
                        Message = status_row.optString("MESSAGE").trim().toString();
                    }

                    // "0" means the change failed and the server's message is shown; any other
                    // value counts as success.
                    if (STATUS.equals("0")) {
                        new Ok_Dialog(getActivity(), Message);
                    } else {
                        // The new password is stored even when Message is empty; the fields are
                        // cleared only when a message is shown.
                        Saved_Data.ClientPwd = Changed_Password;
                        if (!Message.equals("")) {
                            new Ok_Dialog(getActivity(), Message);
                            edt_new_pwd.setText("");
                            edt_old_pwd.setText("");
                            edt_confirm_pwd.setText("");
                        }
                    }
                } catch (Exception e) {
                    Log.i("Error", "" + e.toString());
                }
            }
        }
    }
}
