/*
 * Opens the agreement screen from the login screen and checks its three entries. The first two
 * open WebActivity with a title and a loaded address, and the third opens SMActivity. Every
 * screen's back button finishes it. open() clicks a view and launches the first started intent
 * that names the given class.
 */
package com.bellavan.gsdriver.ui_v2.mine;

import static com.bellavan.gsdriver.ui_v2.login.LoginActivity_V2Test.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.TestApp;
import com.bellavan.gsdriver.activity.WebActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {
    @Rule public Backend backend = new Backend();

    Activity open(Activity from, int id, Class<?> c) throws Exception { click(from, id); return TestApp.launch(next(c)); }
    void back(Activity a) { click(a, R.id._back); assertTrue(a.isFinishing()); }

    @Test public void entriesOpenTermsPrivacyAndManual() throws Exception {
        Activity a = open(openLogin(), R.id.toAgreement, AgreementActivity.class);
        String[] pages = {"用户服务条款协议", "terms-service", "用户隐私权保护协议", "privacy-policy"};
        // pages holds title and path pairs: index 2i is the title and 2i+1 the path. Pass 0 uses
        // tag1 and pass 1 uses tag2.
        for (int i = 0; i < 2; i++) {
            Activity web = open(a, i == 0 ? R.id.tag1 : R.id.tag2, WebActivity.class);
            assertEquals(pages[2 * i], text(web, R.id.webTitle));
            assertEquals("http://203.0.113.10:8086/" + pages[2 * i + 1], shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
            back(web);
        }
        back(open(a, R.id.tag3, SMActivity.class));
    }
}
