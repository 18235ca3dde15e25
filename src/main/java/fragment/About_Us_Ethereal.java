/*
 * Fills an about page: it replaces the host's action bar title with a custom title view, then sets
 * three headings and four justified text blocks from string resources. The host must be an
 * AppCompatActivity with a support action bar, since the casts and getSupportActionBar calls rely
 * on it. findViewbyId reads children from the view field, so that field must be set before it
 * runs.
 */
package fragment;

import Comman.JustifiedTextView;

import android.app.Fragment;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.ethereal.R;

public class About_Us_Ethereal extends Fragment {

    View view;
    TextView action_bar_title, sub_title, txt_title_one, txt_title_two, txt_title_three;
    JustifiedTextView txt_content_one, txt_content_two, txt_content_three_one, txt_content_three_two;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the field first because findViewbyId searches this.view.
        view = inflater.inflate(R.layout.s_about_us, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // This local view is the title bar and shadows the field, which is why the method returns
        // this.view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.title_bar_lout, null);
        action_bar_title = (TextView) view.findViewById(R.id.txt_title);
        sub_title = (TextView) view.findViewById(R.id.txt_sub_title);
        action_bar_title.setText(getActivity().getResources().getString(R.string.About_Us));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(view);
        // Runs after the title bar is installed and before any block is filled, as the setters
        // below need the bound views.
        findViewbyId();

        txt_title_one.setText(getActivity().getResources().getString(R.string.Business_Model));
        txt_title_two.setText(getActivity().getResources().getString(R.string.Vision_Statement));
        txt_title_three.setText(getActivity().getResources().getString(R.string.Achievements));

        txt_content_one.setText(getActivity().getResources().getString(R.string.About_Us_1));
        // Each block is styled the same way one by one, so a style change must be repeated for all
        // four.
        txt_content_one.setAlignment(Paint.Align.LEFT);
        // Loaded once per view creation and shared by all four blocks.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_light.ttf");
        txt_content_one.setTypeFace(typeface);
        txt_content_one.setTextColor(getResources().getColor(R.color.black));
        // Set in sp, so the text scales with the user's font size setting.
        txt_content_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        txt_content_two.setText(getActivity().getResources().getString(R.string.About_Us_2));
        txt_content_two.setAlignment(Paint.Align.LEFT);
        txt_content_two.setTypeFace(typeface);
        txt_content_two.setTextColor(getResources().getColor(R.color.black));
        txt_content_two.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        txt_content_three_one.setText(getActivity().getResources().getString(R.string.About_Us_3));
        txt_content_three_one.setAlignment(Paint.Align.LEFT);
        txt_content_three_one.setTypeFace(typeface);
        txt_content_three_one.setTextColor(getResources().getColor(R.color.black));
        txt_content_three_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        txt_content_three_two.setText(getActivity().getResources().getString(R.string.About_Us_4));
        txt_content_three_two.setAlignment(Paint.Align.LEFT);
        txt_content_three_two.setTypeFace(typeface);
        txt_content_three_two.setTextColor(getResources().getColor(R.color.black));
        txt_content_three_two.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        return this.view;
    }

    /**
     * Valid only after onCreateView has assigned this.view, or every lookup fails.
     */
    public void findViewbyId() {
        txt_title_one = (TextView) view.findViewById(R.id.txt_title_one);
        txt_title_two = (TextView) view.findViewById(R.id.txt_title_two);
        txt_title_three = (TextView) view.findViewById(R.id.txt_title_three);
        txt_content_one = (JustifiedTextView) view.findViewById(R.id.txt_content_one);
        txt_content_two = (JustifiedTextView) view.findViewById(R.id.txt_content_two);
        txt_content_three_one = (JustifiedTextView) view.findViewById(R.id.txt_content_three_one);
        txt_content_three_two = (JustifiedTextView) view.findViewById(R.id.txt_content_three_two);
    }
}
