/*
 * Lists PDF entries held in the static Global_Class.Array_Pdf_List and opens a tapped one in
 * whatever app handles application/pdf. onCreate installs a custom title bar, binds the ListView
 * and hands the shared list to Pdf_List_Adapter, which shows each Bean's name and reads its path
 * when tapped. The adapter holds the same list object, not a copy, so the rows reflect that list's
 * contents at the time the rows are drawn.
 */
package com.app.ethereal;

import Variable.Bean;
import Variable.Global_Class;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public class View_Pdf_List extends AppCompatActivity {

    ListView List_View_Pdf;
    Pdf_List_Adapter pdf_list_adapter;
    /**
     * sub_title is bound from the title bar but never given text here.
     */
    TextView action_bar_title, sub_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pdf_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View view = LayoutInflater.from(this).inflate(R.layout.title_bar_lout, null);
        action_bar_title = (TextView) view.findViewById(R.id.txt_title);
        action_bar_title.setText(getResources().getString(R.string.View_PDF));
        sub_title = (TextView) view.findViewById(R.id.txt_sub_title);
        getSupportActionBar().setCustomView(view);

        // Must run before setAdapter, since List_View_Pdf is null until it does.
        Find_By_Id();
        pdf_list_adapter = new Pdf_List_Adapter(this, Global_Class.Array_Pdf_List);
        List_View_Pdf.setAdapter(pdf_list_adapter);
    }

    private void Find_By_Id() {
        List_View_Pdf = (ListView) findViewById(R.id.List_View_Pdf);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public class Pdf_List_Adapter extends BaseAdapter {
        Activity activity;
        List<Bean> Array_List;
        /**
         * One holder field is reused across calls; it only describes the row currently being bound
         * in getView.
         */
        Pdf_List_Holder holder;

        public class Pdf_List_Holder {
            TextView Txt_Display_Pdf;
        }

        public Pdf_List_Adapter(Activity Activity, List<Bean> Array) {
            super();
            activity = Activity;
            Array_List = Array;
        }

        @Override
        public int getCount() {
            return Array_List.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the Bean, so callers of getItem get an Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its holder in the tag, so only fresh rows are inflated and
            // searched for the text view.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.raw_pdf_list, null);
                holder = new Pdf_List_Holder();
                holder.Txt_Display_Pdf = (TextView) convertView.findViewById(R.id.Txt_Display_Pdf);
                convertView.setTag(holder);
            } else {
                holder = (Pdf_List_Holder) convertView.getTag();
            }
            holder.Txt_Display_Pdf.setText(Array_List.get(position).getPdf_Name());

            // A new listener is set on every bind and captures this call's position, so a recycled
            // row opens the entry it now shows.
            holder.Txt_Display_Pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The path is read at tap time, so it uses the list's current element at that
                    // position.
                    File file = new File(Array_List.get(position).getPdf_Path());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                    // NO_HISTORY keeps the viewer activity out of the back stack once the user
                    // leaves it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    activity.startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
