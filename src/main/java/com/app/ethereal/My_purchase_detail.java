/*
 * Loads the stone rows of one order from the SOAP service and shows them in a vertical list.
 * onCreate reads the order id, sets the title, and, when a connection exists, empties the shared
 * Global_Class.Arr_Result_List before starting GetPurchaseDetail. That task calls getPurchase on a
 * background thread and returns the JSON text, or an empty string on any failure. Its
 * onPostExecute reads a STATUS_TABLE and then a RESULT array into Bean rows in the shared list,
 * which is then given to the adapter. The progress dialog shown before the call is dismissed in
 * both branches of onPostExecute.
 */
package com.app.ethereal;

import Adapter.Purchase_detail_adapter;

import Dialogs.Ok_Dialog;

import Variable.Bean;
import Variable.Global_Class;
import Variable.Saved_Data;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;

import java.io.EOFException;
import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The stones of one order, opened from a purchases row with the String extra "order_id". They go
 * into Global_Class.Arr_Result_List, which the rows' detail screens read.
 */
public class My_purchase_detail extends AppCompatActivity {

    RecyclerView purchase_detail_list;
    LinearLayoutManager Result_LayoutManager;
    Purchase_detail_adapter purchase_detail_adapter;
    /**
     * Order number from the intent; it goes into the title and into the request's orderID.
     */
    String Order_Id;
    /**
     * The last STATUS and MESSAGE read from STATUS_TABLE. They start empty, so a table with no
     * rows leaves STATUS "" and the rows are still read.
     */
    String STATUS = "", Message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_purchase_detail);

        Order_Id = getIntent().getStringExtra("order_id");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The id is appended right after the Order_No text with no separator; a missing extra
        // shows as "null".
        getSupportActionBar().setTitle(getResources().getString(R.string.Order_No) + Order_Id);

        purchase_detail_list = (RecyclerView) findViewById(R.id.purchase_detail_list);
        Result_LayoutManager = new LinearLayoutManager(this);
        purchase_detail_list.setLayoutManager(Result_LayoutManager);

        // Without a connection nothing is cleared or requested, and the list has no adapter.
        if (Global_Class.checkInternetConnection(this)) {
            // The shared list is emptied first, so no rows of another screen stay in it.
            Global_Class.Arr_Result_List.clear();
            // doInBackground runs off the main thread, while onPreExecute and onPostExecute, which
            // touch views, run on it.
            new GetPurchaseDetail().execute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * getPurchase with commandtype DETAIL: the stone rows of Order_Id.
     */
    class GetPurchaseDetail extends AsyncTask<String, Void, String> {

        SoapPrimitive resultRequestSOAP;
        String results;
        private ProgressDialog pDialog;
        String METHOD_NAME = Global_Class.getPurchase;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(My_purchase_detail.this);
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // DETAIL asks for the stones of one order; the "" + turns each id into a string, and a
            // null id is sent as "null".
            request.addProperty("commandtype", "DETAIL");
            request.addProperty("clientId", "" + Saved_Data.ClientId);
            request.addProperty("orderID", "" + Order_Id);
            Log.d("URL", "" + request.toString());

            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER10);

                // dotNet = true is ksoap2's switch for services written with .NET.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // The endpoint is the base URL plus the service path; a call running past
                // Global_Class.timeout raises the SocketTimeoutException handled below.
                HttpTransportSE transport = new HttpTransportSE(
                        Global_Class.URL + Global_Class.APP_SERVICE, Global_Class.timeout);

                transport.call(SOAP_ACTION, envelope);
                // The service answers with one primitive holding JSON text; any other response
                // type fails this cast and is handled like any other error.
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);
            } catch (SocketTimeoutException se) {
                results = "";
            } catch (EOFException eofe) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
                results = "";
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            // Empty means the call failed: the time-out message is shown and nothing is parsed.
            if ((result.trim().toString()).equals("")) {
                new Ok_Dialog(My_purchase_detail.this, getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If the response has no STATUS_TABLE, optJSONArray returns null, the length
                    // call below throws a NullPointerException, and the catch only logs it,
                    // leaving the list without rows.
                    JSONArray jArry = jsonObject.optJSONArray("STATUS_TABLE");
                    // With several rows in the table, only the last row's STATUS and MESSAGE are
                    // kept.
                    for (int ii = 0; ii < jArry.length(); ii++) {
                        JSONObject json_data = jArry.getJSONObject(ii);
                        STATUS = json_data.optString("STATUS").toString();
                        Message = json_data.optString("MESSAGE").toString();
                    }
                    // STATUS "0" shows only the message and reads no rows; any other value,
                    // including "" from an empty table, goes on to the rows.
                    if (STATUS.equals("0")) {
                        new Ok_Dialog(My_purchase_detail.this, Message);
                    } else {
                        // A non-empty message is shown even when rows follow.
                        if (!Message.equals("")) {
                            new Ok_Dialog(My_purchase_detail.this, Message);
                        }
                        JSONArray jArry1 = jsonObject.optJSONArray("RESULT");
                        // The not-found notice appears only when there are no rows and no message
                        // was already shown; for example, STATUS "1", MESSAGE "" and an empty
                        // RESULT give Search_Result_NA.
                        if (jArry1.length() == 0 && Message.equals("")) {
                            new Ok_Dialog(My_purchase_detail.this, getResources().getString(R.string.Search_Result_NA));
                        }
                        // The same stone row parsing as the cart and watch list.
                        for (int ii = 0; ii < jArry1.length(); ii++) {
                            JSONObject json_data = jArry1.getJSONObject(ii);
                            // Every field is read with optString, so a missing key gives "" rather
                            // than an exception.
                            Bean bean = new Bean();
                            bean.setSTKDataID(json_data.optString("STKDataID").toString());
                            bean.setCarat(json_data.optString("Carat").toString());
                            bean.setColor(json_data.optString("Color").toString());
                            bean.setClarity(json_data.optString("Clarity").toString());
                            bean.setRAP(json_data.optString("RAP").toString());
                            bean.setAMT(json_data.optString("AMT").toString());
                            bean.setRATE(json_data.optString("RATE").toString());
                            bean.setDISC(json_data.optString("DISC").toString());
                            bean.setSTNO(json_data.optString("STNO").toString());
                            bean.setCert(json_data.optString("Cert").toString());
                            bean.setCERT_NO(json_data.optString("CERT_NO").toString());
                            bean.setDepth_per(json_data.optString("Depth_per").toString());
                            bean.setTable_per(json_data.optString("Table_per").toString());
                            bean.setHA(json_data.optString("HA").toString());
                            bean.setMeasure(json_data.optString("Measure").toString());
                            bean.setCrownHeight(json_data.optString("CrownHeight").toString());
                            bean.setPavHeight(json_data.optString("PavHeight").toString());

                            bean.setCOLOR_DESC(json_data.optString("COLOR_DESC").toString());
                            bean.setGirdle_per(json_data.optString("Girdle_per").toString());

                            bean.setShape(json_data.optString("Shape").toString());
                            bean.setGirdle(json_data.optString("Girdle").toString());

                            bean.setCulet(json_data.optString("Culet").toString());

                            bean.setCUT(json_data.optString("CUT").toString());
                            bean.setFINISH(json_data.optString("FINISH").toString());
                            bean.setSYM(json_data.optString("SYM").toString());
                            bean.setFLURO(json_data.optString("FLURO").toString());

                            bean.setCR_A(json_data.optString("CR_A").toString());
                            bean.setPAV_A(json_data.optString("PAV_A").toString());

                            bean.setL_W_RATIO(json_data.optString("L_W_RATIO").toString());

                            bean.setKEY_SYMBOLS(json_data.optString("KEY_SYMBOLS").toString());
                            bean.setCOMMENTS(json_data.optString("COMMENTS").toString());
                            bean.setSTAR_PER(json_data.optString("STAR_PER").toString());
                            bean.setLOWER_HALF_PER(json_data.optString("LOWER_HALF_PER").toString());
                            bean.setLOCATION(json_data.optString("LOCATION").toString());
                            bean.setCOUNTRY(json_data.optString("COUNTRY").toString());

                            bean.setCERT_PDF(json_data.optString("CERT_PDF").toString());

                            bean.setIMG_L(json_data.optString("IMG_L").toString());
                            bean.setIMG_ASET(json_data.optString("IMG_ASET").toString());
                            bean.setIMG_HRT(json_data.optString("IMG_HRT").toString());
                            bean.setIMG_ARW(json_data.optString("IMG_ARW").toString());
                            bean.setIMG_360(json_data.optString("IMG_360").toString());

                            bean.setTRN_FLAG(json_data.optString("TRN_FLAG").toString());

                            bean.setShapeid(json_data.optString("shapeid").toString());
                            bean.setClarityid(json_data.optString("clarityid").toString());
                            bean.setROWID(json_data.optString("ROWID").toString());
                            bean.setSHARE_IMAGES(json_data.optString("SHARE_IMAGES").toString());
                            bean.setSHARE_VIDEO(json_data.optString("SHARE_VIDEO").toString());
                            bean.setSHARE_CERTIFICATE(json_data.optString("SHARE_CERTIFICATE").toString());
                            bean.setSHARE_DETAILS(json_data.optString("SHARE_DETAILS").toString());

                            bean.setFAIR_SR_NO(json_data.optString("FAIR_SR_NO").toString());
                            bean.setFAIR_TRAY_ID(json_data.optString("FAIR_TRAY_ID").toString());

                            // Rows are appended to the list cleared in onCreate, so after the loop
                            // it holds only this order's stones.
                            Global_Class.Arr_Result_List.add(bean);
                        }
                        // The adapter is created only after every row is added, so the list is
                        // drawn once, with all rows.
                        purchase_detail_adapter = new Purchase_detail_adapter(My_purchase_detail.this, Global_Class.Arr_Result_List);
                        purchase_detail_list.setAdapter(purchase_detail_adapter);
                    }
                } catch (NullPointerException e) {
                    Log.i("Error", "" + e.getLocalizedMessage());
                } catch (Exception e) {
                    Log.i("Error", "" + e.getLocalizedMessage());
                }
                // Reached after parsing whatever happened, so the dialog does not outlive a
                // non-empty response.
                pDialog.dismiss();
            }
        }
    }
}
