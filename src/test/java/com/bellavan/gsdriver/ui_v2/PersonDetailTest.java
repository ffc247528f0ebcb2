/*
 * Checks the personal-detail screen for a driver signed in to the local backend. Setup waits until
 * the address field starts with VIN, which shows the vehicle lookup has filled it. showsDriver
 * compares every text under the content view, in order. resumeReloads swaps the backend's driver
 * and checks that the screen fetches it again on each resume.
 */
package com.bellavan.gsdriver.ui_v2;

import static com.bellavan.gsdriver.TestApp.*;
import static org.junit.Assert.*;

import android.widget.TextView;
import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.ui_v2.mine.MineTest;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PersonDetailTest {
    BackendServer b;
    ActivityController<PersonDetail> c;

    @Before public void start() throws Exception {
        b = startBackend();
        signIn();
        c = Robolectric.buildActivity(PersonDetail.class).setup();
        waitFor(() -> text(R.id.address).startsWith("VIN"));
    }
    @After public void stop() { b.stop(); }

    /**
     * Reads the current text of a TextView in the running activity.
     */
    String text(int id) { return ((TextView) c.get().findViewById(id)).getText().toString(); }

    @Test public void showsDriver() {
        assertEquals("[个人信息, 姓名, 张师傅, 账号, 13800000000, 车牌号, 豫A12345, 车辆信息, VIN:LZZ1CLVB6MW123456\n厂商:中国重汽\n年款:2021]", texts(c.get().findViewById(android.R.id.content)).toString());
    }

    // Each resume reloads: a driver without a VIN shows 暂无信息, an unknown VIN only toasts.
    @Test public void resumeReloads() {
        for (String vin : new String[] {"", "UNKNOWN"}) {
            // The mobile number is built from the VIN length, giving 13700000010 for the empty VIN
            // and 13700000017 for UNKNOWN, so each pass stores a distinct driver. The name carries
            // the VIN, so the wait below knows that this reload has landed.
            MineTest.driver(Map.of("mobile", "137000000" + (10 + vin.length()), "realName", "钱" + vin, "carNo", "豫D12345", "vinCode", vin));
            c.pause().resume();
            waitFor(() -> text(R.id.shopName).equals("钱" + vin));
            // The empty-VIN pass needs no toast, so its wait passes at once.
            waitFor(() -> vin.isEmpty() || "未能查询到您的VIN信息,请重新填写".equals(toast()));
            assertEquals("暂无信息", text(R.id.address));
        }
    }
}
