/*
 * Starts the app through AppHost.launch, lays the window out at exactly 1080 by 1920 pixels and
 * draws it into a bitmap using native graphics. It then writes that bitmap as a PNG and prints the
 * activity's class and the visible texts. It asserts nothing and fails only if the start or the
 * file write throws.
 */
package com.caldazo.moon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric (the README's start command), saves a picture of the window in
 * target/app-start.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStarter {
    @Test
    public void start() throws Exception {
        Activity activity = AppHost.launch();
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        // EXACTLY specs fix the window size regardless of the configured screen; measure and
        // layout must run before draw.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // NATIVE graphics mode is what makes draw produce real pixels in this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; if target does not exist,
        // FileOutputStream throws.
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName() + "; window saved in " + png.getPath());
        for (String text : AppHost.texts(decor)) {
            System.out.println("  " + text);
        }
    }
}
