/*
 * Reuses the whole two-decimal filter of Decimalfilter_Size and only turns on its signed flag, so
 * afterTextChanged keeps a '-' in first place.
 */
package Comman;

import android.app.Activity;
import android.widget.EditText;

/**
 * Keeps a discount field a decimal number with at most two decimals, which may start with '-'
 * (a discount below RAP). Anything else typed or set is dropped, e.g. "-12.345" becomes
 * "-12.34". Attach it with addTextChangedListener on the same EditText.
 */
public class DecimalFilter_Disc extends Decimalfilter_Size {

    public DecimalFilter_Disc(EditText editText, Activity activity) {
        super(editText, activity);
        signed = true;
    }
}
