/*
 * Builds a tabbed order list with five pages. Each title is added together with the fragment at
 * the same index, made by myOrderFragmentInstance with the code noted beside it. FragmentAdapter
 * receives both lists, and tabmy takes its labels from the same titles list. Keeping the two lists
 * in step keeps each label on its page.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.list

import android.support.v4.app.Fragment
import android.widget.TextView
import com.app.ganggoubao.R
import com.app.ganggoubao.adapter.FragmentAdapter
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.list.fragment.myOrderFragmentInstance
import kotlinx.android.synthetic.main.activity_order_my.*

class MyOrderActivity : MVPBaseActivity<MyOrderContract.View, MyOrderPresenter>(), MyOrderContract.View {
    override fun getLayoutRes(): Int {
        return R.layout.activity_order_my
    }

    override fun initData() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "我的订单"
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        titles.add("全  部")// 0
        fragments.add(myOrderFragmentInstance("0"))

        titles.add("待付款")//10
        fragments.add(myOrderFragmentInstance("10"))

        titles.add("待发货")//20
        fragments.add(myOrderFragmentInstance("20"))

        titles.add("待收货")//30
        fragments.add(myOrderFragmentInstance("30"))

        titles.add("待评价")//40
        fragments.add(myOrderFragmentInstance("40"))

        viewpager.adapter = FragmentAdapter(supportFragmentManager, fragments, titles)
        // A limit of 4 with five pages keeps every page alive, whichever tab is shown.
        viewpager.offscreenPageLimit = 4

        tabmy.setViewPager(viewpager, titles.toTypedArray())

    }

}
