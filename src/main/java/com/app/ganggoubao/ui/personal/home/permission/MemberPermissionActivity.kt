/*
 * Shows one tab per member entry returned by the server, each backed by its own
 * MemberPermissionFragment. initData asks the presenter for the data. When the data arrives,
 * onMemberAuthData builds the fragments and titles in the same order and attaches them to the
 * ViewPager and the sliding tab strip.
 */
package com.app.ganggoubao.ui.personal.home.permission

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.widget.TextView

import com.app.ganggoubao.R
import com.app.ganggoubao.adapter.FragmentAdapter
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.MemberAuthData
import com.flyco.tablayout.SlidingTabLayout

import java.util.ArrayList

class MemberPermissionActivity : MVPBaseActivity<MemberPermissionContract.View,MemberPermissionPresenter>(),MemberPermissionContract.View{
    override fun getLayoutRes(): Int {
       return R.layout.activity_member_permission
    }

    override fun initView() {
        val toolbar_title= findViewById<TextView>(R.id.toolbar_title)
        toolbar_title.text= "会员权限"
    }

    override fun initData() {
        mPresenter?.memberAuth()
    }

    override fun onMemberAuthData(data: MemberAuthData) {
        val mFragmentlist = ArrayList<MemberPermissionFragment>()
        val titles = ArrayList<String>()
        val memberAuthItems= data.members
        // For each member, the fragment receives the full auth list, that member and its index
        // under the shared bundle keys; titles and fragments grow in step, so tab i matches page
        // i.
        for (i in 0 until memberAuthItems.size){
            val member= memberAuthItems.get(i)
            titles.add(member.name)
            val bundle =Bundle()
            bundle.putStringArrayList(BUNDLE_AUTHS,data.auths)
            bundle.putSerializable(BUNDLE_MEMBER,member)
            bundle.putInt(BUNDLE_INT,i)
            val memberPermissionFragment = MemberPermissionFragment()
            memberPermissionFragment.arguments = bundle
            mFragmentlist.add( memberPermissionFragment)
        }

        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        viewpager.adapter=FragmentAdapter(supportFragmentManager,mFragmentlist,titles)
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        viewpager.offscreenPageLimit= 4
        val tabmy = findViewById<SlidingTabLayout>(R.id.tabmy)
        tabmy.setViewPager(viewpager,titles.toTypedArray())

    }

}
