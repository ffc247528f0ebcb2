/*
 * Checks VolleyJava.request against the local backend. A successful response hands its data object
 * to the callback, and an empty data value arrives as an empty string. A failing path arrives as
 * null, and the progress dialog shown for it closes. Live Volley NetworkDispatcher threads are
 * counted before and after, to show that the three requests leave no extra dispatcher threads
 * behind.
 */
package com.bellavan.gsdriver.api;

import static com.bellavan.gsdriver.TestApp.*;
import static org.junit.Assert.*;

import android.app.*;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VolleyJavaTest {
    @Test public void postsJsonAndHandsOverData() throws Exception {
        server.BackendServer backend = startBackend();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> got = new ArrayList<>();
        long dispatchers = dispatchers();
        VolleyJava.request(a, "gsDriverVersion/getVersionInfo", Map.of("source", "1"), got::add);
        waitFor(() -> got.size() == 1);
        assertEquals("2", ((JSONObject) got.get(0)).getString("version"));
        VolleyJava.request(a, "gsSms/send", Map.of("mobile", DRIVER), got::add);
        waitFor(() -> got.size() == 2);
        // Sending an SMS yields an empty string and makes the backend record a code for that
        // number.
        assertEquals("", got.get(1));
        assertNotNull(backend.lastSmsCode(DRIVER));
        VolleyJava.request(a, "none", Map.of(), got::add);
        // Read right after the call, the latest dialog is the one shown for this request. It must
        // be dismissed once the failure reaches the callback.
        Dialog failing = ShadowDialog.getLatestDialog();
        waitFor(() -> got.size() == 3);
        assertFalse(failing.isShowing());
        assertNull(got.get(2));
        // An equal count means none of the three requests left a dispatcher thread alive.
        assertEquals(dispatchers, dispatchers());
        backend.stop();
    }

    // The request threads that Volley's queues run.
    static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher && t.isAlive()).count();
    }
}
