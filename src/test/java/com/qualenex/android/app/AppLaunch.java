package com.qualenex.android.app;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualenex.android.app.aplication.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start (README, "Start"): the host's part of launching the app. The server stand-in runs on
 * loopback (ServerTestCase), the manifest's launcher activity is built as the system would, the
 * app runs its start-up flow (the intro it opens, whose result is handed back, then whatever it
 * opens next), and the top screen's texts are printed and drawn to target/screen.png.
 * Not part of the default test run; run it with {@code mvn -q test -Dtest=AppLaunch}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLaunch extends ServerTestCase {

    @Test
    public void launch() throws IOException {
        // The launcher entry of the manifest, as the home screen asks for it.
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        Activity top = main;

        // The intro the app opens for result; it closes itself after its time on screen.
        if (shadowOf(main).peekNextStartedActivity() != null) {
            Activity intro = launchNext(main);
            print(intro);
            // Two seconds of looper time covers the intro's time on screen. If it has not finished
            // by then, it stays the top screen.
            shadowOf(Looper.getMainLooper()).idleFor(2000, MILLISECONDS);
            if (intro.isFinishing()) {
                returnResult(main, intro);
                // After the result the app may open a further activity. If it does not, the main
                // activity stays on top.
                top = shadowOf(main).peekNextStartedActivity() != null ? launchNext(main) : main;
            } else {
                top = intro;
            }
        }
        // Half a second for requests the screen started to answer before its texts are read.
        settle();
        print(top);
        screenshot(top, new File("target/screen.png"));
    }

    /** The texts on screen (pages kept off screen by a pager are left out). */
    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views, and views with no area on screen, are skipped along with their children.
        // This is what leaves out pager pages kept off screen.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth first, so texts print in the order of the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size, which is at most 720×1280 px on the
        // configured 360×640 dp xhdpi screen.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates target/ if it is missing. A failure there shows up when the stream opens.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
