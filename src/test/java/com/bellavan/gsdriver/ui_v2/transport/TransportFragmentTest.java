/*
 * Tests freight listings against a local backend with a signed-in driver. The first covers a list
 * row opening its detail, with coded fields shown as labels, and the dial button. The second
 * covers a detail built straight from a freight whose codes have no label.
 */
package com.bellavan.gsdriver.ui_v2.transport;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.TestApp;
import com.bellavan.gsdriver.bean.GsFreight;
import com.bellavan.gsdriver.ui_v2.MainActivity_V2Test;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TransportFragmentTest {
    BackendServer backend;
    @Before public void setUp() throws Exception { backend = TestApp.startBackend(); TestApp.signIn(); }
    @After public void tearDown() { backend.stop(); }

    @Test public void freightRowOpensItsDetailWithLabelsAndDials() throws Exception {
        Activity detail = MainActivity_V2Test.openFirstRow(1, R.id.transportList, "郑州市金水区国基路物流园", "→", "武汉市江汉区发展大道200号", "钢材", "¥4200");
        // The detail must hold the contact, price, cargo, route and vehicle texts in any order;
        // the contact button must then dial the same number.
        assertTrue(TestApp.texts(detail.getWindow().getDecorView()).containsAll(List.of("陈先生", "13500000201", "¥4200", "钢材", "建材",
                "郑州市金水区国基路物流园", "武汉市江汉区发展大道200号", "30吨", "12方", "重型货车", "13米", "整车", "一装一卸")));
        MainActivity_V2Test.assertDials(detail, R.id.contactName, "13500000201");
    }

    @Test public void otherCodesShowAsTheyAre() {
        GsFreight f = new GsFreight();
        f.setUseCarType("5"); f.setLoadCarType("3"); f.setFewLoadFewUnload("0");
        // The freight is passed in the data extra with no other fields set.
        Activity d = Robolectric.buildActivity(TransportDetail.class, new Intent(RuntimeEnvironment.getApplication(), TransportDetail.class).putExtra("data", f)).setup().get();
        // Codes 5, 3 and 0 show as the same digits rather than as labels.
        assertEquals("5", ((TextView) d.findViewById(R.id.xlyq)).getText().toString());
        assertEquals("3", ((TextView) d.findViewById(R.id.loadCarType)).getText().toString());
        assertEquals("0", ((TextView) d.findViewById(R.id.fewLoadFewUnload)).getText().toString());
    }
}
