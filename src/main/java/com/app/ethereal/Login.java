/*
 * Runs the sign-in screen: it checks the typed credentials, sends them to a SOAP login service
 * and, on success, fills the Saved_Data profile and the Global_Class search-parameter lists before
 * opening the next screen. A click on the login button goes DO_Validation, then Login_Process,
 * whose onPostExecute either reuses lists kept on the device or starts Get_Search_Paramter to
 * download them again, depending on the master-update date the server returns. Both tasks share
 * the STATUS and Message fields and the static lists, which Clear_Array_List empties before each
 * refill. Separately, onCreate obtains a Google Cloud Messaging registration ID that the login
 * request sends as the device ID.
 */
package com.app.ethereal;

import Comman.LoginSession;
import Comman.SharedPreference;

import Dialogs.Ok_Dialog;

import Variable.Bean;
import Variable.Global_Class;
import Variable.Saved_Data;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Login extends AppCompatActivity {

    Button btn_login;
    LinearLayout lout_about_us, lout_contact_us,lout_calculator;
    EditText edt_name, edt_pwd;
    CheckBox chk_remember_me;
    /**
     * Reads and writes the downloaded parameter lists on the device; created in onCreate, so
     * Retrive_Saved_Array and Get_Search_Paramter rely on onCreate having run first.
     */
    SharedPreference Search_Page_Session;
    TextView txt_signup, txt_forgot_pwd;
    /**
     * Holds the remembered user; onCreate reads it to prefill the form, and Login_Process replaces
     * it when saving the remember-me choice.
     */
    LoginSession session;

    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Request code handed to the Play Services error dialog; onActivityResult below does not
     * branch on it.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String TAG = "Login";
    private Context context = null;
    /**
     * Registration ID taken from preferences or produced by registerInBackground; empty means a
     * new registration is needed.
     */
    private String regid = null;
    /**
     * Sender ID passed to gcm.register in registerInBackground.
     */
    protected String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private GoogleCloudMessaging gcm = null;

    /**
     * Uname and PWD hold the trimmed inputs that Login_Process sends; STATUS and Message are
     * overwritten by whichever task parsed a STATUS_TABLE last; flag mirrors the remembered
     * user_flag.
     */
    String Uname = "", PWD = "",STATUS="",Message="",flag="false";

    /**
     * Master-update date saved after an earlier successful login, read from this activity's
     * preferences under Master_Date; empty on first login.
     */
    String Old_MST_Date="";
    /**
     * Set from Global_Class.compare_date only when a stored date exists; otherwise it keeps its
     * earlier value, false at start.
     */
    Boolean is_mst_date_differ=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Views must be bound before the listeners and the remember-me prefill below touch them.
        FindViewById();

        // Empties the shared lists so nothing from an earlier session survives until a login
        // refills them.
        Clear_Array_List();


        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DO_Validation();
            }
        });

        lout_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Login.this, About_Us.class);
                startActivity(intent);
            }
        });

        lout_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Login.this, Contact_Us.class);
                startActivity(intent);
            }
        });

        lout_calculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks the calculator as opened by a guest; a later login that finds both this
                // and Global_Class.isGuestLogin set goes to Diamond_Result instead of
                // MainActivity.
                Global_Class.isGuestCalculator=true;
                Intent intent = new Intent(Login.this, MainActivity.class);
                // Position is sent as the string 6 under fragment_pos; the login paths send 0
                // under the same key.
                intent.putExtra("fragment_pos", "6");
                startActivity(intent);
            }
        });


        session = new LoginSession(getApplicationContext());
        HashMap<String, String> user = new HashMap<String, String>();
        // getUserDetails supplies user_name, user_pass and user_flag; the empty map built on the
        // line above is simply replaced.
        user = session.getUserDetails();
        flag = user.get("user_flag");
        // Created here, before any task can run, because both Retrive_Saved_Array and
        // Get_Search_Paramter use it.
        Search_Page_Session = new SharedPreference();

        // Only a flag of exactly true, written when remember-me was ticked, prefills both fields
        // and the checkbox; a false flag leaves the form empty even though a username was saved.
        if (flag.equals("true")) {
            edt_name.setText(user.get("user_name"));
            edt_pwd.setText(user.get("user_pass"));
            chk_remember_me.setChecked(true);
        }

        txt_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Login.this, Sign_Up.class);
                startActivity(intent);

            }
        });

        txt_forgot_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Login.this, Forgot_Password.class);
                startActivity(intent);
            }
        });


        // The application context is what registerInBackground hands to
        // GoogleCloudMessaging.getInstance when gcm is still null.
        context = getApplicationContext();
        // Registration is attempted only when Play Services is usable; otherwise checkPlayServices
        // has already shown a dialog or finished the activity.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(this);
            regid = getRegistrationId(context);
            // An empty ID means none is stored or it belongs to another app version, so a new one
            // is requested off the main thread.
            if (regid.isEmpty()) {
                registerInBackground();
            } else {
                Log.d(TAG, "No valid Google Play Services APK found.");
            }
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A recoverable problem shows the Play
     * Services error dialog and a non-recoverable one closes this screen; both return false, so
     * onCreate skips registration.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.d(TAG, "This device is not supported - Google Play Services.");
                finish();
            }
            return false;
        }
        return true;
    }
    /**
     * Gives the stored registration ID, or empty when there is none or when it was saved under a
     * different app version code, so an ID from another build is treated as stale.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.d(TAG, "Registration ID not found.");
            return "";
        }
        // With Integer.MIN_VALUE as the default, an ID stored without a version counts as changed
        // unless the version code itself equals Integer.MIN_VALUE.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.d(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }
    /**
     * Registration data lives in a private preferences file named after this class.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences(Login.class.getSimpleName(), Context.MODE_PRIVATE);
    }
    /**
     * Reads the installed versionCode of this package; getRegistrationId compares it with the code
     * stored beside the ID.
     */
    private static int getAppVersion(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionCode;
    }
    /**
     * Registers with GCM on a worker thread because register blocks on the network. The result
     * goes to Global_Class.Device_Id, which Login_Process sends as deviceID; Login_Process reads
     * it when it runs, so a login started before this finishes sends whatever value was there
     * before.
     */
    private void registerInBackground() {
        new AsyncTask() {
            protected Object doInBackground(Object[] params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    regid = gcm.register(SENDER_ID);
                    msg = "Device registered, registration ID=" + regid;

                } catch (IOException ex) {
                    // On failure regid keeps its previous value, which is empty here because this
                    // method runs only after getRegistrationId returned empty, so Device_Id is set
                    // to empty.
                    msg = "Error :" + ex.getMessage();
                }
                Log.e("register id", msg);
                Global_Class.Device_Id = regid.trim();
                return msg;
            }

            protected void onPostExecute(String msg) {
            }
        }.execute(null, null, null);

    }


    /******************* On Activity Result Method ********************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles request code 1 only, and only with RESULT_OK and non-null data; the first entry
        // of RecognizerIntent.EXTRA_RESULTS, the best speech match, becomes the login button's
        // text.
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            btn_login.setText(result.get(0));
        }
    }

    /**
     * Empties each live list and its _Temp twin for all thirteen parameter groups. Called in
     * onCreate and at the start of Get_Search_Paramter.onPostExecute, so a download always starts
     * from empty lists and a failed one leaves them empty.
     */
    public void Clear_Array_List() {

        Global_Class.Arr_Color_List.clear();
        Global_Class.Arr_Color_List_Temp.clear();

        Global_Class.Arr_Lab_List.clear();
        Global_Class.Arr_Lab_List_Temp.clear();

        Global_Class.Arr_Clarity_List.clear();
        Global_Class.Arr_Clarity_List_Temp.clear();

        Global_Class.Arr_Cut_List.clear();
        Global_Class.Arr_Cut_List_Temp.clear();

        Global_Class.Arr_Finish_List.clear();
        Global_Class.Arr_Finish_List_Temp.clear();

        Global_Class.Arr_Sym_List.clear();
        Global_Class.Arr_Sym_List_Temp.clear();

        Global_Class.Arr_Fluo_List.clear();
        Global_Class.Arr_Fluo_List_Temp.clear();

        Global_Class.Arr_Shape_List.clear();
        Global_Class.Arr_Shape_List_Temp.clear();

        Global_Class.Arr_Girdle_List.clear();
        Global_Class.Arr_Girdle_List_Temp.clear();

        Global_Class.Arr_Culet_List.clear();
        Global_Class.Arr_Culet_List_Temp.clear();

        Global_Class.Arr_Fancy_Overtone_List.clear();
        Global_Class.Arr_Fancy_Overtone_List_Temp.clear();


        Global_Class.Arr_Fancy_Intensity_List.clear();
        Global_Class.Arr_Fancy_Intensity_List_Temp.clear();


        Global_Class.Arr_Fancy_Color_List.clear();
        Global_Class.Arr_Fancy_Color_List_Temp.clear();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Checks both fields after trimming, so input of only spaces counts as empty; the username is
     * checked first and only one message appears per click. The trimmed values are kept in Uname
     * and PWD, and the request starts only when Global_Class.checkInternetConnection returns true.
     */
    public void DO_Validation() {


        if (edt_name.getText().toString().trim().equals("")) {
            Ok_Dialog okDialog = new Ok_Dialog(Login.this, getResources().getString(R.string.null_txtusername_msg));
        } else if (edt_pwd.getText().toString().trim().equals("")) {

            Ok_Dialog okDialog = new Ok_Dialog(Login.this, getResources().getString(R.string.null_txtpassword_msg));
        } else {

            Uname = edt_name.getText().toString().trim();
            PWD = edt_pwd.getText().toString().trim();

            if (Global_Class.checkInternetConnection(Login.this)) {

                new Login_Process().execute();
            }
        }

    }

    /**
     * Parses two fixed timestamps and logs their difference by successive integer division. For
     * 7:00:00 AM to 1:10:00 PM on the same day: 22200 seconds, 370 minutes, 6 hours, 0 days. A
     * parse failure is only logged.
     */
    public void compare_date()
    {


       // hh with aa reads the hour as 1 to 12, and the AM/PM marker picks the half of the day.
       SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");

       try {

           Date oldDate = simpleDateFormat.parse("2/23/2016 7:00:00 AM");
           System.out.println(oldDate);

           Date currentDate = simpleDateFormat.parse("2/23/2016 1:10:00 PM");

              //Calculate total time difference in seconds, minutes, hours, days
             long differenceInSeconds
                 = (currentDate.getTime() - oldDate.getTime()) / 1000;
             long differenceInMinutes
                 = differenceInSeconds / 60;
             long differenceInHours
                 = differenceInMinutes / 60;
             long differenceInDays
                 = differenceInHours / 24;

              // before is strict, so equal timestamps log nothing.
              if(oldDate.before(currentDate))
              {
                  Log.e("oldDate", "is previous date");
                  Log.e("Difference: ", " seconds: " + differenceInSeconds + " minutes: " + differenceInMinutes + " hours: " + differenceInHours + " days: " + differenceInDays);
              }

        }catch (ParseException ex)
        {
            Log.e("Error", "" + ex.toString());
        }


    }


    //called from onCreate method
    public void FindViewById() {

        // Every view bound here is used later without a null check, so each id must exist in
        // activity_login.
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_pwd = (EditText) findViewById(R.id.edt_password);
        chk_remember_me=(CheckBox)findViewById(R.id.chk_remember);
        btn_login = (Button) findViewById(R.id.btn_login);
        lout_about_us = (LinearLayout) findViewById(R.id.lout_about);
        lout_contact_us = (LinearLayout) findViewById(R.id.lout_contact);
        lout_calculator = (LinearLayout) findViewById(R.id.lout_calculator);

        txt_signup = (TextView) findViewById(R.id.txt_signup);
        txt_forgot_pwd = (TextView) findViewById(R.id.txt_forgot_pwd);

    }


    /**
     * Rebuilds the live lists from the copies Get_Search_Paramter saved, using the same keys;
     * shape is read through getShape, the rest through getArray. Each list reference is replaced
     * rather than refilled, and the _Temp lists are left as they are.
     */
    public void Retrive_Saved_Array()
    {
        Global_Class.Arr_Shape_List=Search_Page_Session.getShape(getApplicationContext());
        Global_Class.Arr_Lab_List=Search_Page_Session.getArray(getApplicationContext(), "Lab");
        Global_Class.Arr_Color_List=Search_Page_Session.getArray(getApplicationContext(), "Color");
        Global_Class.Arr_Fancy_Color_List=Search_Page_Session.getArray(getApplicationContext(), "Fancy_Color");
        Global_Class.Arr_Fancy_Intensity_List=Search_Page_Session.getArray(getApplicationContext(), "Fancy_Intensity");
        Global_Class.Arr_Fancy_Overtone_List=Search_Page_Session.getArray(getApplicationContext(), "Fancy_Overtone");
        Global_Class.Arr_Clarity_List=Search_Page_Session.getArray(getApplicationContext(), "Clarity");
        Global_Class.Arr_Cut_List=Search_Page_Session.getArray(getApplicationContext(), "Cut");
        Global_Class.Arr_Finish_List=Search_Page_Session.getArray(getApplicationContext(), "Finish");
        Global_Class.Arr_Sym_List=Search_Page_Session.getArray(getApplicationContext(), "Sym");
        // Fluorescence is kept under Fluro, matching the key used when saving.
        Global_Class.Arr_Fluo_List=Search_Page_Session.getArray(getApplicationContext(), "Fluro");
        Global_Class.Arr_Culet_List=Search_Page_Session.getArray(getApplicationContext(), "Culet");
        Global_Class.Arr_Girdle_List=Search_Page_Session.getArray(getApplicationContext(), "Girdle");

    }


    /**
     * Sends the login call and routes the reply. The progress dialog from onPreExecute blocks the
     * screen until the reply is handled; on success it either opens the next screen directly or
     * hands over to Get_Search_Paramter.
     */
    class Login_Process extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;
        SoapPrimitive resultRequestSOAP;
        String results;
        /**
         * The SOAP action is the namespace joined directly with the method name, with no separator
         * added here.
         */
        String METHOD_NAME = Global_Class.Login_Click;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so taps are blocked until onPostExecute dismisses
            // it.
            pDialog = new ProgressDialog(Login.this);
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject Requst = new SoapObject(NAMESPACE, METHOD_NAME);

            // Concatenating with an empty string turns a null value into the text null instead of
            // failing.
            Requst.addProperty("uname", "" + Uname);
            Requst.addProperty("pwd", "" + PWD);
            // Device_Id is whatever registerInBackground stored, possibly empty.
            Requst.addProperty("deviceID", "" + Global_Class.Device_Id);
            Requst.addProperty("deviceName", "android");
            Requst.addProperty("deviceType", "android");
            Requst.addProperty("login_from", "app");

            // the request carries the password, so only the method is logged
            Log.d("url", "" + METHOD_NAME);
            try {

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                // dotNet makes ksoap2 serialize the request in the form .NET web services expect.
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(Requst);

                // The endpoint is Global_Class.URL plus LOGIN_URL, with Global_Class.timeout as
                // the timeout.
                HttpTransportSE transport_Policy = new HttpTransportSE(Global_Class.URL + Global_Class.LOGIN_URL, Global_Class.timeout);
                transport_Policy.call(SOAP_ACTION, soapEnvelope);
                // The reply is expected to be one primitive holding JSON text; any other type
                // fails the cast and falls into the generic catch.
                resultRequestSOAP = (SoapPrimitive) soapEnvelope.getResponse();
                results = resultRequestSOAP.toString();

            } catch (SocketTimeoutException e) {
                // All three handlers return empty text; only the generic one logs the exception,
                // and onPostExecute shows every empty result as a time-out.
                results = "";
            } catch (EOFException e) {
                results = "";
            } catch (Exception e) {
                results ="";
                Log.i("Error", "" + e.toString());
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {

            if (result.toString().trim().equals("")) {

                Ok_Dialog okDialog = new Ok_Dialog(Login.this, getResources().getString(R.string.Time_Out_Message));
            } else {
                try {

                    JSONObject object = new JSONObject(result);

                    // With several STATUS_TABLE rows the last one wins; if the key is missing,
                    // optJSONArray gives null, the loop throws and the catch below only logs it.
                    JSONArray OBJJR_CONT = object.optJSONArray("STATUS_TABLE");
                    for (int i = 0; i < OBJJR_CONT.length(); i++) {
                        JSONObject json = OBJJR_CONT.getJSONObject(i);

                        STATUS = json.optString("STATUS").toString();
                        Message = json.optString("MESSAGE").toString();
                    }

                    // A STATUS of 0 is a refusal and Message carries the server's text; any other
                    // value, including empty, is treated as success.
                    if (STATUS.equalsIgnoreCase("0")) {

                        Ok_Dialog dialog = new Ok_Dialog(Login.this, Message);
                    } else {

                        // Each RESULT row overwrites the static Saved_Data profile, so with
                        // several rows the last one stays; the has checks turn an absent key into
                        // an empty string.
                        JSONArray OBJJR_CONTACT = object.optJSONArray("RESULT");
                        for (int i = 0; i < OBJJR_CONTACT.length(); i++) {
                            JSONObject json = OBJJR_CONTACT.getJSONObject(i);

                            Saved_Data.ClientId = (json.has("ClientId")) ? json.optString("ClientId").toString() : "";
                            Saved_Data.ClientName = (json.has("ClientName")) ? json.optString("ClientName").toString() : "";
                            Saved_Data.UserMName = (json.has("UserMName")) ? json.optString("UserMName").toString() : "";
                            Saved_Data.UserLName = (json.has("ClientId")) ? json.optString("UserLName").toString() : "";
                            Saved_Data.CompanyName = (json.has("CompanyName")) ? json.optString("CompanyName").toString() : "";
                            Saved_Data.Address1 = (json.has("Address1")) ? json.optString("Address1").toString() : "";
                            Saved_Data.Address2 = (json.has("Address2")) ? json.optString("Address2").toString() : "";
                            Saved_Data.City = (json.has("City")) ? json.optString("City").toString() : "";
                            Saved_Data.State = (json.has("State")) ? json.optString("State").toString() : "";
                            Saved_Data.ZipCode = (json.has("ZipCode")) ? json.optString("ZipCode").toString() : "";
                            Saved_Data.Country = (json.has("Country")) ? json.optString("Country").toString() : "";
                            Saved_Data.Mobile = (json.has("Mobile")) ? json.optString("Mobile").toString() : "";
                            Saved_Data.Phone = (json.has("Phone")) ? json.optString("Phone").toString() : "";
                            Saved_Data.Fax = (json.has("Fax")) ? json.optString("Fax").toString() : "";
                            Saved_Data.UserName = (json.has("UserName")) ? json.optString("UserName").toString() : "";
                            Saved_Data.ClientPwd = (json.has("ClientPwd")) ? json.optString("ClientPwd").toString() : "";
                            Saved_Data.ClientEmail = (json.has("ClientEmail")) ? json.optString("ClientEmail").toString() : "";
                            Saved_Data.Profession = (json.has("Profession")) ? json.optString("Profession").toString() : "";
                            Saved_Data.BirthDate = (json.has("BirthDate")) ? json.optString("BirthDate").toString() : "";
                            Saved_Data.IsB2C = (json.has("IsB2C")) ? json.optString("IsB2C").toString() : "";
                            Saved_Data.Active = (json.has("Active")) ? json.optString("Active").toString() : "";
                            Saved_Data.Category = (json.has("Category")) ? json.optString("Category").toString() : "";
                            Saved_Data.ActiveACK = (json.has("ActiveACK")) ? json.optString("ActiveACK").toString() : "";
                            Saved_Data.EntDate = (json.has("EntDate")) ? json.optString("EntDate").toString() : "";
                            Saved_Data.ShowLocation = (json.has("ShowLocation")) ? json.optString("ShowLocation").toString() : "";
                            Saved_Data.toemail = (json.has("toemail")) ? json.optString("toemail").toString() : "";
                            Saved_Data.NewsAck = (json.has("NewsAck")) ? json.optString("NewsAck").toString() : "";
                            Saved_Data.newsackdate = (json.has("newsackdate")) ? json.optString("newsackdate").toString() : "";
                            Saved_Data.QG_LOCATION = (json.has("QG_LOCATION")) ? json.optString("QG_LOCATION").toString() : "";
                            Saved_Data.QG_PARTY_CODE = (json.has("QG_PARTY_CODE")) ? json.optString("QG_PARTY_CODE").toString() : "";
                            Saved_Data.QG_HOLD = (json.has("QG_HOLD")) ? json.optString("QG_HOLD").toString() : "";
                            Saved_Data.bcc_email = (json.has("bcc_email")) ? json.optString("bcc_email").toString() : "";
                            Saved_Data.Disc = (json.has("Disc")) ? json.optString("Disc").toString() : "";

                        }

                        // SETTING supplies MST_UPDATE_DT, the server's master-update stamp that
                        // decides below whether the lists are downloaded again.
                        JSONArray OBJJR_SETTING = object.optJSONArray("SETTING");
                        for (int i = 0; i < OBJJR_SETTING.length(); i++) {
                            JSONObject json = OBJJR_SETTING.getJSONObject(i);

                            // With several SETTING rows the last stamp wins; a row without the key
                            // sets an empty stamp.
                            Saved_Data.MST_UPDATE_DT = (json.has("MST_UPDATE_DT")) ? json.optString("MST_UPDATE_DT") : "";

                        }

                        // getPreferences uses this activity's own preferences file; Master_Date is
                        // written only on the paths where the lists are on the device.
                        Old_MST_Date=getPreferences(MODE_PRIVATE).getString("Master_Date","");

                        if(!Old_MST_Date.equals(""))
                        {
                            // The stored date goes first and the new one second; the outcome is
                            // logged for tracing.
                            is_mst_date_differ=Global_Class.compare_date(Old_MST_Date,Saved_Data.MST_UPDATE_DT);
                            Log.i("master_date_differ",""+ is_mst_date_differ);
                        }


                        // The session stores the untrimmed field text, while the request used
                        // trimmed values. Remember-me saves the password with the true flag that
                        // onCreate checks; otherwise only the username is saved, with false.
                        if (chk_remember_me.isChecked()) {

                            session = new LoginSession(getApplicationContext());
                            session.createLoginSession(edt_name.getText().toString(), edt_pwd.getText().toString(),"true");
                        } else {

                            session = new LoginSession(getApplicationContext());
                            session.createLoginSession(edt_name.getText().toString(), "","false");
                        }

                        // master parameters are downloaded again only when missing or changed on the server
                        pDialog.dismiss();
                        // An empty stored date means no lists were ever saved, so
                        // Get_Search_Paramter fetches them and writes the date itself once they
                        // are stored.
                        if (Old_MST_Date.equals("")) {

                            new Get_Search_Paramter().execute();
                        } else {
                           if(is_mst_date_differ)
                           {
                               new Get_Search_Paramter().execute();
                           }
                           else
                           {
                               // Rewrites the date, which the comparison found unchanged, then
                               // loads the saved lists and sorts them just as a download would.
                               getPreferences(MODE_PRIVATE).edit().putString("Master_Date", Saved_Data.MST_UPDATE_DT).commit();
                               Retrive_Saved_Array();
                               Global_Class.Sort_Array_List();
                               // Both guest flags set means the guest calculator led here:
                               // Diamond_Result opens and this screen finishes. Otherwise
                               // MainActivity opens at position 0 and this screen stays on the
                               // back stack.
                               if(Global_Class.isGuestCalculator && Global_Class.isGuestLogin)
                               {
                                   Global_Class.isGuestCalculator=false;
                                   Global_Class.isGuestLogin=false;
                                   Intent intent = new Intent(Login.this, Diamond_Result.class);
                                   startActivity(intent);
                                   finish();
                               }
                               else
                               {
                                   Global_Class.isGuestCalculator=false;
                                   Intent intent = new Intent(Login.this, MainActivity.class);
                                   intent.putExtra("fragment_pos", "0");
                                   startActivity(intent);
                               }


                           }

                        }
                    }

                } catch (Exception ex) {
                    // JSON errors, missing arrays and failures in the steps above are only logged;
                    // the user sees nothing beyond the dialog closing.
                    Log.i("Error", "" + ex.toString());
                }

            }
            // Runs on every path; the success path may already have dismissed this dialog before
            // starting the next task.
            pDialog.dismiss();
        }
    }


    /**
     * Downloads every search-parameter group in one call, stores each in Global_Class and on the
     * device, then routes like Login_Process. It is started only from Login_Process.onPostExecute
     * and sends a request with no properties.
     */
    class Get_Search_Paramter extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;
        SoapPrimitive resultRequestSOAP;
        String results;
        String METHOD_NAME = Global_Class.GetMasterPara;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Login.this);
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject Requst = new SoapObject(NAMESPACE, METHOD_NAME);

            try {

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(Requst);

                // The endpoint is Global_Class.URL plus SEARCH_PARAMETER_URL, with the shared
                // timeout.
                HttpTransportSE transport_Policy = new HttpTransportSE(Global_Class.URL+Global_Class.SEARCH_PARAMETER_URL,Global_Class.timeout);
                transport_Policy.call(SOAP_ACTION, soapEnvelope);
                resultRequestSOAP = (SoapPrimitive) soapEnvelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);

            } catch (SocketTimeoutException e) {
                results = "";
            } catch (EOFException e) {
                results = "";
            } catch (Exception e) {
                results = "";
                Log.i("Error", "" + e.toString());
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {

            // The lists are emptied before the result is checked, so a failed download leaves them
            // empty rather than mixed with old entries.
            Clear_Array_List();
            if (result.trim().equals("")) {

                Ok_Dialog okDialog = new Ok_Dialog(Login.this, getResources().getString(R.string.Time_Out_Message));
                // The error path dismisses here and again at the end of the method.
                pDialog.dismiss();
            } else {
                try {

                    JSONObject object = new JSONObject(result);

                    JSONArray OBJJR_CONT = object.optJSONArray("STATUS_TABLE");
                    for (int i = 0; i < OBJJR_CONT.length(); i++) {
                        JSONObject json = OBJJR_CONT.getJSONObject(i);

                        STATUS = json.optString("STATUS").toString();
                        Message = json.optString("MESSAGE").toString();
                    }

                    // Compares exactly with 0, while Login_Process ignores case; for the digit 0
                    // both behave the same.
                    if (STATUS.equals("0")) {
                        Ok_Dialog dialog = new Ok_Dialog(Login.this, Message);
                    } else {

                        /*****Shape ******/

                        JSONArray OBJJR_SHAPE = object.optJSONArray("SHAPE");
                        // Each shape row becomes one Bean with all its shape fields; the same Bean
                        // object goes into both the _Temp and the live list, so a change made
                        // through one list shows through the other.
                        for (int i = 0; i < OBJJR_SHAPE.length(); i++) {
                            JSONObject json = OBJJR_SHAPE.getJSONObject(i);

                            Bean bean_para = new Bean();
                            bean_para.setID(json.optString("ID").toString());
                            bean_para.setShape(json.optString("Shape").toString());
                            bean_para.setShape_Group(json.optString("Shape_Group").toString());
                            bean_para.setSHAPE_IMAGE(json.optString("SHAPE_IMAGE").toString());
                            bean_para.setSHAPE_IMAGE_BASE64(json.optString("SHAPE_IMAGE_BASE64").toString());
                            bean_para.setsValue(json.optString("sValue").toString());
                            bean_para.setsValueShort(json.optString("sValueShort").toString());
                            bean_para.setSORTINGORDER(json.optString("SORTINGORDER").toString());
                            Global_Class.Arr_Shape_List_Temp.add(bean_para);
                            Global_Class.Arr_Shape_List.add(bean_para);

                        }

                        // Only the _Temp list is saved, under the key Retrive_Saved_Array reads
                        // back with getShape.
                        Search_Page_Session.saveArray(getApplicationContext(), Global_Class.Arr_Shape_List_Temp, "Shape");


                        /*****CERT_CODE ******/

                        JSONArray OBJJR_CERT = object.optJSONArray("CERT_CODE");
                        for (int i = 0; i < OBJJR_CERT.length(); i++) {
                            JSONObject json = OBJJR_CERT.getJSONObject(i);

                            Bean bean_para = new Bean();
                            // Lab values are stored untrimmed, unlike the groups below, which trim
                            // PARAMETER and SORTINGORDER.
                            bean_para.setParameter(json.optString("PARAMETER").toString());
                            bean_para.setSORTINGORDER(json.optString("SORTINGORDER").toString());
                            Global_Class.Arr_Lab_List_Temp.add(bean_para);
                            Global_Class.Arr_Lab_List.add(bean_para);

                        }

                        // Saved keys must match those in Retrive_Saved_Array, which reads them
                        // back whenever the master date is unchanged.
                        Search_Page_Session.saveArray(getApplicationContext(), Global_Class.Arr_Lab_List_Temp, "Lab");

                        /*****COLOUR ******/

                        JSONArray OBJJR_COLOUR = object.optJSONArray("COLOUR");
                        // Every group from here on follows one pattern: one Bean of PARAMETER and
                        // SORTINGORDER per row, added to the _Temp and live lists, then the _Temp
                        // list saved under its key.
                        for (int i = 0; i < OBJJR_COLOUR.length(); i++) {
                            JSONObject json = OBJJR_COLOUR.getJSONObject(i);

                            Bean bean_para = new Bean();
                            bean_para.setParameter(json.optString("PARAMETER").toString().trim());
                            bean_para.setSORTINGORDER(json.optString("SORTINGORDER").toString().trim());
                            Global_Class.Arr_Color_List_Temp.add(bean_para);
                            Global_Class.Arr_Color_List.add(bean_para);

                        }

                        Search_Page_Session.saveArray(getApplicationContext(), Global_Class.Arr_Color_List_Temp, "Color");

                        /*****FANCY_COLOR ******/

                        JSONArray OBJJR_FANCY_COLOUR = object.optJSONArray("FANCY_COLOR");
                        // FANCY_COLOR, INTENSITY and OVERTONE fill the Fancy_Color,
                        // Fancy_Intensity and Fancy_Overtone lists; the JSON names and storage
                        // keys differ.
                        for (int i = 0; i < OBJJR_FANCY_COLOUR.length(); i++) {
                            JSONObject json = OBJJR_FANCY_COLOUR.getJSONObject(i);

                            Bean bean_para = new Bean();
                            bean_para.setParameter(json.optString("PARAMETER").toString().trim());
                            bean_para.setSORTINGORDER(json.optString("SORTINGORDER").toString().trim());
                            Global_Class.Arr_Fancy_Color_List_Temp.add(bean_para);
                            Global_Class.Arr_Fancy_Color_List.add(bean_para);

                        }

                        Search_Page_Session.saveArray(getApplicationContext(), Global_Class.Arr_Fancy_Color_List_Temp, "Fancy_Color");

                        /*****INTENSITY ******/

                        JSONArray OBJJR_INTENSITY = object.optJSONArray("INTENSITY");
                        for (int i = 0; i < OBJJR_INTENSITY.length(); i++) {
                            JSONObject json = OBJJR_INTENSITY.getJSONObject(i);

                            Bean bean_para = new Bean();
                            bean_para.setParameter(json.optString("PARAMETER").toString().trim());
                            bean_para.setSORTINGORDER(json.optString("SORTINGORDER").toString().trim());
                            Global_Class.Arr_Fancy_Intensity_List_Temp.add(bean_para);
                            Global_Class.Arr_Fancy_Intensity_List.add(bean_para);

                        }

                        Search_Page_Session.saveArray(getApplicationContext(), Global_Class.Arr_Fancy_Intensity_List_Temp, "Fancy_Intensity");

                        /*****OVERTONE ******/

                        JSONArray OBJJR_OVERTONE = object.optJSONArray("OVERTONE");
                        for (int i = 0; i < OBJJR_OVERTONE.length(); i++) {
                            JSONObject json = OBJJR_OVERTONE.getJSONObject(i);

                            Bean bean_para = new Bean();
                            bean_para.setParameter(json.optString("PARAMETER").toString().trim());
                            bean_para.setSORTINGORDER(json.optString("SORTINGORDER").toString().trim());
                            Global_Class.Arr_Fancy_Overtone_List_Temp.add(bean_para);
                            Global_Class.Arr_Fancy_Overtone_List.add(bean_para);

                        }

                        Search_Page_Session.saveArray(getApplicationContext(), Global_Class.Arr_Fancy_Overtone_List_Temp, "Fancy_Overtone");

                        /*****CLARITY ******/

                        JSONArray OBJJR_CLARITY = object.optJSONArray("CLARITY");
                        // A group missing from the response makes its loop throw: groups already
                        // saved stay saved, later ones stay empty, and Master_Date is not written.
                        for (int i = 0; i < OBJJR_CLARITY.length(); i++) {
                            JSONObject json = OBJJR_CLARITY.getJSONObject(i);

                            Bean bean_para = new Bean();
                            bean_para.setParameter(json.optString("PARAMETER").toString().trim());
                            bean_para.setSORTINGORDER(json.optString("SORTINGORDER").toString().trim());
                            Global_Class.Arr_Clarity_List_Temp.add(bean_para);
                            Global_Class.Arr_Clarity_List.add(bean_para);

                        }

                        Search_Page_Session.saveArray(getApplicationContext(), Global_Class.Arr_Clarity_List_Temp, "Clarity");


                        /*****CUT ******/

                        JSONArray OBJJR_CUT = object.optJSONArray("CUT");
                        for (int i = 0; i < OBJJR_CUT.length(); i++) {
                            JSONObject json = OBJJR_CUT.getJSONObject(i);

                            Bean bean_para = new Bean();
                            bean_para.setParameter(json.optString("PARAMETER").toString().trim());
                            bean_para.setSORTINGORDER(json.optString("SORTINGORDER").toString().trim());
                            Global_Class.Arr_Cut_List_Temp.add(bean_para);
                            Global_Class.Arr_Cut_List.add(bean_para);

                        }

                        Search_Page_Session.saveArray(getApplicationContext(), Global_Class.Arr_Cut_List_Temp, "Cut");


                        /*****FINISH ******/

                        JSONArray OBJJR_FINISH = object.optJSONArray("FINISH");
                        for (int i = 0; i < OBJJR_FINISH.length(); i++) {
                            JSONObject json = OBJJR_FINISH.getJSONObject(i);

                            Bean bean_para = new Bean();
                            bean_para.setParameter(json.optString("PARAMETER").toString().trim());
                            bean_para.setSORTINGORDER(json.optString("SORTINGORDER").toString().trim());
                            Global_Class.Arr_Finish_List_Temp.add(bean_para);
                            Global_Class.Arr_Finish_List.add(bean_para);

                        }

                        Search_Page_Session.saveArray(getApplicationContext(), Global_Class.Arr_Finish_List_Temp, "Finish");

                        /*****SYM ******/

                        JSONArray OBJJR_SYM = object.optJSONArray("SYM");
                        for (int i = 0; i < OBJJR_SYM.length(); i++) {
                            JSONObject json = OBJJR_SYM.getJSONObject(i);

                            Bean bean_para = new Bean();
                            bean_para.setParameter(json.optString("PARAMETER").toString().trim());
                            bean_para.setSORTINGORDER(json.optString("SORTINGORDER").toString().trim());
                            Global_Class.Arr_Sym_List_Temp.add(bean_para);
                            Global_Class.Arr_Sym_List.add(bean_para);

                        }

                        Search_Page_Session.saveArray(getApplicationContext(),Global_Class.Arr_Sym_List_Temp, "Sym");

                        /*****FLUROCENT ******/

                        JSONArray OBJJR_FLUO = object.optJSONArray("FLUROCENT");
                        // The JSON key FLUROCENT is stored under Fluro.
                        for (int i = 0; i < OBJJR_FLUO.length(); i++) {
                            JSONObject json = OBJJR_FLUO.getJSONObject(i);

                            Bean bean_para = new Bean();
                            bean_para.setParameter(json.optString("PARAMETER").toString().trim());
                            bean_para.setSORTINGORDER(json.optString("SORTINGORDER").toString().trim());
                            Global_Class.Arr_Fluo_List_Temp.add(bean_para);
                            Global_Class.Arr_Fluo_List.add(bean_para);

                        }

                        Search_Page_Session.saveArray(getApplicationContext(), Global_Class.Arr_Fluo_List_Temp, "Fluro");

                        /*****CULET ******/

                        JSONArray OBJJR_CULET = object.optJSONArray("CULET");
                        for (int i = 0; i < OBJJR_CULET.length(); i++) {
                            JSONObject json = OBJJR_CULET.getJSONObject(i);

                            Bean bean_para = new Bean();
                            bean_para.setParameter(json.optString("PARAMETER").toString().trim());
                            bean_para.setSORTINGORDER(json.optString("SORTINGORDER").toString().trim());
                            Global_Class.Arr_Culet_List_Temp.add(bean_para);
                            Global_Class.Arr_Culet_List.add(bean_para);

                        }

                        Search_Page_Session.saveArray(getApplicationContext(), Global_Class.Arr_Culet_List_Temp, "Culet");

                        /*****GIRDLE ******/

                        JSONArray OBJJR_GIRDLE = object.optJSONArray("GIRDLE");
                        for (int i = 0; i < OBJJR_GIRDLE.length(); i++) {
                            JSONObject json = OBJJR_GIRDLE.getJSONObject(i);

                            Bean bean_para = new Bean();
                            bean_para.setParameter(json.optString("PARAMETER").toString().trim());
                            bean_para.setSORTINGORDER(json.optString("SORTINGORDER").toString().trim());
                            Global_Class.Arr_Girdle_List_Temp.add(bean_para);
                            Global_Class.Arr_Girdle_List.add(bean_para);

                        }

                        Search_Page_Session.saveArray(getApplicationContext(), Global_Class.Arr_Girdle_List_Temp, "Girdle");
                        // The date is kept only once its lists are, so a failed download is tried again at the next login.
                        getPreferences(MODE_PRIVATE).edit().putString("Master_Date", Saved_Data.MST_UPDATE_DT).commit();

                        // Called on both paths after the lists are filled, so whatever ordering it
                        // applies is the same whether the lists came from the server or from
                        // storage.
                        Global_Class.Sort_Array_List();

                        Log.e("isGuestCalculator : ",""+Global_Class.isGuestCalculator);
                        Log.e("isGuestLogin : ",""+Global_Class.isGuestLogin);

                        // Same routing as the unchanged-date branch of Login_Process, run now that
                        // the fresh lists are in place; isGuestCalculator is cleared on both paths
                        // so a later login routes normally.
                        if(Global_Class.isGuestCalculator && Global_Class.isGuestLogin)
                        {
                            Global_Class.isGuestCalculator=false;
                            Global_Class.isGuestLogin=false;

                            Intent intent = new Intent(Login.this, Diamond_Result.class);
                            startActivity(intent);
                            finish();
                        }
                        else {

                            // Clears only the calculator flag; isGuestLogin keeps its value.
                            Global_Class.isGuestCalculator=false;
                            Intent intent = new Intent(Login.this, MainActivity.class);
                            intent.putExtra("fragment_pos", "0");
                            startActivity(intent);
                        }

                    }

                } catch (Exception ex) {
                    Log.i("Error", "" + ex.toString());
                }

            }
            // Runs on every path, including after a JSON failure, so the screen is never left
            // blocked by this dialog.
            pDialog.dismiss();
        }
    }
}
