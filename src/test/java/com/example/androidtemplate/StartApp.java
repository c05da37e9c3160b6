/*
 * Drives the app's start path in a Robolectric JVM. The splash activity is built and set up, then
 * the main looper is advanced by 1.5 s of virtual time so its delayed hand-off runs. The intent it
 * fired is turned back into an activity class and built with that same intent. After one more
 * idle, the new screen's decor view is listed as text and drawn into a bitmap saved as PNG. Each
 * step relies on the looper state the one before it left.
 */
package com.example.androidtemplate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.example.androidtemplate.Activities.SplashscreenActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start under Robolectric, its host here (README: the start command): starts the
 * backend stand-in, launches the splash screen, lets its delay pass, follows the screen it opens,
 * prints that screen's class and texts and writes a PNG of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + AppTestBase.backend().baseUrl());
        AppTestBase.startFirebase();
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        // If the splash waits longer than 1500 ms before starting the next screen,
        // getNextStartedActivity returns null and next.getComponent() below throws a
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is loaded from the intent's component name, so this code does not need to know
        // which screen the splash picks; the unchecked cast assumes that name is an Activity
        // subclass.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        // Runs the work the new screen posted to the main looper during setup, so the texts and
        // the picture reflect it.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = screen.getWindow().getDecorView();
        System.out.println("screen: " + type.getName());
        for (String text : AppTestBase.texts(decor)) {
            System.out.println("  " + text);
        }
        // The qualifiers give a 411 × 891 dp screen at xxhdpi (density 3), so a full-screen decor
        // comes to 1233 × 2673 pixels; a zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // This is a relative path, resolved against the working directory; FileOutputStream throws
        // FileNotFoundException if target/ is missing.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
