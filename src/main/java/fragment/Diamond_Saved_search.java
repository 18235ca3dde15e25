/*
 * Shows the client's saved diamond searches in a list and lets the user delete one, reopen it in
 * the search form, or run it straight to results. When the view is created it clears the shared
 * search-form state and, if online, starts GetSavedSearchList. That task posts a SOAP request,
 * parses the JSON reply into Bean rows in the shared Global_Class.Arr_Saved_Result_List and binds
 * them through Saved_Search_Adapter. A row's delete button stores the row id in Search_Id and asks
 * for confirmation; a yes runs Delete_From_SavedSearch, which clears the list and fetches it again
 * when the server accepts. The search and show-result buttons both split the saved search string
 * into KEY=VALUE pairs: the first turns list values into index positions in Load_Search_Data and
 * opens Diamond_Search, the second copies raw values into Url_Content and starts Diamond_Result.
 */
package fragment;

import Dialogs.Ok_Dialog;

import Holder.Diamond_Saved_Search_Holder;

import Variable.Bean;
import Variable.Global_Class;
import Variable.Load_Search_Data;
import Variable.Saved_Data;
import Variable.Url_Content;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.ethereal.Diamond_Result;
import com.app.ethereal.R;

import java.io.EOFException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Much of the screen's state lives outside this fragment, in static holders: Global_Class keeps
 * the row list and lookup lists, Load_Search_Data keeps the search form, and Url_Content keeps the
 * result query. Its own fields pass values between the adapter's listeners and the two network
 * tasks.
 */
public class Diamond_Saved_search extends Fragment {

    /**
     * Root layout inflated in onCreateView. findViewbyId searches inside it, so it must be
     * assigned before that call.
     */
    View view;
    /**
     * Holds the Diamond_Search fragment built by the most recent search-button tap, the one placed
     * into R.id.fragment_lout.
     */
    Fragment fragment;

    /**
     * Both views sit in the custom action-bar layout. sub_title shows the total count after a load
     * and is hidden when the server returns no rows.
     */
    TextView action_bar_title, sub_title;

    /**
     * STATUS and Message are written by both network tasks and read straight after in the same
     * onPostExecute. Search_Id carries the chosen row's id from the adapter's delete button to
     * Delete_From_SavedSearch and is reset to empty after a successful delete.
     */
    String STATUS = "", Message = "", Search_Id = "";
    RecyclerView Result_Saved_List;
    /**
     * Recreated after every successful load. It wraps the shared
     * Global_Class.Arr_Saved_Result_List object itself, not a copy of it.
     */
    Saved_Search_Adapter saved_search_adapter;

    LinearLayoutManager Result_LayoutManager;

    /**
     * Scratch buffer of comma-prefixed index positions. Store_Position and the shape matching in
     * the search-button handler each start a new buffer before filling it.
     */
    StringBuffer selected_buffer = new StringBuffer();

    /**
     * Comma-separated shape indices from the last search-button tap, or null when no shape in the
     * saved string matched Global_Class.Arr_Shape_List.
     */
    String Shape_Pos = "";
    /**
     * Set to FAIR_SEARCH just before it goes into the Diamond_Search argument bundle.
     */
    String Result_Page_Type;


    /**
     * Builds the screen and starts the first load. The action bar switches to a custom title view
     * before the list is looked up. Load_Search_Data is cleared every time the view is created, so
     * the search-button handler starts from cleared form state. Without a connection no task runs,
     * the list stays empty and no adapter is attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.diamond_saved_search, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Custom title bar inflated with no parent. Its texts are set first, then it is handed to
        // the action bar through setCustomView.
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View mCustomView = mInflater.inflate(R.layout.title_bar_lout, null);
        action_bar_title = (TextView) mCustomView.findViewById(R.id.txt_title);
        sub_title = (TextView) mCustomView.findViewById(R.id.txt_sub_title);

        action_bar_title.setText(getActivity().getResources().getString(R.string.Saved_Search));

        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(mCustomView);

        // Must run after view is assigned, because the lookup searches inside view.
        findViewbyId();
        // Vertical, not reversed: rows appear top to bottom in the order the server sent them.
        Result_LayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        Result_Saved_List.setLayoutManager(Result_LayoutManager);

        Load_Search_Data.clear_data();

        if (Global_Class.checkInternetConnection(getActivity())) {

            // Emptied before the task starts because onPostExecute only appends to the list.
            // Without this, re-creating the view would show every earlier row again, followed by
            // the new ones.
            Global_Class.Arr_Saved_Result_List.clear();
            new GetSavedSearchList().execute();

        }

        return view;
    }

    /**
     * Looks up the RecyclerView in the inflated root. Call it only after view is set.
     */
    public void findViewbyId() {

        Result_Saved_List = (RecyclerView) view.findViewById(R.id.result_saved_list);
    }

    /**
     * Returns the indices of arrayData whose parameter equals one of names, ignoring case, as a
     * comma-joined string, or null when nothing matches. It walks arrayData in order and checks
     * each element against every name, so indices come out ascending, and a name listed twice adds
     * its index twice. Example: parameters D, E, F, G and names {"g","E"} fill the buffer with
     * ",1,3", which is then passed to Global_Class.removeFirstChar. An empty list or an empty
     * names array gives null. It also replaces the shared selected_buffer field.
     */
    public String Store_Position(List<Bean> arrayData, String[] names) {

        selected_buffer = new StringBuffer();

        for (int i = 0; i < arrayData.size(); i++) {

            for (int j = 0; j < names.length; j++) {

                if (arrayData.get(i).getParameter().toUpperCase().equals(names[j].toUpperCase())) {
                    selected_buffer.append("," + i);
                }
            }
        }

        // Stays null when nothing matched. Callers then store a null array instead of splitting
        // the string.
        String selected_value = null;
        if (selected_buffer.length() != 0) {
            selected_value = Global_Class.removeFirstChar(selected_buffer.toString());
        }

        return selected_value;
    }

    /**
     * Shows a yes/no dialog with msg. Yes dismisses it and starts Delete_From_SavedSearch, which
     * reads Search_Id, so callers must set Search_Id first, as the delete button does. No only
     * closes the dialog and leaves Search_Id as it is.
     */
    public void Confirm_dialog(String msg) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the layout's own drawing shows around the
        // message.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_fail_dialog);
        dialog.setCanceledOnTouchOutside(true);

        Button btn_yes = (Button) dialog.findViewById(R.id.yes_btn);
        Button btn_no = (Button) dialog.findViewById(R.id.no_btn);

        final TextView txt_msg = (TextView) dialog.findViewById(R.id.dialog_txt);

        txt_msg.setText(msg);

        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                new Delete_From_SavedSearch().execute();
            }
        });

        // Overrides the true set earlier, so tapping outside no longer closes the dialog and the
        // buttons are the way out.
        dialog.setCanceledOnTouchOutside(false);
        getActivity().getWindowManager().getDefaultDisplay();
        // Copies the current window attributes and changes only the size, so the dialog wraps its
        // content rather than using the default window size.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        dialog.show();
    }

    /**
     * Fetches the client's saved searches. onPreExecute shows a modal progress dialog on the UI
     * thread. doInBackground makes the blocking SOAP call and reduces every failure to an empty
     * string. onPostExecute parses the JSON, appends rows to Global_Class.Arr_Saved_Result_List
     * and binds the adapter. Because it appends rather than replaces, callers clear the list
     * before execute, as onCreateView and Delete_From_SavedSearch do.
     */
    class GetSavedSearchList extends AsyncTask<String, Void, String> {

        SoapPrimitive resultRequestSOAP;
        String METHOD_NAME = Global_Class.Get_SavedList;
        String NAMESPACE = Global_Class.NAMESPACE;
        /**
         * The SOAP action is the namespace followed by the method name, both taken from
         * Global_Class.
         */
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String results;
        private ProgressDialog pDialog;

        /**
         * Runs on the UI thread before the background call and uses getActivity for its context,
         * so the fragment must be attached when execute is called.
         */
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getActivity().getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user waits until onPostExecute dismisses it on every path.
            pDialog.setCancelable(false);
            pDialog.show();
        }


        /**
         * Runs off the UI thread. The only request property is the client id, sent as text; the
         * aurl arguments are not read.
         */
        protected String doInBackground(String... aurl) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("clientId", "" + Saved_Data.ClientId);

            Log.d("URL", "" + request.toString());

            try {

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                // Makes ksoap2 format the envelope the way .NET web services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // Set output url like here
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Global_Class.URL + Global_Class.SEARCH_URL, Global_Class.timeout);

                // Next assign the SOAP action to a variable called
                // "soapAction" and make a call to the service like here
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // Next we need to create an object that can be used to
                // reference the resulting data.
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();

                // The reply is expected to be a single primitive whose text is JSON. Any other
                // response type fails the cast, lands in the generic catch and gives an empty
                // result.
                results = resultRequestSOAP.toString();

                Log.i("Results", "" + results);

            }catch (SocketTimeoutException e){
                // Timeouts, a truncated stream and any other error all give an empty string.
                // onPostExecute reports every one of them with the time-out message.
                results = "";
            }catch (EOFException e){
                results = "";
            }catch (Exception e) {
                Log.i("Error", "" + e.toString());
                results = "";
            }

            return results;
        }

        /**
         * An empty or whitespace-only reply shows the time-out message and stops, whether it came
         * from a failure or from the server. Otherwise STATUS and Message come from STATUS_TABLE.
         * If STATUS_TABLE or RESULT is missing, optJSONArray returns null and the length call
         * throws NullPointerException. The catch only logs it, so the progress dialog is still
         * dismissed at the end.
         */
        protected void onPostExecute(String result) {

            if(result.trim().toString().equals("")){
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            }else {

                try {
                    JSONObject jObject = new JSONObject(result);

                    JSONArray jRArray_Status = jObject.optJSONArray("STATUS_TABLE");
                    // Each row overwrites STATUS and Message, so only the last row counts. With no
                    // rows, both keep the values left by the previous task run.
                    for (int i = 0; i < jRArray_Status.length(); i++) {

                        JSONObject jObj = jRArray_Status.getJSONObject(i);

                        STATUS = jObj.optString("STATUS").toString();
                        Message = jObj.optString("MESSAGE").toString();

                    }

                    // Status is compared as text, so only the exact string 0 takes this branch. It
                    // shows the server message and binds nothing.
                    if (STATUS.equals("0")) {
                        new Ok_Dialog(getActivity(), Message);
                    } else {

                        // On success a non-empty server message is still shown before the rows are
                        // read.
                        if (!Message.equals("")) {
                            new Ok_Dialog(getActivity(), Message);
                        }

                        JSONArray jRArray_Details = jObject.optJSONArray("RESULT");
                        // An empty RESULT hides the count. The not-available text appears only
                        // when the server gave no message, so the user sees one dialog, not two.
                        if (jRArray_Details.length() == 0) {
                            sub_title.setVisibility(View.GONE);
                            if (Message.equals("")) {
                                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Search_Result_NA));
                            }

                        } else {
                            sub_title.setVisibility(View.VISIBLE);
                        }

                        for (int i = 0; i < jRArray_Details.length(); i++) {

                            JSONObject jObj = jRArray_Details.getJSONObject(i);

                            // Each field is read with optString, so a missing key becomes an empty
                            // string rather than an error.
                            Bean bean = new Bean();

                            bean.setSS_SEARCH_ID(jObj.optString("SEARCH_ID").toString());
                            bean.setSS_SEARCH_NAME(jObj.optString("SEARCH_NAME").toString());
                            bean.setSS_ClientId(jObj.optString("ClientId").toString());
                            bean.setSS_ENTRY_DATE(jObj.optString("ENTRY_DATE").toString());
                            bean.setSS_MODIFIED_DATE(jObj.optString("MODIFIED_DATE").toString());
                            bean.setSS_SEARCH_STRING(jObj.optString("SEARCH_STRING").toString());
                            bean.setSS_SEARCH_STRING_SHORT(jObj.optString("SEARCH_STRING_SHORT").toString());
                            bean.setSS_SEARCH_TYPE(jObj.optString("SEARCH_TYPE").toString());
                            bean.setSS_RESULT_FOUND(jObj.optString("RESULT_FOUND").toString());

                            // Appends to the shared static list. The adapter and the row buttons
                            // read rows from it by position.
                            Global_Class.Arr_Saved_Result_List.add(bean);
                        }


                        // Shows Total followed by the size of the whole shared list. This equals
                        // the number of rows just parsed only because the list was cleared before
                        // the task ran.
                        sub_title.setText(getActivity().getResources().getString(R.string.Total) + " " + Global_Class.Arr_Saved_Result_List.size());

                        // A new adapter is built on every load, holding the same list object, not
                        // a copy.
                        saved_search_adapter = new Saved_Search_Adapter(getActivity(), Global_Class.Arr_Saved_Result_List);
                        Result_Saved_List.setAdapter(saved_search_adapter);
                    }
                } catch (NullPointerException e) {
                    Log.i("Error", "" + e.getLocalizedMessage());
                } catch (Exception e) {
                    Log.i("Error", "" + e.getLocalizedMessage());
                }

                // Reached after success and after any caught parse error, so the dialog closes in
                // every non-empty case.
                pDialog.dismiss();
            }
        }
    }

    /**
     * Deletes the saved search whose id is in Search_Id for the current client, then reloads the
     * list. It uses the same three steps and error handling as GetSavedSearchList. Search_Id is
     * read in doInBackground, so it must not change between the confirm tap and the background
     * run.
     */
    class Delete_From_SavedSearch extends AsyncTask<String, Void, String> {

        private ProgressDialog pDialog;
        SoapPrimitive resultRequestSOAP;
        String METHOD_NAME = Global_Class.DeleteSavedSearch;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String results;

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getActivity().getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }


        protected String doInBackground(String... aurl) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("clientId", "" + Saved_Data.ClientId);
            // Search_Id was set by the row's delete button before the confirm dialog opened.
            request.addProperty("searchId", "" + Search_Id);

            Log.d("URL", "" + request.toString());

            try {
              
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // Set output url like here
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Global_Class.URL + Global_Class.SEARCH_URL, Global_Class.timeout);

                // Next assign the SOAP action to a variable called
                // "soapAction" and make a call to the service like here
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // Next we need to create an object that can be used to
                // reference the resulting data.
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();

                results = resultRequestSOAP.toString();

                Log.i("Results", "" + results);

            } catch (SocketTimeoutException e){
                results = "";
            } catch (EOFException e){
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
                results = "";
            }

            return results;
        }

        protected void onPostExecute(String result) {

            // Any failure in doInBackground arrives here as an empty string and shows the time-out
            // message, as in the list task.
            if(result.trim().toString().equals("")){
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            }else {
                try {
                    JSONObject jObject = new JSONObject(result);

                    JSONArray jRArray_Status = jObject.optJSONArray("STATUS_TABLE");
                    for (int i = 0; i < jRArray_Status.length(); i++) {

                        JSONObject jObj = jRArray_Status.getJSONObject(i);

                        STATUS = jObj.optString("STATUS").toString();
                        // Unlike the list task, the message is trimmed here, so a whitespace-only
                        // message counts as empty below.
                        Message = jObj.optString("MESSAGE").trim().toString();
                    }

                    // STATUS 0 leaves the list and Search_Id untouched and only shows the server's
                    // message.
                    if (STATUS.equals("0")) {
                        new Ok_Dialog(getActivity(), Message);
                    } else {

                        if (!Message.equals("")) {
                            new Ok_Dialog(getActivity(), Message);
                        }

                        // The list is cleared before the new GetSavedSearchList runs because that
                        // task only appends. Search_Id is reset so no id lingers after the delete.
                        Global_Class.Arr_Saved_Result_List.clear();
                        Search_Id = "";
                        // execute calls the new task's onPreExecute at once on this thread, so its
                        // progress dialog appears before this task's dialog is dismissed below.
                        new GetSavedSearchList().execute();
                    }
                } catch (Exception e) {
                    // Only Exception is caught here. That covers the NullPointerException thrown
                    // when STATUS_TABLE is missing, which is just logged.
                    Log.i("Error", "" + e.toString());
                }

                pDialog.dismiss();
            }
        }
    }

    /**
     * Binds saved-search rows to Diamond_Saved_Search_Holder views and wires three buttons per
     * row. It reads rows by position from the list given to its constructor, and each button's
     * listener captures the position at bind time.
     */
    class Saved_Search_Adapter extends RecyclerView.Adapter<Diamond_Saved_Search_Holder> {

        List<Bean> Arr_Result_List;
        Activity activity;

        /**
         * Stores the list reference as given, so it reflects later changes to the same list
         * object.
         */
        public Saved_Search_Adapter(Activity activity, List<Bean> List) {
            this.activity = activity;
            this.Arr_Result_List = List;

        }

        @Override

        public Diamond_Saved_Search_Holder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.saved_search_row, null);
            Diamond_Saved_Search_Holder viewHolder = new Diamond_Saved_Search_Holder(itemView);
            return viewHolder;
        }

        /**
         * Fills the four texts from the Bean at pos. It sets new listeners on each bind, replacing
         * those left by the row this holder showed before.
         */
        @Override
        public void onBindViewHolder(final Diamond_Saved_Search_Holder holder, final int pos) {

            holder.txt_search_title.setText(Arr_Result_List.get(pos).getSS_SEARCH_NAME());
            holder.txt_search_criteria.setText(Arr_Result_List.get(pos).getSS_SEARCH_STRING());
            holder.txt_date.setText(Arr_Result_List.get(pos).getSS_MODIFIED_DATE());
            // The count is appended straight after the Found string; no separator is added here.
            holder.txt_total_stone.setText(getActivity().getResources().getString(R.string.Found) + Arr_Result_List.get(pos).getSS_RESULT_FOUND());

            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The id goes into the fragment field because the delete task reads it from
                    // there, not from an argument.
                    Search_Id = Arr_Result_List.get(pos).getSS_SEARCH_ID();
                    Confirm_dialog(getActivity().getResources().getString(R.string.Delete_Saved_Search_Msg));

                }
            });

            // Rebuilds the search form from the saved string and opens Diamond_Search. The string
            // is KEY=VALUE entries joined by '!', such as Shape=ROUND,OVAL!Size=0.50:1.50!CUT=EXT.
            // Keys match ignoring case, and each key has its own if, so unknown keys are ignored
            // and a repeated key overwrites the earlier one. List values become index positions in
            // the matching Global_Class list, ranges are split at ':' into From and To, and plain
            // values are copied.
            holder.btn_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Load_Search_Data is not cleared here. Fields whose keys are absent keep
                    // their current values, which after onCreateView is the cleared state. An
                    // empty or whitespace-only string skips parsing and still opens the form.
                    String getSearchStr = Arr_Result_List.get(pos).getSS_SEARCH_STRING();

                    if (getSearchStr.trim().toString().length() != 0) {

                        // split drops trailing empty strings, so a trailing '!' adds no entry. An
                        // empty entry in the middle splits into one part and is skipped below.
                        String[] Str = getSearchStr.split("!");

                        for (int i = 0; i < Str.length; i++) {

                            // Only the first two parts are used, so a value that itself contains
                            // '=' keeps only the text before it. For example, A=b=c gives the
                            // value b.
                            String[] SubStr = Str[i].split("=");
                            // An entry with no value ("KEY=") sets nothing.
                            if (SubStr.length < 2) continue;

                            Log.i(SubStr[0] + "=> ", " " + SubStr[1]);

                            //get detail of Colour Type like  Fancy/ White

                            if (SubStr[0].equalsIgnoreCase("IS_FANCY_COLOR")) {

                                Load_Search_Data.Is_Fancy_Colour = SubStr[1].toString();
                                Log.i("IS_FANCY_COLOR", "" + SubStr[1].toString());

                            }

                            //get array of Shape like ROUND,OVAL,MARQUISE
                            if (SubStr[0].equalsIgnoreCase("Shape")) {

                                String[] Shape = null;
                                // A value with no comma becomes a one-element array, untrimmed.
                                // With commas, the whole value is trimmed and then split, so
                                // spaces next to the commas remain in the parts. For example,
                                // ROUND, OVAL gives ROUND and " OVAL".
                                if (SubStr[1].toString().trim().contains(",")) {
                                    Shape = SubStr[1].toString().trim().split(",");
                                } else {
                                    Shape = new String[]{SubStr[1].toString()};
                                }


                                selected_buffer = new StringBuffer();

                                // Matches like Store_Position but against getsValue of the shape
                                // list. Example: shape values ROUND, PEAR, OVAL and saved value
                                // ROUND,OVAL give ",0" at Pos 0, nothing at Pos 1 and ",0,2" at
                                // Pos 2.
                                for (int Pos = 0; Pos < Global_Class.Arr_Shape_List.size(); Pos++) {

                                    for (int j = 0; j < Shape.length; j++) {

                                        // Both sides are compared trimmed and upper-cased, as
                                        // Store_Position does.
                                        if (Global_Class.Arr_Shape_List.get(Pos).getsValue().toUpperCase().equals(Shape[j].trim().toUpperCase())) {
                                            selected_buffer.append("," + Pos);
                                        }
                                    }
                                }

                                // No match leaves both Shape_Pos and Load_Search_Data.Shape null
                                // rather than an empty array.
                                Shape_Pos = selected_buffer.length() == 0 ? null : Global_Class.removeFirstChar(selected_buffer.toString());
                                Load_Search_Data.Shape = Shape_Pos == null ? null : Shape_Pos.split(",");
                                Log.i("Shape", "" + Shape_Pos);
                            }

                            //get Size From & To like 0.50:1.50


                            if (SubStr[0].equalsIgnoreCase("Size")) {

                                // Without ':' the value is ignored and Size_From and Size_To keep
                                // their earlier values. For 0.50:1.50, From is 0.50 and To is
                                // 1.50. From is cut at the first ':' without trimming, and To is
                                // taken after the last ':' and trimmed, so 1:2:3 gives From 1 and
                                // To 3.
                                if (SubStr[1].contains(":")) {

                                    String FromStr = "";
                                    FromStr = SubStr[1].substring(0, SubStr[1].indexOf(':'));

                                    String ToStr = "";
                                    ToStr = SubStr[1].substring(SubStr[1].lastIndexOf(":") + 1).trim();

                                    Log.i("From", "" + FromStr);
                                    Log.i("To", "" + ToStr);

                                    Load_Search_Data.Size_From = FromStr;
                                    Load_Search_Data.Size_To = ToStr;

                                }

                            }

                            //get array of White Color like D,E,F
                            if (SubStr[0].equalsIgnoreCase("COLOR")) {

                                String[] Color = null;
                                if (SubStr[1].toString().trim().contains(",")) {
                                    Color = SubStr[1].toString().trim().split(",");
                                } else {
                                    Color = new String[]{SubStr[1].toString()};
                                }

                                // Indices are positions in Global_Class.Arr_Color_List. No match
                                // stores a null array.
                                String Color_Pos = Store_Position(Global_Class.Arr_Color_List, Color);
                                Load_Search_Data.White_Colour = Color_Pos == null ? null : Color_Pos.split(",");
                                Log.i("White Color", "" + Color_Pos);
                            }

                            //get array of Fancy Color like PINK,BLUE,YELLOW

                            if (SubStr[0].equalsIgnoreCase("FANCY_COLOR")) {

                                String[] Fancy_Color = null;

                                if (SubStr[1].toString().trim().contains(",")) {
                                    Fancy_Color = SubStr[1].toString().trim().split(",");
                                } else {
                                    Fancy_Color = new String[]{SubStr[1].toString()};
                                }

                                // Fancy colours are looked up in their own list, so their indices
                                // are positions in Arr_Fancy_Color_List, not in the white colour
                                // list.
                                String Color_Pos = Store_Position(Global_Class.Arr_Fancy_Color_List, Fancy_Color);
                                Load_Search_Data.Fancy_Colour = Color_Pos == null ? null : Color_Pos.split(",");
                                Log.i("Fancy Color", "" + Color_Pos);
                            }

                            if (SubStr[0].equalsIgnoreCase("COLOR_OVERTONE")) {

                                String[] Fancy_OverTone = null;

                                if (SubStr[1].toString().trim().contains(",")) {
                                    Fancy_OverTone = SubStr[1].toString().trim().split(",");
                                } else {
                                    Fancy_OverTone = new String[]{SubStr[1].toString()};
                                }

                                // Overtone values become positions in Arr_Fancy_Overtone_List, or
                                // null when none match.
                                String OverTone_Pos = Store_Position(Global_Class.Arr_Fancy_Overtone_List, Fancy_OverTone);
                                Load_Search_Data.Fancy_Overtone = OverTone_Pos == null ? null : OverTone_Pos.split(",");
                                Log.i("Fancy Overtone", "" + OverTone_Pos);
                            }

                            if (SubStr[0].equalsIgnoreCase("COLOR_INTENSITY")) {

                                String[] Color_Intensity = null;

                                if (SubStr[1].toString().trim().contains(",")) {
                                    Color_Intensity = SubStr[1].toString().trim().split(",");
                                } else {
                                    Color_Intensity = new String[]{SubStr[1].toString()};
                                }

                                // Intensity values become positions in Arr_Fancy_Intensity_List,
                                // or null when none match.
                                String Intensity_Pos = Store_Position(Global_Class.Arr_Fancy_Intensity_List, Color_Intensity);
                                Load_Search_Data.Fancy_Intensity = Intensity_Pos == null ? null : Intensity_Pos.split(",");
                                Log.i("Fancy Overtone", "" + Intensity_Pos);
                            }

                            if (SubStr[0].equalsIgnoreCase("FANCY_COLOR_EXACT")) {

                                // Copied as is, without splitting or position lookup.
                                Load_Search_Data.Fancy_Color_Exact = SubStr[1].toString();
                                Log.i("Colour Exact", "" + Load_Search_Data.Fancy_Color_Exact);
                            }

                            //get array of Lab like IGI,GIA,HRD

                            if (SubStr[0].equalsIgnoreCase("CERT")) {

                                String[] Lab = null;
                                if (SubStr[1].toString().trim().contains(",")) {
                                    Lab = SubStr[1].toString().trim().split(",");
                                } else {
                                    Lab = new String[]{SubStr[1].toString()};
                                }

                                // Lab names from the CERT key become positions in Arr_Lab_List.
                                String Lab_Pos = Store_Position(Global_Class.Arr_Lab_List, Lab);
                                Load_Search_Data.Lab = Lab_Pos == null ? null : Lab_Pos.split(",");
                                Log.i("Lab", "" + Lab_Pos);
                            }

                            //get array of Clarity like FL,IF,VVS2

                            if (SubStr[0].equalsIgnoreCase("CLARITY")) {

                                String[] Clrty = null;
                                if (SubStr[1].toString().trim().contains(",")) {
                                    Clrty = SubStr[1].toString().trim().split(",");
                                } else {
                                    Clrty = new String[]{SubStr[1].toString()};
                                }

                                // Clarity grades become positions in Arr_Clarity_List.
                                String Clrty_Pos = Store_Position(Global_Class.Arr_Clarity_List, Clrty);
                                Load_Search_Data.Clarity = Clrty_Pos == null ? null : Clrty_Pos.split(",");
                                Log.i("Clarity", "" + Clrty_Pos);
                            }

                            //get array of Cut like EXT,4EX,IDL

                            if (SubStr[0].equalsIgnoreCase("CUT")) {

                                String[] Cut = null;
                                if (SubStr[1].toString().trim().contains(",")) {
                                    Cut = SubStr[1].toString().trim().split(",");
                                } else {
                                    Cut = new String[]{SubStr[1].toString()};
                                }

                                // Cut grades become positions in Arr_Cut_List.
                                String Cut_Pos = Store_Position(Global_Class.Arr_Cut_List, Cut);
                                Load_Search_Data.Cut = Cut_Pos == null ? null : Cut_Pos.split(",");
                                Log.i("Cut", "" + Cut_Pos);
                            }


                            if (SubStr[0].equalsIgnoreCase("FINISH")) {

                                String[] Finish = null;
                                if (SubStr[1].toString().trim().contains(",")) {
                                    Finish = SubStr[1].toString().trim().split(",");
                                } else {
                                    Finish = new String[]{SubStr[1].toString()};
                                }

                                // Finish values become positions in Arr_Finish_List.
                                String finish_Pos = Store_Position(Global_Class.Arr_Finish_List, Finish);
                                Load_Search_Data.Finish = finish_Pos == null ? null : finish_Pos.split(",");
                                Log.i("Finish", "" + finish_Pos);
                            }

                            //get array of Symmetry like EXT,GD,VGD

                            if (SubStr[0].equalsIgnoreCase("PROPORTION")) {

                                String[] Prop = null;
                                if (SubStr[1].toString().trim().contains(",")) {
                                    Prop = SubStr[1].toString().trim().split(",");
                                } else {
                                    Prop = new String[]{SubStr[1].toString()};
                                }

                                // The PROPORTION key fills the Symmetry field, using positions in
                                // Arr_Sym_List.
                                String Prop_Pos = Store_Position(Global_Class.Arr_Sym_List, Prop);
                                Load_Search_Data.Symmetry = Prop_Pos == null ? null : Prop_Pos.split(",");
                                Log.i("Symmetry", "" + Prop_Pos);
                            }

                            //get array of Fluorcent like NONE,MEDIUM ETC.

                            if (SubStr[0].equalsIgnoreCase("FLUROCENT")) {

                                String[] Fluo = null;
                                if (SubStr[1].toString().trim().contains(",")) {
                                    Fluo = SubStr[1].toString().trim().split(",");
                                } else {
                                    Fluo = new String[]{SubStr[1].toString()};
                                }

                                // Matched against Arr_Fluo_List; the result is stored in
                                // Load_Search_Data.Fluro.
                                String Fluo_Pos = Store_Position(Global_Class.Arr_Fluo_List, Fluo);
                                Load_Search_Data.Fluro = Fluo_Pos == null ? null : Fluo_Pos.split(",");
                                Log.i("Fluorcent", "" + Fluo_Pos);
                            }

                            //get array of Girdle like THN,MED ETC.

                            if (SubStr[0].equalsIgnoreCase("GIRDLE")) {

                                String[] Girdle = null;
                                if (SubStr[1].toString().trim().contains(",")) {
                                    Girdle = SubStr[1].toString().trim().split(",");
                                } else {
                                    Girdle = new String[]{SubStr[1].toString()};
                                }

                                // Girdle codes become positions in Arr_Girdle_List.
                                String Girdle_Pos = Store_Position(Global_Class.Arr_Girdle_List, Girdle);
                                Load_Search_Data.Girdle = Girdle_Pos == null ? null : Girdle_Pos.split(",");
                                Log.i("Girdle", "" + Girdle_Pos);
                            }

                            //get array of Culet like NON,MED etc.

                            if (SubStr[0].equalsIgnoreCase("CULET")) {

                                String[] Culet = null;
                                if (SubStr[1].toString().trim().contains(",")) {
                                    Culet = SubStr[1].toString().trim().split(",");
                                } else {
                                    Culet = new String[]{SubStr[1].toString()};
                                }

                                // Culet codes become positions in Arr_Culet_List.
                                String Culet_Pos = Store_Position(Global_Class.Arr_Culet_List, Culet);
                                Load_Search_Data.Culet = Culet_Pos == null ? null : Culet_Pos.split(",");
                                Log.i("Culet", "" + Culet_Pos);
                            }

                            //get Stock # like A00001

                            if (SubStr[0].equalsIgnoreCase("PROD_CODE")) {

                                // Stock and certificate numbers are upper-cased here, but the
                                // show-result path copies them unchanged.
                                Load_Search_Data.Stock_No = SubStr[1].toUpperCase();
                            }

                            //get Certificate #
                            if (SubStr[0].equalsIgnoreCase("CERT_NO")) {

                                Load_Search_Data.Certi_No = SubStr[1].toUpperCase();
                            }

                            //get Discont From & To like -50:33
                            if (SubStr[0].equalsIgnoreCase("DISC")) {

                                // Same split as Size. For -50:33, From is -50 and To is 33; the
                                // minus sign stays because only ':' separates.
                                if (SubStr[1].contains(":")) {

                                    String FromStr = "";
                                    FromStr = SubStr[1].substring(0, SubStr[1].indexOf(':'));

                                    String ToStr = "";
                                    ToStr = SubStr[1].substring(SubStr[1].lastIndexOf(":") + 1).trim();

                                    Load_Search_Data.Discount_From = FromStr;
                                    Load_Search_Data.Discount_To = ToStr;

                                }

                            }

                            //get Rap. Rate From & To

                            if (SubStr[0].equalsIgnoreCase("RATE")) {

                                // Same range split. A value without ':' leaves both rate bounds
                                // unchanged.
                                if (SubStr[1].contains(":")) {

                                    String FromStr = "";
                                    FromStr = SubStr[1].substring(0, SubStr[1].indexOf(':'));

                                    String ToStr = "";
                                    ToStr = SubStr[1].substring(SubStr[1].lastIndexOf(":") + 1).trim();

                                    Load_Search_Data.Rate_From = FromStr;
                                    Load_Search_Data.Rate_To = ToStr;

                                }

                            }

                            //get Final Rate From & To like 100:200
                            if (SubStr[0].equalsIgnoreCase("AMT")) {

                                // For 100:200, Amount_From is 100 and Amount_To is 200.
                                if (SubStr[1].contains(":")) {

                                    String FromStr = "";
                                    FromStr = SubStr[1].substring(0, SubStr[1].indexOf(':'));

                                    String ToStr = "";
                                    ToStr = SubStr[1].substring(SubStr[1].lastIndexOf(":") + 1).trim();

                                    Load_Search_Data.Amount_From = FromStr;
                                    Load_Search_Data.Amount_To = ToStr;
                                }
                            }

                            // Table and Depth bounds use the same first-colon and last-colon
                            // split.
                            if (SubStr[0].equalsIgnoreCase("Table")) {

                                if (SubStr[1].contains(":")) {

                                    String FromStr = "";
                                    FromStr = SubStr[1].substring(0, SubStr[1].indexOf(':'));

                                    String ToStr = "";
                                    ToStr = SubStr[1].substring(SubStr[1].lastIndexOf(":") + 1).trim();

                                    Load_Search_Data.Table_From = FromStr;
                                    Load_Search_Data.Table_To = ToStr;
                                }
                            }

                            if (SubStr[0].equalsIgnoreCase("Depth")) {

                                if (SubStr[1].contains(":")) {

                                    String FromStr = "";
                                    FromStr = SubStr[1].substring(0, SubStr[1].indexOf(':'));

                                    String ToStr = "";
                                    ToStr = SubStr[1].substring(SubStr[1].lastIndexOf(":") + 1).trim();

                                    Load_Search_Data.Depth_From = FromStr;
                                    Load_Search_Data.Depth_To = ToStr;
                                }
                            }

                            // The trailing underscore is part of the key, so a plain LENGTH entry
                            // would not match; the same holds for WIDTH_ and HEIGHT_.
                            if (SubStr[0].equalsIgnoreCase("LENGTH_")) {

                                if (SubStr[1].contains(":")) {

                                    String FromStr = "";
                                    FromStr = SubStr[1].substring(0, SubStr[1].indexOf(':'));

                                    String ToStr = "";
                                    ToStr = SubStr[1].substring(SubStr[1].lastIndexOf(":") + 1).trim();

                                    Load_Search_Data.Length_From = FromStr;
                                    Load_Search_Data.Length_To = ToStr;
                                }
                            }

                            if (SubStr[0].equalsIgnoreCase("WIDTH_")) {

                                if (SubStr[1].contains(":")) {

                                    String FromStr = "";
                                    FromStr = SubStr[1].substring(0, SubStr[1].indexOf(':'));

                                    String ToStr = "";
                                    ToStr = SubStr[1].substring(SubStr[1].lastIndexOf(":") + 1).trim();

                                    Load_Search_Data.Width_From = FromStr;
                                    Load_Search_Data.Width_To = ToStr;
                                }
                            }

                            if (SubStr[0].equalsIgnoreCase("HEIGHT_")) {

                                if (SubStr[1].contains(":")) {

                                    String FromStr = "";
                                    FromStr = SubStr[1].substring(0, SubStr[1].indexOf(':'));

                                    String ToStr = "";
                                    ToStr = SubStr[1].substring(SubStr[1].lastIndexOf(":") + 1).trim();

                                    Load_Search_Data.Height_From = FromStr;
                                    Load_Search_Data.Height_To = ToStr;
                                }
                            }

                            // CROWN and PAVILION fill the height bounds, while CR_ANGLE and
                            // PAV_ANGLE below fill the angle bounds.
                            if (SubStr[0].equalsIgnoreCase("CROWN")) {

                                if (SubStr[1].contains(":")) {

                                    String FromStr = "";
                                    FromStr = SubStr[1].substring(0, SubStr[1].indexOf(':'));

                                    String ToStr = "";
                                    ToStr = SubStr[1].substring(SubStr[1].lastIndexOf(":") + 1).trim();

                                    Load_Search_Data.Crown_Height_From = FromStr;
                                    Load_Search_Data.Crown_Height_To = ToStr;
                                }
                            }

                            if (SubStr[0].equalsIgnoreCase("PAVILION")) {

                                if (SubStr[1].contains(":")) {

                                    String FromStr = "";
                                    FromStr = SubStr[1].substring(0, SubStr[1].indexOf(':'));

                                    String ToStr = "";
                                    ToStr = SubStr[1].substring(SubStr[1].lastIndexOf(":") + 1).trim();

                                    Load_Search_Data.Pav_Height_From = FromStr;
                                    Load_Search_Data.Pav_Height_To = ToStr;
                                }
                            }

                            if (SubStr[0].equalsIgnoreCase("CR_ANGLE")) {

                                if (SubStr[1].contains(":")) {

                                    String FromStr = "";
                                    FromStr = SubStr[1].substring(0, SubStr[1].indexOf(':'));

                                    String ToStr = "";
                                    ToStr = SubStr[1].substring(SubStr[1].lastIndexOf(":") + 1).trim();

                                    Load_Search_Data.Crown_Angle_From = FromStr;
                                    Load_Search_Data.Crown_Angle_To = ToStr;
                                }
                            }

                            if (SubStr[0].equalsIgnoreCase("PAV_ANGLE")) {

                                if (SubStr[1].contains(":")) {

                                    String FromStr = "";
                                    FromStr = SubStr[1].substring(0, SubStr[1].indexOf(':'));

                                    String ToStr = "";
                                    ToStr = SubStr[1].substring(SubStr[1].lastIndexOf(":") + 1).trim();

                                    Load_Search_Data.Pav_Angle_From = FromStr;
                                    Load_Search_Data.Pav_Angle_To = ToStr;
                                }
                            }

                            // Girdle percentage range, kept apart from the GIRDLE list key above.
                            if (SubStr[0].equalsIgnoreCase("GIRDLE_SIZE_PER")) {

                                if (SubStr[1].contains(":")) {

                                    String FromStr = "";
                                    FromStr = SubStr[1].substring(0, SubStr[1].indexOf(':'));

                                    String ToStr = "";
                                    ToStr = SubStr[1].substring(SubStr[1].lastIndexOf(":") + 1).trim();

                                    Load_Search_Data.Girdle_Per_From = FromStr;
                                    Load_Search_Data.Girdle_Per_To = ToStr;
                                }
                            }

                            // Length-to-width ratio range, split like the others. Only the To part
                            // is trimmed.
                            if (SubStr[0].equalsIgnoreCase("L_W_RATIO")) {

                                if (SubStr[1].contains(":")) {

                                    String FromStr = "";
                                    FromStr = SubStr[1].substring(0, SubStr[1].indexOf(':'));

                                    String ToStr = "";
                                    ToStr = SubStr[1].substring(SubStr[1].lastIndexOf(":") + 1).trim();

                                    Load_Search_Data.LW_Ratio_From = FromStr;
                                    Load_Search_Data.LW_Ratio_To = ToStr;
                                }
                            }
                        }
                    }

                    // Set true on every tap, whether or not the string had entries, before
                    // Diamond_Search is created.
                    Load_Search_Data.Load_Search = true;
                    fragment = new Diamond_Search();
                    Bundle bundle = new Bundle();
                    // The row's id and name go into the arguments alongside the static form state
                    // filled above.
                    bundle.putString("Saved_Search_Id", Arr_Result_List.get(pos).getSS_SEARCH_ID());
                    bundle.putString("Saved_Search_Name", Arr_Result_List.get(pos).getSS_SEARCH_NAME());
                    Result_Page_Type = "FAIR_SEARCH";
                    bundle.putString("Result_Page_Type", Result_Page_Type);
                    fragment.setArguments(bundle);
                    // replace is committed without addToBackStack, so this transaction is not
                    // recorded on the fragment back stack.
                    getFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fragment_lout, fragment).commit();

                }
            });

            // Runs the saved search directly. Url_Content.clear_parameter is called first, so keys
            // missing from this string carry nothing over from an earlier run. Each known key's
            // raw value is then copied and Diamond_Result is started. Unlike the search button,
            // list values stay comma-separated text, with no position lookup or From/To split.
            holder.btn_show_result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    //clear all Global variable first here

                    Url_Content.clear_parameter();

                    Intent ii = null;

                    String getSearchStr = Arr_Result_List.get(pos).getSS_SEARCH_STRING();

                    // An empty string skips parsing, so Diamond_Result starts with only the
                    // cleared parameters.
                    if (getSearchStr.trim().toString().length() != 0) {

                        String[] Str = getSearchStr.split("!");

                        for (int i = 0; i < Str.length; i++) {

                            // Same '!' and '=' splitting as the search button. An entry without a
                            // value is skipped.
                            String[] SubStr = Str[i].split("=");
                            // An entry with no value ("KEY=") sets nothing.
                            if (SubStr.length < 2) continue;

                            Log.i(SubStr[0] + "=> ", " " + SubStr[1]);

                            //get detail of Colour Type like  Fancy/ White

                            if (SubStr[0].equalsIgnoreCase("IS_FANCY_COLOR")) {

                                Url_Content.IsFancy = SubStr[1].toString();
                            }

                            //get array of Shape like ROUND,OVAL,MARQUISE
                            if (SubStr[0].equalsIgnoreCase("Shape")) {

                                Url_Content.Shape_List = SubStr[1].toString();
                            }

                            //get Size From & To like 0.50:1.50


                            if (SubStr[0].equalsIgnoreCase("Size")) {

                                // Size is the only value here that requires ':'. The range keys
                                // below are copied whether or not they contain it.
                                if (SubStr[1].contains(":")) {

                                    Url_Content.Size = SubStr[1].toString();
                                }

                            }

                            //get array of White Color like D,E,F

                            if (SubStr[0].equalsIgnoreCase("COLOR")) {

                                Url_Content.Color_List = SubStr[1].toString();
                            }

                            //get array of Fancy Color like PINK,BLUE,YELLOW

                            if (SubStr[0].equalsIgnoreCase("FANCY_COLOR")) {

                                Url_Content.Fancy_Color_List = SubStr[1].toString();
                            }

                            if (SubStr[0].equalsIgnoreCase("COLOR_OVERTONE")) {

                                Url_Content.Fancy_Overtone_List = SubStr[1].toString();
                            }

                            if (SubStr[0].equalsIgnoreCase("COLOR_INTENSITY")) {

                                Url_Content.Fancy_Intensity_List = SubStr[1].toString();
                            }

                            if (SubStr[0].equalsIgnoreCase("FANCY_COLOR_EXACT")) {

                                Url_Content.Fancy_Color_Exact = SubStr[1].toString();
                            }

                            //get array of Lab like IGI,GIA,HRD

                            if (SubStr[0].equalsIgnoreCase("CERT")) {

                                Url_Content.Lab_List = SubStr[1].toString();
                            }

                            //get array of Clarity like FL,IF,VVS2

                            if (SubStr[0].equalsIgnoreCase("CLARITY")) {

                                Url_Content.Clarity_List = SubStr[1].toString();
                            }

                            //get array of Cut like EXT,4EX,IDL

                            if (SubStr[0].equalsIgnoreCase("CUT")) {

                                Url_Content.Cut_List = SubStr[1].toString();
                            }


                            if (SubStr[0].equalsIgnoreCase("FINISH")) {

                                Url_Content.Finish_List = SubStr[1].toString();
                            }

                            //get array of Symmetry like EXT,GD,VGD

                            if (SubStr[0].equalsIgnoreCase("PROPORTION")) {

                                Url_Content.Symm_List = SubStr[1].toString();
                            }

                            //get array of Fluorcent like NONE,MEDIUM ETC.

                            if (SubStr[0].equalsIgnoreCase("FLUROCENT")) {

                                Url_Content.Fluo_List = SubStr[1].toString();
                            }

                            //get array of Girdle like THN,MED ETC.

                            if (SubStr[0].equalsIgnoreCase("GIRDLE")) {

                                Url_Content.Girdle_List = SubStr[1].toString();
                            }

                            //get array of Culet like NON,MED etc.

                            if (SubStr[0].equalsIgnoreCase("CULET")) {

                                Url_Content.Culet_List = SubStr[1].toString();
                            }

                            //get Stock # like A00001

                            if (SubStr[0].equalsIgnoreCase("PROD_CODE")) {

                                // Copied without upper-casing, unlike the search-button path.
                                Url_Content.Stock_No = SubStr[1].toString();
                            }

                            //get Certificate #
                            if (SubStr[0].equalsIgnoreCase("CERT_NO")) {

                                Url_Content.Certi_No = SubStr[1].toString();
                            }

                            //get Discont From & To like -50:33
                            if (SubStr[0].equalsIgnoreCase("DISC")) {

                                // The whole range text, such as -50:33, is kept as one string.
                                Url_Content.Discount = SubStr[1].toString();
                            }

                            //get Rap. Rate From & To

                            if (SubStr[0].equalsIgnoreCase("RATE")) {

                                Url_Content.Rate = SubStr[1].toString();
                            }

                            //get Final Rate From & To like 100:200
                            if (SubStr[0].equalsIgnoreCase("AMT")) {

                                Url_Content.Amount = SubStr[1].toString();
                            }

                            if (SubStr[0].equalsIgnoreCase("Table")) {

                                Url_Content.Table = SubStr[1].toString();
                            }

                            if (SubStr[0].equalsIgnoreCase("Depth")) {

                                Url_Content.Depth = SubStr[1].toString();
                            }

                            if (SubStr[0].equalsIgnoreCase("LENGTH_")) {

                                Url_Content.Length = SubStr[1].toString();
                            }

                            if (SubStr[0].equalsIgnoreCase("WIDTH_")) {

                                Url_Content.Width = SubStr[1].toString();
                            }

                            if (SubStr[0].equalsIgnoreCase("HEIGHT_")) {

                                Url_Content.Height = SubStr[1].toString();
                            }

                            if (SubStr[0].equalsIgnoreCase("CROWN")) {

                                Url_Content.Crown = SubStr[1].toString();
                            }

                            if (SubStr[0].equalsIgnoreCase("PAVILION")) {

                                Url_Content.Pav = SubStr[1].toString();
                            }

                            if (SubStr[0].equalsIgnoreCase("CR_ANGLE")) {

                                Url_Content.Crown_Angle = SubStr[1].toString();
                            }

                            if (SubStr[0].equalsIgnoreCase("PAV_ANGLE")) {

                                Url_Content.Pavilion_Angle = SubStr[1].toString();
                            }

                            if (SubStr[0].equalsIgnoreCase("GIRDLE_SIZE_PER")) {

                                Url_Content.Girdle_per = SubStr[1].toString();
                            }

                            if (SubStr[0].equalsIgnoreCase("L_W_RATIO")) {

                                Url_Content.L_W_Ratio = SubStr[1].toString();
                            }
                        }
                    }
                    // Started after parsing even when the string was empty.
                    ii = new Intent(getActivity(), Diamond_Result.class);
                    startActivity(ii);

                }
            });
        }


        /**
         * Counts the list passed to the constructor, which for this screen is the shared global
         * list.
         */
        @Override
        public int getItemCount() {

            return Arr_Result_List.size();
        }
    }
}
