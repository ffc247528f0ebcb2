package com.bellavan.gsdriver.ui_v2.login;

import static com.bellavan.gsdriver.TestApp.*;
import static com.bellavan.gsdriver.ui_v2.login.LoginActivity_V2Test.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.*;
import android.widget.ListView;
import cn.jpush.android.api.JPushInterface;
import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.core.PreferencesUtil;
import com.bellavan.gsdriver.ui_v2.*;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivity_v2Test {
    static final String NEW = "13600000003", VIN = "LZZ1CLVB6MW123456";
    @Rule public Backend backend = new Backend();
    RegisterActivity_v2 r;

    @Before public void open() throws Exception {
        Activity login = openLogin();
        type(login, R.id._phone, NEW);
        click(login, R.id._sendSMS);
        waitFor(() -> backend.s.lastSmsCode(NEW) != null);
        type(login, R.id._sms, backend.s.lastSmsCode(NEW));
        click(login, R.id.isAgreed);
        click(login, R.id._login);
        Intent i = next(RegisterActivity_v2.class);
        assertEquals(NEW, i.getStringExtra("mobile"));
        r = (RegisterActivity_v2) launch(i);
        waitFor(() -> "网络连接异常".equals(toast()));
    }

    String step(String typed) { if (typed != null) type(r, R.id.edit_Text, typed); return click(r, R.id._next); }
    AlertDialog dialog(String typed) {
        ShadowAlertDialog.reset();
        step(typed);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }
    void press(AlertDialog d, boolean ok) { d.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick(); waitFor(() -> true); }
    void plate() {
        click(r, R.id.input_view);
        for (char c : "豫A12345".toCharArray()) {
            ArrayList<View> key = new ArrayList<>();
            ((ViewGroup) r.findViewById(android.R.id.content)).getChildAt(1).findViewsWithText(key, "" + c, View.FIND_VIEWS_WITH_TEXT);
            key.get(0).performClick();
        }
    }
    void toStep4() { step("李师傅"); plate(); step(null); click(r, R.id.cartype_2); step(null); }

    @Test public void newDriverRegistersInFiveSteps() {
        assertEquals("请填写您的真实姓名", step(""));
        step("李师傅");
        assertEquals("请填写车牌号码", step(null));
        plate();
        step(null);
        assertEquals("请选择车辆类型", step(null));
        click(r, R.id.cartype_2);
        step(null);
        step("LZZ1CLVB0MW123456");
        waitFor(() -> "未能查询到您的VIN信息,请重新填写".equals(toast()));
        press(dialog(VIN), false);
        assertEquals("", text(r, R.id.edit_Text));
        AlertDialog d = dialog(VIN);
        assertTrue(shadowOf(d).getMessage().toString().startsWith("VIN:" + VIN));
        press(d, true);
        d = dialog("G1001");
        assertEquals("亲爱的李师傅:\n请确认以下信息以便我们更快的帮助您!\n车牌号:豫A12345\n联系电话:" + NEW + "\nVIN编号:" + VIN + "\n车辆类型:小型货车\n推荐人工号:G1001", shadowOf(d).getMessage().toString());
        press(d, true);
        next(MainActivity_V2.class);
        assertTrue(r.isFinishing());
        assertEquals("豫A12345", PreferencesUtil.INSTANCE.getUserInfo().getCarNo());
        assertNotEquals("", PreferencesUtil.INSTANCE.getString("token"));
        assertEquals(NEW, JPushInterface.getAlias(r));
    }

    @Test public void changeOnConfirmClearsPlateAndTypeBackToStepOne() {
        toStep4();
        step("");
        press(dialog(""), false);
        assertEquals("第一步·填写姓名", text(r, R.id.text1));
        toStep4();
        assertEquals("第四步·录入VIN(选填)", text(r, R.id.text1));
    }

    @Test public void vinPhotoGoesToOcrAndItsReplyFillsTheField() throws Exception {
        toStep4();
        click(r, R.id.cap);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        menu.performItemClick(menu, 0, 0);
        Intent camera = nextStarted();
        try (FileOutputStream out = new FileOutputStream(camera.<android.net.Uri>getParcelableExtra("output").getPath())) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(r).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> "识别中,请稍后...".equals(toast()));
        r.setVin("{\"words_result\":[{\"words\":\"" + VIN + "\"}]}"); // an OCR reply, as vinCode hands it on
        r.getHandler().sendEmptyMessage(1);
        waitFor(() -> VIN.equals(text(r, R.id.edit_Text)));
        r.setVin("{\"words_result\":[]}");
        r.getHandler().sendEmptyMessage(1);
        waitFor(() -> "未能识别您的VIN码,请重试".equals(toast()));
    }

    @Test public void scannedReferrerFillsTheField() {
        toStep4();
        step("");
        click(r, R.id.cap);
        shadowOf(r).receiveResult(next(QRScanActivity.class), Activity.RESULT_OK, new Intent().putExtra("data", "G1001"));
        assertEquals("G1001", text(r, R.id.edit_Text));
    }
}
