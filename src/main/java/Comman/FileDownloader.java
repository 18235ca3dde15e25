package Comman;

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

    private static final int MAX_REDIRECTS = 5;

    /**
     * Follows redirects itself, since HttpURLConnection does not follow one from http to https.
     * Any failure is logged and leaves FlagSuccess false; nothing is thrown.
     */
    public static void downloadFile(String fileUrl, File directory) {
        FlagSuccess = false;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(fileUrl);
            int redirects = 0;
            while (true) {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setConnectTimeout(60000);
                urlConnection.setReadTimeout(60000);
                int code = urlConnection.getResponseCode();
                if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP
                        || code == HttpURLConnection.HTTP_SEE_OTHER || code == 307 || code == 308) {
                    String location = urlConnection.getHeaderField("Location");
                    urlConnection.disconnect();
                    if (location == null || ++redirects > MAX_REDIRECTS) {
                        return;
                    }
                    // A relative Location is taken against the URL that answered.
                    url = new URL(url, location);
                    continue;
                }
                if (code != HttpURLConnection.HTTP_OK) {
                    Log.i("Error", "download " + fileUrl + " answered " + code);
                    return;
                }
                break;
            }

            InputStream inputStream = urlConnection.getInputStream();
            OutputStream fileOutputStream = new FileOutputStream(directory);
            try {
                byte[] buffer = new byte[8192];
                int bufferLength;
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
