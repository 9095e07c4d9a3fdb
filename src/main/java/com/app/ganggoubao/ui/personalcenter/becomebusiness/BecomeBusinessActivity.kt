/*
 * Screen that sets its toolbar title and shows an EnterpriseFragment created with argument "1" in
 * its content container. It loads no data of its own and is linked to BecomeBusinessPresenter
 * through the MVP base activity.
 */
package com.app.ganggoubao.ui.personalcenter.becomebusiness

import android.widget.TextView
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.ui.personalcenter.fragment.EnterpriseFragment

class BecomeBusinessActivity : MVPBaseActivity<BecomeBusinessContract.View, BecomeBusinessPresenter>(), BecomeBusinessContract.View {
    override fun getLayoutRes(): Int = R.layout.become_business_activity
    override fun initData() {
    }

    override fun initView() {
        val toolbar_title = findViewById<TextView>(R.id.toolbar_title)
        toolbar_title.text = "成为商家"
        supportFragmentManager.beginTransaction().replace(R.id.fl_content,EnterpriseFragment.newInstance("1")).commit()
    }

}
