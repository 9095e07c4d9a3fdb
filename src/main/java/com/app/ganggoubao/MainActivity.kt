package com.app.ganggoubao

import com.app.ganggoubao.base.BaseFragment
import com.app.ganggoubao.module.apibean.ShopDetail
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.business.PerMainActivity
import com.app.ganggoubao.ui.circlefragment.FragmentCircleList
import com.app.ganggoubao.ui.mall.MallFragment
import com.app.ganggoubao.ui.personal.home.firstFragment.HomeFirstFragment
import com.app.ganggoubao.ui.personal.releaseorder.releaseorder.ReleaseOrderFragment
import com.app.ganggoubao.ui.personalcenter.newpersonalcenter.NewPersonalCenterFragment
import com.app.ganggoubao.utils.setMyShopDetail

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.per_main_activity.*

/**
 * 个人主界面: the business main screen's header, pager and navigation with the customer's pages
 * (首页, 商城, 发布采购, 圈子, 我的). The user's shop, if any, is loaded once at the start; the business
 * store state is not asked for.
 */
class MainActivity : PerMainActivity() {

    override fun initView() {
        bottom_navigation.menu.clear()
        bottom_navigation.inflateMenu(R.menu.main_navigation)
        super.initView()
    }

    override fun initData() {
        super.initData()
        NetWorkFactory.get().getUserShop(body = BaseRequestBean())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ShopDetail>() {
                override fun doOnNext(data: ShopDetail?, msg: String) {
                    // An answer with no shop_id leaves myShopDetail as a fresh start has it.
                    if (!data?.shop_id.isNullOrEmpty()) setMyShopDetail(data)
                }

                override fun doOnNoData(msg: String) {
                }
            })
    }

    override fun loadStoreState() {
    }

    override fun fragList() = listOf<BaseFragment>(HomeFirstFragment(),
        MallFragment(), ReleaseOrderFragment(),
        FragmentCircleList(),
        NewPersonalCenterFragment())
}
