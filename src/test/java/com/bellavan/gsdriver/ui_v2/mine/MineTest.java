/*
 * Robolectric tests of the driver's profile tab and its order screens, each run against a local
 * backend that is started before every test and stopped after it. Shared helpers drive the app:
 * call sends an API request and waits for the reply, find walks a view tree, open taps a view and
 * reports what it starts, and orders and detail open the order list and then one order. A test
 * signs in, launches a screen, taps through it, and then checks visible text, stored preferences
 * or backend state.
 */
package com.bellavan.gsdriver.ui_v2.mine;

import static org.junit.Assert.*;
import static com.bellavan.gsdriver.TestApp.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.viewpager.widget.ViewPager;
import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.api.API;
import com.bellavan.gsdriver.core.PreferencesUtil;
import com.bellavan.gsdriver.ui_v2.*;
import com.bellavan.gsdriver.utils.GsonUtil;
import java.time.Duration;
import java.util.*;
import java.util.function.Predicate;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    BackendServer b;
    static Application app() { return RuntimeEnvironment.getApplication(); }

    @Before public void start() throws Exception { b = startBackend(); }
    @After public void stop() { b.stop(); }

    static Object call(String path, Map<String, String> body) {
        // Slot 0 keeps the reply and slot 1 turns non-null once the callback runs, so a reply of
        // null still ends the wait below.
        Object[] r = {null, null};
        API.Companion.getMInstance().requestWithOutDialog(app(), path, body, d -> { r[0] = d; r[1] = 1; });
        waitFor(() -> r[1] != null);
        return r[0];
    }
    static View find(View v, Predicate<View> p) {
        // Depth-first and pre-order: the view itself is tested before its children and the first
        // match wins; null means nothing in the tree matched.
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }
    /**
     * Only an exact, whole-text match counts, so a label inside a longer string is not found.
     */
    static View find(View v, String t) { return find(v, x -> x instanceof TextView && ((TextView) x).getText().toString().equals(t)); }
    static String open(View v) {
        v.performClick();
        Intent i = nextStarted();
        // An explicit intent yields its class name; an implicit one yields its action and data
        // joined, e.g. android.intent.action.DIAL followed by tel: and the number.
        return i.getComponent() == null ? i.getAction() + i.getData() : i.getComponent().getClassName();
    }
    static Activity mine(Intent main) throws Exception {
        Activity m = launch(main);
        // A toast starting with apk must appear first; consuming the start that came with it means
        // later nextStarted calls see only starts made from the tab.
        waitFor(() -> String.valueOf(toast()).startsWith("apk"));
        nextStarted(); // the installer of the newer build
        ((View) find(m.getWindow().getDecorView(), "我的").getParent()).performClick();
        waitFor(() -> m.findViewById(R.id.logout) != null);
        return m;
    }
    /**
     * The view of the fragment at the pager's current position is null until that fragment has
     * built it, and rows maps that case to an empty list.
     */
    static View page(OrderListActivity a) { return a.getFragments().get(((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem()).getView(); }
    static List<String> rows(OrderListActivity a) { return page(a) == null ? List.of() : texts(page(a)); }
    /**
     * A fresh list screen is built and set up each call, then held until its current page shows
     * the given text.
     */
    static OrderListActivity orders(String row) {
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        waitFor(() -> rows(a).contains(row));
        return a;
    }
    public static void driver(Map<String, String> body) {
        // Registers a driver through the API and stores the returned token and the whole reply as
        // user info, so a test can sign in with its own fields, such as the car type.
        Map<?, ?> d = (Map<?, ?>) call("gsDriver/register", body);
        PreferencesUtil.INSTANCE.saveValue("token", d.get("token"));
        PreferencesUtil.INSTANCE.saveUserInfo(GsonUtil.BeanToJson(d));
    }
    static Activity detail(OrderListActivity a, String row) throws Exception {
        ((View) find(page(a), row).getParent().getParent()).performClick();
        return launch(nextStarted());
    }

    @Test public void minePage() throws Exception {
        signIn();
        launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // Each check moves the main looper one second ahead, until some activity start is queued.
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); return shadowOf(app()).peekNextStartedActivity() != null; });
        Activity m = mine(nextStarted());
        // Only the first seven texts are compared: name, vehicle line, four menu entries and the
        // version line.
        assertEquals("[张师傅, 豫A12345 - 重型货车, 我的订单, 联系客服, 用户协议, 退出登录, 当前版本 1.0.0 Build1]", "" + texts(m.findViewById(R.id.Avatar).getRootView()).subList(0, 7));
        m.findViewById(R.id.versionName).performClick();
        assertEquals("当前已是最新版本", toast());
        waitFor(() -> ((ImageView) m.findViewById(R.id.Avatar)).getDrawable() != null);
        assertEquals(OrderListActivity.class.getName(), open(m.findViewById(R.id.toOrder)));
        assertEquals(PersonDetail.class.getName(), open(m.findViewById(R.id.Avatar)));
        assertEquals(Intent.ACTION_DIAL + "tel:4000000000", open(m.findViewById(R.id.toSevice)));
        assertEquals(AgreementActivity.class.getName(), open(m.findViewById(R.id.toAgreement)));
        m.findViewById(R.id.logout).performClick();
        // Logging out finishes the screen and leaves the stored token as an empty string.
        assertTrue(m.isFinishing());
        assertEquals("", PreferencesUtil.INSTANCE.getString("token"));
    }

    @Test public void carTypeLabel() throws Exception {
        // With carType 7 the vehicle line shows the placeholder text rather than a car label.
        driver(Map.of("mobile", "13500000007", "realName", "赵", "carNo", "豫C00007", "carType", "7"));
        Activity m = mine(new Intent(app(), MainActivity_V2.class));
        assertEquals("暂无车辆信息", ((TextView) m.findViewById(R.id.carNo)).getText().toString());
    }

    @Test public void orderTabs() {
        signIn();
        OrderListActivity a = orders("金水路汽修厂");
        assertEquals("[全部, 进行, 完成]", "" + texts(a.findViewById(R.id.pst)));
        assertEquals("[金水路汽修厂, 进行中, 联系人, 赵经理 13600000101, 地址, 郑州市金水区农业路与花园路交叉口, 价格, 540, 二七汽车救援站, 已完成]", "" + rows(a).subList(0, 10));
        // Each triple holds a tab label, a status that must show after tapping it, and a status
        // that must then be gone; tapping 进行 must bring 进行中 and drop 已完成.
        for (String[] t : new String[][] {{"进行", "进行中", "已完成"}, {"完成", "已完成", "进行中"}}) {
            find(a.findViewById(R.id.pst), t[0]).performClick();
            waitFor(() -> rows(a).contains(t[1]));
            assertFalse(rows(a).contains(t[2]));
        }
    }

    @Test public void leavingBeforeTheOrdersArrive() {
        signIn();
        // The screen is paused, stopped and destroyed right after setup, before its requests are
        // answered.
        Robolectric.buildActivity(OrderListActivity.class).setup().pause().stop().destroy();
        long end = System.currentTimeMillis() + 500; // the two open tabs' replies arrive
        // Nothing is asserted: the test only needs the late replies to be handled without failing.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test public void orderDetailPays() throws Exception {
        signIn();
        Activity d = detail(orders("进行中"), "进行中");
        assertEquals("[订单详情, 维修厂, 金水路汽修厂, 联系人, 赵经理 13600000101, 地址, 郑州市金水区农业路与花园路交叉口, 下单时间, 2024-05-10 10:30:00, 订单详情, 发动机 - 更换火花塞, 240, 道路救援 - 拖车, 300, 合计, 540, 投诉, 支付]", "" + texts(d.findViewById(android.R.id.content)));
        d.findViewById(R.id.pay).performClick();
        waitFor(() -> "未安装微信，订单未支付".equals(toast()));
        assertEquals(Intent.ACTION_DIAL + "tel:4000000000", open(d.findViewById(R.id.tousu)));
    }

    // A posted order shows after a pull, with placeholders, and only it can be cancelled.
    @Test public void pullThenCancel() throws Exception {
        signIn();
        OrderListActivity a = orders("金水路汽修厂");
        // The new order has an empty address and no shop, so its row shows placeholders for the
        // missing fields.
        call("gsRescue/add", Map.of("address", "", "rescueReason", "爆胎"));
        View s = page(a);
        // MotionEvent actions 0, 2 and 1 are down, move and up: a touch at y 10, moves to 40 and
        // 600, and a lift at 600, which makes a 590-pixel pull down at x 50.
        for (int[] e : new int[][] {{0, 10}, {2, 40}, {2, 600}, {1, 600}}) s.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        var end = View.class.getDeclaredMethod("onAnimationEnd"); // ends the spinner: Robolectric never draws it
        end.setAccessible(true);
        end.invoke(find(s, x -> x instanceof ImageView));
        waitFor(() -> rows(a).contains("待接单"));
        assertEquals("[暂无数据, 待接单, 联系人, 暂无数据, 地址, 价格, 暂无数据]", "" + rows(a).subList(0, 7));
        Activity d = detail(a, "待接单");
        List<String> v = texts(d.findViewById(android.R.id.content));
        // Index 8 is the order time and is left out; the texts must end with the complain and
        // cancel-order buttons.
        assertEquals("[订单详情, 维修厂, 暂无数据, 联系人, 暂无数据, 地址, 暂无数据, 下单时间][投诉, 取消订单]", v.subList(0, 8) + "" + v.subList(9, v.size()));
        d.findViewById(R.id.cancel).performClick();
        // The cancel tap opens a dialog; its text field takes the reason, and confirming it closes
        // the detail screen.
        AlertDialog g = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(g.getWindow().getDecorView(), x -> x instanceof EditText)).setText("车已修好");
        g.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(d::isFinishing);
        // The list fetched with statusCode 6 must contain this order with the typed reason.
        assertTrue(call("gsRescue/my_rescue_list", Map.of("statusCode", "6")).toString().contains("cancelReason=车已修好"));
    }
}
