/*
 * Fetches the company contact list from a SOAP web service and shows it as a vertical RecyclerView
 * list. onCreate checks connectivity, empties the shared Global_Class.Arr_ContactUs_Result_List
 * and starts the Get_Contacts_Details task. That task shows a blocking progress dialog, makes the
 * SOAP call off the main thread and returns the response text, or an empty string on any failure.
 * Back on the main thread, it reads a status table, shows any message, turns each contact row into
 * a Bean appended to the shared list, and binds an adapter over that list. The activity and the
 * task share STATUS and Message.
 */
package com.app.ethereal;

import Adapter.Contact_Us_Adapter;

import Dialogs.Ok_Dialog;

import Variable.Bean;
import Variable.Global_Class;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.EOFException;
import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Contact_Us extends Activity {
    ImageView btn_back;
    RecyclerView Result_Contact_List;
    GridLayoutManager Result_LayoutManager;
    Contact_Us_Adapter contact_us_adapter;
    /**
     * Set by the task from the response's status table and kept on the activity, so they hold the
     * values from the last parsed response.
     */
    String STATUS = "";
    String Message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_login);

        findViewbyId();
        // One span, vertical, not reversed: a plain vertical list.
        Result_LayoutManager = new GridLayoutManager(Contact_Us.this, 1, GridLayoutManager.VERTICAL, false);
        Result_Contact_List.setLayoutManager(Result_LayoutManager);

        // With no connection, nothing is fetched, the shared list is left as it was and no adapter
        // is attached, so the list stays empty.
        if (Global_Class.checkInternetConnection(Contact_Us.this)) {
            // The list is cleared before each fetch because onPostExecute only appends to it;
            // without this, a repeat visit would show every contact twice.
            Global_Class.Arr_ContactUs_Result_List.clear();
            new Get_Contacts_Details().execute();
        }


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void findViewbyId() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        Result_Contact_List = (RecyclerView) findViewById(R.id.result_contact_list);
    }

    /**
     * An AsyncTask with no input and a String result: the raw JSON text from the service, or the
     * empty string meaning failure.
     */
    public class Get_Contacts_Details extends AsyncTask<String, Void, String> {

        private ProgressDialog pDialog;
        String METHOD_NAME = Global_Class.getContactUS;
        String NAMESPACE = Global_Class.NAMESPACE;
        /**
         * The SOAP action is the namespace followed by the method name, built once when the task
         * object is created.
         */
        String SOAP_ACTION = (NAMESPACE + METHOD_NAME);
        SoapPrimitive resultRequestSOAP;
        String results;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Contact_Us.this);
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot leave the wait early; both branches of
            // onPostExecute dismiss it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * The request carries no properties, because the service method takes no arguments. Every
         * exception, including a timeout or an early end of stream, is caught and turned into the
         * empty string, so onPostExecute gets one failure signal.
         */
        protected String doInBackground(String... aurl) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);


            Log.d("URL", "" + request.toString());

            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                // The dotNet flag makes ksoap2 format the envelope the way .NET web services
                // expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        Global_Class.URL + Global_Class.SEARCH_PARAMETER_URL, Global_Class.timeout);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The response is cast to a SoapPrimitive, so a reply of any other shape throws
                // ClassCastException, which the general catch turns into the empty string.
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);

            } catch (SocketTimeoutException e) {
                results = "";

            } catch (EOFException e) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
                results = "";
            }
            return results;
        }

        protected void onPostExecute(String result) {

            // An empty result means the call failed or timed out, so only the timeout message is
            // passed to Ok_Dialog and no parsing is tried.
            if (result.trim().toString().equals("")) {
                Ok_Dialog ok = new Ok_Dialog(Contact_Us.this, getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            } else {
                try {
                    JSONObject jO = new JSONObject(result);
                    JSONArray STATUS_TABLE = jO.optJSONArray("STATUS_TABLE");
                    // Each row overwrites STATUS and Message, so the last row wins. For example,
                    // rows with STATUS "1" and then "0" leave "0". An empty table leaves the
                    // previous values, initially "" and so not "0".
                    for (int j = 0; j < STATUS_TABLE.length(); j++) {
                        JSONObject c = STATUS_TABLE.getJSONObject(j);
                        STATUS = c.optString("STATUS").toString();
                        Message = c.optString("MESSAGE").toString();
                    }

                    // STATUS "0" means only the message is given to Ok_Dialog; no contacts are
                    // read and no adapter is set.
                    if (STATUS.equals("0") == true) {
                        Ok_Dialog ok = new Ok_Dialog(Contact_Us.this, Message);
                    } else {

                        // On success, a non-empty message is still passed on before the list is
                        // built.
                        if (Message.equals("") == false) {
                            Ok_Dialog ok = new Ok_Dialog(Contact_Us.this, Message);
                        }

                        // optJSONArray returns null when CONTACTUS is missing, so length() throws
                        // NullPointerException, which the handler below catches. Rows added before
                        // any failure stay in the shared list.
                        JSONArray jArray = jO.optJSONArray("CONTACTUS");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject mainObj = jArray.getJSONObject(i);

                            Bean ObjBean = new Bean();

                            ObjBean.setCon_RowID(mainObj.optString("RowID").toString());
                            ObjBean.setCon_SRNO(mainObj.optString("SRNO").toString());
                            ObjBean.setCon_CompanyName(mainObj.optString("CompanyName").toString());
                            ObjBean.setCon_Address1(mainObj.optString("Address1").toString());
                            ObjBean.setCon_Address2(mainObj.optString("Address2").toString());
                            ObjBean.setCon_PinCode(mainObj.optString("PinCode").toString());
                            ObjBean.setCon_State(mainObj.optString("State").toString());
                            ObjBean.setCon_Country(mainObj.optString("Country").toString());
                            ObjBean.setCon_contact_Person(mainObj.optString("contact_Person").toString());
                            ObjBean.setCon_PhoneNo(mainObj.optString("PhoneNo").toString());
                            ObjBean.setCon_FaxNo(mainObj.optString("FaxNo").toString());
                            ObjBean.setCon_Website(mainObj.optString("Website").toString());
                            ObjBean.setCon_EmailId(mainObj.optString("EmailId").toString());
                            ObjBean.setCon_skypeId(mainObj.optString("skypeId").toString());
                            ObjBean.setCon_NewDTime(mainObj.optString("NewDTime").toString());
                            ObjBean.setCon_UpdateDTime(mainObj.optString("UpdateDTime").toString());
                            ObjBean.setCon_STATUS(mainObj.optString("STATUS").toString());

                            Global_Class.Arr_ContactUs_Result_List.add(ObjBean);

                        }
                        // The adapter wraps the shared global list itself, so any later change to
                        // that list is what the adapter sees; "act" is passed as given.
                        contact_us_adapter = new Contact_Us_Adapter(Contact_Us.this, Global_Class.Arr_ContactUs_Result_List,"act");
                        Result_Contact_List.setAdapter(contact_us_adapter);

                    }

                } catch (NullPointerException e) {
                    Log.i("Error", "" + e.getLocalizedMessage());
                } catch (Exception e) {
                    Log.i("Error", "" + e.getLocalizedMessage());
                }

                // Placed after the try, so the dialog is dismissed whether parsing succeeds or
                // throws.
                pDialog.dismiss();

            }

        }
    }
}
