/*
 * Downloads an image from a URL in the background and, once it arrives, returns a copy with a
 * caption drawn in a white strip below it. ProcessingBitmap starts an Async_Bitmap task, and that
 * task shows a blocking progress dialog while it fetches and decodes the image. On the UI thread
 * the task passes the decoded bitmap to an Async_Bitmap_Response. The response builds a taller
 * canvas, draws the image at the top and lays out the caption under it with a StaticLayout. The
 * result goes to the caller's OnSuccessInterface, and failures are reported only as toasts.
 */
package Comman;

import Variable.Global_Class;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.Toast;

import com.app.ethereal.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PVImageWithText {

    OnSuccessInterface OnSuccessInterface;

    public static void ProcessingBitmap(final Activity activity, String Imgpath, final String desc, final OnSuccessInterface OnSuccessInterface){

        // Single-element arrays let the anonymous callback assign these results, since captured
        // locals must be effectively final.
        final Bitmap[] bm1 = {null};
        final Bitmap[] newBitmap = {null};
        try {
            // The try only covers building and starting the task; anything thrown later inside the
            // callback happens on the UI thread and is not caught here.
            Async_Bitmap async_bitmap=new Async_Bitmap(activity, Imgpath, new Async_Bitmap_Response() {
                @Override
                public void onPostExecute(Bitmap bitmap) {
                    bm1[0] =bitmap;
                    // getConfig can return null for some bitmaps, and createBitmap needs a
                    // concrete config, so ARGB_8888 is the fallback.
                    Bitmap.Config config = bm1[0].getConfig();
                    if (config == null)
                    {
                        config = Bitmap.Config.ARGB_8888;
                    }
                    // With a null caption no bitmap is built and OnBitmapConvert is never called;
                    // the caller only sees the toast.
                    if(desc!=null)
                    {
                            Paint Text_Usage = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
                            Text_Usage.setColor(activity.getResources().getColor(R.color.colorPrimary));
                            Text_Usage.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.PaintTxtSize));
                            Text_Usage.setStyle(Paint.Style.FILL);


                            Rect bounds = new Rect();
                            // Text_Usage is used only to measure the caption as a single run,
                            // while the differently configured textPaint does the actual drawing.
                            Text_Usage.getTextBounds(desc, 0, desc.length(), bounds);

                            Typeface Light_font = Typeface.createFromAsset(activity.getAssets(),  "fonts/roboto_light.ttf");
                            TextPaint textPaint = new TextPaint();
                            textPaint.setAntiAlias(true);
                            textPaint.setTypeface(Light_font);
                            textPaint.setColor(activity.getResources().getColor(R.color.colorPrimary));
                            textPaint.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.PaintTxtSize));

                            int NoOfLines=getCountLines(desc);
                            int Devide=15;
                            Devide=NoOfLines*Devide;
                            int scale=bounds.bottom+bounds.height();
                            // Each caption line adds the measured text extent plus a 15 px gap.
                            // For example, bounds with top -30 and bottom 8 give scale 8+38=46; 3
                            // lines on a 500 px image give 500+138+45=683.
                            int totalHeight=bm1[0].getHeight() + (scale*NoOfLines) + (Devide);

                            int totalwidth = bm1[0].getWidth();
                            newBitmap[0] = Bitmap.createBitmap(totalwidth, totalHeight, config);

                            Canvas canvas = new Canvas(newBitmap[0]);

                            canvas.drawColor(Color.WHITE);

                            canvas.drawBitmap(bm1[0], 0, 0, null);
                            int newlyWidth = canvas.getWidth() - 25;
                            float scale1 = activity.getResources().getDisplayMetrics().density;
                            //Represent statical layout of text its like Row width so paint height as per the text size because text not increase size of paint so using it.
                            StaticLayout staticLayout = new StaticLayout(desc, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

                            // The translate moves the text down to
                            // totalHeight-scale*lines-Devide+bottom, which is the image height
                            // plus bounds.bottom (683-138-45+8=508 in the example), so the text
                            // starts just under the picture. Restore undoes the translate.
                            canvas.save();
                        //Set text margin based on bitmap layout translate.
                            canvas.translate(bounds.left, ((totalHeight-(scale*NoOfLines))-Devide+bounds.bottom));
                            staticLayout.draw(canvas);
                            canvas.restore();
                        // Runs on the UI thread, so the listener may update views directly.
                        OnSuccessInterface.OnBitmapConvert(newBitmap[0]);
                    }
                    else{
                        Toast.makeText(activity, "Image Not Available", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            async_bitmap.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Loads the image from the URL in the background while a progress dialog is shown
    static class Async_Bitmap extends AsyncTask<String, Void, String> {
        Activity Activity;
        String Url;
        private ProgressDialog pDialog;
        /**
         * doInBackground returns null, so the decoded image reaches onPostExecute through this
         * field rather than the result argument.
         */
        Bitmap myBitmap;
        Async_Bitmap_Response Async_Bitmap_Response;

        public Async_Bitmap(Activity Activity, String Url ,Async_Bitmap_Response Async_Bitmap_Response) {

            this.Activity = Activity;
            this.Url = Url;
            this.Async_Bitmap_Response = Async_Bitmap_Response;
            pDialog = new ProgressDialog(Activity);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Activity);
            pDialog.setTitle(Global_Class.title);
            pDialog.setMessage(Activity.getResources().getString(R.string.Please_Wait));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... param) {

            try {
                URL url = new URL(Url);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {

                myBitmap = null;
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The response callback runs only for a decoded image; otherwise a toast is shown and
            // the caller gets nothing.
            if (myBitmap != null) {
                Async_Bitmap_Response.onPostExecute(myBitmap);

            } else {
                Toast.makeText(Activity, "Image not sharing please try again", Toast.LENGTH_SHORT).show();
            }

            // The dialog is dismissed after the callback returns, whether or not the download
            // succeeded.
            pDialog.dismiss();
        }

    }
    /**
     * Downloads on the calling thread and blocks it. IOException yields null, but other exceptions
     * propagate.
     */
    public static  Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Counts lines across CRLF, CR or LF endings, for example "a\r\nb\nc" gives 3. split drops
     * trailing empty pieces, so "a\n" counts 1 and an empty string counts 1.
     */
    private static int getCountLines(String str) {
        String array[] = str.split("\r\n|\r|\n");
        return array.length;
    }


    /**
     * Receives the captioned bitmap produced by ProcessingBitmap.
     */
    public interface OnSuccessInterface {
        void  OnBitmapConvert(Bitmap bitmap);
    }

    /**
     * Receives the decoded image from Async_Bitmap; it is called only when decoding succeeded.
     */
    public interface Async_Bitmap_Response {
        void onPostExecute(Bitmap bitmap);
    }

}
