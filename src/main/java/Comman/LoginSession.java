/*
 * Saves the remembered login in a private SharedPreferences file and reads it back as a map keyed
 * by KEY_NAME, KEY_PASS and KEY_FLAG. One editor is made in the constructor and reused for every
 * save. A key that was never saved reads as "" for the name and password.
 */
package Comman;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the last login for "Remember me". user_flag is "true" only when the name and password
 * should fill the login form; it reads "false" while nothing has been saved.
 */
public class LoginSession {

    public static final String PREF_NAME = "LOGIN_SESSION";
    public static final String KEY_NAME = "user_name";
    public static final String KEY_PASS = "user_pass";
    public static final String KEY_FLAG = "user_flag";

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public LoginSession(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void createLoginSession(String name, String pass, String flag) {
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_PASS, pass);
        editor.putString(KEY_FLAG, flag);
        // commit writes synchronously, so the values are stored before this returns.
        editor.commit();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_NAME, pref.getString(KEY_NAME, ""));
        user.put(KEY_PASS, pref.getString(KEY_PASS, ""));
        user.put(KEY_FLAG, pref.getString(KEY_FLAG, "false"));
        return user;
    }
}
