/*
 * Hosts ReleaseOrderFragment full-screen and sets FORM_ACTIVITY so the fragment shows its own
 * toolbar and back button; the activity loads no data itself.
 */
package com.app.ganggoubao.ui.personal.releaseorder.releaseorder

import android.os.Bundle
import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseActivity

/**
 *  发单
 */
class ReleaseOrderActivity : BaseActivity() {

    override fun initView() {

        var mFragment = ReleaseOrderFragment()
        var args = Bundle()
        args.putBoolean(FORM_ACTIVITY, true)
        mFragment.arguments = args
        // replace swaps out whatever fl_content already holds rather than stacking a second
        // fragment.
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, mFragment).commit()
    }

    override fun initData() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_release_order
    }


}
