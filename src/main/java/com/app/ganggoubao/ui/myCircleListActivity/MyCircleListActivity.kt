/*
 * Screen with two tabs, each holding a MyCircleListFragment: the first is created with "1" and the
 * second with "0". The tabs are driven by a ViewPager.
 */
package com.app.ganggoubao.ui.myCircleListActivity

import com.app.ganggoubao.R
import com.app.ganggoubao.adapter.FragmentAdapter
import com.app.ganggoubao.base.BaseActivity

import kotlinx.android.synthetic.main.my_circle_activity.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class MyCircleListActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.my_circle_activity
    }

    override fun initView() {
        toolbarBack.onClick { finish() }
        val mFragmentsList = ArrayList<MyCircleListFragment>()
        val mTitleList = ArrayList<String>()
        // Each title is added right after its fragment so that the two lists stay in step when
        // they are given to FragmentAdapter.
        val mFragment1 = MyCircleListFragment.newInstance("1")
        mTitleList.add("已发布")
        mFragmentsList.add(mFragment1)
        val mFragment2 = MyCircleListFragment.newInstance("0")
        mTitleList.add("审核中")
        mFragmentsList.add(mFragment2)
        // TabLayout builds its tabs from the pager's adapter and follows page changes in both
        // directions.
        tab.setupWithViewPager(viewpager)
        viewpager.adapter = FragmentAdapter(supportFragmentManager, mFragmentsList, mTitleList)
        // With only two pages, a limit of 1 keeps both fragments alive while the user switches
        // tabs.
        viewpager.offscreenPageLimit = 1
    }

    /**
     * All setup happens in initView.
     */
    override fun initData() {
    }
}
