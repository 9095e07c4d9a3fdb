/*
 * Blank fragment that only supplies the supply_fragment layout to BaseFragment.
 */
package com.app.ganggoubao.ui.personal.manageorder.fragment

import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseFragment

class SupplyFragment : BaseFragment() {
    override fun getLayoutRes(): Int {
        return R.layout.supply_fragment
    }
}
