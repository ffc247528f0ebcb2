/*
 * Declares an activity with no behaviour beyond what BaseActivity gives it.
 */
package com.bellavan.gsdriver.ui_v2.moments

import com.bellavan.gsdriver.activity.BaseActivity

class momentsPush : BaseActivity() {

}
