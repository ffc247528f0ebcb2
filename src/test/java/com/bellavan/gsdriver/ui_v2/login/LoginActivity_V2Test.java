/*
 * Tests the second-generation login screen and provides helpers that the other ui_v2 tests import.
 * Backend is a JUnit rule that starts the local backend before each test and stops it after.
 * openLogin goes through the splash screen and launches the login screen it starts, then consumes
 * the update-offer intent. click resets recorded toasts first, so the toast it returns comes from
 * that click. The tests cover the SMS countdown and sign-in, then each refusal in the order the
 * screen checks them.
 */
package com.bellavan.gsdriver.ui_v2.login;

import static com.bellavan.gsdriver.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.core.PreferencesUtil;
import com.bellavan.gsdriver.ui_v2.*;
import java.time.Duration;
import org.junit.*;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivity_V2Test {
    @Rule public Backend backend = new Backend();
    public static class Backend extends ExternalResource {
        public BackendServer s;
        @Override protected void before() throws Exception { s = startBackend(); }
        @Override protected void after() { s.stop(); }
    }

    public static Intent next(Class<?> c) {
        Intent i;
        // Matches on the component's string form, which ends in "/" plus the class name and "}".
        // An intent without a component gives "null" and is skipped.
        do i = nextStarted(); while (!String.valueOf(i.getComponent()).endsWith("/" + c.getName() + "}"));
        return i;
    }
    public static Activity openLogin() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity login = launch(next(LoginActivity_V2.class));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction()); // the update offer
        return login;
    }
    public static void type(Activity a, int id, String s) { ((TextView) a.findViewById(id)).setText(s); }
    public static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
    public static String click(Activity a, int id) { ShadowToast.reset(); a.findViewById(id).performClick(); waitFor(() -> true); return toast(); }

    @Test public void registeredDriverSignsInWithTheSmsCode() throws Exception {
        Activity a = openLogin();
        assertEquals("当前版本 1.0.0 Build1", text(a, R.id.id_buildv));
        type(a, R.id._phone, DRIVER);
        click(a, R.id._sendSMS);
        waitFor(() -> "短信已成功发送".equals(toast()));
        // After sending, the button counts down from 59 and stays disabled. Sixty seconds of
        // looper time restore its label and enable it again.
        assertEquals("请稍后(59)", text(a, R.id._sendSMS));
        assertFalse(a.findViewById(R.id._sendSMS).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("发送验证码", text(a, R.id._sendSMS));
        assertTrue(a.findViewById(R.id._sendSMS).isEnabled());
        type(a, R.id._sms, backend.s.lastSmsCode(DRIVER));
        // The agreement box must be ticked before login is accepted.
        click(a, R.id.isAgreed);
        click(a, R.id._login);
        next(MainActivity_V2.class);
        // Signing in finishes the login screen and stores the user, a token and the JPush alias.
        assertTrue(a.isFinishing());
        assertEquals(DRIVER, PreferencesUtil.INSTANCE.getUserInfo().getMobile());
        assertNotEquals("", PreferencesUtil.INSTANCE.getString("token"));
        assertEquals(DRIVER, JPushInterface.getAlias(a));
    }

    @Test public void refusesBadPhoneShortCodeNoAgreementAndWrongCode() throws Exception {
        Activity a = openLogin();
        type(a, R.id._phone, "1380000000");
        // Refusals come in this order: a bad phone number for both buttons, then a code shorter
        // than six digits, then no agreement. Finally, the backend rejects a wrong code.
        assertEquals("请输入正确的手机号", click(a, R.id._sendSMS));
        assertEquals("请输入正确的手机号", click(a, R.id._login));
        type(a, R.id._phone, DRIVER);
        type(a, R.id._sms, "12345");
        assertEquals("请输入6位验证码", click(a, R.id._login));
        type(a, R.id._sms, "123456");
        assertEquals("请阅读隐私保护协议并同意后使用", click(a, R.id._login));
        click(a, R.id.isAgreed);
        click(a, R.id._login);
        waitFor(() -> "验证码错误".equals(toast()));
    }
}
