/*
 * Shows the certificate PDF of the result picked by the "Pos" extra inside a WebView, and lets the
 * user save it and open it in another app. onCreate turns the index into the certificate address
 * from Global_Class.Arr_Result_List, builds a custom action bar and loads that address through an
 * embedded online document viewer. The WebChromeClient shows the download icon only once loading
 * reaches 100. A tap on download asks for storage write permission, and a grant leads to
 * DownloadCertificate, whose DownloadFile task writes the PDF to external storage and then offers
 * a dialog to open it. Url and Pos are fields shared by the viewer and the download path.
 */
package com.app.ethereal;

import Comman.FileDownloader;

import Variable.Global_Class;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;

@SuppressLint("Registered")
public class Diamond_View_Certificate extends AppCompatActivity {

    WebView web_ceti_view;
    ImageView btn_certi, btn_certi_download;
    ProgressBar pb;
    TextView action_bar_title, sub_title;
    /**
     * Holds the selected result's certificate address; it stays empty if the index can't be read,
     * and an empty value makes the download tap do nothing.
     */
    String Url = "";
    /**
     * Index into Global_Class.Arr_Result_List; it keeps its default 0 when the extra is empty or
     * fails to parse.
     */
    int Pos;
    /**
     * Kept as a field because DownloadFile creates it in onPreExecute and dismisses it in
     * onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Matched again in onRequestPermissionsResult to tell this permission request apart from
     * others.
     */
    int REQUEST_CODE_WRITE_EXTERNAL_STORAGE=2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_view_certificate);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewbyId();
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace);

        // Parsing and lookup share one try block, so a bad index only logs, leaving Pos at 0 and
        // Url empty.
        if (!getIntent().getStringExtra("Pos").equals("")) {
            try {
                Pos = Integer.parseInt(getIntent().getStringExtra("Pos"));
                Url = Global_Class.Arr_Result_List.get(Pos).getCERT_PDF();


            } catch (Exception ex) {
                Log.i("Error", "" + ex.toString());
            }
        }

        @SuppressLint("InflateParams") View viewActionBar = LayoutInflater.from(this).inflate(R.layout.title_bar_lout_certi, null);
        action_bar_title = (TextView) viewActionBar.findViewById(R.id.txt_title);
        // The title uses Pos even if parsing failed; for example "Pos" = "3" shows "# " plus the
        // STNO of item 3 plus the Certificate string.
        action_bar_title.setText("# " + Global_Class.Arr_Result_List.get(Pos).getSTNO() +
                getResources().getString(R.string.Certificate));

        btn_certi_download = (ImageView) viewActionBar.findViewById(R.id.btn_certi_download);
        btn_certi = (ImageView) viewActionBar.findViewById(R.id.btn_certi);
        getSupportActionBar().setCustomView(viewActionBar);

        web_ceti_view.setWebViewClient(new myWebClient());
        web_ceti_view.getSettings().setJavaScriptEnabled(true);
        web_ceti_view.getSettings().setBuiltInZoomControls(true);
        web_ceti_view.getSettings().setLoadWithOverviewMode(true);
        web_ceti_view.getSettings().setUseWideViewPort(false);
        web_ceti_view.clearCache(true);
        try {
            // The PDF address is URL-encoded and passed as the url parameter of an embedded
            // document viewer, so the WebView shows a rendered page; encoding keeps any "&" or "?"
            // in the address from being read as viewer parameters.
            web_ceti_view.loadUrl("https://docs.google.com/gview?embedded=true&url="+ URLEncoder.encode(Url,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        btn_certi_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Url is only empty when no certificate address was found for this result.
            if(!Url.isEmpty()){
                // DownloadCertificate runs through the callback handed to
                // Global_Class.requestPermission, or after a first grant through
                // onRequestPermissionsResult. The storage folder it writes to needs this permission.
                Global_Class.requestPermission(Diamond_View_Certificate.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,REQUEST_CODE_WRITE_EXTERNAL_STORAGE,
                        new Global_Class.OnResultPermissionInterface() {
                            @Override
                            public void onRequestPermissionsResult() {
                                DownloadCertificate();
                            }
                        });
            }
            }
        });


        web_ceti_view.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {

                // While progress is below 100 the spinner and certificate icon show and the
                // download icon is hidden, so a download can only be started after the page has
                // fully loaded.
                if (progress == 100) {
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
    }

    private void DownloadCertificate() {
        String urll;
        // contains rather than startsWith is used, so a scheme appearing anywhere in the address
        // counts as present.
        if (Url.contains("http://") || Url.contains("https://")) {
            urll = Url;
        } else {
            urll = "http://" + Url;
        }
        DownloadFile downloadFile = new DownloadFile();
        downloadFile.execute("" + urll, Global_Class.Arr_Result_List.get(Pos).getSTNO() + ".pdf");

    }

    /**
     * Must run before onCreate touches the WebView or progress bar, since both fields stay null
     * until these lookups.
     */
    public void findViewbyId() {
        web_ceti_view = (WebView) findViewById(R.id.webview);
        pb = (ProgressBar) findViewById(R.id.pb);
    }

    /**
     * Maps the toolbar's back arrow to the normal back action.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps every navigation inside this WebView by loading the url itself and returning true,
     * logs page urls, and shows a toast when loading fails.
     */
    public class myWebClient extends WebViewClient {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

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

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Toast.makeText(Diamond_View_Certificate.this, getResources().getString(R.string.Error_while_Loading_Webpage), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Expects two parameters, the address and then the file name, and hands the target File to
     * onPostExecute on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadFile extends AsyncTask<String, Void, File> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Diamond_View_Certificate.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle(R.string.ETHEREAL_DIAMOND);
            progressDialog.setMessage(getResources().getString(R.string.download_certificate_message));
            progressDialog.show();
        }

        @Override
        protected File doInBackground(String... strings) {

            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            // The folder sits at the external storage root; mkdir's result is ignored, so an
            // existing folder is simply reused and the same STNO always maps to the same file
            // path.
            File folder = new File(extStorageDirectory, "ETHEREAL DIAMOND");
            folder.mkdir();
            final File pdfFile = new File(folder, fileName);

            try {
                // A failure to create the file is only printed, and the download is still
                // attempted afterwards.
                pdfFile.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, pdfFile);
            // The File is returned whatever FileDownloader did, so onPostExecute always shows the
            // open dialog.
            return pdfFile;
        }

        @Override
        protected void onPostExecute(final File pdfFile) {
            super.onPostExecute(pdfFile);
            progressDialog.dismiss();
            // Reuses the go_to_dialog layout with its two buttons relabelled Yes, which opens the
            // PDF, and No, which only closes the dialog.
            final Dialog dialog = new Dialog(Diamond_View_Certificate.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.go_to_dialog);
            final Button btnGoToCart = (Button) dialog.findViewById(R.id.btn_goto_cart);
            Button btnStayOnPage = (Button) dialog.findViewById(R.id.btn_stay_on_page);
            TextView txtPdfMsg = (TextView) dialog.findViewById(R.id.dialog_txt);
            txtPdfMsg.setText(getResources().getString(R.string.pdf_view_message));
            btnGoToCart.setText(getResources().getString(R.string.Yes));
            btnStayOnPage.setText(getResources().getString(R.string.No));
            dialog.setCanceledOnTouchOutside(false);

            Display display = getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
             // The dialog is 82% of the screen width; on a 1080-pixel-wide display this is 1080 -
             // 194.4 = 885.6, cast to 885.
             params.width = (int) (width - (0.18 * width));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setAttributes(params);
            dialog.show();

            btnGoToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uri = null;
                        try {
                            uri = FileProvider.getUriForFile(
                                    Diamond_View_Certificate.this,
                                    "com.app.ethereal.myfileprovider",
                                    pdfFile);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            // Guesses the MIME type from the uri's name ending, so ".pdf" gives
                            // application/pdf; if FileProvider failed, uri is null and the
                            // resulting exception lands in the toast below.
                            String mimeType = URLConnection.guessContentTypeFromName(uri.toString());


                            intent.setDataAndType(uri, mimeType);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        } catch (Exception ex) {

                            // Any failure here, including no app that can view the type, only
                            // shows the no_app message.
                            Toast.makeText(Diamond_View_Certificate.this, getResources().getString(R.string.no_app), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        try {
                            // Below N a plain file uri is used, with the type taken from the text
                            // after the first dot, for example "1234.pdf" gives "pdf" and so
                            // application/pdf.
                            Uri path = Uri.parse("file://" + pdfFile.getAbsolutePath());
                            Intent pdfIntent = new Intent();
                            pdfIntent.setAction(Intent.ACTION_VIEW);
                            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(pdfFile.getName().substring(pdfFile.getName().indexOf(".") + 1));
                            pdfIntent.setDataAndType(path, type);
                            startActivity(pdfIntent);


                        } catch (Exception ex) {

                            Toast.makeText(Diamond_View_Certificate.this, getResources().getString(R.string.no_app), Toast.LENGTH_SHORT).show();
                        }

                    }
                    // Runs whether or not an app was opened, so the dialog always closes after
                    // Yes.
                    dialog.dismiss();
                }

            });

            btnStayOnPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * Covers the first grant, when the permission dialog was shown; only a granted first result
     * starts the download, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_WRITE_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            DownloadCertificate();
        }
    }
}
