/*
 * Shows a short toast using GSDriver.instance as the context, so callers need none.
 */
package com.bellavan.gsdriver.utils

import android.widget.Toast
import com.bellavan.gsdriver.core.GSDriver

object ToastUtils {
    fun toast(msg: String) {
        Toast.makeText(GSDriver.instance, msg,Toast.LENGTH_SHORT).show()
    }

}
