/*
 * Shows another user's profile page, keyed by the user id passed in the intent. At start it asks
 * the presenter for that user's info, and the callbacks onUserData and onCircleUser fill the
 * header and switch between the phone icon and the add-friend button. onUserData also stores the
 * user in userInfo, which the phone icon needs before it can request a contact number;
 * onContactMobile then opens the dialer or shows MemberTipDialog. Below the header, three
 * UserPublishFragment tabs (published, favourited, liked) share the same user id and differ only
 * by type 1, 2 and 3.
 */
package com.app.ganggoubao.ui.personal.others

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.app.ganggoubao.R
import com.app.ganggoubao.adapter.FragmentAdapter
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.CircleData
import com.app.ganggoubao.module.apibean.ContactData
import com.app.ganggoubao.module.apibean.UserInfoBean2
import com.app.ganggoubao.module.apibean.UserInfoData
import com.app.ganggoubao.ui.personalcenter.me.publish.UserPublishFragment
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.widget.MemberTipDialog
import kotlinx.android.synthetic.main.activity_other_center.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class OthersCenterActivity : MVPBaseActivity<OthersCenterContract.View, OthersCenterPresenter>(), OthersCenterContract.View {


    /**
     * Read once from the "UserId" extra on first use; if the extra is missing it is 0, and that 0
     * goes unchanged to the presenter and to all three fragments.
     */
    @get:JvmName("userIdExtra") private val userId by lazy { intent.getIntExtra("UserId", 0) }
    /**
     * Stays null until onUserData runs; onCircleUser does not set it, so until then the phone icon
     * does nothing.
     */
    var userInfo: UserInfoBean2? = null
    override fun getLayoutRes(): Int = R.layout.activity_other_center

    override fun initView() {
        // The request is sent as a string, and the reply is expected through the View callbacks
        // that fill the header.
        mPresenter?.userInfo3(userId.toString())

    }

    override fun initData() {

        tv_other_friend.onClick {
            // Sends apply_status "1"; success only shows the toast in onFriendHandle and does not
            // switch the buttons.
            mPresenter?.handleFriend(userId, "1")
        }
        iv_circle_phone.onClick {
            // Guards taps made before onUserData has stored the user.
            if (null != userInfo) {
                mPresenter?.contact(userInfo?.user_id!!)
            }
        }
        iv_back.onClick {
            finish()
        }

        // Below Android 6.0 the status bar gets color_b39c9c9c; from 6.0 on it is transparent.
        // With fitsSystemWindows(false), the layout draws under the status bar.
        val barColor = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            R.color.color_b39c9c9c
        } else {
            android.R.color.transparent
        }
        immersionBar.apply {
            statusBarColor(barColor)
            statusBarAlpha(0.2f)
            fitsSystemWindows(false)
            statusBarDarkFont(true)
        }.init()

        // tabList and fragmentList are filled in step, so the title at index i must belong to the
        // fragment at index i.
        val fragmentList = ArrayList<Fragment>()
        val tabList = ArrayList<String>()
        tabList.add("发布")
        val releaseFragment = UserPublishFragment()
        val releaseFragmentBundle = Bundle()
        releaseFragmentBundle.putInt("type", 1)
        releaseFragmentBundle.putInt("user_id", userId)
        releaseFragment.arguments = releaseFragmentBundle
        fragmentList.add(releaseFragment)

        tabList.add("收藏")
        val favoriteFragment = UserPublishFragment()
        val favoriteFragmentBundle = Bundle()
        favoriteFragmentBundle.putInt("type", 2)
        favoriteFragmentBundle.putInt("user_id", userId)
        favoriteFragment.arguments = favoriteFragmentBundle
        fragmentList.add(favoriteFragment)
        tabList.add("赞过")
        val zanFragment = UserPublishFragment()
        val zanFragmentBundle = Bundle()
        zanFragmentBundle.putInt("type", 3)
        zanFragmentBundle.putInt("user_id", userId)
        zanFragment.arguments = zanFragmentBundle
        fragmentList.add(zanFragment)
        viewPager.adapter = FragmentAdapter(supportFragmentManager, fragmentList, tabList)
        // With only three pages, a limit of 3 keeps every tab's fragment alive while the user
        // swipes.
        viewPager.offscreenPageLimit = 3
        // Titles are passed again as an array, in the same order as the adapter's list.
        tabLayout.setViewPager(viewPager, tabList.toTypedArray())
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in. A failure to start it shows
     * a short message; a null or empty mobile shows MemberTipDialog instead.
     */
    override fun onContactMobile(data: ContactData) {
        if (!TextUtils.isEmpty(data.mobile)) {
            try {
                val dianhua = "tel:" + data.mobile
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse(dianhua))
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(App.sContext, "无法拨打电话", Toast.LENGTH_SHORT).show()
            }
        } else { //没有手机号码时显示
            // The dialog receives the whole ContactData, not just the empty mobile.
            val tip = MemberTipDialog(this, data)
            tip.show()
        }

    }

    /**
     * Fills the same header as onUserData but does not store userInfo, so the phone icon's click
     * guard still blocks the contact request.
     */
    override fun onCircleUser(data: CircleData) {
        iv_other_logo.setUrl(data.user.head_img)
        tv_other_name.text = data.user.nick_name
        tv_other_sex.text = data.user.sex
        tv_other_age.text = data.user.age
        tv_other_city.text = data.user.city_name
        tv_other_job.text = data.user.job
        tv_other_desc.text = data.user.specific
        // Only an exact "女" gets the woman icon; any other value, including null or empty, gets
        // the man icon.
        if (TextUtils.equals(data.user.sex, "女")) {
            tv_other_sex?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_woman, 0, 0, 0)
        } else {
            tv_other_sex?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_man, 0, 0, 0)
        }
        // Only is_friend == 1 counts as a friend; any other value shows the add-friend button.
        if (data.user.is_friend == 1) {
            iv_circle_phone.visibility = View.VISIBLE
            tv_other_friend.visibility = View.GONE
        } else {
            iv_circle_phone.visibility = View.GONE
            tv_other_friend.visibility = View.VISIBLE
        }
    }

    override fun onUserData(data: UserInfoData) {
        // Stored before the header is filled so the phone icon can request a contact number for
        // this user.
        userInfo = data.user
        iv_other_logo.setUrl(data.user.head_img)
        tv_other_name.text = data.user.nick_name
        tv_other_sex.text = data.user.sex
        tv_other_age.text = data.user.age
        tv_other_city.text = data.user.city_name
        tv_other_job.text = data.user.job
        tv_other_desc.text = data.user.specific
        if (TextUtils.equals(data.user.sex, "女")) {
            tv_other_sex?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_woman, 0, 0, 0)
        } else {
            tv_other_sex?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_man, 0, 0, 0)
        }
        if (data.user.is_friend == 1) {
            iv_circle_phone.visibility = View.VISIBLE
            tv_other_friend.visibility = View.GONE
        } else {
            iv_circle_phone.visibility = View.GONE
            tv_other_friend.visibility = View.VISIBLE
        }
    }

    override fun onFriendHandle() {
        // Only a toast; the buttons keep their state until user data is loaded again.
        Toast.makeText(App.sContext, "已添加，并列入好友管理列表", Toast.LENGTH_SHORT).show()

    }

}
