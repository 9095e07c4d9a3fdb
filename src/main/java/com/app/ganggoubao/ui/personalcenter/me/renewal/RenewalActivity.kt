/*
 * Shows the membership renewal screen: a store header, one swipeable page per membership tier, the
 * selected tier's price and a renew button. initData styles the status bar, fires the presenter's
 * memberAuth and orderStoreInfo requests and wires the listeners. Results arrive in
 * onMemberAuthData, which stores memberAuthData and builds the pages, and in onOrderStoreInfo,
 * which fills the header. The page listener and the renew button both read memberAuthData, so they
 * do nothing until that data has arrived with more than three members.
 */
package com.app.ganggoubao.ui.personalcenter.me.renewal

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import com.app.ganggoubao.R
import com.app.ganggoubao.adapter.FragmentAdapter
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.MemberAuthData
import com.app.ganggoubao.module.apibean.OrderStoreInfo
import com.app.ganggoubao.ui.business.vipcentral.VipPayActivity
import com.app.ganggoubao.utils.setUrl
import kotlinx.android.synthetic.main.activity_renewal.*
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * @Description 续费
 */
class RenewalActivity : MVPBaseActivity<RenewalContract.View, RenewalPresenter>(),
    RenewalContract.View {

    /**
     * Null until onMemberAuthData runs; page n is priced from members[n + 1].
     */
    var memberAuthData: MemberAuthData? = null

    override fun getLayoutRes() = R.layout.activity_renewal

    override fun initData() {

        // Dark status-bar text needs API 23, so older versions get a different colour resource
        // instead of a transparent bar.
        var color = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) R.color.color_b39c9c9c else android.R.color.transparent
        immersionBar
            .statusBarColor(color)
            .statusBarAlpha(0.2f)
            .fitsSystemWindows(false)
            .statusBarDarkFont(true)
            .init()

        mPresenter?.memberAuth()
        mPresenter?.orderStoreInfo()

        iv_back.onClick {
            finish()
        }


        viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                memberAuthData?.let {
                    // The size check keeps members[position + 1] in range for pages 0 to 2; for
                    // example, page 2 reads members[3].price.
                    if (it.members != null && it.members.size > 3) {
                        tv_price.text = memberAuthData?.members?.get(position + 1)?.price.toString()
                    }
                }
            }
        })

        // Renews only once tier data is loaded. Pages 0, 1 and 2 send Type "1", "2" or "3" with
        // the price of members[1], [2] or [3]. Any other page still opens the payment screen, but
        // with no extras.
        tv_xufei.onClick {
            if (memberAuthData != null && memberAuthData!!.members != null
                && memberAuthData?.members!!.size > 3
            ) {
                val intent = Intent(this@RenewalActivity, VipPayActivity::class.java)
                intent.apply {
                    //需要传的参数
                    if (viewpager.currentItem == 0) {
                        putExtra("Type", "1")
                        putExtra(
                            "VipMoney",
                            memberAuthData?.members?.get(1)?.price
                        )
                    } else if (viewpager.currentItem == 1) {
                        putExtra("Type", "2")
                        putExtra(
                            "VipMoney",
                            memberAuthData?.members?.get(2)?.price
                        )
                    } else if (viewpager.currentItem == 2) {
                        putExtra("Type", "3")
                        putExtra(
                            "VipMoney",
                            memberAuthData?.members?.get(3)?.price
                        )
                    }
                }
                // Both branches pass no options, and because the request code -1 is negative, no
                // result comes back to onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    val options: Bundle? = null
                    startActivityForResult(intent, -1, options)
                } else {
                    startActivityForResult(intent, -1)
                }
            }
        }
    }

    override fun initView() {

    }

    /**
     * 会员权限数据
     */
    override fun onMemberAuthData(data: MemberAuthData) {
        memberAuthData = data
        val listFragment: MutableList<RenewalFragment> = ArrayList()
        var listTitle: MutableList<String> = ArrayList()

        // Every member except the one whose name equals this literal gets a tab title and a
        // RenewalFragment whose arguments carry the shared auths list and that member.
        data.members.forEach {
            if ("店铺商家" != it.name) {
                listTitle.add(it.name)
                val fragment = RenewalFragment()
                val bundle = Bundle()
                bundle.putStringArrayList("bundle_auths", data.auths)
                bundle.putSerializable("bundle_member", it)
                fragment.arguments = bundle
                listFragment.add(fragment)
            }

        }


        viewpager.adapter =
            FragmentAdapter(supportFragmentManager, listFragment, listTitle)
        // Keeps up to four pages on each side alive, so swiping does not recreate tier fragments.
        viewpager.offscreenPageLimit = 4
        tabmy.setViewPager(viewpager, listTitle.toTypedArray())

        // Shows the first page's price, members[1], because the listener only fires on later page
        // changes.
        if (memberAuthData != null && memberAuthData?.members != null
            && memberAuthData?.members!!.size > 3
        ) {
            tv_price.text = memberAuthData?.members?.get(1)?.price.toString()
        }
    }

    /**
     * 续费中店铺信息
     */
    @SuppressLint("SetTextI18n")
    override fun onOrderStoreInfo(data: OrderStoreInfo) {
        // Names over 11 characters are cut to the first 10 plus "...": a 12-character name shows
        // 10 characters, while an 11-character name is shown whole.
        if (data.store_name.length > 11) {
            var dw = data.store_name.subSequence(0, 10)
            tv_name.text = "$dw..."
        } else {
            tv_name.text = data.store_name
        }

        tv_date.text = "会员期限:" + data.level_term
        setUrl(civ_logo, data.logo)

        // Levels 1 to 3 set both the label and the icon; any other level leaves tv_vip as it was.
        if (data.level == 1) {
            tv_vip.text = "普通会员"
            tv_vip?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shop_putong, 0, 0, 0)
        } else if (data.level == 2) {
            tv_vip.text = "高级会员"
            tv_vip?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shop_gaoji, 0, 0, 0)
        } else if (data.level == 3) {
            tv_vip.text = "钻石会员"
            tv_vip?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shop_zuanshi, 0, 0, 0)
        }
    }
}
