/*
 * Registers a new account through a SOAP web service after loading the country and profession
 * choices from a second service call. When the screen opens and a connection is found, it clears
 * the shared lists in Global_Class and starts Register_Para. Register_Para fills those lists from
 * the COUNTRY and PROFESSION arrays in its JSON reply, and the country and profession fields open
 * a Selection_Dialog only once the lists hold entries. The register button runs Do_validation,
 * which shows the first failing rule in an Ok_Dialog or starts Register. Register sends every
 * trimmed field and shows the server's STATUS_TABLE message.
 */
package com.app.ethereal;

import Dialogs.Ok_Dialog;
import Dialogs.Selection_Dialog;

import Variable.Bean;
import Variable.Global_Class;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.EOFException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Sign_Up extends AppCompatActivity {

    // Web Service Parameter
    String STATUS = "", Message = "";

    // Action Bar Name
    TextView action_bar_title, sub_title;

    // Map
    Map<String, Boolean> Country_check = new HashMap<String, Boolean>();
    Map<String, Boolean> Profession_check = new HashMap<String, Boolean>();

    // Object
    EditText edt_email_id, edt_username, edt_pwd, edt_confirm_pwd, edt_firstname, edt_middlename, edt_lastname, edt_company_name, edt_profession,
            edt_add1, edt_add2, edt_city, edt_state, edt_country, edt_zip_code, edt_phone_no, edt_mob_no, edt_fax_no;
    Button btn_register, btn_reset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);


        // Action Bar Custom Layout
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The title view gets a 100-pixel left margin before being centred, so its centre sits to
        // the right of the bar's true middle.
        lp.setMargins(100, 0, 0, 0);

        View v = inflator.inflate(R.layout.title_bar_lout, null);
        action_bar_title = (TextView) v.findViewById(R.id.txt_title);
        action_bar_title.setText(getResources().getString(R.string.Sign_Up));
        action_bar_title.setTextColor(getResources().getColor(R.color.txt_Signup));
        action_bar_title.setAllCaps(true);
        action_bar_title.setGravity(Gravity.CENTER);
        action_bar_title.setLayoutParams(lp);
        sub_title = (TextView) v.findViewById(R.id.txt_sub_title);
        getSupportActionBar().setCustomView(v);

        // Must run before the listeners below are attached, and before Register_Para can read the
        // fields, or those references are still null.
        findViewbyId();

        // Master data loads only when the connection check passes; otherwise the shared lists are
        // not cleared and keep whatever an earlier load left in them.
        if (Global_Class.checkInternetConnection(Sign_Up.this)) {
            // Register_Para only appends to these shared lists, so clearing them first keeps a
            // second visit to this screen from listing every country and profession twice.
            Global_Class.Arr_Country_Result_List.clear();
            Global_Class.Arr_Profession_Result_List.clear();
            new Register_Para().execute();
        }

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Do_validation();
            }
        });

        edt_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after Register_Para has added at least one country; before
                // that, or after a failed load, a tap does nothing.
                if (Global_Class.Arr_Country_Result_List.size() > 0) {
                    Selection_Dialog selection_dialog = new Selection_Dialog(Sign_Up.this, getResources().getString(R.string.Country), Country_check, edt_country);
                }

            }
        });

        edt_profession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same guard as the country picker, but it checks the profession list that
                // Register_Para fills.
                if (Global_Class.Arr_Profession_Result_List.size() > 0) {
                    Selection_Dialog selection_dialog = new Selection_Dialog(Sign_Up.this, getResources().getString(R.string.Profession), Profession_check, edt_profession);
                }

            }
        });

    }

    // Validation
    public void Do_validation() {

        // Checks run top to bottom and stop at the first failure, so only one dialog ever shows;
        // Register starts only when all pass. Middle name, last name, address 2, state, zip and
        // fax are never checked. Both passwords are trimmed before comparing, so "abc " and "abc"
        // count as the same.
        if (edt_email_id.getText().toString().trim().equals("")) {
            Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, getResources().getString(R.string.Enter_email_address));
        } else if (!isValidEmail(edt_email_id.getText().toString().trim())) {
            Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, getResources().getString(R.string.Enter_valid_email_address));
        } else if (edt_username.getText().toString().trim().equals("")) {
            Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, getResources().getString(R.string.Enter_user_name));
        } else if (edt_pwd.getText().toString().trim().equals("")) {
            Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, getResources().getString(R.string.Enter_Password));
        } else if (edt_confirm_pwd.getText().toString().trim().equals("")) {
            Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, getResources().getString(R.string.Enter_Confirm_Password));
        } else if (!edt_pwd.getText().toString().trim().equals(edt_confirm_pwd.getText().toString().trim())) {
            Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, getResources().getString(R.string.Password_and_confirm_password_must_be_same));
        } else if (edt_firstname.getText().toString().trim().equals("")) {
            Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, getResources().getString(R.string.Enter_first_name));
        } else if (edt_profession.getText().toString().trim().equals("")) {
            Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, getResources().getString(R.string.Select_Profession));
        } else if (edt_company_name.getText().toString().trim().equals("")) {
            Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, getResources().getString(R.string.Enter_company));
        } else if (edt_add1.getText().toString().trim().equals("")) {
            Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, getResources().getString(R.string.Enter_address_1));
        } else if (edt_city.getText().toString().trim().equals("")) {
            Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, getResources().getString(R.string.Enter_city));
        } else if (edt_country.getText().toString().trim().equals("")) {
            Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, getResources().getString(R.string.Select_country));
        } else if (edt_phone_no.getText().toString().trim().equals("")) {
            Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, getResources().getString(R.string.Enter_phone_number));
        } else if (edt_mob_no.getText().toString().trim().equals("")) {
            Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, getResources().getString(R.string.Enter_mobile_number));
        } else {
            new Register().execute();
        }
    }

    // Check Valid Email
    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN =
                "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                        + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        // The pattern is compiled again on every call; matches() requires the whole trimmed string
        // to fit, not just a part of it.
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    // Find View by ID
    public void findViewbyId() {
        edt_email_id = (EditText) findViewById(R.id.edt_email_id);
        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        edt_confirm_pwd = (EditText) findViewById(R.id.edt_confirm_pwd);
        edt_firstname = (EditText) findViewById(R.id.edt_firstname);
        edt_middlename = (EditText) findViewById(R.id.edt_middlename);
        edt_lastname = (EditText) findViewById(R.id.edt_lastname);
        edt_profession = (EditText) findViewById(R.id.edt_profession);
        edt_company_name = (EditText) findViewById(R.id.edt_company_name);
        edt_add1 = (EditText) findViewById(R.id.edt_add1);
        edt_add2 = (EditText) findViewById(R.id.edt_add2);
        edt_city = (EditText) findViewById(R.id.edt_city);
        edt_zip_code = (EditText) findViewById(R.id.edt_zip_code);
        edt_state = (EditText) findViewById(R.id.edt_state);
        edt_country = (EditText) findViewById(R.id.edt_country);
        edt_phone_no = (EditText) findViewById(R.id.edt_phone_no);
        edt_mob_no = (EditText) findViewById(R.id.edt_mob_no);
        edt_fax_no = (EditText) findViewById(R.id.edt_fax_no);
        btn_register = (Button) findViewById(R.id.btn_register);

    }


    // Action Bar Back Button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item simply goes back, the same as the device back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Web Service Call Register
    public class Register extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;
        String results;
        /**
         * SOAP_ACTION is the namespace and method name joined with no separator between them.
         */
        String METHOD_NAME = Global_Class.registration_click;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapPrimitive resultRequestSOAP;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Sign_Up.this);
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(Sign_Up.this.getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            // The dialog cannot be cancelled, so the screen is blocked until onPostExecute
            // dismisses it on every path.
            pDialog.show();
        }

        protected String doInBackground(String... params) {

            // Every field is sent trimmed; optional fields left blank go as empty strings, and
            // domain_name comes from Global_Class rather than from the form.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("cname", "" + edt_company_name.getText().toString().trim());
            request.addProperty("fname", "" + edt_firstname.getText().toString().trim());
            request.addProperty("mname", "" + edt_middlename.getText().toString().trim());
            request.addProperty("lname", "" + edt_lastname.getText().toString().trim());
            request.addProperty("prof", "" + edt_profession.getText().toString().trim());
            request.addProperty("mob", "" + edt_mob_no.getText().toString().trim());
            request.addProperty("email", "" + edt_email_id.getText().toString().trim());
            request.addProperty("country", "" + edt_country.getText().toString().trim());
            request.addProperty("uname", "" + edt_username.getText().toString().trim());
            request.addProperty("pass", "" + edt_pwd.getText().toString().trim());
            request.addProperty("add1", "" + edt_add1.getText().toString().trim());
            request.addProperty("add2", "" + edt_add2.getText().toString().trim());
            request.addProperty("city", "" + edt_city.getText().toString().trim());
            request.addProperty("state", "" + edt_state.getText().toString().trim());
            request.addProperty("zip", "" + edt_zip_code.getText().toString().trim());
            request.addProperty("phone", "" + edt_phone_no.getText().toString().trim());
            request.addProperty("fax", "" + edt_fax_no.getText().toString().trim());
            request.addProperty("domain_name", Global_Class.DomainName);
            // The request carries the password, so only the method is logged
            Log.d("URL", "" + METHOD_NAME);

            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                // The dotNet flag makes ksoap2 write the envelope in the .NET-compatible form.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // The endpoint is Global_Class.URL followed by REG_SERVICE, and the timeout comes
                // from Global_Class.timeout.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Global_Class.URL + Global_Class.REG_SERVICE, Global_Class.timeout);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The reply must be a single primitive holding the JSON text; any other shape
                // throws ClassCastException here, which lands in the general catch below.
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);
            } catch (SocketTimeoutException | EOFException e) {
                // In case of network problems
                results = "";
            } catch (Exception e) {
                // Every failure, whether network, SOAP or cast, becomes an empty result, so
                // onPostExecute shows the time-out message whatever the cause.
                Log.i("Error", "" + e.toString());
                results = "";
            }

            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty result, from any of the failures above, shows the time-out message and
            // closes the progress dialog.
            if (result.trim().toString().equals("")) {
                Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, Sign_Up.this.getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray jsonMainNode = json.optJSONArray("STATUS_TABLE");

                    // Each row overwrites STATUS and Message, so with several rows only the last
                    // one counts.
                    for (int i = 0; i < jsonMainNode.length(); i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                        STATUS = jsonChildNode.optString("STATUS").toString();
                        Message = jsonChildNode.optString("MESSAGE").toString();
                    }

                    // Status "0" always shows Message, even a blank one; any other status shows it
                    // only when it is not blank, so a success with no message closes quietly.
                    if (STATUS.equals("0")) {
                        Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, Message);
                    } else {
                        if (!Message.equals("")) {
                            Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, Message);
                        }
                    }
                } catch (NullPointerException e) {
                    // A reply without STATUS_TABLE makes optJSONArray return null, and the
                    // length() call then throws the exception caught here.
                    Log.i("Error", "" + e.getLocalizedMessage());
                } catch (Exception e) {
                    Log.i("Error", "" + e.getLocalizedMessage());
                }
                // Dismissal comes after the try, so the dialog closes even when parsing throws.
                pDialog.dismiss();
            }
        }
    }

    // Web Service Call Register Parameter
    public class Register_Para extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;
        String results;
        /**
         * Uses the same task layout as Register, with a different method name.
         */
        String METHOD_NAME = Global_Class.getRegistrationMaster;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapPrimitive resultRequestSOAP;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Sign_Up.this);
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(Sign_Up.this.getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... params) {

            // The request carries no properties; the service returns all master data in one reply.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            Log.d("URL", "" + request.toString());

            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // Goes to SEARCH_PARAMETER_URL instead of REG_SERVICE, on the same base URL and
                // with the same timeout.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Global_Class.URL + Global_Class.SEARCH_PARAMETER_URL, Global_Class.timeout);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);
            } catch (SocketTimeoutException | EOFException e) {
                // In case of network problems
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
                results = "";
            }

            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.trim().toString().equals("")) {
                Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, Sign_Up.this.getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray jsonMainNode = json.optJSONArray("STATUS_TABLE");
                    JSONObject jsonChildNode;

                    for (int i = 0; i < jsonMainNode.length(); i++) {
                        jsonChildNode = jsonMainNode.getJSONObject(i);
                        STATUS = jsonChildNode.optString("STATUS").toString();
                        Message = jsonChildNode.optString("MESSAGE").toString();
                    }

                    // On status "0" only the message is shown; the lists stay empty, so both
                    // pickers remain inert.
                    if (STATUS.equals("0")) {
                        Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, Message);
                    } else {
                        if (!Message.equals("")) {
                            Ok_Dialog alert = new Ok_Dialog(Sign_Up.this, Message);
                        }
                        // Each COUNTRY row becomes a Bean; optString turns any missing key into ""
                        // instead of failing.
                        JSONArray jsonMainNode_IMPORT = json.optJSONArray("COUNTRY");
                        for (int i = 0; i < jsonMainNode_IMPORT.length(); i++) {
                            JSONObject jsonChildNode_IMPORT = jsonMainNode_IMPORT.getJSONObject(i);
                            Bean bean = new Bean();
                            bean.setCountryID(jsonChildNode_IMPORT.optString("CountryID").toString());
                            bean.setCountryName(jsonChildNode_IMPORT.optString("CountryName").toString());
                            bean.setContinent(jsonChildNode_IMPORT.optString("Continent").toString());
                            bean.setToemail(jsonChildNode_IMPORT.optString("toemail").toString());
                            bean.setDisplay_Name(jsonChildNode_IMPORT.optString("Display_Name").toString());
                            bean.setDisplay_Name_zh_CN(jsonChildNode_IMPORT.optString("Display_Name_zh-CN").toString());
                            Global_Class.Arr_Country_Result_List.add(bean);
                        }

                        // The profession Bean reuses the "Display_Name" keys under its own
                        // setters. If COUNTRY was absent, the exception in the loop above means
                        // this array is never read either.
                        JSONArray jsonMainNode_PROFESSION = json.optJSONArray("PROFESSION");
                        for (int i = 0; i < jsonMainNode_PROFESSION.length(); i++) {
                            JSONObject jsonChildNode_IMPORT = jsonMainNode_PROFESSION.getJSONObject(i);
                            Bean bean = new Bean();
                            bean.setProf_ID(jsonChildNode_IMPORT.optString("ID").toString());
                            bean.setProfession(jsonChildNode_IMPORT.optString("Profession").toString());
                            bean.setProf_Display_Name(jsonChildNode_IMPORT.optString("Display_Name").toString());
                            bean.setProf_Display_Name_zh_CN(jsonChildNode_IMPORT.optString("Display_Name_zh-CN").toString());
                            Global_Class.Arr_Profession_Result_List.add(bean);
                        }


                    }
                } catch (NullPointerException e) {
                    Log.i("Error", "" + e.getLocalizedMessage());
                } catch (Exception e) {
                    Log.i("Error", "" + e.getLocalizedMessage());
                }
                // Runs after a good parse or after a caught parsing error, so the blocking dialog
                // never stays open.
                pDialog.dismiss();
            }
        }
    }
}
