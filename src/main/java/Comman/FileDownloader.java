/*
 * Fetches a URL with HttpURLConnection and streams the body into a file. The result comes through
 * the static FlagSuccess rather than a return value. The flag is cleared first and set to true
 * only after the whole body is written and both streams are closed. Since the flag is shared by
 * all calls, a caller must read it before another download starts.
 */
package Comman;

import Variable.Global_Class;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file. Callers read FlagSuccess after downloadFile returns.
 */
public class FileDownloader {

    public static boolean FlagSuccess = false;

    /**
     * Any failure is logged and leaves FlagSuccess false; nothing is thrown.
     */
    public static void downloadFile(String fileUrl, File directory) {
        FlagSuccess = false;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(fileUrl).openConnection();
            urlConnection.setConnectTimeout(Global_Class.timeout);
            urlConnection.setReadTimeout(Global_Class.timeout);
            int code = urlConnection.getResponseCode();
            // Any status other than 200 returns here, before the output is opened, so no file is
            // created; the outer finally still disconnects.
            if (code != HttpURLConnection.HTTP_OK) {
                Log.i("Error", "download " + fileUrl + " answered " + code);
                return;
            }

            InputStream inputStream = urlConnection.getInputStream();
            // The File passed as directory is opened as the output file itself, so it must be a
            // file path; an existing file there is overwritten.
            OutputStream fileOutputStream = new FileOutputStream(directory);
            try {
                byte[] buffer = new byte[8192];
                int bufferLength;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
            } finally {
                fileOutputStream.close();
                inputStream.close();
            }
            FlagSuccess = true;
        } catch (Exception e) {
            Log.i("Error", "" + e.toString());
            FlagSuccess = false;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
