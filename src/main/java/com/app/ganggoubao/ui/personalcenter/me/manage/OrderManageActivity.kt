/*
 * Order-management screen. It sets the title, status bar and toolbar styling, then embeds
 * BusinessManageOrderFragment into fl_content. initData does nothing.
 */
package com.app.ganggoubao.ui.personalcenter.me.manage

import android.graphics.Color
import android.os.Build
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.ui.business.businessmanageorder.BusinessManageOrderFragment

class OrderManageActivity : MVPBaseActivity<OrderManageContract.View, OrderManagePresenter>(), OrderManageContract.View {
    override fun initData() {
    }
    override fun getLayoutRes(): Int {
        return R.layout.activity_content
    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text="订单管理"
        // Dark status-bar icons need API 23, so older versions get a different colour resource
        // instead of the light background.
        val  statusBarColor = if (Build.VERSION.SDK_INT<23 ) R.color.color_b39c9c9c else R.color.color_f8f8f8
        immersionBar.statusBarColor(statusBarColor).statusBarDarkFont(true).init()
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setBackgroundColor(Color.parseColor("#f8f8f8"))
        // Uses a plain commit here, which runs during setup before any state is saved.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_content,BusinessManageOrderFragment())
                .commit()
    }

}
