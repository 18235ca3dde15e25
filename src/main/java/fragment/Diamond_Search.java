/*
 * Builds a diamond search form as an Android fragment, with horizontal RecyclerView pickers for
 * shape, colour, lab, clarity, cut, polish, symmetry, fluorescence, girdle, culet and fancy colour
 * traits, and paired from/to text fields for sizes, prices and proportions. onCreateView finds
 * every widget, then wires the action bar menu, listeners, layout managers, adapters and decimal
 * input filters, in that order. When Load_Search_Data.Load_Search is set, it also refills the form
 * from a stored search. On Search, or on confirming the save dialog, Do_search copies the form
 * into the static Url_Content fields and the Diamond_Result activity is started. Mode flags,
 * preset checkboxes and adapters are public static, so their state outlives any one fragment
 * instance and is visible to other classes.
 */
package fragment;

import Adapter.Diamond_Image_Adapter;
import Adapter.Small_Text_Adapter_Dyanmic;

import Comman.DecimalFilter_Disc;
import Comman.Decimalfilter_Size;

import Dialogs.Ok_Dialog;

import Variable.Global_Class;
import Variable.Load_Search_Data;
import Variable.Url_Content;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.ethereal.Diamond_Result;
import com.app.ethereal.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps view references, per-picker selection maps and saved-search strings for one form. The
 * static members hold the white/fancy, exact/contains and save/update modes that the click
 * handlers set and Do_search reads.
 */
public class Diamond_Search extends Fragment
{
    /**
     * Root view inflated in onCreateView. FindViewById looks up every widget inside it, so it has
     * to be assigned before that call.
     */
    View view;
    /**
     * One horizontal picker per attribute. Each gets its own LinearLayoutManager and adapter in
     * onCreateView. Load_Search_Data and Do_all_reset set the adapter again to force a full redraw
     * after the selection state changes.
     */
    RecyclerView Shape_List,White_Color_List,Fancy_Color_List,Fancy_Intensity_List,Fancy_Overtone_List,
            Lab_List,Clarity_List,Cut_List,Finish_List,Symmetry_List,Fluo_List,Culet_List,Girdle_List;


    /**
     * Static mode flags. isfancy decides whether the fancy lists and the exact flag go into
     * Url_Content. issavesearch and isupdatesearch pick the SAVESEARCH or UPDATE_SAVESEARCH
     * command in Do_search. Save_Search sets exactly one of the pair, and the Search button and
     * Do_all_reset clear both.
     */
    public static boolean isfancy=false,issavesearch=false,isupdatesearch=false;
    /**
     * lout_fair_sr_no is visible only for the FAIR_SEARCH page type. lout_white_colour and
     * Fancy_Lout are toggled together, so only one colour section shows at a time.
     */
    LinearLayout lout_fair_sr_no,lout_white_colour,Fancy_Lout;

    /**
     * Every picker needs its own manager, because a RecyclerView LayoutManager can be attached to
     * only one RecyclerView at a time.
     */
    RecyclerView.LayoutManager Shape_LayoutManager,Color_LayoutManager,Fancy_Color_LayoutManager,Fancy_Intensity_LayoutManager,
            Fancy_Overtone_LayoutManager,Lab_LayoutManager,Clarity_LayoutManager,Cut_LayoutManager,Finish_LayoutManager,Symmetry_LayoutManager,
            Fluo_LayoutManager,Culet_LayoutManager,Girdle_LayoutManager;

    /**
     * From/to pairs for each numeric range. Do_search joins each pair as "from:to". Every field
     * except the serial, stock and certificate numbers gets a decimal TextWatcher in onCreateView.
     */
    EditText edt_carat_from,edt_carat_to,edt_fair_sr_no,edt_stock_no,edt_certi_no,edt_discount_from,edt_discount_to,
    edt_rate_from,edt_rate_to,edt_amt_from,edt_amt_to,edt_depth_from,edt_depth_to,edt_table_from,edt_table_to,edt_length_from,edt_length_to,
    edt_width_from,edt_width_to,edt_height_from,edt_height_to,edt_crown_from,edt_crown_to,edt_pavilion_from,edt_pavilion_to,
            edt_crown_angle_from,edt_crown_angle_to,edt_pavilion_angle_from,edt_pavilion_angle_to,edt_girdle_per_from,edt_girdle_per_to,
            edt_lw_from,edt_lw_to;

    /**
     * btn_white/btn_fancy choose the colour section, and btn_exact/btn_contains choose the fancy
     * match mode. Change_Bg_Color and Change_Bg_Color_Fancy keep one button of each pair
     * highlighted.
     */
    Button btn_white,btn_fancy,btn_exact,btn_contains;
    /**
     * Plain layouts that act as buttons. Only one of the advanced and back layouts is visible at a
     * time, matching which scroll view is shown.
     */
    LinearLayout lout_btn_advanced_search,lout_btn_back_search,lout_btn_search,lout_btn_reset;

    /**
     * True means fancy colours are matched exactly. Do_search sends it as Fancy_Color_Exact "y" or
     * "n", but only while isfancy is set. Choosing fancy always sets it back to true.
     */
    public static boolean isexact=false;
    /**
     * Preset boxes that select rows in the cut, polish and symmetry pickers together.
     * Change_Checked_Value keeps at most one of the three ticked.
     */
    public static CheckBox chk_three_x,chk_vg_plus,chk_vg_minus;

    ScrollView Advanced_Search,Simple_Search;
    /**
     * Static so the preset handlers can write into check_state and Do_search can read each
     * adapter's selected_items string. Each one is replaced every time onCreateView runs.
     */
    public static Diamond_Image_Adapter diamond_Image_adapter;
    public static Small_Text_Adapter_Dyanmic Lab_Adapter,Color_Adapter,Clarity_Adapter,Cut_Adapter,Finish_Adapter,Symmetry_Adapter,
    Fluo_Adapter,Culet_Adapter,Girdle_Adapter,Fancy_Color_Adapter,Fancy_Intensity_Adapter,Fancy_Overtone_Adapter;
    /**
     * Keyed by row index in the matching Global_Class list, where true means selected. Each map is
     * passed to its adapter's constructor. setFlags marks loaded rows in it, and Do_all_reset
     * clears it.
     */
    Map<Integer,Boolean> shape_check=new HashMap<Integer,Boolean>();
    Map<Integer,Boolean> color_check=new HashMap<Integer,Boolean>();
    Map<Integer,Boolean> fancy_color_check=new HashMap<Integer, Boolean>();
    Map<Integer,Boolean> fancy_intensity_check=new HashMap<Integer, Boolean>();
    Map<Integer,Boolean> fancy_overtone_check=new HashMap<Integer, Boolean>();

    Map<Integer,Boolean> lab_check=new HashMap<Integer,Boolean>();
    Map<Integer,Boolean> clarity_check=new HashMap<Integer,Boolean>();
    Map<Integer,Boolean> cut_check=new HashMap<Integer,Boolean>();
    Map<Integer,Boolean> finish_check=new HashMap<Integer,Boolean>();
    Map<Integer,Boolean> symmetry_check=new HashMap<Integer,Boolean>();
    Map<Integer,Boolean> fluo_check=new HashMap<Integer,Boolean>();
    Map<Integer,Boolean> culet_check=new HashMap<Integer,Boolean>();
    Map<Integer,Boolean> girdle_check=new HashMap<Integer,Boolean>();

    /**
     * Title TextView inside the custom action bar view inflated in onCreateView.
     */
    TextView action_bar_title;

    /**
     * Icon in the custom action bar that opens the bottom menu dialog with the save option.
     */
    ImageView menu;

    /**
     * A non-empty Search_Id marks a loaded saved search, so Save_Search switches to update mode.
     * Search_Title prefills the name box in the save dialog, and Search_Name holds the confirmed
     * name that Do_search sends. All three start empty, and Do_all_reset blanks them again.
     */
    String Search_Name="",Search_Id="",Search_Title="";
    /**
     * Divider shown only while the advanced form is visible. It starts hidden because the simple
     * form is shown first.
     */
    View v1;
    /**
     * Activity cached in onCreateView for hide_keyborad, which needs the input method service and
     * the focused view.
     */
    Activity act;

    /**
     * Page type read from the fragment arguments. FAIR_SEARCH shows the serial number row, and
     * when neither save flag is set it makes Do_search send the FAIR_SEARCH command.
     */
    String Result_Page_Type;
    /**
     * Builds the form in a fixed order. Views are found; the action bar and its menu dialog are
     * set up; listeners, layout managers, adapters and decimal filters are attached; a pending
     * saved search is loaded last. The arguments must contain a "Result_Page_Type" string. Without
     * arguments, getString throws a NullPointerException, and with the key missing the trim call
     * throws instead.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


         view = inflater.inflate(R.layout.diamond_search, container, false);
        // Adjust-pan keeps the window from resizing when the soft keyboard opens and pans the
        // focused field into view instead.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Has to run right after inflation, because every listener, layout manager and adapter
        // below uses the fields it fills.
        FindViewById();
        v1=view.findViewById(R.id.view1);

        if (v1.getVisibility()==View.VISIBLE)
        {
            v1.setVisibility(View.GONE);
        }

        // The value is trimmed before the compare, so surrounding spaces still match FAIR_SEARCH.
        // Any other value, including an empty string, hides the serial number row.
        Result_Page_Type=getArguments().getString("Result_Page_Type");

        if (Result_Page_Type.trim().equals("FAIR_SEARCH"))
        {
            lout_fair_sr_no.setVisibility(View.VISIBLE);
        }
        else
        {
            lout_fair_sr_no.setVisibility(View.GONE);
        }

        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);


        // The title bar layout is inflated without a parent and set as the action bar's custom
        // view once its menu listener is attached. Title display is turned off above, so only this
        // custom view shows.
        LayoutInflater inflator = LayoutInflater.from(getActivity());
        View v = inflator.inflate(R.layout.title_bar_lout, null);

        action_bar_title=(TextView)v.findViewById(R.id.txt_title);
        menu=(ImageView)v.findViewById(R.id.menu);

        // The title bar layout may start with the icon and title hidden, so both are made visible
        // here for this screen.
        if (menu.getVisibility()==View.GONE)
        {
            menu.setVisibility(View.VISIBLE);
        }

        if (action_bar_title.getVisibility()==View.GONE)
        {
            action_bar_title.setVisibility(View.VISIBLE);
        }
        action_bar_title.setText(getActivity().getResources().getString(R.string.Search_Diamonds));

        // Opens a menu dialog each time the icon is tapped. A new Dialog is built on every click
        // rather than kept in a field.
        menu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog window background is made fully transparent.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.search_menu);
                // A touch outside does not close the dialog; only the close, save or cancel rows
                // dismiss it.
                dialog.setCanceledOnTouchOutside(false);

                LinearLayout Lout_Close_Dialog=(LinearLayout)dialog.findViewById(R.id.lout_close_dialoge_search_menu);
                LinearLayout Lout_Save=(LinearLayout)dialog.findViewById(R.id.lout_save_search);
                LinearLayout Lout_Cancel=(LinearLayout)dialog.findViewById(R.id.lout_cancel);

                Lout_Close_Dialog.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            dialog.dismiss();
                        }
                    });

                Lout_Save.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Save_Search opens a separate name dialog, and this menu dialog is closed
                        // right after it is shown.
                        Save_Search();
                        dialog.dismiss();
                    }
                });

                Lout_Cancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.dismiss();
                    }
                });

                // Copies the dialog's current window attributes so only gravity and size change.
                // The menu fills the screen and anchors to the bottom, over a transparent
                // background.
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                wmlp.copyFrom(dialog.getWindow().getAttributes());

                wmlp.gravity=Gravity.BOTTOM;
                wmlp.width=WindowManager.LayoutParams.FILL_PARENT;
                wmlp.height=WindowManager.LayoutParams.FILL_PARENT;

                dialog.getWindow().setAttributes(wmlp);
                dialog.show();
            }
        });

        ((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(v);

         // The simple form is shown first. The advanced form appears only through
         // lout_btn_advanced_search.
         Simple_Search.setVisibility(View.VISIBLE);
         Advanced_Search.setVisibility(View.GONE);

        act=getActivity();
        // Needed for the system to call this fragment's onCreateOptionsMenu and
        // onOptionsItemSelected overrides at the end of the class.
        setHasOptionsMenu(true);


        // Loaded from the app's assets. createFromAsset throws if the font file is not present
        // there.
        Typeface Light_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_light.ttf");

        chk_three_x.setTypeface(Light_font);
        chk_vg_plus.setTypeface(Light_font);
        chk_vg_minus.setTypeface(Light_font);

        // A new form shows white (its layout's state), so the static flag must say so too; a
        // loaded fancy search switches it below.
        isfancy=false;

        // The 3X preset first clears cut, polish and symmetry. When ticked, it marks row 0 in each
        // and unticks the other presets. When unticked, those rows are left cleared. Example:
        // ticking 3X while VG+ was on leaves only row 0 selected in each list instead of rows 0
        // and 1.
        chk_three_x.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The reset runs before marking, so a preset replaces any hand-picked rows in the
                // three lists rather than adding to them.
                Reset_Selection_CheckBox();

                if (chk_three_x.isChecked()==true)
                {
                    // Ensures only this preset stays ticked. The tick set by the user on this box
                    // is kept.
                    Change_Checked_Value(chk_three_x);

                    Cut_Adapter.check_state.put(0,true);

                    Finish_Adapter.check_state.put(0,true);

                    Symmetry_Adapter.check_state.put(0,true);
                }

                else
                {
                    // Writing false also adds the key if it was absent, so row 0 exists in each
                    // map afterwards.
                    Cut_Adapter.check_state.put(0,false);

                    Finish_Adapter.check_state.put(0,false);

                    Symmetry_Adapter.check_state.put(0,false);
                }
                // check_state was changed directly, so each adapter must be told to rebind its
                // rows to show the new state.
                Cut_Adapter.notifyDataSetChanged();
                Finish_Adapter.notifyDataSetChanged();
                Symmetry_Adapter.notifyDataSetChanged();
            }
        });

        // The VG+ preset works like 3X but marks rows 0 and 1 of cut, polish and symmetry.
        // Example: ticking VG+ gives {0:true, 1:true} in each of the three maps.
        chk_vg_plus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Reset_Selection_CheckBox();

                if (chk_vg_plus.isChecked()==true)
                {
                    Change_Checked_Value(chk_vg_plus);

                    Cut_Adapter.check_state.put(0,true);
                    Cut_Adapter.check_state.put(1,true);

                    Finish_Adapter.check_state.put(0,true);
                    Finish_Adapter.check_state.put(1,true);


                    Symmetry_Adapter.check_state.put(0,true);
                    Symmetry_Adapter.check_state.put(1,true);
                }
                else
                {
                    Cut_Adapter.check_state.put(0,false);
                    Cut_Adapter.check_state.put(1,false);

                    Finish_Adapter.check_state.put(0,false);
                    Finish_Adapter.check_state.put(1,false);


                    Symmetry_Adapter.check_state.put(0,false);
                    Symmetry_Adapter.check_state.put(1,false);
                }
                Cut_Adapter.notifyDataSetChanged();
                Finish_Adapter.notifyDataSetChanged();
                Symmetry_Adapter.notifyDataSetChanged();
            }
        });



        // The VG- preset marks rows 2 and 3 of cut, polish and symmetry. Because of the reset
        // first, rows 0 and 1 from a previous preset are cleared, not kept.
        chk_vg_minus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                Reset_Selection_CheckBox();

                if (chk_vg_minus.isChecked()==true)
                {
                    Change_Checked_Value(chk_vg_minus);

                    Cut_Adapter.check_state.put(2,true);
                    Cut_Adapter.check_state.put(3,true);

                    Finish_Adapter.check_state.put(2,true);
                    Finish_Adapter.check_state.put(3,true);


                    Symmetry_Adapter.check_state.put(2,true);
                    Symmetry_Adapter.check_state.put(3,true);
                }
                else
                {
                    Cut_Adapter.check_state.put(2,false);
                    Cut_Adapter.check_state.put(3,false);

                    Finish_Adapter.check_state.put(2,false);
                    Finish_Adapter.check_state.put(3,false);


                    Symmetry_Adapter.check_state.put(2,false);
                    Symmetry_Adapter.check_state.put(3,false);

                }

                Cut_Adapter.notifyDataSetChanged();
                Finish_Adapter.notifyDataSetChanged();
                Symmetry_Adapter.notifyDataSetChanged();

            }
        });


        // Switches to the white colour section and clears isfancy. The exact/contains mode is not
        // touched, but Do_search ignores it while isfancy is false.
        btn_white.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Change_Bg_Color(btn_white);
                lout_white_colour.setVisibility(View.VISIBLE);
                Fancy_Lout.setVisibility(View.GONE);
                isfancy=false;

            }
        });

        // Switches to the fancy section, scrolls the simple form to 300 pixels down, and defaults
        // the match mode to exact. The default is set both in the static isexact and in
        // Global_Class.exact_clicked.
        btn_fancy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Change_Bg_Color(btn_fancy);
                lout_white_colour.setVisibility(View.GONE);
                Fancy_Lout.setVisibility(View.VISIBLE);

                Simple_Search.smoothScrollTo(0,300);

                isfancy=true;

                isexact=true;
                Global_Class.exact_clicked=true;
                Change_Bg_Color_Fancy(btn_exact);
            }
        });

        // Selects exact matching. isexact and Global_Class.exact_clicked are kept in step, because
        // Load_Search_Data falls back to exact_clicked when a stored search has no exact flag.
        btn_exact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                Change_Bg_Color_Fancy(btn_exact);

                isexact=true;
                Global_Class.exact_clicked=true;

            }
        });

        // Selects contains matching and clears both isexact and Global_Class.exact_clicked.
        btn_contains.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Change_Bg_Color_Fancy(btn_contains);
                isexact=false;
                Global_Class.exact_clicked=false;

            }
        });

        // Swaps the advanced and back buttons, hides the simple form, and shows the advanced form
        // scrolled to its top along with the divider.
        lout_btn_advanced_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                lout_btn_advanced_search.setVisibility(View.GONE);
                lout_btn_back_search.setVisibility(View.VISIBLE);

                Simple_Search.setVisibility(View.GONE);

                Advanced_Search.fullScroll(ScrollView.FOCUS_UP);
                Advanced_Search.setVisibility(View.VISIBLE);

                if (v1.getVisibility()==View.GONE)
                {
                    v1.setVisibility(View.VISIBLE);
                }

            }
        });

        // Reverse of the advanced toggle. It shows the simple form scrolled to the top and hides
        // the divider again.
        lout_btn_back_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                lout_btn_back_search.setVisibility(View.GONE);
                lout_btn_advanced_search.setVisibility(View.VISIBLE);
                Advanced_Search.setVisibility(View.GONE);
                Simple_Search.fullScroll(ScrollView.FOCUS_UP);
                Simple_Search.setVisibility(View.VISIBLE);

                if (v1.getVisibility()==View.VISIBLE)
                {
                    v1.setVisibility(View.GONE);
                }

            }
        });

        // Clears every selection and field, then hides the keyboard that may still be open from a
        // text field.
        lout_btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Do_all_reset();
                hide_keyborad();
            }
        });

        // Clears both save flags, so Do_search sends SEARCH or FAIR_SEARCH rather than a save
        // command.
        lout_btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                issavesearch=false;
                isupdatesearch=false;
               // Do_search leaves most Url_Content fields as they were when the matching selection
               // is empty, so clear_parameter is called before it.
               Url_Content.clear_parameter();
               Do_search();
               // The result screen is started only after Url_Content has been filled by Do_search.
               Intent a=new Intent(getActivity(),Diamond_Result.class);
                startActivity(a);
                hide_keyborad();

            }
        });


        // All pickers scroll horizontally in normal, not reversed, order.
        Shape_LayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        Color_LayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        Lab_LayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        Clarity_LayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        Cut_LayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        Finish_LayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        Symmetry_LayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        Fluo_LayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        Girdle_LayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        Culet_LayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);

        Fancy_Color_LayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        Fancy_Overtone_LayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        Fancy_Intensity_LayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);

        Shape_List.setLayoutManager(Shape_LayoutManager);
        White_Color_List.setLayoutManager(Color_LayoutManager);

        Lab_List.setLayoutManager(Lab_LayoutManager);
        Clarity_List.setLayoutManager(Clarity_LayoutManager);
        Cut_List.setLayoutManager(Cut_LayoutManager);
        Finish_List.setLayoutManager(Finish_LayoutManager);
        Symmetry_List.setLayoutManager(Symmetry_LayoutManager);
        Fluo_List.setLayoutManager(Fluo_LayoutManager);
        Culet_List.setLayoutManager(Culet_LayoutManager);
        Girdle_List.setLayoutManager(Girdle_LayoutManager);

        Fancy_Color_List.setLayoutManager(Fancy_Color_LayoutManager);
        Fancy_Intensity_List.setLayoutManager(Fancy_Intensity_LayoutManager);
        Fancy_Overtone_List.setLayoutManager(Fancy_Overtone_LayoutManager);


        // Each adapter gets a row layout, its Global_Class list and the fragment's matching check
        // map. The row index in that list is the key used in the map.
        diamond_Image_adapter=new Diamond_Image_Adapter(getActivity(),R.layout.shape_row,Global_Class.Arr_Shape_List,shape_check);
        Shape_List.setAdapter(diamond_Image_adapter);

        // The last argument is a label string passed to Small_Text_Adapter_Dyanmic. Finish_Adapter
        // is given "Polish" and Fluo_Adapter "Fluor".
        Lab_Adapter=new Small_Text_Adapter_Dyanmic(getActivity(),R.layout.small_text_row,Global_Class.Arr_Lab_List,lab_check,"Lab");
        Lab_List.setAdapter(Lab_Adapter);

        Color_Adapter=new Small_Text_Adapter_Dyanmic(getActivity(),R.layout.small_text_row,Global_Class.Arr_Color_List,color_check,"Color");
        White_Color_List.setAdapter(Color_Adapter);

        Clarity_Adapter=new Small_Text_Adapter_Dyanmic(getActivity(),R.layout.small_text_row,Global_Class.Arr_Clarity_List,clarity_check,"Clarity");
        Clarity_List.setAdapter(Clarity_Adapter);

        Cut_Adapter=new Small_Text_Adapter_Dyanmic(getActivity(),R.layout.small_text_row,Global_Class.Arr_Cut_List,cut_check,"Cut");
        Cut_List.setAdapter(Cut_Adapter);

        Finish_Adapter=new Small_Text_Adapter_Dyanmic(getActivity(),R.layout.small_text_row,Global_Class.Arr_Finish_List,finish_check,"Polish");
        Finish_List.setAdapter(Finish_Adapter);

        Symmetry_Adapter=new Small_Text_Adapter_Dyanmic(getActivity(),R.layout.small_text_row,Global_Class.Arr_Sym_List,symmetry_check,"Symmetry");
        Symmetry_List.setAdapter(Symmetry_Adapter);

        Fluo_Adapter=new Small_Text_Adapter_Dyanmic(getActivity(),R.layout.small_text_row,Global_Class.Arr_Fluo_List,fluo_check,"Fluor");
        Fluo_List.setAdapter(Fluo_Adapter);

        Girdle_Adapter=new Small_Text_Adapter_Dyanmic(getActivity(),R.layout.small_text_row,Global_Class.Arr_Girdle_List,girdle_check,"Girdle");
        Girdle_List.setAdapter(Girdle_Adapter);

        Culet_Adapter=new Small_Text_Adapter_Dyanmic(getActivity(),R.layout.small_text_row,Global_Class.Arr_Culet_List,culet_check,"Culet");
        Culet_List.setAdapter(Culet_Adapter);

        Fancy_Color_Adapter=new Small_Text_Adapter_Dyanmic(getActivity(),R.layout.small_text_row,Global_Class.Arr_Fancy_Color_List,fancy_color_check,"Fancy Color");
        Fancy_Color_List.setAdapter(Fancy_Color_Adapter);

        Fancy_Intensity_Adapter=new Small_Text_Adapter_Dyanmic(getActivity(),R.layout.small_text_row,Global_Class.Arr_Fancy_Intensity_List,fancy_intensity_check,"Fancy Intensity");
        Fancy_Intensity_List.setAdapter(Fancy_Intensity_Adapter);

        Fancy_Overtone_Adapter=new Small_Text_Adapter_Dyanmic(getActivity(),R.layout.small_text_row,Global_Class.Arr_Fancy_Overtone_List,fancy_overtone_check,"Fancy Overtone");
        Fancy_Overtone_List.setAdapter(Fancy_Overtone_Adapter);


        // The discount fields use DecimalFilter_Disc, and every other range field uses
        // Decimalfilter_Size. Each watcher is built with the field it is attached to.
        edt_discount_from.addTextChangedListener(new DecimalFilter_Disc(edt_discount_from,getActivity()));
        edt_discount_to.addTextChangedListener(new DecimalFilter_Disc(edt_discount_to,getActivity()));

        edt_carat_from.addTextChangedListener(new Decimalfilter_Size(edt_carat_from,getActivity()));
        edt_carat_to.addTextChangedListener(new Decimalfilter_Size(edt_carat_to,getActivity()));

        edt_rate_from.addTextChangedListener(new Decimalfilter_Size(edt_rate_from,getActivity()));
        edt_rate_to.addTextChangedListener(new Decimalfilter_Size(edt_rate_to,getActivity()));

        edt_amt_from.addTextChangedListener(new Decimalfilter_Size(edt_amt_from,getActivity()));
        edt_amt_to.addTextChangedListener(new Decimalfilter_Size(edt_amt_to,getActivity()));

        edt_table_from.addTextChangedListener(new Decimalfilter_Size(edt_table_from,getActivity()));
        edt_table_to.addTextChangedListener(new Decimalfilter_Size(edt_table_to,getActivity()));

        edt_depth_from.addTextChangedListener(new Decimalfilter_Size(edt_depth_from,getActivity()));
        edt_depth_to.addTextChangedListener(new Decimalfilter_Size(edt_depth_to,getActivity()));

        edt_length_from.addTextChangedListener(new Decimalfilter_Size(edt_length_from,getActivity()));
        edt_length_to.addTextChangedListener(new Decimalfilter_Size(edt_length_to,getActivity()));

        edt_width_from.addTextChangedListener(new Decimalfilter_Size(edt_width_from,getActivity()));
        edt_width_to.addTextChangedListener(new Decimalfilter_Size(edt_width_to,getActivity()));

        edt_height_from.addTextChangedListener(new Decimalfilter_Size(edt_height_from,getActivity()));
        edt_height_to.addTextChangedListener(new Decimalfilter_Size(edt_height_to,getActivity()));

        edt_crown_from.addTextChangedListener(new Decimalfilter_Size(edt_crown_from,getActivity()));
        edt_crown_to.addTextChangedListener(new Decimalfilter_Size(edt_crown_to,getActivity()));

        edt_pavilion_from.addTextChangedListener(new Decimalfilter_Size(edt_pavilion_from,getActivity()));
        edt_pavilion_to.addTextChangedListener(new Decimalfilter_Size(edt_pavilion_to,getActivity()));

        edt_crown_angle_from.addTextChangedListener(new Decimalfilter_Size(edt_crown_angle_from,getActivity()));
        edt_crown_angle_to.addTextChangedListener(new Decimalfilter_Size(edt_crown_angle_to,getActivity()));

        edt_pavilion_angle_from.addTextChangedListener(new Decimalfilter_Size(edt_pavilion_angle_from,getActivity()));
        edt_pavilion_angle_to.addTextChangedListener(new Decimalfilter_Size(edt_pavilion_angle_to,getActivity()));

        edt_girdle_per_from.addTextChangedListener(new Decimalfilter_Size(edt_girdle_per_from,getActivity()));
        edt_girdle_per_to.addTextChangedListener(new Decimalfilter_Size(edt_girdle_per_to,getActivity()));

        edt_lw_from.addTextChangedListener(new Decimalfilter_Size(edt_lw_from,getActivity()));
        edt_lw_to.addTextChangedListener(new Decimalfilter_Size(edt_lw_to,getActivity()));

        // Saved-search id and name are read from the arguments only when a saved search is being
        // loaded. Otherwise they are blanked, so a later save creates a new search instead of
        // updating one. This runs once this form's adapters exist, since Load_Search_Data fills them.
        if (Load_Search_Data.Load_Search==true)
        {
            Load_Search_Data();
            Search_Id=getArguments().getString("Saved_Search_Id");
            Search_Title=getArguments().getString("Saved_Search_Name");
        }
        else
        {
            Search_Id="";
            Search_Title="";
        }





        return view;
    }
    /**
     * Copies a stored search from the static Load_Search_Data fields into the form. A null field
     * leaves its control unchanged. List fields are string arrays of row indices that setFlags
     * marks in the fragment's maps before the adapter is set again to redraw. It must run after
     * the adapters and text filters exist.
     */
    public void Load_Search_Data()
    {
        // Cleared first, so this load happens once and the next onCreateView starts a blank form
        // unless the flag is set again.
        Load_Search_Data.Load_Search=false;

        // Checked for null before comparing. Upper-casing means "y" and "Y" both select fancy
        // mode; any other value keeps the white section.
        if (Load_Search_Data.Is_Fancy_Colour!=null && Load_Search_Data.Is_Fancy_Colour.toUpperCase().equals("Y"))
        {
            Change_Bg_Color(btn_fancy);
            lout_white_colour.setVisibility(View.GONE);
            Fancy_Lout.setVisibility(View.VISIBLE);

            Simple_Search.smoothScrollTo(0,300);

            isfancy=true;
            // Exact is the default for a loaded fancy search. The checks below switch to contains
            // only for an explicit "N", or for a missing flag while Global_Class.exact_clicked is
            // false.
            isexact=true;
            Change_Bg_Color_Fancy(btn_exact);

            // Only an explicit "N" switches to contains. When the flag is missing, the highlighted
            // button and isexact follow Global_Class.exact_clicked.
            if (Load_Search_Data.Fancy_Color_Exact!=null)
            {
                if (Load_Search_Data.Fancy_Color_Exact.toString().toUpperCase().equals("N"))
                {
                    Log.i("Contains","Contains");
                    isexact=false;
                    Change_Bg_Color_Fancy(btn_contains);
                }
            }
            else
            {

                if (Global_Class.exact_clicked==false)
                {
                    isexact=false;
                    Change_Bg_Color_Fancy(btn_contains);
                }
            }
        }

        // selected_items is emptied before the stored rows are marked. Setting the adapter again
        // redraws every row from the updated map.
        if (Load_Search_Data.Shape!=null)
        {
            diamond_Image_adapter.selected_items="";
            // The array length is passed as the count. Example: Shape {"0","2"} sets shape_check
            // keys 0 and 2 to true. Rows already marked in the map stay marked.
            setFlags(Load_Search_Data.Shape.length, shape_check,Load_Search_Data.Shape);

            Shape_List.setAdapter(diamond_Image_adapter);
            Log.e("1","Shape");
        }

        // setText fires the decimal TextWatchers attached in onCreateView, so loaded values pass
        // through the same filters as typed ones.
        if (Load_Search_Data.Size_From!=null)
        {
            edt_carat_from.setText(Load_Search_Data.Size_From);
        }

        if (Load_Search_Data.Size_To!=null)
        {
            edt_carat_to.setText(Load_Search_Data.Size_To);
        }

        if (Load_Search_Data.White_Colour!=null)
        {
            Color_Adapter.selected_items="";
            setFlags(Load_Search_Data.White_Colour.length, color_check,Load_Search_Data.White_Colour);
            White_Color_List.setAdapter(Color_Adapter);
            Log.e("1","Color");
        }

        // Fancy lists are loaded even when the stored search is not fancy. They are sent only if
        // isfancy ends up true.
        if (Load_Search_Data.Fancy_Colour!=null)
        {
            Fancy_Color_Adapter.selected_items="";
            setFlags(Load_Search_Data.Fancy_Colour.length, fancy_color_check,Load_Search_Data.Fancy_Colour);
            Fancy_Color_List.setAdapter(Fancy_Color_Adapter);
            Log.e("1","Fancy Color");
        }

        if (Load_Search_Data.Fancy_Overtone!=null)
        {
            Fancy_Overtone_Adapter.selected_items="";
            setFlags(Load_Search_Data.Fancy_Overtone.length, fancy_overtone_check,Load_Search_Data.Fancy_Overtone);
            Fancy_Overtone_List.setAdapter(Fancy_Overtone_Adapter);
            Log.e("1","Fancy Overtone");
        }

        if (Load_Search_Data.Fancy_Intensity!=null)
        {
            Fancy_Intensity_Adapter.selected_items="";
            setFlags(Load_Search_Data.Fancy_Intensity.length, fancy_intensity_check,Load_Search_Data.Fancy_Intensity);
            Fancy_Intensity_List.setAdapter(Fancy_Intensity_Adapter);
            Log.e("1","Fancy Intensity");
        }


        if (Load_Search_Data.Lab!=null)
        {
            Lab_Adapter.selected_items="";
            setFlags(Load_Search_Data.Lab.length, lab_check,Load_Search_Data.Lab);
            Lab_List.setAdapter(Lab_Adapter);
            Log.e("1","Lab");
        }

        if (Load_Search_Data.Clarity!=null)
        {
            Clarity_Adapter.selected_items="";
            setFlags(Load_Search_Data.Clarity.length, clarity_check,Load_Search_Data.Clarity);
            Clarity_List.setAdapter(Clarity_Adapter);
        }

        if (Load_Search_Data.Cut!=null)
        {
            Cut_Adapter.selected_items="";
            setFlags(Load_Search_Data.Cut.length, cut_check,Load_Search_Data.Cut);
            Cut_List.setAdapter(Cut_Adapter);
        }

        if (Load_Search_Data.Finish!=null)
        {
            Finish_Adapter.selected_items="";
            setFlags(Load_Search_Data.Finish.length, finish_check,Load_Search_Data.Finish);
            Finish_List.setAdapter(Finish_Adapter);
        }

        if (Load_Search_Data.Symmetry!=null)
        {
            Symmetry_Adapter.selected_items="";
            setFlags(Load_Search_Data.Symmetry.length, symmetry_check,Load_Search_Data.Symmetry);
            Symmetry_List.setAdapter(Symmetry_Adapter);
        }

        if (Load_Search_Data.Fluro!=null)
        {
            Fluo_Adapter.selected_items="";
            setFlags(Load_Search_Data.Fluro.length, fluo_check,Load_Search_Data.Fluro);
            Fluo_List.setAdapter(Fluo_Adapter);
        }

        if (Load_Search_Data.Girdle!=null)
        {
            Girdle_Adapter.selected_items="";
            setFlags(Load_Search_Data.Girdle.length, girdle_check,Load_Search_Data.Girdle);
            Girdle_List.setAdapter(Girdle_Adapter);
        }

        if (Load_Search_Data.Culet!=null)
        {
            Culet_Adapter.selected_items="";
            setFlags(Load_Search_Data.Culet.length, culet_check,Load_Search_Data.Culet);
            Culet_List.setAdapter(Culet_Adapter);
        }

        // Serial, stock and certificate numbers have no decimal filter and are copied as they are.
        if (Load_Search_Data.Fair_Sr_No !=null)
        {
            edt_fair_sr_no.setText(Load_Search_Data.Fair_Sr_No.toString());
        }

        if (Load_Search_Data.Stock_No!=null)
        {
            edt_stock_no.setText(Load_Search_Data.Stock_No.toString());
        }

        if (Load_Search_Data.Certi_No!=null)
        {
            edt_certi_no.setText(Load_Search_Data.Certi_No.toString());
        }

            // Discount uses DecimalFilter_Disc, unlike the other ranges, so the loaded value is
            // filtered by that watcher.
            if (Load_Search_Data.Discount_From!=null)
            {
                edt_discount_from.setText(Load_Search_Data.Discount_From);
            }

        if (Load_Search_Data.Discount_To!=null)
        {
            edt_discount_to.setText(Load_Search_Data.Discount_To);
        }

        if (Load_Search_Data.Rate_From!=null)
        {
            edt_rate_from.setText(Load_Search_Data.Rate_From);
        }

        if (Load_Search_Data.Rate_To!=null)
        {
            edt_rate_to.setText(Load_Search_Data.Rate_To);
        }


        if (Load_Search_Data.Amount_From!=null)
        {
            edt_amt_from.setText(Load_Search_Data.Amount_From);
        }

        if (Load_Search_Data.Amount_To!=null)
        {
            edt_amt_to.setText(Load_Search_Data.Amount_To);
        }



        if (Load_Search_Data.Table_From!=null)
        {
            edt_table_from.setText(Load_Search_Data.Table_From);
        }

        if (Load_Search_Data.Table_To!=null)
        {
            edt_table_to.setText(Load_Search_Data.Table_To);
        }

        if (Load_Search_Data.Depth_From!=null)
        {
            edt_depth_from.setText(Load_Search_Data.Depth_From);
        }

        if (Load_Search_Data.Depth_To!=null)
        {
            edt_depth_to.setText(Load_Search_Data.Depth_To);
        }

        if (Load_Search_Data.Length_From!=null)
        {
            edt_length_from.setText(Load_Search_Data.Length_From);
        }

        if (Load_Search_Data.Length_To!=null)
        {
            edt_length_to.setText(Load_Search_Data.Length_To);
        }

        if (Load_Search_Data.Width_From!=null)
        {
            edt_width_from.setText(Load_Search_Data.Width_From);
        }

        if (Load_Search_Data.Width_To!=null)
        {
            edt_width_to.setText(Load_Search_Data.Width_To);
        }

        if (Load_Search_Data.Height_From!=null)
        {
            edt_height_from.setText(Load_Search_Data.Height_From);
        }

        if (Load_Search_Data.Height_To !=null)
        {
            edt_height_to.setText(Load_Search_Data.Height_To);
        }

        if (Load_Search_Data.Crown_Height_From!=null)
        {
            edt_crown_from.setText(Load_Search_Data.Crown_Height_From);
        }

        if (Load_Search_Data.Crown_Height_To!=null)
        {
            edt_crown_to.setText(Load_Search_Data.Crown_Height_To);
        }

        if (Load_Search_Data.Pav_Height_From!=null)
        {
            edt_pavilion_from.setText(Load_Search_Data.Pav_Height_From);
        }

        if (Load_Search_Data.Pav_Height_To!=null)
        {
            edt_pavilion_to.setText(Load_Search_Data.Pav_Height_To);
        }

        if (Load_Search_Data.Crown_Angle_From!=null)
        {
            edt_crown_angle_from.setText(Load_Search_Data.Crown_Angle_From);
        }

        if (Load_Search_Data.Crown_Angle_To!=null)
        {
            edt_crown_angle_to.setText(Load_Search_Data.Crown_Angle_To);
        }

        if (Load_Search_Data.Pav_Angle_From!=null)
        {
            edt_pavilion_angle_from.setText(Load_Search_Data.Pav_Angle_From);
        }

        if (Load_Search_Data.Pav_Angle_To!=null)
        {
            edt_pavilion_angle_to.setText(Load_Search_Data.Pav_Angle_To);
        }

        if (Load_Search_Data.Girdle_Per_From!=null)
        {
            edt_girdle_per_from.setText(Load_Search_Data.Girdle_Per_From);
        }

        if (Load_Search_Data.Girdle_Per_To!=null)
        {
            edt_girdle_per_to.setText(Load_Search_Data.Girdle_Per_To);
        }


        if (Load_Search_Data.LW_Ratio_From!=null)
        {
            edt_lw_from.setText(Load_Search_Data.LW_Ratio_From);
        }

        if (Load_Search_Data.LW_Ratio_To!=null)
        {
            edt_lw_to.setText(Load_Search_Data.LW_Ratio_To);
        }
    }

    /**
     * Unticks all three presets and then ticks the given one, so they behave like radio buttons.
     * It is called only from the tick branch of each preset handler.
     */
    public void Change_Checked_Value(CheckBox checkBox)
    {
        chk_three_x.setChecked(false);
        chk_vg_minus.setChecked(false);
        chk_vg_plus.setChecked(false);

        checkBox.setChecked(true);
    }


    /**
     * Sets every existing flag in the cut, polish and symmetry maps to false, up to each
     * Global_Class list's size. It does not empty selected_items and does not redraw; the callers
     * call notifyDataSetChanged afterwards.
     */
    public void Reset_Selection_CheckBox()
    {
        resetFlags(Global_Class.Arr_Cut_List.size(), Cut_Adapter.check_state);
        resetFlags(Global_Class.Arr_Finish_List.size(), Finish_Adapter.check_state);
        resetFlags(Global_Class.Arr_Sym_List.size(), Symmetry_Adapter.check_state);
    }

    /**
     * Copies the form into the static Url_Content fields. The command is chosen in this order:
     * issavesearch, then isupdatesearch, then a FAIR_SEARCH page type, otherwise SEARCH. The two
     * plain commands blank the search name and id. List selections are copied only when non-empty,
     * and range pairs become "from:to".
     */
    public void Do_search()
    {
        if (issavesearch)
        {
            Url_Content.Command_Type="SAVESEARCH";
            // The name is copied only when non-empty. Save_Search calls this only after a
            // non-blank name has been typed.
            if (Search_Name.length()!=0)
            {
                Url_Content.Search_Name=Search_Name;
            }
        }

        else if (isupdatesearch)
        {
            // An update sends the stored id together with the name just confirmed in the save
            // dialog.
            Url_Content.Command_Type="UPDATE_SAVESEARCH";
            Url_Content.Search_Id=Search_Id;
            Url_Content.Search_Name=Search_Name;
        }

        else if (Result_Page_Type.trim().equals("FAIR_SEARCH"))
        {
            Url_Content.Command_Type="FAIR_SEARCH";
            Url_Content.Search_Name="";
            Url_Content.Search_Id ="";
        }
        else
        {
            Url_Content.Command_Type="SEARCH";
            Url_Content.Search_Name="";
            Url_Content.Search_Id ="";
        }

        // An empty selected_items means nothing is picked in that list, and the Url_Content field
        // is left as it was.
        if (!diamond_Image_adapter.selected_items.equals(""))
        {
            Url_Content.Shape_List=diamond_Image_adapter.selected_items;
            Log.i("Shape List",""+ Url_Content.Shape_List);
        }



        if (!Color_Adapter.selected_items.equals("")) {
            Url_Content.Color_List = Color_Adapter.selected_items.toString();
            Log.i("Color List",""+ Url_Content.Color_List);
        }

        // Fancy lists are sent only in fancy mode. Rows still ticked in the hidden fancy section
        // are ignored while white is chosen.
        if (isfancy==true)
        {
            if (!Fancy_Color_Adapter.selected_items.equals("")) {
                Url_Content.Fancy_Color_List = Fancy_Color_Adapter.selected_items;
                Log.i("Fancy Color List",""+ Url_Content.Fancy_Color_List);
            }
            if (!Fancy_Intensity_Adapter.selected_items.equals("")) {
                Url_Content.Fancy_Intensity_List = Fancy_Intensity_Adapter.selected_items;
                Log.i("Fancy Color List",""+ Url_Content.Fancy_Intensity_List);
            }
            if (!Fancy_Overtone_Adapter.selected_items.equals("")) {
                Url_Content.Fancy_Overtone_List = Fancy_Overtone_Adapter.selected_items;
                Log.i("Fancy Color List",""+ Url_Content.Fancy_Overtone_List);
            }

        }
        if (!Lab_Adapter.selected_items.equals(""))
        {
            Url_Content.Lab_List=Lab_Adapter.selected_items.toString();
            Log.i("Lab List",""+ Url_Content.Lab_List);
        }

        if (!Clarity_Adapter.selected_items.equals("")) {
            Url_Content.Clarity_List = Clarity_Adapter.selected_items.toString();
            Log.i("Clarity List",""+ Url_Content.Clarity_List);
        }

        if (!Cut_Adapter.selected_items.equals("")) {
            Url_Content.Cut_List = Cut_Adapter.selected_items.toString();
            Log.i("Cut List",""+ Url_Content.Cut_List);
        }

        if (!Finish_Adapter.selected_items.equals("")) {
            Url_Content.Finish_List = Finish_Adapter.selected_items.toString();
            Log.i("Finish List",""+ Url_Content.Finish_List);
        }

        if (!Symmetry_Adapter.selected_items.equals("")) {
            Url_Content.Symm_List = Symmetry_Adapter.selected_items.toString();
            Log.i("Symm List",""+ Url_Content.Symm_List);
        }

        if (!Fluo_Adapter.selected_items.equals("")) {
            Url_Content.Fluo_List = Fluo_Adapter.selected_items.toString();
            Log.i("Fluo List",""+ Url_Content.Fluo_List);
        }

        if (!Girdle_Adapter.selected_items.equals("")) {
            Url_Content.Girdle_List = Girdle_Adapter.selected_items.toString();
            Log.i("Girdle List",""+ Url_Content.Girdle_List);
        }

        if (!Culet_Adapter.selected_items.equals("")) {
            Url_Content.Culet_List = Culet_Adapter.selected_items.toString();
            Log.i("Girdle List",""+ Url_Content.Girdle_List);
        }
        // IsFancy is always written, as "y" or "n", whatever the other selections are.
        if (isfancy==true) {
            Url_Content.IsFancy = "y";
        }
        else
        {
            Url_Content.IsFancy = "n";
        }


        // Fancy_Color_Exact is written only in fancy mode. In white mode it keeps whatever value
        // Url_Content already had.
        if (isfancy==true)
        {
            if (isexact==true)
            {
                Url_Content.Fancy_Color_Exact="y";
            }
            else
            {
                Url_Content.Fancy_Color_Exact="n";
            }
        }

        // Example: from "0.50" and to "" gives Size_From "0.50", Size_To "" and Size "0.50:". Both
        // blank gives Size "" and leaves Size_From and Size_To unchanged.
        if (edt_carat_from.getText().toString().trim().equals("") && edt_carat_to.getText().toString().trim().equals(""))
        {
            Url_Content.Size ="";
        }
        else
        {
            Url_Content.Size_From=edt_carat_from.getText().toString().trim();
            Url_Content.Size_To=edt_carat_to.getText().toString().trim();

            Url_Content.Size =Url_Content.Size_From+":"+ Url_Content.Size_To;

        }


        // Serial, stock and certificate numbers are sent only when non-blank after trimming.
        if (!edt_fair_sr_no.getText().toString().trim().equals("")) {
            Url_Content.Fair_Sr_No=edt_fair_sr_no.getText().toString().trim();
            Log.i("Fair Sr No",""+Url_Content.Fair_Sr_No);
        }

        if (!edt_stock_no.getText().toString().trim().equals("")) {
            Url_Content.Stock_No =edt_stock_no.getText().toString().trim();
            Log.i("Stone No",""+Url_Content.Stock_No);
        }

        if (!edt_certi_no.getText().toString().trim().equals("")) {
            Url_Content.Certi_No=edt_certi_no.getText().toString().trim();
            Log.i("Certi No",""+ Url_Content.Certi_No);

        }



        // Like size, discount also fills separate From and To fields besides the joined value.
        // Example: from "10" and to "20" gives Discount "10:20".
        if (edt_discount_from.getText().toString().trim().equals("") && edt_discount_to.getText().toString().trim().equals(""))
        {


            Url_Content.Discount ="";
        }
        else
        {
            Url_Content.Discount_From=edt_discount_from.getText().toString().trim();
            Url_Content.Discount_To=edt_discount_to.getText().toString().trim();

            Url_Content.Discount =Url_Content.Discount_From+":"+ Url_Content.Discount_To;

            Log.i("Discount ",""+ Url_Content.Discount);
        }

        // Rate, amount, table and the ranges below fill only the joined "from:to" value, with
        // either side possibly empty, such as ":500".
        if (edt_rate_from.getText().toString().trim().equals("") && edt_rate_to.getText().toString().trim().equals(""))
        {
            Url_Content.Rate ="";
        }
        else
        {
            Url_Content.Rate =edt_rate_from.getText().toString().trim()+":"+
                    edt_rate_to.getText().toString().trim();
            Log.i("Rate",""+ Url_Content.Rate);
        }

        if (edt_amt_from.getText().toString().trim().equals("") && edt_amt_to.getText().toString().trim().equals(""))
        {
            Url_Content.Amount ="";
        }
        else
        {
            Url_Content.Amount =edt_amt_from.getText().toString().trim()+":"+
                    edt_amt_to.getText().toString().trim();
            Log.i("Amount",""+ Url_Content.Amount);
        }

        if (edt_table_from.getText().toString().trim().equals("") && edt_table_to.getText().toString().trim().equals(""))
        {
            Url_Content.Table ="";
        }
        else
        {
            Url_Content.Table =edt_table_from.getText().toString().trim()+":"+
                    edt_table_to.getText().toString().trim();
            Log.i("Table",""+ Url_Content.Table);
        }

        // The test is written the other way round and has no else branch. When both depth fields
        // are blank, Url_Content.Depth keeps the value it had before this call.
        if (!edt_depth_from.getText().toString().trim().equals("") || !edt_depth_to.getText().toString().trim().equals(""))
        {
            Url_Content.Depth =edt_depth_from.getText().toString().trim()+":"+
                    edt_depth_to.getText().toString().trim();
            Log.i("Depth",""+ Url_Content.Depth);
        }

        if (edt_length_from.getText().toString().trim().equals("") && edt_length_to.getText().toString().trim().equals(""))
        {
            Url_Content.Length ="";
        }
        else
        {
            Url_Content.Length =edt_length_from.getText().toString().trim()+":"+
                    edt_length_to.getText().toString().trim();
            Log.i("Length",""+ Url_Content.Length);
        }

        if (edt_width_from.getText().toString().trim().equals("") && edt_width_to.getText().toString().trim().equals(""))
        {
            Url_Content.Width ="";
        }
        else
        {
            Url_Content.Width =edt_width_from.getText().toString().trim()+":"+
                    edt_width_to.getText().toString().trim();
            Log.i("Width",""+ Url_Content.Width);
        }

        if (edt_height_from.getText().toString().trim().equals("") && edt_height_to.getText().toString().trim().equals(""))
        {
            Url_Content.Height ="";
        }
        else
        {
            Url_Content.Height =edt_height_from.getText().toString().trim()+":"+
                    edt_height_to.getText().toString().trim();
            Log.i("Height",""+ Url_Content.Height);
        }

        if (edt_crown_from.getText().toString().trim().equals("") && edt_crown_to.getText().toString().trim().equals(""))
        {
            Url_Content.Crown ="";
        }
        else
        {
            Url_Content.Crown =edt_crown_from.getText().toString().trim()+":"+
                    edt_crown_to.getText().toString().trim();
            Log.i("Crown",""+ Url_Content.Crown);
        }

        if (edt_pavilion_from.getText().toString().trim().equals("") && edt_pavilion_to.getText().toString().trim().equals(""))
        {
            Url_Content.Pav ="";
        }
        else
        {
            Url_Content.Pav =edt_pavilion_from.getText().toString().trim()+":"+
                    edt_pavilion_to.getText().toString().trim();
            Log.i("Pav",""+ Url_Content.Pav);
        }

        if (edt_crown_angle_from.getText().toString().trim().equals("") && edt_crown_angle_to.getText().toString().trim().equals(""))
        {
            Url_Content.Crown_Angle ="";
        }
        else
        {
            Url_Content.Crown_Angle =edt_crown_angle_from.getText().toString().trim()+":"+
                    edt_crown_angle_to.getText().toString().trim();
            Log.i("Crown Angle",""+ Url_Content.Crown_Angle);
        }

        if (edt_pavilion_angle_from.getText().toString().trim().equals("") && edt_pavilion_angle_to.getText().toString().trim().equals(""))
        {
            Url_Content.Pavilion_Angle ="";
        }
        else
        {
            Url_Content.Pavilion_Angle =edt_pavilion_angle_from.getText().toString().trim()+":"+
                    edt_pavilion_angle_to.getText().toString().trim();
            Log.i("Pavilion Angle",""+ Url_Content.Pavilion_Angle);
        }

        if (edt_girdle_per_from.getText().toString().trim().equals("") && edt_girdle_per_to.getText().toString().trim().equals(""))
        {
            Url_Content.Girdle_per ="";
        }
        else
        {
            Url_Content.Girdle_per =edt_girdle_per_from.getText().toString().trim()+":"+
                    edt_girdle_per_to.getText().toString().trim();
            Log.i("Girdle Per",""+ Url_Content.Girdle_per);
        }

        if (edt_lw_from.getText().toString().trim().equals("") && edt_lw_to.getText().toString().trim().equals(""))
        {
            Url_Content.L_W_Ratio ="";
        }
        else
        {
            Url_Content.L_W_Ratio =edt_lw_from.getText().toString().trim()+":"+
                    edt_lw_to.getText().toString().trim();
            Log.i("L.W.Ratio",""+ Url_Content.L_W_Ratio);
        }

    }

    /**
     * Greys both colour-mode buttons and makes their backgrounds transparent. It then gives btn
     * white text and a drawable: button_white for btn_white, and button_fancy for any other button
     * passed in.
     */
    public void Change_Bg_Color(Button btn)
    {

        btn_white.setTextColor(getResources().getColor(R.color.gray));
        btn_white.setBackgroundColor(Color.TRANSPARENT);

        btn_fancy.setTextColor(getResources().getColor(R.color.gray));
        btn_fancy.setBackgroundColor(Color.TRANSPARENT);

        btn.setTextColor(getResources().getColor(R.color.white));

        if (btn==btn_white)
        {
            btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_white));
        }
        else
        {
            btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_fancy));
        }
    }

    /**
     * Same scheme for the match-mode pair. btn_exact gets the button_white drawable, and any other
     * button gets button_fancy.
     */
    public void Change_Bg_Color_Fancy(Button btn)
    {
        btn_contains.setTextColor(getResources().getColor(R.color.gray));
        btn_contains.setBackgroundColor(Color.TRANSPARENT);

        btn_exact.setTextColor(getResources().getColor(R.color.gray));
        btn_exact.setBackgroundColor(Color.TRANSPARENT);

        btn.setTextColor(getResources().getColor(R.color.white));

        if (btn==btn_exact)
        {
            btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_white));
        }
        else
        {
            btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_fancy));
        }
    }
    ///////////////////////////////////search reset
    public void Do_all_reset()
    {
        // Returns the form to a blank white search. Selection maps and adapter states are cleared,
        // each picker is set again to redraw, text fields are emptied, presets are unticked and
        // both scroll views go to the top. The saved-search id, name, title and both save flags
        // are dropped too, so the next save creates a new search.
        shape_check.clear();
        color_check.clear();
        lab_check.clear();
        clarity_check.clear();
        cut_check.clear();
        finish_check.clear();
        symmetry_check.clear();
        fluo_check.clear();
        culet_check.clear();
        girdle_check.clear();
        fancy_color_check.clear();
        fancy_overtone_check.clear();
        fancy_intensity_check.clear();

        Search_Id="";
        Search_Name="";
        Search_Title="";
        issavesearch=false;
        isupdatesearch=false;

        // Cleared so that a saved search loaded later without an exact flag opens in contains
        // mode.
        Global_Class.exact_clicked=false;

        // Do_search reads selected_items, so it is emptied here. Otherwise the old selection would
        // still be sent after the picker looks blank.
        diamond_Image_adapter.selected_items="";
        // Diamond_Image_Adapter.check_state is reached through the class, while the text adapters'
        // check_state is reached through each instance.
        resetFlags(Global_Class.Arr_Shape_List.size(), Diamond_Image_Adapter.check_state);
        Shape_List.setAdapter(diamond_Image_adapter);

        Color_Adapter.selected_items="";
        resetFlags(Global_Class.Arr_Color_List.size(), Color_Adapter.check_state);
        White_Color_List.setAdapter(Color_Adapter);

        Lab_Adapter.selected_items="";
        resetFlags(Global_Class.Arr_Lab_List.size(), Lab_Adapter.check_state);
        Lab_List.setAdapter(Lab_Adapter);

        Clarity_Adapter.selected_items="";
        resetFlags(Global_Class.Arr_Clarity_List.size(), Clarity_Adapter.check_state);
        Clarity_List.setAdapter(Clarity_Adapter);

        Cut_Adapter.selected_items="";
        resetFlags(Global_Class.Arr_Cut_List.size(), Cut_Adapter.check_state);
        Cut_List.setAdapter(Cut_Adapter);

        Finish_Adapter.selected_items="";
        resetFlags(Global_Class.Arr_Finish_List.size(), Finish_Adapter.check_state);
        Finish_List.setAdapter(Finish_Adapter);

        Symmetry_Adapter.selected_items="";
        resetFlags(Global_Class.Arr_Sym_List.size(), Symmetry_Adapter.check_state);
        Symmetry_List.setAdapter(Symmetry_Adapter);

        Fluo_Adapter.selected_items="";
        resetFlags(Global_Class.Arr_Fluo_List.size(), Fluo_Adapter.check_state);
        Fluo_List.setAdapter(Fluo_Adapter);

        Culet_Adapter.selected_items="";
        resetFlags(Global_Class.Arr_Culet_List.size(), Culet_Adapter.check_state);
        Culet_List.setAdapter(Culet_Adapter);

        Girdle_Adapter.selected_items="";
        resetFlags(Global_Class.Arr_Girdle_List.size(), Girdle_Adapter.check_state);
        Girdle_List.setAdapter(Girdle_Adapter);


        Fancy_Color_Adapter.selected_items="";
        resetFlags(Global_Class.Arr_Fancy_Color_List.size(), Fancy_Color_Adapter.check_state);
        Fancy_Color_List.setAdapter(Fancy_Color_Adapter);

        Fancy_Intensity_Adapter.selected_items="";
        resetFlags(Global_Class.Arr_Fancy_Intensity_List.size(), Fancy_Intensity_Adapter.check_state);
        Fancy_Intensity_List.setAdapter(Fancy_Intensity_Adapter);


        Fancy_Overtone_Adapter.selected_items="";
        resetFlags(Global_Class.Arr_Fancy_Overtone_List.size(), Fancy_Overtone_Adapter.check_state);
        Fancy_Overtone_List.setAdapter(Fancy_Overtone_Adapter);



        // Clearing the text also fires each field's decimal TextWatcher.
        edt_carat_from.setText("");
        edt_carat_to.setText("");

        edt_fair_sr_no.setText("");
        edt_stock_no.setText("");
        edt_certi_no.setText("");

        edt_discount_from.setText("");
        edt_discount_to.setText("");

        edt_rate_from.setText("");
        edt_rate_to.setText("");

        edt_amt_from.setText("");
        edt_amt_to.setText("");


        edt_depth_from.setText("");
        edt_depth_to.setText("");

        edt_table_from.setText("");
        edt_table_to.setText("");

        edt_crown_from.setText("");
        edt_crown_to.setText("");

        edt_pavilion_from.setText("");
        edt_pavilion_to.setText("");

        edt_length_from.setText("");
        edt_length_to.setText("");

        edt_width_from.setText("");
        edt_width_to.setText("");

        edt_height_from.setText("");
        edt_height_to.setText("");

        edt_crown_angle_from.setText("");
        edt_crown_angle_to.setText("");

        edt_pavilion_angle_from.setText("");
        edt_pavilion_angle_to.setText("");

        edt_girdle_per_from.setText("");
        edt_girdle_per_to.setText("");

        edt_lw_from.setText("");
        edt_lw_to.setText("");

         chk_three_x.setChecked(false);
        chk_vg_plus.setChecked(false);
        chk_vg_minus.setChecked(false);

        Simple_Search.smoothScrollTo(0,0);
        Advanced_Search.smoothScrollTo(0,0);

        // The white section is restored last, and isfancy is cleared so Do_search sends IsFancy
        // "n".
        Change_Bg_Color(btn_white);
        lout_white_colour.setVisibility(View.VISIBLE);
        Fancy_Lout.setVisibility(View.GONE);
        isfancy=false;
    }



    /**
     * Marks the first size entries of value as selected keys in args, parsing each entry as an
     * int. Example: size 2 and value {"1","4"} put 1→true and 4→true. Keys already in the map are
     * not cleared. A non-numeric entry throws NumberFormatException, and size larger than
     * value.length throws ArrayIndexOutOfBoundsException.
     */
    private void setFlags(final int size,Map<Integer,Boolean> args, String[] value) {
        for (int a = 0; a < size; ++a) {
            Log.i("1",""+value[a]);
            args.put(Integer.parseInt(value[a]), true);
        }
    }


    /**
     * Sets to false only keys from 0 to size-1 that already exist. Absent keys are not added, and
     * keys at or above size are left alone. Example: size 4 with {1:true, 5:true} gives {1:false,
     * 5:true}.
     */
    private void resetFlags(final int size, Map<Integer,Boolean> args) {
        for (int a = 0; a < size; ++a) {
            if (args.containsKey(a)) {
                args.put(a, false);
            }

        }
    }




    /**
     * Looks up every widget in view and must run after inflation. findViewById returns null for an
     * id not in this layout, and a wrong widget type makes the cast throw ClassCastException.
     */
    public void FindViewById()
    {
        lout_fair_sr_no=(LinearLayout)view.findViewById(R.id.lout_fair_sr_no);
        Shape_List=(RecyclerView)view.findViewById(R.id.shape_list);
        White_Color_List=(RecyclerView)view.findViewById(R.id.white_color_list);
        lout_white_colour=(LinearLayout)view.findViewById(R.id.lout_white_colour);
        Fancy_Color_List=(RecyclerView)view.findViewById(R.id.fancy_color_list);
        Fancy_Intensity_List=(RecyclerView)view.findViewById(R.id.fancy_intensity_list);
        Fancy_Overtone_List=(RecyclerView)view.findViewById(R.id.fancy_overtone_list);
        Lab_List=(RecyclerView)view.findViewById(R.id.lab_list);
        Clarity_List=(RecyclerView)view.findViewById(R.id.clarity_list);
        Cut_List=(RecyclerView)view.findViewById(R.id.cut_list);
        Finish_List=(RecyclerView)view.findViewById(R.id.finish_list);
        Symmetry_List=(RecyclerView)view.findViewById(R.id.symmetry_list);
        Fluo_List=(RecyclerView)view.findViewById(R.id.fluo_list);

        btn_white=(Button) view.findViewById(R.id.btn_white);
        btn_fancy=(Button) view.findViewById(R.id.btn_fancy);

        btn_exact=(Button) view.findViewById(R.id.btn_exact);
        btn_contains=(Button) view.findViewById(R.id.btn_contains);

        lout_btn_advanced_search=(LinearLayout)view.findViewById(R.id.lout_advanced_search);
        lout_btn_back_search=(LinearLayout)view.findViewById(R.id.lout_back_search);
        lout_btn_search=(LinearLayout)view.findViewById(R.id.lout_btn_search);
        lout_btn_reset=(LinearLayout)view.findViewById(R.id.lout_btn_reset);

        edt_carat_from=(EditText)view.findViewById(R.id.edt_carat_from);
        edt_carat_to=(EditText)view.findViewById(R.id.edt_carat_to);


        edt_fair_sr_no=(EditText)view.findViewById(R.id.edt_fair_sr_no);
        edt_stock_no=(EditText)view.findViewById(R.id.edt_stock_no);
        edt_certi_no=(EditText)view.findViewById(R.id.edt_certi_no);

        edt_discount_from=(EditText)view.findViewById(R.id.edt_discount_from);
        edt_discount_to=(EditText)view.findViewById(R.id.edt_discount_to);

        edt_rate_from=(EditText)view.findViewById(R.id.edt_rate_from);
        edt_rate_to=(EditText)view.findViewById(R.id.edt_rate_to);

        edt_amt_from=(EditText)view.findViewById(R.id.edt_amt_from);
        edt_amt_to=(EditText)view.findViewById(R.id.edt_amt_to);

        edt_depth_from=(EditText)view.findViewById(R.id.edt_depth_from);
        edt_depth_to=(EditText)view.findViewById(R.id.edt_depth_to);

        edt_table_from=(EditText)view.findViewById(R.id.edt_table_from);
        edt_table_to=(EditText)view.findViewById(R.id.edt_table_to);

        edt_length_from=(EditText)view.findViewById(R.id.edt_length_from);
        edt_length_to=(EditText)view.findViewById(R.id.edt_length_to);

        edt_width_from=(EditText)view.findViewById(R.id.edt_width_from);
        edt_width_to=(EditText)view.findViewById(R.id.edt_width_to);

        edt_height_from=(EditText)view.findViewById(R.id.edt_height_from);
        edt_height_to=(EditText)view.findViewById(R.id.edt_height_to);

        edt_crown_from=(EditText)view.findViewById(R.id.edt_crown_height_from);
        edt_crown_to=(EditText)view.findViewById(R.id.edt_crown_height_to);

        edt_pavilion_from=(EditText)view.findViewById(R.id.edt_pavilion_height_from);
        edt_pavilion_to=(EditText)view.findViewById(R.id.edt_pavilion_height_to);

        edt_crown_angle_from=(EditText)view.findViewById(R.id.edt_crown_angle_from);
        edt_crown_angle_to=(EditText)view.findViewById(R.id.edt_crown_angle_to);

        edt_pavilion_angle_from=(EditText)view.findViewById(R.id.edt_pavilion_angle_from);
        edt_pavilion_angle_to=(EditText)view.findViewById(R.id.edt_pavilion_angle_to);

        edt_girdle_per_from=(EditText)view.findViewById(R.id.edt_girdle_per_from);
        edt_girdle_per_to=(EditText)view.findViewById(R.id.edt_girdle_per_to);

        edt_lw_from=(EditText)view.findViewById(R.id.edt_lw_from);
        edt_lw_to=(EditText)view.findViewById(R.id.edt_lw_to);



        Culet_List=(RecyclerView)view.findViewById(R.id.culet_list);
        Girdle_List=(RecyclerView)view.findViewById(R.id.Girdle_list);

        chk_three_x=(CheckBox)view.findViewById(R.id.chk_three_x);
        chk_vg_plus=(CheckBox)view.findViewById(R.id.chk_vg_plus);
        chk_vg_minus=(CheckBox)view.findViewById(R.id.chk_vg_minus);

        Fancy_Lout=(LinearLayout)view.findViewById(R.id.lout_fancy);

        Simple_Search=(ScrollView) view.findViewById(R.id.simple_search);
        Advanced_Search=(ScrollView) view.findViewById(R.id.advanced_search);
    }

    /**
     * Opens the name dialog for saving the current form. When Search_Id is non-empty the dialog
     * updates that search and labels the button Update; otherwise it creates a new one and labels
     * it Save. Confirming with a non-blank name runs the same Url_Content fill as Search and opens
     * the result screen.
     */
    public void Save_Search()
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.save_search_dialog);
        dialog.setCanceledOnTouchOutside(false);

        Button btn_save=(Button)dialog.findViewById(R.id.btn_save);
        Button btn_cancel=(Button)dialog.findViewById(R.id.btn_cancel);

        final EditText edt_search_name=(EditText) dialog.findViewById(R.id.edt_search_name);

        // Exactly one of issavesearch and isupdatesearch is set here, and Do_search reads them to
        // pick the command. Both branches prefill the name with Search_Title, which is empty for a
        // new search.
        if (Search_Id.length()!=0)
        {
            issavesearch=false;
            isupdatesearch=true;

            btn_save.setText(getActivity().getResources().getString(R.string.Update));
            edt_search_name.setText(Search_Title);
        }
        else
        {
            issavesearch=true;
            isupdatesearch=false;

            btn_save.setText(getActivity().getResources().getString(R.string.Save));
            edt_search_name.setText(Search_Title);
        }

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A name that is blank after trimming keeps the dialog open and shows an Ok_Dialog
                // asking for a name.
                if (!edt_search_name.getText().toString().trim().equals(""))
                {
                    dialog.dismiss();

                    // Search_Name has to be set before Do_search, which copies it into
                    // Url_Content.Search_Name.
                    Search_Name=edt_search_name.getText().toString().trim();
                    Url_Content.clear_parameter();
                    Do_search();

                    Intent a=new Intent(getActivity(), Diamond_Result.class);
                    startActivity(a);
                }
                else
                {
                    new Ok_Dialog(getActivity(),getResources().getString(R.string.enter_search_name));
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

            }
        });

        getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());

        // Unlike the bottom menu, this dialog is centred but still takes the full window size over
        // a transparent background.
        wmlp.gravity=Gravity.CENTER;
        wmlp.width=WindowManager.LayoutParams.FILL_PARENT;
        wmlp.height=WindowManager.LayoutParams.FILL_PARENT;

        dialog.getWindow().setAttributes(wmlp);
        dialog.show();
    }

    /**
     * Hides the soft keyboard for the view that has focus. If nothing has focus, getCurrentFocus
     * returns null and the resulting exception is caught and printed, so the call has no other
     * effect.
     */
    public void hide_keyborad()
    {
        try
        {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(act.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Delegates to the default and adds no items. It is called because setHasOptionsMenu(true) was
     * set in onCreateView.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Handles no items itself; every selection goes to the default implementation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        return super.onOptionsItemSelected(item);
    }


}
