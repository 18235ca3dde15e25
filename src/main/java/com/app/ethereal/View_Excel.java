/*
 * Shows a remote spreadsheet inside a WebView through the Google Docs viewer and lets the user
 * save the raw file to device storage. onCreate reads the "Url" extra, adds a scheme if none is
 * there, and loads the encoded address into the viewer. The download icon is shown only while page
 * progress is 100. A tap asks for the storage-write permission, and the callback starts
 * DownloadFile with the unwrapped file address and a random file name. DownloadFile reports the
 * result through the static FileDownloader.FlagSuccess flag.
 */
package com.app.ethereal;

import Comman.FileDownloader;

import Dialogs.Ok_Dialog;

import Variable.Global_Class;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

public class View_Excel extends AppCompatActivity {
    // Web View
    WebView web_ceti_view;
    String Url = "";
    ProgressBar pb;
    // Action Bar Customization
    TextView action_bar_title, sub_title;
    ImageView btn_certi_download, btn_certi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_view_certificate);

        findViewbyId();

        // Action Bar Custom Layout
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.title_bar_lout_certi, null);
        action_bar_title = (TextView) v.findViewById(R.id.txt_title);
        action_bar_title.setText(getResources().getString(R.string.EXCEL));
        btn_certi_download = (ImageView) v.findViewById(R.id.btn_certi_download);
        btn_certi = (ImageView) v.findViewById(R.id.btn_certi);
        getSupportActionBar().setCustomView(v);

        // Url is assigned only when the "Url" extra is non-empty; otherwise it stays "".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("Url"))) {
            try {
                Url = getIntent().getStringExtra("Url");
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
            }
        }

        // Must be set before loadUrl so that link taps inside the viewer go through myWebClient.
        web_ceti_view.setWebViewClient(new myWebClient());
        web_ceti_view.getSettings().setJavaScriptEnabled(true);
        web_ceti_view.getSettings().setBuiltInZoomControls(true);
        web_ceti_view.getSettings().setLoadWithOverviewMode(true);
        web_ceti_view.getSettings().setUseWideViewPort(true);
        // Clearing with true also removes disk-cached files, so the sheet is fetched fresh on each
        // open.
        web_ceti_view.clearCache(true);

        String URLAdd = "";
        if (Url.contains("http://") || Url.contains("https://")) {
            URLAdd = Url;
        } else {
            URLAdd = "http://" + Url;
        }
        // The file is rendered through the Google Docs viewer, with URLAdd encoded so that its own
        // ? and & stay part of it.
        try {
            web_ceti_view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(URLAdd, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.i("Url", "" + URLAdd);
        web_ceti_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a fully loaded page shows the download icon; any value under 100 hides it
                // again and brings back the placeholder icon and spinner.
                if(newProgress==100){
                    btn_certi_download.setVisibility(View.VISIBLE);
                    btn_certi.setVisibility(View.GONE);
                    pb.setVisibility(View.GONE);
                }else{
                    btn_certi.setVisibility(View.VISIBLE);
                    btn_certi_download.setVisibility(View.GONE);
                    pb.setVisibility(View.VISIBLE);
                }
            }
        });

        // A final copy is needed so the anonymous listener can capture the address.
        final String finalURLAdd = URLAdd;
        btn_certi_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writing to the storage folder needs this permission; after a first grant
                // onRequestPermissionsResult taps again.
                Global_Class.requestPermission(View_Excel.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 8,
                        new Global_Class.OnResultPermissionInterface() {
                            @Override
                            public void onRequestPermissionsResult() {
                                String str = "";
                                int min = 0, max = 10000;
                                Random r = new Random();
                                // nextInt(10000) yields 0 to 9999; for example 4821 gives the name
                                // "ETHEREAL DIAMOND4821.xls". The same number on two downloads
                                // gives the same file name.
                                int i1 = r.nextInt(max - min) + min;
                                str = i1 + "";
                                // The raw file address is downloaded, not the viewer URL that the
                                // WebView shows.
                                new DownloadFile().execute(finalURLAdd, "ETHEREAL DIAMOND" + str+".xls");
                            }
                        });
            }
        });
    }

    public void findViewbyId() {
        web_ceti_view = (WebView) findViewById(R.id.webview);
        pb = (ProgressBar) findViewById(R.id.pb);
    }

    // Action Bar Back Button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Inner Class Web Client
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same WebView, and returning true stops the system from
            // opening it elsewhere.
            view.loadUrl(url);
            Log.d("url", url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("url1", url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Shows and logs the code, description and failing address of the error.
            Toast.makeText(View_Excel.this, "Code : " + errorCode + " Description : " + description + " URL : " + failingUrl, Toast.LENGTH_SHORT).show();
            Log.i("Error : ", "Code : " + errorCode + " Description : " + description + " URL : " + failingUrl);

        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            // Redirect to deprecated method
            super.onReceivedError(view, req, rerr);
            Toast.makeText(View_Excel.this, "Code : " + rerr.getErrorCode() + " Description : " + rerr.getDescription() + " URL : " + req.getUrl(), Toast.LENGTH_SHORT).show();
            Log.i("Error : ", "Code : " + rerr.getErrorCode() + " Description : " + rerr.getDescription() + " URL : " + req.getUrl());
            // Passing on to the older overload means its toast and log run after the ones above.
            onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 8 matches the requestPermission call in the click handler; on a grant, the handler
        // runs again through performClick.
        if (requestCode == 8 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            btn_certi_download.performClick();
        }
    }

    private class DownloadFile extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            // The folder sits at the root of external storage and is shared by every download.
            File folder = new File(extStorageDirectory, "ETHEREAL DIAMOND");
            // A false return, for example when the folder already exists, is ignored.
            folder.mkdir();

            File pdfFile = new File(folder, fileName);
            try {
                // createNewFile returns false for an existing file; an IOException is only
                // printed, and the download is still attempted.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // FlagSuccess is a static field set by FileDownloader.downloadFile, so it reflects the
            // last download that finished.
            if (FileDownloader.FlagSuccess) {
                Ok_Dialog alert = new Ok_Dialog(View_Excel.this, getResources().getString(R.string.Selected_Excel_Download));
            } else {
                Ok_Dialog alert = new Ok_Dialog(View_Excel.this, getResources().getString(R.string.Selected_Excel_DownloadError));
            }

        }
    }
}
