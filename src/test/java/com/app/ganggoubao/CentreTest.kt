package com.app.ganggoubao

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.app.App
import com.app.ganggoubao.ui.business.PerMainActivity
import com.app.ganggoubao.ui.circle.CirclePublishActivity
import com.app.ganggoubao.ui.circle.detail.CircleDetailActivity
import com.app.ganggoubao.ui.login.login.LoginActivity
import com.app.ganggoubao.ui.personalcenter.bankcard.AddBankCardActivity
import com.app.ganggoubao.ui.personalcenter.bankcard.BankCardActivity
import com.app.ganggoubao.ui.personalcenter.editinfo.EditInfoActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity
import com.app.ganggoubao.ui.personalcenter.mycollection.MyCollectionActivity
import com.app.ganggoubao.ui.personalcenter.newmyaccount.NewMyAccountActivity
import com.app.ganggoubao.ui.personalcenter.newrecharge.NewRechargeActivity
import com.app.ganggoubao.ui.personalcenter.setting.SettingActivity
import com.app.ganggoubao.ui.personalcenter.userzan.UserZanActivity
import com.app.ganggoubao.ui.personalcenter.withdrawals.WithdrawalsActivity
import com.app.ganggoubao.ui.setting.feedback.FeedbackActivity
import com.app.ganggoubao.ui.setting.forgetpaypaw.ForgetPayPawActivity
import com.app.ganggoubao.ui.setting.modifypaypaw.ModifyPayPawActivity
import com.app.ganggoubao.widget.CommonItemView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.int
import stubs.server.str
import utils.FileUtil
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

/** G2 to G11: profile, settings and feedback, pay password, authentication, bank cards, account, recharge, withdrawal, collection, likes. */
class CentreTest : AppTest() {
    private fun <T : Activity> screen(type: Class<T>, intent: Intent? = null) =
            Robolectric.buildActivity(type, intent ?: Intent(App.sApplication, type)).setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    private fun account(mobile: String) = server.store.users.first { it.str("mobile") == mobile }

    @Test
    fun editedProfileIsSavedAndShownAgain() {
        signedIn("13910000101")
        account("13910000101").apply { addProperty("nick_name", "小钢"); addProperty("sex", "男") }
        val edit = screen(EditInfoActivity::class.java)
        idleUntil("the profile to load") { edit.findViewById<TextView>(R.id.et_nick_name).text.toString() == "小钢" }
        edit.type(R.id.et_nick_name, "老钢")
        edit.type(R.id.et_specific, "钢构路1号")
        edit.tap(R.id.toolbar_rigth)
        idleUntil("the save") { edit.isFinishing }
        assertEquals("保存成功", lastToast())
        assertEquals("老钢", account("13910000101").str("nick_name"))
        assertEquals("男", account("13910000101").str("sex"))
        val again = screen(EditInfoActivity::class.java)
        idleUntil("the saved name to show") { again.findViewById<TextView>(R.id.et_nick_name).text.toString() == "老钢" }
    }

    @Test
    fun feedbackIsSentAndAnEmptyOneRefused() {
        signedIn("13910000102")
        val feedback = screen(FeedbackActivity::class.java)
        feedback.tap(R.id.feed_back)
        idleUntil("the refusal") { lastToast() == "意见反馈内容不能为空" }
        assertFalse(feedback.isFinishing)
        feedback.type(R.id.tv_feed_back, "希望增加发票功能")
        feedback.tap(R.id.feed_back)
        idleUntil("the feedback") { feedback.isFinishing }
        assertTrue(server.store.table("feedbacks").any { it.str("content") == "希望增加发票功能" })
    }

    @Test
    fun logOutClearsTheTokenAndOpensLogin() {
        signedIn("13910000103")
        // The settings icon on the main screen's "我的" (business centre) tab opens the settings.
        val main = screen(PerMainActivity::class.java, Intent(App.sApplication, PerMainActivity::class.java).putExtra("ITEM_INDEX", 4))
        val centre = (main.findViewById<ViewPager>(R.id.viewMain).adapter as FragmentPagerAdapter).getItem(4)
        centre.view!!.findViewById<View>(R.id.toolbar_rigth).performClick()
        val settings = next(SettingActivity::class.java)
        settings.tap(R.id.Btn_ok)
        next(LoginActivity::class.java)
        assertEquals("", SPUtil.getString(App.sApplication, "TOKEN"))
    }

    @Test
    fun payPasswordIsSetThenChanged() {
        signedIn("13910000104")
        val set = screen(ModifyPayPawActivity::class.java, Intent(App.sApplication, ModifyPayPawActivity::class.java).putExtra("NotPayPaw", true))
        set.type(R.id.money_password, "123456")
        set.type(R.id.re_money_password, "123456")
        set.tap(R.id.okBtn)
        idleUntil("the pay password to be set") { account("13910000104").str("pay_password") == "123456" }

        val modify = screen(ModifyPayPawActivity::class.java)
        modify.type(R.id.curr_money_password, "111111")
        modify.type(R.id.money_password, "654321")
        modify.type(R.id.re_money_password, "654321")
        modify.tap(R.id.okBtn)
        idleUntil("the wrong current password to be refused") { lastToast() == "当前支付密码错误" }
        modify.type(R.id.curr_money_password, "123456")
        modify.tap(R.id.okBtn)
        idleUntil("the change") { modify.isFinishing }
        assertEquals("654321", account("13910000104").str("pay_password"))
    }

    @Test
    fun withdrawIsRefusedPastTheBalanceOrWithAWrongPayPassword() {
        signedIn("13910000105")
        val me = account("13910000105")
        me.addProperty("has_auth", 100); me.addProperty("pay_password", "123456"); me.addProperty("balance", "100.00")
        server.store.table("bank_cards").add(JsonObject().apply {
            addProperty("bank_id", server.store.nextId()); addProperty("user_id", me.str("user_id")); addProperty("bank_name", "中国工商银行")
            addProperty("bank_number", "6222020000000001"); addProperty("bank_user", "张三"); addProperty("bank_id_card", "110101199001011234")
            addProperty("bank_mobile", "13910000105"); addProperty("create_time", server.store.now())
        })
        val withdraw = screen(WithdrawalsActivity::class.java)
        idleUntil("the card to load") { withdraw.findViewById<TextView>(R.id.bank_card_id).text.contains("0001") }

        withdraw.type(R.id.amount, "200")
        withdraw.type(R.id.paymm, "123456")
        withdraw.tap(R.id.Btn_ok)
        idleUntil("the refusal past the balance") { lastToast() == "提现金额超过可提现余额" }
        withdraw.type(R.id.amount, "30")
        withdraw.type(R.id.paymm, "000000")
        withdraw.tap(R.id.Btn_ok)
        idleUntil("the refusal of the wrong pay password") { lastToast() == "支付密码错误" }
        assertEquals("100.00", me.str("balance"))
        assertFalse(withdraw.isFinishing)

        withdraw.type(R.id.paymm, "123456")
        withdraw.tap(R.id.Btn_ok)
        idleUntil("the withdrawal") { withdraw.isFinishing }
        assertEquals("70.00", me.str("balance"))
    }

    @Test
    fun aBoundBankCardIsListed() {
        signedIn("13910000106")
        SPUtil.put(App.sApplication, "NAME", "李四")
        SPUtil.put(App.sApplication, "ID_CARD_NUM", "110101199001015678")
        SPUtil.put(App.sApplication, "mobile", "13910000106")
        val bind = screen(BankCardActivity::class.java, Intent(App.sApplication, BankCardActivity::class.java).putExtra("HAS_AUTH", "100"))
        bind.findViewById<CommonItemView>(R.id.bank_card_id).input = "6228480000000002"
        bind.tap(R.id.TJ_Btn)
        val list = next(AddBankCardActivity::class.java)
        assertEquals("中国农业银行", server.store.table("bank_cards").last().str("bank_name"))
        idleUntil("the card in the list") { texts(list).any { it.endsWith("0002") } }
    }

    @Test
    fun theAccountShowsTheBalance() {
        signedIn("13910000107")
        account("13910000107").addProperty("balance", "88.00")
        val screen = screen(NewMyAccountActivity::class.java)
        idleUntil("the balance") { screen.findViewById<TextView>(R.id.money).text.toString() == "88.00" }
    }

    @Test
    fun anAlipayRechargeStaysUnpaidAndTheBalanceStays() {
        signedIn("13910000108")
        val recharge = screen(NewRechargeActivity::class.java)
        recharge.tap(R.id.ali_pay)
        recharge.type(R.id.balance, "50")
        recharge.tap(R.id.next)
        idleUntil("the payment answer") { lastToast() in listOf("支付失败", "取消支付", "等待支付,已订单为准。") }
        assertTrue(server.store.table("recharges").any { it.str("amount") == "50.00" && it.str("status") == "0" })
        assertFalse(recharge.isFinishing)
        assertEquals("0", account("13910000108").str("balance", "0"))
    }

    @Test
    fun aLikeOnMyPostIsListedUnderMyLikes() {
        val mine = signedIn("13910000109")
        val publish = screen(CirclePublishActivity::class.java)
        publish.type(R.id.et_title, "钢构仓库出租")
        publish.type(R.id.content, "两千平米")
        publish.tap(R.id.btn_publish)
        idleUntil("the post to be published") { publish.isFinishing }
        val id = server.store.table("circle_posts").last().str("id")

        signedIn("13910000110")
        val detail = screen(CircleDetailActivity::class.java, Intent(App.sApplication, CircleDetailActivity::class.java).putExtra("CircleId", id.toInt()))
        idleUntil("the post to load") { detail.findViewById<TextView>(R.id.ctv_zan).text.toString() == "0" }
        detail.tap(R.id.ctv_zan)
        idleUntil("the like") { server.store.table("circle_likes").any { it.str("cid") == id } }

        SPUtil.put(App.sApplication, "TOKEN", mine)
        val likes = screen(UserZanActivity::class.java)
        idleUntil("the like in my list") { texts(likes).containsAll(listOf("钢构仓库出租", "赞了这条社区发布")) }
    }

    @Test
    fun aForgottenPayPasswordIsResetWithTheTextedCode() {
        signedIn("13910000111")
        account("13910000111").addProperty("pay_password", "123456")
        SPUtil.put(App.sApplication, "mobile", "13910000111")
        val forget = screen(ForgetPayPawActivity::class.java)
        forget.tap(R.id.send_code)
        idleUntil("the code to be sent") { server.store.smsCodes["13910000111"] != null }
        forget.type(R.id.tv_send_code, server.store.smsCodes["13910000111"]!!)
        forget.type(R.id.money_password, "246810")
        forget.type(R.id.re_money_password, "246810")
        forget.tap(R.id.okBtn)
        idleUntil("the reset") { forget.isFinishing }
        assertEquals("246810", account("13910000111").str("pay_password"))
    }

    @Test
    fun aCollectedCompanyIsListedUnderMyCollection() {
        signedIn("13910000112")
        val me = account("13910000112")
        val storeId = server.store.nextId()
        server.store.table("stores").add(JsonObject().apply {
            addProperty("store_id", storeId); addProperty("user_id", "0"); addProperty("type", 2); addProperty("store_name", "华东钢构")
            addProperty("contact_name", "王五"); addProperty("contact_phone", "13800000000"); addProperty("province_name", "江苏省")
            addProperty("city_name", "南京市"); addProperty("district_name", "玄武区"); addProperty("auth_status", 100)
        })
        server.store.table("store_collections").add(JsonObject().apply {
            addProperty("id", server.store.nextId()); addProperty("user_id", me.str("user_id")); addProperty("store_id", storeId.toString())
            addProperty("cdate", server.store.now())
        })
        val collection = screen(MyCollectionActivity::class.java)
        idleUntil("the company in my collection") { texts(collection).containsAll(listOf("华东钢构", "联系人：王五")) }
    }

    @Test
    fun identityAuthenticationWithBothIdCardPhotos() {
        signedIn("13910000113")
        val auth = screen(IdentityAuthActivity::class.java)
        for (side in listOf(R.id.Front, R.id.Back)) {
            // The OCR camera writes its capture to the file the screen named; the test plays the camera.
            val capture = FileUtil.getSaveFile(App.sApplication)
            ImageIO.write(BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", capture)
            val uploads = server.store.table("uploads").size
            auth.tap(side)
            idleUntil("the camera to open") { shadowOf(auth).peekNextStartedActivityForResult() != null }
            shadowOf(auth).receiveResult(shadowOf(auth).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
            idleUntil("the upload") { server.store.table("uploads").size > uploads && lastToast() == "图片上传成功" }
        }
        auth.findViewById<CommonItemView>(R.id.name).input = "赵六"
        auth.tap(R.id.Identity_btn)
        idleUntil("the authentication") { auth.isFinishing }
        assertEquals(100, account("13910000113").int("has_auth"))
        assertEquals("赵六", account("13910000113").str("real_name"))
    }
}
