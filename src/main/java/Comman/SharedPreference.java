/*
 * Stores lists of Bean as Gson JSON strings in the private "PRODUCT_APP" preferences file, each
 * list under a key chosen by the caller. getArray reads a key back into a new mutable ArrayList,
 * and getShape does the same for the fixed "Shape" key. Both return null when the key is absent.
 * The static settings and editor are set by saveArray and reused by clear, so they are shared by
 * every caller.
 */
package Comman;

import Variable.Bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreference
{

    public static final String PREFS_NAME = "PRODUCT_APP";
    public static final String FAVORITES = "Product_Favorite";



    public static SharedPreferences settings;
    public static SharedPreferences.Editor editor;

    /**
     * Overwrites any earlier value under ValueName. commit writes synchronously, so the data is on
     * disk before this returns.
     */
    public static void saveArray(Context context,List<Bean> list,String ValueName)
    {

        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(list);
        editor.putString(ValueName, jsonFavorites);
        editor.commit();

    }


    public static ArrayList<Bean> getShape(Context context)
    {
        SharedPreferences settings;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        List<Bean> shapelist;
        if (settings.contains("Shape"))
        {
            String jsonFavorites = settings.getString("Shape", null);
            Gson gson = new Gson();
            Bean[] favoriteItems = gson.fromJson(jsonFavorites, Bean[].class);
            shapelist = Arrays.asList(favoriteItems);
            // Arrays.asList is fixed-size, so the list is copied into an ArrayList so that callers
            // can add or remove items and so that the cast below holds.
            shapelist = new ArrayList<Bean>(shapelist);
        }
        else
            return null;

        return (ArrayList<Bean>) shapelist;
    }



    public static ArrayList<Bean> getArray(Context context,String ValueName)
    {
        SharedPreferences settings;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        List<Bean> favorites;
        if (settings.contains(ValueName))
        {
            String jsonFavorites = settings.getString(ValueName, null);
            Gson gson = new Gson();
            Bean[] favoriteItems = gson.fromJson(jsonFavorites, Bean[].class);
            favorites = Arrays.asList(favoriteItems);
            // Copied for the same reason as in getShape: the cast to ArrayList and later add or
            // remove calls need a real ArrayList.
            favorites = new ArrayList<Bean>(favorites);
        }
        else
            return null;

        return (ArrayList<Bean>) favorites;
    }


    public static void clear(Context context)
    {
        // The editor only exists once saveArray has run
        if (editor == null)
        {
            settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            editor = settings.edit();
        }
        // Removes every key in the preferences file, not a single list.
        editor.clear().commit();
    }




}
