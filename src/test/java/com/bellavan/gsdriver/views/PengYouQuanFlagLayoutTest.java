/*
 * Checks that PengYouQuanFlagLayout, at an exact 1080-pixel width, gets one child per image URL
 * and a height of whole rows of three.
 */
package com.bellavan.gsdriver.views;

import static com.bellavan.gsdriver.TestApp.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import com.bellavan.gsdriver.R;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PengYouQuanFlagLayoutTest {
    @Test public void imagesInRowsOfThree() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "android.resource://" + a.getPackageName() + "/" + R.mipmap.logo_1;
        int row = 93 + 2 * 7;
        PengYouQuanFlagLayout g = new PengYouQuanFlagLayout(a);
        for (int n : new int[] {1, 3, 4, 6, 7, 9}) {
            g.setImgList(Collections.nCopies(n, url));
            // A height spec of 0 is UNSPECIFIED, so the measured height comes from the rows alone.
            g.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), 0);
            assertEquals(n, g.getChildCount());
            // (n + 2) / 3 rounds up: 4 images give 2 rows, 214 pixels; 7 give 3 rows, 321.
            assertEquals((n + 2) / 3 * row, g.getMeasuredHeight());
            waitFor(() -> ((ImageView) g.getChildAt(n - 1)).getDrawable() != null);
        }
    }
}
