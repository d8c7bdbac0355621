/*
 * Drives one launch of the app from a JUnit method, so it runs under Robolectric rather than on a
 * device. start() owns the stub server for the whole run and stops it whether the run succeeds or
 * fails. It polls the splash screen for the Intent it fires, builds the Activity that Intent
 * names, and then reports on it. texts() and collect() walk the view tree depth-first to produce
 * the one-line text summary.
 */
package com.w.mengbao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.w.mengbao.server.StubServer;
import com.w.mengbao.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stand-in server, points the app at it, launches
 * SplashActivity as a phone would, runs the main looper until the app moves on to its next screen,
 * prints that screen and its visible texts, and saves a screenshot as target/start.png.
 * Kept out of the test run; run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        System.setProperty("mengbao.server", server.url());
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = null;
            // At most 3000 rounds of 10 ms looper time each, so the splash screen gets up to about
            // 30 s of simulated time; the loop stops as soon as an Intent appears. idleFor only
            // moves the looper's clock, so the 2 ms real sleep gives work on other threads
            // wall-clock time between rounds.
            for (int i = 0; i < 3000 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                next = shadowOf(splash).getNextStartedActivity();
                Thread.sleep(2);
            }
            // With no Intent, the splash screen's texts are printed and no screenshot is taken;
            // the finally block still stops the server.
            if (next == null) {
                System.out.println("The app stayed on SplashActivity: " + texts(splash.getWindow().getDecorView()));
                return;
            }
            // The class is taken from the Intent's component name and built with that same Intent,
            // so its extras reach the new screen; asSubclass throws ClassCastException if the
            // class is not an Activity.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(cls, next).setup().get();
            // Runs posted layout and startup work before the views are read or drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + cls.getName());
            System.out.println("Texts: " + texts(root));
            // createBitmap throws if the decor view has not been laid out to a non-zero width and
            // height.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory; the stream cannot be opened if target
            // does not exist there.
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static String texts(View view) {
        StringBuilder b = new StringBuilder();
        collect(view, b);
        return b.toString();
    }

    private static void collect(View view, StringBuilder b) {
        // INVISIBLE and GONE both stop the walk, so no text anywhere under a hidden view is
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Texts are joined in pre-order with " | " and empty ones are skipped, so "Hi", "" and
            // "OK" give "Hi | OK".
            b.append(b.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), b);
            }
        }
    }
}
