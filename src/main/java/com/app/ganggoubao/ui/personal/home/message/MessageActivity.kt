/*
 * Shows three message categories as swipeable tabs, each backed by its own MessageListFragment,
 * under a fixed toolbar title. MessagePresenter adds no behavior, so all setup happens in
 * initView.
 */
package com.app.ganggoubao.ui.personal.home.message

import android.support.v4.app.Fragment
import android.widget.TextView
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager

import com.app.ganggoubao.R
import com.app.ganggoubao.adapter.FragmentAdapter
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.ui.personal.home.messagelist.MessageListFragment

class MessageActivity :MVPBaseActivity<MessageContract.View, MessagePresenter>(), MessageContract.View{
    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "消息中心"
        var mfragments = ArrayList<Fragment>()
        var mtabStrings = ArrayList<String>()
        mtabStrings.add("个人消息")
        mtabStrings.add("企业消息")
        mtabStrings.add("商城消息")
        // Fragments and tab titles pair by index: the first title labels the fragment built with
        // "1", and so on. Adding a tab means adding to both lists in the same position.
        mfragments.add(MessageListFragment.newInstance("1"))
        mfragments.add(MessageListFragment.newInstance("2"))
        mfragments.add(MessageListFragment.newInstance("3"))
        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        findViewById<ViewPager>(R.id.viewpager).adapter = FragmentAdapter(supportFragmentManager, mfragments, mtabStrings)
        // SetTablayout2 is applied last, after the tab layout is linked to the pager and the
        // adapter is set.
        SetTablayout2(findViewById<TabLayout>(R.id.tab))

    }

    override fun getLayoutRes(): Int {
        return R.layout.message_activity
    }

    /**
     * Nothing is loaded at activity level; all content comes from the three fragments.
     */
    override fun initData() {

    }


}
