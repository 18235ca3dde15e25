/*
 * Shows a fixed information screen of three headings and four JustifiedTextView blocks, all filled
 * from string resources in onCreate. Each body block gets the same styling in code: left
 * alignment, the roboto_light.ttf typeface from assets, gray color and a 16sp size, applied one
 * block at a time. The only interaction is the back arrow, which hands control to the normal back
 * handling.
 */
package com.app.ethereal;

import Comman.JustifiedTextView;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class About_Us extends Activity {

    TextView txt_title_one,txt_title_two,txt_title_three;
    JustifiedTextView txt_content_one,txt_content_two,txt_content_three_one,txt_content_three_two;

    ImageView btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);



        // Views are looked up only after setContentView; before that call, findViewById would
        // return null.
        btn_back = (ImageView) findViewById(R.id.btn_back);

        // The arrow does the same as the system back key: onBackPressed, which by default finishes
        // this activity and returns to the previous screen.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txt_title_one = (TextView)findViewById(R.id.txt_title_one);
        txt_title_two = (TextView)findViewById(R.id.txt_title_two);
        txt_title_three = (TextView)findViewById(R.id.txt_title_three);
        txt_content_one  = (JustifiedTextView) findViewById(R.id.txt_content_one);
        txt_content_two  = (JustifiedTextView) findViewById(R.id.txt_content_two);
        txt_content_three_one = (JustifiedTextView) findViewById(R.id.txt_content_three_one);
        txt_content_three_two = (JustifiedTextView) findViewById(R.id.txt_content_three_two);

        // The headings receive only their text here; no styling is applied to them in code.
        txt_title_one.setText(getResources().getString(R.string.Business_Model));
        txt_title_two.setText(getResources().getString(R.string.Vision_Statement));
        txt_title_three.setText(getResources().getString(R.string.Achievements));

        txt_content_one.setText(getResources().getString(R.string.About_Us_1));
        txt_content_one.setAlignment(Paint.Align.LEFT);


        // The typeface is loaded once and shared by all four blocks rather than read from the
        // asset for each one. The path is relative to the app's assets folder, and Android throws
        // if the file is absent.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");
        txt_content_one.setTypeFace(tf);
        txt_content_one .setTextColor(getResources().getColor(R.color.gray));
        // The unit constant marks 16 as scaled pixels, a unit Android scales with the user's
        // font-size setting.
        txt_content_one.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);


        // The other three blocks repeat the first block's five setters with their own string
        // resources, so a style change must be made in all four places.
        txt_content_two.setText(getResources().getString(R.string.About_Us_2));
        txt_content_two.setAlignment(Paint.Align.LEFT);
        txt_content_two.setTypeFace(tf);
        txt_content_two .setTextColor(getResources().getColor(R.color.gray));
        txt_content_two.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

        txt_content_three_one.setText(getResources().getString(R.string.About_Us_3));
        txt_content_three_one.setAlignment(Paint.Align.LEFT);
        txt_content_three_one.setTypeFace(tf);
        txt_content_three_one .setTextColor(getResources().getColor(R.color.gray));
        txt_content_three_one.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

        txt_content_three_two.setText(getResources().getString(R.string.About_Us_4));
        txt_content_three_two.setAlignment(Paint.Align.LEFT);
        txt_content_three_two.setTypeFace(tf);
        txt_content_three_two .setTextColor(getResources().getColor(R.color.gray));
        txt_content_three_two.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

    }
}
