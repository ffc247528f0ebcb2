/*
 * Dialog that shows an advertisement layout with a close control and an icon that opens a web page
 * in WebActivity.
 */
package com.bellavan.gsdriver.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.activity.WebActivity;

public class AdView extends Dialog {
    public AdView( Context context) {
        super(context);
    }

    protected AdView( Context context, boolean cancelable,  DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AdView( Context context,  int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain views with ids etc_close and etc_icon. If either is missing,
        // findViewById returns null and setting its listener throws.
        setContentView(R.layout.ad_view);
        findViewById(R.id.etc_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() runs any OnCancelListener given to the protected constructor and then
                // dismisses the dialog.
                cancel();
            }
        });
        findViewById(R.id.etc_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebActivity receives the page title and address as the "title" and "url" extras,
                // and the dialog itself stays open.
                getContext().startActivity(new Intent(getContext(), WebActivity.class).putExtra("title", "ETC办理").putExtra("url", "https://etc.sinoiov.com/etcapp/?specifiedTenantId=&utm_source="));
            }
        });
    }
}
