/*
 * Returns only its layout resource to the base fragment; no data handling.
 */
package com.app.ganggoubao.ui.personal.manageorder.fragment

import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseFragment

class ManufacturingFragment : BaseFragment() {
    override fun getLayoutRes(): Int {
        return R.layout.manufacturing_fragment
    }
}
