/*
 * Shows the 360 view page of the result picked by the "Pos" extra in a WebView, under a custom
 * action bar titled with that result's STNO. onCreate reads the index, sets the title, loads the
 * result's getIMG_360 address, and a WebChromeClient hides the progress bar once loading reaches
 * 100. myWebClient keeps links inside the same WebView and reports load errors with a toast.
 */
package com.app.ethereal;

import Variable.Global_Class;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("Registered")
public class Diamond_View_Video extends AppCompatActivity
{

    WebView    web_ceti_view;
    ProgressBar pb;
    TextView   action_bar_title, sub_title;

    /**
     * Index into Global_Class.Arr_Result_List; it keeps the default 0 when the extra is empty or
     * not a number, so the first result is shown.
     */
    int Pos;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_view_video);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewbyId();
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace);

        if (!getIntent().getStringExtra("Pos").equals(""))
        {
            try
            {
                Pos = Integer.parseInt(getIntent().getStringExtra("Pos"));
            }
            catch (Exception ex)
            {
                Log.i("Error", "" + ex.toString());
            }
        }

        @SuppressLint("InflateParams") View viewActionBar = LayoutInflater.from(this).inflate(R.layout.title_bar_lout, null);
        action_bar_title = (TextView) viewActionBar.findViewById(R.id.txt_title);
        action_bar_title.setText("# " + Global_Class.Arr_Result_List.get(Pos).getSTNO() +
                getResources().getString(R.string.Video));

        sub_title = (TextView) viewActionBar.findViewById(R.id.txt_sub_title);
        // The shared title_bar_lout layout has a subtitle view, and hiding it leaves only the
        // title here.
        sub_title.setVisibility(View.GONE);

        getSupportActionBar().setCustomView(viewActionBar);

        web_ceti_view.setWebViewClient(new myWebClient());
        web_ceti_view.getSettings().setJavaScriptEnabled(true);
        web_ceti_view.getSettings().setBuiltInZoomControls(true);
        web_ceti_view.getSettings().setLoadWithOverviewMode(true);
        // The wide viewport setting lets the loaded page's own viewport width apply, together with
        // overview mode to fit it on screen.
        web_ceti_view.getSettings().setUseWideViewPort(true);
        web_ceti_view.clearCache(true);
        // The address is loaded as stored, without adding a scheme or encoding it.
        web_ceti_view.loadUrl(Global_Class.Arr_Result_List.get(Pos).getIMG_360());

        web_ceti_view.setWebChromeClient(new WebChromeClient()
        {
            public void onProgressChanged(WebView view, int progress)
            {

                // The spinner stays visible for every progress value below 100.
                if (progress == 100)
                {
                    pb.setVisibility(View.GONE);

                } else
                {

                    pb.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    public void findViewbyId()
    {
        web_ceti_view = (WebView) findViewById(R.id.webview);
        pb = (ProgressBar) findViewById(R.id.pb);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Loads every requested url in this same view and returns true, so links never leave the
     * screen; load errors give a short toast.
     */
    public class myWebClient extends WebViewClient
    {
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            Log.d("url", url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            Log.d("url1", url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            super.onReceivedError(view, request, error);
            Toast.makeText(Diamond_View_Video.this, getResources().getString(R.string.Error_while_Loading_Webpage), Toast.LENGTH_SHORT).show();
        }

    }
}
