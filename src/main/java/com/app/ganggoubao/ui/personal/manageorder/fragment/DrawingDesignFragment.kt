/*
 * Only gives the base fragment its layout; it loads and binds no data.
 */
package com.app.ganggoubao.ui.personal.manageorder.fragment

import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseFragment

class DrawingDesignFragment : BaseFragment() {
    override fun getLayoutRes(): Int {
        return R.layout.drawing_design_fragment
    }
}
