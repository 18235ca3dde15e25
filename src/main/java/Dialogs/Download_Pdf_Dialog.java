/*
 * Shows a dialog that asks whether to build a PDF of all stones matching the current search or
 * only of the stones ticked in the result list, then requests that PDF from a SOAP web service.
 * The constructor wires three buttons. The all-stones button runs Search_Diamond, which sends the
 * search filters held statically in Url_Content. The selected button gathers the ticked stone
 * numbers through selectedStonePDF and runs Search_Diamond_Selected with only those numbers. Both
 * tasks show a blocking progress dialog, call the same service method with command EXPORT_PDF off
 * the UI thread, then parse STATUS_TABLE into the shared STATUS and Message fields: "0" shows
 * Message in an Ok_Dialog, and any other status opens View_Pdf with Message as its Url extra.
 */
package Dialogs;

import Variable.Bean;
import Variable.Global_Class;
import Variable.Saved_Data;
import Variable.Url_Content;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ethereal.R;
import com.app.ethereal.View_Pdf;

import java.io.EOFException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Download_Pdf_Dialog {

    Activity activity;
    List<Bean> Arr_Stone_List;
    /**
     * Maps a stone number (STNO) to its tick state; selectedStonePDF exports only stones whose
     * entry is present and true.
     */
    Map<String, Boolean> check_state;
    /**
     * Sent as pno by both export tasks.
     */
    int Page_No;
    /**
     * Ticked stone numbers joined by commas with no leading comma, e.g. "A12,B34". It is set by
     * selectedStonePDF just before Search_Diamond_Selected starts, and that task's doInBackground
     * reads it.
     */
    String Selected_Stone_No;
    /**
     * Written on the UI thread by whichever export task finishes; each holds the value from the
     * last row of STATUS_TABLE.
     */
    String STATUS, Message;
    /**
     * Collects ",STNO" pieces in list order; the leading comma is stripped once at the end.
     */
    StringBuffer StoneNoBuffer;


    public Download_Pdf_Dialog(final Activity ACTIVITY, List<Bean> Arr_Stone_List, Map<String, Boolean> check_state,
                               int Page_No) {

        this.activity = ACTIVITY;
        this.Arr_Stone_List = Arr_Stone_List;
        this.check_state = check_state;
        this.Page_No = Page_No;
        this.StoneNoBuffer = new StringBuffer();

        // Dialog Attributes
        final Dialog dialog = new Dialog(ACTIVITY);
        // The no-title feature must be requested before setContentView; the transparent window
        // background leaves only the layout's own drawing visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.download_pdf_dialog);

        // Dialog Heading Title
        final TextView title = dialog.findViewById(R.id.title);
        title.setText(ACTIVITY.getResources().getString(R.string.Generate_PDF));

        // Dialog Heading Title Ends Here

        final Button allstone = dialog.findViewById(R.id.allstone);
        final Button selectedstone = dialog.findViewById(R.id.selected_stone);
        final Button cancel = dialog.findViewById(R.id.cancel);

        // All Stone Code Starts
        allstone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice dialog closes before the export starts, because the task shows its
                // own progress dialog.
                dialog.dismiss();
                new Search_Diamond().execute();
            }
        });
        // All Stone Code Ends Here

        // Selected Stone Code Starts
        selectedstone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // selectedStonePDF only appends, so a fresh buffer is needed here; otherwise
                // numbers from an earlier tap would be sent again.
                StoneNoBuffer = new StringBuffer();
                selectedStonePDF();
            }
        });
        // Selected Stone Code Ends Here

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        // Dialog Attributes
        dialog.setCanceledOnTouchOutside(false);
        WindowManager wm = ACTIVITY.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        double d = 0.07;
        // The dialog takes 93% of the screen width, truncated to an int: for a 1080 px display,
        // 1080 - 75.6 = 1004.4, giving 1004 px.
        lp.width = (int) (width - (width * d));
        // Height follows the layout's content.
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        dialog.show();
        // Dialog Attributes Ends Here


    }

    // Selected Stone PDF Code Starts Here
    private void selectedStonePDF() {

        // Walks the whole list in order, so the exported numbers keep the list order, not the
        // order in which they were ticked.
        int listsize = Arr_Stone_List.size();
        for (int i = 0; i < listsize; i++) {

            // The containsKey test skips stones that were never ticked or unticked before the
            // stored Boolean is unboxed.
            if (check_state.containsKey(Arr_Stone_List.get(i).getSTNO()) && check_state.get(Arr_Stone_List.get(i).getSTNO())) {
                // Each match adds a leading comma: ticking A12 and B34 builds ",A12,B34".
                this.StoneNoBuffer.append("," + Arr_Stone_List.get(i).getSTNO());

                Log.d("Local Stone Id", this.StoneNoBuffer.toString());
            }

        }

        // Guards removeFirstChar, which would throw on an empty string, and avoids a request when
        // nothing is ticked.
        if (this.StoneNoBuffer.length() != 0) {
            this.Selected_Stone_No = removeFirstChar(this.StoneNoBuffer.toString());

            new Search_Diamond_Selected().execute();

        } else {
            // No stone ticked: the user is told so, and no request is sent.
            new Ok_Dialog(activity, activity.getResources().getString(R.string.selcted_stone_null_message_pdf));
        }

    }

    // Selected Stone PDF Code Ends Here

    // To Remove the First Character From String
    public String removeFirstChar(String s) {
        // Needs a non-empty string, since substring(1) throws StringIndexOutOfBoundsException on
        // "". ",A12,B34" becomes "A12,B34".
        return s.substring(1);
    }
    // End Here

    class Search_Diamond extends AsyncTask<String, Void, String> {
        /**
         * Both tasks call the same service method and tell the export apart only by the properties
         * they send.
         */
        String METHOD_NAME = Global_Class.Search_Click;
        String NAMESPACE = Global_Class.NAMESPACE;
        /**
         * The SOAP action is the namespace followed directly by the method name, with no separator
         * added.
         */
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapPrimitive resultRequestSOAP;
        String results;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(activity);
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(activity.getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            // The progress dialog cannot be dismissed by the user; onPostExecute is the only place
            // that closes it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("commandtype", "EXPORT_PDF");
            // Concatenating with "" turns each value into text; in Java a null field would be sent
            // as the text "null".
            request.addProperty("clientId", "" + Saved_Data.ClientId);
            request.addProperty("pno", "" + Page_No);
            // All filter values come from the static Url_Content fields, so the export reflects
            // the search currently stored there and not anything held by this dialog.
            request.addProperty("stno", "" + Url_Content.Stock_No);
            request.addProperty("cert", "" + Url_Content.Lab_List);
            request.addProperty("shape", "" + Url_Content.Shape_List);
            request.addProperty("color", "" + Url_Content.Color_List);
            request.addProperty("is_fancy_color", "" + Url_Content.IsFancy);
            request.addProperty("f_intensity", "" + Url_Content.Fancy_Intensity_List);
            request.addProperty("f_overtone", "" + Url_Content.Fancy_Overtone_List);
            request.addProperty("f_color", "" + Url_Content.Fancy_Color_List);
            request.addProperty("f_color_exact", "" + Url_Content.Fancy_Color_Exact);
            request.addProperty("clarity", "" + Url_Content.Clarity_List);
            request.addProperty("size", "" + Url_Content.Size);
            request.addProperty("cut", "" + Url_Content.Cut_List);
            request.addProperty("finish", "" + Url_Content.Finish_List);
            request.addProperty("sym", "" + Url_Content.Symm_List);
            request.addProperty("fluro", "" + Url_Content.Fluo_List);
            request.addProperty("length", "" + Url_Content.Length);
            request.addProperty("width", "" + Url_Content.Width);
            request.addProperty("height", "" + Url_Content.Height);
            request.addProperty("table", "" + Url_Content.Table);
            request.addProperty("depth", "" + Url_Content.Depth);
            request.addProperty("disc", "" + Url_Content.Discount);
            request.addProperty("rate", "" + Url_Content.Rate);
            request.addProperty("amt", "" + Url_Content.Amount);
            request.addProperty("lw_ratio", "" + Url_Content.L_W_Ratio);
            request.addProperty("culet", "" + Url_Content.Culet_List);
            request.addProperty("crown_height", "" + Url_Content.Crown);
            request.addProperty("pavilion_height", "" + Url_Content.Pav);
            request.addProperty("crown_angle", "" + Url_Content.Crown_Angle);
            request.addProperty("pavilion_angle", "" + Url_Content.Pavilion_Angle);
            request.addProperty("girdle_per", "" + Url_Content.Girdle_per);
            request.addProperty("girdle", "" + Url_Content.Girdle_List);
            // Certificate number and saved-search name are always sent empty for this export.
            request.addProperty("certno", "");
            request.addProperty("searchname", "");

            Log.d("URL", "" + request.toString());

            try {

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                // Makes ksoap2 encode the request in the form that .NET web services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // The timeout from Global_Class bounds the HTTP call; hitting it raises the
                // SocketTimeoutException handled below.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Global_Class.URL + Global_Class.SEARCH_URL, Global_Class.timeout);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The response must be a SOAP primitive, here a JSON string; any other type fails
                // the cast and lands in the generic catch.
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);
            } catch (SocketTimeoutException e) {
                // A time-out or a truncated response yields "", which onPostExecute reports with
                // the time-out message.
                results = "";
            } catch (EOFException e) {
                results = "";
            } catch (Exception e) {
                // Other failures are only logged, and results keeps its previous value (null on
                // the first run); onPostExecute also shows the time-out message for null.
                Log.i("Error", "" + e.toString());
            }
            return results;
        }

        @Override
        protected void onPostExecute(String s) {

            // Runs on the UI thread, so the dialogs and the activity start below may touch views
            // directly.
            if (s == null || s.trim().toString().equals("")) {
                new Ok_Dialog(activity, activity.getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();

            } else {
                try {
                    JSONObject jsonRootObject = new JSONObject(s);
                    // Parsing errors, or a missing STATUS_TABLE, end in the catch below, which
                    // only logs; the progress dialog is still dismissed afterwards.
                    JSONArray jsonArray = jsonRootObject.optJSONArray("STATUS_TABLE");


                    // Each row overwrites STATUS and Message, so with several rows only the last
                    // one counts.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        STATUS = jsonObject.optString("STATUS").toString();
                        Message = jsonObject.optString("MESSAGE").toString();


                    }

                    // STATUS "0" means the service reported a problem and Message is text for the
                    // user; any other status means Message is the PDF address.
                    if (STATUS.equals("0")) {

                        new Ok_Dialog(activity, Message);
                    } else {
                        // A non-zero status with an empty Message opens nothing and shows nothing.
                        if (!Message.equals("")) {
                            Intent intent = new Intent(activity, View_Pdf.class);
                            intent.putExtra("Url", Message);
                            activity.startActivity(intent);
                        }

                    }


                } catch (Exception e) {
                    Log.i("Error", "" + e.toString());
                }


                // Dismissed after both the success and failure branches.
                pDialog.dismiss();

            }


        }
    }


    /**
     * Same request and response flow as Search_Diamond, but it sends only the ticked stone numbers
     * and leaves every filter empty.
     */
    class Search_Diamond_Selected extends AsyncTask<String, Void, String> {
        String METHOD_NAME = Global_Class.Search_Click;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapPrimitive resultRequestSOAP;
        String results;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(activity);
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(activity.getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("commandtype", "EXPORT_PDF");
            request.addProperty("clientId", "" + Saved_Data.ClientId);
            request.addProperty("pno", "" + Page_No);
            // Selected_Stone_No must already be set by selectedStonePDF, e.g. "A12,B34".
            request.addProperty("stno", "" + Selected_Stone_No);
            // Every filter is empty, so the export is limited to the stone numbers in stno.
            request.addProperty("cert", "");
            request.addProperty("color", "");
            request.addProperty("shape", "");
            request.addProperty("is_fancy_color", "");
            request.addProperty("f_intensity", "");
            request.addProperty("f_overtone", "");
            request.addProperty("f_color", "");
            request.addProperty("f_color_exact", "");
            request.addProperty("clarity", "");
            request.addProperty("size", "");
            request.addProperty("cut", "");
            request.addProperty("finish", "");
            request.addProperty("sym", "");
            request.addProperty("fluro", "");
            request.addProperty("length", "");
            request.addProperty("width", "");
            request.addProperty("height", "");
            request.addProperty("table", "");
            request.addProperty("depth", "");
            request.addProperty("disc", "");
            request.addProperty("rate", "");
            request.addProperty("amt", "");
            request.addProperty("lw_ratio", "");
            request.addProperty("culet", "");
            request.addProperty("crown_height", "");
            request.addProperty("pavilion_height", "");
            request.addProperty("crown_angle", "");
            request.addProperty("pavilion_angle", "");
            request.addProperty("girdle_per", "");
            request.addProperty("girdle", "");
            request.addProperty("certno", "");
            request.addProperty("searchname", "");

            Log.d("URL", "" + request.toString());

            try {

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Global_Class.URL + Global_Class.SEARCH_URL, Global_Class.timeout);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);
            } catch (SocketTimeoutException e) {
                results = "";
            } catch (EOFException e) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
            }
            return results;
        }

        @Override
        protected void onPostExecute(String s) {


            // Response handling is identical to Search_Diamond.onPostExecute, including the
            // time-out message for null or blank text.
            if (s == null || s.trim().toString().equals("")) {
                new Ok_Dialog(activity, activity.getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();

            } else {
                try {
                    JSONObject jsonRootObject = new JSONObject(s);
                    JSONArray jsonArray = jsonRootObject.optJSONArray("STATUS_TABLE");


                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        STATUS = jsonObject.optString("STATUS").toString();
                        Message = jsonObject.optString("MESSAGE").toString();


                    }

                    // Reads the shared STATUS and Message fields just written by the loop above.
                    if (STATUS.equals("0")) {

                        new Ok_Dialog(activity, Message);
                    } else {
                        if (!Message.equals("")) {
                            Intent intent = new Intent(activity, View_Pdf.class);
                            intent.putExtra("Url", Message);
                            activity.startActivity(intent);
                        }

                    }


                } catch (Exception e) {
                    Log.i("Error", "" + e.toString());
                }


                // Closes the progress dialog whether or not parsing succeeded.
                pDialog.dismiss();

            }


        }
    }

}
