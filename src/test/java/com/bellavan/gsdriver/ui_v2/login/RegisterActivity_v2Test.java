/*
 * Drives the second-generation five-step registration for a number the backend does not know.
 * Setup signs in with that number through openLogin, which leads to the register screen with the
 * mobile number as an extra. step() types into the shared edit field (unless given null), presses
 * next and returns the toast. dialog() does the same and waits for an alert, and press() answers
 * the alert. plate() types the plate on the on-screen keyboard, and toStep4() fills in the name,
 * plate and vehicle type. The tests cover validation, VIN lookup and confirmation, restarting from
 * step one, VIN recognition from album photos, and referrer scanning.
 */
package com.bellavan.gsdriver.ui_v2.login;

import static com.bellavan.gsdriver.TestApp.*;
import static com.bellavan.gsdriver.ui_v2.login.LoginActivity_V2Test.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.view.*;
import android.widget.ListView;
import cn.jpush.android.api.JPushInterface;
import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.api.API;
import com.bellavan.gsdriver.core.PreferencesUtil;
import com.bellavan.gsdriver.ui_v2.*;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivity_v2Test {
    /**
     * NEW leads to registration, and VIN is a value the backend's lookup accepts.
     */
    static final String NEW = "13600000003", VIN = "LZZ1CLVB6MW123456";
    @Rule public Backend backend = new Backend();
    RegisterActivity_v2 r;

    @Before public void open() throws Exception {
        Activity login = openLogin();
        type(login, R.id._phone, NEW);
        click(login, R.id._sendSMS);
        // Waits until the backend has recorded a code before reading it.
        waitFor(() -> backend.s.lastSmsCode(NEW) != null);
        type(login, R.id._sms, backend.s.lastSmsCode(NEW));
        click(login, R.id.isAgreed);
        click(login, R.id._login);
        Intent i = next(RegisterActivity_v2.class);
        assertEquals(NEW, i.getStringExtra("mobile"));
        r = (RegisterActivity_v2) launch(i);
    }

    String step(String typed) { if (typed != null) type(r, R.id.edit_Text, typed); return click(r, R.id._next); }
    AlertDialog dialog(String typed) {
        // Clearing first keeps an earlier alert from satisfying the wait.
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
    /**
     * Leaves the screen on step four, the optional VIN step, as the last assertion of the second
     * test shows.
     */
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
        // A VIN the lookup does not know only toasts and keeps the step. A known VIN opens a
        // dialog: declining clears the field, and confirming moves on.
        step("LZZ1CLVB0MW123456");
        waitFor(() -> "未能查询到您的VIN信息,请重新填写".equals(toast()));
        press(dialog(VIN), false);
        assertEquals("", text(r, R.id.edit_Text));
        AlertDialog d = dialog(VIN);
        assertTrue(shadowOf(d).getMessage().toString().startsWith("VIN:" + VIN));
        press(d, true);
        // The referrer step ends with a dialog that summarises every entry. Confirming it
        // registers the driver, stores the plate, token and alias, and opens MainActivity_V2.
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
        // An empty VIN is allowed and moves to step five. An empty referrer opens the final
        // dialog, and declining it returns to step one with the plate and vehicle type cleared.
        step("");
        press(dialog(""), false);
        assertEquals("第一步·填写姓名", text(r, R.id.text1));
        step("李师傅");
        plate();
        step(null);
        assertEquals("请选择车辆类型", step(null));
        click(r, R.id.cartype_2);
        step(null);
        assertEquals("第四步·录入VIN(选填)", text(r, R.id.text1));
    }

    // The OCR stand-in reads the VIN from the barcode on the photo; a photo without one, or a failed request, is not recognised.
    @Test public void vinPhotoFromAlbumIsRecognised() throws Exception {
        toStep4();
        // Builds two 400x80 photos: one plain white, and one with the VIN drawn as a Code 128
        // barcode, with black wherever the matrix bit is set.
        BitMatrix bars = new Code128Writer().encode(VIN, BarcodeFormat.CODE_128, 400, 80);
        BufferedImage[] photos = {new BufferedImage(400, 80, BufferedImage.TYPE_INT_RGB), new BufferedImage(400, 80, BufferedImage.TYPE_INT_RGB)};
        for (int x = 0; x < 400; x++) for (int y = 0; y < 80; y++) { photos[0].setRGB(x, y, 0xffffff); photos[1].setRGB(x, y, bars.get(x, y) ? 0 : 0xffffff); }
        // Pass 0 uses the white photo, and pass 1 the barcode photo, which is read. Pass 2 uses
        // photos[0] again with https.proxyPort set to 1, so the request fails. Only pass 1 fills
        // the field, and the other two passes toast.
        for (int k = 0; k < 3; k++) {
            File file = new File(r.getCacheDir(), "vin" + k + ".png");
            ImageIO.write(photos[k % 2], "png", file);
            if (k == 2) System.setProperty("https.proxyPort", "1"); // the recognition request fails
            click(r, R.id.cap);
            ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
            // Item 1 of the capture menu starts a picker. The file is fed back as that intent's
            // result.
            menu.performItemClick(menu, 1, 1);
            shadowOf(r).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            boolean read = k == 1;
            waitFor(() -> read ? VIN.equals(text(r, R.id.edit_Text)) : "未能识别您的VIN码,请重试".equals(toast()));
            // After each outcome, the latest dialog is no longer showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Points https.proxyPort back at the backend's port for the direct call below.
        System.setProperty("https.proxyPort", "" + backend.s.port());
        // API.vinCode runs off the main thread, as its blocking request needs.
        String[] answer = new String[1];
        // vin1.png is the barcode photo written in pass 1.
        new Thread(() -> answer[0] = API.Companion.getMInstance().vinCode(r, r.getCacheDir() + "/vin1.png", "token")).start();
        waitFor(() -> answer[0] != null);
        assertTrue(answer[0].contains(VIN));
    }

    @Test public void scannedReferrerFillsTheField() {
        toStep4();
        step("");
        click(r, R.id.cap);
        // On step five, the capture button starts QRScanActivity. Its data extra becomes the
        // field's text.
        shadowOf(r).receiveResult(next(QRScanActivity.class), Activity.RESULT_OK, new Intent().putExtra("data", "G1001"));
        assertEquals("G1001", text(r, R.id.edit_Text));
    }
}
