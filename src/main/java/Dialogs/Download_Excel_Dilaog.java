/*
 * Shows a dialog that exports diamond search results to an Excel file, either for every stone
 * matching the current search filters or only for the stones the user has ticked. Either choice
 * starts an AsyncTask. Off the UI thread it sends an EXPORT_XLS SOAP request to the search
 * service, and back on the UI thread it reads a STATUS_TABLE array from the JSON reply. A status
 * of "0" shows the server's message in an Ok_Dialog; any other status with a non-empty message
 * opens View_Excel with that message as its "Url" extra. The two tasks differ only in the filter
 * values and stone numbers they send, and both write into the shared STATUS and Message fields.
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
import android.widget.TextView;

import com.app.ethereal.R;
import com.app.ethereal.View_Excel;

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

/**
 * All the work starts in the constructor, which builds and shows the dialog, so a caller only has
 * to create an instance.
 */
public class Download_Excel_Dilaog {

    Activity activity;
    List<Bean> Arr_Stone_List;
    /**
     * Maps a stone number to whether it is ticked; in selected mode only stones mapped to true are
     * exported.
     */
    Map<String, Boolean> check_state;
    /**
     * Sent unchanged as the pno property by both tasks.
     */
    int Page_No;
    /**
     * Set from the last STATUS_TABLE row of a reply and read straight after by the same
     * onPostExecute; both task classes write to these outer fields.
     */
    String STATUS, Message;
    /**
     * Collects one ",STNO" piece per ticked stone, so the text always starts with a comma when it
     * is not empty.
     */
    StringBuffer StoneNoBuffer;
    /**
     * The ticked stone numbers joined by commas without the leading comma, sent as the stno
     * property.
     */
    String Selected_Stone_No;

    public Download_Excel_Dilaog(Activity activity, List<Bean> Arr_Stone_List, Map<String, Boolean> check_state, int Page_No) {
        this.activity = activity;
        this.Arr_Stone_List = Arr_Stone_List;
        this.check_state = check_state;
        this.Page_No = Page_No;
        StoneNoBuffer = new StringBuffer();
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.download_pdf_dialog);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(activity.getResources().getString(R.string.Generate_Excel));

        Button allstone = (Button) dialog.findViewById(R.id.allstone);
        Button selected_stone = (Button) dialog.findViewById(R.id.selected_stone);
        // Touching outside does not close the dialog, so the user must press one of the three
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);

        allstone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice dialog closes before the task starts, so only the task's progress
                // dialog is on screen while the request runs.
                dialog.dismiss();
                new Search_Diamond().execute();
            }
        });

        selected_stone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Starts from an empty buffer so that stone numbers from an earlier press are not
                // sent twice.
                StoneNoBuffer = new StringBuffer();
                selectedStoneExcel();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog is sized to 93% of the display width, e.g. 1080 px gives 1080 - 75.6 =
        // 1004.4, cast down to 1004 px, with height fitted to the content.
        Display display = activity.getWindowManager().getDefaultDisplay();
        int Ewidth = display.getWidth();
        int Eheight = display.getHeight();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = (int) (Ewidth - (Ewidth * 0.07));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(lp);

        dialog.show();
    }


    /**
     * Drops the leading comma left by the append loop, e.g. ",A1,C3" becomes "A1,C3"; the string
     * must not be empty or substring throws, which is why the caller checks the buffer length
     * first.
     */
    public String removeFirstChar(String s) {
        return s.substring(1);
    }


    private void selectedStoneExcel() {
        // Example: A1 mapped to true, B2 to false and C3 absent gives ",A1,C3". The containsKey
        // test runs before get, so a stone with no entry is skipped instead of unboxing a null
        // Boolean.
        for (int i = 0; i < Arr_Stone_List.size(); i++) {
            if (check_state.containsKey(Arr_Stone_List.get(i).getSTNO()) && check_state.get(Arr_Stone_List.get(i).getSTNO())) {
                StoneNoBuffer.append(("," + Arr_Stone_List.get(i).getSTNO()));
                Log.d("Local Stone Id", StoneNoBuffer.toString());
            }
        }

        // An empty buffer means no stone was ticked, so no request is sent and the user gets a
        // message instead.
        if (StoneNoBuffer.length() != 0) {
            Selected_Stone_No = removeFirstChar(StoneNoBuffer.toString());
            new Search_Diamond_Selected().execute();
        } else {
            new Ok_Dialog(activity, activity.getResources().getString(R.string.selcted_stone_null_message_pdf));
        }
    }


    /**
     * Exports only the ticked stones. Every filter property is sent blank, so the stone list in
     * stno is the only restriction.
     */
    class Search_Diamond_Selected extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;
        SoapPrimitive resultRequestSOAP;
        String results;
        String METHOD_NAME = Global_Class.Search_Click;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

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
        protected String doInBackground(String... arg0) {
            // The property names and their order match those of Search_Diamond, so the same
            // service method handles both exports.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("commandtype", "EXPORT_XLS");
            request.addProperty("clientId", "" + Saved_Data.ClientId);
            request.addProperty("pno", "" + Page_No);
            request.addProperty("stno", "" + Selected_Stone_No);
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

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER10);

                // The dotNet flag makes ksoap2 encode the request the way .NET web services
                // expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // The endpoint is Global_Class.URL joined with SEARCH_URL, and the call waits at
                // most Global_Class.timeout before throwing.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Global_Class.URL + Global_Class.SEARCH_URL, Global_Class.timeout);

                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The reply is cast to a primitive holding the JSON text; any other reply type
                // throws and ends up in the general catch below.
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);

            } catch (SocketTimeoutException se) {
                // Timeouts and cut-off streams give an empty result. Any other exception is only
                // logged and leaves results null on a new task. onPostExecute treats both cases
                // the same way.
                results = "";
            } catch (EOFException ex) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty or null result, whether from a timeout or any other failure, shows the
            // timeout message and closes the progress dialog.
            if (result == null || result.trim().toString().equals("")) {
                new Ok_Dialog(activity, activity.getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            } else {
                try {
                    JSONObject jsonRootObject = new JSONObject(result);
                    //Get the instance of JSONArray that contains JSONObjects
                    JSONArray jsonArray = jsonRootObject.optJSONArray("STATUS_TABLE");
                    //Iterate the jsonArray and keep the last entry's status and message
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // optString returns "" for a missing key, so a row without STATUS or
                        // MESSAGE still sets the fields instead of throwing.
                        STATUS = jsonObject.optString("STATUS").toString();
                        Message = jsonObject.optString("MESSAGE").toString();
                    }
                    // Suppose STATUS_TABLE is missing: the loop header throws. If it is empty,
                    // STATUS stays null on a fresh instance and this test throws. Either exception
                    // is caught and logged, and the user sees nothing more.
                    if (STATUS.equals("0")) {
                        new Ok_Dialog(activity, Message);
                    } else {
                        // With a non-zero status the message is taken to be the file's address; an
                        // empty message opens nothing.
                        if (!Message.equals("")) {
                            Intent i = new Intent(activity, View_Excel.class);
                            i.putExtra("Url", Message);
                            activity.startActivity(i);
                        }
                    }
                } catch (Exception e) {
                    Log.i("Error", "" + e.toString());
                }
                // This dismissal follows the try block, so the progress dialog closes whether or
                // not parsing succeeded.
                pDialog.dismiss();
            }

        }

    }


    /**
     * Exports every stone matching the search, sending the filter values held in the static
     * Url_Content fields and Saved_Data.ClientId.
     */
    class Search_Diamond extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;
        SoapPrimitive resultRequestSOAP;
        String results;
        String METHOD_NAME = Global_Class.Search_Click;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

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
        protected String doInBackground(String... arg0) {
            // Each value is joined to "" to turn it into text, so fields that are not strings are
            // sent in their string form.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("commandtype", "EXPORT_XLS");
            request.addProperty("clientId", "" + Saved_Data.ClientId);
            request.addProperty("pno", "" + Page_No);
            // Stock_No from the search screen is sent here, not the ticked stones, so ticks have
            // no effect in this mode.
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
            // certno and searchname are sent blank, as in the selected export.
            request.addProperty("certno", "");
            request.addProperty("searchname", "");

            Log.d("URL", "" + request.toString());

            try {

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER10);

                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // Uses the same endpoint and timeout as the selected export.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Global_Class.URL + Global_Class.SEARCH_URL, Global_Class.timeout);

                androidHttpTransport.call(SOAP_ACTION, envelope);
                // get the response
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);

            } catch (SocketTimeoutException se) {
                // As in the selected export, only timeouts and cut-off streams set an empty
                // result; other failures leave it null, and both show the timeout message.
                results = "";
            } catch (EOFException ex) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            // Reply handling is the same as in Search_Diamond_Selected: the timeout message on an
            // empty reply, and otherwise the last STATUS_TABLE row decides.
            if (result == null || result.trim().toString().equals("")) {
                new Ok_Dialog(activity, activity.getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            } else {
                try {
                    JSONObject jsonRootObject = new JSONObject(result);
                    //Get the instance of JSONArray that contains JSONObjects
                    JSONArray jsonArray = jsonRootObject.optJSONArray("STATUS_TABLE");
                    //Iterate the jsonArray and keep the last entry's status and message
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        STATUS = jsonObject.optString("STATUS").toString();
                        Message = jsonObject.optString("MESSAGE").toString();
                    }
                    // A status of "0" shows the server's message as is; other statuses with a
                    // message open View_Excel.
                    if (STATUS.equals("0")) {
                        new Ok_Dialog(activity, Message);
                    } else {
                        if (!Message.equals("")) {
                            Intent i = new Intent(activity, View_Excel.class);
                            i.putExtra("Url", Message);
                            activity.startActivity(i);
                        }
                    }
                } catch (Exception e) {
                    Log.i("Error", "" + e.toString());
                }
                // Closes the progress dialog after parsing, whether it succeeded or failed.
                pDialog.dismiss();
            }

        }

    }


}
