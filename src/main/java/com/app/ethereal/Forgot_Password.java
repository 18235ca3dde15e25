/*
 * Collects a username and email, checks them on the device, then sends them in a SOAP call and
 * shows the server's reply. Do_Validation runs on submit and stops at the first failing check with
 * an Ok_Dialog; otherwise it starts Forgot_PWD. doInBackground reads both fields and calls the web
 * service, and onPostExecute parses the STATUS_TABLE JSON. It shows the message and clears the
 * fields unless the status is "0".
 */
package com.app.ethereal;

import Dialogs.Ok_Dialog;

import Variable.Global_Class;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.EOFException;
import java.net.SocketTimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("Registered")
public class Forgot_Password extends AppCompatActivity
{

    TextView action_bar_title, sub_title;
    EditText edt_email_id, edt_username;
    Button   btn_submit;

    /**
     * Both are set from the last row of STATUS_TABLE and are never reset, so a reply without rows
     * reuses the previous values.
     */
    String STATUS  = "";
    String Message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        @SuppressLint("InflateParams") View viewActionBar = LayoutInflater.from(this).inflate(R.layout.title_bar_lout, null);
        // The title gets a 100-pixel left margin and fills its parent, with its text centred.
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(100, 0, 0, 0);

        action_bar_title = (TextView) viewActionBar.findViewById(R.id.txt_title);
        action_bar_title.setText(getResources().getString(R.string.Forgot_Password));
        action_bar_title.setTextColor(getResources().getColor(R.color.txt_Signup));
        action_bar_title.setAllCaps(true);
        action_bar_title.setGravity(Gravity.CENTER);
        action_bar_title.setLayoutParams(lp);
        sub_title = (TextView) viewActionBar.findViewById(R.id.txt_sub_title);

        getSupportActionBar().setCustomView(viewActionBar);
        findViewbyId();

        btn_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Do_Validation();
            }
        });
    }

    public void Do_Validation()
    {
        // Checks run in order username, empty email, email format; values are trimmed, so spaces
        // alone count as empty.
        if (edt_username.getText().toString().trim().equals(""))
        {
            new Ok_Dialog(this, getResources().getString(R.string.Enter_user_name));
        } else if (edt_email_id.getText().toString().trim().equals(""))
        {
            new Ok_Dialog(this, getResources().getString(R.string.Enter_email_address));
        } else if (!isValidEmail(edt_email_id.getText().toString().trim())) {
            new Ok_Dialog(this, getResources().getString(R.string.Enter_valid_email_address));
        } else
            {
            new Forgot_PWD().execute();
        }
    }

    public void clear_all()
    {
        edt_username.setText("");
        edt_email_id.setText("");

    }

    private boolean isValidEmail(String email)
    {

        String Regexpr = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";


        Pattern pattern = Pattern.compile(Regexpr);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public void findViewbyId()
    {
        edt_email_id = (EditText) findViewById(R.id.edt_email_id);
        edt_username = (EditText) findViewById(R.id.edt_username);
        btn_submit = (Button) findViewById(R.id.btn_submit);

    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    public class Forgot_PWD extends AsyncTask<String, Void, String>
    {
        private ProgressDialog pDialog;
        SoapPrimitive resultRequestSOAP;
        String results, METHOD_NAME = Global_Class.forgetPassword_click,
                NAMESPACE = Global_Class.NAMESPACE,
                SOAP_ACTION = NAMESPACE + METHOD_NAME;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog = new ProgressDialog(Forgot_Password.this);
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Sends the trimmed values under the parameter names "email" and "uname".
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("email", edt_email_id.getText().toString().trim() + "");
            request.addProperty("uname", edt_username.getText().toString().trim() + "");

            Log.d("URL", "" + request.toString());
            try
            {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                // Marks the envelope for a .NET-style SOAP service, which affects how ksoap2
                // writes the request.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // The endpoint is Global_Class.URL followed by LOGIN_URL, with
                // Global_Class.timeout; call blocks this background thread until a reply arrives
                // or an error occurs.
                HttpTransportSE ht = new HttpTransportSE(Global_Class.URL + Global_Class.LOGIN_URL, Global_Class.timeout);
                ht.call(SOAP_ACTION, envelope);

                // The reply is expected to be a single primitive value holding JSON text.
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();

                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);

            }
            catch (SocketTimeoutException | EOFException s)
            {
                // Time-outs, a cut-off stream and every other failure all yield "", which
                // onPostExecute reports with the time-out message.
                results = "";
            }
            catch (Exception e)
            {
                Log.i("Error", "" + e.toString());
                results = "";

            }
            return results;
        }

        @Override
        protected void onPostExecute(String result)
        {
            if (result.trim().toString().equals(""))
            {
                new Ok_Dialog(Forgot_Password.this, getResources().getString(R.string.Time_Out_Message));

                pDialog.dismiss();

            } else
            {

                try
                {
                    JSONObject obj = new JSONObject(result);
                    // optJSONArray gives null when the key is missing; length then throws, the
                    // exception is only logged and no dialog appears.
                    JSONArray jsonArray = obj.optJSONArray("STATUS_TABLE");
                    // Each row overwrites STATUS and Message, so with two rows only the second
                    // row's values are used.
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);
                        STATUS = object.optString("STATUS") + "".toString();
                        Message = object.optString("MESSAGE") + "".toString();
                    }

                    // Status "0" shows the message and keeps the typed values; any other status
                    // shows a non-empty message and then clears both fields.
                    if (STATUS.equals("0"))
                    {
                        new Ok_Dialog(Forgot_Password.this, Message);

                    } else
                    {
                        if (!Message.equals(""))
                        {
                            new Ok_Dialog(Forgot_Password.this, Message);
                        }
                        clear_all();

                    }

                } catch (NullPointerException e)
                {
                    Log.i("Error", "" + e.getLocalizedMessage());
                } catch (Exception e)
                {
                    Log.i("Error", "" + e.getLocalizedMessage());
                }

                // Reached after parsing even when an exception was logged, so the progress dialog
                // always closes.
                pDialog.dismiss();
            }

        }
    }

}
