/*
 * Renders the login screen once into a PNG and prints its texts, as a manual check that the app
 * starts against the running web service. The launcher activity is measured and laid out at a
 * fixed 1080 by 1920, then drawn onto a bitmap of the same size.
 */
package com.app.ethereal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: with the stand-in web service running and the app pointed at it, Android's
 * launcher activity (Login) opens under Robolectric; its screen is saved as target/start/login.png and
 * the texts on it are printed. Run with `mvn -q test -Dtest=Start`; the normal test run leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in web service at " + server.baseUrl());
        Login login = LoginTest.startLauncher();
        View screen = login.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        // NATIVE graphics mode makes this draw real pixels, and ARGB_8888 keeps full colour and
        // alpha.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start/login.png");
        // mkdirs creates target/start when it is missing, so that the stream can open.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(login.getClass().getName() + " shows: " + texts(screen));
        System.out.println("screen saved to " + png.getAbsolutePath());
    }
}
