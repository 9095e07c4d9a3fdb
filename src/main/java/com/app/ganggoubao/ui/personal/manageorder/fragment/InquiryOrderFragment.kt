/*
 * Supplies just a layout resource to the base fragment, with no other behavior.
 */
package com.app.ganggoubao.ui.personal.manageorder.fragment

import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseFragment

class InquiryOrderFragment : BaseFragment() {
    override fun getLayoutRes(): Int {
        return R.layout.inquiry_order_fragment
    }
}
