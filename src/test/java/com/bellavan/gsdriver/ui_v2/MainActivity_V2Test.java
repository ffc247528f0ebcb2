/*
 * Tests the second-generation tabbed home screen, with the driver signed in to the local backend
 * before each test. open() grants fine location, sets the installed version code, fully sets up
 * the activity and waits until no dialog is showing. The version code decides whether the update
 * check starts a download. openFirstRow and assertDials are shared helpers: the first opens a tab,
 * lays out its list, checks the first row's texts and launches the screen that row starts; the
 * second checks that tapping a view starts a dial intent. The tests cover tab switching and back,
 * the driver reload and push registration, the update download and installer, and push toasts.
 */
package com.bellavan.gsdriver.ui_v2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.jpush.android.api.JPushInterface;
import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.TestApp;
import com.bellavan.gsdriver.api.API;
import com.bellavan.gsdriver.core.PreferencesUtil;
import java.io.File;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivity_V2Test {
    BackendServer backend;
    Application app = RuntimeEnvironment.getApplication();
    @Before public void setUp() throws Exception { backend = TestApp.startBackend(); TestApp.signIn(); }
    @After public void tearDown() { backend.stop(); }

    public static ActivityController<MainActivity_V2> open(int versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The update check compares against this code. With 2 nothing is downloaded, and with 1
        // the newer build is fetched, as the update test shows.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(versionCode);
        ActivityController<MainActivity_V2> main = Robolectric.buildActivity(MainActivity_V2.class, new Intent(app, MainActivity_V2.class)).setup();
        settle();
        return main;
    }
    /**
     * Waits until every shown dialog has closed, for example the progress dialogs of requests
     * still in flight.
     */
    static void settle() { TestApp.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); }
    /**
     * Child 1 of tabView holds the tab buttons in order.
     */
    static ViewGroup tabs(Activity main) { return (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabView)).getChildAt(1); }

    public static Activity openFirstRow(int tab, int list, String... row) throws Exception {
        MainActivity_V2 main = open(2).get();
        tabs(main).getChildAt(tab).performClick();
        settle();
        RecyclerView rows = main.findViewById(list);
        // A RecyclerView creates its children only once it is measured and laid out. The 1080x1920
        // layout makes getChildAt(0) exist.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(List.of(row), TestApp.texts(rows.getChildAt(0)));
        rows.getChildAt(0).performClick();
        // Launches whatever activity the row click started.
        return TestApp.launch(TestApp.nextStarted());
    }
    public static void assertDials(Activity detail, int phoneView, String number) {
        detail.findViewById(phoneView).performClick();
        Intent dial = TestApp.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:" + number), dial.getData());
    }

    @Test public void mainScreenShowsTabsReloadsDriverAndSendsPushId() {
        MainActivity_V2 main = open(2).get();
        assertEquals(List.of("救援", "货运", "招聘", "朋友圈", "我的"), TestApp.texts(tabs(main)));
        String[] shown = {"ResueFragment", "TransportFragment", "RecruitFragment", "MomentsList", "MineFragment"};
        // Visits the tabs from last to first, so the last click lands on the first tab. After each
        // click, the first visible fragment must be that tab's fragment.
        for (int i = 4; i >= 0; i--) {
            tabs(main).getChildAt(i).performClick();
            Fragment f = main.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).findFirst().get();
            assertEquals(shown[i], f.getClass().getSimpleName());
        }
        settle();
        // Once settled, the reloaded driver is stored as JSON in preferences, and the JPush alias
        // is the driver's mobile.
        assertTrue(PreferencesUtil.INSTANCE.getString("userInfo").contains("\"userName\":\"" + TestApp.DRIVER + "\""));
        assertEquals(TestApp.DRIVER, JPushInterface.getAlias(app));
        Object[] driver = new Object[1];
        // Reads the driver back from the backend to confirm that the JPush registration id was
        // saved as deviceId.
        API.Companion.getMInstance().request(main, "gsDriver/detail", Map.of(), r -> driver[0] = r);
        TestApp.waitFor(() -> driver[0] != null);
        assertEquals(JPushInterface.getRegistrationID(app), ((Map<?, ?>) driver[0]).get("deviceId"));
        // Back on the home screen moves the task to the back instead of finishing.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test public void updateDownloadsAndInstallsOnlyANewerBuild() {
        open(2);
        // When already up to date, no progress dialog appears and no activity is started.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog));
        assertNull(shadowOf(app).getNextStartedActivity());
        open(1);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
        assertEquals("下载进度", shadowOf(progress).getTitle());
        assertEquals(100, progress.getProgress());
        // The download is written to the cache as gsdriver.apk, 65536 bytes long. A toast names
        // its path, and an install intent points at the file with the package-archive MIME type.
        File apk = new File(app.getCacheDir(), "gsdriver.apk");
        assertTrue(ShadowToast.showedToast("apk下载完毕，文件路径：" + apk.getPath()));
        assertEquals(65536, apk.length());
        Intent install = TestApp.nextStarted();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test public void pushMessageIsToastedOnlyWhileMainIsInFront() {
        ActivityController<MainActivity_V2> main = open(2);
        JPushInterface.sendCustomMessage(app, "新订单", "{\"id\":1}");
        TestApp.waitFor(() -> ShadowToast.showedToast("新订单"));
        // After pause, a pushed message is not toasted, even once the looper has idled.
        main.pause();
        JPushInterface.sendCustomMessage(app, "旧消息", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("旧消息"));
    }
}
