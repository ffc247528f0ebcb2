/*
 * Checks the launcher screen. Its layout begins with an image, and it caches the version line in
 * ACache under BUILD_VERSION_NAME. With a driver signed in, it finishes no sooner than three
 * seconds of main-looper time and then starts MainActivity_V2. The Backend rule runs the local
 * backend around each test.
 */
package com.bellavan.gsdriver.ui_v2;

import static com.bellavan.gsdriver.TestApp.*;
import static com.bellavan.gsdriver.ui_v2.login.LoginActivity_V2Test.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.velvaza.ACache;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule public Backend backend = new Backend();

    @Test public void launcherStartsWithItsLayoutAndCachesTheVersionLine() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(layout.getChildAt(0) instanceof ImageView);
        assertEquals("当前版本 1.0.0 Build1", ACache.get(splash).getAsString("BUILD_VERSION_NAME"));
    }

    @Test public void signedInDriverReachesMainAfterThreeSeconds() {
        signIn();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long t0 = SystemClock.uptimeMillis();
        // Each check advances the main looper by 100 ms, so the elapsed uptime measures the splash
        // delay in simulated time.
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return splash.isFinishing(); });
        assertTrue(SystemClock.uptimeMillis() - t0 >= 3000);
        // Skips earlier started intents until one names MainActivity_V2.
        next(MainActivity_V2.class);
    }
}
