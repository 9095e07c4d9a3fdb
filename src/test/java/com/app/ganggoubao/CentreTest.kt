/*
 * Robolectric tests drive the personal-centre screens of the app against a stub server. Each test
 * signs in a user, seeds or edits records in server.store, opens activities, types and taps, and
 * waits with idleUntil for asynchronous replies. It then asserts on toasts, on whether the
 * activity is finishing, and on the stored records. Gallery is a content provider that one test
 * registers under the "media" authority so the image picker has a photo to list. The private
 * helpers cover steps the screens alone cannot: direct server calls as another client, laid-out
 * RecyclerView rows, list dialogs, and the photo picker's result round trip.
 */
package com.app.ganggoubao

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import com.zhihu.matisse.ui.MatisseActivity
import android.content.Intent
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.app.App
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
import com.app.ganggoubao.ui.personalcenter.newmyaccount.NewMyAccountDetailActivity
import com.app.ganggoubao.ui.personalcenter.withdraw.alipayinfo.AliPayInfoActivity
import com.app.ganggoubao.ui.personalcenter.withdraw.alipaywithdraw.AlipayWithdrawActivity
import com.app.ganggoubao.ui.personalcenter.withdraw.bindingalipay.BindingAliPayActivity
import com.app.ganggoubao.ui.personalcenter.withdraw.bindingsuccee.BindingSucceeActivity
import com.app.ganggoubao.ui.personalcenter.withdraw.notbinding.NotBindingAliPayActivity
import com.app.ganggoubao.ui.setting.managementpaw.ManagementPawActivity
import com.app.ganggoubao.utils.SET_PPWD
import android.content.DialogInterface
import android.widget.EditText
import com.app.ganggoubao.ui.personalcenter.setting.SettingActivity
import com.app.ganggoubao.ui.personalcenter.userzan.UserZanActivity
import com.app.ganggoubao.ui.personalcenter.withdrawals.WithdrawalsActivity
import com.app.ganggoubao.ui.setting.feedback.FeedbackActivity
import com.app.ganggoubao.ui.setting.forgetpaypaw.ForgetPayPawActivity
import com.app.ganggoubao.ui.setting.modifypaypaw.ModifyPayPawActivity
import com.app.ganggoubao.widget.CommonItemView
import android.os.Environment
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.GridView
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout
import com.app.ganggoubao.ui.personal.others.OthersCenterActivity
import com.app.ganggoubao.ui.personalcenter.authentication.AuthenticationActivity
import com.app.ganggoubao.ui.personalcenter.becomebusiness.BecomeBusinessActivity
import com.app.ganggoubao.ui.personalcenter.businessauthen.BusinessAuthenActivity
import com.app.ganggoubao.ui.personalcenter.me.manage.OrderManageActivity
import com.app.ganggoubao.ui.personalcenter.me.receipt.OrderReceiptActivity
import com.app.ganggoubao.ui.personalcenter.myauthentication.MyAuthenticationActivity
import com.app.ganggoubao.ui.personalcenter.myinvitation.MyInvitationActivity
import com.app.ganggoubao.ui.personalcenter.mywork.MyWorkActivity
import com.app.ganggoubao.ui.personalcenter.mywork.myworkdetails.MyWorkdetailsActivity
import com.app.ganggoubao.ui.personalcenter.newmyaccount.myaccountorder.MyAccountOrderActivity
import com.app.ganggoubao.ui.personalcenter.newmyaccount.settlement.MyAccountSettlementActivity
import com.app.ganggoubao.ui.personalcenter.userdiscuss.UserDiscussActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.wxapi.WXPayEntryActivity
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.reviewStores
import stubs.server.signUp
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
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

/** The phone's gallery as MediaStore lists it: one photo. */
class Gallery : ContentProvider() {
    /**
     * Held in the companion because Robolectric builds the provider instance itself. The test sets
     * the file before building it, and a null file gives an empty gallery.
     */
    companion object { var photo: File? = null }
    /**
     * Returning true reports the provider as created, so queries against its authority are
     * answered.
     */
    override fun onCreate() = true
    /**
     * Projection, selection, arguments and sort order are all ignored. Every query gets the same
     * two columns, _ID and DATA, with one row holding id 1 and the photo's path when photo is set,
     * and zero rows otherwise.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)).apply { photo?.let { addRow(arrayOf<Any>(1L, it.path)) } }
    /**
     * No writes are kept: getType and insert return null, and delete and update report zero rows
     * changed.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

/** Profile, settings and feedback, pay password, authentication, bank cards, account, recharge, withdrawal, collection, likes. */
class CentreTest : AppTest() {
    /** What another client (or the user elsewhere) asks the server: a request as the app sends it. */
    private fun api(token: String, path: String, vararg params: Pair<String, Any>) {
        // JsonElement values, such as the "orders" array, are added as they are, and every other
        // value becomes a string property through toString. For example, "province" to 110000 is
        // sent as "110000" and "type" to 2 as "2".
        val data = JsonObject().apply { params.forEach { (k, v) -> if (v is JsonElement) add(k, v) else addProperty(k, v.toString()) } }
        // The payload is wrapped as {"data": {...}} and posted to server.url plus the path, with
        // the token in the authorization header, the same shape the app's requests take.
        val request = Request.Builder().url(server.url + path).header("authorization", token)
                .post(RequestBody.create(MediaType.parse("application/json"), JsonObject().apply { add("data", data) }.toString())).build()
        // The call blocks the test thread until the reply arrives. A reply without a body makes
        // the !! throw, and a body that is not a JSON object makes asJsonObject throw.
        val reply = JsonParser().parse(OkHttpClient().newCall(request).execute().body()!!.string()).asJsonObject
        // Any code other than 200 fails the test at this call, and the whole reply becomes the
        // failure message, so the server's reason is visible.
        assertEquals(reply.toString(), 200, reply.int("code"))
    }

    /**
     * Returns the item view for an adapter position only once the list has bound a holder for it.
     * Rows that exist in the adapter but are not laid out have no holder yet.
     */
    private fun RecyclerView.row(position: Int): View {
        idleUntil("row $position") {
            // Each poll lays the list out before looking, because findViewHolderForAdapterPosition
            // returns null for positions that have not been laid out and bound.
            layoutAll()
            findViewHolderForAdapterPosition(position) != null
        }
        // Repeats the lookup the wait ended on, so the holder is non-null here as long as the
        // adapter did not change in between.
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Picks the first entry of the list dialog that shows next. */
    private fun pickFirst(what: String) {
        var dialog: android.app.AlertDialog? = null
        // Only a showing dialog is accepted, so an earlier dialog that was already dismissed is
        // not clicked again. This matters when several pickers open one after another.
        idleUntil(what) { dialog = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }; dialog != null }
        // Item 0 is clicked through the shadow, which runs the dialog's item listener as a real
        // tap would.
        shadowOf(dialog).clickOnItem(0)
        // Running the main looper lets the listener's work, such as opening the next picker
        // dialog, happen before the caller continues.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The user taps the "+" cell of [photos], ticks the first image the picker lists and confirms. */
    private fun pickPhoto(screen: Activity, photos: BGASortableNinePhotoLayout) {
        // The add cell is taken as the last child of the layout, after any photos already placed
        // in it.
        photos.getChildAt(photos.childCount - 1).performClick()
        // The picker must be the activity that the tap started, or next fails.
        val picker = next(BGAPhotoPickerActivity::class.java)
        val all = views(picker.window.decorView)
        // The picker must show exactly one grid, or single() throws. Position 0 ticks the first
        // image it lists.
        all.filterIsInstance<GridView>().single().performItemClick(null, 0, 0)
        // The confirm button is found by the start of its text, since the button's full label can
        // carry more than that prefix. Exactly one button must match.
        all.filterIsInstance<Button>().single { it.text.startsWith("完成") }.performClick()
        // The picker's result is not delivered to the calling screen on its own, so its code and
        // data are handed back by hand, as the real activity result would arrive.
        shadowOf(screen).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    @Test
    fun editedProfileIsSavedAndShownAgain() {
        // Each test uses its own mobile number, so the records it seeds or reads in the store do
        // not mix with those of other tests.
        signedIn("13910000101")
        // The stored record is edited before the screen opens, so the wait below proves the screen
        // fills its fields from the server.
        account("13910000101").apply { addProperty("nick_name", "小钢"); addProperty("sex", "男") }
        val edit = screen(EditInfoActivity::class.java)
        idleUntil("the profile to load") { edit.findViewById<TextView>(R.id.et_nick_name).text.toString() == "小钢" }
        edit.type(R.id.et_nick_name, "老钢")
        edit.type(R.id.et_specific, "钢构路1号")
        // A new head photo, picked in the gallery the picker lists (Robolectric has no media provider: the test's).
        Gallery.photo = File(App.sApplication.cacheDir, "head.jpg").also { ImageIO.write(BufferedImage(1000, 1000, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        // Registering the provider under "media" makes MediaStore image queries from the picker
        // reach Gallery.
        Robolectric.buildContentProvider(Gallery::class.java).create("media")
        edit.tap(R.id.profile_image)
        val picker = next(MatisseActivity::class.java)
        // The picker must show exactly one grid, with a camera cell at position 0 and the one
        // Gallery photo after it.
        val grid = views(picker.window.decorView).filterIsInstance<GridView>().single()
        grid.performItemClick(null, 1, 1)  // after the camera cell
        // Hands the picker's result back to the edit screen, which starts the head-photo upload
        // from it.
        shadowOf(edit).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // The url field of the screen only starts with "uploads/" once the server has answered the
        // upload with the stored path.
        idleUntil("the head photo upload") { edit.url.startsWith("uploads/") }
        edit.tap(R.id.toolbar_rigth)
        // A successful save closes the screen, so finishing marks the end of the save.
        idleUntil("the save") { edit.isFinishing }
        assertEquals("保存成功", lastToast())
        assertEquals("老钢", account("13910000101").str("nick_name"))
        // The head image stored on the account is exactly the path the upload returned.
        assertEquals(edit.url, account("13910000101").str("head_img"))
        // The sex was never touched on screen, so it survives only if the save sends back the
        // value the screen loaded.
        assertEquals("男", account("13910000101").str("sex"))
        // A fresh screen loads again from the server, so the name it shows confirms the save was
        // stored and not only displayed.
        val again = screen(EditInfoActivity::class.java)
        idleUntil("the saved name to show") { again.findViewById<TextView>(R.id.et_nick_name).text.toString() == "老钢" }
    }

    @Test
    fun feedbackIsSentAndAnEmptyOneRefused() {
        signedIn("13910000102")
        val feedback = screen(FeedbackActivity::class.java)
        // Submitting with the content still empty must be refused with a toast.
        feedback.tap(R.id.feed_back)
        idleUntil("the refusal") { lastToast() == "意见反馈内容不能为空" }
        // After the refusal the screen must stay open.
        assertFalse(feedback.isFinishing)
        feedback.type(R.id.tv_feed_back, "希望增加发票功能")
        feedback.tap(R.id.feed_back)
        idleUntil("the feedback") { feedback.isFinishing }
        // The text must reach the server's feedbacks table, not only close the screen.
        assertTrue(server.store.table("feedbacks").any { it.str("content") == "希望增加发票功能" })
    }

    @Test
    fun logOutClearsTheTokenAndOpensLogin() {
        signedIn("13910000103")
        // The settings icon on the main screen's "我的" (personal centre) tab opens the settings.
        val main = screen(MainActivity::class.java, Intent(App.sApplication, MainActivity::class.java).putExtra("ITEM_INDEX", 4))
        // getItem(4) is taken to return the fragment instance the pager already attached. The
        // view!! on the next line fails if it hands back a fresh fragment with no view.
        val centre = (main.findViewById<ViewPager>(R.id.viewMain).adapter as FragmentPagerAdapter).getItem(4)
        centre.view!!.findViewById<View>(R.id.toolbar_rigth).performClick()
        val settings = next(SettingActivity::class.java)
        // The version row of the settings must read "1.0".
        assertEquals("1.0", settings.findViewById<CommonItemView>(R.id.bbh).content)
        settings.tap(R.id.Btn_ok)
        next(LoginActivity::class.java)
        // After logging out, the stored token must be the empty string, and the login screen must
        // be the next started activity.
        assertEquals("", SPUtil.getString(App.sApplication, "TOKEN"))
    }

    @Test
    fun payPasswordIsSetThenChanged() {
        signedIn("13910000104")
        // With NotPayPaw set to true the screen sets a first password, so only the new password
        // and its repeat are filled, and no current password is asked for.
        val set = screen(ModifyPayPawActivity::class.java, Intent(App.sApplication, ModifyPayPawActivity::class.java).putExtra("NotPayPaw", true))
        set.type(R.id.money_password, "123456")
        set.type(R.id.re_money_password, "123456")
        set.tap(R.id.okBtn)
        // The wait checks the server record, because setting a password has no other visible
        // result to wait for.
        idleUntil("the pay password to be set") { account("13910000104").str("pay_password") == "123456" }

        // Opened without the extra, the screen changes an existing password and needs the current
        // one first.
        val modify = screen(ModifyPayPawActivity::class.java)
        // 111111 is not the password set above, so the change must be refused.
        modify.type(R.id.curr_money_password, "111111")
        modify.type(R.id.money_password, "654321")
        modify.type(R.id.re_money_password, "654321")
        modify.tap(R.id.okBtn)
        idleUntil("the wrong current password to be refused") { lastToast() == "当前支付密码错误" }
        // Only the current password is corrected. The two new-password fields still hold 654321
        // from the refused attempt.
        modify.type(R.id.curr_money_password, "123456")
        modify.tap(R.id.okBtn)
        idleUntil("the change") { modify.isFinishing }
        assertEquals("654321", account("13910000104").str("pay_password"))
    }

    @Test
    fun withdrawIsRefusedPastTheBalanceOrWithAWrongPayPassword() {
        signedIn("13910000105")
        val me = account("13910000105")
        // Balance is stored as a string with two decimals, and the withdrawal below is checked
        // against that format.
        me.addProperty("has_auth", 100); me.addProperty("pay_password", "123456"); me.addProperty("balance", "100.00")
        // The bank card is added straight into the store, so the screen finds it already bound
        // when it loads.
        server.store.table("bank_cards").add(JsonObject().apply {
            addProperty("bank_id", server.store.nextId()); addProperty("user_id", me.str("user_id")); addProperty("bank_name", "中国工商银行")
            addProperty("bank_number", "6222020000000001"); addProperty("bank_user", "张三"); addProperty("bank_id_card", "110101199001011234")
            addProperty("bank_mobile", "13910000105"); addProperty("create_time", server.store.now())
        })
        val withdraw = screen(WithdrawalsActivity::class.java)
        // The card field shows the bound number, and the wait matches its last four digits.
        idleUntil("the card to load") { withdraw.findViewById<TextView>(R.id.bank_card_id).text.contains("0001") }

        withdraw.type(R.id.amount, "200")
        withdraw.type(R.id.paymm, "123456")
        // Asking for 200 against a balance of 100.00 must be refused, even though the pay password
        // is right.
        withdraw.tap(R.id.Btn_ok)
        idleUntil("the refusal past the balance") { lastToast() == "提现金额超过可提现余额" }
        withdraw.type(R.id.amount, "30")
        // 30 is within the balance, but the pay password is wrong, so this attempt must be refused
        // as well.
        withdraw.type(R.id.paymm, "000000")
        withdraw.tap(R.id.Btn_ok)
        idleUntil("the refusal of the wrong pay password") { lastToast() == "支付密码错误" }
        // Neither refusal may touch the stored balance.
        assertEquals("100.00", me.str("balance"))
        assertFalse(withdraw.isFinishing)

        // The amount field still holds 30 from the previous attempt. Only the password is retyped.
        withdraw.type(R.id.paymm, "123456")
        withdraw.tap(R.id.Btn_ok)
        idleUntil("the withdrawal") { withdraw.isFinishing }
        // 100.00 minus 30 leaves 70.00, read from the same record object the test seeded.
        assertEquals("70.00", me.str("balance"))
    }

    @Test
    fun theBankRowWithNoCardBoundOpensAnEmptyCardList() {
        signedIn("13910000125")
        val withdraw = screen(WithdrawalsActivity::class.java)
        // Waits for the screen's startup replies to land before tapping, so the list below
        // reflects the server's answer rather than a request still in flight.
        answersLanded()
        withdraw.tap(R.id.banklayout)
        shadowOf(Looper.getMainLooper()).idle()
        // The card list opens as a popup window, which the application shadow reports as the
        // latest one.
        val cards = shadowOf(App.sApplication).latestPopupWindow
        assertTrue(cards.isShowing)
        // This user has no bank_cards rows, so the list must be empty.
        assertEquals(0, cards.contentView.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount)
    }

    @Test
    fun aCardBoundUnderTheNameOfTheIdentityAuthenticationIsListed() {
        signedIn("13910000106")
        // The edit is made while holding the store's monitor, so it does not interleave with
        // server code that locks the same object.
        synchronized(server.store) { account("13910000106").apply { addProperty("has_auth", 100); addProperty("real_name", "李四") } }
        screen(MainActivity::class.java)   // loads the user info
        // HAS_AUTH is a global the app sets from the loaded user info. The card screen opened next
        // reads it.
        idleUntil("the user info") { HAS_AUTH == 100 }
        val bind = screen(BankCardActivity::class.java)
        // The name comes from the identity authentication and the mobile from the account, so both
        // are filled in before the user types anything.
        assertEquals(listOf("李四", "13910000106"), listOf(bind.findViewById<TextView>(R.id.name).text.toString(), bind.findViewById<CommonItemView>(R.id.mobile).input))
        bind.findViewById<CommonItemView>(R.id.id_card_number).input = "110101199001015678"
        bind.findViewById<CommonItemView>(R.id.bank_card_id).input = "6228480000000002"
        bind.tap(R.id.TJ_Btn)
        val list = next(AddBankCardActivity::class.java)
        // The test never types a bank name, so the stored one is derived from the card number
        // before the row is saved.
        assertEquals("中国农业银行", server.store.table("bank_cards").last().str("bank_name"))
        // The new card must show up in the list screen, matched by the last four digits of its
        // number.
        idleUntil("the card in the list") { texts(list).any { it.endsWith("0002") } }
    }

    @Test
    fun theAccountShowsTheBalance() {
        signedIn("13910000107")
        // Set as a string, so the screen must display it exactly as stored, here 88.00.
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
        // Any of the three toasts counts, because the payment is never confirmed here. What
        // matters is that no success follows.
        idleUntil("the payment answer") { lastToast() in listOf("支付失败", "取消支付", "等待支付,已订单为准。") }
        // The typed 50 is stored as "50.00", with status "0" for an order that is still unpaid.
        assertTrue(server.store.table("recharges").any { it.str("amount") == "50.00" && it.str("status") == "0" })
        assertFalse(recharge.isFinishing)
        // "0" is the default for an account that has no balance property at all, which covers a
        // balance that was never set.
        assertEquals("0", account("13910000108").str("balance", "0"))
    }

    /** A post that [mobile] publishes, opened by a new user [other]: the poster's token, the post id, the detail. */
    private fun postSeenByAnother(mobile: String, title: String, content: String, other: String): Triple<String, String, CircleDetailActivity> {
        // The poster's token is kept so the caller can switch back to this user later.
        val mine = signedIn(mobile)
        val publish = screen(CirclePublishActivity::class.java)
        publish.type(R.id.et_title, title)
        publish.type(R.id.content, content)
        publish.tap(R.id.btn_publish)
        idleUntil("the post to be published") { publish.isFinishing }
        // The newest post row is taken as the one just published. Its id is read as a string and
        // converted to Int for the intent extra.
        val id = server.store.table("circle_posts").last().str("id")
        // Signing in as the second user switches the app's session, so the detail screen is opened
        // by someone other than the author.
        signedIn(other)
        val detail = screen(CircleDetailActivity::class.java, Intent(App.sApplication, CircleDetailActivity::class.java).putExtra("CircleId", id.toInt()))
        // The detail counts as loaded once its texts include the post's content.
        idleUntil("the post to load") { texts(detail).contains(content) }
        return Triple(mine, id, detail)
    }

    @Test
    fun aLikeOnMyPostIsListedUnderMyLikes() {
        val (mine, id, detail) = postSeenByAnother("13910000109", "钢构仓库出租", "两千平米", "13910000110")
        detail.tap(R.id.ctv_zan)
        // The like must be stored against this post's id, which the table keeps as cid.
        idleUntil("the like") { server.store.table("circle_likes").any { it.str("cid") == id } }

        // Switches the app back to the author's token without signing in again.
        asUser(mine)
        val likes = screen(UserZanActivity::class.java)
        // The author's list must show both the post's title and the line describing the like.
        idleUntil("the like in my list") { texts(likes).containsAll(listOf("钢构仓库出租", "赞了这条社区发布")) }
    }

    @Test
    fun aForgottenPayPasswordIsResetWithTheTextedCode() {
        signedIn("13910000111")
        account("13910000111").addProperty("pay_password", "123456")
        // The mobile is stored in preferences before the screen opens, so the code request goes to
        // this number, the same key the wait below checks.
        SPUtil.put(App.sApplication, "mobile", "13910000111")
        val forget = screen(ForgetPayPawActivity::class.java)
        forget.tap(R.id.send_code)
        idleUntil("the code to be sent") { server.store.smsCodes["13910000111"] != null }
        // The verification code is read from the stub server's record of sent codes, since no text
        // message is delivered in the test.
        forget.type(R.id.tv_send_code, server.store.smsCodes["13910000111"]!!)
        forget.type(R.id.money_password, "246810")
        forget.type(R.id.re_money_password, "246810")
        forget.tap(R.id.okBtn)
        idleUntil("the reset") { forget.isFinishing }
        // The reset must replace the old password 123456 with the new one.
        assertEquals("246810", account("13910000111").str("pay_password"))
    }

    @Test
    fun aCollectedCompanyIsListedUnderMyCollection() {
        signedIn("13910000112")
        val me = account("13910000112")
        // The same id is stored as a number in the stores row and as a string in the collection
        // row, which is how each table is seeded here.
        val storeId = server.store.nextId()
        server.store.table("stores").add(JsonObject().apply {
            // The company is owned by user "0", not by the test user, so it can appear in the list
            // only because of the collection row.
            addProperty("store_id", storeId); addProperty("user_id", "0"); addProperty("type", 2); addProperty("store_name", "华东钢构")
            addProperty("contact_name", "王五"); addProperty("contact_phone", "13800000000"); addProperty("province_name", "江苏省")
            addProperty("city_name", "南京市"); addProperty("district_name", "玄武区"); addProperty("auth_status", 100)
        })
        server.store.table("store_collections").add(JsonObject().apply {
            addProperty("id", server.store.nextId()); addProperty("user_id", me.str("user_id")); addProperty("store_id", storeId.toString())
            addProperty("cdate", server.store.now())
        })
        val collection = screen(MyCollectionActivity::class.java)
        // The list must show the company name and a label line built from the contact name.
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
            // The upload count is taken before each side, so the wait below sees this side's own
            // upload.
            val uploads = server.store.table("uploads").size
            ShadowToast.reset()   // the second upload's toast must be its own
            auth.tap(side)
            // Waits until the screen has started the camera for a result, so there is a request
            // for the result to answer.
            idleUntil("the camera to open") { shadowOf(auth).peekNextStartedActivityForResult() != null }
            // RESULT_OK with an empty intent is enough, because the screen reads the capture from
            // the file rather than from the returned data.
            shadowOf(auth).receiveResult(shadowOf(auth).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
            // Both conditions must hold: a new upload row and the success toast.
            idleUntil("the upload") { server.store.table("uploads").size > uploads && lastToast() == "图片上传成功" }
        }
        auth.findViewById<CommonItemView>(R.id.name).input = "赵六"
        auth.tap(R.id.Identity_btn)
        idleUntil("the authentication") { auth.isFinishing }
        // Submitting the name with both photos uploaded must mark the account as authenticated
        // with 100 and store the real name.
        assertEquals(100, account("13910000113").int("has_auth"))
        assertEquals("赵六", account("13910000113").str("real_name"))
    }

    @Test
    fun anEnterpriseApplicationIsStoredUnderReview() {
        signedIn("13910000114")
        val me = account("13910000114")
        me.addProperty("has_auth", 100); me.addProperty("real_name", "钱七")
        // The licence photo and the logo are on the device.
        val dir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto").apply { mkdirs() }
        ImageIO.write(BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB), "jpg", File(dir, "licence.jpg"))
        HAS_AUTH = 100   // as the identity screen leaves it once passed
        // The finally resets the global to 0 even if the screen fails to open, so later tests do
        // not start out authenticated.
        val auth = try { screen(MyAuthenticationActivity::class.java) } finally { HAS_AUTH = 0 }
        assertEquals("已认证", auth.findViewById<TextView>(R.id.state).text.toString())
        // Once authenticated, identity authentication is no longer offered, so its button is
        // disabled.
        assertFalse(auth.findViewById<View>(R.id.Identity_btn).isEnabled)
        // "企业认证" opens a photo grid for the certificates (it submits nothing).
        auth.tap(R.id.Business_Authen)
        val certificates = next(BusinessAuthenActivity::class.java)
        val grid = certificates.findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos)
        pickPhoto(certificates, grid)
        // The one JPEG in the folder is what the picker listed, so the grid must hold exactly its
        // path.
        assertEquals(listOf(File(dir, "licence.jpg").absolutePath), grid.data)

        val become = screen(BecomeBusinessActivity::class.java)
        val categories = become.findViewById<RecyclerView>(R.id.recyclerview)
        // At least two categories must be loaded before the first one is tapped.
        idleUntil("the business categories") { (categories.adapter?.itemCount ?: 0) > 1 }
        categories.row(0).findViewById<View>(R.id.top_layout).performClick()   // a whole category
        become.tap(R.id.Btn_ok)
        val form = next(AuthenticationActivity::class.java)
        form.type(R.id.store_name, "钱氏钢构")
        form.type(R.id.contact_name, "钱七")
        form.type(R.id.contact_phone, "13910000114")
        form.type(R.id.address, "钢构路9号")
        form.tap(R.id.areaLayout)
        // Province, city and district open one after another, each as a list dialog. The first
        // entry is picked in each.
        pickFirst("the province picker"); pickFirst("the city picker"); pickFirst("the district picker")
        // The same licence JPEG is picked into both photo grids of the form.
        pickPhoto(form, form.findViewById(R.id.images))
        pickPhoto(form, form.findViewById(R.id.snpl_moment_add_photos))
        form.tap(R.id.zcBtn)
        // The licence uploads start a second after the logo's.
        idleUntil("the application") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); form.isFinishing }
        assertEquals("已提交，等待审核", lastToast())
        val store = server.store.table("stores").last { it.str("user_id") == me.str("user_id") }
        assertEquals("钱氏钢构", store.str("store_name"))
        // The application is stored as type 1, unlike the type 2 stores seeded elsewhere.
        assertEquals(1, store.int("type"))
        // The new store waits for review with status 10, not the 100 of an approved one.
        assertEquals(10, store.int("auth_status"))
        assertTrue(store.str("license").isNotEmpty() && store.str("logo").isNotEmpty())
        // The account also records the pending application with the same status of 10.
        assertEquals(10, me.int("order_store_auth"))
    }

    @Test
    fun aMallPaymentIsAmongTheBuyersBillsAndTheSellersSettlements() {
        // An open shop with goods on sale, as its owner made it after paying the fee.
        val sellerToken = server.signUp("13910000124", "abc123")
        // Shop and goods rows are written as strings throughout, the form these tables are seeded
        // in here.
        val shopId = server.store.nextId().toString()
        server.store.table("shops").add(JsonObject().apply {
            listOf("shop_id" to shopId, "user_id" to account("13910000124").str("user_id"), "shop_status" to "1", "expiry_date" to "2099-01-01 00:00:00",
                    "shop_name" to "冯氏钢材", "shop_image" to "", "category_id" to "1,", "contact_name" to "冯", "contact_mobile" to "13910000124",
                    "province_id" to "", "city_id" to "", "address" to "路1号", "introduce" to "钢材", "tag" to "", "shop_price" to "1000.00",
                    "create_time" to server.store.now()).forEach { addProperty(it.first, it.second) }
        })
        val goodsId = server.store.nextId().toString()
        server.store.table("goods").add(JsonObject().apply {
            // Sell price 12.50 with express price 0.00 makes 12.50 the total of the order below.
            listOf("goods_id" to goodsId, "shop_id" to shopId, "user_id" to account("13910000124").str("user_id"), "goods_status" to "1",
                    "is_delete" to "0", "sort_num" to "0", "sales" to "0", "create_time" to server.store.now(), "goods_name" to "角钢",
                    "category_id_1" to "1", "category_id_2" to "11", "category_id_3" to "111", "brand" to "宝钢", "sell_price" to "12.50",
                    "express_price" to "0.00", "goods_discript" to "好", "update_time" to server.store.now()).forEach { addProperty(it.first, it.second) }
            add("tag", JsonArray()); add("recommend", JsonArray()); add("goods_picture", JsonArray())
            add("goods_images", JsonArray().apply { add("goods/$goodsId.jpg") })
        })
        val buyer = signedIn("13910000115")
        val me = account("13910000115")
        // The buyer pays from the balance, so both the balance and the pay password must be set
        // first.
        me.addProperty("pay_password", "123456"); me.addProperty("balance", "100.00")
        val addressId = server.store.nextId().toString()
        server.store.table("addresses").add(JsonObject().apply {
            listOf("address_id" to addressId, "user_id" to me.str("user_id"), "is_default" to "1", "name" to "蒋", "phone" to "13910000115",
                    "address" to "建设路8号").forEach { addProperty(it.first, it.second) }
            listOf("province_id" to 1, "city_id" to 2, "district_id" to 3).forEach { addProperty(it.first, it.second) }
        })
        val line = JsonObject().apply { addProperty("goods_id", goodsId); addProperty("goods_number", "1") }
        // The order is grouped by shop: one shop entry whose list holds a single line of one piece
        // of the goods.
        api(buyer, "api/mall/submitOrder", "address_id" to addressId, "orders" to JsonArray().apply {
            add(JsonObject().apply { addProperty("shop_id", shopId); add("list", JsonArray().apply { add(line) }) })
        })
        // The newest order of this buyer is the one just submitted.
        val order = server.store.table("mall_orders").last { it.str("user_id") == me.str("user_id") }
        // Paying with the balance requires the right pay password, seeded above.
        api(buyer, "api/mall/paymentOrder", "order_id" to order.str("order_id"), "payment_type" to "money", "money_password" to "123456")

        val account = screen(NewMyAccountActivity::class.java)
        // 100.00 minus 12.50 for one piece, with no express fee, leaves 87.50.
        idleUntil("the balance") { account.findViewById<TextView>(R.id.money).text.toString() == "87.50" }
        account.tap(R.id.civ_order)
        val bills = next(MyAccountOrderActivity::class.java)
        // The bill list must show the payment's label and the amount as a negative, -12.50.
        idleUntil("the payment among my bill lines") { texts(bills).containsAll(listOf("商城订单支付", "-12.50")) }

        // The seller was registered through the server only, so asUser switches the app to the
        // seller's token.
        asUser(sellerToken)
        val settlements = screen(MyAccountSettlementActivity::class.java)
        idleUntil("the order among the seller's settlements") {
            // The seller sees the order by its number, still unsettled, for the same 12.50.
            texts(settlements).containsAll(listOf("订单号：" + order.str("order_no"), "未结算", "12.50"))
        }
    }

    @Test
    fun aWechatRechargeGoesNowhereWithoutWechatAndTheBalanceStays() {
        signedIn("13910000116")
        val recharge = screen(NewRechargeActivity::class.java)
        recharge.tap(R.id.wechat_pay)
        recharge.type(R.id.balance, "20")
        recharge.tap(R.id.next)
        // The WeChat pay entry activity must be the next one started.
        val wechat = next(WXPayEntryActivity::class.java)
        assertTrue(wechat.isFinishing)   // WeChat is not installed: the pay request goes nowhere
        // The entry activity finishes with a result whose respCode extra is asserted here. That
        // result is handed back to the recharge screen on the next line.
        assertEquals("01", shadowOf(wechat).resultIntent.getStringExtra("respCode"))
        shadowOf(recharge).receiveResult(wechat.intent, shadowOf(wechat).resultCode, shadowOf(wechat).resultIntent)
        // Runs the main looper so the recharge screen handles the returned result before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()
        // A recharge row is still created, unpaid with status "0", with the typed 20 stored as
        // "20.00".
        assertTrue(server.store.table("recharges").any { it.str("amount") == "20.00" && it.str("payment_type") == "wxpay" && it.str("status") == "0" })
        assertFalse(recharge.isFinishing)
        assertEquals("0", account("13910000116").str("balance", "0"))
    }

    @Test
    fun myInvitationListsWhoRegisteredWithMyCode() {
        signedIn("13910000117")
        // The invitee is registered through the server only, so the app stays signed in as the
        // inviter.
        server.signUp("13910000118", "abc123")
        // The invitee typed my code when registering (the server keeps it as inv_code).
        account("13910000118").addProperty("inv_code", account("13910000117").str("code"))
        val invitation = screen(MyInvitationActivity::class.java)
        // The invitee's mobile is shown with the middle digits hidden. For 13910000118 the first
        // three and last four stay, giving 139****0118.
        idleUntil("the invitee") { texts(invitation).containsAll(listOf("注册手机号139****0118", "未认证")) }
    }

    @Test
    fun myServiceStoreIsListedAndItsContactEdited() {
        val token = signedIn("13910000119")
        account("13910000119").addProperty("has_auth", 100)
        // The store is created through the API as type 2. The region codes, passed as ints, are
        // sent as strings.
        api(token, "api/user_center/createStore", "type" to 2, "service" to "23", "store_name" to "配套钢材厂", "contact_name" to "周九",
                "contact_phone" to "13910000119", "province" to 110000, "city" to 110100, "district" to 110101, "license" to "uploads/licence.jpg")
        val works = screen(MyWorkActivity::class.java)
        idleUntil("my service store") { texts(works).containsAll(listOf("配套钢材厂", "联系人：周九")) }
        // The edit icon of the first row opens the details screen for that store.
        works.findViewById<RecyclerView>(R.id.recyclerview).row(0).findViewById<View>(R.id.BianJi).performClick()
        val details = next(MyWorkdetailsActivity::class.java)
        val contact = details.findViewById<CommonItemView>(R.id.contact_name)
        // The contact field only holds the stored name once the details have loaded, so it is not
        // overwritten before then.
        idleUntil("the store details") { contact.input == "周九" }
        contact.input = "吴十"
        details.tap(R.id.TJ_Btn)
        idleUntil("the edit") { details.isFinishing }
        // The newest store with this name must now carry the edited contact.
        assertEquals("吴十", server.store.table("stores").last { it.str("store_name") == "配套钢材厂" }.str("contact_name"))
    }

    @Test
    fun myPostsAndTheCommentsOnThemAreListed() {
        val (mine, id, detail) = postSeenByAnother("13910000120", "二手行车转让", "十吨行车一台", "13910000121")
        // Tapping the comment entry opens the input box that the following lines fill in.
        detail.tap(R.id.tv_discuss)
        detail.type(R.id.et_discuss, "还在吗")
        detail.tap(R.id.tv_publish)
        // The comment must be stored against this post's id.
        idleUntil("the comment") { server.store.table("circle_comments").any { it.str("cid") == id } }

        asUser(mine)
        val discussions = screen(UserDiscussActivity::class.java)
        idleUntil("the comment on my post") { texts(discussions).containsAll(listOf("还在吗", "二手行车转让")) }
        // The reply button of the first row targets the comment just made.
        discussions.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<View>(R.id.tv_reply).performClick()
        discussions.type(R.id.et_discuss, "在的")
        discussions.tap(R.id.tv_publish)
        idleUntil("the reply") { lastToast() == "回复成功" }
        // A reply is told apart from a plain comment by a reply_to other than "0".
        assertTrue(server.store.table("circle_comments").any { it.str("content") == "在的" && it.str("reply_to") != "0" })

        // My publications: the page the post's author avatar opens.
        val myId = account("13910000120").int("user_id")
        // The user id is passed as an Int, read from the account with int().
        val page = screen(OthersCenterActivity::class.java, Intent(App.sApplication, OthersCenterActivity::class.java).putExtra("UserId", myId))
        idleUntil("my post among my publications") { texts(page).contains("二手行车转让") }
    }

    @Test
    fun aChosenOrderIsInTheBusinessesReceiptsAndOrderManagement() {
        val shop = signedIn("13910000122")
        val seller = account("13910000122")
        // The seller needs authentication, a pay password and enough balance, because it pays for
        // the offer later.
        seller.addProperty("has_auth", 100); seller.addProperty("pay_password", "123456"); seller.addProperty("balance", "1000.00")
        api(shop, "api/user_center/createStore", "type" to 1, "service" to "23", "store_name" to "郑氏钢构", "contact_name" to "郑工",
                "contact_phone" to "13910000122", "province" to 110000, "city" to 110100, "district" to 110101, "license" to "uploads/licence.jpg")
        // The seller's stores go through server.reviewStores before the offer steps below.
        server.reviewStores(seller.str("user_id"))
        server.store.table("stores").last { it.str("user_id") == seller.str("user_id") }.addProperty("level_term",
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(System.currentTimeMillis() + 86400000L * 30)))
        val customer = server.signUp("13910000123", "abc123")
        api(customer, "api/user/createProject", "project_name" to "北区钢棚", "service_id_1" to "23", "city" to 110100, "quantity" to "100")
        val project = server.store.table("projects").last { it.str("project_name") == "北区钢棚" }
        // Checking the project makes an offer row for it, which the next line looks up.
        api(shop, "api2/user/checkProjectOffer", "project_id" to project.int("project_id"))
        val offerId = server.store.table("offers").first { it.int("project_id") == project.int("project_id") }.str("offer_id")
        // The order of the calls matters: the shop prices the offer, the customer confirms it, and
        // only then does the shop pay.
        api(shop, "api/store_center/submitOffer", "offer_id" to offerId, "unit_price" to "50")
        api(customer, "api/user/confirmOffer", "offer_id" to offerId)
        api(shop, "api/store_center/paymentOffer", "offer_id" to offerId, "money_password" to "123456", "payment_type" to "money")

        val receipts = screen(OrderReceiptActivity::class.java)
        // The order must be listed under the business's receipts, labelled by project name.
        idleUntil("the order among my receipts") { texts(receipts).contains("项目名称：北区钢棚") }
        val manage = screen(OrderManageActivity::class.java)
        idleUntil("the order in my order management") { texts(manage).contains("项目名称：北区钢棚") }
    }

    @Test
    fun alipayIsBoundFromTheWithdrawEntryThenShownAndUnbound() {
        signedIn("13918000201")
        val me = account("13918000201")
        me.addProperty("has_auth", 100); me.addProperty("real_name", "孙八")
        val account = screen(NewMyAccountActivity::class.java)
        // No Alipay bound yet: "提现" leads to the binding.
        account.tap(R.id.withdrawals)
        val notBound = next(NotBindingAliPayActivity::class.java)
        notBound.tap(R.id.tv_binding)
        val bind = next(BindingAliPayActivity::class.java)
        // The not-bound screen closes once it has opened the binding.
        assertTrue(notBound.isFinishing)
        assertEquals("孙八", bind.findViewById<TextView>(R.id.et_real_name).text.toString())   // as identity auth left it
        bind.type(R.id.et_id_card, "110101199001012345")
        bind.type(R.id.et_mobile, "13918000201")
        bind.tap(R.id.tv_send_code)
        idleUntil("the code to be sent") { server.store.smsCodes["13918000201"] != null }
        // The code is taken from the stub server's record of sent codes for this mobile.
        bind.type(R.id.et_vcode, server.store.smsCodes["13918000201"]!!)
        bind.tap(R.id.tv_binding)
        val done = next(BindingSucceeActivity::class.java)
        assertEquals("绑定成功", lastToast())
        // The binding is stored on the account as an alipay object holding the mobile and the real
        // name.
        assertEquals("13918000201", me.getAsJsonObject("alipay").str("mobile"))
        assertEquals("孙八", me.getAsJsonObject("alipay").str("real_name"))
        done.tap(R.id.tv_sure)
        // Closing the success page returns the test to the account screen opened above.
        idleUntil("the success page to close") { done.isFinishing }

        // "支付宝" on the account now shows the bound account, which can be unbound there.
        account.tap(R.id.card)
        val info = next(AliPayInfoActivity::class.java)
        // The mobile is shown with its middle digits hidden, 139****0201.
        assertEquals("139****0201", info.findViewById<TextView>(R.id.tv_mobile).text.toString())
        info.tap(R.id.tv_relieve)
        idleUntil("the unbinding") { info.isFinishing }
        assertEquals("解除绑定成功", lastToast())
        // Unbinding removes the alipay object from the account altogether.
        assertFalse(me.has("alipay"))
    }

    @Test
    fun theWholeBalanceIsWithdrawnToAlipayAndListedInTheAccountDetails() {
        signedIn("13918000202")
        val me = account("13918000202")
        me.addProperty("has_auth", 100); me.addProperty("pay_password", "123456"); me.addProperty("balance", "100.00")
        // The alipay object is seeded already bound, so "提现" opens the withdrawal screen directly
        // instead of the binding.
        me.add("alipay", JsonObject().apply { addProperty("real_name", "李九"); addProperty("id_card", "110101199001016789"); addProperty("mobile", "13918000202") })
        val account = screen(NewMyAccountActivity::class.java)
        account.tap(R.id.withdrawals)
        val withdraw = next(AlipayWithdrawActivity::class.java)
        assertEquals("139****0202", withdraw.findViewById<TextView>(R.id.tv_mobile).text.toString())
        // The withdrawable amount is the whole balance, 100.00.
        assertEquals("可提现金额￥100.00", withdraw.findViewById<TextView>(R.id.tv_all_money).text.toString())
        withdraw.tap(R.id.tv_all_withdraw)
        // Tapping withdraw-all copies the whole balance into the amount field.
        idleUntil("the whole balance in the amount") { withdraw.findViewById<TextView>(R.id.et_amount).text.toString() == "100.00" }
        withdraw.tap(R.id.tv_withdraw)
        var dialog: android.app.AlertDialog? = null
        // Only a dialog that is currently showing is taken as the pay password prompt.
        idleUntil("the pay password dialog") { dialog = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }; dialog != null }
        dialog!!.findViewById<EditText>(R.id.et_pay_password).setText("123456")
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil("the withdrawal") { withdraw.isFinishing }
        assertEquals("提交成功", lastToast())
        // Withdrawing all 100.00 leaves "0.00".
        assertEquals("0.00", me.str("balance"))
        val row = server.store.table("withdrawals").last { it.str("user_id") == me.str("user_id") }
        // The withdrawal row records type "1", the full amount and the bound mobile as the
        // account.
        assertEquals("1", row.str("type")); assertEquals("100.00", row.str("amount")); assertEquals("13918000202", row.str("account"))

        account.tap(R.id.detial)
        val details = next(NewMyAccountDetailActivity::class.java)
        // The account details must list the withdrawal with its amount as a negative, -100.00.
        idleUntil("the withdrawal among the account details") { texts(details).containsAll(listOf("提现到支付宝", "-100.00")) }
    }

    @Test
    fun onceSetThePayPasswordEntryInSettingsLeadsToChangingOrRecoveringIt() {
        signedIn("13918000203")
        SET_PPWD = "0"   // as the app starts: no pay password set in this run
        val settings = screen(SettingActivity::class.java)
        settings.tap(R.id.management_paw)
        val set = next(ModifyPayPawActivity::class.java)
        // With no password set, the settings entry opens the screen in set mode, which the toolbar
        // title shows.
        assertEquals("设置支付密码", set.findViewById<TextView>(R.id.toolbar_title).text.toString())
        set.type(R.id.money_password, "135790")
        set.type(R.id.re_money_password, "135790")
        set.tap(R.id.okBtn)
        idleUntil("the pay password to be set") { set.isFinishing }
        assertEquals("135790", account("13918000203").str("pay_password"))

        // With a password now set, the same entry opens the management screen instead.
        settings.tap(R.id.management_paw)
        val manage = next(ManagementPawActivity::class.java)
        // The forget entry opens the recovery screen. The management screen stays underneath, so
        // it can be tapped again next.
        manage.tap(R.id.forget_paw)
        next(ForgetPayPawActivity::class.java)
        manage.tap(R.id.modify_paw)
        val modify = next(ModifyPayPawActivity::class.java)
        assertEquals("修改支付密码", modify.findViewById<TextView>(R.id.toolbar_title).text.toString())
        modify.type(R.id.curr_money_password, "135790")
        modify.type(R.id.money_password, "975310")
        modify.type(R.id.re_money_password, "975310")
        modify.tap(R.id.okBtn)
        idleUntil("the change") { modify.isFinishing }
        // A successful change shows its own success toast.
        assertEquals("支付密码修改成功", lastToast())
        // The new password must replace the one set earlier in this test.
        assertEquals("975310", account("13918000203").str("pay_password"))
    }
}
