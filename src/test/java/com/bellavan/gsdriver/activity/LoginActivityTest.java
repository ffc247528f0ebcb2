/*
 * Drives the first-generation login screen under Robolectric, against a local backend that is
 * started before each test and stopped after it. The helpers find a view by its exact visible
 * text, click the nearest clickable ancestor, and take the next started intent that names a
 * component. login() chains these helpers: it launches MainActivity, opens the login screen with
 * the intent MainActivity started, sends an SMS and enters the backend's code, then returns the
 * intent that login starts. The tests check where that intent leads and what preferences hold,
 * that the intro holds back the form while stopped, and the registration steps for an unknown
 * number.
 */
package com.bellavan.gsdriver.activity;

import static com.bellavan.gsdriver.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.core.PreferencesUtil;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    server.BackendServer backend;
    @Before public void up() throws Exception { backend = startBackend(); }
    @After public void down() { backend.stop(); }

    /**
     * Depth-first search that checks the children from last to first before the view itself, so a
     * matching descendant is returned ahead of its container. Only a TextView, including a Button,
     * whose text equals t exactly can match. Null means nothing matched.
     */
    static View find(View v, String t) {
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View f = find(((ViewGroup) v).getChildAt(i), t);
            if (f != null) return f;
        }
        return v instanceof TextView && t.equals(((TextView) v).getText().toString()) ? v : null;
    }
    static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        waitFor(() -> true);
    }
    static Intent next() {
        Intent i;
        while ((i = nextStarted()).getComponent() == null);
        return i;
    }
    static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

    Intent login(String mobile) throws Exception {
        // Creating MainActivity makes it start the login screen, and next() picks up that intent
        // so LoginActivity is built with it.
        Robolectric.buildActivity(MainActivity.class).create();
        ActivityController<?> c = Robolectric.buildActivity(LoginActivity.class, next()).create().start();
        Activity a = c.get();
        // At creation the screen asks for six permissions, and its description text is already
        // animating before postCreate.
        assertEquals(6, shadowOf(a).getLastRequestedPermission().requestedPermissions.length);
        assertNotNull(a.findViewById(R.id.descriptionText2).getAnimation());
        c.postCreate(null).resume().visible();
        // A ten-digit number is refused on the device with a toast.
        type(a, R.id.phoneNum, "1380000000");
        click(a, "发送验证码");
        assertEquals("请输入正确的手机号", toast());
        type(a, R.id.phoneNum, mobile);
        click(a, "发送验证码");
        waitFor(() -> "短信已成功发送".equals(toast()));
        // A successful send disables the send button.
        assertFalse(a.findViewById(R.id.sendSMS).isEnabled());
        // The backend records the code it sent, so the real code can be typed.
        type(a, R.id.smsCode, backend.lastSmsCode(mobile));
        click(a, "登录");
        // The intent started after login is what the test inspects. The controller is torn down
        // before it is returned.
        Intent next = next();
        c.pause().stop().destroy();
        return next;
    }

    @Test public void login() throws Exception {
        // DRIVER is a registered driver, so login leads to MainActivity and stores the driver's
        // name and a non-empty token.
        assertEquals(MainActivity.class.getName(), login(DRIVER).getComponent().getClassName());
        assertEquals("张师傅", PreferencesUtil.INSTANCE.getUserInfo().getRealName());
        assertFalse(PreferencesUtil.INSTANCE.getString("token").isEmpty());
    }

    // Left during the intro, the screen shows the login form once it is back, not while it is away.
    @Test public void introWaitsWhileLeft() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).create().start();
        // The state is saved after stop, as the lifecycle orders it, while the intro delay is
        // still pending.
        c.stop().saveInstanceState(new Bundle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(c.get().findViewById(R.id.phoneNum));
        // After restart, another four seconds of looper time let the intro finish, and the phone
        // field then exists.
        c.restart().resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull(c.get().findViewById(R.id.phoneNum));
        c.pause().stop().destroy();
    }

    @Test public void register() throws Exception {
        // An unknown number leads to registration. The intent r is kept so the screen can be
        // relaunched at the end.
        Intent r = login("13600000009");
        Activity a = launch(r);
        // The first back press only warns and leaves the activity running.
        a.onBackPressed();
        assertEquals("注册没有完成,您确定退出吗?", toast());
        assertFalse(a.isFinishing());
        click(a, "下一步");
        assertEquals("请输入您的姓名", toast());
        type(a, R.id.Name, "赵师傅");
        // The first press accepts the name, and the second press fails on the still-empty plate
        // step.
        click(a, "下一步");
        click(a, "下一步");
        assertEquals("请输入正确的车牌号", toast());
        // Opens the plate keyboard. split("") yields each character, and each key is clicked by
        // its label.
        a.findViewById(R.id.input_view).performClick();
        for (String k : "豫A8888K".split("")) click(a, k);
        click(a, "下一步");
        click(a, "完成注册");
        assertEquals("请选择车辆类型", toast());
        click(a, "小型轿车");
        click(a, "完成注册");
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("豫A8888K", PreferencesUtil.INSTANCE.getUserInfo().getCarNo());
        // On the relaunched screen, the first back press warns and the second one finishes.
        a = launch(r);
        a.onBackPressed();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
