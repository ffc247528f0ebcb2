/*
 * Robolectric tests of the moments feed: paging, likes, comments, photo preview and the post
 * screen. Each test runs against a local backend with a signed-in driver, permission to read
 * images, and a location set by giveFix. openFeed builds the main screen, switches to the feed tab
 * and keeps the activity and list in fields that the row helpers read. Those helpers scroll a
 * position into view, idle the looper and read views from the bound holder. Moments are posted
 * through the post screen or straight to the backend, and results are checked on the feed or
 * through the API.
 */
package com.bellavan.gsdriver.ui_v2.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.*;
import androidx.recyclerview.widget.RecyclerView;
import cn.bingoogolapple.photopicker.activity.*;
import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.TestApp;
import com.bellavan.gsdriver.api.API;
import com.bellavan.gsdriver.core.PreferencesUtil;
import com.bellavan.gsdriver.ui_v2.MainActivity_V2;
import com.bellavan.gsdriver.utils.GsonUtil;
import com.google.gson.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.*;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MomentsTest {
    BackendServer backend;
    Activity main;
    RecyclerView list;
    Context app = RuntimeEnvironment.getApplication();

    @Before public void setUp() throws Exception {
        backend = TestApp.startBackend();
        TestApp.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        TestApp.giveFix();
    }
    @After public void tearDown() { backend.stop(); }

    /**
     * Must run before row, count, likes, photos or drag, which all read the fields it sets; each
     * call builds a new main screen.
     */
    void openFeed() {
        main = Robolectric.buildActivity(MainActivity_V2.class).setup().get();
        click(main.getWindow().getDecorView(), "朋友圈");
        list = main.findViewById(R.id.moments);
        TestApp.waitFor(() -> list.getAdapter() != null);
    }
    Activity openAdd() throws Exception {
        openFeed();
        main.findViewById(R.id.momentAdd).performClick();
        return TestApp.launch(started(MomentAddActivity.class));
    }
    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        // Pre-order, depth-first search by exact text; returns null when no view matches.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) { View f = find(((ViewGroup) v).getChildAt(i), text); if (f != null) return f; }
        return null;
    }
    /**
     * Climbs from the matched view to its nearest ancestor with a click listener, so a tap can be
     * aimed at a clickable row or button by its text.
     */
    static void click(View root, String text) { View v = find(root, text); while (!v.hasOnClickListeners()) v = (View) v.getParent(); v.performClick(); }
    /**
     * Moves the main looper two seconds ahead so queued layout and posted work run.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); }
    /**
     * Scrolls and idles first, because findViewHolderForAdapterPosition only finds positions that
     * are laid out.
     */
    View row(int i) { list.scrollToPosition(i); idle(); return list.findViewHolderForAdapterPosition(i).itemView; }
    String likes() { return ((TextView) row(2).findViewById(R.id.likeNum)).getText().toString(); }
    ViewGroup photos(int i) { return row(i).findViewById(R.id.npl_item_moment_photos); }
    int count() { return list.getAdapter().getItemCount(); }
    /**
     * Sends a drag of dy pixels to the refresh layout: down at k 0, ten moves, up at k 11, 50 ms
     * apart. A positive dy starts at y 20 and pulls down; a negative one starts at 330 and pushes
     * up, so dy -300 goes 330, 300 … 30 and lifts at 30.
     */
    void drag(int dy) {
        View v = main.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 20 : 330;
        for (int k = 0; k <= 11; k++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * k, k == 0 ? 0 : k == 11 ? 1 : 2, 100, y + dy * Math.min(k, 10) / 10f, 0));
        idle();
    }
    void send(String text) {
        // The comment box is the most recently shown popup window; its field is filled and its
        // send button pressed.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) pop.findViewById(R.id.Comments)).setText(text);
        pop.findViewById(R.id.addComments).performClick();
    }
    static Intent started(Class<?> c) {
        Intent[] x = new Intent[1];
        // Intents for other classes are taken off the queue and dropped while waiting, so an
        // earlier start of another screen cannot end this wait.
        TestApp.waitFor(() -> (x[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && x[0].getComponent() != null && x[0].getComponent().getClassName().equals(c.getName()));
        return x[0];
    }
    void post(String json) throws Exception {
        // Posts straight to the backend with no proxy, under the seeded driver's token header, so
        // the moment exists before the app loads the feed.
        URLConnection c = new URL("http://127.0.0.1:" + backend.port() + "/web/gsMoment/add").openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("token", "seed-token-" + TestApp.DRIVER);
        c.getOutputStream().write(json.getBytes("UTF-8"));
        // Reading the response makes the request finish before the method returns.
        c.getInputStream().close();
    }
    /**
     * For the photo preview, the first text is its position label, such as 2/2.
     */
    static String title(Intent i) throws Exception { return TestApp.texts(TestApp.launch(i).getWindow().getDecorView()).get(0); }
    static void type(Activity a, String s) { ((TextView) a.findViewById(R.id.et_moment_add_content)).setText(s); }

    @Test public void feedLoadsMoreAndRefreshes() {
        openFeed();
        assertEquals(10, count());
        // Row 0 lists author, text, time, two counters, then each comment, with a reply written as
        // name 回复 name.
        assertEquals(List.of("李师傅", "郑州到济南，今天第三趟。", "2024-05-12 18:00:00", "2", "2", "王师傅 ：辛苦了！", "李师傅 回复 王师傅：谢谢，还好。"), TestApp.texts(row(0)));
        // A moment without images hides its photo grid.
        assertEquals(View.GONE, photos(0).getVisibility());
        // Scrolling past the end and dragging up loads the next page, and its two moments bring
        // the count to twelve.
        list.scrollBy(0, 99999);
        drag(-300);
        TestApp.waitFor(() -> count() == 12);
        assertEquals("今天跑完郑州到武汉，一路顺利。", TestApp.texts(row(11)).get(1));
        // Back at the top, a downward drag refreshes and the list drops back to the first page's
        // ten.
        list.scrollBy(0, -99999);
        drag(600);
        TestApp.waitFor(() -> count() == 10);
    }

    // The feed's view made again (as from the back stack) shows page one again; a reply after its view is gone is dropped.
    @Test public void feedViewMadeAgain() {
        openFeed();
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        Fragment feed = fm.getFragments().stream().filter(f -> f instanceof MomentsList).findFirst().get();
        // The first detach and attach rebuild the view and start a load; detaching again before it
        // ends leaves that reply with no view to fill.
        fm.beginTransaction().detach(feed).commitNow();
        fm.beginTransaction().attach(feed).commitNow();
        fm.beginTransaction().detach(feed).commitNow();
        // The loading dialog of that request closing shows the reply was handled while the view
        // was gone.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestApp.waitFor(() -> !loading.isShowing());
        fm.beginTransaction().attach(feed).commitNow();
        // Attaching builds a new view tree, so the list is looked up again; the old reference is
        // stale.
        list = main.findViewById(R.id.moments);
        TestApp.waitFor(() -> list.getAdapter() != null && count() == 10);
    }

    @Test public void likeThenUnlike() {
        openFeed();
        // One tap on the count likes the moment, a second takes the like back; each wait reads the
        // count from the re-bound row.
        row(2).findViewById(R.id.likeNum).performClick();
        TestApp.waitFor(() -> likes().equals("1"));
        row(2).findViewById(R.id.likeNum).performClick();
        TestApp.waitFor(() -> likes().equals("0"));
    }

    @Test public void commentAndReplyShowNamesAndTextAsTyped() {
        openFeed();
        row(0).findViewById(R.id.conmentNum).performClick();
        // The tags must stay in the shown text, so the comment is displayed as typed rather than
        // read as markup; one's own comment is prefixed with 你.
        send("<b>好</b>");
        TestApp.waitFor(() -> TestApp.texts(row(0)).contains("你 ：<b>好</b>"));
        // Tapping an existing comment opens the box as a reply to its writer.
        click(row(0), "王师傅 ：辛苦了！");
        send("<i>谢</i>");
        TestApp.waitFor(() -> TestApp.texts(row(0)).contains("你 回复 王师傅：<i>谢</i>"));
    }

    @Test public void photoTapOpensPreview() throws Exception {
        post("{content:'一张',list:[{momentImageUrl:'http://p/1.jpg'}]}");
        post("{content:'两张',list:[{momentImageUrl:'http://p/2.jpg'},{momentImageUrl:'http://p/3.jpg'}]}");
        openFeed();
        // The later post comes first: row 0 is the two-photo moment, so its second photo opens at
        // 2/2, and row 1's only photo opens at 1/1.
        photos(0).getChildAt(1).performClick();
        assertEquals("2/2", title(started(BGAPhotoPreviewActivity.class)));
        photos(1).getChildAt(0).performClick();
        assertEquals("1/1", title(started(BGAPhotoPreviewActivity.class)));
    }

    @Test public void textAlonePostsTrimmed() throws Exception {
        Activity add = openAdd();
        // Leading spaces and the trailing space and newline are stripped before posting.
        type(add, "  路上注意安全 \n");
        add.findViewById(R.id.conform).performClick();
        TestApp.waitFor(add::isFinishing);
        assertEquals("发布成功", TestApp.toast());
        openFeed();
        assertEquals("路上注意安全", TestApp.texts(row(0)).get(1));
    }

    @Test public void emptyOrSignedOutPostOnlyToasts() {
        Activity add = Robolectric.buildActivity(MomentAddActivity.class).setup().get();
        // Text made only of spaces, with no photos, is refused.
        type(add, " ");
        add.findViewById(R.id.conform).performClick();
        assertEquals("必须填写这一刻的想法或选择照片！", TestApp.toast());
        // The text is still blank, yet the message shown now is the missing-user one.
        PreferencesUtil.INSTANCE.saveUserInfo("{}");
        add.findViewById(R.id.conform).performClick();
        assertEquals("无法获取您的用户信息，请重新登录", TestApp.toast());
    }

    @Test public void pickedPhotosUploadThenPost() throws Exception {
        String[] paths = new String[3];
        // Three 40 by 30 RGB PNG files are written to the cache directory; their paths feed the
        // fake media store below.
        for (int i = 0; i < 3; i++) ImageIO.write(new BufferedImage(40, 30, 1), "png", new File(paths[i] = app.getCacheDir() + "/p" + i + ".png"));
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            // Every query gets the three paths, one row each, under whatever columns were asked
            // for, so the picker lists just these images.
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { MatrixCursor c = new MatrixCursor(p); for (String x : paths) c.addRow(new Object[]{x}); return c; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        Activity add = openAdd();
        type(add, "照片");
        View grid = add.findViewById(R.id.snpl_moment_add_photos);
        click(grid, "+");
        Intent pick = started(BGAPhotoPickerActivity.class);
        Activity picker = TestApp.launch(pick);
        View root = picker.getWindow().getDecorView();
        // The picker grid is found from its confirm label: two parents up, child 1 of that layout.
        GridView all = (GridView) ((ViewGroup) find(root, "确定(0/9)").getParent().getParent()).getChildAt(1);
        // Tapping positions 0 to 2 selects all three images, which the confirm label then shows as
        // 3/9.
        for (int i = 0; i < 3; i++) all.performItemClick(null, i, i);
        click(root, "确定(3/9)");
        // The picker's result intent is handed to the post screen by hand, since the two screens
        // were launched separately.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Removing one picked photo leaves two to upload.
        click(grid, "×");
        // Waits until an upload token has been fetched and stored under qnyToken.
        TestApp.waitFor(() -> !PreferencesUtil.INSTANCE.getString("qnyToken").isEmpty());
        String token = PreferencesUtil.INSTANCE.getString("qnyToken");
        PreferencesUtil.INSTANCE.saveValue("qnyToken", ""); // uploads without a token fail
        add.findViewById(R.id.conform).performClick();
        TestApp.waitFor(() -> "图片上传失败，请重试".equals(TestApp.toast()));
        idle();
        // After idling, the failed post leaves the screen open.
        assertFalse(add.isFinishing());
        PreferencesUtil.INSTANCE.saveValue("qnyToken", token);
        // With the token restored, the same photos upload, the screen closes and no dialog is left
        // showing.
        add.findViewById(R.id.conform).performClick();
        TestApp.waitFor(add::isFinishing);
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
        assertEquals("发布成功", TestApp.toast());
        openFeed();
        assertEquals("照片", TestApp.texts(row(0)).get(1));
        assertEquals(2, photos(0).getChildCount());
        String[] feed = new String[1];
        // The newest moment is read through the API as JSON to check where its images point.
        API.Companion.getMInstance().request(main, "web/gsMoment/list", Map.of("pageNo", "1", "pageSize", "1"), o -> feed[0] = GsonUtil.BeanToJson(o));
        TestApp.waitFor(() -> feed[0] != null);
        for (JsonElement image : JsonParser.parseString(feed[0]).getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("list")) {
            String url = image.getAsJsonObject().get("momentImageUrl").getAsString();
            // Each URL embeds the uploaded file's local cache path and must be served with status
            // 200 and a non-empty body.
            assertTrue(url.startsWith("http://static.photos.example/icon_" + app.getCacheDir() + "/p"));
            HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, served.getResponseCode());
            assertTrue(served.getInputStream().readAllBytes().length > 0);
        }
    }
}
