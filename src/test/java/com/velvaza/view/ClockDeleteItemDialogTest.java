/*
 * Checks that each of ClockDeleteItemDialog's two buttons closes the dialog and calls its own
 * listener method.
 */
package com.velvaza.view;

import static org.junit.Assert.*;

import android.app.*;
import com.bellavan.gsdriver.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClockDeleteItemDialogTest {
    @Test public void buttonsCloseAndReport() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder said = new StringBuilder();
        ClockDeleteItemDialog.OnCloseListener l = new ClockDeleteItemDialog.OnCloseListener() {
            public void sureClick() { said.append("sure "); }
            public void closeClick() { said.append("close"); }
        };
        // A fresh dialog for each button, since a click closes the one shown.
        for (int id : new int[] {R.id.common_sure, R.id.common_cancel}) {
            new ClockDeleteItemDialog().showTips(a, l);
            Dialog d = ShadowDialog.getLatestDialog();
            d.findViewById(id).performClick();
            assertFalse(d.isShowing());
        }
        // Both calls in click order, sure first; a swapped, missing or doubled call changes the
        // text.
        assertEquals("sure close", said.toString());
    }
}
