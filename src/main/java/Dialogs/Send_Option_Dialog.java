/*
 * Shows a choice dialog for exporting or emailing the current stone results as PDF or Excel, for
 * every stone or only the checked ones, and then calls a SOAP search service on a background task.
 * The constructor maps the caller's Is_From label to a command type and wires the buttons. On a
 * stone-search page the "all" path sends the saved search filters from Url_Content through
 * Search_Diamond, while the selected path and the cart or watch-list "all" path join stone numbers
 * into Selected_Stone_No and send them through Search_Diamond_Selected. Email variants first open
 * Email_Dialog, which stores the address in EnteredValue before the task runs. Both tasks parse a
 * STATUS_TABLE JSON reply and either show its message, open a PDF viewer activity or hand an Excel
 * link to a view intent.
 */
package Dialogs;

import Variable.Bean;
import Variable.Enum_Ethereal_Diamond;
import Variable.Global_Class;
import Variable.Saved_Data;
import Variable.Url_Content;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.ethereal.R;
import com.app.ethereal.View_Pdf;

import java.io.EOFException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * All work starts in the constructor: creating an instance shows the dialog at once, and the
 * fields below are shared state between the button handlers, the email dialog and the background
 * tasks.
 */
public class Send_Option_Dialog {

    Activity activity;
    /**
     * Collects ",STNO" pieces for each chosen stone; it is recreated before each collecting pass
     * so a second click does not carry numbers from the first.
     */
    StringBuffer StoneNoBuffer;
    /**
     * Selected_Stone_No is the joined list without its leading comma, e.g. "A1,B2"; Command_Type
     * stays null when Is_From matches none of the four labels.
     */
    String Selected_Stone_No, Is_From, Command_Type;
    List<Bean> Arr_Stone_List;
    /**
     * Keyed by stone number; only keys mapped to true count as selected, and stones with no entry
     * are skipped.
     */
    Map<String, Boolean> check_state;
    int Page_No;
    /**
     * Read by Email_Dialog only on the stone-search page: true sends the listed stone numbers,
     * false sends the saved search filters.
     */
    boolean issingle;
    /**
     * STATUS and Message hold the last STATUS_TABLE row of a reply; EnteredValue is the trimmed
     * email text and stays empty for downloads.
     */
    String STATUS, Message, EnteredValue = "";
    Enum_Ethereal_Diamond.Result_Page_Type Page_Type;

    public Send_Option_Dialog(final Activity act, List<Bean> Arr_Stone_List, Map<String, Boolean> Check, int pageno, String from, Enum_Ethereal_Diamond.Result_Page_Type Result_Page_Type) {
        activity = act;
        this.Arr_Stone_List = Arr_Stone_List;
        check_state = Check;
        Page_No = pageno;
        Is_From = from;
        Page_Type = Result_Page_Type;
        StoneNoBuffer = new StringBuffer();

        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.download_pdf_dialog);
        StoneNoBuffer = new StringBuffer();

        TextView Title = (TextView) dialog.findViewById(R.id.title);
        // Is_From must be one of four labels, compared ignoring case; e.g. "Mail Excel" gives the
        // Email_Excel title and command EMAIL_XLS, which the tasks send as commandtype.
        if (Is_From.equalsIgnoreCase("Mail Pdf")) {
            Title.setText(activity.getResources().getString(R.string.Email_Pdf));
            Command_Type = "EMAIL_PDF";
        } else if (Is_From.equalsIgnoreCase("Mail Excel")) {
            Title.setText(activity.getResources().getString(R.string.Email_Excel));
            Command_Type = "EMAIL_XLS";
        } else if (Is_From.equalsIgnoreCase("DownLoad Pdf")) {
            Title.setText(activity.getResources().getString(R.string.Generate_PDF));
            Command_Type = "EXPORT_PDF";
        } else if (Is_From.equalsIgnoreCase("DownLoad Excel")) {
            Title.setText(activity.getResources().getString(R.string.Generate_Excel));
            Command_Type = "EXPORT_XLS";
        }

        Button All_Stones = (Button) dialog.findViewById(R.id.allstone);
        Button Selected_Stones = (Button) dialog.findViewById(R.id.selected_stone);
        Button Cancel = (Button) dialog.findViewById(R.id.cancel);

        // Only these three page types relabel the "all" button; any other type keeps the layout's
        // own text.
        if (Result_Page_Type == Enum_Ethereal_Diamond.Result_Page_Type.Result_My_Cart)
            All_Stones.setText(activity.getResources().getString(R.string.All_Cart_Stones));
        else if (Result_Page_Type == Enum_Ethereal_Diamond.Result_Page_Type.Result_Watch_List)
            All_Stones.setText(activity.getResources().getString(R.string.All_Watch_List_Stones));
        else if (Result_Page_Type == Enum_Ethereal_Diamond.Result_Page_Type.Result_Stone_Search)
            All_Stones.setText(activity.getResources().getString(R.string.All_Searched_Stones));

        All_Stones.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // For search results "all" means every stone matching the saved filters, so no
                // numbers are collected; downloads start Search_Diamond directly, emails ask for
                // an address first with issingle cleared.
                if (Result_Page_Type == Enum_Ethereal_Diamond.Result_Page_Type.Result_Stone_Search) {
                    if (Is_From.equalsIgnoreCase("Mail Pdf") || Is_From.equalsIgnoreCase("Mail Excel")) {
                        issingle = false;
                        Email_Dialog();
                    } else
                        new Search_Diamond().execute();
                } else if (Result_Page_Type == Enum_Ethereal_Diamond.Result_Page_Type.Result_My_Cart || Result_Page_Type == Enum_Ethereal_Diamond.Result_Page_Type.Result_Watch_List) {
                    // Cart and watch-list pages send the stones held in Arr_Stone_List, so their
                    // numbers are joined by AllStone; other page types do nothing after
                    // dismissing.
                    StoneNoBuffer = new StringBuffer();
                    Log.i("1", "Cart");
                    AllStone();
                }

            }
        });
        Selected_Stones.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Reset so the checked-stone pass starts from an empty buffer.
                StoneNoBuffer = new StringBuffer();
                selectedStonePDF();
            }
        });
        Cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A tap outside the dialog does not close it; the three buttons do.
        dialog.setCanceledOnTouchOutside(false);

        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getHeight();
        int width = display.getWidth();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        // Width is 93% of the screen, e.g. 1080 px gives 1080 - 75.6 = 1004.4, truncated to 1004.
        params.width = (int) (width - .07 * width);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * Drops the leading comma left by the append pattern, e.g. ",A1,B2" becomes "A1,B2";
     * substring(1) on an empty string throws, so callers check the length first.
     */
    public String removeFirstChar(String s) {
        return s.substring(1);
    }

    /**
     * Joins the checked stones in list order, then emails, exports, or shows a message naming the
     * missing selection.
     */
    private void selectedStonePDF() {
        for (int i = 0; i < Arr_Stone_List.size(); i++) {
            // The containsKey check keeps get from returning null for unchecked stones, which
            // would fail when unboxed in the condition.
            if (check_state.containsKey(Arr_Stone_List.get(i).getSTNO()) && check_state.get(Arr_Stone_List.get(i).getSTNO())) {
                StoneNoBuffer.append("," + Arr_Stone_List.get(i).getSTNO());
                Log.d("Selceted Stone Id", "" + StoneNoBuffer.toString());

            }
        }
        // At least one stone was checked; email labels mark issingle so the search-page email path
        // also sends only these numbers.
        if (StoneNoBuffer.length() != 0) {
            Selected_Stone_No = removeFirstChar(StoneNoBuffer.toString());
            if (Is_From.equalsIgnoreCase("Mail Pdf") || Is_From.equalsIgnoreCase("Mail Excel")) {
                issingle = true;
                Email_Dialog();
            } else
                new Search_Diamond_Selected().execute();
        } else {
            // Nothing was checked; each label has its own prompt, and an unmatched label shows
            // nothing.
            if (Is_From.equalsIgnoreCase("DownLoad Pdf"))
                new Ok_Dialog(activity, activity.getResources().getString(R.string.selcted_stone_null_message_pdf));
            else if (Is_From.equalsIgnoreCase("DownLoad Excel"))
                new Ok_Dialog(activity, activity.getResources().getString(R.string.selcted_stone_null_message_excel));
            else if (Is_From.equalsIgnoreCase("Mail Pdf"))
                new Ok_Dialog(activity, activity.getResources().getString(R.string.selcted_stone_null_message_pdf_mail));
            else if (Is_From.equalsIgnoreCase("Mail Excel"))
                new Ok_Dialog(activity, activity.getResources().getString(R.string.selcted_stone_null_message_excel_mail));
        }
    }

    /**
     * Joins every stone in the list regardless of check state; an empty list leaves the buffer
     * empty and nothing further happens, with no message.
     */
    private void AllStone() {
        for (int i = 0; i < Arr_Stone_List.size(); i++) {
            StoneNoBuffer.append("," + Arr_Stone_List.get(i).getSTNO());
            Log.d("All Stone Id", "" + StoneNoBuffer.toString());
        }
        if (StoneNoBuffer.length() != 0) {
            Selected_Stone_No = removeFirstChar(StoneNoBuffer.toString());
            if (Is_From.equalsIgnoreCase("Mail Pdf") || Is_From.equalsIgnoreCase("Mail Excel")) {
                issingle = false;
                Email_Dialog();
            } else
                new Search_Diamond_Selected().execute();
        }
    }

    /**
     * Full-screen address dialog; Submit starts the matching task only when every entered address
     * is valid.
     */
    public void Email_Dialog() {
        final Dialog dialog1 = new Dialog(activity);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog1.setContentView(R.layout.send_email_dialog);
        dialog1.setCanceledOnTouchOutside(false);
        Button Submit = (Button) dialog1.findViewById(R.id.btn_submit);
        Button Cancel = (Button) dialog1.findViewById(R.id.btn_cancel);
        final EditText edt_email_id = (EditText) dialog1.findViewById(R.id.edt_email_id);

        Submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input shows a prompt and keeps the dialog open.
                if (edt_email_id.getText().toString().trim().equals("")) {
                    new Ok_Dialog(activity, activity.getResources().getString(R.string.Enter_email_address));
                } else {
                    EnteredValue = edt_email_id.getText().toString().trim();
                    if (isValidEmail(EnteredValue)) {
                        // On the stone-search page issingle picks numbers or filters; cart and
                        // watch-list pages always send stone numbers.
                        if (Page_Type == Enum_Ethereal_Diamond.Result_Page_Type.Result_Stone_Search) {
                            if (issingle)
                                new Search_Diamond_Selected().execute();
                            else
                                new Search_Diamond().execute();
                        } else
                            new Search_Diamond_Selected().execute();
                        // Dismissed only after a valid address, so an invalid entry stays in the
                        // field for correction.
                        dialog1.dismiss();
                    } else
                        new Ok_Dialog(activity, activity.getResources().getString(R.string.Enter_valid_email_address));
                }

            }
        });
        Cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog1.getWindow().getAttributes());
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.FILL_PARENT;
        dialog1.getWindow().setAttributes(params);
        dialog1.show();
    }

    // Accepts a comma-separated list; every address must be valid
    private boolean isValidEmail(String mailString) {
        boolean isEmailValid = false;
        String[] mailid = mailString.toString().split(",");
        for (int i = 0; i < mailid.length; i++) {
            isEmailValid = android.util.Patterns.EMAIL_ADDRESS.matcher(mailid[i].trim()).matches();
            if (!isEmailValid)
                break;
        }
        return isEmailValid;
    }

    /**
     * Sends the saved search filters so the server builds the file from every matching stone.
     */
    class Search_Diamond extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;
        /**
         * Both tasks call the same service method; the SOAP action is the namespace with the
         * method name appended.
         */
        String METHOD_NAME = Global_Class.Search_Click, NAMESPACE = Global_Class.NAMESPACE, SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapPrimitive resultRequestSOAP;
        String results;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled by the user; onPostExecute dismisses it on
            // both outcome branches.
            pDialog = new ProgressDialog(activity);
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(activity.getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

            // Each value goes through string concatenation, so a null field would be sent as the
            // text "null".
            Request.addProperty("commandtype", "" + Command_Type);
            Request.addProperty("clientId", "" + Saved_Data.ClientId);
            // The current result page number goes with every request.
            Request.addProperty("pno", "" + Page_No);
            Request.addProperty("stno", "" + Url_Content.Stock_No);
            Request.addProperty("cert", "" + Url_Content.Lab_List);
            Request.addProperty("shape", "" + Url_Content.Shape_List);
            Request.addProperty("color", "" + Url_Content.Color_List);
            Request.addProperty("is_fancy_color", "" + Url_Content.IsFancy);
            Request.addProperty("f_intensity", "" + Url_Content.Fancy_Intensity_List);
            Request.addProperty("f_overtone", "" + Url_Content.Fancy_Overtone_List);
            Request.addProperty("f_color", "" + Url_Content.Fancy_Color_List);
            Request.addProperty("f_color_exact", "" + Url_Content.Fancy_Color_Exact);
            Request.addProperty("clarity", "" + Url_Content.Clarity_List);
            Request.addProperty("size", "" + Url_Content.Size);
            Request.addProperty("cut", "" + Url_Content.Cut_List);
            Request.addProperty("finish", "" + Url_Content.Finish_List);
            Request.addProperty("sym", "" + Url_Content.Symm_List);
            Request.addProperty("fluro", "" + Url_Content.Fluo_List);
            Request.addProperty("length", "" + Url_Content.Length);
            Request.addProperty("width", "" + Url_Content.Width);
            Request.addProperty("height", "" + Url_Content.Height);
            Request.addProperty("table", "" + Url_Content.Table);
            Request.addProperty("depth", "" + Url_Content.Depth);
            Request.addProperty("disc", "" + Url_Content.Discount);
            Request.addProperty("rate", "" + Url_Content.Rate);
            Request.addProperty("amt", "" + Url_Content.Amount);
            Request.addProperty("lw_ratio", "" + Url_Content.L_W_Ratio);
            Request.addProperty("culet", "" + Url_Content.Culet_List);
            Request.addProperty("crown_height", "" + Url_Content.Crown);
            Request.addProperty("pavilion_height", "" + Url_Content.Pav);
            Request.addProperty("crown_angle", "" + Url_Content.Crown_Angle);
            Request.addProperty("pavilion_angle", "" + Url_Content.Pavilion_Angle);
            Request.addProperty("girdle_per", "" + Url_Content.Girdle_per);
            Request.addProperty("girdle", "" + Url_Content.Girdle_List);
            Request.addProperty("certno", "" + Url_Content.Certi_No);
            Request.addProperty("searchname", "");

            // The address is sent only for the two email commands; downloads send an empty
            // email_id.
            if (Command_Type.equals("EMAIL_PDF") || Command_Type.equals("EMAIL_XLS"))
                Request.addProperty("email_id", "" + EnteredValue);
            else
                Request.addProperty("email_id", "");
            Log.d("URL", "" + Request.toString());
            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER10);
                // The dotNet flag makes ksoap2 write the request in the form .NET services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(Request);
                // The endpoint is the base URL plus the search path, with the shared timeout.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Global_Class.URL + Global_Class.SEARCH_URL, Global_Class.timeout);
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // The reply is a single primitive whose text is parsed as JSON in onPostExecute.
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);
            } catch (SocketTimeoutException e) {
                results = "";
            } catch (EOFException et) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
            }

            return results;
        }


        @Override
        protected void onPostExecute(String result) {
            // Empty or missing results show the time-out message instead of parsing.
            if (result == null || result.trim().toString().equals("")) {
                new Ok_Dialog(activity, activity.getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            } else {

                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray Search_Data_json = json.optJSONArray("STATUS_TABLE");
                    // Each row overwrites STATUS and Message, so only the last row decides the
                    // outcome.
                    for (int i = 0; i < Search_Data_json.length(); i++) {
                        JSONObject obj = Search_Data_json.getJSONObject(i);
                        STATUS = obj.optString("STATUS").toString();
                        Message = obj.optString("MESSAGE").toString();
                    }
                    // Status "0" shows the server message; any other status treats Message as a
                    // file link or a confirmation.
                    if (STATUS.equals("0")) {
                        new Ok_Dialog(activity, Message);
                    } else {
                        String url = Message;
                        if (!(Message.startsWith("http://") || Message.startsWith("https://")))
                            url = "http://" + Message;
                        if (!Message.equals("")) {
                            // PDF downloads open the in-app viewer, Excel downloads open the link
                            // through a view intent, and emails show the server's text.
                            if (Is_From.equalsIgnoreCase("DownLoad Pdf")) {
                                Intent intent = new Intent(activity, View_Pdf.class);
                                intent.putExtra("Url", Message);
                                activity.startActivity(intent);
                            } else if (Is_From.equalsIgnoreCase("DownLoad Excel")) {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                activity.startActivity(i);
                            } else if (Is_From.equalsIgnoreCase("Mail Pdf")) {
                                new Ok_Dialog(activity, Message);
                            } else if (Is_From.equalsIgnoreCase("Mail Excel")) {
                                new Ok_Dialog(activity, Message);
                            }

                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only logged; the progress dialog is still dismissed below.
                    Log.i("Error", "" + e.toString());
                }
                pDialog.dismiss();
            }

        }


    }

    /**
     * Calls the same service but blanks every filter and puts the joined stone numbers in stno, so
     * only those stones are used.
     */
    class Search_Diamond_Selected extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;
        String METHOD_NAME = Global_Class.Search_Click, NAMESPACE = Global_Class.NAMESPACE, SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapPrimitive resultRequestSOAP;
        String results;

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

            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("commandtype", "" + Command_Type);
            Request.addProperty("clientId", "" + Saved_Data.ClientId);
            Request.addProperty("pno", "" + Page_No);
            // Selected_Stone_No must be set by selectedStonePDF or AllStone before this task
            // starts.
            Request.addProperty("stno", "" + Selected_Stone_No);
            Request.addProperty("cert", "");
            Request.addProperty("color", "");
            Request.addProperty("shape", "");
            Request.addProperty("is_fancy_color", "");
            Request.addProperty("f_intensity", "");
            Request.addProperty("f_overtone", "");
            Request.addProperty("f_color", "");
            Request.addProperty("f_color_exact", "");
            Request.addProperty("clarity", "");
            Request.addProperty("size", "");
            Request.addProperty("cut", "");
            Request.addProperty("finish", "");
            Request.addProperty("sym", "");
            Request.addProperty("fluro", "");
            Request.addProperty("length", "");
            Request.addProperty("width", "");
            Request.addProperty("height", "");
            Request.addProperty("table", "");
            Request.addProperty("depth", "");
            Request.addProperty("disc", "");
            Request.addProperty("rate", "");
            Request.addProperty("amt", "");
            Request.addProperty("lw_ratio", "");
            Request.addProperty("culet", "");
            Request.addProperty("crown_height", "");
            Request.addProperty("pavilion_height", "");
            Request.addProperty("crown_angle", "");
            Request.addProperty("pavilion_angle", "");
            Request.addProperty("girdle_per", "");
            Request.addProperty("girdle", "");
            Request.addProperty("certno", "");
            Request.addProperty("searchname", "");
            // The address is sent only for email commands, as in Search_Diamond.
            if (Command_Type.equals("EMAIL_PDF") || Command_Type.equals("EMAIL_XLS"))
                Request.addProperty("email_id", "" + EnteredValue);
            else
                Request.addProperty("email_id", "");
            Log.d("URL", "" + Request.toString());
            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER10);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(Request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Global_Class.URL + Global_Class.SEARCH_URL, Global_Class.timeout);
                androidHttpTransport.call(SOAP_ACTION, envelope);

                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);
            } catch (SocketTimeoutException e) {
                results = "";
            } catch (EOFException et) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
            }

            return results;
        }


        @Override
        protected void onPostExecute(String result) {
            // A null or blank result skips parsing and shows the time-out message.
            if (result == null || result.trim().toString().equals("")) {
                new Ok_Dialog(activity, activity.getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            } else {

                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray Search_Data_json = json.optJSONArray("STATUS_TABLE");
                    // As in Search_Diamond, only the last STATUS_TABLE row survives the loop.
                    for (int i = 0; i < Search_Data_json.length(); i++) {
                        JSONObject obj = Search_Data_json.getJSONObject(i);
                        STATUS = obj.optString("STATUS").toString();
                        Message = obj.optString("MESSAGE").toString();
                    }
                    if (STATUS.equals("0")) {
                        new Ok_Dialog(activity, Message);
                    } else {
                        // An empty message with a non-zero status does nothing besides closing the
                        // progress dialog.
                        if (Message.equals("") == false) {
                            if (Is_From.equalsIgnoreCase("DownLoad Pdf")) {
                                Log.i("URL : ", "" + Message);
                                Intent intent = new Intent(activity, View_Pdf.class);
                                intent.putExtra("Url", Message);
                                activity.startActivity(intent);
                            } else if (Is_From.equalsIgnoreCase("DownLoad Excel")) {
                                // The scheme is added only for the Excel link; the PDF viewer gets
                                // Message unchanged.
                                String url = Message;
                                if (!(Message.startsWith("http://") || Message.startsWith("https://")))
                                    url = "http://" + Message;
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                activity.startActivity(i);
                            } else if (Is_From.equalsIgnoreCase("Mail Pdf")) {
                                new Ok_Dialog(activity, Message);
                            } else if (Is_From.equalsIgnoreCase("Mail Excel")) {
                                new Ok_Dialog(activity, Message);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.i("Error", "" + e.toString());
                }
                // Reached after success or a logged parse error, so the progress dialog always
                // closes once a result arrives.
                pDialog.dismiss();
            }

        }


    }

}
