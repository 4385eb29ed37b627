/*
 * Launches the splash, prints its version and countdown text, then advances the main looper 5
 * seconds so the splash opens the main screen by itself. It then follows that start and prints the
 * visible texts of the main screen's view tree, indented by depth. When the native graphics mode
 * is active, it also draws the decor view into a bitmap and writes it as a PNG.
 */
package com.zalsalix.flcs.capp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsalix.flcs.capp.app.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric (run-app.sh): the splash counts down, the main screen opens against the backend
 * stand-in, and what it shows is printed; with the native graphics runtime it is also saved as target/app-start.png.
 */
public class AppRun extends AppTestBase {

    @Test
    public void start() throws Exception {
        WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
        System.out.println("== " + welcome.getClass().getSimpleName() + ": " + text(welcome, R.id.txt_version) + ", " + text(welcome, R.id.message_time));
        // Unlike startApp, the countdown is not tapped; 5 seconds of looper time let the splash
        // start MainActivity on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        MainActivity main = follow(welcome, MainActivity.class);
        settle();
        View root = main.getWindow().getDecorView();
        System.out.println("== " + main.getClass().getSimpleName());
        print(root, "");
        // Drawing and PNG encoding run only when the system property names the native graphics
        // mode.
        if (GraphicsMode.Mode.NATIVE.name().equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== saved target/app-start.png");
        }
    }

    private static void print(View v, String indent) {
        // Invisible views are skipped with their subtrees. A zero-sized view is skipped only if it
        // is not a group, so laid-out children of an unmeasured group are still printed.
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 && v.getHeight() == 0 && !(v instanceof ViewGroup)) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            // The indent grows by one space only below groups that have an id, so groups without
            // an id add no depth.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + (v.getId() != View.NO_ID ? " " : ""));
        }
    }
}
