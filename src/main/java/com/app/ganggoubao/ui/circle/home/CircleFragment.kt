/*
 * Builds the circle home screen as a two-page pager with tabs and a publish button. When
 * loadNetData runs, it creates the list and friend child fragments and passes them, with their
 * titles, to a FragmentAdapter on the child fragment manager. It then links the tab layout to the
 * pager. Tapping the publish icon launches CirclePublishActivity from the host activity.
 */
package com.app.ganggoubao.ui.circle.home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment

import com.app.ganggoubao.R
import com.app.ganggoubao.adapter.FragmentAdapter
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.ui.circle.CirclePublishActivity
import com.app.ganggoubao.ui.circle.friend.CircleFriendFragment
import com.app.ganggoubao.ui.circle.list.CircleListFragment

import kotlinx.android.synthetic.main.fragment_circle.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class CircleFragment :MVPBaseFragment<CircleContract.View, CirclePresenter>(),CircleContract.View{

    override fun loadNetData() {
        super.loadNetData()

        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()

        titles.add("发现")
        val circleListFragment = CircleListFragment()
        fragments.add(circleListFragment)

        titles.add("好友")
        fragments.add(CircleFriendFragment())

        // Fragments and titles are parallel lists, so the page at each index is labelled by the
        // title at the same index.
        viewPager.adapter = FragmentAdapter(childFragmentManager,fragments,titles)
        // A limit of three exceeds the two pages, so neither page is torn down when swiping.
        viewPager.offscreenPageLimit = 3
        tabLayout.setViewPager(viewPager,titles.toTypedArray())

        iv_publish.onClick {
            activity?.let {
                val intent = Intent(it, CirclePublishActivity::class.java)
                val options: Bundle? = null
                // Options bundle is only supported from API 16
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // A negative request code returns no result, so this acts as a plain launch,
                    // and the host activity rather than this fragment starts it.
                    it.startActivityForResult(intent, -1, options)
                } else {
                    it.startActivityForResult(intent, -1)
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_circle
    }
}
