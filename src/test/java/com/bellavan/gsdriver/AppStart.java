/*
 * Starts the backend through TestApp, grants location with a fixed GPS fix and launches the
 * launcher activity, then launches each activity the app starts in turn. At the end it prints the
 * last screen's visible texts, draws its window into target/screen.png and stops the backend.
 */
package com.bellavan.gsdriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import server.BackendServer;

/**
 * The start (README): runs the app as Android would, under Robolectric, from the manifest's launcher
 * with nothing signed in. Not a test: `mvn -q test -Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer backend = TestApp.startBackend();
        Context app = RuntimeEnvironment.getApplication();
        TestApp.giveFix();

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = TestApp.launch(launcher);
        System.out.println("screen: " + screen.getClass().getSimpleName());
        // The run lasts 20 s, but each new screen resets the end to 5 s from then: a screen opened
        // at 2 s ends the run at 7 s unless another follows.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the app's timers run on
            Thread.sleep(20); // while its requests are answered
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only activities of the app's own package are launched; started intents that name
            // another package are taken off the queue and skipped.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                screen = TestApp.launch(next);
                System.out.println("screen: " + screen.getClass().getSimpleName());
                end = System.currentTimeMillis() + 5000;
            }
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("texts: " + TestApp.texts(root));
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
        // render real pixels into it.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
        backend.stop();
    }
}
