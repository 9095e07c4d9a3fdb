/*
 * Hosts two tabbed child pages in a ViewPager linked to a TabLayout through FragmentAdapter on the
 * child fragment manager, with order receipt at index 0 and order management at index 1. It
 * registers with the default EventBus in onViewCreated, after the pager is built, and unregisters
 * in onDestroyView, so events only arrive while the view exists. A posted BusinessSuccessEvent
 * moves the pager to the management tab.
 */
package com.app.ganggoubao.ui.business

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import com.app.ganggoubao.R
import com.app.ganggoubao.adapter.FragmentAdapter
import com.app.ganggoubao.base.BaseFragment
import com.app.ganggoubao.ui.business.businessmanageorder.BusinessManageOrderFragment
import com.app.ganggoubao.ui.business.orderreceipt.OrderReceiptFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderContainerFragment : BaseFragment() {
    override fun getLayoutRes(): Int {
        return R.layout.order_container_fragment
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // The check stops a repeated onViewCreated from registering twice, which EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    private fun initView() {
        var fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()

        // Titles and fragments are added in pairs, so index i of each list belongs to the same
        // tab.
        titles.add("订单接收")
        fragments.add(OrderReceiptFragment())

        titles.add("订单管理")
        fragments.add(BusinessManageOrderFragment())

        view!!.findViewById<TabLayout>(R.id.tab).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.viewpager))
        val mAdapter = FragmentAdapter(
            childFragmentManager,
            fragments,
            titles
        )
        view!!.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Runs on the main thread because it changes the ViewPager; position 1 is
     * BusinessManageOrderFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(aa: BusinessSuccessEvent) {
        setCurrnetItem(1)
    }

    class BusinessSuccessEvent{

    }

    fun setCurrnetItem(position:Int){
        view!!.findViewById<ViewPager>(R.id.viewpager).currentItem = position
    }

}
