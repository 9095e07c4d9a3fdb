/*
 * Builds the shop owner's personal-centre page. When the view is created it asks the presenter for
 * user info, store info and a directory list, and the three ShopMeContract.View callbacks fill the
 * layout from what comes back. setViewData fixes which sections show and sets each entry to open
 * another screen. It also subscribes to RxSubinfoShopInfo events on RxBus, so any such event
 * re-requests the store info. That subscription lives from setViewData until onDestroyView
 * disposes it.
 */
package com.app.ganggoubao.ui.personalcenter.me.shop

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfoShopInfo
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.module.apibean.OrderStoreInfo
import com.app.ganggoubao.module.apibean.UserDirectoriesData
import com.app.ganggoubao.module.apibean.UserDirectoriesItem
import com.app.ganggoubao.module.apibean.UserInfoData
import com.app.ganggoubao.ui.business.basicinfo.BasicInfoActivity
import com.app.ganggoubao.ui.business.invoiceinfo.InvoiceInfoActivity
import com.app.ganggoubao.ui.personalcenter.me.manage.OrderManageActivity
import com.app.ganggoubao.ui.personalcenter.me.receipt.OrderReceiptActivity
import com.app.ganggoubao.ui.personalcenter.me.renewal.RenewalActivity
import com.app.ganggoubao.ui.personalcenter.newmyaccount.NewMyAccountActivity
import com.app.ganggoubao.ui.personalcenter.setting.SettingActivity
import com.app.ganggoubao.ui.personalcenter.userdiscuss.UserDiscussActivity
import com.app.ganggoubao.ui.proxy.FriendProxyActivity
import com.app.ganggoubao.ui.share.ShareActivity
import com.app.ganggoubao.utils.TimeUtils
import com.app.ganggoubao.utils.setUrl
import com.baidu.ocr.ui.util.DimensionUtil
import com.gyf.barlibrary.ImmersionBar
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_shop_me.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class ShopMeFragment : MVPBaseFragment<ShopMeContract.View, ShopMePresenter>(), ShopMeContract.View {

    /**
     * Holds the RxBus subscription made in setViewData so it can be disposed when the view is torn
     * down; null before setViewData runs and after onDestroyView.
     */
    private var shopInfoSubscription: Disposable? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_shop_me
    }

    /**
     * Requests go out first, then visibility, click listeners and the RxBus subscription are set
     * on the synthetic views, which exist only once the view has been created.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        setViewData()
    }

    /**
     * Disposing here stops later bus events from calling the presenter for a fragment whose views
     * are gone. Clearing the field drops the reference before the superclass tears down.
     */
    override fun onDestroyView() {
        shopInfoSubscription?.dispose()
        shopInfoSubscription = null
        super.onDestroyView()
    }

    /**
     * Each presenter call is null-safe, so nothing is requested if mPresenter is not set.
     */
    fun initData() {
        mPresenter?.getUserInfoData()
        mPresenter?.orderStoreInfo()
        mPresenter?.directories()
    }

    /**
     * Shows the member, merchant and contact sections and hides the personal and info blocks,
     * whatever the layout declares.
     */
    fun setViewData() {
        tv_person.visibility = View.VISIBLE
        ll_member.visibility = View.VISIBLE
        ll_merchant.visibility = View.VISIBLE
        ll_personal1.visibility = View.GONE
        ll_personal2.visibility = View.GONE
        ll_info2.visibility = View.GONE
        ll_info.visibility = View.GONE
        tv_contact.visibility = View.VISIBLE

        // Top padding equal to the status bar height keeps the settings icon below the status bar.
        // The other sides get a fixed 10 dp.
        val statusBarHeight = ImmersionBar.getStatusBarHeight(activity)
        val dp10 = DimensionUtil.dpToPx(10)
        iv_setting.setPadding(dp10, statusBarHeight, dp10, dp10)

        // The launch overload with an options bundle exists only from API 16 (Jelly Bean), hence
        // the version check. Both branches pass request code -1, which Android treats as "no
        // result wanted", so nothing comes back through onActivityResult. Every navigation entry
        // below repeats this pattern, and the null check avoids launching once the fragment is
        // detached.
        iv_setting.onClick {
            if (activity != null) {
                val i = Intent(activity, SettingActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity!!.startActivityForResult(i, -1, null)
                } else {
                    activity!!.startActivityForResult(i, -1)
                }
            }
        }

        tv_edit.onClick {
            if (activity != null) {
                val i = Intent(activity, BasicInfoActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity!!.startActivityForResult(i, -1, null)
                } else {
                    activity!!.startActivityForResult(i, -1)
                }
            }
        }

        ll_money.onClick {
            if (activity != null) {
                val i = Intent(activity, NewMyAccountActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity!!.startActivityForResult(i, -1, null)
                } else {
                    activity!!.startActivityForResult(i, -1)
                }
            }
        }

        tv_jiedan_admin.onClick {
            if (activity != null) {
                val i = Intent(activity, OrderReceiptActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity!!.startActivityForResult(i, -1, null)
                } else {
                    activity!!.startActivityForResult(i, -1)
                }
            }
        }

        tv_order_admin.onClick {
            if (activity != null) {
                val i = Intent(activity, OrderManageActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity!!.startActivityForResult(i, -1, null)
                } else {
                    activity!!.startActivityForResult(i, -1)
                }
            }
        }

        tv_fapiao_admin.onClick {
            if (activity != null) {
                val i = Intent(activity, InvoiceInfoActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity!!.startActivityForResult(i, -1, null)
                } else {
                    activity!!.startActivityForResult(i, -1)
                }
            }
        }

        tv_reward.onClick {
            if (activity != null) {
                val i = Intent(activity, ShareActivity::class.java)
                // Only this entry passes the intent through MTypeThreeExtra() before launching.
                // The other top-level entries start their screens with a bare intent.
                MTypeThreeExtra()(i)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity!!.startActivityForResult(i, -1, null)
                } else {
                    activity!!.startActivityForResult(i, -1)
                }
            }
        }

        // Unlike the other entries, this one opens no screen directly and hands off to
        // postSubinfoPerson.
        tv_person.onClick {
            postSubinfoPerson()
        }

        tv_member_event.onClick {
            if (activity != null) {
                val i = Intent(activity, RenewalActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity!!.startActivityForResult(i, -1, null)
                } else {
                    activity!!.startActivityForResult(i, -1)
                }
            }
        }

        ll_friend_event.onClick {
            if (activity != null) {
                val i = Intent(activity, FriendProxyActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity!!.startActivityForResult(i, -1, null)
                } else {
                    activity!!.startActivityForResult(i, -1)
                }
            }
        }

        ll_discuss_event.onClick {
            if (activity != null) {
                val i = Intent(activity, UserDiscussActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity!!.startActivityForResult(i, -1, null)
                } else {
                    activity!!.startActivityForResult(i, -1)
                }
            }
        }

        //订阅数据更新
        shopInfoSubscription = RxBus.get().subscribe(RxSubinfoShopInfo::class.java, Consumer<Any> {
            // Each event triggers a new store-info request, and its result reaches
            // onOrderStoreInfo like the first load. The event payload is ignored.
            mPresenter?.orderStoreInfo()
        })

    }

    /**
     * Store name, contact, address, membership expiry and level badge all come from this one
     * response, so a bus-triggered reload refreshes them all.
     */
    override fun onOrderStoreInfo(data: OrderStoreInfo) {
        setUrl(iv_logo, data.logo)
        // Names longer than 11 characters are cut to their first 10 plus "...". For example, a
        // 12-character name shows 10 characters and the dots, while an 11-character name is shown
        // in full.
        if (data.store_name.length > 11) {
            val name = (data.store_name).subSequence(0, 10)
            tv_name.text = "$name..."
        } else {
            tv_name.text = data.store_name
        }
        tv_contact.text = data.contact_name + "   " + data.contact_phone
        tv_desc.text = data.province_name + data.city_name + data.district_name + data.address
        tv_member_date.text = "会员期限:" + TimeUtils.string2YMD2(data.level_term)
        // The badge is made visible before the level is checked. A level other than 1, 2 or 3
        // leaves whatever text and icon the badge already has.
        tv_vip.visibility = View.VISIBLE
        if (data.level == 1) {
            tv_vip.text = "普通会员"
            tv_vip?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shop_putong, 0, 0, 0)//drawableLeft
        } else if (data.level == 2) {
            tv_vip.text = "高级会员"
            tv_vip?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shop_gaoji, 0, 0, 0)//drawableLeft
        } else if (data.level == 3) {
            tv_vip.text = "钻石会员"
            tv_vip?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shop_zuanshi, 0, 0, 0)//drawableLeft
        }
    }

    /**
     * Only the balance, age and city come from this response.
     */
    override fun onUserData(data: UserInfoData) {
        tv_money.text = data.user.money
        // An empty or null age hides both the age text and its separator line2, so no stray
        // divider is left. The city below follows the same rule with line3.
        if (!TextUtils.isEmpty(data.user.age)) {
            line2.visibility = View.VISIBLE
            tv_age.visibility = View.VISIBLE
            tv_age.text = data.user.age + "岁"
        } else {
            line2.visibility = View.GONE
            tv_age.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(data.user.city_name)) {
            line3.visibility = View.VISIBLE
            tv_city.visibility = View.VISIBLE
            tv_city.text = data.user.city_name
        } else {
            line3.visibility = View.GONE
            tv_city.visibility = View.GONE
        }
    }


    /**
     * The first directory entry fills the ll_friend row and the second fills ll_friend2. Later
     * entries are ignored. A null or empty list changes nothing, so both rows keep their layout
     * visibility.
     */
    override fun onUserDirectoriesData(data: UserDirectoriesData) {
        if (data.list != null && data.list.size > 0) {
            ll_directories.visibility = View.VISIBLE
            ll_friend.visibility = View.VISIBLE
            // Each callback calls onClick again on the same views, and the new listener replaces
            // the old one, so clicks always act on the latest item.
            val item = data.list[0] as UserDirectoriesItem

            setUrl(iv_friend_logo, item.head_img)

            iv_friend_name.text = item.nick_name
            // The toast is shown as soon as handleFriend has been called with the item's user_id
            // and "1". It does not wait on any presenter result.
            tv_friend_add.onClick {
                mPresenter?.handleFriend(item.user_id, "1")
                Toast.makeText(App.sContext, "已添加，并列入好友管理列表", Toast.LENGTH_SHORT).show()
            }
            ll_friend.onClick {
                openOthersCenterOne(item)
            }
            // The "more" link opens the same friend screen as ll_friend_event, but first passes
            // the intent through TypeFourExtra().
            tv_friend_more.onClick {
                if (activity != null) {
                    val i = Intent(activity, FriendProxyActivity::class.java)
                    TypeFourExtra()(i)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        activity!!.startActivityForResult(i, -1, null)
                    } else {
                        activity!!.startActivityForResult(i, -1)
                    }
                }
            }
        }

        // Only a list of two or more entries fills the second row. With exactly one entry,
        // ll_friend2 keeps its layout visibility.
        if (data.list != null && data.list.size > 1) {
            ll_friend2.visibility = View.VISIBLE
            val item = data.list[1] as UserDirectoriesItem

            setUrl(iv_friend_logo2, item.head_img)

            iv_friend_name2.text = item.nick_name
            tv_friend_add2.onClick {
                mPresenter?.handleFriend(item.user_id, "1")
                Toast.makeText(App.sContext, "已添加，并列入好友管理列表", Toast.LENGTH_SHORT).show()
            }

            // The second row opens its item through openOthersCenterTwo, while the first row uses
            // openOthersCenterOne.
            ll_friend2.onClick {
                openOthersCenterTwo(item)
            }
        }
    }

}
