/*
 * Shows a searchable, paged list of the client's purchases. onCreateView sets up the custom
 * action-bar title, the two date pickers and the list, then runs GetMyPurchaseList. That task
 * sends the order number, date field text and page_no to a SOAP service off the UI thread, then
 * appends the parsed rows to the static Global_Class.Arr_Mypurchase_Result_List. Search and reset
 * clear that list and restart at page 1. Scrolling to the end raises page_no and fetches more rows
 * while the list's item count differs from Parameter.TOTAL_RECORDS, which each successful response
 * updates.
 */
package fragment;

import Adapter.EndlessRecyclerOnScrollListener;
import Adapter.My_Purchase_Adapter;

import Dialogs.Ok_Dialog;

import Variable.Bean;
import Variable.Global_Class;
import Variable.Parameter;
import Variable.Saved_Data;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.app.ethereal.R;

import java.io.EOFException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements OnClickListener only to open the date pickers from the two date fields; the buttons
 * and the list use their own anonymous listeners.
 */
public class Diamond_My_Purchase extends Fragment implements View.OnClickListener {
    EditText edt_date_from, edt_date_to, edt_order_no;
    View view;
    Button btn_search, btn_reset;
    RecyclerView purchase_result_list;
    My_Purchase_Adapter my_purchase_adapter;
    GridLayoutManager Result_LayoutManager;
    String From_date, To_date;
    Activity act;
    TextView action_bar_title, sub_title;
    /**
     * Item count of the list at the moment onLoadMore fires, compared with the server's
     * TOTAL_RECORDS.
     */
    int totalCount;
    /**
     * Hold the last STATUS_TABLE row of the latest response; as fields they keep earlier values
     * when a response has an empty STATUS_TABLE.
     */
    String STATUS = "", Message = "";
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    /**
     * Two-digit day, two-digit month and four-digit year joined by hyphens; Locale.US keeps the
     * digits ASCII on any device locale.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * One-based page sent as "pno"; page 1 also decides that onPostExecute builds a new adapter
     * instead of notifying the old one.
     */
    int page_no = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.diamond_mypurchase, container, false);
        // Pans the window rather than resizing it when the keyboard opens over the search fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);
        ((AppCompatActivity) getActivity()).getSupportActionBar().
                setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().
                setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // Custom title view; its sub_title later shows the loaded count against the server total.
        View customView = mInflater.inflate(R.layout.title_bar_lout, null);
        action_bar_title = (TextView) customView.findViewById(R.id.txt_title);
        sub_title = (TextView) customView.findViewById(R.id.txt_sub_title);
        action_bar_title.setText(getActivity().getResources().getString(R.string.My_Purchase));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(customView);
        // Must follow the inflate above because it looks the widgets up in view, and must precede
        // everything below that touches those widgets.
        findViewbyId();
        act = getActivity();
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // A one-column vertical grid, so it behaves as a plain list; the scroll listener reads its
        // item count.
        Result_LayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        purchase_result_list.setLayoutManager(Result_LayoutManager);
        if (Global_Class.checkInternetConnection(getActivity())) {
            // The result list is static and would otherwise still hold rows from an earlier visit;
            // page_no is already 1 on a new fragment.
            Global_Class.Arr_Mypurchase_Result_List.clear();
            new GetMyPurchaseList().execute();
        }
        // Attaches click listeners to the date fields, so it has to run after findViewbyId.
        setDateTimeField();
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the request because doInBackground reads the edit fields, so reset
                // fetches page 1 with no order or date filter.
                clear_data();
                if (Global_Class.checkInternetConnection(getActivity())) {
                    Global_Class.Arr_Mypurchase_Result_List.clear();
                    page_no = 1;
                    new GetMyPurchaseList().execute();
                }
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the entered filters and restarts from page 1 with an emptied list.
                if (Global_Class.checkInternetConnection(getActivity())) {
                    Global_Class.Arr_Mypurchase_Result_List.clear();
                    page_no = 1;
                    new GetMyPurchaseList().execute();
                }
            }
        });
        // Loads the next page until all records reported by the server are shown
        purchase_result_list.setOnScrollListener(new EndlessRecyclerOnScrollListener(Result_LayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Example: with TOTAL_RECORDS "45" and 20 rows loaded the next page is fetched;
                // once 45 rows are shown, no more requests go out. TOTAL_RECORDS must hold a
                // number string, which an earlier response's SUMMARY supplies.
                totalCount = Result_LayoutManager.getItemCount();
                if (Integer.valueOf(Parameter.TOTAL_RECORDS) != totalCount) {
                    if (Global_Class.checkInternetConnection(getActivity())) {
                        // This fragment's own page_no, not current_page, is what gets sent as
                        // "pno". It is advanced before the request goes out, and stepped back if
                        // that request fails.
                        page_no++;
                        Log.i("PageNo", "" + page_no);
                        new GetMyPurchaseList().execute();
                    }
                }
            }
        });
        return view;
    }


    /**
     * Both dialogs open at today's date with no date-set callback; their OK buttons are replaced
     * so the chosen date is read straight from the picker.
     */
    private void setDateTimeField() {
        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        // Shared by the from-dialog OK handler and the to-dialog setup below; at setup time it
        // still holds the current moment.
        Calendar newDate = Calendar.getInstance();
        final int year = newCalendar.get(Calendar.YEAR);
        final int month = newCalendar.get(Calendar.MONTH);
        final int day = newCalendar.get(Calendar.DAY_OF_MONTH);

        fromDatePickerDialog = new DatePickerDialog(getActivity(), null, year, month, day);
        fromDatePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getActivity().getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = fromDatePickerDialog.getDatePicker();
                newDate.set(datePicker.getYear(), datePicker.getMonth(),
                        datePicker.getDayOfMonth());
                edt_date_from.setText(dateFormatter.format(newDate.getTime()));
                From_date = dateFormatter.format(newDate.getTime());
                // Stops the to-date from being earlier than the from-date; newDate keeps its
                // time-of-day fields, so the bound is that day at the creation time.
                toDatePickerDialog.getDatePicker().setMinDate(newDate.getTimeInMillis());
                dialog.dismiss();

            }
        });
        fromDatePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getActivity().getResources().getString(R.string.clear), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Clearing the from-date also clears the to-date, since the to-picker is only
                // reachable once a from-date is present.
                edt_date_from.setText("");
                edt_date_to.setText("");
                dialog.dismiss();
            }
        });
        fromDatePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getActivity().getResources().getString(R.string.Close), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });

        toDatePickerDialog = new DatePickerDialog(getActivity(), null, year, month, day);
        // Read once, when the dialogs are built, before any OK has changed newDate.
        Date Mindate = newDate.getTime();
        // Until a from-date is chosen the lower bound is today; choosing one moves it there.
        toDatePickerDialog.getDatePicker().setMinDate(Mindate.getTime());
        toDatePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getActivity().getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                DatePicker datePicker = toDatePickerDialog.getDatePicker();

                // A fresh Calendar each time, so the to-date does not disturb the newDate the
                // from-dialog shares.
                Calendar ccalender = Calendar.getInstance();
                ccalender.set(datePicker.getYear(), datePicker.getMonth(),
                        datePicker.getDayOfMonth());

                edt_date_to.setText(dateFormatter.format(ccalender.getTime()));
                To_date = dateFormatter.format(ccalender.getTime());
                dialog.dismiss();
            }
        });
        toDatePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getActivity().getResources().getString(R.string.clear), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                edt_date_to.setText("");
                dialog.dismiss();
            }
        });
        toDatePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getActivity().getResources().getString(R.string.Close), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });


    }

    /**
     * Empties the filter fields and the stored date strings; called by reset before it reloads
     * page 1.
     */
    public void clear_data() {
        edt_order_no.setText("");
        edt_date_to.setText("");
        edt_date_from.setText("");
        From_date = "";
        To_date = "";

    }

    public void findViewbyId() {
        edt_date_from = (EditText) view.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText) view.findViewById(R.id.edt_date_to);
        edt_order_no = (EditText) view.findViewById(R.id.edt_order_no);
        btn_search = (Button) view.findViewById(R.id.btn_search);
        btn_reset = (Button) view.findViewById(R.id.btn_reset);
        purchase_result_list = (RecyclerView) view.findViewById(R.id.purchase_result_list);
    }

    @Override
    public void onClick(View view) {
        // Matched by identity against the two date fields; other views fall through with no
        // action.
        if (view == edt_date_from) {
            fromDatePickerDialog.show();
        } else if (view == edt_date_to) {
            // Until the from-field has text, a dialog tells the user to pick that date first.
            if (!edt_date_from.getText().toString().trim().equals("")) {
                toDatePickerDialog.show();
            } else {

                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Select_First_Date));
            }
        }
    }

    /**
     * A new instance is created for every request, because an AsyncTask can be executed only once.
     */
    public class GetMyPurchaseList extends AsyncTask<String, Void, String> {
        String METHOD_NAME = Global_Class.getPurchase;
        String NAMESPACE = Global_Class.NAMESPACE;
        /**
         * SOAP action is the namespace followed directly by the method name.
         */
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapPrimitive resultRequestSOAP;
        private ProgressDialog pDialog;
        String results;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getActivity().getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            // The dialog blocks input until onPostExecute dismisses it, which happens on both the
            // failure and the parse path.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Filter values are read from the fields when the task runs, so they reflect whatever
            // the fields hold at that moment; "pno" goes as an int.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("commandtype", "SUMMARY");
            request.addProperty("clientId", "" + Saved_Data.ClientId);
            request.addProperty("orderID", "" + edt_order_no.getText().toString().trim());
            request.addProperty("frDate", "" + edt_date_from.getText().toString().trim());
            request.addProperty("toDate", "" + edt_date_to.getText().toString().trim());
            request.addProperty("pno", page_no);

            Log.d("URL", "" + request.toString());
            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope
                        (SoapEnvelope.VER10);
                // Serializes the envelope in the .NET style that ksoap2 offers for ASMX-type
                // services.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE aht = new HttpTransportSE(Global_Class.URL + Global_Class.APP_SERVICE,
                        Global_Class.timeout);
                aht.call(SOAP_ACTION, envelope);
                // The response is expected as a single primitive holding JSON text; any other
                // shape throws and is turned into an empty result below.
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);
            } catch (SocketTimeoutException | EOFException s) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
                results = "";
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty string is the only failure signal from doInBackground.
            if (result.trim().toString().equals("")) {
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
                // A next page that did not come is asked for again at the next scroll to the end.
                if (page_no > 1) {
                    page_no--;
                }
            } else {
                try {
                    JSONObject obj = new JSONObject(result);

                    // If STATUS_TABLE is absent, length() throws a NullPointerException; it is
                    // caught below, the list stays as it was and the dialog is still dismissed.
                    JSONArray status_table = obj.optJSONArray("STATUS_TABLE");
                    for (int a = 0; a < status_table.length(); a++) {
                        JSONObject status_row = status_table.getJSONObject(a);
                        STATUS = status_row.optString("STATUS").toString();
                        Message = status_row.optString("MESSAGE").toString();

                    }
                    // STATUS "0" only shows the message; the list, subtitle and adapter are left
                    // untouched.
                    if (STATUS.equals("0")) {
                        new Ok_Dialog(getActivity(), Message);
                    } else {
                        if (!Message.equals(""))
                            new Ok_Dialog(getActivity(), Message);

                        JSONArray jArr_Result_List = obj.optJSONArray("RESULT");
                        // Hidden whenever this page returns no rows, even if earlier pages already
                        // filled the list.
                        if (jArr_Result_List.length() == 0) {
                            sub_title.setVisibility(View.GONE);
                        } else {
                            sub_title.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < jArr_Result_List.length(); i++) {
                            JSONObject objk_details = jArr_Result_List.getJSONObject(i);

                            Bean bean = new Bean();
                            bean.setPurchase_ROWID(objk_details.optString("ROWID").toString());
                            bean.setPurchase_RECORDID(objk_details.optString("RECORDID").toString());
                            bean.setPurchase_ORDERDATE(objk_details.optString("ORDERDATE").toString());
                            bean.setPurchase_TOTAL_AMT(objk_details.optString("TOTAL_AMT").toString());
                            bean.setPurchase_TOTAL_CTS(objk_details.optString("TOTAL_CTS").toString());
                            bean.setPurchaseTOTAL_PCS_(objk_details.optString("TOTAL_PCS").toString());
                            // Rows are appended, so later pages extend what earlier pages loaded.
                            Global_Class.Arr_Mypurchase_Result_List.add(bean);
                        }

                        JSONArray sum_details = obj.optJSONArray("SUMMARY");

                        // When several SUMMARY rows arrive, the last one sets the totals that the
                        // scroll check reads.
                        for (int a = 0; a < sum_details.length(); a++) {
                            JSONObject summary = sum_details.getJSONObject(a);
                            Parameter.TOTAL_RECORDS = summary.optString("TOTAL_RECORDS").toString();
                            Parameter.TOTAL_PAGES = summary.optString("TOTAL_PAGES").toString();
                        }
                        // Example: 20 rows loaded out of 45 on the server reads as the Total
                        // string, 20, the out_of string, then 45.
                        sub_title.setText(getActivity().getResources().getString(R.string.Total) + " " + Global_Class.Arr_Mypurchase_Result_List.size()
                                + " " + getActivity().getResources().getString(R.string.out_of) + " " + Parameter.TOTAL_RECORDS);
                        // Page 1 follows a cleared list, so a new adapter is set; for later pages
                        // notifyDataSetChanged is what shows the appended rows.
                        if (page_no == 1) {
                            my_purchase_adapter = new My_Purchase_Adapter(getActivity(), Global_Class.Arr_Mypurchase_Result_List);
                            purchase_result_list.setAdapter(my_purchase_adapter);
                        } else {
                            my_purchase_adapter.notifyDataSetChanged();
                        }
                    }
                } catch (NullPointerException e) {
                    Log.i("Error", "" + e.getLocalizedMessage());
                } catch (Exception e) {
                    Log.i("Error", "" + e.getLocalizedMessage());
                }
                // Reached after a parse failure as well, so the progress dialog never stays open.
                pDialog.dismiss();
            }
        }
    }
}
