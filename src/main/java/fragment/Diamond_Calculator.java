/*
 * Runs a diamond price calculator screen. The user picks shape, colour, clarity and a discount on
 * wheel pickers and types a carat weight. The fragment then looks up a list price per carat in a
 * local DBHelperRAP table, derives the list amount, your price and your amount, and asks a SOAP
 * search service how many stones match. When online at creation, getMasterUpdateDate starts a
 * chain of AsyncTasks (getMasterParaCalc, AsyncSetTask) that refreshes the price table and picker
 * data, using dates kept in preferences. Listeners route every input change through Calculation
 * and getSearchStoneClick, which shares the fragment's fields and the static Url_Content.
 */
package fragment;

import Comman.Calculator_Master_Date;
import Comman.PVWheelPicker;

import Dialogs.Cut_Group_Dialog;
import Dialogs.Ok_Dialog;

import Variable.Bean;
import Variable.DBHelperRAP;
import Variable.Global_Class;
import Variable.Parameter;
import Variable.Saved_Data;
import Variable.Url_Content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.ethereal.Diamond_Result;
import com.app.ethereal.Login;
import com.app.ethereal.R;

import java.io.EOFException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Every picker, field and flag below belongs to one screen instance. The nested tasks and
 * Calculation read and write them directly, so they all work against the views bound in
 * onCreateView.
 */
@SuppressLint("NewApi")
public class Diamond_Calculator extends Fragment {

    View RootView;
    /**
     * Master date stored at the last run, compared with the server's MST_UPDATE_DT in
     * getMasterUpdateDate.
     */
    String Old_Mst_Date = "";
    /**
     * True when the master date is unchanged or the price list is current. It picks which service
     * method a getMasterParaCalc task calls and which branch parses its reply, and it is read when
     * the task object is constructed.
     */
    Boolean Compare_Master_Date = false;
    /**
     * Price-list date kept in preferences under Rapa_Date. It is shown in the settings dialog and
     * reloaded after each successful summary download.
     */
    String Old_Rapa_Date = "";
    /**
     * Set when the stored price-list date differs from the server's, which makes the rapa_date
     * reply start a GET_SUMMARY download.
     */
    boolean Compare_Rapa_Date = false;
    PVWheelPicker np_shape, np_colour, np_clarity, np_discount;
    EditText edt_carat, edt_cut_group, edt_rap_pricepercts, edt_rap_amount, edt_your_pricepercts, edt_your_amount;
    LinearLayout lout_check;
    TextView txt_title, txt_sub_title, txt_check, txt_your_pricepercts;
    Button btn_reset;
    ProgressBar progressbar;
    String[] Arr_Shape, Arr_Clarity, Arr_Colour;
    /**
     * STATUS and MESSAGE from the latest reply's STATUS_TABLE. Each task overwrites them, and only
     * the last row of that table counts.
     */
    String STATUS, Message, Mst_Update_Date, Rapa_Date;
    DBHelperRAP DBHelperRAP;
    Calculator_Master_Date Calculator_Master_Date;
    /**
     * Price rows parsed from a GET_SUMMARY reply; AsyncSetTask copies them into the local table.
     */
    List<Bean> Arr_Summary_List = new ArrayList<Bean>();


    List<Bean> Arr_Cert_List = new ArrayList<Bean>();
    List<Bean> Arr_Shape_List = new ArrayList<Bean>();
    List<Bean> Arr_Colour_List = new ArrayList<Bean>();
    List<Bean> Arr_Clarity_List = new ArrayList<Bean>();
    ArrayList<String> Arr_Discount_List = new ArrayList<String>();
    /**
     * Starting discount, written in the same %.2f form as the generated discount items, for
     * example -25 as -25.00.
     */
    String Default_Disc = "-25.00";
    List<Bean> Arr_Cut_List = new ArrayList<Bean>();
    List<Bean> Arr_Polish_List = new ArrayList<Bean>();
    List<Bean> Arr_Sym_List = new ArrayList<Bean>();
    List<Bean> Arr_Fluor_List = new ArrayList<Bean>();
    /**
     * Carat ranges from the SIZE_BLOCK table; getSizeBlock turns a carat into one of these ranges
     * as FR:TO for the search.
     */
    List<Bean> Arr_Size_List = new ArrayList<Bean>();
    /**
     * Cut-group tables keyed Cut, Polish, Symm and Fluo in that insertion order. They are filled
     * when master parameters load, and the cut-group dialog opens only once this map is non-empty.
     */
    HashMap<String, List<Bean>> HasMap_Data = new LinkedHashMap<String, List<Bean>>();
    Map<String, Boolean> Check_Cut_Group = new HashMap<String, Boolean>();
    /**
     * Selections handed to Cut_Group_Dialog. getSearchStoneClick maps its Cut, Polish, Symm and
     * Fluo entries onto the search parameters, and ResetAll clears it.
     */
    Map<String, String> HasMap_Select = new LinkedHashMap<String, String>();
    /**
     * Flag_Disc_Per adds half-percent steps to the discount picker. Flag_Freeze keeps your price
     * per carat when the carat or list price changes. Flag_Reverce is set by the reverse
     * calculations and cleared by both resets. The first three come from the settings dialog.
     */
    boolean Flag_Cts_Rate = false, Flag_Disc_Per = false, Flag_Freeze = false, Flag_Reverce = false;
    Calculation Calculation;

    /**
     * Replaces the action bar title with a custom layout holding a centred title and a settings
     * icon that opens Setting_Dialog. The hosting activity must be an AppCompatActivity with a
     * support action bar for these casts and calls. For the guest calculator the up arrow is
     * hidden here and turned back on with its own indicator in onResume.
     */
    @SuppressLint("NewApi")
    private void ActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (Global_Class.isGuestCalculator) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View CustomActionBarView = mInflater.inflate(R.layout.title_bar_lout, null);
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        p1.setMargins(80, 0, 0, 0);
        txt_title = (TextView) CustomActionBarView.findViewById(R.id.txt_title);
        txt_sub_title = (TextView) CustomActionBarView.findViewById(R.id.txt_sub_title);
        txt_sub_title.setVisibility(View.GONE);

        txt_title.setText(getActivity().getResources().getString(R.string.Calculator));
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setLayoutParams(p1);

        ImageView img_setting = (ImageView) CustomActionBarView.findViewById(R.id.img_setting);
        img_setting.setVisibility(View.VISIBLE);

        img_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Setting_Dialog(getActivity()).show();
            }
        });


        // Show the custom action bar view.
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(CustomActionBarView);
    }

    /**
     * Settings popup that shows the stored price-list date and three switches seeded from the
     * current flags. Nothing changes until Save, which copies the switches back into the flags and
     * rebuilds the discount picker; Cancel only closes it.
     */
    private class Setting_Dialog extends Dialog {
        Activity Activity;

        @SuppressLint("NewApi")
        public Setting_Dialog(Activity activity) {
            super(activity);
            Activity = activity;

        }

        @SuppressLint("NewApi")
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.setting_dialog);

            TextView txt_rapprice_date = (TextView) findViewById(R.id.txt_rapprice_date);
            txt_rapprice_date.setText(getActivity().getResources().getString(R.string.Rapprice_Date) + Old_Rapa_Date);

            final SwitchCompat switch_cts_rate = (SwitchCompat) findViewById(R.id.switch_cts_rate);
            final SwitchCompat switch_disc_per = (SwitchCompat) findViewById(R.id.switch_disc_per);
            final SwitchCompat switch_freeze = (SwitchCompat) findViewById(R.id.switch_freeze);
            switch_cts_rate.setChecked(Flag_Cts_Rate);
            switch_disc_per.setChecked(Flag_Disc_Per);
            switch_freeze.setChecked(Flag_Freeze);
            switch_cts_rate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                }
            });

            switch_disc_per.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                }
            });

            switch_freeze.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                }
            });

            Button btn_save = (Button) findViewById(R.id.btn_save);
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();

                    Flag_Cts_Rate = switch_cts_rate.isChecked();
                    Flag_Disc_Per = switch_disc_per.isChecked();
                    Flag_Freeze = switch_freeze.isChecked();

                    // A frozen price per carat gets a bold gray label; otherwise it gets a normal
                    // black one.
                    txt_your_pricepercts.setTypeface(txt_your_pricepercts.getTypeface(), Flag_Freeze ? Typeface.BOLD : Typeface.NORMAL);
                    txt_your_pricepercts.setTextColor(Flag_Freeze ? getResources().getColor(R.color.gray) : getResources().getColor(R.color.black));

                    edt_your_pricepercts.setBackgroundResource(Flag_Freeze ? R.drawable.edittext_gray_bg : R.drawable.edittext_gray_bg);
                    // Rebuilding keeps the current discount selected while adding or dropping the
                    // half-percent steps that Flag_Disc_Per controls.
                    setDiscountWheelPicker(-100, 100, np_discount.getSelectedItem());
                }
            });


            Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            // The dialog window is stretched to the full screen width and sized to its content
            // height.
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            ViewGroup.LayoutParams params = getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes((WindowManager.LayoutParams) params);

        }
    }

    /**
     * The cut-group field is hidden for the guest calculator. The up arrow that ActionBar hid is
     * turned on with a custom indicator, and onOptionsItemSelected turns a tap on it into a back
     * press.
     */
    @Override
    public void onResume() {
        super.onResume();

        edt_cut_group.setVisibility(Global_Class.isGuestCalculator ? View.GONE : View.VISIBLE);
        if (Global_Class.isGuestCalculator) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.background_spalshscreen);
        }
    }

    /**
     * Options-menu participation is needed so onOptionsItemSelected receives the home arrow.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    /**
     * Builds the screen in a fixed order: views and action bar, then the table helper and stored
     * price-list date, the discount picker and a reset, and only then Calculation and the
     * listeners, which call into Calculation. If online, getMasterUpdateDate starts the download
     * chain; offline, no master or price data is fetched during this creation.
     */
    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        RootView = inflater.inflate(R.layout.diamond_calculator, container, false);
        ActionBar();
        FindViewById();

        DBHelperRAP = new DBHelperRAP(getActivity());
        Calculator_Master_Date = new Calculator_Master_Date(getActivity());
        // Read now so the settings dialog can show a date before any download finishes.
        Old_Rapa_Date = getActivity().getPreferences(Context.MODE_PRIVATE).getString("Rapa_Date", "");

        // The list must exist before ResetAll, which selects Default_Disc in it.
        setDiscountWheelPicker(-100, 100, Default_Disc);

        // ResetAll runs before any watcher is attached, so clearing the fields here starts no
        // calculation or search.
        ResetAll();

        Calculation = new Calculation();

        edt_cut_group.setVisibility(Global_Class.isGuestCalculator ? View.GONE : View.VISIBLE);
        if (Global_Class.checkInternetConnection(getActivity())) {
            new getMasterUpdateDate().execute();
        }





        // Every carat edit recalculates. A non-empty carat unlocks the discount picker and
        // your-price fields and also starts a search. An empty carat sends an empty string to
        // calculateRapPrice, which resets the calculation and the Check label.
        edt_carat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().length() != 0) {
                    np_discount.setEnabled(true);
                    np_discount.setBackgroundResource(R.color.white);
                    edt_your_pricepercts.setEnabled(true);
                    edt_your_amount.setEnabled(true);

                    Calculation.calculateRapPrice(s.toString());
                    getSearchStoneClick();

                } else {

                    txt_check.setText(getActivity().getResources().getString(R.string.Check));
                    Calculation.calculateRapPrice(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The dialog gets the shared cut-group maps and this field. It opens only after master
        // parameters have filled HasMap_Data.
        edt_cut_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HasMap_Data.size() != 0) {
                    new Cut_Group_Dialog(getActivity(), HasMap_Data, Check_Cut_Group, HasMap_Select, edt_cut_group).show();
                }

            }
        });


        // When the cut-group text changes while a carat is present, the search runs again so the
        // count reflects the new selection. Text cleared to empty sends no search.
        edt_cut_group.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edt_carat.getText().length() != 0) {
                    if (s.toString().length() != 0) {
                        getSearchStoneClick();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Shape, colour and clarity changes rerun the search only when a carat is typed. The price
        // itself is recomputed when the search reply arrives, in Search_Diamond.
        np_shape.setOnWheelChangeListener(new PVWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }

            @Override
            public void onWheelSelected(int position, String data) {
                if (edt_carat.length() != 0) {
                    getSearchStoneClick();
                }
            }
        });


        // Same rule as the shape picker.
        np_colour.setOnWheelChangeListener(new PVWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }

            @Override
            public void onWheelSelected(int position, String data) {
                if (edt_carat.length() != 0) {
                    getSearchStoneClick();
                }
            }
        });
        // Same rule as the shape picker.
        np_clarity.setOnWheelChangeListener(new PVWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }

            @Override
            public void onWheelSelected(int position, String data) {
                if (edt_carat.length() != 0) {
                    getSearchStoneClick();
                }
            }
        });

        // A discount change only reprices from the local table and sends no search.
        np_discount.setOnWheelChangeListener(new PVWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }

            @Override
            public void onWheelSelected(int position, String data) {
                if (edt_carat.length() != 0) {
                    Calculation.calculateRapPrice(edt_carat.getText().toString().trim());
                }
            }
        });

        // Typing your price per carat derives your amount and the discount, and clearing the field
        // clears your amount. The focus check lets only typing in this field trigger it. When this
        // path writes your amount, the amount watcher sees its field lacks focus and does nothing,
        // so the two watchers cannot feed each other.
        edt_your_pricepercts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (getActivity().getCurrentFocus() == edt_your_pricepercts) {
                    if (s.toString().length() != 0) {
                        Calculation.ReverceCalculationFromYourPricePerCts(s.toString(), edt_carat.getText().toString());
                    } else {
                        edt_your_amount.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirror of the price watcher. Typing your amount derives your price per carat and the
        // discount, and clearing it clears the price.
        edt_your_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (getActivity().getCurrentFocus() == edt_your_amount) {
                    if (s.toString().length() != 0) {
                        Calculation.ReverceCalculationFromYourAmount(s.toString(), edt_carat.getText().toString());
                    } else {
                        edt_your_pricepercts.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // With a carat entered, guests go to Login with isGuestLogin set and logged-in users go to
        // Diamond_Result. Without a carat, a dialog asks for one.
        lout_check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (edt_carat.length() != 0) {
                    if (Global_Class.isGuestCalculator) {
                        Global_Class.isGuestLogin = true;
                        Intent intent = new Intent(getActivity(), Login.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), Diamond_Result.class);
                        startActivity(intent);
                    }
                } else {
                    new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.enter_carat));
                }
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResetAll();
            }
        });

        return RootView;
    }


    /**
     * Binds the view fields from RootView; nothing else may touch these fields before this runs.
     */
    private void FindViewById() {

        np_shape = (PVWheelPicker) RootView.findViewById(R.id.np_shape);
        np_colour = (PVWheelPicker) RootView.findViewById(R.id.np_colour);
        np_clarity = (PVWheelPicker) RootView.findViewById(R.id.np_clarity);
        np_discount = (PVWheelPicker) RootView.findViewById(R.id.np_discount);
        edt_carat = (EditText) RootView.findViewById(R.id.edt_carat);
        edt_cut_group = (EditText) RootView.findViewById(R.id.edt_cut_group);
        edt_rap_pricepercts = (EditText) RootView.findViewById(R.id.edt_rap_pricepercts);
        edt_rap_amount = (EditText) RootView.findViewById(R.id.edt_rap_amount);
        txt_your_pricepercts = (TextView) RootView.findViewById(R.id.txt_your_pricepercts);
        edt_your_pricepercts = (EditText) RootView.findViewById(R.id.edt_your_pricepercts);
        edt_your_amount = (EditText) RootView.findViewById(R.id.edt_your_amount);
        lout_check = (LinearLayout) RootView.findViewById(R.id.lout_check);
        txt_check = (TextView) RootView.findViewById(R.id.txt_check);
        btn_reset = (Button) RootView.findViewById(R.id.btn_reset);

    }

    /**
     * Returns the screen to its starting state. Pickers go to their first item, the discount goes
     * to Default_Disc and is locked, all price fields are emptied and disabled, carat and cut
     * group are cleared, and the cut-group selections are forgotten. ResetCalculation does the
     * same minus the carat, cut-group and selection clearing.
     */
    private void ResetAll() {

        // With Flag_Reverce cleared, the next discount picker rebuild uses the plain step list.
        Flag_Reverce = false;

        txt_check.setText(getActivity().getResources().getString(R.string.Check));

        np_shape.setSelectedItemPosition(0);
        np_colour.setSelectedItemPosition(0);
        np_clarity.setSelectedItemPosition(0);
        np_discount.setSelectedItem(Default_Disc);
        np_discount.setEnabled(false);
        np_discount.setBackgroundResource(R.color.calculator_picker_select_color);

        edt_rap_pricepercts.setText("");
        edt_rap_amount.setText("");
        edt_your_pricepercts.setText("");
        edt_your_amount.setText("");
        edt_your_pricepercts.setEnabled(false);
        edt_your_amount.setEnabled(false);
        edt_carat.setText("");
        edt_cut_group.setText("");
        Check_Cut_Group.clear();
        HasMap_Select.clear();
    }

    /**
     * Fills the static Url_Content parameters from the current inputs and starts Search_Diamond;
     * offline it does nothing. clear_parameter runs first so values from an earlier search do not
     * carry into this one. The cut-group entries are copied only while the cut-group field shows a
     * selection.
     */
    private void getSearchStoneClick() {
        if (Global_Class.checkInternetConnection(getActivity())) {
            Url_Content.clear_parameter();
            Url_Content.Shape_List = np_shape.getSelectedItem();
            Url_Content.Color_List = np_colour.getSelectedItem();
            Url_Content.Clarity_List = np_clarity.getSelectedItem();
            try {
                // An empty size comes back when no block covers the carat; the search is still
                // sent with it.
                Url_Content.Size = getSizeBlock(edt_carat.getText().toString().trim());
            } catch (NumberFormatException e) {
                return; // a lone "." is no carat yet, so there is nothing to search
            }


            if (edt_cut_group.getText().length() != 0) {
                // Keys are trimmed and matched against the names HasMap_Data uses; any other key
                // is ignored.
                for (Map.Entry<String, String> value : HasMap_Select.entrySet()) {
                    String key = value.getKey().trim();
                    String values = value.getValue();

                    if (key.equals("Cut")) {
                        Url_Content.Cut_List = values;
                    } else if (key.equals("Polish")) {
                        Url_Content.Finish_List = values;
                    } else if (key.equals("Symm")) {
                        Url_Content.Symm_List = values;
                    } else if (key.equals("Fluo")) {
                        Url_Content.Fluo_List = values;
                    }
                }
            }

            new Search_Diamond().execute();
        }
    }

    /**
     * Rebuilds the discount list from min to max in whole percents formatted with %.2f. When
     * Flag_Disc_Per is set, a half step follows each value except 100. For -100 to 100 that gives
     * 201 items, or 401 with half steps.
     */
    private void setDiscountWheelPicker(int min, int max, String default_discount) {
        Arr_Discount_List = new ArrayList<String>();

        if (Flag_Disc_Per) {
            for (int i = min; i <= max; i++) {
                Arr_Discount_List.add(String.format("%.2f", Double.parseDouble(String.valueOf(i))));
                // Skipping the half step at 100 makes the list end at 100.00. For i = -100 the
                // half step is -99.50, so the list stays in ascending order.
                if (i != 100) {
                    Arr_Discount_List.add(String.format("%.2f", Double.parseDouble(String.valueOf(i + 0.5))));
                }
            }
        } else {
            for (int i = min; i <= max; i++) {
                Arr_Discount_List.add(String.format("%.2f", Double.parseDouble(String.valueOf(i))));
            }
        }

        // After a reverse calculation, a second run of whole values from min to max is appended.
        // The computed discount is placed before the first whole value not below it: -19.37 lands
        // just before -19, and a value above every step goes at the end. This makes a discount
        // that is not a step exist as an item to select.
        if (Flag_Reverce) {
            boolean check = true;
            for (int i = min; i <= max; i++) {
                if (Double.parseDouble(default_discount) <= Double.parseDouble(Global_Class.SetTwoPointFormatter(String.valueOf(i)))) {
                    if (check) {
                        check = false;
                        Arr_Discount_List.add(default_discount);
                    }
                    Arr_Discount_List.add(Global_Class.SetTwoPointFormatter(String.valueOf(i)));
                } else {
                    Arr_Discount_List.add(Global_Class.SetTwoPointFormatter(String.valueOf(i)));
                }
            }
            if (check) {
                Arr_Discount_List.add(default_discount);
            }

        }

        np_discount.setData(Arr_Discount_List);
        np_discount.setCyclic(true);
        np_discount.setSelectedItem(default_discount);


    }

    /**
     * Finds the first size block whose FR_SIZE to TO_SIZE range contains the carat, both ends
     * inclusive, and returns it as FR:TO. With blocks 1.00-1.49 and 1.50-1.99, a carat of 1.2
     * gives 1.00:1.49. A blank carat, one above 1000, or one in no block gives an empty string. An
     * unparsable carat throws NumberFormatException to the caller.
     */
    public String getSizeBlock(String carat) {
        String size = "";
        if (!carat.trim().equals("")) {
            if (Float.parseFloat(carat) <= 1000) {
                for (int n = 0; n < Arr_Size_List.size(); n++) {
                    if (Float.parseFloat(Arr_Size_List.get(n).getFR_SIZE()) <= Float.parseFloat(carat) && Float.parseFloat(Arr_Size_List.get(
                            n).getTO_SIZE()) >= Float.parseFloat(carat)) {
                        return Arr_Size_List.get(n).getFR_SIZE() + ":" + Arr_Size_List.get(n).getTO_SIZE();
                    }
                }
            }
        }
        return size;
    }

    /**
     * Price arithmetic shared by the listeners and the search reply. The forward path derives your
     * price from the list price and the picked discount. The two reverse paths derive the discount
     * from a price the user typed, then rebuild the discount picker so it can show that discount.
     */
    public class Calculation {

        /**
         * Looks up the list price per carat for the carat and the three picker selections, reusing
         * the list price already on screen when no row matches. Example: list price 5000, carat
         * 1.5 and discount -25.00 give a list amount of 7500, a discount of -1250, your price per
         * carat 3750 and your amount 5625. With no list price nothing is computed, and an empty
         * carat resets the calculation.
         */
        public void calculateRapPrice(String carat) {
            // A carat or price that is not a number yet, such as a lone ".", is left alone.
            try {
                if (carat.length() != 0) {
                    Log.i("Calculate : ", "Calculate");

                    List<Bean> Arr_Stone = new ArrayList<Bean>();
                    Arr_Stone.addAll(DBHelperRAP.getStringData(Global_Class.RemoveFormatter(carat), np_shape.getSelectedItem(), np_colour.getSelectedItem(), np_clarity.getSelectedItem()));
                    Log.i("DataBase Size : ", "" + Arr_Stone.size());

                    String Rap_Price = Arr_Stone.size() != 0 ? Arr_Stone.get(0).getCARAT_PRICE() : Global_Class.RemoveFormatter(edt_rap_pricepercts.getText().toString().trim());
                    if (Rap_Price.length() != 0) {
                        edt_your_pricepercts.setEnabled(true);
                        edt_your_amount.setEnabled(true);

                        double rap_Amt = Double.parseDouble(Rap_Price) * Double.parseDouble(carat);
                        // A NaN product is shown as zero.
                        rap_Amt = Double.isNaN(rap_Amt) ? 0 : rap_Amt;

                        edt_rap_pricepercts.setText(Global_Class.SetFormatter(Double.parseDouble(Rap_Price)));
                        edt_rap_amount.setText(Global_Class.SetFormatter(rap_Amt));

                        // With Flag_Freeze on and a price already entered, your price per carat is
                        // kept; only your amount and the discount follow the new carat or list
                        // price.
                        if (Flag_Freeze && edt_your_pricepercts.getText().length() != 0) {
                            Log.i("ReverceCal", "ReverceCal");
                            ReverceCalculationFromYourPricePerCts(Global_Class.RemoveFormatter(edt_your_pricepercts.getText().toString()), carat);

                        } else {
                            Log.i("NormalCal", "NormalCal");
                            // The discount is a signed percent added to the list price, so a
                            // negative pick lowers your price.
                            double rapDisc = (Double.parseDouble(Rap_Price)) * (Float.parseFloat(np_discount.getSelectedItem()) / 100);
                            double yourPricePerCts = Double.parseDouble(Rap_Price) + rapDisc;
                            double youAmt = Double.parseDouble(carat) * yourPricePerCts;
                            youAmt = Double.isNaN(youAmt) ? 0 : youAmt;
                            edt_your_pricepercts.setText(Global_Class.SetFormatter(yourPricePerCts));
                            edt_your_amount.setText(Global_Class.SetFormatter(youAmt));
                        }
                    }
                } else {
                    Log.i("Reset : ", "Reset");
                    ResetCalculation();
                }
            } catch (NumberFormatException e) {
                Log.i("Error : ", "" + e);
            }
        }

        /**
         * Derives your amount from the typed price per carat, and the discount relative to the
         * list amount on screen. Example: a price of 4000 at 1.5 carat gives 6000; against a list
         * amount of 7500, the discount is (6000-7500)*100/7500 = -20.00. A discount below -100 or
         * above 1000 is clamped to that bound and your amount set to 0. Input that is not a number
         * is logged and ignored.
         */
        public void ReverceCalculationFromYourPricePerCts(String your_pricepercts, String carat) {
            try {
                double yourPricePerCts = Double.parseDouble(Global_Class.RemoveFormatter(your_pricepercts));
                double rapAmt = Double.parseDouble(Global_Class.RemoveFormatter(edt_rap_amount.getText().toString()));
                double yourAmt = yourPricePerCts * Double.parseDouble(Global_Class.RemoveFormatter(carat));
                double finalDisPer = ((yourAmt - rapAmt) * 100) / rapAmt;
                if (finalDisPer < -100) {
                    finalDisPer = -100;
                    yourAmt = 0.00;
                } else if (finalDisPer > 1000) {
                    finalDisPer = 1000;
                    yourAmt = 0.00;

                }
                edt_your_amount.setText(Global_Class.SetFormatter(yourAmt));
                // Flag_Reverce makes the rebuild below insert this exact discount into the picker
                // list.
                Flag_Reverce = true;
                setDiscountWheelPicker(-100, 100, String.format("%.2f", finalDisPer));
            } catch (NumberFormatException e) {
                Log.i("Error : ", "" + e);
            }
        }

        /**
         * Derives your price per carat as the typed amount divided by the carat, and the discount
         * against the list price per carat. Example: 6000 at 1.5 carat gives 4000; against a list
         * price of 5000, the discount is -20.00. The same clamp applies, and when it triggers your
         * price is set to 0.
         */
        public void ReverceCalculationFromYourAmount(String your_amt, String carat) {
            try {
                double yourAmtAmt = Double.parseDouble(Global_Class.RemoveFormatter(your_amt));
                double rapPricePercts = Double.parseDouble(Global_Class.RemoveFormatter(edt_rap_pricepercts.getText().toString()));
                double yourPricePerct = yourAmtAmt / Double.parseDouble(Global_Class.RemoveFormatter(carat));

                double finalDisPer = ((yourPricePerct - rapPricePercts) * 100) / rapPricePercts;
                if (finalDisPer < -100) {
                    finalDisPer = -100;
                    yourPricePerct = 0;
                } else if (finalDisPer > 1000) {
                    finalDisPer = 1000;
                    yourPricePerct = 0;
                }
                edt_your_pricepercts.setText(Global_Class.SetFormatter(yourPricePerct));
                Flag_Reverce = true;
                setDiscountWheelPicker(-100, 100, String.format("%.2f", finalDisPer));
            } catch (NumberFormatException e) {
                Log.i("Error : ", "" + e);
            }
        }
    }

    /**
     * Reached when calculateRapPrice gets an empty carat. It clears the prices, locks the discount
     * picker and your-price fields, and sets the pickers back to their first items, but leaves the
     * cut-group choices in place.
     */
    private void ResetCalculation() {

        Flag_Reverce = false;
        txt_check.setText(getActivity().getResources().getString(R.string.Check));

        np_shape.setSelectedItemPosition(0);
        np_colour.setSelectedItemPosition(0);
        np_clarity.setSelectedItemPosition(0);
        np_discount.setSelectedItem(Default_Disc);
        np_discount.setEnabled(false);
        np_discount.setBackgroundResource(R.color.calculator_picker_select_color);
        edt_rap_pricepercts.setText("");
        edt_rap_amount.setText("");
        edt_your_pricepercts.setText("");
        edt_your_amount.setText("");
        edt_your_pricepercts.setEnabled(false);
        edt_your_amount.setEnabled(false);

    }

    /**
     * One SOAP task serving three requests, chosen when the task is built. With
     * Compare_Master_Date set, it calls the master-parameter method without a command and fills
     * the picker, cut-group and size tables. Otherwise it calls the price-list method with the
     * command given to execute. rapa_date compares the server's price-list date with the stored
     * one and picks the next step. GET_SUMMARY stores the price rows through AsyncSetTask.
     */
    public class getMasterParaCalc extends AsyncTask<String, Void, String> {

        private ProgressDialog pDialog;

        String METHOD_NAME = Compare_Master_Date ? Global_Class.getMasterParaCalc : Global_Class.getRapa;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        /**
         * Command given to execute. It stays empty for the master-parameter call, so the reply
         * parser skips the price-list branch.
         */
        String Type = "";

        SoapPrimitive resultRequestSOAP;
        String results;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getActivity().getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... type) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            if (!Compare_Master_Date) {
                request.addProperty("commandtype", type[0]);
                Type = type[0];
            }

            Log.e("URL Calc", "" + request.toString());
            try {

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // Both kinds of request go to the parameter endpoint; Search_Diamond uses the
                // search endpoint.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Global_Class.URL + Global_Class.SEARCH_PARAMETER_URL, Global_Class.timeout);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.d("Results Calc", "" + results);

            } catch (SocketTimeoutException | EOFException e) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
                results = "";
            }
            return results;
        }

        @Override
        protected void onPostExecute(String results) {
            if (results.trim().toString().equals("")) {
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            } else {
                try {

                    JSONObject jsonResponse = new JSONObject(results);

                    // Only the last row of STATUS_TABLE decides success. A reply without that
                    // table throws NullPointerException here, which is logged below, and the
                    // dialog still closes.
                    JSONArray jArr = jsonResponse.optJSONArray("STATUS_TABLE");
                    JSONObject Jobject;
                    for (int i = 0; i < jArr.length(); i++) {
                        Jobject = jArr.getJSONObject(i);
                        STATUS = Jobject.optString("STATUS").toString();
                        Message = Jobject.optString("MESSAGE").toString();
                    }


                    if (STATUS.equals("1")) {

                        if (!Message.equals("")) {
                            new Ok_Dialog(getActivity(), Message);
                        }

                        if (Compare_Master_Date) {
                            JSONArray cert_table = jsonResponse.optJSONArray("CERT_CODE");
                            // All of these lists are appended to, but only shape, colour and
                            // clarity are pushed into pickers. Cut, finish, symmetry and
                            // fluorescence go into HasMap_Data for the cut-group dialog.
                            getServiceParameter(cert_table, Arr_Cert_List, "CERT_CODE");

                            JSONArray shape_table = jsonResponse.optJSONArray("SHAPE");
                            getServiceParameter(shape_table, Arr_Shape_List, "SHAPE");
                            setParameterValue(Arr_Shape_List, Arr_Shape, np_shape, "SHAPE");

                            JSONArray colour_table = jsonResponse.optJSONArray("COLOUR");
                            getServiceParameter(colour_table, Arr_Colour_List, "COLOUR");
                            setParameterValue(Arr_Colour_List, Arr_Colour, np_colour, "COLOUR");

                            JSONArray clarity_table = jsonResponse.optJSONArray("CLARITY");
                            getServiceParameter(clarity_table, Arr_Clarity_List, "CLARITY");
                            setParameterValue(Arr_Clarity_List, Arr_Clarity, np_clarity, "CLARITY");

                            JSONArray cut_table = jsonResponse.optJSONArray("CUT");
                            getServiceParameter(cut_table, Arr_Cut_List, "CUT");

                            JSONArray polish_table = jsonResponse.optJSONArray("FINISH");
                            getServiceParameter(polish_table, Arr_Polish_List, "FINISH");

                            JSONArray sym_table = jsonResponse.optJSONArray("SYM");
                            getServiceParameter(sym_table, Arr_Sym_List, "SYM");

                            JSONArray fluor_table = jsonResponse.optJSONArray("FLUROCENT");
                            getServiceParameter(fluor_table, Arr_Fluor_List, "FLUROCENT");

                            JSONArray size_table = jsonResponse.optJSONArray("SIZE_BLOCK");


                            // Each SIZE_BLOCK row becomes a Bean holding its bounds as strings;
                            // getSizeBlock parses them on every search.
                            for (int n = 0; n < size_table.length(); n++) {
                                JSONObject object = (JSONObject) size_table.get(n);
                                Bean bean = new Bean();
                                bean.setSORTINGORDER(object.getString("SORTINGORDER"));
                                bean.setFR_SIZE(object.getString("FR_SIZE"));
                                bean.setTO_SIZE(object.getString("TO_SIZE"));
                                Arr_Size_List.add(bean);
                            }
                            Log.e("Array Shape Size", "" + Arr_Shape_List.size());
                            Log.e("Array Colour Size", "" + Arr_Colour_List.size());


                            // Inserted in this order so the LinkedHashMap presents the groups as
                            // Cut, Polish, Symm, Fluo. The keys must match the names
                            // getSearchStoneClick checks.
                            HasMap_Data.put("Cut", Arr_Cut_List);
                            HasMap_Data.put("Polish", Arr_Polish_List);
                            HasMap_Data.put("Symm", Arr_Sym_List);
                            HasMap_Data.put("Fluo", Arr_Fluor_List);

                        } else {
                            Log.i("Type : ", "" + Type);
                            if (!Type.trim().equals("")) {
                                JSONArray Array_RAPA;
                                Array_RAPA = jsonResponse.optJSONArray("RAPA");

                                if (Type.trim().equals("rapa_date")) {
                                    for (int i = 0; i < Array_RAPA.length(); i++) {
                                        JSONObject object = Array_RAPA.getJSONObject(i);
                                        // When several rows come back, the last one's RAPA_DATE is
                                        // used.
                                        Rapa_Date = object.has("RAPA_DATE") ? object.optString("RAPA_DATE").toString() : "";
                                    }
                                    Old_Rapa_Date = getActivity().getPreferences(Context.MODE_PRIVATE).getString("Rapa_Date", "");

                                    // An empty stored date means no summary was ever fetched, so
                                    // it is fetched now. A stored date that differs from the
                                    // server's sets Compare_Rapa_Date, which triggers the same
                                    // download below. When the master date changed but the rapa
                                    // date did not, the pickers' parameters are loaded directly.
                                    if (!Old_Rapa_Date.trim().equals("")) {

                                        if (!Old_Rapa_Date.trim().equals(Rapa_Date)) {
                                            Compare_Rapa_Date = true;
                                        } else if (Global_Class.checkInternetConnection(getActivity())) {
                                            Compare_Master_Date = true;
                                            // Compare_Master_Date is set before the new task is
                                            // built because its constructor reads it.
                                            new getMasterParaCalc().execute();
                                        }
                                    } else if (Global_Class.checkInternetConnection(getActivity())) {
                                        new getMasterParaCalc().execute("GET_SUMMARY");
                                    }

                                    // The date is saved once the summary is in the table
                                    // (AsyncSetTask), so a failed download is tried again on the
                                    // next launch.

                                    if (Compare_Rapa_Date) {
                                        if (Global_Class.checkInternetConnection(getActivity())) {
                                            new getMasterParaCalc().execute("GET_SUMMARY");
                                        }
                                    }
                                } else if (Type.trim().equals("GET_SUMMARY")) {


                                    // Each row carries shape group, shape, colour, clarity, the
                                    // size range SIZE1 to SIZE2 and the list price per carat, all
                                    // kept as strings.
                                    JSONObject object;
                                    for (int n = 0; n < Array_RAPA.length(); n++) {
                                        object = (JSONObject) Array_RAPA.get(n);

                                        Bean bean = new Bean();
                                        bean.setShape_Group(object.optString("SHAPE_GROUP").toString());
                                        bean.setShape(object.optString("SHAPE").toString());
                                        bean.setColor(object.optString("COLOR").toString());
                                        bean.setClarity(object.optString("CLARITY").toString());
                                        bean.setFR_SIZE(object.optString("SIZE1").toString());
                                        bean.setTO_SIZE(object.optString("SIZE2").toString());
                                        bean.setCARAT_PRICE(object.optString("CARAT_PRICE").toString());

                                        Arr_Summary_List.add(bean);
                                    }

                                    // The old table is emptied only when rows arrived, so an empty
                                    // reply keeps the previous prices. Deletion runs here on the
                                    // main thread before the insert task starts.
                                    if (Arr_Summary_List.size() != 0) {
                                        DBHelperRAP.deleteAllData();
                                        new AsyncSetTask().execute();
                                    }
                                }
                            }
                        }
                    } else {
                        new Ok_Dialog(getActivity(), Message);
                    }
                } catch (NullPointerException e) {
                    Log.i("Error", "" + e.getLocalizedMessage());

                } catch (Exception e) {
                    Log.i("Error", "" + e.getLocalizedMessage());
                }
                // The dialog closes on every path that received a reply, including parse errors.
                pDialog.dismiss();
            }
        }
    }

    /**
     * Appends one Bean per row: the Shape field for the SHAPE table and the PARAMETER field for
     * the others, plus SORTINGORDER. A null array throws NullPointerException, which this
     * JSONException catch does not take. It reaches the caller's catch, so the tables after it are
     * not parsed.
     */
    private void getServiceParameter(JSONArray Array_Data, List<Bean> Arr_List, String Name) {
        try {


            JSONObject Jobject;
            for (int n = 0; n < Array_Data.length(); n++) {
                Jobject = (JSONObject) Array_Data.get(n);
                Bean bean = new Bean();
                if (Name.trim().equals("SHAPE")) {
                    bean.setShape(Jobject.optString("Shape"));
                } else {
                    bean.setPARAMETER(Jobject.optString("PARAMETER"));
                }
                bean.setSORTINGORDER(Jobject.optString("SORTINGORDER"));
                Arr_List.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the bean list into display strings, in list order: shape names for SHAPE and PARAMETER
     * values otherwise. The strings go to the picker as a cyclic list.
     */
    private void setParameterValue(List<Bean> List_Data, String[] Arr_Data, PVWheelPicker Picker_Data, String Type) {
        Arr_Data = new String[List_Data.size()];
        for (int i = 0; i < List_Data.size(); i++) {
            String PARA = Type.trim().equals("SHAPE") ? List_Data.get(i).getShape() : List_Data.get(i).getPARAMETER();
            Arr_Data[i] = PARA;
        }
        Picker_Data.setData(Arrays.asList(Arr_Data));
        Picker_Data.setCyclic(true);
    }

    /**
     * Inserts the downloaded summary rows one by one into the local table on a background thread.
     * Back on the main thread, it records the price-list date and chains the master-parameter
     * load.
     */
    class AsyncSetTask extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getActivity().getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @SuppressLint("NewApi")
        @Override
        protected String doInBackground(String... params) {

            for (int n = 0; n < Arr_Summary_List.size(); n++) {

                Bean bean = Arr_Summary_List.get(n);
                DBHelperRAP.Insert_Raw(bean);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String st) {
            super.onPostExecute(st);
            Log.i("DB Arr_Size : ", "" + DBHelperRAP.getAllData().size());
            // commit writes synchronously, so the read on the next line already sees the new date.
            getActivity().getPreferences(Context.MODE_PRIVATE).edit().putString("Rapa_Date", Rapa_Date).commit();
            Old_Rapa_Date = getActivity().getPreferences(Context.MODE_PRIVATE).getString("Rapa_Date", "");
            if (Global_Class.checkInternetConnection(getActivity())) {
                // Set before construction so the next task calls the master-parameter method.
                Compare_Master_Date = true;
                new getMasterParaCalc().execute();
            }
            pDialog.dismiss();
        }
    }

    /**
     * First link of the startup chain. It fetches the server's master update date, compares it
     * with the stored one and saves the new one. It then runs getMasterParaCalc for the master
     * parameters when the date is unchanged, or for the price-list date check when the date
     * changed or none was stored.
     */
    public class getMasterUpdateDate extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;

        String METHOD_NAME = Global_Class.getMasterUpdateDate;
        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        SoapPrimitive resultRequestSOAP;
        String results;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(getActivity().getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... value) {
            SoapObject mSoapObject = new SoapObject(NAMESPACE, METHOD_NAME);
            Log.d("URL", "" + (mSoapObject.toString()));
            try {

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(mSoapObject);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(Global_Class.URL + Global_Class.SEARCH_PARAMETER_URL,
                        Global_Class.timeout);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);

            } catch (SocketTimeoutException | EOFException e) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
                results = "";
            }
            return results;
        }

        @Override
        protected void onPostExecute(String results) {
            if (results.trim().toString().equals("")) {
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            } else {
                try {

                    JSONObject jsonResponse = new JSONObject(results);
                    JSONObject Jobject;
                    JSONArray jArr = jsonResponse.optJSONArray("STATUS_TABLE");

                    for (int i = 0; i < jArr.length(); i++) {
                        Jobject = jArr.getJSONObject(i);
                        STATUS = Jobject.optString("STATUS").toString();
                        Message = Jobject.optString("MESSAGE").toString();
                    }

                    if (STATUS.equals("1")) {
                        JSONArray Array_Result = jsonResponse.optJSONArray("RESULT");
                        for (int i = 0; i < Array_Result.length(); i++) {
                            Jobject = Array_Result.getJSONObject(i);
                            // The last RESULT row's MST_UPDATE_DT is used; a row without that
                            // field gives an empty date.
                            Mst_Update_Date = Jobject.has("MST_UPDATE_DT") ? Jobject.optString("MST_UPDATE_DT").toString() : "";
                        }

                        Old_Mst_Date = getActivity().getPreferences(Context.MODE_PRIVATE).getString("Master_Date", "");
                        // A stored date equal to the server's means the master data is current. An
                        // empty stored date counts as changed.
                        if (!Old_Mst_Date.trim().equals("")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
                            if (Old_Mst_Date.trim().equals(Mst_Update_Date)) {
                                Compare_Master_Date = true;
                            }
                        }
                        // The server's date is saved whatever the comparison found, before the
                        // follow-up task runs.
                        getActivity().getPreferences(Context.MODE_PRIVATE).edit().putString("Master_Date", Mst_Update_Date).commit();
                        Old_Mst_Date = getActivity().getPreferences(Context.MODE_PRIVATE).getString("Master_Date", "");

                        if (Compare_Master_Date) {
                            if (Global_Class.checkInternetConnection(getActivity())) {
                                new getMasterParaCalc().execute();
                            }
                        } else {
                            if (Global_Class.checkInternetConnection(getActivity())) {
                                new getMasterParaCalc().execute("rapa_date");
                            }
                        }

                    } else {
                        new Ok_Dialog(getActivity(), Message);
                    }

                } catch (NullPointerException e) {
                    Log.i("Error", "" + e.getLocalizedMessage());

                } catch (Exception e) {
                    Log.i("Error", "" + e.getLocalizedMessage());

                }

                pDialog.dismiss();
            }
        }
    }

    /**
     * Sends the current Url_Content parameters to the search service as a GET_SUMMARY request and
     * shows how many stones match from the SUMMARY table. Guests search with client id 0. No
     * progress dialog is shown; the Check label is reset first so an old count does not stay
     * visible while the request runs.
     */
    class Search_Diamond extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;
        String METHOD_NAME = Global_Class.Search_Click;

        String NAMESPACE = Global_Class.NAMESPACE;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapPrimitive resultRequestSOAP;
        String results;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            txt_check.setText(getActivity().getResources().getString(R.string.Check));

        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject mSoapObject = new SoapObject(NAMESPACE, METHOD_NAME);
            mSoapObject.addProperty("commandtype", "GET_SUMMARY");
            mSoapObject.addProperty("clientId", Global_Class.isGuestCalculator ? "0" : Saved_Data.ClientId);
            mSoapObject.addProperty("pno", "");
            mSoapObject.addProperty("stno", "" + Url_Content.Stock_No);
            mSoapObject.addProperty("cert", "" + Url_Content.Lab_List);
            mSoapObject.addProperty("shape", "" + Url_Content.Shape_List);
            mSoapObject.addProperty("color", "" + Url_Content.Color_List);
            mSoapObject.addProperty("is_fancy_color", "" + Url_Content.IsFancy);
            mSoapObject.addProperty("f_intensity", "" + Url_Content.Fancy_Intensity_List);
            mSoapObject.addProperty("f_overtone", "" + Url_Content.Fancy_Overtone_List);
            mSoapObject.addProperty("f_color", "" + Url_Content.Fancy_Color_List);
            mSoapObject.addProperty("f_color_exact", "" + Url_Content.Fancy_Color_Exact);

            mSoapObject.addProperty("clarity", "" + Url_Content.Clarity_List);
            mSoapObject.addProperty("size", "" + Url_Content.Size);

            mSoapObject.addProperty("cut", "" + Url_Content.Cut_List);
            mSoapObject.addProperty("finish", "" + Url_Content.Finish_List);
            mSoapObject.addProperty("sym", "" + Url_Content.Symm_List);
            mSoapObject.addProperty("fluro", "" + Url_Content.Fluo_List);

            mSoapObject.addProperty("length", "" + Url_Content.Length);
            mSoapObject.addProperty("width", "" + Url_Content.Width);
            mSoapObject.addProperty("height", "" + Url_Content.Height);
            mSoapObject.addProperty("table", "" + Url_Content.Table);
            mSoapObject.addProperty("depth", "" + Url_Content.Depth);

            mSoapObject.addProperty("disc", "" + Url_Content.Discount);
            mSoapObject.addProperty("rate", "" + Url_Content.Rate);
            mSoapObject.addProperty("amt", "" + Url_Content.Amount);
            mSoapObject.addProperty("lw_ratio", "" + Url_Content.L_W_Ratio);
            mSoapObject.addProperty("culet", "" + Url_Content.Culet_List);
            mSoapObject.addProperty("crown_height", "" + Url_Content.Crown);
            mSoapObject.addProperty("pavilion_height", "" + Url_Content.Pav);
            mSoapObject.addProperty("crown_angle", "" + Url_Content.Crown_Angle);
            mSoapObject.addProperty("pavilion_angle", "" + Url_Content.Pavilion_Angle);
            mSoapObject.addProperty("girdle_per", "" + Url_Content.Girdle_per);
            mSoapObject.addProperty("girdle", "" + Url_Content.Girdle_List);

            mSoapObject.addProperty("certno", "" + Url_Content.Certi_No);

            mSoapObject.addProperty("searchname", "" + Url_Content.Search_Name);
            mSoapObject.addProperty("searchid", "" + Url_Content.Search_Id);
            mSoapObject.addProperty("fair_stno", "" + Url_Content.Fair_Sr_No);
            Log.d("URL", "" + mSoapObject.toString());

            try {

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(mSoapObject);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(Global_Class.URL + Global_Class.SEARCH_URL, Global_Class.timeout);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);

            } catch (SocketTimeoutException | EOFException e) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
                results = "";
            }
            return results;
        }

        @Override
        protected void onPostExecute(String results) {
            if (results.trim().toString().equals("")) {
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Time_Out_Message));

            } else {
                try {

                    JSONObject jsonResponse = new JSONObject(results);
                    JSONObject Jobject;
                    JSONArray jArr = jsonResponse.optJSONArray("STATUS_TABLE");

                    for (int i = 0; i < jArr.length(); i++) {
                        Jobject = jArr.getJSONObject(i);
                        STATUS = Jobject.optString("STATUS").toString();
                        Message = Jobject.optString("MESSAGE").toString();
                    }

                    if (STATUS.equals("1")) {

                        if (jsonResponse.has("SUMMARY")) {
                            JSONArray Array_Summary = jsonResponse.optJSONArray("SUMMARY");
                            for (int i = 0; i < Array_Summary.length(); i++) {
                                Jobject = Array_Summary.getJSONObject(i);
                                Parameter.TOTAL_RECORDS = Jobject.optString("TOTAL_RECORDS").toString();
                                Parameter.TOTAL_PAGES = Jobject.optString("TOTAL_PAGES").toString();
                                Parameter.MAX_DISC = Jobject.optString("MAX_DISC").toString();
                            }

                            // When stones match and the user is not a guest, the discount picker
                            // moves to the MAX_DISC the service reported.
                            if (Parameter.TOTAL_RECORDS.trim().equals("0") || Global_Class.isGuestCalculator) {
                            } else {
                                np_discount.setSelectedItem(String.format("%.2f", Double.parseDouble(Parameter.MAX_DISC)));
                            }

                            // Recalculating here applies that discount and also refreshes the list
                            // price for the current selections.
                            Calculation.calculateRapPrice(edt_carat.getText().toString().trim());

                            // The carat may have been cleared while the request ran; in that case
                            // the whole screen is reset instead of showing a count.
                            if (edt_carat.getText().length() != 0) {
                                txt_check.setText(Parameter.TOTAL_RECORDS.trim().equals("0") ? getActivity().getResources().getString(R.string.Stone_not_found) : Parameter.TOTAL_RECORDS + getActivity().getResources().getString
                                        (R.string.Stones));
                            } else {


                                ResetAll();
                            }
                        }

                    } else {
                        new Ok_Dialog(getActivity(), Message);
                    }

                } catch (Exception e) {
                    Log.i("Error", "" + e.toString());
                }

            }
        }
    }

    /**
     * The home arrow acts as back only for the guest calculator; in every case the call then goes
     * on to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (Global_Class.isGuestCalculator) {
                    getActivity().onBackPressed();

                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
