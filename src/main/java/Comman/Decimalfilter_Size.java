/*
 * Cleans a field's text after every change. afterTextChanged rebuilds the text one character at a
 * time and writes it back only when something was removed. The other two TextWatcher callbacks do
 * nothing. The signed flag, set by a subclass, is the one setting that changes what survives.
 */
package Comman;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps its field a plain decimal number with at most two decimals: anything else typed or set
 * is dropped, e.g. "1.234" becomes "1.23" and "1.2.3" becomes "1.23". Attach it with
 * addTextChangedListener on the same EditText.
 */
public class Decimalfilter_Size implements TextWatcher {
    EditText editText;
    Activity activity;
    /** A leading '-' is kept (DecimalFilter_Disc). */
    boolean signed;

    public Decimalfilter_Size(EditText editText, Activity activity) {
        this.editText = editText;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        StringBuilder clean = new StringBuilder();
        boolean dot = false;
        int decimals = 0;
        // Every digit before the dot is kept; after the first dot only two digits are kept, and
        // later dots are dropped. E.g. "-1.2.3" with signed false gives "1.23": the '-' is
        // dropped, the second dot is skipped, and '3' is the second decimal.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                if (!dot) {
                    clean.append(c);
                } else if (decimals < 2) {
                    clean.append(c);
                    decimals++;
                }
            } else if (c == '.' && !dot) {
                dot = true;
                clean.append(c);
            } else if (c == '-' && i == 0 && signed) {
                clean.append(c);
            }
        }
        // Text that is already valid is left alone, so the cursor does not move while the user
        // types normally.
        if (!clean.toString().equals(text)) {
            // Taken off while rewriting, so the rewrite does not call this watcher again.
            editText.removeTextChangedListener(this);
            editText.setText(clean.toString());
            // The cursor goes to the end of the cleaned text, since its old index may lie past the
            // shorter text.
            editText.setSelection(clean.length());
            editText.addTextChangedListener(this);
        }
    }
}
