/*
 * Exercises the first-generation map home screen, the profile screen and the repair-shop search
 * against the local backend. Setup signs a driver in and supplies a location fix before any screen
 * opens. dialog() finds a showing dialog by any text under its decor view. The map test walks from
 * the advert dialog through the nearby list, the map markers, relocating and a rescue request,
 * then to the avatar and search entries. The other tests check the profile texts, dialling and
 * sign-out, then search validation and results. The view helpers come from LoginActivityTest.
 */
package com.bellavan.gsdriver.activity;

import static com.bellavan.gsdriver.TestApp.*;
import static com.bellavan.gsdriver.activity.LoginActivityTest.*;
import static org.junit.Assert.*;

import android.app.*;
import android.content.Intent;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.maps.MapView;
import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.core.PreferencesUtil;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    server.BackendServer backend;
    Application app = RuntimeEnvironment.getApplication();
    @Before public void up() throws Exception {
        backend = startBackend();
        signIn();
        giveFix();
    }
    @After public void down() { backend.stop(); }

    static Dialog dialog(String text) {
        // Returns the first showing dialog whose collected texts contain the fragment anywhere, so
        // part of a message is enough. Returns null when none matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && texts(d.getWindow().getDecorView()).toString().contains(text)) return d;
        return null;
    }

    @Test public void map() throws Exception {
        Activity m = launch(new Intent(app, MainActivity.class));
        // The ETC advert dialog appears at launch. Its icon opens a page titled with the same
        // text, and its close button dismisses it.
        Dialog ad = dialog("ETC办理");
        ad.findViewById(R.id.etc_icon).performClick();
        assertEquals("ETC办理", next().getStringExtra("title"));
        ad.findViewById(R.id.etc_close).performClick();
        RecyclerView list = m.findViewById(R.id.RepairsNearBy);
        MapView map = m.findViewById(R.id.map);
        // Row 1 being bound means the nearby list has loaded. At that point the list and the map
        // each hold six entries.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(6, map.getChildCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.RepairsAddress).performClick();
        assertEquals("中原快修中心", next().getStringExtra("repairName"));
        // Clicking row 1 centres the map on that shop. The marker's info window then offers a
        // details link, found by its text.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(34.7230, map.getMap().getCameraPosition().target.latitude, 1e-9);
        find(map, "详情 >").performClick();
        assertEquals("二七汽车救援站", next().getStringExtra("repairName"));
        // Keeps the current adapter so the wait below can tell when relocating installs a new one.
        Object shown = list.getAdapter();
        click(m, "定位");
        assertEquals(34.7466, map.getMap().getCameraPosition().target.latitude, 1e-9);
        waitFor(() -> list.getAdapter() != shown);
        click(m, "一键救援");
        ((AlertDialog) dialog("车牌号:豫A12345\n联系电话13800000000")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialog("您的申请我们已经收到") != null);
        m.findViewById(R.id.Avatar).performClick();
        assertEquals(MineActivity.class.getName(), next().getComponent().getClassName());
        m.findViewById(R.id.search).performClick();
        assertNotNull(next().getParcelableExtra("location"));
    }

    @Test public void mine() throws Exception {
        Activity a = launch(new Intent(app, MineActivity.class));
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(List.of("张师傅", "豫A12345 - 重型货车")));
        a.findViewById(R.id.callservice).performClick();
        // The service button starts a dial intent with a tel: URI.
        assertEquals("tel:0000000000", nextStarted().getDataString());
        a.findViewById(R.id.Btn_Exit).performClick();
        // Signing out sets the token to an empty string and finishes the screen.
        assertEquals("", PreferencesUtil.INSTANCE.getString("token"));
        assertTrue(a.isFinishing());
    }

    @Test public void search() throws Exception {
        Activity a = launch(new Intent(app, SearchActivity.class));
        a.findViewById(R.id.searchButton).performClick();
        // An empty query only toasts. The keyword then returns two rows, and row 1's view is built
        // directly from the adapter to read its texts.
        assertEquals("请输入维修厂名称", toast());
        ((EditText) a.findViewById(R.id.searchText)).setText("汽修");
        a.findViewById(R.id.searchButton).performClick();
        ListView l = a.findViewById(R.id.searchList);
        waitFor(() -> l.getAdapter() != null);
        assertEquals(2, l.getCount());
        assertTrue(texts(l.getAdapter().getView(1, null, l)).contains("惠济农机汽修"));
    }
}
