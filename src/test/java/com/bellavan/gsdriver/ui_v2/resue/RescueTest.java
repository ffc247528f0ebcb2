/*
 * Robolectric tests of the rescue tab: its shop map, the nearby list, shop detail with a route,
 * navigation and the rescue order form. Each test runs against a local backend with a signed-in
 * driver. tab opens the main screen, optionally after giveFix, and waits for the map markers. next
 * and click turn a tap into the screen it starts, and nearRow and detail reach a shop through the
 * nearby list. lastOrder reads orders back from the backend to check the fields that were sent.
 */
package com.bellavan.gsdriver.ui_v2.resue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.NaviLatLng;
import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.TestApp;
import com.bellavan.gsdriver.api.API;
import com.bellavan.gsdriver.core.PreferencesUtil;
import com.bellavan.gsdriver.ui_v2.MainActivity_V2;
import com.bellavan.gsdriver.ui_v2.NaviActivity;
import com.bellavan.gsdriver.ui_v2.OnKeyResueActivity;
import com.bellavan.gsdriver.utils.GsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RescueTest {
    BackendServer backend;
    Context app = RuntimeEnvironment.getApplication();
    @Before public void up() throws Exception { backend = TestApp.startBackend(); TestApp.signIn(); }
    @After public void down() { backend.stop(); }
    Activity tab(boolean fix) throws Exception {
        if (fix) TestApp.giveFix();
        Activity main = TestApp.launch(new Intent(app, MainActivity_V2.class));
        ViewGroup map = main.findViewById(R.id.map);
        // When fix is true the map must reach six child views, its markers; when false the
        // condition holds at once.
        TestApp.waitFor(() -> !fix || map.getChildCount() == 6);
        return main;
    }
    static Intent next() {
        Intent[] i = new Intent[1];
        // Intents without a component are consumed and skipped.
        TestApp.waitFor(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && i[0].getComponent() != null);
        return i[0];
    }
    static Activity click(Activity a, int id) throws Exception { a.findViewById(id).performClick(); return TestApp.launch(next()); }
    /**
     * Taps a position in the list inside the newest dialog and returns that dialog, so callers can
     * check whether it closed.
     */
    static Dialog item(int list, int pos) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((ListView) d.findViewById(list)).performItemClick(null, pos, pos);
        return d;
    }
    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
    Intent nearRow(int pos) throws Exception {
        // Row 0, the nearest shop, must show name, address and distance; the row at pos is then
        // tapped and the intent it starts returned.
        ListView list = click(tab(true), R.id.nearBy).findViewById(R.id.dataList);
        TestApp.waitFor(() -> list.getAdapter() != null);
        assertEquals("[中原快修中心, 郑州市中原区建设西路66号, 距离您2.2KM]", TestApp.texts(list.getAdapter().getView(0, null, list)).toString());
        list.performItemClick(null, pos, pos);
        return next();
    }
    Activity detail() throws Exception { return TestApp.launch(nearRow(1)); }
    static Dialog marker(ViewGroup map, String shop) {
        // Every child is read as a TextView, and each whose text names the shop is clicked; the
        // sheet it opens is the latest dialog.
        for (int i = 0; i < map.getChildCount(); i++) if (shop.equals(((TextView) map.getChildAt(i)).getText().toString())) map.getChildAt(i).performClick();
        return ShadowDialog.getLatestDialog();
    }
    JsonObject lastOrder(Activity a) {
        String[] d = new String[1];
        // Asks for page 1 of nine with an empty statusCode; element 0 is read as the order just
        // placed.
        API.Companion.getMInstance().request(a, "gsRescue/my_rescue_list", Map.of("statusCode", "", "pageNo", "1", "pageSize", "9"), o -> d[0] = GsonUtil.BeanToJson(o));
        TestApp.waitFor(() -> d[0] != null);
        return JsonParser.parseString(d[0]).getAsJsonArray().get(0).getAsJsonObject();
    }
    @Test public void tabMapsShopsAndOpensSheetsAndScreens() throws Exception {
        Activity main = tab(true);
        // The location is stored as JSON with latitude 34.7466.
        assertTrue(PreferencesUtil.INSTANCE.getString("location").contains("\"lat\":34.7466"));
        ViewGroup map = main.findViewById(R.id.map);
        for (int i = 0; i < map.getChildCount(); i++) {
            View v = map.getChildAt(i); // the two nearest shops show on the opening map
            // Each of these two markers must lie fully inside the map's bounds.
            if (((TextView) v).getText().toString().matches("中原快修中心|二七汽车救援站")) assertTrue(v.getLeft() >= 0 && v.getRight() <= map.getWidth() && v.getTop() >= 0 && v.getBottom() <= map.getHeight());
        }
        // The first shop's sheet hides the VIP badge; the second shop's sheet shows it.
        assertEquals(View.GONE, marker(map, "中原快修中心").findViewById(R.id.isVIP).getVisibility());
        Dialog sheet = marker(map, "金水路汽修厂");
        List<String> t = TestApp.texts(sheet.findViewById(R.id.toDetail).getRootView());
        assertEquals("金水路汽修厂", t.get(0));
        // Index 2 is the distance with one decimal, such as 距离您5.3KM.
        assertTrue(t.get(2).matches("距离您5\\.\\dKM") && t.contains("郑州市金水区金水路188号"));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.isVIP).getVisibility());
        sheet.findViewById(R.id.toDetail).performClick();
        // Going to the detail closes the sheet and starts a screen for shop id 101.
        assertFalse(sheet.isShowing());
        assertEquals("101", next().getStringExtra("id"));
        main.findViewById(R.id.shopList).performClick();
        // The first item of the shop list dialog starts a screen for that shop, passed by name.
        item(R.id.dataList, 0);
        assertEquals("中原快修中心", next().getStringExtra("repairName"));
        assertTrue(click(main, R.id.nearBy) instanceof NearByActivity);
        assertTrue(click(main, R.id.oneKeyResue) instanceof OnKeyResueActivity);
    }
    @Test public void beforeAFixTheButtonsOnlyToast() throws Exception {
        Activity main = tab(false);
        // Without giveFix all three buttons only toast; any intent started must be implicit, and
        // no bottom sheet may open.
        for (int id : new int[] {R.id.oneKeyResue, R.id.nearBy, R.id.shopList}) main.findViewById(id).performClick();
        assertEquals("正在定位，请稍后", TestApp.toast());
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) assertNull(i.getComponent());
        assertFalse(ShadowDialog.getLatestDialog() instanceof com.google.android.material.bottomsheet.BottomSheetDialog);
    }
    @Test public void nearbyListsShopsAndOpensDetail() throws Exception {
        Intent i = nearRow(1);
        // The extras are joined in order: id 103, name, address, car models, services, VIP true
        // and latitude 34.723.
        assertEquals("103二七汽车救援站郑州市二七区大学路20号全部车型拖车、搭电、换胎true34.723", i.getStringExtra("id") + i.getStringExtra("repairName") + i.getStringExtra("address")
                + i.getStringExtra("majorModels") + i.getStringExtra("majorProject") + i.getBooleanExtra("isVIP", false) + i.getDoubleExtra("lat", 0));
    }
    @Test public void detailShowsShopAndRoute() throws Exception {
        Activity d = Robolectric.buildActivity(com.bellavan.gsdriver.activity.RepairDetailActivity.class, nearRow(1)).create().get();
        // For row 1 the distance label reads [距您3.0KM].
        assertEquals("[距您3.0KM]二七汽车救援站郑州市二七区大学路20号维修车型：全部车型维修项目：拖车、搭电、换胎", text(d, R.id.shopContact) + text(d, R.id.shopName) + text(d, R.id.shopAddress) + text(d, R.id.majorModels) + text(d, R.id.majorProject));
        assertEquals(View.VISIBLE, d.findViewById(R.id.isVIP).getVisibility());
        MapView map = d.findViewById(R.id.map);
        // Two marker views, 起点 and 终点, mark the route's ends.
        TestApp.waitFor(() -> map.getChildCount() == 2);
        assertEquals("[起点, 终点]", TestApp.texts(map).toString());
        assertEquals("103", click(d, R.id.Rescue).getIntent().getStringExtra("id"));
        assertEquals(34.723, ((NaviLatLng) click(d, R.id.navi).getIntent().getParcelableExtra("end")).getLatitude(), 1e-9);
        // A distance extra of 1500 shows as [距您1.5KM], i.e. divided by 1000 to one decimal; an
        // empty extra leaves the label blank.
        for (String m : new String[] {"1500", ""}) assertEquals(m.isEmpty() ? "" : "[距您1.5KM]", text(TestApp.launch(d.getIntent().putExtra("distance", m)), R.id.shopContact));
    }
    @Test public void naviCalculatesRouteRecalculatesOnYawAndBackCloses() throws Exception {
        int[] routes = {0, 0}; // routes planned, guidance started
        // Each listener method returns a boolean; equals compares identity, and the two
        // comparisons with 0 never hold, so they only bump the route and start counters.
        AMapNavi.getInstance(app).addAMapNaviListener((AMapNaviListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AMapNaviListener.class},
                (p, m, a) -> m.getName().equals("equals") ? p == a[0] : m.getName().equals("onCalculateRouteSuccess") && routes[0]++ < 0 || m.getName().equals("onStartNavi") && routes[1]++ < 0));
        NaviActivity navi = (NaviActivity) click(detail(), R.id.navi);
        TestApp.waitFor(() -> TestApp.texts(navi.findViewById(R.id.navi_view)).contains("正在导航"));
        // Opening navigation plans exactly one route.
        assertEquals(1, routes[0]);
        // A yaw forces a second route, announced by a toast.
        navi.onReCalculateRouteForYaw();
        assertEquals("路线偏航", TestApp.toast());
        TestApp.waitFor(() -> routes[0] == 2);
        ((ViewGroup) navi.findViewById(R.id.navi_view)).getChildAt(0).performClick();
        assertTrue(navi.isFinishing());
        // A closed navigation screen no longer listens: the next route starts guidance once.
        Robolectric.buildActivity(NaviActivity.class, navi.getIntent()).setup().pause().stop().destroy();
        int[] before = routes.clone();
        navi.onReCalculateRouteForYaw();
        // Waits for one more route and guidance start; the start count must then have grown by
        // exactly one.
        TestApp.waitFor(() -> routes[0] > before[0] && routes[1] > before[1]);
        TestApp.waitFor(() -> true);
        assertEquals(before[1] + 1, routes[1]);
    }
    @Test public void oneKeyRescueFromTabPostsOrderWithoutGarage() throws Exception {
        Activity form = click(tab(true), R.id.oneKeyResue);
        // Title, car number, phone and address are joined with no separators, so the greeting's
        // newline and text run straight into the car number.
        assertEquals("亲爱的张师傅:\n请确认以下信息以便我们更快的帮助您!豫A1234513800000000河南省郑州市二七区大学路", text(form, R.id._title) + text(form, R.id.carNo) + text(form, R.id.phoneNum) + text(form, R.id.address));
        // Without a garage the shop section is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.shopLayout).getVisibility());
        form.findViewById(R.id.pay).performClick();
        // Paying before a fault type is chosen only toasts.
        assertEquals("请选择故障类型", TestApp.toast());
        form.findViewById(R.id.major).performClick();
        // Picking item 1 closes the choice dialog and fills the fault field.
        assertFalse(item(R.id.listview, 1).isShowing());
        assertEquals("发动机故障", text(form, R.id.major_text));
        Activity done = click(form, R.id.pay);
        assertTrue(form.isFinishing());
        JsonObject o = lastOrder(done);
        // garageId comes back empty, so the phone runs straight into the address.
        assertEquals("发动机故障13800000000河南省郑州市二七区大学路", o.get("rescueReason").getAsString() + o.get("mobile").getAsString() + o.get("garageId").getAsString() + o.get("address").getAsString());
        // In the loop, k 0 and 1 reopen the form and tap cancel and back, and k 2 and 3 reopen the
        // result screen and tap finish and back; every screen must finish.
        int[] ids = {R.id.cancel, R.id._back, R.id._finish, R.id._back};
        for (int k = 0; k < 4; k++) {
            Activity a = TestApp.launch((k < 2 ? form : done).getIntent());
            a.findViewById(ids[k]).performClick();
            assertTrue(a.isFinishing());
        }
    }
    @Test public void rescueFromShopSendsItsGarage() throws Exception {
        Activity form = click(detail(), R.id.Rescue);
        // View.VISIBLE is 0, so the expected string is 0 followed by the shop's name.
        assertEquals(View.VISIBLE + "二七汽车救援站", form.findViewById(R.id.shopLayout).getVisibility() + text(form, R.id.shopName));
        form.findViewById(R.id.major).performClick();
        item(R.id.listview, 0);
        JsonObject o = lastOrder(click(form, R.id.pay));
        // The order carries the first fault type plus the shop's id 103 and its name.
        assertEquals("轮胎故障103二七汽车救援站", o.get("rescueReason").getAsString() + o.get("garageId").getAsString() + o.get("garageName").getAsString());
    }
}
