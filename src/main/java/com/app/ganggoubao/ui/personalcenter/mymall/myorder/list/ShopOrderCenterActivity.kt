/*
 * Builds a five-tab order list on the same layout as MyOrderActivity. Its pages come from
 * shopOrderFragmentInstance, and its last tab is the completed list with code "100" rather than
 * "40". Each title and its fragment are added in pairs, so index i of titles labels index i of
 * fragments in both FragmentAdapter and tabmy.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.list

import android.support.v4.app.Fragment
import android.widget.TextView
import com.app.ganggoubao.R
import com.app.ganggoubao.adapter.FragmentAdapter
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.list.fragment.shopOrderFragmentInstance
import kotlinx.android.synthetic.main.activity_order_my.*

class ShopOrderCenterActivity : MVPBaseActivity<ShopOrderCenterContract.View, ShopOrderCenterPresenter>(), ShopOrderCenterContract.View {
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
        fragments.add(shopOrderFragmentInstance("0"))

        titles.add("待付款")//10
        fragments.add(shopOrderFragmentInstance("10"))

        titles.add("待发货")//20
        fragments.add(shopOrderFragmentInstance("20"))

        titles.add("待收货")//30
        fragments.add(shopOrderFragmentInstance("30"))

        titles.add("已完成")//100
        fragments.add(shopOrderFragmentInstance("100"))//完成

        viewpager.adapter = FragmentAdapter(supportFragmentManager, fragments, titles)
        // With five pages, a limit of 4 keeps every page alive.
        viewpager.offscreenPageLimit = 4

        tabmy.setViewPager(viewpager, titles.toTypedArray())

    }

}
