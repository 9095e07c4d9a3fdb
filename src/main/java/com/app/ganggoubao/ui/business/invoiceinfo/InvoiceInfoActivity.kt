/*
 * Builds a two-tab pager of invoice forms. The title list and the fragment list are paired by
 * index, so "企业" goes with the fragment created with "1" and "个人" with the one created with "2".
 */
package com.app.ganggoubao.ui.business.invoiceinfo

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.TextView

import com.app.ganggoubao.R
import com.app.ganggoubao.adapter.FragmentAdapter
import com.app.ganggoubao.base.BaseActivity

import java.util.ArrayList

/**
 * 发票信息
 */
class InvoiceInfoActivity : BaseActivity() {
    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "发票信息"
        // Clears whatever text the shared toolbar layout has on its right side.
        findViewById<TextView>(R.id.toolbar_rigth).text = ""
        val list_fragment = ArrayList<Fragment>()
        val list_title = ArrayList<String>()
        list_title.add("企业")
        list_title.add("个人")

        // Keep the same order as list_title, because the adapter matches titles to fragments by
        // position.
        list_fragment.add(InvoiceInfoFragment.newInstance("1"))
        list_fragment.add(InvoiceInfoFragment.newInstance("2"))
        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        findViewById<ViewPager>(R.id.viewpager).adapter = FragmentAdapter(supportFragmentManager, list_fragment, list_title)
        SetTablayout(findViewById<TabLayout>(R.id.tab))

    }

    override fun getLayoutRes(): Int = R.layout.invoice_info_activity

    override fun initData() {
    }


}
