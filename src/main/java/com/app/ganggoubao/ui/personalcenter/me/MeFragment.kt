/*
 * Personal center screen: once its view exists it asks the presenter for the user's info and wires
 * the entry rows to open their pages. The presenter answers through onUserData and
 * onUserDirectoriesData, which fill the profile header, the three-tab publish pager and up to two
 * suggested contacts. Navigation goes through the private startActivity helper, which launches
 * from the host activity. Bus subscriptions held in mSubscriptions let shop, user, contact and
 * operation-type events re-run the shop check or reload data. They are added in setViewData and
 * cleared in onDestroyView, so the two calls pair up for each view lifetime.
 */
package com.app.ganggoubao.ui.personalcenter.me

import android.app.Activity
import com.app.ganggoubao.ui.personal.others.OthersCenterActivity as UserPrincipalActivity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfoContact
import com.app.commonlibs.utils.RxSubinfoOpType
import com.app.commonlibs.utils.RxSubinfoPerson
import com.app.commonlibs.utils.RxSubinfoShop
import com.app.commonlibs.utils.RxSubinfoUser
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.adapter.FragmentAdapter
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.module.apibean.UserDirectoriesData
import com.app.ganggoubao.module.apibean.UserDirectoriesItem
import com.app.ganggoubao.module.apibean.UserInfoData
import com.app.ganggoubao.ui.personal.manageorder.newmanagerorder.NewManageOrderActivity
import com.app.ganggoubao.ui.personalcenter.becomebusiness.BecomeBusinessActivity
import com.app.ganggoubao.ui.personalcenter.editinfo.EditInfoActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity
import com.app.ganggoubao.ui.personalcenter.me.publish.UserPublishFragment
import com.app.ganggoubao.ui.personalcenter.mycollection.MyCollectionActivity
import com.app.ganggoubao.ui.personalcenter.myinvitation.MyInvitationActivity
import com.app.ganggoubao.ui.personalcenter.mymall.MyMallActivity
import com.app.ganggoubao.ui.personalcenter.newmyaccount.NewMyAccountActivity
import com.app.ganggoubao.ui.personalcenter.setting.SettingActivity
import com.app.ganggoubao.ui.personalcenter.userdiscuss.UserDiscussActivity
import com.app.ganggoubao.ui.personalcenter.valueservice.ValueServiceListActivity
import com.app.ganggoubao.ui.proxy.FriendProxyActivity
import com.app.ganggoubao.ui.share.ShareActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.utils.ORDER_STORE_AUTH
import com.app.ganggoubao.utils.setUrl
import com.baidu.ocr.ui.util.DimensionUtil
import com.gyf.barlibrary.ImmersionBar
import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.fragment_me.*

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 功能：个人中心fragment
 */
class MeFragment : MVPBaseFragment<MeContract.View, MePresenter>(), MeContract.View {

    private val mSubscriptions = CompositeDisposable() //本页面的总线订阅，视图销毁时释放

    /**
     * The synthetic view references the other methods use (iv_setting, viewPager and the rest)
     * come from this layout and resolve only while the fragment's view exists.
     */
    override fun getLayoutRes(): Int {
        return R.layout.fragment_me
    }

    /**
     * Clears the subscriptions before the view is torn down, so no bus event reaches a handler
     * that touches released views; clear() disposes them but keeps the container usable for the
     * next setViewData.
     */
    override fun onDestroyView() {
        mSubscriptions.clear()
        super.onDestroyView()
    }

    /**
     * setViewData needs the inflated view, so it runs here; the request from initData goes out
     * first, and its answer comes back through onUserData.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        setViewData()
    }

    /**
     * Only starts the user info request; the safe call does nothing if no presenter is set.
     */
    fun initData() {
        mPresenter?.getUserInfoData()
    }

    /** Opens the given activity from the host activity, if the fragment is attached; [init] fills its intent. */
    private inline fun <reified T : Activity> startActivity(init: (Intent) -> Unit = {}) {
        // Returns without starting anything when the fragment is detached and activity is null.
        val host = activity ?: return
        val intent = Intent(host, T::class.java)
        init(intent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A negative request code means the host gets no onActivityResult for this launch, so
            // it behaves as a plain start; from API 16 the overload with a null options bundle is
            // used.
            host.startActivityForResult(intent, -1, null)
        } else {
            host.startActivityForResult(intent, -1)
        }
    }

    fun setViewData() {
        // Top padding is the status bar height alone, and the other three sides get 10dp in
        // pixels, so the icon sits just below the status bar.
        val statusBarHeight = ImmersionBar.getStatusBarHeight(activity)
        val dp = DimensionUtil.dpToPx(10)
        iv_setting.setPadding(dp, statusBarHeight, dp, dp)

        /**设置页*/
        iv_setting.onClick {
            startActivity<SettingActivity>()
        }

        /**编辑*/
        tv_edit.onClick {
            startActivity<EditInfoActivity>()
        }

        /**金额*/
        ll_money.onClick {
            startActivity<NewMyAccountActivity>()
        }

        /**店铺管理*/
        tv_shop_admin.setOnClickListener(clickShop)

        /**我的商城*/
        tv_my_mall.onClick {
            startActivity<MyMallActivity>()
        }

        /**发布订单管理*/
        tv_publish_admin.onClick {
            startActivity<NewManageOrderActivity>()
        }

        /**机构收藏*/
        tv_qiye_fav.onClick {
            startActivity<MyCollectionActivity>()
        }

        /**邀请注册*/
        tv_yaoqing.onClick {
            startActivity<MyInvitationActivity>()
        }
        /**增值服务*/
        tv_zengzhi.onClick {
            startActivity<ValueServiceListActivity>()
        }
        /**分享*/
        tv_reward.onClick {
            // SetViewData9_1Intent is passed as the init function that fills the share intent
            // before launch.
            startActivity<ShareActivity>(SetViewData9_1Intent)
        }
        /**我的拉新*/
        ll_friend_event.onClick {
            startActivity<FriendProxyActivity>()
        }
        /**我的评论*/
        ll_discuss_event.onClick {
            startActivity<UserDiscussActivity>()
        }

        // These subscriptions are added on every call to setViewData, which happens each time the
        // view is created, and released in onDestroyView. A shop event runs the same path as
        // tapping tv_shop_admin.
        mSubscriptions.add(RxBus.get().subscribe(RxSubinfoShop::class.java, {
            clickShop.onClick(tv_shop_admin)
        }))

        // Any user event refetches the profile, which rebuilds the header and the tab pager
        // through onUserData.
        mSubscriptions.add(RxBus.get().subscribe(RxSubinfoUser::class.java, {
            mPresenter?.getUserInfoData()
        }))

        mSubscriptions.add(RxBus.get().subscribe(RxSubinfoContact::class.java, {
            // Contact events request the directory list, which is answered through
            // onUserDirectoriesData.
            mPresenter?.directories()
        }))

        mSubscriptions.add(RxBus.get().subscribe(RxSubinfoOpType::class.java, {
            // Only operation types 3, 4 and 5 trigger a reload; all other types are ignored here.
            if (it.type == 3 || it.type == 4 || it.type == 5) {
                mPresenter?.getUserInfoData()
            }
        }))
    }

    /**
     * Reads two global flags at click time, not when the listener is built. If HAS_AUTH isn't 100,
     * the user goes to identity authentication. Otherwise, ORDER_STORE_AUTH of 100 posts
     * RxSubinfoPerson(2) on the bus instead of opening a page. A value of 10 shows a
     * pending-review toast, and any other value opens BecomeBusinessActivity. For example,
     * HAS_AUTH 100 with ORDER_STORE_AUTH 0 ends in BecomeBusinessActivity.
     */
    val clickShop = View.OnClickListener {
        if (HAS_AUTH != 100) {
            startActivity<IdentityAuthActivity>()
        } else {
            if (ORDER_STORE_AUTH == 100) {
                RxBus.get().post(RxSubinfoPerson(2))
            } else if (ORDER_STORE_AUTH == 10) {
                Toast.makeText(App.sContext, "商家正在审核中", Toast.LENGTH_SHORT).show()
            } else {
                startActivity<BecomeBusinessActivity>()
            }
        }
    }

    /**
     * Stores nickname, avatar url, mobile and balance through SPUtil under fixed keys before
     * binding the header.
     */
    override fun onUserData(data: UserInfoData) {
        SPUtil.put(activity,"nick_name", data.user.nick_name)
        SPUtil.put(activity,"url", data.user.head_img)
        SPUtil.put(activity,"mobile", data.user.mobile)
        SPUtil.put(activity,"money", data.user.money)

        iv_logo.setUrl(data.user.head_img)
        tv_name.text = data.user.nick_name
        tv_money.text = data.user.money
        // Age and city each hide their separator line along with the text when empty, so no stray
        // divider remains; an age of "25" shows as "25岁".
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
        tv_job.text = data.user.job
        tv_friend.text = data.friends_number
        tv_zan.text = data.likes_number
        tv_discuss.text = data.comments_number
        tv_desc.text = data.user.specific
        // Only the exact value 女 picks the woman icon; any other value, including null or empty,
        // shows 男.
        if (TextUtils.equals(data.user.sex, "女")) {
            tv_sex.text = "女"
            tv_sex?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_woman,0,0,0)
        } else {
            tv_sex.text = "男"
            tv_sex?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_man,0,0,0)
        }

        // Builds three UserPublishFragment pages that differ only in the "type" argument: 1 for
        // 发布, 2 for 收藏 and 3 for 赞过, each with the same user_id. Titles and fragments are added in
        // the same order, so index i of each list matches.
        val fragments = mutableListOf<UserPublishFragment>()
        val mTitles = mutableListOf<String>()
        mTitles.add("发布")
        val userPublishFragment1 = UserPublishFragment()
        val bundle1 = Bundle()
        bundle1.putInt("type", 1)
        bundle1.putInt("user_id", data.user.user_id)
        userPublishFragment1.arguments = bundle1
        fragments.add(userPublishFragment1)
        mTitles.add("收藏")
        val userPublishFragment2 = UserPublishFragment()
        val bundle2 = Bundle()
        bundle2.putInt("type", 2)
        bundle2.putInt("user_id", data.user.user_id)
        userPublishFragment2.arguments = bundle2
        fragments.add(userPublishFragment2)
        mTitles.add("赞过")
        val userPublishFragment3 = UserPublishFragment()
        val bundle3 = Bundle()
        bundle3.putInt("type", 3)
        bundle3.putInt("user_id", data.user.user_id)
        userPublishFragment3.arguments = bundle3
        fragments.add(userPublishFragment3)
        // A new adapter is set on every onUserData call, so a refresh from the bus replaces all
        // three pages.
        viewPager.adapter = FragmentAdapter(childFragmentManager, fragments, mTitles)
        // With three titles the limit is 3, which keeps every page alive when switching tabs.
        viewPager.offscreenPageLimit = mTitles?.size ?: 0
        tabLayout.setViewPager(viewPager, mTitles?.toTypedArray() ?: arrayOf())
    }

    /**
     * Shows at most the first two suggested contacts; with a null or empty list this block changes
     * nothing.
     */
    override fun onUserDirectoriesData(data: UserDirectoriesData) {
        if (data.list != null && data.list.size > 0) {
            ll_directories.visibility = View.VISIBLE
            ll_friend.visibility = View.VISIBLE
            // The click listeners below capture this item, and a later call replaces them with
            // listeners for the new first item.
            val userDirectoriesItem = data.list[0] as UserDirectoriesItem
            iv_friend_logo.setUrl(userDirectoriesItem.head_img)
            iv_friend_name.text = userDirectoriesItem.nick_name
            tv_friend_add.onClick {
                // Sends the add with action "1" and shows the confirmation toast at once, without
                // waiting for the request's result.
                mPresenter?.handleFriend(userDirectoriesItem.user_id, "1")
                Toast.makeText(App.sContext, "已添加，并列入好友管理列表", Toast.LENGTH_SHORT).show()
            }
            ll_friend.onClick {
                activity?.let { host ->
                    val intent = Intent(host, UserPrincipalActivity::class.java)
                    intent.putExtra("UserId", userDirectoriesItem.user_id)
                    host.startActivity(intent)
                }
            }

            tv_friend_more.onClick {
                // Opens the same FriendProxyActivity as ll_friend_event, but with
                // OnUserDirectoriesData3_1Intent filling the intent.
                startActivity<FriendProxyActivity>(OnUserDirectoriesData3_1Intent)
            }
        }

        // The second row mirrors the first, using the views suffixed with 2 and the item at index
        // 1.
        if (data.list != null && data.list.size > 1) {
            ll_friend2.visibility = View.VISIBLE
            val userDirectoriesItem = data.list[1] as UserDirectoriesItem
            iv_friend_logo2.setUrl(userDirectoriesItem.head_img)
            iv_friend_name2.text = userDirectoriesItem.nick_name
            tv_friend_add2.onClick {
                mPresenter?.handleFriend(userDirectoriesItem.user_id, "1")
                Toast.makeText(App.sContext, "已添加，并列入好友管理列表", Toast.LENGTH_SHORT).show()
            }
            ll_friend2.onClick {
                activity?.let { host ->
                    val intent = Intent(host, UserPrincipalActivity::class.java)
                    intent.putExtra("UserId", userDirectoriesItem.user_id)
                    host.startActivity(intent)
                }
            }

        } else if (data.list != null && data.list.size == 1) {
            ll_friend2.visibility = View.GONE
        }


    }
}
