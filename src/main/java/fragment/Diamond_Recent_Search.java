/*
 * Shows the signed-in client's recent diamond searches in a list and lets each row be deleted,
 * replayed as a result listing, or reloaded into the search form. On creation the fragment clears
 * Load_Search_Data and the shared Global_Class.Arr_Recent_Result_List. GetRecentSearchList then
 * calls a SOAP service, parses the JSON reply into Bean rows and binds them through
 * Recent_Search_Adapter. A row's saved search string is a set of KEY=VALUE entries joined by "!".
 * It is decoded either into the static Url_Content fields before Diamond_Result opens, or into
 * Load_Search_Data as positions in the Global_Class lookup lists before Diamond_Search is swapped
 * in. Deleting stores the Search_Id field, asks for confirmation, then runs
 * Delete_From_RecentSearch, which on success clears and refetches the list.
 */
package fragment;

import Adapter.Diamond_Image_Adapter;

import Dialogs.Ok_Dialog;

import Holder.Diamond_Recent_Search_Holder;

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
import android.widget.LinearLayout;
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
 * The fields below are shared by the row listeners, the confirmation dialog and both background
 * tasks. Except for Search_Id, which doInBackground reads, they are touched only on the main
 * thread, because listeners and onPostExecute both run there.
 */
public class Diamond_Recent_Search extends Fragment {
    /**
     * Root view inflated in onCreateView; findViewbyId looks up the RecyclerView through it, so it
     * must be set before that call.
     */
    View view;
    /**
     * Both come from the custom action bar layout, not from the fragment's own view; sub_title
     * shows the total row count and is hidden when the server returns no rows.
     */
    TextView action_bar_title, sub_title;
    RecyclerView Result_Recent_List;
    LinearLayoutManager Result_LayoutManager;
    Recent_Search_Adapter recent_search_adapter;
    Diamond_Image_Adapter diamond_image_adapter;
    /**
     * STATUS and Message keep the last row of STATUS_TABLE from whichever task finished most
     * recently. Search_Id is written by a row's delete button, read by Delete_From_RecentSearch,
     * and reset to "" after a successful delete.
     */
    String STATUS = "", Message = "", Search_Id = "";
    /**
     * Holds the Diamond_Search instance built when a row's search button is tapped.
     */
    Fragment fragment;

    /**
     * Always set to "FAIR_SEARCH" just before it is put into the Diamond_Search arguments.
     */
    String Result_Page_Type;
    /**
     * Scratch buffer that is replaced at the start of every shape lookup and every Store_Position
     * call; its content matters only inside one such call.
     */
    StringBuffer selected_buffer = new StringBuffer();
    /**
     * Comma-separated shape positions from the last decoded Shape entry, or null when no shape in
     * that entry matched the lookup list.
     */
    String Shape_Pos = "";

    /**
     * Steps run in a fixed order: action bar setup, view lookup, layout manager, clearing of
     * search data, then the fetch. When there is no connection no task runs and no adapter is
     * attached, so the list stays empty and the shared global list keeps whatever it held before.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.diamond_recent_search, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View mCustomView = mInflater.inflate(R.layout.title_bar_lout, null);
        action_bar_title = (TextView) mCustomView.findViewById(R.id.txt_title);
        sub_title = (TextView) mCustomView.findViewById(R.id.txt_sub_title);
        action_bar_title.setText(getActivity().getResources().getString(R.string.Recent_Search));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(mCustomView);

        findViewbyId();

        // Vertical and not reversed, so rows appear in the order the server sent them.
        Result_LayoutManager = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
        Result_Recent_List.setLayoutManager(Result_LayoutManager);

        // Done before any row can be tapped, so a search loaded from this screen starts from
        // freshly cleared static search fields.
        Load_Search_Data.clear_data();

        if (Global_Class.checkInternetConnection(getActivity())) {
            // The task appends to this shared static list rather than replacing it, so without
            // this clear a return visit would show every row twice.
            Global_Class.Arr_Recent_Result_List.clear();
            new GetRecentSearchList().execute();
        }

        return view;
    }

    /**
     * Looks up only the RecyclerView; any other view this fragment uses is taken from the action
     * bar layout instead.
     */
    public void findViewbyId() {
        Result_Recent_List = (RecyclerView) view.findViewById(R.id.result_recent_list);
    }

    /**
     * Binds one Bean per row and wires three buttons per row. It holds the list reference it was
     * given, which is the global Arr_Recent_Result_List itself, so getItemCount reports whatever
     * that shared list contains at the time of the call.
     */
    class Recent_Search_Adapter extends RecyclerView.Adapter<Diamond_Recent_Search_Holder> {

        Activity activity;
        List<Bean> Arr_Result_List;

        public Recent_Search_Adapter(Activity activity, List<Bean> arr_Result_List) {
            this.activity = activity;
            Arr_Result_List = arr_Result_List;

        }

        @Override
        public Diamond_Recent_Search_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from recent_search_row and wrapped in a
            // Diamond_Recent_Search_Holder that exposes the text fields and buttons used below.
            View mview = (LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_search_row, null));
            return (new Diamond_Recent_Search_Holder(mview));
        }

        @Override
        public void onBindViewHolder(Diamond_Recent_Search_Holder holder, final int pos) {
            holder.txt_search_criteria.setText(Arr_Result_List.get(pos).getRS_SEARCH_STRING());
            holder.txt_date.setText(Arr_Result_List.get(pos).getRS_MODIFIED_DATE());
            // The count is appended straight after the string resource with nothing between, so a
            // resource "Found " and a count "12" render as "Found 12" only if the resource itself
            // ends with a space.
            holder.txt_total_stone.setText(getActivity().getResources().getString(R.string.Found) + Arr_Result_List.get(pos).getRS_RESULT_FOUND());
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is stored on the fragment before the dialog opens because the yes
                    // button starts the delete task with no arguments, and the task reads this
                    // field in doInBackground.
                    Search_Id = Arr_Result_List.get(pos).getRS_SEARCH_ID();
                    Confirm_dialog(getResources().getString(R.string.Delete_Recent_Search_Msg));
                }
            });

            holder.btn_show_result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Parameters are cleared first so that any key missing from this row's string
                    // ends up at its cleared value instead of the value from an earlier replay.
                    Url_Content.clear_parameter();
                    String search_string = Arr_Result_List.get(pos).getRS_SEARCH_STRING();
                    // A blank search string skips all parsing, and Diamond_Result still opens,
                    // with only the cleared parameters.
                    if (search_string.trim().toString().length() != 0) {
                        // For "Shape=ROUND,PEAR!Size=0.30:1.00!CLARITY=VS1" this gives three
                        // entries. Each is split on "=" and only the first two pieces are read, so
                        // "A=b=c" yields key "A" and value "b".
                        String[] splited = search_string.split("!");
                        for (int i = 0; i < splited.length; i++) {
                            String[] splited_again = splited[i].split("=");
                            // An entry with no value ("KEY=") sets nothing.
                            if (splited_again.length < 2) continue;
                            Log.i(splited_again[0] + "=> ", " " + splited_again[1]);

                            // Keys match without regard to case and every entry is tested against
                            // every branch, so if a key appears twice the later entry wins. In
                            // this path values are stored as raw text, with no lookup-list
                            // positions.
                            if (splited_again[0].equalsIgnoreCase("IS_FANCY_COLOR")) {
                                Url_Content.IsFancy = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("Shape")) {
                                Url_Content.Shape_List = splited_again[1];
                            }
                            // Size is only taken when it contains a colon; otherwise
                            // Url_Content.Size keeps its cleared value.
                            if (splited_again[0].equalsIgnoreCase("Size") && splited_again[1].contains(":")) {
                                Url_Content.Size = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("COLOR")) {
                                Url_Content.Color_List = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("FANCY_COLOR")) {
                                Url_Content.Fancy_Color_List = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("COLOR_OVERTONE")) {
                                Url_Content.Fancy_Overtone_List = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("COLOR_INTENSITY")) {
                                Url_Content.Fancy_Intensity_List = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("FANCY_COLOR_EXACT")) {
                                Url_Content.Fancy_Color_Exact = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("CERT")) {
                                Url_Content.Lab_List = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("CLARITY")) {
                                Url_Content.Clarity_List = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("CUT")) {
                                Url_Content.Cut_List = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("FINISH")) {
                                Url_Content.Finish_List = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("PROPORTION")) {
                                Url_Content.Symm_List = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("FLUROCENT")) {
                                Url_Content.Fluo_List = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("GIRDLE")) {
                                Url_Content.Girdle_List = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("CULET")) {
                                Url_Content.Culet_List = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("PROD_CODE")) {
                                Url_Content.Stock_No = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("CERT_NO")) {
                                Url_Content.Certi_No = splited_again[1].toString();
                            }

                            // Unlike Size, these range keys are copied whole, colon and all,
                            // without any colon check.
                            if (splited_again[0].equalsIgnoreCase("DISC")) {
                                Url_Content.Discount = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("RATE")) {
                                Url_Content.Rate = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("AMT")) {
                                Url_Content.Amount = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("Table")) {
                                Url_Content.Table = splited_again[1].toString();
                            }

                            if (splited_again[0].equalsIgnoreCase("Depth")) {
                                Url_Content.Depth = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("LENGTH_")) {
                                Url_Content.Length = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("WIDTH_")) {
                                Url_Content.Width = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("HEIGHT_")) {
                                Url_Content.Height = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("CROWN")) {
                                Url_Content.Crown = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("PAVILION")) {
                                Url_Content.Pav = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("CR_ANGLE")) {
                                Url_Content.Crown_Angle = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("PAV_ANGLE")) {
                                Url_Content.Pavilion_Angle = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("GIRDLE_SIZE_PER")) {
                                Url_Content.Girdle_per = splited_again[1].toString();
                            }
                            if (splited_again[0].equalsIgnoreCase("L_W_RATIO")) {
                                Url_Content.L_W_Ratio = splited_again[1].toString();
                            }


                        }


                    }

                    // The Intent carries no extras, so the values parsed above leave this listener
                    // only through the static Url_Content fields.
                    Intent i = new Intent(getActivity(), Diamond_Result.class);
                    startActivity(i);
                }
            });


            holder.btn_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This path turns list-type values into index positions in the Global_Class
                    // lookup lists and splits range values into from and to parts, filling the
                    // static Load_Search_Data fields before Diamond_Search replaces this fragment.
                    String search_string = Arr_Result_List.get(pos).getRS_SEARCH_STRING();
                    if (search_string.trim().toString().length() != 0) {
                        String[] splited = search_string.split("!");
                        for (int i = 0; i < splited.length; i++) {
                            String[] splited_again = splited[i].split("=");
                            // An entry with no value ("KEY=") sets nothing.
                            if (splited_again.length < 2) continue;
                            Log.i(splited_again[0] + "=> ", " " + splited_again[1]);
                            // The fancy colour flag is stored as raw text, with no position
                            // lookup.
                            if (splited_again[0].equalsIgnoreCase("IS_FANCY_COLOR")) {
                                Load_Search_Data.Is_Fancy_Colour = splited_again[1].toString();
                                Log.i("IS_FANCY_COLOR", "" + splited_again[1].toString());
                            }

                            if (splited_again[0].equalsIgnoreCase("Shape")) {
                                String[] selected_Shape_List;
                                // A value containing a comma is trimmed and split into pieces. A
                                // value with no comma becomes a one-element array holding the
                                // untrimmed text.
                                if (splited_again[1].toString().trim().contains(",")) {
                                    selected_Shape_List = splited_again[1].toString().trim().split(",");
                                } else {
                                    selected_Shape_List = new String[1];
                                    selected_Shape_List[0] = splited_again[1].toString();
                                }


                                // Replaced here because Store_Position also reuses this field, and
                                // leftover indices would otherwise leak into the shape result.
                                selected_buffer = new StringBuffer();
                                for (int j = 0; j < Global_Class.Arr_Shape_List.size(); j++) {
                                    for (int h = 0; h < selected_Shape_List.length; h++) {
                                        // Both sides are compared trimmed and upper-cased, as
                                        // Store_Position does.
                                        // With shapes ROUND, PEAR, OVAL at 0, 1, 2 and a saved
                                        // value of "OVAL,PEAR", the buffer becomes ",1,2".
                                        // Positions follow the lookup list order, not the saved
                                        // order.
                                        if (Global_Class.Arr_Shape_List.get(j).getsValue().toUpperCase().equals(selected_Shape_List[h].trim().toUpperCase())) {
                                            selected_buffer.append("," + j);
                                        }
                                    }
                                }

                                // The buffer starts with a comma whenever anything matched,
                                // because every append is "," plus an index; with no match the
                                // shape stays unset.
                                Shape_Pos = selected_buffer.length() == 0 ? null : Global_Class.removeFirstChar(selected_buffer.toString());
                                // Null when nothing matched. Otherwise, for a buffer of ",1,2"
                                // with its first character dropped, this is the string array {"1",
                                // "2"}.
                                Load_Search_Data.Shape = Shape_Pos == null ? null : Shape_Pos.split(",");
                                Log.i("Shape", "" + Shape_Pos);
                            }
                            // The from part is the text before the first colon and is not trimmed;
                            // the to part is the text after the last colon and is trimmed.
                            // "0.30:1.00" gives "0.30" and "1.00", while "1:2:3" gives "1" and
                            // "3".
                            if (splited_again[0].equalsIgnoreCase("Size") && splited_again[1].contains(":")) {
                                String from = splited_again[1].substring(0, splited_again[1].indexOf(':'));
                                String to = splited_again[1].substring(splited_again[1].lastIndexOf(":") + 1).trim();
                                Log.i("From", "" + from);
                                Log.i("To", "" + to);
                                Load_Search_Data.Size_From = from;
                                Load_Search_Data.Size_To = to;
                            }
                            // White colours are matched against Arr_Color_List. A value whose
                            // pieces all miss leaves Load_Search_Data.White_Colour null.
                            if (splited_again[0].equalsIgnoreCase("COLOR")) {
                                String[] selected_Color_List;
                                if (splited_again[1].toString().trim().contains(",")) {
                                    selected_Color_List = splited_again[1].toString().trim().split(",");
                                } else {
                                    selected_Color_List = new String[1];
                                    selected_Color_List[0] = splited_again[1].toString();
                                }


                                // With Arr_Color_List parameters D, E, F at 0, 1, 2 and a
                                // selection of {"F", "d"}, the buffer builds ",0,2" and the stored
                                // positions are "0" and "2".
                                String store_position = Store_Position(Global_Class.Arr_Color_List, selected_Color_List);
                                Load_Search_Data.White_Colour = store_position == null ? null : store_position.split(",");
                                Log.i("White Color", "" + store_position);
                            }
                            // Same pattern as COLOR, but the pieces are matched against the fancy
                            // colour lookup list and the result goes to Fancy_Colour.
                            if (splited_again[0].equalsIgnoreCase("FANCY_COLOR")) {
                                String[] selected_Color_List;
                                if (splited_again[1].toString().trim().contains(",")) {
                                    selected_Color_List = splited_again[1].toString().trim().split(",");
                                } else {
                                    selected_Color_List = new String[1];
                                    selected_Color_List[0] = splited_again[1].toString();
                                }

                                String store_position = Store_Position(Global_Class.Arr_Fancy_Color_List, selected_Color_List);

                                Load_Search_Data.Fancy_Colour = store_position == null ? null : store_position.split(",");
                                Log.i("Fancy Color", "" + store_position);
                            }
                            if (splited_again[0].equalsIgnoreCase("COLOR_OVERTONE")) {
                                String[] selected_Overtone_List;
                                if (splited_again[1].toString().trim().contains(",")) {
                                    selected_Overtone_List = splited_again[1].toString().trim().split(",");
                                } else {
                                    selected_Overtone_List = new String[1];
                                    selected_Overtone_List[0] = splited_again[1].toString();
                                }

                                String store_position = Store_Position(Global_Class.Arr_Fancy_Overtone_List, selected_Overtone_List);

                                Load_Search_Data.Fancy_Overtone = store_position == null ? null : store_position.split(",");
                                Log.i("Fancy Overtone", "" + store_position);
                            }
                            // Intensity values are matched against Arr_Fancy_Intensity_List; the
                            // log tag is shared with the overtone branch above.
                            if (splited_again[0].equalsIgnoreCase("COLOR_INTENSITY")) {
                                String[] selected_Overtone_List;
                                if (splited_again[1].toString().trim().contains(",")) {
                                    selected_Overtone_List = splited_again[1].toString().trim().split(",");
                                } else {
                                    selected_Overtone_List = new String[1];
                                    selected_Overtone_List[0] = splited_again[1].toString();
                                }

                                String store_position = Store_Position(Global_Class.Arr_Fancy_Intensity_List, selected_Overtone_List);

                                Load_Search_Data.Fancy_Intensity = store_position == null ? null : store_position.split(",");
                                Log.i("Fancy Overtone", "" + store_position);
                            }
                            // Stored as raw text, with no position lookup.
                            if (splited_again[0].equalsIgnoreCase("FANCY_COLOR_EXACT")) {
                                Load_Search_Data.Fancy_Color_Exact = splited_again[1].toString();

                                Log.i("Colour Exact", "" + Load_Search_Data.Fancy_Color_Exact);

                            }
                            // CERT values are matched against the lab lookup list, and the result
                            // is stored as Load_Search_Data.Lab.
                            if (splited_again[0].equalsIgnoreCase("CERT")) {
                                String[] selected_Lab_List;
                                if (splited_again[1].toString().trim().contains(",")) {
                                    selected_Lab_List = splited_again[1].toString().trim().split(",");
                                } else {
                                    selected_Lab_List = new String[1];
                                    selected_Lab_List[0] = splited_again[1].toString();
                                }

                                String store_position = Store_Position(Global_Class.Arr_Lab_List, selected_Lab_List);
                                Load_Search_Data.Lab = store_position == null ? null : store_position.split(",");

                                Log.i("Lab", "" + store_position);
                            }
                            if (splited_again[0].equalsIgnoreCase("CLARITY")) {
                                String[] selected_CLARITY_List;
                                if (splited_again[1].toString().trim().contains(",")) {
                                    selected_CLARITY_List = splited_again[1].toString().trim().split(",");
                                } else {
                                    selected_CLARITY_List = new String[1];
                                    selected_CLARITY_List[0] = splited_again[1].toString();
                                }

                                String store_position = Store_Position(Global_Class.Arr_Clarity_List, selected_CLARITY_List);
                                Load_Search_Data.Clarity = store_position == null ? null : store_position.split(",");

                                Log.i("Clarity", "" + store_position);
                            }
                            // Cut, and the finish branch after it, follow the same split, lookup
                            // and null-on-no-match steps as the colour branches.
                            if (splited_again[0].equalsIgnoreCase("CUT")) {
                                String[] selected_CUT_List;
                                if (splited_again[1].toString().trim().contains(",")) {
                                    selected_CUT_List = splited_again[1].toString().trim().split(",");
                                } else {
                                    selected_CUT_List = new String[1];
                                    selected_CUT_List[0] = splited_again[1].toString();
                                }
                                String store_position = Store_Position(Global_Class.Arr_Cut_List, selected_CUT_List);
                                Load_Search_Data.Cut = store_position == null ? null : store_position.split(",");

                                Log.i("Cut", "" + store_position);
                            }
                            if (splited_again[0].equalsIgnoreCase("FINISH")) {
                                String[] selected_FINISH_List;
                                if (splited_again[1].toString().trim().contains(",")) {
                                    selected_FINISH_List = splited_again[1].toString().trim().split(",");
                                } else {
                                    selected_FINISH_List = new String[1];
                                    selected_FINISH_List[0] = splited_again[1].toString();
                                }
                                String store_position = Store_Position(Global_Class.Arr_Finish_List, selected_FINISH_List);
                                Load_Search_Data.Finish = store_position == null ? null : store_position.split(",");

                                Log.i("Finish", "" + store_position);
                            }
                            // The PROPORTION key is matched against Arr_Sym_List and fills
                            // Load_Search_Data.Symmetry.
                            if (splited_again[0].equalsIgnoreCase("PROPORTION")) {
                                String[] selected_SYMM_List;
                                if (splited_again[1].toString().trim().contains(",")) {
                                    selected_SYMM_List = splited_again[1].toString().trim().split(",");
                                } else {
                                    selected_SYMM_List = new String[1];
                                    selected_SYMM_List[0] = splited_again[1].toString();
                                }

                                String store_position = Store_Position(Global_Class.Arr_Sym_List, selected_SYMM_List);
                                Load_Search_Data.Symmetry = store_position == null ? null : store_position.split(",");

                                Log.i("Symmetry", "" + store_position);
                            }
                            // The key is matched exactly as spelled here, ignoring case, and its
                            // values are looked up in Arr_Fluo_List.
                            if (splited_again[0].equalsIgnoreCase("FLUROCENT")) {
                                String[] selected_FLRO_List;
                                if (splited_again[1].toString().trim().contains(",")) {
                                    selected_FLRO_List = splited_again[1].toString().trim().split(",");
                                } else {
                                    selected_FLRO_List = new String[1];
                                    selected_FLRO_List[0] = splited_again[1].toString();
                                }

                                String store_position = Store_Position(Global_Class.Arr_Fluo_List, selected_FLRO_List);
                                Load_Search_Data.Fluro = store_position == null ? null : store_position.split(",");
                                Log.i("Fluorcent", "" + store_position);
                            }
                            // Girdle, and culet below, use their own lookup lists in the same way.
                            if (splited_again[0].equalsIgnoreCase("GIRDLE")) {
                                String[] selected_GIRDLE_List;
                                if (splited_again[1].toString().trim().contains(",")) {
                                    selected_GIRDLE_List = splited_again[1].toString().trim().split(",");
                                } else {
                                    selected_GIRDLE_List = new String[1];
                                    selected_GIRDLE_List[0] = splited_again[1].toString();
                                }

                                String store_position = Store_Position(Global_Class.Arr_Girdle_List, selected_GIRDLE_List);
                                Load_Search_Data.Girdle = store_position == null ? null : store_position.split(",");

                                Log.i("Girdle", "" + store_position);
                            }
                            if (splited_again[0].equalsIgnoreCase("CULET")) {
                                String[] selected_CULET_List;
                                if (splited_again[1].toString().trim().contains(",")) {
                                    selected_CULET_List = splited_again[1].toString().trim().split(",");
                                } else {
                                    selected_CULET_List = new String[1];
                                    selected_CULET_List[0] = splited_again[1].toString();
                                }

                                String store_position = Store_Position(Global_Class.Arr_Culet_List, selected_CULET_List);
                                Load_Search_Data.Culet = store_position == null ? null : store_position.split(",");

                                Log.i("Culet", "" + store_position);
                            }

                            // Stock and certificate numbers are upper-cased in this path, while
                            // the show-result path copies them unchanged.
                            if (splited_again[0].equalsIgnoreCase("PROD_CODE")) {
                                Load_Search_Data.Stock_No = splited_again[1].toUpperCase();
                            }
                            if (splited_again[0].equalsIgnoreCase("CERT_NO")) {
                                Load_Search_Data.Certi_No = splited_again[1].toUpperCase();
                            }


                            // Every range key from here on uses the same first-colon and
                            // last-colon split as Size and requires a colon. An entry with no
                            // colon leaves both of its Load_Search_Data fields untouched.
                            if (splited_again[0].equalsIgnoreCase("DISC") && splited_again[1].contains(":")) {
                                String from = splited_again[1].substring(0, splited_again[1].indexOf(':'));
                                String to = splited_again[1].substring(splited_again[1].lastIndexOf(":") + 1).trim();



                                Load_Search_Data.Discount_From = from;
                                Load_Search_Data.Discount_To = to;
                            }
                            if (splited_again[0].equalsIgnoreCase("RATE") && splited_again[1].contains(":")) {
                                String from = splited_again[1].substring(0, splited_again[1].indexOf(':'));
                                String to = splited_again[1].substring(splited_again[1].lastIndexOf(":") + 1).trim();



                                Load_Search_Data.Rate_From = from;
                                Load_Search_Data.Rate_To = to;
                            }
                            if (splited_again[0].equalsIgnoreCase("AMT") && splited_again[1].contains(":")) {
                                String from = splited_again[1].substring(0, splited_again[1].indexOf(':'));
                                String to = splited_again[1].substring(splited_again[1].lastIndexOf(":") + 1).trim();


                                Load_Search_Data.Amount_From = from;
                                Load_Search_Data.Amount_To = to;
                            }
                            if (splited_again[0].equalsIgnoreCase("Table") && splited_again[1].contains(":")) {
                                String from = splited_again[1].substring(0, splited_again[1].indexOf(':'));
                                String to = splited_again[1].substring(splited_again[1].lastIndexOf(":") + 1).trim();


                                Load_Search_Data.Table_From = from;
                                Load_Search_Data.Table_To = to;
                            }
                            if (splited_again[0].equalsIgnoreCase("Depth") && splited_again[1].contains(":")) {
                                String from = splited_again[1].substring(0, splited_again[1].indexOf(':'));
                                String to = splited_again[1].substring(splited_again[1].lastIndexOf(":") + 1).trim();


                                Load_Search_Data.Depth_From = from;
                                Load_Search_Data.Depth_To = to;
                            }
                            if (splited_again[0].equalsIgnoreCase("LENGTH_") && splited_again[1].contains(":")) {
                                String from = splited_again[1].substring(0, splited_again[1].indexOf(':'));
                                String to = splited_again[1].substring(splited_again[1].lastIndexOf(":") + 1).trim();


                                Load_Search_Data.Length_From = from;
                                Load_Search_Data.Length_To = to;
                            }
                            if (splited_again[0].equalsIgnoreCase("WIDTH_") && splited_again[1].contains(":")) {
                                String from = splited_again[1].substring(0, splited_again[1].indexOf(':'));
                                String to = splited_again[1].substring(splited_again[1].lastIndexOf(":") + 1).trim();


                                Load_Search_Data.Width_From = from;
                                Load_Search_Data.Width_To = to;
                            }
                            if (splited_again[0].equalsIgnoreCase("HEIGHT_") && splited_again[1].contains(":")) {
                                String from = splited_again[1].substring(0, splited_again[1].indexOf(':'));
                                String to = splited_again[1].substring(splited_again[1].lastIndexOf(":") + 1).trim();


                                Load_Search_Data.Height_From = from;
                                Load_Search_Data.Height_To = to;
                            }
                            // CROWN and PAVILION fill the height ranges; the angle ranges come
                            // from CR_ANGLE and PAV_ANGLE below.
                            if (splited_again[0].equalsIgnoreCase("CROWN") && splited_again[1].contains(":")) {
                                String from = splited_again[1].substring(0, splited_again[1].indexOf(':'));
                                String to = splited_again[1].substring(splited_again[1].lastIndexOf(":") + 1).trim();


                                Load_Search_Data.Crown_Height_From = from;
                                Load_Search_Data.Crown_Height_To = to;
                            }
                            if (splited_again[0].equalsIgnoreCase("PAVILION") && splited_again[1].contains(":")) {
                                String from = splited_again[1].substring(0, splited_again[1].indexOf(':'));
                                String to = splited_again[1].substring(splited_again[1].lastIndexOf(":") + 1).trim();


                                Load_Search_Data.Pav_Height_From = from;
                                Load_Search_Data.Pav_Height_To = to;
                            }
                            if (splited_again[0].equalsIgnoreCase("CR_ANGLE") && splited_again[1].contains(":")) {
                                String from = splited_again[1].substring(0, splited_again[1].indexOf(':'));
                                String to = splited_again[1].substring(splited_again[1].lastIndexOf(":") + 1).trim();


                                Load_Search_Data.Crown_Angle_From = from;
                                Load_Search_Data.Crown_Angle_To = to;
                            }
                            if (splited_again[0].equalsIgnoreCase("PAV_ANGLE") && splited_again[1].contains(":")) {
                                String from = splited_again[1].substring(0, splited_again[1].indexOf(':'));
                                String to = splited_again[1].substring(splited_again[1].lastIndexOf(":") + 1).trim();


                                Load_Search_Data.Pav_Angle_From = from;
                                Load_Search_Data.Pav_Angle_To = to;
                            }
                            if (splited_again[0].equalsIgnoreCase("GIRDLE_SIZE_PER") && splited_again[1].contains(":")) {
                                String from = splited_again[1].substring(0, splited_again[1].indexOf(':'));
                                String to = splited_again[1].substring(splited_again[1].lastIndexOf(":") + 1).trim();


                                Load_Search_Data.Girdle_Per_From = from;
                                Load_Search_Data.Girdle_Per_To = to;
                            }
                            if (splited_again[0].equalsIgnoreCase("L_W_RATIO") && splited_again[1].contains(":")) {
                                String from = splited_again[1].substring(0, splited_again[1].indexOf(':'));
                                String to = splited_again[1].substring(splited_again[1].lastIndexOf(":") + 1).trim();


                                Load_Search_Data.LW_Ratio_From = from;
                                Load_Search_Data.LW_Ratio_To = to;
                            }


                        }


                    }
                    // Set only after every entry has been decoded, and before the search fragment
                    // is created.
                    Load_Search_Data.Load_Search = true;
                    fragment = new Diamond_Search();
                    Bundle bundle = new Bundle();
                    // The saved search id and name are passed empty, so the arguments name no
                    // saved search.
                    bundle.putString("Saved_Search_Id", "");
                    bundle.putString("Saved_Search_Name", "");

                    Result_Page_Type = "FAIR_SEARCH";
                    bundle.putString("Result_Page_Type", Result_Page_Type);
                    fragment.setArguments(bundle);

                    // Replaces whatever is in fragment_lout without addToBackStack, so this
                    // fragment is not kept on the back stack.
                    getFragmentManager().beginTransaction().replace(R.id.fragment_lout, fragment).commit();
                }
            });


        }

        @Override
        public int getItemCount() {

            // Reads the size of the shared global list through the held reference.
            return Arr_Result_List.size();
        }
    }

    /**
     * The outer loop walks the lookup list and the inner loop walks the selection, comparing
     * getParameter() and each piece upper-cased. Each match appends "," plus the lookup index, so
     * the output follows lookup-list order, and a piece selected twice adds its index twice. It
     * returns null when nothing matches, which includes an empty lookup list. Cost is lookup size
     * times selection length, and the call overwrites the selected_buffer field.
     */
    public String Store_Position(List<Bean> arr_List, String[] selected_List) {
        selected_buffer = new StringBuffer();
        for (int j = 0; j < arr_List.size(); j++) {
            for (int h = 0; h < selected_List.length; h++) {
                if (arr_List.get(j).getParameter().toUpperCase().equals(selected_List[h].toUpperCase())) {
                    selected_buffer.append("," + j);
                }
            }
        }
        // An empty buffer means no match; otherwise the buffer always begins with the comma from
        // its first append.
        if (selected_buffer.length() != 0) {
            return (Global_Class.removeFirstChar(selected_buffer.toString()));
        } else {
            return null;
        }
    }

    /**
     * Builds a custom yes/no dialog around msg. No only dismisses it. Yes dismisses it and then
     * starts Delete_From_RecentSearch, which uses the Search_Id field stored before this call.
     */
    public void Confirm_dialog(String msg) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_fail_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Button no = (Button) dialog.findViewById(R.id.no_btn);
        Button yes = (Button) dialog.findViewById(R.id.yes_btn);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.dialog_txt);

        txt_msg.setText(msg);

        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new Delete_From_RecentSearch().execute();
            }
        });
        // This later call decides the final behaviour: an outside touch leaves the dialog open.
        dialog.setCanceledOnTouchOutside(false);


        getActivity().getWindowManager().getDefaultDisplay();

        // The current window attributes are copied and the size is set to wrap content on both
        // axes before show, so the dialog sizes to its layout.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(lp);
        dialog.show();

    }

    /**
     * onPreExecute shows a progress dialog that cannot be cancelled. doInBackground sends the
     * client id to the recent-list SOAP method and returns the reply text, or "" on any failure.
     * onPostExecute parses the JSON, appends Beans to the global list and attaches a new adapter.
     */
    public class GetRecentSearchList extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;
        /**
         * The SOAP action is the namespace with the method name appended.
         */
        String METHOD_NAME = Global_Class.Get_RecentList, NAMESPACE = Global_Class.NAMESPACE, SOAP_ACTION = NAMESPACE
                + METHOD_NAME;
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
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // The client id is sent as text through string concatenation, so a null id goes out as
            // "null".
            request.addProperty("clientId", "" + Saved_Data.ClientId);

            Log.d("URL", "" + request.toString());

            try {
                // A SOAP 1.0 envelope with the ksoap2 dotNet flag set, which makes ksoap2 encode
                // the request in .NET style.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // The endpoint is Global_Class.URL followed by SEARCH_URL, with the shared
                // Global_Class.timeout.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Global_Class.URL + Global_Class.SEARCH_URL, Global_Class.timeout);

                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The reply must be a SoapPrimitive holding JSON text. Any other shape throws
                // ClassCastException, which the generic catch turns into "".
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);

            } catch (SocketTimeoutException e) {
                results = "";
            } catch (EOFException e) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
                results = "";
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {

            // An empty result shows the timeout message, closes the progress dialog and leaves the
            // list as it was.
            if (result.trim().toString().equals("")) {
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray status_array = jsonObject.optJSONArray("STATUS_TABLE");

                    for (int i = 0; i < status_array.length(); i++) {
                        JSONObject c = status_array.getJSONObject(i);
                        STATUS = c.optString("STATUS").toString();
                        Message = c.optString("MESSAGE").toString();
                    }
                    // When STATUS is "0" only the server message is shown and no rows are added.
                    if (STATUS.equals("0")) {
                        new Ok_Dialog(getActivity(), Message);
                    } else {

                        if (!Message.equals("")) {
                            new Ok_Dialog(getActivity(), Message);
                        }

                        // A missing RESULT key also ends in the caught NullPointerException,
                        // before the count or adapter is touched.
                        JSONArray ResultArray = jsonObject.optJSONArray("RESULT");
                        // The fallback "not available" dialog appears only when the server sent no
                        // message, so an empty result never shows two dialogs.
                        if (ResultArray.length() == 0) {
                            sub_title.setVisibility(View.GONE);
                            if (Message.equals("")) {
                                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Search_Result_NA));
                            }
                        } else {
                            sub_title.setVisibility(View.VISIBLE);
                        }
                        // optString yields "" for any missing key, so every Bean field is non-null
                        // even when the server omits it.
                        for (int i = 0; i < ResultArray.length(); i++) {
                            JSONObject c = ResultArray.getJSONObject(i);
                            Bean bean = new Bean();

                            bean.setRS_SEARCH_ID(c.optString("SEARCH_ID").toString());
                            bean.setRS_SEARCH_NAME(c.optString("SEARCH_NAME").toString());
                            bean.setRS_ClientId(c.optString("ClientId").toString());
                            bean.setRS_ENTRY_DATE(c.optString("ENTRY_DATE").toString());
                            bean.setRS_MODIFIED_DATE(c.optString("MODIFIED_DATE").toString());
                            bean.setRS_SEARCH_STRING(c.optString("SEARCH_STRING").toString());
                            bean.setRS_SEARCH_STRING_SHORT(c.optString("SEARCH_STRING_SHORT").toString());
                            bean.setRS_SEARCH_TYPE(c.optString("SEARCH_TYPE").toString());
                            bean.setRS_RESULT_FOUND(c.optString("RESULT_FOUND").toString());

                            Global_Class.Arr_Recent_Result_List.add(bean);
                        }
                        // The total counts the whole global list after appending.
                        sub_title.setText(getActivity().getResources().getString(R.string.Total) + " " + "" + Global_Class.Arr_Recent_Result_List.size());
                        // A new adapter is built on every load instead of notifying the existing
                        // one.
                        recent_search_adapter = new Recent_Search_Adapter(getActivity(), Global_Class.Arr_Recent_Result_List);
                        Result_Recent_List.setAdapter(recent_search_adapter);
                    }
                } catch (NullPointerException e) {
                    Log.i("Error", "" + e.getLocalizedMessage());
                } catch (Exception e) {
                    Log.i("Error", "" + e.getLocalizedMessage());
                }
                // Runs after both the success path and a caught exception, so the progress dialog
                // always closes once a non-empty reply has been handled.
                pDialog.dismiss();
            }
        }
    }

    /**
     * Sends the client id and the Search_Id field to the delete SOAP method. Its onPostExecute
     * handles STATUS the same way as the list task and reloads the list when the server does not
     * report "0".
     */
    class Delete_From_RecentSearch extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;
        String METHOD_NAME = Global_Class.DeleteRecentSearch, NAMESPACE = Global_Class.NAMESPACE, SOAP_ACTION = NAMESPACE
                + METHOD_NAME;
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
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("clientId", "" + Saved_Data.ClientId);
            // Search_Id is read here on the background thread. It was set on the main thread
            // before execute was called.
            request.addProperty("searchId", "" + Search_Id);

            Log.d("URL", "" + request.toString());

            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Global_Class.URL + Global_Class.SEARCH_URL, Global_Class.timeout);

                androidHttpTransport.call(SOAP_ACTION, envelope);
                resultRequestSOAP = (SoapPrimitive) envelope.getResponse();
                results = resultRequestSOAP.toString();
                Log.i("Results", "" + results);
            } catch (SocketTimeoutException e) {
                results = "";
            } catch (EOFException e) {
                results = "";
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
                results = "";
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty reply shows the timeout message and leaves Search_Id and the list
            // unchanged.
            if (result.trim().toString().equals("")) {
                new Ok_Dialog(getActivity(), getActivity().getResources().getString(R.string.Time_Out_Message));
                pDialog.dismiss();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray status_array = jsonObject.optJSONArray("STATUS_TABLE");
                    for (int i = 0; i < status_array.length(); i++) {
                        JSONObject c = status_array.getJSONObject(i);
                        STATUS = c.optString("STATUS").toString();
                        // Here the message is trimmed, so a whitespace-only message counts as
                        // empty below.
                        Message = c.optString("MESSAGE").trim().toString();
                    }
                    // On "0" the server message is shown, Search_Id is kept and the list is not
                    // reloaded.
                    if (STATUS.equals("0")) {
                        new Ok_Dialog(getActivity(), Message);
                    } else {
                        // The list is cleared and reloaded on every success; a non-empty message
                        // is shown.
                        if (!Message.equals("")) {
                            new Ok_Dialog(getActivity(), Message);
                        }

                        Global_Class.Arr_Recent_Result_List.clear();
                        // Reset so that a later delete always needs a fresh tap on a row's delete
                        // button.
                        Search_Id = "";
                        new GetRecentSearchList().execute();
                    }
                } catch (Exception e) {
                    Log.i("Error", "" + e.toString());
                }
                // The reload task started above has already shown its own progress dialog, because
                // execute runs onPreExecute on the calling thread before returning; this dismisses
                // only the delete task's dialog.
                pDialog.dismiss();
            }
        }
    }


}
