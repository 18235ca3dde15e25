/*
 * Stores the Activity given to its constructor and has no methods of its own.
 */
package Comman;

import android.app.Activity;

/**
 * Created by Diamond_Calculator with its activity; it only holds that activity.
 */
public class Calculator_Master_Date {
    Activity activity;

    public Calculator_Master_Date(Activity activity) {
        this.activity = activity;
    }
}
