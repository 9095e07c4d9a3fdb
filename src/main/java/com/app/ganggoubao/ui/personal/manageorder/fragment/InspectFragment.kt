/*
 * Only names its layout for the base fragment; nothing is fetched or bound.
 */
package com.app.ganggoubao.ui.personal.manageorder.fragment

import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseFragment

class InspectFragment : BaseFragment() {
    override fun getLayoutRes(): Int {
        return R.layout.inspect_fragment
    }
}
