/*
 * Checks one job posting against a local backend with a signed-in driver: the first row of the
 * list, its detail screen and its dial button, using helpers shared with the main screen's tests.
 */
package com.bellavan.gsdriver.ui_v2.recruit;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.TestApp;
import com.bellavan.gsdriver.ui_v2.MainActivity_V2Test;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RecruitFragmentTest {
    BackendServer backend;
    @Before public void setUp() throws Exception { backend = TestApp.startBackend(); TestApp.signIn(); }
    @After public void tearDown() { backend.stop(); }

    @Test public void postingRowOpensItsDetailAndDials() throws Exception {
        Activity detail = MainActivity_V2Test.openFirstRow(2, R.id.recruitList, "长途货车司机", "8000-12000元/月", "郑州顺达物流有限公司", "招聘人·高经理", "郑州市金水区");
        // containsAll only checks that each listed text is on the detail screen, in any order; the
        // contact button must then dial the same number.
        assertTrue(TestApp.texts(detail.getWindow().getDecorView()).containsAll(List.of("长途货车司机", "8000-12000元/月", "郑州顺达物流有限公司",
                "郑州市金水区", "全职", "5", "不限", "2024-06-15", "3年以上", "高经理", "13400000301")));
        MainActivity_V2Test.assertDials(detail, R.id.contact, "13400000301");
    }
}
