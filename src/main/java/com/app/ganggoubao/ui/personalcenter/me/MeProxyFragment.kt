/*
 * Hosts either the personal page or the shop page in fl_content and swaps between them when
 * RxSubinfoPerson events arrive on RxBus. loadNetData first shows MeFragment and then registers
 * one bus subscription. onDestroy disposes that subscription.
 */
package com.app.ganggoubao.ui.personalcenter.me

import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfoPerson
import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseFragment
import com.app.ganggoubao.ui.personalcenter.me.shop.ShopMeFragment
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class MeProxyFragment : BaseFragment() {
    private var subscription: Disposable? = null
    override fun getLayoutRes(): Int {
        return R.layout.fragment_me_proxy
    }

    override fun loadNetData() {
        super.loadNetData()
        // commitAllowingStateLoss lets the swap go through even if the fragment's state has
        // already been saved.
        childFragmentManager.beginTransaction().replace(R.id.fl_content, MeFragment()).commitAllowingStateLoss()
        // Type 1 shows the personal page, any other type the shop page
        subscription?.dispose()
        subscription = RxBus.get().subscribe( RxSubinfoPerson ::class.java,object  :Consumer<Any>
        {
            override fun accept(it: Any) {
                // Once the fragment is detached, childFragmentManager can't be used, so events
                // that arrive then are ignored.
                if (!isAdded){
                    return
                }
                var rxSubinfoPerson = it as RxSubinfoPerson;
                if (rxSubinfoPerson.type == 1){
                    childFragmentManager.beginTransaction().replace(R.id.fl_content, MeFragment()).commitAllowingStateLoss()
                }else{
                    childFragmentManager.beginTransaction().replace(R.id.fl_content, ShopMeFragment()).commitAllowingStateLoss()
                }
            }
        })


    }

    override fun onDestroy() {
        subscription?.dispose()
        subscription = null
        super.onDestroy()
    }
}
