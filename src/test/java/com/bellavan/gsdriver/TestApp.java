package com.bellavan.gsdriver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bellavan.gsdriver.core.PreferencesUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import server.BackendServer;

/** Test helper: the backend stand-in, the main looper, and what the app started or showed. */
public final class TestApp {
    public static final String DRIVER = "13800000000";

    private TestApp() {}

    /** Starts a fresh backend stand-in, points the JVM's HTTP (and HTTPS) proxy at it and trusts its certificate. */
    public static BackendServer startBackend() throws Exception {
        BackendServer backend = BackendServer.start(0);
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(backend.port()));
        }
        System.setProperty("javax.net.ssl.trustStore", new java.io.File("stubs/server/backend.p12").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        return backend;
    }

    /** Signs in the seeded driver, as a finished login leaves it. */
    public static void signIn() {
        PreferencesUtil.INSTANCE.saveValue("token", "seed-token-" + DRIVER);
        PreferencesUtil.INSTANCE.saveUserInfo("{\"token\":\"seed-token-" + DRIVER + "\",\"realName\":\"张师傅\",\"mobile\":\"" + DRIVER + "\",\"carNo\":\"豫A12345\",\"carType\":\"1\"}");
    }

    /** Grants the location permissions and gives the device a GPS fix in Zhengzhou, and its geocoder the fix's address. */
    public static void giveFix() {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "河南省郑州市二七区大学路");
        address.setAdminArea("河南省");
        address.setLocality("郑州市");
        address.setSubLocality("二七区");
        DeviceGeocoder.address = address;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.7466);
        fix.setLongitude(113.6253);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Runs the main looper (the app's requests answer on it) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the next activity the app starts, and returns its intent. */
    public static Intent nextStarted() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Launches the activity that an intent of the app names, as Android would. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The device's geocoder (named in robolectric.properties): every Geocoder answers the address that giveFix set. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return address == null ? List.of() : List.of(address);
        }
    }
}
