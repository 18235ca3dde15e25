/*
 * Shows a remote PDF inside a WebView by wrapping its address in the docs.google.com gview embed,
 * and lets the user save the same file to external storage. onCreate copies the "Url" intent extra
 * into the Url field, which both the viewer load and Call_PDf_Download_Method read later. The
 * chrome client swaps the title-bar icons by load progress, so the download icon only shows once a
 * page reaches 100%. A download tap checks the storage write permission on API 23+ and either
 * starts DownloadFile at once or leaves it to onRequestPermissionsResult; DownloadFile writes the
 * file off the main thread and reports through FileDownloader.FlagSuccess.
 */
package com.app.ethereal;

import Comman.FileDownloader;

import Dialogs.Ok_Dialog;
import Dialogs.Pdf_Sucess_Dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class View_Pdf extends AppCompatActivity {

    WebView web_ceti_view;
    TextView sub_title, action_bar_title;
    ProgressBar pb;
    String Url = "";
    /**
     * Both icons live in the custom title bar, not the content layout; btn_certi shows while
     * loading and btn_certi_download after.
     */
    ImageView btn_certi, btn_certi_download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_view_certificate);
        // Must run before the WebView is configured below, since web_ceti_view and pb stay null
        // until it does.
        findViewbyId();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title bar is inflated on its own and installed as the action bar's custom view, so
        // its two icons are looked up in it rather than in the activity layout.
        View view = LayoutInflater.from(this).inflate(R.layout.title_bar_lout_certi, null);
        action_bar_title = (TextView) view.findViewById(R.id.txt_title);
        action_bar_title.setText(getResources().getString(R.string.PDF));
        btn_certi_download = (ImageView) view.findViewById(R.id.btn_certi_download);
        btn_certi = (ImageView) view.findViewById(R.id.btn_certi);
        getSupportActionBar().setCustomView(view);

        // TextUtils.isEmpty covers both a missing extra (null) and an empty one, leaving Url at
        // "".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("Url"))) {
            try {
                Url = getIntent().getStringExtra("Url");
            } catch (Exception e) {
                Log.i("Error", "" + e.toString());
            }
        }

        web_ceti_view.setWebViewClient(new myWebClient());
        web_ceti_view.getSettings().setJavaScriptEnabled(true);
        web_ceti_view.getSettings().setBuiltInZoomControls(true);
        web_ceti_view.getSettings().setLoadWithOverviewMode(true);
        web_ceti_view.getSettings().setUseWideViewPort(true);
        // Clearing the cache, disk files included, makes each visit fetch the viewer page again.
        web_ceti_view.clearCache(true);

        // Url is encoded so that its own ? and & stay part of it.
        try {
            web_ceti_view.loadUrl("http://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(Url, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("Url", "" + Url);

        // Any progress below 100 shows the spinner and hides the download icon; exactly 100
        // reverses this, and a new page starting drops progress again and hides the icon.
        web_ceti_view.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    btn_certi_download.setVisibility(View.VISIBLE);
                    btn_certi.setVisibility(View.GONE);
                    pb.setVisibility(View.GONE);
                } else {
                    btn_certi.setVisibility(View.VISIBLE);
                    btn_certi_download.setVisibility(View.GONE);
                    pb.setVisibility(View.VISIBLE);
                }
            }
        });

        btn_certi_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permissions exist only from API 23; below that the manifest grant
                // applies and the download starts straight away. The request code 8 is not checked
                // in onRequestPermissionsResult.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (checkSelfPermission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8);
                    } else {
                        Call_PDf_Download_Method();
                    }
                } else {
                    Call_PDf_Download_Method();
                }
            }
        });
    }

    /**
     * The random suffix is 0 to 9999, so n = 42 gives a name ending "42.pdf"; two downloads can
     * draw the same number and share a path.
     */
    private void Call_PDf_Download_Method() {
        Random rand = new Random();
        int n = rand.nextInt(10000);
        String url;
        if (Url.contains("http://") || Url.contains("https://")) {
            url = Url;
        } else {
            url = "http://" + Url;
        }
        new DownloadFile().execute(url, ("ETHEREAL DIAMOND" + n + ".pdf"));
    }

    /**
     * Binds only the content-layout views; the title-bar icons are bound in onCreate.
     */
    public void findViewbyId() {
        web_ceti_view = (WebView) findViewById(R.id.webview);
        pb = (ProgressBar) findViewById(R.id.pb);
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

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Loading the target in this same view and returning true keeps every followed link inside
         * this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            Log.d("url", url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("url1", url);

        }

        /**
         * This overload is only called on API 23+ and also fires for failed subresources, so one
         * page can raise several toasts.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Toast.makeText(View_Pdf.this, getResources().getString(R.string.Error_while_Loading_Webpage), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result means the request was cancelled
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Call_PDf_Download_Method();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("permission denied.")
                    .setTitle("ETHEREAL DIAMOND")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Takes the download URL as the first argument and the file name as the second.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            // The folder sits directly in the external storage root; mkdir creates only that last
            // level and its result is not checked.
            File folder = new File(extStorageDirectory, "ETHEREAL DIAMOND");
            if (!folder.isDirectory()) {
                folder.mkdir();
            }

            File pdfFile = new File(folder, fileName);

            try {
                // createNewFile returns false for an existing file, so a file that already has the
                // random name is handed to FileDownloader as it is.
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
            // Success is read from the static FileDownloader.FlagSuccess rather than from
            // doInBackground, which always returns null.
            if (FileDownloader.FlagSuccess) {
                new Pdf_Sucess_Dialog(View_Pdf.this, getResources().getString(R.string.Selected_Pdf_Download));
            } else {
                new Ok_Dialog(View_Pdf.this, getResources().getString(R.string.Selected_Pdf_DownloadError));
            }
        }
    }
}
