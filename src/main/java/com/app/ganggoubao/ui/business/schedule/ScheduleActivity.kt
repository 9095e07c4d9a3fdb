/*
 * Hosts the project-progress editing screen as two ScheduleFragment pages in a ViewPager, with
 * matching tabs. initView reads the project id from the intent and builds title and fragment lists
 * in the same order. It then links the TabLayout to the ViewPager and installs a FragmentAdapter
 * over both lists.
 */
package com.app.ganggoubao.ui.business.schedule

import android.annotation.SuppressLint
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.widget.TextView

import com.app.ganggoubao.R
import com.app.ganggoubao.adapter.FragmentAdapter
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.ui.business.fragment.ScheduleFragment

/**
 * 编辑项目进度控制
 */
class ScheduleActivity : MVPBaseActivity<ScheduleContract.View, SchedulePresenter>(),
    ScheduleContract.View {


    /**
     * Resolved lazily from the "project_id" intent extra the first time initView reads it.
     */
    private val mProjectId: String by lazy {
        intent.getStringExtra("project_id")
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "编辑项目进度"


        val fragments: MutableList<ScheduleFragment> = mutableListOf()

        val titles = mutableListOf<String>()
        titles.add("合同签订")
        titles.add("交付验收单")

        // Both pages get the same project id and differ only in the second argument. They are
        // added in the same order as titles, so index i of each list describes one tab.
        fragments.add(ScheduleFragment.newInstance(mProjectId, "1"))
        fragments.add(ScheduleFragment.newInstance(mProjectId, "2"))

        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        findViewById<ViewPager>(R.id.viewpager).adapter = FragmentAdapter(supportFragmentManager, fragments, titles)

        SetTablayout(findViewById<TabLayout>(R.id.tab))
    }

    /**
     * This layout must provide toolbar_title, tab and viewpager, which initView looks up by id.
     */
    override fun getLayoutRes(): Int = R.layout.schedule_activity

    override fun initData() {

    }
}
