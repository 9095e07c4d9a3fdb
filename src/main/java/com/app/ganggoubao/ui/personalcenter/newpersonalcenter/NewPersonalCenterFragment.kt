/*
 * Shows the user's personal center page: it sets up the toolbar and the click targets, first fills
 * the avatar and name from values cached in SPUtil, and then asks the presenter for fresh user
 * info. When that info arrives through onSuccessData, the views are refreshed, the values are
 * cached again, and the shared fields HAS_AUTH, ORDER_STORE_AUTH, SET_PPWD and sUserInfoBean are
 * updated. Several click handlers read those shared fields to pick a screen. The info is requested
 * both in onViewCreated and in onResume, so the first display triggers two requests.
 */
package com.app.ganggoubao.ui.personalcenter.newpersonalcenter

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.module.apibean.UserInfoBean
import com.app.ganggoubao.ui.business.PerMainActivity
import com.app.ganggoubao.ui.myCircleListActivity.MyCircleActivity
import com.app.ganggoubao.ui.personal.manageorder.newmanagerorder.NewManageOrderActivity
import com.app.ganggoubao.ui.personalcenter.becomebusiness.BecomeBusinessActivity
import com.app.ganggoubao.ui.personalcenter.editinfo.EditInfoActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity
import com.app.ganggoubao.ui.personalcenter.myauthentication.MyAuthenticationActivity
import com.app.ganggoubao.ui.personalcenter.mycollection.MyCollectionActivity
import com.app.ganggoubao.ui.personalcenter.myinvitation.MyInvitationActivity
import com.app.ganggoubao.ui.personalcenter.mymall.MyMallActivity
import com.app.ganggoubao.ui.personalcenter.mywork.MyWorkActivity
import com.app.ganggoubao.ui.personalcenter.newmyaccount.NewMyAccountActivity
import com.app.ganggoubao.ui.personalcenter.setting.SettingActivity
import com.app.ganggoubao.ui.personalcenter.valueservice.ValueServiceListActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.utils.ORDER_STORE_AUTH
import com.app.ganggoubao.utils.SET_PPWD
import com.app.ganggoubao.utils.sUserInfoBean
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.widget.CommonItemView

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.sdk25.coroutines.onClick

// 以 requestCode -1 启动目标页面，init 用于填充 Intent
private inline fun <reified T : Activity> Activity.launchActivity(init: Intent.() -> Unit = {}) {
    val intent = Intent(this, T::class.java)
    intent.init()
    val options: Bundle? = null
    // Both branches start the screen the same way, since options is null. A negative requestCode
    // means no result is delivered back to onActivityResult.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        startActivityForResult(intent, -1, options)
    } else {
        startActivityForResult(intent, -1)
    }
}

class NewPersonalCenterFragment : MVPBaseFragment<NewPersonalCenterContract.View, NewPersonalCenterPresenter>(), NewPersonalCenterContract.View {

    /**
     * Set only in onSuccessData. Reading it before the first successful fetch throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userInfoBean: UserInfoBean

    /**
     * The presenter calls this with the fetched user. It needs the fragment's view to still exist,
     * because each view!! throws if it has been destroyed.
     */
    override fun onSuccessData(data: UserInfoBean) {
        userInfoBean = data
        setUrl(
            view!!.findViewById<View>(R.id.profile_image) as CircleImageView,
            data.head_img
        )
        // If the nick name is empty the phone number is shown instead. For example, nick_name ""
        // with mobile set shows the mobile number.
        if (data.nick_name.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.store_name).text = data.nick_name
        } else {
            view!!.findViewById<TextView>(R.id.store_name).text = data.mobile
        }

        // These two keys are the ones initView reads, so the next time the view is created it
        // starts with this avatar and name.
        SPUtil.put(activity, "nick_name", data.nick_name)
        SPUtil.put(activity, "url", data.head_img)
        // What the other screens read: the user, its authentication states and pay password, and
        // the mobile, balance, name and ID number shown by the pay and bank card forms.
        sUserInfoBean = data
        HAS_AUTH = data.has_auth
        ORDER_STORE_AUTH = data.order_store_auth
        SET_PPWD = data.set_ppwd
        SPUtil.put(activity, "mobile", data.mobile)
        SPUtil.put(activity, "money", data.money)
        SPUtil.put(activity, "NAME", data.real_name)
        SPUtil.put(activity, "ID_CARD_NUM", data.id_card_number)
    }

    override fun onDefeat() {

    }

    override fun getLayoutRes(): Int {
        return R.layout.new_person_center_fragment
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initData() {
       mPresenter?.getUserInfoData()
    }


    /**
     * Fetches again each time the fragment resumes, so changes made in the screens launched from
     * here appear when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    private fun initView() {

        // The back arrow is hidden, and the right-hand toolbar text becomes a settings icon that
        // opens SettingActivity.
        view!!.findViewById<TextView>(R.id.toolbar_title).text = "我的"
        view!!.findViewById<ImageView>(R.id.toolbarBack).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.toolbar_rigth).setCompoundDrawablesWithIntrinsicBounds(0, 0,
            R.drawable.icon_black_setting, 0)
        view!!.findViewById<TextView>(R.id.toolbar_rigth).onClick {
            activity?.launchActivity<SettingActivity>()
        }

        // Cached values are shown until onSuccessData replaces them. The Elvis operator shows an
        // empty name when nothing has been stored yet.
        setUrl(view!!.findViewById<View>(R.id.profile_image) as CircleImageView, SPUtil.getString(activity, "url"))
        view!!.findViewById<TextView>(R.id.store_name).text = SPUtil.getString(activity, "nick_name") ?: ""
        //点击头像，进入编辑资料页面
        view!!.findViewById<CircleImageView>(R.id.profile_image).onClick {
            activity?.launchActivity<EditInfoActivity>()
        }
        view!!.findViewById<TextView>(R.id.person_store).onClick {
            // The choice uses the shared fields from the last successful fetch. If HAS_AUTH is not
            // 100, identity authentication opens. Otherwise, ORDER_STORE_AUTH 100 opens
            // PerMainActivity at ITEM_INDEX 4, 10 shows a short toast without opening a screen,
            // and any other value opens BecomeBusinessActivity. For example, HAS_AUTH 100 with
            // ORDER_STORE_AUTH 0 goes to BecomeBusinessActivity.
            if (HAS_AUTH != 100) {
                activity?.launchActivity<IdentityAuthActivity>()
            } else {
                if (ORDER_STORE_AUTH == 100) {
                    activity?.launchActivity<PerMainActivity> { putExtra("ITEM_INDEX", 4) }
                } else if (ORDER_STORE_AUTH == 10) {
                    Toast.makeText(App.sContext, "商家正在审核中", Toast.LENGTH_SHORT).show()
                } else {
                    activity?.launchActivity<BecomeBusinessActivity>()
                }
            }
        }
        view!!.findViewById<TextView>(R.id.mall_manage).onClick {
        }
        view!!.findViewById<TextView>(R.id.person_circle).onClick {
            activity?.launchActivity<MyCircleActivity>()
        }
        view!!.findViewById<CommonItemView>(R.id.person_my_cg).onClick {
            activity?.launchActivity<NewManageOrderActivity>()
        }
        // This listener is attached to the same view as the one set just above.
        view!!.findViewById<TextView>(R.id.mall_manage).onClick {
            activity?.launchActivity<MyMallActivity>()  //店铺管理页面
        }
        view!!.findViewById<CommonItemView>(R.id.my_account).onClick {
            activity?.launchActivity<NewMyAccountActivity> {  }  //个人账户
        }
        view!!.findViewById<CommonItemView>(R.id.person_my_project).onClick {
            activity?.launchActivity<MyWorkActivity>()
        }
        view!!.findViewById<TextView>(R.id.person_service).onClick {
            activity?.launchActivity<ValueServiceListActivity>()
        }
        view!!.findViewById<CommonItemView>(R.id.person_my_auth).onClick {
            activity?.launchActivity<MyAuthenticationActivity>()
        }
        view!!.findViewById<CommonItemView>(R.id.my_collection).onClick {
            activity?.launchActivity<MyCollectionActivity>()
        }
        view!!.findViewById<CommonItemView>(R.id.my_invition).onClick {
            activity?.launchActivity<MyInvitationActivity>() {
            }
        }
        // Uses the same branching on HAS_AUTH and ORDER_STORE_AUTH as person_store, so both views
        // lead to the same screen or toast for the same state.
        view!!.findViewById<TextView>(R.id.qiehuan).onClick {
            if (HAS_AUTH != 100) {
                activity?.launchActivity<IdentityAuthActivity>()
            } else {
                if (ORDER_STORE_AUTH == 100) {
                    activity?.launchActivity<PerMainActivity> { putExtra("ITEM_INDEX", 4) }
                } else if (ORDER_STORE_AUTH == 10) {
                    Toast.makeText(App.sContext, "商家正在审核中", Toast.LENGTH_SHORT).show()
                } else {
                    activity?.launchActivity<BecomeBusinessActivity>()
                }
            }
        }
    }

}
