/*
 * Drives the app's order screens under Robolectric against a stub server, from the customer side
 * (releasing, accepting quotes, complaining, paying for a contact) and from the business side
 * (quoting, paying bails and memberships, reporting progress, editing store info). Helpers set up
 * state through the server's HTTP API with a token, as another client would, or write rows
 * straight into server.store. Those shared tables are also what assertions inspect, and writes and
 * polled reads take the store's lock. A typical test seeds users, projects and offers through
 * business, release, quote and chosen. It then points the UI at one account and drives views,
 * waits with idleUntil on a condition, and checks both the screen and the stored rows.
 */
package com.app.ganggoubao

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.app.ganggoubao.app.App
import com.app.ganggoubao.ui.business.PerMainActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout
import com.app.ganggoubao.ui.business.basicinfo.BasicInfoActivity
import com.app.ganggoubao.ui.business.fragment.ScheduleFragment
import com.app.ganggoubao.ui.business.schedule.ScheduleActivity
import com.app.ganggoubao.ui.personal.newwork.NewBusinessworkmatchingActivity
import com.app.ganggoubao.ui.business.businessorderdetails.BusinessOrderDetailsActivity
import com.app.ganggoubao.ui.business.cityunite.CityRegister
import com.app.ganggoubao.ui.business.invoiceinfo.InvoiceInfoActivity
import com.app.ganggoubao.ui.business.vipcentral.VipPayActivity
import com.app.ganggoubao.ui.business.orderpay.OrderPayActivity
import com.app.ganggoubao.ui.personal.manageorder.Representations.RepresentationsActivity
import com.app.ganggoubao.ui.business.invoiceinfo.InvoiceInfoFragment
import com.app.ganggoubao.ui.personal.manageorder.newmanagerorder.NewManageOrderActivity
import com.app.ganggoubao.ui.personal.manageorder.orderdetails.OfferInfoActivity
import com.app.ganggoubao.ui.personal.releaseorder.drawingdesign.DrawingDesignActivity
import com.app.ganggoubao.widget.CommonItemView
import com.app.ganggoubao.ui.personal.releaseorder.releaseorder.ReleaseOrderFragment
import com.app.ganggoubao.ui.personalcenter.newpersonalcenter.NewPersonalCenterFragment
import com.app.ganggoubao.ui.personal.releaseorder.supply.SupplyActivity
import com.app.ganggoubao.ui.personal.releaseorder.inquiryorder.InquiryOrderActivity
import com.app.ganggoubao.ui.ProjectPayActivity
import com.app.ganggoubao.ui.business.orderconfirm.OrderConfirmActivity
import com.app.ganggoubao.ui.personal.manageorder.orderdetails.OrderDetailsActivity
import com.app.ganggoubao.ui.personal.manageorder.invitationoffer.InvitationOfferActivity
import com.app.ganggoubao.ui.business.fragment.QuoteInfoActivity
import com.app.ganggoubao.ui.business.manageorderdetail.ManageOrderDetailActivity
import com.app.ganggoubao.ui.business.vipcentral.VipCentralActivity
import com.app.ganggoubao.ui.personalcenter.me.renewal.RenewalActivity
import com.app.ganggoubao.module.apibean.ServiceItem
import com.app.ganggoubao.widget.OrderHeadItemView
import com.app.ganggoubao.widget.OrderItemView
import com.app.ganggoubao.wxapi.WXPayEntryActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.app.ganggoubao.widget.ContainItemView
import com.app.ganggoubao.utils.CITY_UNITE
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import stubs.server.int
import stubs.server.reviewStores
import stubs.server.signUp
import stubs.server.str
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Releasing a project, managing it, taking a quote; the business side's quotes and invoices. */
class OrderTest : AppTest() {
    /**
     * A getter, so each use fetches the projects table from server.store at that moment rather
     * than once when the test object is built.
     */
    private val projects get() = server.store.table("projects")

    /** What another client (the business's phone) sends the server: a signed-in JSON request. */
    private fun api(token: String, path: String, vararg params: Pair<String, Any>): JsonObject {
        // Every value goes through toString, so a number such as 110000 or a project_id reaches
        // the server as a JSON string, giving every parameter the same shape.
        val data = JsonObject().apply { params.forEach { addProperty(it.first, it.second.toString()) } }
        // The parameters are wrapped under a single data key, so the body is an object holding one
        // object.
        val body = JsonObject().apply { add("data", data) }
        // The token goes unchanged into the authorization header and the path is appended to
        // server.url, which is why every caller passes paths without a leading slash.
        val request = Request.Builder().url(server.url + path).header("authorization", token)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()
        // Runs synchronously on the test thread; body()!! throws if the reply has no body, and
        // asJsonObject throws if the text is not a JSON object.
        val reply = JsonParser().parse(OkHttpClient().newCall(request).execute().body()!!.string()).asJsonObject
        // Any code other than 200 fails the test at once, with the whole reply as the message, so
        // no helper built on api continues past a refused call.
        assertEquals(reply.toString(), 200, reply.int("code"))
        return reply
    }


    /**
     * Returns, as a string, the areaid of the first areas row whose parentId is positive; release
     * and the edit test send it as the project's city, and first throws NoSuchElementException if
     * no row qualifies.
     */
    private fun city() = server.store.table("areas").first { it.int("parentId") > 0 }.str("areaid")

    /** A business whose order store passed review and whose membership the test has set paid. */
    private fun business(mobile: String, name: String): String {
        // Signs up with the fixed password abc123; the token it returns is used for every call
        // below and is what this helper returns.
        val token = server.signUp(mobile, "abc123")
        // has_auth is written straight into the account row before createStore is called, under
        // the store's lock like the other direct writes in this class.
        synchronized(server.store) { account(mobile).addProperty("has_auth", 100) }
        // Creates a store of type 1 offering service 23, the same service_id_1 that release gives
        // projects, with the mobile as contact phone and the contact name that the work matching
        // test later finds on screen.
        api(token, "api/user_center/createStore", "type" to 1, "service" to "23", "store_name" to name, "contact_name" to "王工",
                "contact_phone" to mobile, "province" to 110000, "city" to 110100, "district" to 110101, "license" to "upload/license.jpg")
        // reviewStores receives the user_id read back from the account row, after the store
        // exists.
        server.reviewStores(account(mobile).str("user_id"))
        synchronized(server.store) {
            // Every store row of this user is updated, not only the first, getting level 1 and a
            // term ending 30 days from now.
            server.store.table("stores").filter { it.str("user_id") == account(mobile).str("user_id") }.forEach {
                it.addProperty("level", 1)
                // 86400000L is the milliseconds in a day, so the term is now plus 2,592,000,000
                // ms. That product exceeds Int's maximum of 2,147,483,647, which the Long literal
                // avoids overflowing. The result is formatted as yyyy-MM-dd HH:mm:ss.
                it.addProperty("level_term", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(System.currentTimeMillis() + 86400000L * 30)))
            }
        }
        // The token lets tests act as this business either over api or, through asUser, in the UI.
        return token
    }

    /**
     * Releases a project of service 23 with quantity 100 and returns the last projects row with
     * that name, so a repeated name yields the newest one. Quantity 100 is what turns a unit price
     * of 50 into the amount 5000.00 that later screens show.
     */
    private fun release(token: String, name: String): JsonObject {
        api(token, "api/user/createProject", "project_name" to name, "service_id_1" to "23", "city" to city(), "quantity" to "100")
        return projects.last { it.str("project_name") == name }
    }

    private fun quote(token: String, project: JsonObject, price: String) {
        // checkProjectOffer must come first: its data object carries the offer_id that submitOffer
        // needs, so the two calls cannot be reordered.
        val offer = api(token, "api2/user/checkProjectOffer", "project_id" to project.int("project_id"))
        // unit_price is sent as given, for example the string 50.
        api(token, "api/store_center/submitOffer", "offer_id" to offer.getAsJsonObject("data").str("offer_id"), "unit_price" to price)
    }

    /** A project the customer gave to the business's quote; with [paid] the business's bail is paid from its wallet. */
    private fun chosen(customer: String, shopMobile: String, shop: String, name: String, paid: Boolean): Pair<JsonObject, String> {
        // The business quotes 50 on the customer's new project, so with quantity 100 the amount is
        // 5000.00.
        val project = release(customer, name)
        quote(shop, project, "50")
        // Takes the first offers row for the project; the helper relies on this business's quote
        // being the only offer on it.
        val offerId = server.store.table("offers").first { it.int("project_id") == project.int("project_id") }.str("offer_id")
        // The customer confirms that offer; tests then expect offer_status 30 until the bail is
        // paid.
        api(customer, "api/user/confirmOffer", "offer_id" to offerId)
        // Pay password 123456 and balance 1000.00 are set whether or not paid is true, so a test
        // that pays later through the UI finds the same wallet.
        synchronized(server.store) { account(shopMobile).addProperty("pay_password", "123456"); account(shopMobile).addProperty("balance", "1000.00") }
        // With paid the bail is paid from the wallet over the API, after which tests expect
        // project_status 50.
        if (paid) api(shop, "api/store_center/paymentOffer", "offer_id" to offerId, "money_password" to "123456", "payment_type" to "money")
        // Returns the project row and the offer id as a pair so callers can destructure them.
        return project to offerId
    }

    /**
     * Lays the list out before returning it, so adapter counts and
     * findViewHolderForAdapterPosition can be used in one expression; the latter returns null for
     * rows that are not laid out.
     */
    private fun laidOut(rv: RecyclerView): RecyclerView = rv.apply { layoutAll() }

    /**
     * Waits for a showing alert dialog, picks its first item, then runs the main looper, so a
     * picker that opens the next level has shown it before the caller continues.
     */
    private fun pickFirst(what: String) {
        var dialog: AlertDialog? = null
        // getLatestAlertDialog still returns the last dialog after it is dismissed, so takeIf
        // isShowing makes a chain of pickers wait for the new dialog instead of clicking the old
        // one again.
        idleUntil(what) { dialog = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }; dialog != null }
        shadowOf(dialog).clickOnItem(0)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun releasedOrderIsStoredAndListedInMyOrders() {
        signedIn("13912000001")
        // parent_id 23 matches the service_id_1 the stored project is expected to carry.
        val intent = Intent(App.sApplication, DrawingDesignActivity::class.java).putExtra("parent_id", "23")
        // setup drives the activity through create, start and resume so its views exist before
        // they are filled in.
        val release = Robolectric.buildActivity(DrawingDesignActivity::class.java, intent).setup().get()
        release.findViewById<TextView>(R.id.entry_name).text = "一号厂房设计"
        release.findViewById<TextView>(R.id.entry_address).text = "工业路8号"
        // Tapping the area field opens the province picker; taking the first province and then the
        // first city completes the city the form requires.
        release.findViewById<View>(R.id.area).performClick()
        pickFirst("the province picker")
        pickFirst("the city picker")
        // tjBtn is the submit button inside ContainItemView.
        release.findViewById<ContainItemView>(R.id.containitemview).tjBtn.performClick()
        // Polled under the store's lock, because the screen's request reaches the store apart from
        // this polling.
        idleUntil("the project to be stored") { synchronized(server.store) { projects.any { it.str("project_name") == "一号厂房设计" } } }
        val stored = projects.first { it.str("project_name") == "一号厂房设计" }
        assertEquals(account("13912000001").int("user_id"), stored.int("user_id"))
        assertEquals("23", stored.str("service_id_1"))
        // The project_status a new release is expected to get.
        assertEquals(30, stored.int("project_status"))
        // The toast is awaited after the row exists, since the screen shows it on the server's
        // answer.
        idleUntil("the confirmation") { lastToast() == "订单发布成功" }
        // next takes the order list the release screen opened after success.
        val list = next(NewManageOrderActivity::class.java)
        // Exactly one row is expected, because this user released only this project.
        idleUntil("the order in my list") { laidOut(list.findViewById(R.id.recyclerview)).adapter!!.itemCount == 1 && texts(list).any { it.contains("一号厂房设计") } }
    }

    @Test
    fun aReleaseWithoutACityIsRefused() {
        signedIn("13912000002")
        val intent = Intent(App.sApplication, DrawingDesignActivity::class.java).putExtra("parent_id", "23")
        val release = Robolectric.buildActivity(DrawingDesignActivity::class.java, intent).setup().get()
        release.findViewById<TextView>(R.id.entry_name).text = "无城市项目"
        // Submits without ever opening the area picker.
        release.findViewById<ContainItemView>(R.id.containitemview).tjBtn.performClick()
        idleUntil("the refusal") { lastToast() == "城市选择不完全" }
        // The refusal happens before anything is stored, so no row with this name exists.
        assertTrue(projects.none { it.str("project_name") == "无城市项目" })
    }

    @Test
    fun myOrdersListOnlyMine() {
        val other = server.signUp("13912000013", "abc123")
        // Another account's project is released first, so the list must filter by user rather than
        // show every project.
        release(other, "别人的项目")
        val mine = signedIn("13912000003")
        release(mine, "我的钢构厂房")
        val list = Robolectric.buildActivity(NewManageOrderActivity::class.java).setup().get()
        idleUntil("my orders") { texts(list).any { it.contains("我的钢构厂房") } }
        // A count of 1 proves the other project is absent from the adapter, not merely scrolled
        // off screen.
        assertEquals(1, laidOut(list.findViewById(R.id.recyclerview)).adapter!!.itemCount)
        assertTrue(texts(list).none { it.contains("别人的项目") })
    }

    @Test
    fun acceptingAnOfferChangesTheOrdersState() {
        val shop = business("13912000014", "鑫达钢构")
        val mine = signedIn("13912000004")
        val project = release(mine, "待报价项目")
        // The business quotes 50, so the customer's offer list has exactly one entry.
        quote(shop, project, "50")
        val intent = Intent(App.sApplication, OfferInfoActivity::class.java)
                .putExtra("project_id", project.str("project_id")).putExtra("time", "3600")
        val offers = Robolectric.buildActivity(OfferInfoActivity::class.java, intent).setup().get()
        val rv = offers.findViewById<RecyclerView>(R.id.recyclerview)
        // Waits for the single quote and for its row's view holder, which the click below needs.
        idleUntil("the quote") { laidOut(rv).adapter!!.itemCount == 1 && rv.findViewHolderForAdapterPosition(0) != null }
        assertTrue(texts(offers).contains("鑫达钢构"))
        // qdhzBtn on the quote's row opens a confirmation dialog whose content names the business.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.qdhzBtn).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("确认与鑫达钢构合作", dialog.findViewById<TextView>(R.id.content_tv).text.toString())
        // qdBtn confirms; the screen finishing is what the test waits on as the sign that the
        // server has answered.
        dialog.findViewById<View>(R.id.qdBtn).performClick()
        idleUntil("the screen to close") { offers.isFinishing }
        // project is the row release returned, so this reads the stored project after the UI
        // confirmed the offer.
        assertEquals("1", project.str("confirm_offer"))
        // 30 is the offer status the test expects once the customer has confirmed.
        assertEquals(30, server.store.table("offers").first { it.int("project_id") == project.int("project_id") }.int("offer_status"))
    }

    @Test
    fun aBusinessSeesItsQuotesOnTheOrdersTab() {
        // The customer never uses the UI, so a sign-up token is all that is needed.
        val customer = server.signUp("13912000015", "abc123")
        val project = release(customer, "商家报价项目")
        val shop = business("13912000005", "华建钢构")
        quote(shop, project, "80")
        // asUser points the app at the business's token before the screen is started.
        asUser(shop)
        // ITEM_INDEX 2 opens PerMainActivity on the tab where the business's quotes are expected.
        val intent = Intent(App.sApplication, PerMainActivity::class.java).putExtra("ITEM_INDEX", 2)
        val main = Robolectric.buildActivity(PerMainActivity::class.java, intent).setup().get()
        idleUntil("the quote in the orders tab") { texts(main).any { it.contains("商家报价项目") } }
        // server.calls is expected to record the offers path that tab requests.
        assertTrue(server.calls.contains("api/store_center/offers"))
    }

    @Test
    fun theButtonUnderTheReceivedOrdersStopsAndResumesTakingOrders() {
        val shop = business("13912000030", "接单钢构")
        asUser(shop)
        val intent = Intent(App.sApplication, PerMainActivity::class.java).putExtra("ITEM_INDEX", 2)
        val main = Robolectric.buildActivity(PerMainActivity::class.java, intent).setup().get()
        answersLanded()
        // A lambda, so each poll reads order_status fresh, under the lock, from the first store
        // row of this user.
        val orderStatus = { synchronized(server.store) { server.store.table("stores").first { it.str("user_id") == account("13912000030").str("user_id") }.int("order_status") } }
        // Lays out the whole window and looks up the TextView with the jdBtn id on every call,
        // since its text changes between taps; single fails if the id is missing or appears twice.
        val button = { main.window.decorView.layoutAll(); views(main.window.decorView).filterIsInstance<TextView>().single { it.id == com.ttylc.lobby1.R.id.jdBtn } }
        // The first tap is expected to stop taking orders: order_status 0 and the button offering
        // to resume.
        button().performClick()
        idleUntil("orders stopped") { orderStatus() == 0 && button().text.toString() == "恢复接单" }
        // The second tap reverses it: order_status 1 and the button offering to stop again.
        button().performClick()
        idleUntil("orders resumed") { orderStatus() == 1 && button().text.toString() == "停止接单" }
    }

    @Test
    fun aShortTaxCodeIsRefusedAndAFullOneSaved() {
        signedIn("13912000006")
        val screen = Robolectric.buildActivity(InvoiceInfoActivity::class.java).setup().get()
        // Idling lets the activity's fragments attach before they are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Of the invoice fragments, the one with TYPE argument 1 is used; the saved row is
        // expected to carry type 1 as well.
        val page = screen.supportFragmentManager.fragments.first { it is InvoiceInfoFragment && it.arguments?.getString("TYPE") == "1" }.view!!
        // Writes straight into a CommonItemView's input, without typing.
        fun field(id: Int, text: String) { page.findViewById<CommonItemView>(id).input = text }
        field(R.id.company_name, "钢构宝科技有限公司")
        // An 8-character tax code, which must be refused before any save.
        field(R.id.code, "91330100")
        field(R.id.bank_account, "6222020200112233")
        page.findViewById<View>(R.id.save).performClick()
        idleUntil("the refusal") { lastToast() == "纳税人识别码位数不够" }
        // No invoice_titles row exists for the user after the refusal.
        assertTrue(server.store.table("invoice_titles").none { it.str("user_id") == account("13912000006").str("user_id") })
        // An 18-character code, accepted and stored exactly as typed.
        field(R.id.code, "91330100MA2KXXXX1A")
        page.findViewById<View>(R.id.save).performClick()
        idleUntil("the save") { lastToast() == "发票信息保存成功" }
        val row = server.store.table("invoice_titles").first { it.str("user_id") == account("13912000006").str("user_id") }
        assertEquals("91330100MA2KXXXX1A", row.str("code"))
        assertEquals("1", row.str("type"))
    }

    @Test
    fun walletBailPaymentChecksThePayPasswordThenStartsCooperation() {
        val customer = server.signUp("13912000017", "abc123")
        val shop = business("13912000007", "恒泰钢构")
        // paid false leaves the bail for the UI to pay, so the test starts from offer_status 30
        // and a balance of 1000.00.
        val (project, offerId) = chosen(customer, "13912000007", shop, "保证金项目", paid = false)
        asUser(shop)
        com.app.ganggoubao.utils.SET_PPWD = "1"   // what the profile load keeps for a user with a pay password
        try {
            // Money 250.00 is the bail; paying it takes the balance from 1000.00 to 750.00.
            val intent = Intent(App.sApplication, OrderPayActivity::class.java).putExtra("offer_id", offerId)
                    .putExtra("Money", "250.00").putExtra("project_no", project.str("project_no"))
            val pay = Robolectric.buildActivity(OrderPayActivity::class.java, intent).setup().get()
            // yue_pay selects the wallet as the payment method; idling applies the choice before
            // Btn_ok is tapped.
            pay.findViewById<View>(R.id.yue_pay).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // Taps Btn_ok, waits for the latest showing alert dialog, types the password into its
            // field and presses the positive button, so it relies on the password dialog being the
            // one on top.
            fun payWith(password: String) {
                pay.findViewById<View>(R.id.Btn_ok).performClick()
                var dialog: AlertDialog? = null
                idleUntil("the pay password dialog") { dialog = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }; dialog != null }
                dialog!!.findViewById<EditText>(R.id.et_pay_password).setText(password)
                dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            // The stored offer row, read again after each payment attempt.
            val offer = server.store.table("offers").first { it.str("offer_id") == offerId }
            // 654321 differs from the 123456 that chosen set, so this attempt must be refused.
            payWith("654321")
            idleUntil("the refusal") { lastToast() == "支付密码错误" }
            // A refused password leaves both the offer status and the wallet untouched.
            assertEquals(30, offer.int("offer_status"))
            assertEquals("1000.00", account("13912000007").str("balance"))
            payWith("123456")
            // With the right password the offer moves to status 40.
            idleUntil("the bail to be paid") { offer.int("offer_status") == 40 }
            // The project, read through the same row release returned, moves to 50.
            assertEquals(50, project.int("project_status"))
            // 1000.00 minus the 250.00 bail leaves 750.00.
            assertEquals("750.00", account("13912000007").str("balance"))
            // The screen's answer (a notice) arrives after the server changed: wait for it so it does not show in the next test.
            idleUntil("the success notice") { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() } == "支付成功,请联系客户开始合作" }
        } finally {
            // SET_PPWD is global state, so it is reset even when an assertion fails, keeping later
            // tests from inheriting the pay password flag.
            com.app.ganggoubao.utils.SET_PPWD = "0"
        }
    }

    @Test
    fun aComplaintFreezesTheOrder() {
        val shop = business("13912000018", "金盾钢构")
        val customer = signedIn("13912000008")
        // paid true brings the project to 50 before the complaint, and the assertion checks that
        // precondition.
        val (project, _) = chosen(customer, "13912000018", shop, "申诉项目", paid = true)
        assertEquals(50, project.int("project_status"))
        val intent = Intent(App.sApplication, RepresentationsActivity::class.java).putExtra("project_id", project.str("project_id"))
        val screen = Robolectric.buildActivity(RepresentationsActivity::class.java, intent).setup().get()
        screen.findViewById<EditText>(R.id.explain).setText("工期严重拖延")
        // Submits the complaint; next then expects MainActivity to have been started.
        screen.findViewById<View>(R.id.Btn_ok).performClick()
        next(MainActivity::class.java)
        // 60 is the status the test expects after a complaint.
        assertEquals(60, project.int("project_status"))
        // The last hearings row for the project holds the typed explanation.
        assertEquals("工期严重拖延", server.store.table("hearings").last { it.int("project_id") == project.int("project_id") }.str("explain"))
    }

    @Test
    fun vipMembershipStaysUnpaidWhenThePaymentAppDoesNotPay() {
        val shop = business("13912000010", "远航钢构")
        val st = server.store.table("stores").first { it.str("user_id") == account("13912000010").str("user_id") }
        // Level and term are cleared, so a term could only reappear through a payment.
        synchronized(server.store) { st.addProperty("level", 0); st.addProperty("level_term", "") }
        asUser(shop)
        val intent = Intent(App.sApplication, VipPayActivity::class.java).putExtra("Type", "1").putExtra("VipMoney", "1980.00")
        val pay = Robolectric.buildActivity(VipPayActivity::class.java, intent).setup().get()
        // ali_pay selects Alipay; what the payment app answers decides which toast appears.
        pay.findViewById<View>(R.id.ali_pay).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        pay.findViewById<View>(R.id.Btn_ok).performClick()
        // Any of the three answers the screen may toast is accepted, so the test does not depend
        // on which one arrives, only on nothing being paid.
        idleUntil("the payment app's answer") { lastToast() in setOf("支付失败", "取消支付", "等待支付,已订单为准。") }
        // A pay order of kind vip is still expected for the user, with paid 0.
        val order = server.store.table("pay_orders").last { it.str("user_id") == account("13912000010").str("user_id") }
        assertEquals("vip", order.str("kind"))
        assertEquals(0, order.int("paid"))
        // The term stays as this test cleared it above.
        assertEquals("", st.str("level_term"))
        // Any is_vip value but 1 passes.
        assertTrue(account("13912000010").int("is_vip") != 1)
    }

    /** CityRegister opened with [intent], filled in with the first province, city and district, then submitted. */
    private fun registerForm(intent: Intent, company: String, name: String, mobile: String, remark: String): CityRegister {
        // The intent's param extra chooses which kind of application the form files.
        val form = Robolectric.buildActivity(CityRegister::class.java, intent).setup().get()
        form.findViewById<TextView>(R.id.name).text = company
        form.findViewById<TextView>(R.id.nickname).text = name
        form.findViewById<TextView>(R.id.phone).text = mobile
        form.findViewById<TextView>(R.id.remake).text = remark
        // provice opens the province picker; the three pickFirst calls take the first province,
        // city and district in turn.
        form.findViewById<View>(R.id.provice).performClick()
        pickFirst("the province picker")
        pickFirst("the city picker")
        pickFirst("the district picker")
        // commit is tapped once; callers check the outcome themselves.
        form.findViewById<View>(R.id.commit).performClick()
        return form
    }

    @Test
    fun cityAllianceApplicationIsStored() {
        signedIn("13912000011")
        // CITY_UNITE as param makes the form file a city alliance application.
        registerForm(Intent(App.sApplication, CityRegister::class.java).putExtra("param", CITY_UNITE), "联盟钢构有限公司", "李经理", "13912000011", "申请北京区域代理")
        // next expects MainActivity after a successful submit.
        next(MainActivity::class.java)
        val apply = server.store.table("alliance_applies").last { it.str("user_id") == account("13912000011").str("user_id") }
        assertEquals("联盟钢构有限公司", apply.str("company"))
        // The first picker entries are stored by name, not by id.
        assertEquals("北京", apply.str("province"))
        assertEquals("东城区", apply.str("district"))
    }

    @Test
    fun aServiceJoinApplicationAsksForItsServiceThenIsStored() {
        signedIn("13912000012")
        // param server_ai with id 6 and an empty JSON list of services, so no service is chosen
        // when the form is first submitted.
        val intent = Intent(App.sApplication, CityRegister::class.java).putExtra("param", "server_ai").putExtra("id", 6).putExtra("server", "[]")
        val form = registerForm(intent, "智建科技有限公司", "周经理", "13912000012", "申请加盟")
        // Lets the answer to the first submit settle before the toast is read.
        answersLanded()
        assertEquals("请选择服务项目", lastToast())
        val uid = account("13912000012").str("user_id")
        // Nothing is stored while the service is missing.
        assertTrue(server.store.table("alliance_applies").none { it.str("user_id") == uid })
        // tv_serverType opens the service picker, whose first entry is taken.
        form.findViewById<View>(R.id.tv_serverType).performClick()
        pickFirst("the service picker")
        form.findViewById<View>(R.id.commit).performClick()
        next(MainActivity::class.java)
        // single proves the refused submit left no row and the second made exactly one, whose
        // service_id is expected to be 601.
        assertEquals(601, server.store.table("alliance_applies").single { it.str("user_id") == uid }.int("service_id"))
    }

    @Test
    fun aBusinessEditsItsBasicInfo() {
        val shop = business("13912000016", "基本资料钢构")
        asUser(shop)
        val screen = Robolectric.buildActivity(BasicInfoActivity::class.java).setup().get()
        // Waits until the stored contact phone has loaded into its field before reading the area.
        idleUntil("the store's info") { screen.findViewById<CommonItemView>(R.id.contact_phone).input == "13912000016" }
        // The area shows the store's province, city and district names joined by hyphens.
        assertEquals("北京-北京市-东城区", screen.findViewById<TextView>(R.id.area).text.toString())
        screen.findViewById<CommonItemView>(R.id.contact_name).input = "赵主管"
        // TJ_Btn submits; the new contact name is then read back from the stores row.
        screen.findViewById<View>(R.id.TJ_Btn).performClick()
        idleUntil("the save") { lastToast() == "提交成功" }
        assertEquals("赵主管", server.store.table("stores").first { it.str("user_id") == account("13912000016").str("user_id") }.str("contact_name"))
    }

    @Test
    fun aBusinessSeesTheOrderDetailWithItsQuote() {
        val customer = server.signUp("13912000019", "abc123")
        val project = release(customer, "商家详情项目")
        val shop = business("13912000020", "详情钢构")
        // A unit price of 60 with quantity 100 gives the 6000.00 the detail is expected to show.
        quote(shop, project, "60")
        asUser(shop)
        val intent = Intent(App.sApplication, BusinessOrderDetailsActivity::class.java).putExtra("project_id", project.str("project_id"))
        val screen = Robolectric.buildActivity(BusinessOrderDetailsActivity::class.java, intent).setup().get()
        // Waits for both the quote amount and the project's service text to appear.
        idleUntil("the detail and the quote") { texts(screen).any { it.contains("6000.00") } && texts(screen).any { it.contains("找设计") } }
    }

    @Test
    fun workMatchingFindsAPassedBusinessByName() {
        // Creates a reviewed, paid-up store whose name contains the search text below.
        business("13912000021", "匹配测试钢构")
        signedIn("13912000022")
        val screen = Robolectric.buildActivity(NewBusinessworkmatchingActivity::class.java).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Posts the event the screen reacts to, carrying the search text; 3 is passed as the
        // event's first field.
        com.app.commonlibs.utils.RxBus.get().post(com.app.commonlibs.utils.RxSubinfo4(3, "匹配测试"))
        val rv = screen.findViewById<RecyclerView>(R.id.recyclerview)
        // Exactly one match, the store created above.
        idleUntil("the matching business") { laidOut(rv).adapter!!.itemCount == 1 && texts(screen).contains("匹配测试钢构") }
        // The row shows the contact name business gave the store.
        assertTrue(texts(screen).contains("联系人：王工"))
    }

    /** The business [shopMobile] ([shopName]), chosen and paid for [customerMobile]'s project [projectName], opens its first progress page. */
    private fun progressPage(customerMobile: String, shopMobile: String, shopName: String, projectName: String): Pair<JsonObject, View> {
        val customer = server.signUp(customerMobile, "abc123")
        val shop = business(shopMobile, shopName)
        // paid true puts the project in hand before the progress screen opens.
        val (project, _) = chosen(customer, shopMobile, shop, projectName, paid = true)
        asUser(shop)
        val intent = Intent(App.sApplication, ScheduleActivity::class.java).putExtra("project_id", project.str("project_id"))
        val screen = Robolectric.buildActivity(ScheduleActivity::class.java, intent).setup().get()
        // Idling attaches the schedule fragments; the one with type argument 1 is the first
        // progress page returned.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return project to screen.supportFragmentManager.fragments.first { it is ScheduleFragment && it.arguments?.getString("type") == "1" }.view!!
    }

    /** A small JPEG photo on the device; returns its path. */
    private fun jpg(name: String): String = java.io.File.createTempFile(name, ".jpg").also {
        // Writes a 40 by 40 RGB image as JPEG into a temp file, so an upload has a real file to
        // read.
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", it) }.absolutePath

    @Test
    fun aBusinessSubmitsProgressOfTheProjectInHand() {
        val (project, page) = progressPage("13912000023", "13912000024", "进度钢构", "进度项目")
        // The photo layout's data is set directly instead of going through a picker.
        page.findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).data = arrayListOf(jpg("contract"))
        page.findViewById<EditText>(R.id.explain).setText("合同已签订")
        page.findViewById<View>(R.id.Btn_ok).performClick()
        // Polls the table under the lock until an entry for this project exists.
        idleUntil("the progress entry") { synchronized(server.store) { server.store.table("project_speeds").any { it.int("project_id") == project.int("project_id") } } }
        val entry = server.store.table("project_speeds").first { it.int("project_id") == project.int("project_id") }
        // The entry is expected to carry the first progress step's name.
        assertEquals("合同签订", entry.str("name"))
        assertEquals("合同已签订", entry.str("explain"))
        // Checks only that image paths were stored, not how many.
        assertTrue(entry.str("images").isNotEmpty())
        idleUntil("the confirmation") { lastToast() == "提交成功" }
    }

    @Test
    fun oneTapUploadsBothPhotosOfTheProgressAndATapWithoutPhotosDoesNotCrash() {
        val (project, page) = progressPage("13912000025", "13912000026", "多图钢构", "多图项目")
        page.findViewById<EditText>(R.id.explain).setText("合同已签订")
        page.findViewById<View>(R.id.Btn_ok).performClick()  // no photo yet
        // Lets any request from the photoless tap finish, so a row it stored would be counted
        // below.
        answersLanded()
        // Two separate temp files, so their uploads differ.
        page.findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).data = arrayListOf(jpg("progress1"), jpg("progress2"))
        page.findViewById<View>(R.id.Btn_ok).performClick()
        idleUntil("the confirmation") { lastToast() == "提交成功" }
        // Read under the lock; single below fails if the photoless tap also stored a row.
        val entries = synchronized(server.store) { server.store.table("project_speeds").filter { it.int("project_id") == project.int("project_id") } }
        // images is a comma-joined list of stored paths, split back into entries.
        val images = entries.single().str("images").split(",")
        // Two distinct paths show both photos were uploaded by one tap rather than one photo
        // twice.
        assertEquals(2, images.distinct().size)
        // Every path must be among the files the server received.
        assertTrue(images.all { it in server.store.files })
    }

    @Test
    fun eachProgressRowShowsItsOwnPhotosToTheBusinessAndTheCustomer() {
        val customer = server.signUp("13912000027", "abc123")
        val shop = business("13912000028", "分行钢构")
        val (project, _) = chosen(customer, "13912000028", shop, "分行进度项目", paid = true)
        // A progress row with a single image.
        api(shop, "api/store_center/submitProjectProgress", "project_id" to project.int("project_id"), "explain" to "合同已签订", "images" to "upload/contract.jpg")
        // A delivery row with two comma-joined images, so the pages should show photo counts 1
        // then 2.
        api(shop, "api/store_center/submitProjectDeliver", "project_id" to project.int("project_id"), "explain" to "已交付", "images" to "upload/d1.jpg,upload/d2.jpg")
        /** Each progress row's photo count, once both rows are shown. */
        fun photoCounts(rows: RecyclerView): List<Int> {
            // Waits until both rows exist and the second has a view holder.
            idleUntil("both progress rows") { laidOut(rows).adapter!!.itemCount == 2 && rows.findViewHolderForAdapterPosition(1) != null }
            // Counts the inner photo list's items on rows 0 and 1.
            return (0..1).map { laidOut(rows).findViewHolderForAdapterPosition(it)!!.itemView.findViewById<RecyclerView>(R.id.recyclerview_item).adapter!!.itemCount }
        }
        asUser(shop)
        val forShop = Intent(App.sApplication, ManageOrderDetailActivity::class.java).putExtra("project_id", project.str("project_id"))
        val detail = Robolectric.buildActivity(ManageOrderDetailActivity::class.java, forShop).setup().get()
        // The cooperation page is found as the fragment whose view contains recyclerview_item, not
        // by its position.
        idleUntil("the cooperation page") { detail.supportFragmentManager.fragments.any { it.view?.findViewById<View>(R.id.recyclerview_item) != null } }
        // Its outer list holds one row per progress entry.
        val rows = detail.supportFragmentManager.fragments.first { it.view?.findViewById<View>(R.id.recyclerview_item) != null }.view!!.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(listOf(1, 2), photoCounts(rows))
        // the first row's photo opens its own photos in the viewer
        laidOut(laidOut(rows).findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.recyclerview_item)).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // started is expected to return the intent that opened the photo viewer.
        val viewer = started(com.app.ganggoubao.commonlib.activity.PhotoViewActivity::class.java)
        // The viewer receives only the first row's single photo, not every row's.
        assertEquals(1, viewer.getStringArrayListExtra(com.app.ganggoubao.utils.IMAGES_PHOTO).size)
        // The same counts must appear on the customer's detail screen.
        asUser(customer)
        val forCustomer = Intent(App.sApplication, OrderDetailsActivity::class.java).putExtra("project_id", project.str("project_id"))
        val details = Robolectric.buildActivity(OrderDetailsActivity::class.java, forCustomer).setup().get()
        idleUntil("the cooperation page") { details.supportFragmentManager.fragments.any { it.view?.findViewById<View>(R.id.recyclerview_item) != null } }
        assertEquals(listOf(1, 2), photoCounts(details.supportFragmentManager.fragments.first { it.view?.findViewById<View>(R.id.recyclerview_item) != null }.view!!.findViewById(R.id.recyclerview)))
    }

    @Test
    fun anEditedSupplyOrInquiryOrderIsSavedOverTheOrderItEdits() {
        val mine = signedIn("13912000029")
        // Runs the same edit for service 26 with SupplyActivity and for 27 with
        // InquiryOrderActivity.
        listOf<Pair<String, Class<out android.app.Activity>>>("26" to SupplyActivity::class.java, "27" to InquiryOrderActivity::class.java).forEach { (type, form) ->
            api(mine, "api/user/createProject", "project_name" to "待改$type", "service_id_1" to type, "city" to city(), "quantity" to "100")
            // The created row is kept so the rename can be read on it afterwards.
            val project = projects.last { it.str("project_name") == "待改$type" }
            // Row count before editing; an edit that inserted a new order would raise it.
            val count = projects.size
            val intent = Intent(App.sApplication, OrderDetailsActivity::class.java).putExtra("project_id", project.str("project_id"))
            val details = Robolectric.buildActivity(OrderDetailsActivity::class.java, intent).setup().get()
            idleUntil("the order") { shows(details, "待改$type") }
            // bianJiBtn opens the form for this order's service type.
            details.findViewById<OrderHeadItemView>(R.id.order_head_item_view).bianJiBtn.performClick()
            val edit = next(form)
            // Waits until the form has loaded the saved name.
            idleUntil("the saved order in the form") { edit.findViewById<TextView>(R.id.entry_name).text.toString() == "待改$type" }
            edit.findViewById<TextView>(R.id.entry_name).text = "已改$type"
            if (type == "27") {  // the inquiry form asks for its project type again
                edit.findViewById<View>(R.id.tv_lx).performClick()
                pickFirst("the project type picker")
                edit.findViewById<View>(R.id.tv_lx_one).performClick()
                pickFirst("the second project type picker")
            }
            edit.findViewById<ContainItemView>(R.id.containitemview).tjBtn.performClick()
            // The form finishing marks the save as answered.
            idleUntil("the edit to be saved") { edit.isFinishing }
            // An unchanged count and the new name on the old row show the edit overwrote the
            // order.
            assertEquals(count, projects.size)
            assertEquals("已改$type", project.str("project_name"))
        }
    }

    // ---- the release tab, paying for a contact, the order confirmation and detail, invitations, quoting, finishing a project, membership ----

    /** Every one of [parts] is on the screen (within some text). */
    private fun shows(activity: android.app.Activity, vararg parts: String) = texts(activity).let { t -> parts.all { p -> t.any { it.contains(p) } } }

    /**
     * Runs the tasks queued on the main looper.
     */
    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    /** Types [password] into the pay password dialog the wallet payment shows and confirms it. */
    private fun enterPayPassword(password: String) {
        var dialog: AlertDialog? = null
        idleUntil("the pay password dialog") {
            // Only a showing dialog that contains the password field counts, so other alert
            // dialogs are passed over.
            dialog = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing && it.findViewById<EditText>(R.id.et_pay_password) != null }; dialog != null
        }
        dialog!!.findViewById<EditText>(R.id.et_pay_password).setText(password)
        // The positive button submits the typed password.
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Gives the account pay password 123456 and the given balance, under the store's lock.
     */
    private fun wallet(mobile: String, balance: String) = synchronized(server.store) {
        account(mobile).addProperty("pay_password", "123456"); account(mobile).addProperty("balance", balance)
    }

    @Test
    fun theMainScreensReleaseTabOpensTheSteelPurchaseFormWhoseOrderIsUnderMyPurchases() {
        signedIn("13916000001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // tab is expected to return the release tab's view; its list holds the order types.
        val types = main.tab<ReleaseOrderFragment>(R.id.item_order).findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil("the order types") { laidOut(types).adapter!!.itemCount > 0 }
        @Suppress("UNCHECKED_CAST")
        val at = (types.adapter as BaseQuickAdapter<ServiceItem, *>).data.indexOfFirst { it.service_id == 26 }
        laidOut(types).findViewHolderForAdapterPosition(at)!!.itemView.performClick()
        // Tapping service 26 opens SupplyActivity.
        val form = next(SupplyActivity::class.java)
        idle()
        val item = form.findViewById<OrderItemView>(R.id.orderItemView)
        form.findViewById<TextView>(R.id.entry_name).text = "二号库钢材采购"
        form.findViewById<TextView>(R.id.quantity).text = "30"
        // Takes the first entry of the first-level type picker, which is expected to give
        // service_id_2 2601.
        item.getOneLxLayout().performClick()
        pickFirst("the first-level type picker")
        item.getArea().performClick()
        pickFirst("the province picker")
        pickFirst("the city picker")
        pickFirst("the district picker")
        // Submits once name, quantity, type and area are all set.
        form.findViewById<ContainItemView>(R.id.containitemview).tjBtn.performClick()
        idleUntil("the project to be stored") { synchronized(server.store) { projects.any { it.str("project_name") == "二号库钢材采购" } } }
        val stored = projects.first { it.str("project_name") == "二号库钢材采购" }
        assertEquals("26", stored.str("service_id_1"))
        assertEquals("2601", stored.str("service_id_2"))
        assertEquals("30", stored.str("quantity"))
        assertEquals(account("13916000001").int("user_id"), stored.int("user_id"))
        // Consumes the list the form opens after success, so the following next sees the one the
        // Me tab opens.
        next(NewManageOrderActivity::class.java)
        // person_my_cg on the Me tab opens the order list again.
        main.tab<NewPersonalCenterFragment>(R.id.item_me).findViewById<View>(R.id.person_my_cg).performClick()
        val list = next(NewManageOrderActivity::class.java)
        idleUntil("the order in my list") { texts(list).any { it.contains("二号库钢材采购") } }
    }

    @Test
    fun aContactPaidFromTheWalletChecksThePayPassword() {
        val customer = server.signUp("13916000002", "abc123")
        val project = release(customer, "联系方式项目")
        signedIn("13916000003")
        // 100.00 in the wallet for a 30.00 contact fee.
        wallet("13916000003", "100.00")
        com.app.ganggoubao.utils.SET_PPWD = "1"
        try {
            val intent = Intent(App.sApplication, ProjectPayActivity::class.java).putExtra("project_id", project.str("project_id"))
                    .putExtra("pay_title", "获取联系方式支付").putExtra("pay_text", "支付：30.00元")
            val pay = Robolectric.buildActivity(ProjectPayActivity::class.java, intent).setup().get()
            // The title and text extras are shown as given.
            assertTrue(shows(pay, "获取联系方式支付", "支付：30.00元"))
            pay.findViewById<View>(R.id.yue_pay).performClick()
            idle()
            // next is this screen's pay button.
            pay.findViewById<View>(R.id.next).performClick()
            // 111111 is not the wallet's password.
            enterPayPassword("111111")
            idleUntil("the refusal") { lastToast() == "支付密码错误" }
            // The refusal leaves the balance at 100.00.
            assertEquals("100.00", account("13916000003").str("balance"))
            pay.findViewById<View>(R.id.next).performClick()
            enterPayPassword("123456")
            // The screen finishes after the payment toast.
            idleUntil("the payment") { lastToast() == "支付成功" && pay.isFinishing }
            // 100.00 minus 30.00 leaves 70.00.
            assertEquals("70.00", account("13916000003").str("balance"))
            // A contact_views row pairs this user with the project.
            assertTrue(server.store.table("contact_views").any { it.str("user_id") == account("13916000003").str("user_id") && it.int("project_id") == project.int("project_id") })
        } finally {
            com.app.ganggoubao.utils.SET_PPWD = "0"
        }
    }

    @Test
    fun aContactPaidByAlipayStaysUnpaid() {
        val customer = server.signUp("13916000004", "abc123")
        val project = release(customer, "支付宝联系项目")
        signedIn("13916000005")
        val intent = Intent(App.sApplication, ProjectPayActivity::class.java).putExtra("project_id", project.str("project_id"))
                .putExtra("pay_title", "获取联系方式支付").putExtra("pay_text", "支付：30.00元")
        val pay = Robolectric.buildActivity(ProjectPayActivity::class.java, intent).setup().get()
        pay.findViewById<View>(R.id.ali_pay).performClick()
        idle()
        pay.findViewById<View>(R.id.next).performClick()
        // The same three answers as the membership test are accepted.
        idleUntil("the payment app's answer") { lastToast() in setOf("支付失败", "取消支付", "等待支付,已订单为准。") }
        val order = server.store.table("pay_orders").last { it.str("user_id") == account("13916000005").str("user_id") }
        // A pay order of kind contact, still unpaid.
        assertEquals("contact", order.str("kind"))
        assertEquals(0, order.int("paid"))
        // No contact_views row was created.
        assertTrue(server.store.table("contact_views").none { it.str("user_id") == account("13916000005").str("user_id") })
        // Unlike the wallet case, the screen stays open.
        assertTrue(!pay.isFinishing)
    }

    @Test
    fun theOrderConfirmationShowsTheChosenQuoteAndLeadsToPayingTheBail() {
        val customer = server.signUp("13916000006", "abc123")
        val shop = business("13916000007", "确认钢构")
        // paid false, so the offer is still waiting for its bail.
        val (project, offerId) = chosen(customer, "13916000007", shop, "确认订单项目", paid = false)
        asUser(shop)
        val intent = Intent(App.sApplication, OrderConfirmActivity::class.java).putExtra("offer_id", offerId)
        val confirm = Robolectric.buildActivity(OrderConfirmActivity::class.java, intent).setup().get()
        // Waits until the project_no shows, as the sign that the offer has loaded.
        idleUntil("the offer") { shows(confirm, project.str("project_no")) }
        // 50.00 unit price, 50 × 100 = 5000.00 amount and 250.00 bail; the screen's texts serve as
        // the failure message.
        assertTrue(texts(confirm).toString(), shows(confirm, "确认订单项目", "找设计") && texts(confirm).containsAll(listOf("50.00元", "5000.00元", "250.00元")))
        // btn_ok leads to OrderPayActivity.
        confirm.findViewById<View>(R.id.btn_ok).performClick()
        val pay = next(com.app.ganggoubao.ui.business.orderpay.OrderPayActivity::class.java)
        // The pay screen receives the offer, the project_no and the shown money, suffix included.
        assertEquals(offerId, pay.intent.getStringExtra("offer_id"))
        assertEquals(project.str("project_no"), pay.intent.getStringExtra("project_no"))
        assertEquals("250.00元", pay.intent.getStringExtra("Money"))
    }

    @Test
    fun orderDetailsShowTheQuoteTheCustomerChose() {
        val shop = business("13916000008", "详情报价钢构")
        val mine = signedIn("13916000009")
        val project = release(mine, "已选报价项目")
        quote(shop, project, "50")
        // The customer confirms the only offer without any bail being paid.
        api(mine, "api/user/confirmOffer", "offer_id" to server.store.table("offers").first { it.int("project_id") == project.int("project_id") }.str("offer_id"))
        val intent = Intent(App.sApplication, OrderDetailsActivity::class.java).putExtra("project_id", project.str("project_id"))
        val details = Robolectric.buildActivity(OrderDetailsActivity::class.java, intent).setup().get()
        idleUntil("the chosen quote") { texts(details).contains("详情报价钢构") }
        // The status text, the 50.00 unit price and the amount 50 × 100 = 5000.00.
        assertTrue(texts(details).toString(), shows(details, "已选报价项目", "报价中") && texts(details).containsAll(listOf("50.00元", "5000.00元")))
    }

    @Test
    fun theCustomerInvitesABusinessWhichSeesTheInvitation() {
        val shopToken = server.signUp("13916000010", "abc123")
        synchronized(server.store) { account("13916000010").addProperty("has_auth", 100) }
        // Builds the store as business does, but offering service 28, the service this test's
        // project uses, and keeps the token for later.
        api(shopToken, "api/user_center/createStore", "type" to 1, "service" to "28", "store_name" to "受邀检测公司", "contact_name" to "钱工",
                "contact_phone" to "13916000010", "province" to 110000, "city" to 110100, "district" to 110101, "license" to "upload/license.jpg")
        server.reviewStores(account("13916000010").str("user_id"))
        synchronized(server.store) {
            server.store.table("stores").filter { it.str("user_id") == account("13916000010").str("user_id") }.forEach {
                it.addProperty("level", 1)
                // Term 30 days ahead, as in business.
                it.addProperty("level_term", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(System.currentTimeMillis() + 86400000L * 30)))
            }
        }
        val mine = signedIn("13916000011")
        // Quantity 5 with service 28.
        api(mine, "api/user/createProject", "project_name" to "邀请检测项目", "service_id_1" to "28", "city" to city(), "quantity" to "5")
        val project = projects.last { it.str("project_name") == "邀请检测项目" }
        val intent = Intent(App.sApplication, OrderDetailsActivity::class.java).putExtra("project_id", project.str("project_id"))
        val details = Robolectric.buildActivity(OrderDetailsActivity::class.java, intent).setup().get()
        idleUntil("the order") { shows(details, "邀请检测项目") }
        // yqbjBtn opens the invitation screen.
        details.findViewById<OrderHeadItemView>(R.id.order_head_item_view).yqbjBtn.performClick()
        val invite = next(InvitationOfferActivity::class.java)
        val rv = invite.findViewById<RecyclerView>(R.id.recyclerview)
        // Waits for at least one store to invite and for its first row's view holder.
        idleUntil("the businesses to invite") { laidOut(rv).adapter!!.itemCount > 0 && rv.findViewHolderForAdapterPosition(0) != null }
        assertTrue(texts(invite).contains("受邀检测公司"))
        // xzBtn selects the first store; yqBtn then sends the invitations.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.xzBtn).performClick()
        invite.findViewById<View>(R.id.yqBtn).performClick()
        idleUntil("the invitation") { lastToast() == "邀请成功" && invite.isFinishing }
        val offer = server.store.table("offers").first { it.int("project_id") == project.int("project_id") }
        // The invitation creates an offer with status 0 for the invited store, whose store_id is
        // read from the account row.
        assertEquals(0, offer.int("offer_status"))
        assertEquals(account("13916000010").str("store_id"), offer.str("store_id"))
        asUser(shopToken)
        val main = Robolectric.buildActivity(PerMainActivity::class.java, Intent(App.sApplication, PerMainActivity::class.java).putExtra("ITEM_INDEX", 2)).setup().get()
        // The business sees the project among its orders.
        idleUntil("the invitation on the business's orders tab") { shows(main, "邀请检测项目", "未报价") }
    }

    /**
     * Releases a project for a new customer, creates a business and opens QuoteInfoActivity as
     * that business, with extras built from the offer checkProjectOffer returns. count_down is the
     * deadline divided by 1000 with integer division, so 3600000 becomes 3600; toInt throws if the
     * deadline is not integer text. Returns the stored offers row with the screen.
     */
    private fun quoteScreen(customerMobile: String, shopMobile: String, shopName: String, name: String): Pair<JsonObject, QuoteInfoActivity> {
        val project = release(server.signUp(customerMobile, "abc123"), name)
        val shop = business(shopMobile, shopName)
        // checkProjectOffer supplies the offer's id, deadline, unit and quantity; no price is
        // submitted, so the offer is still unquoted.
        val offer = api(shop, "api2/user/checkProjectOffer", "project_id" to project.int("project_id")).getAsJsonObject("data")
        asUser(shop)
        // What OrderFooterBtnView (the business's order detail) passes when the business taps 报价.
        val intent = Intent(App.sApplication, QuoteInfoActivity::class.java).putExtra("offer_id", offer.str("offer_id"))
                .putExtra("count_down", offer.str("deadline").toInt() / 1000).putExtra("unit_name", offer.str("unit_name"))
                .putExtra("quantity", offer.str("quantity") + offer.str("unit")).putExtra("quantity1", offer.str("quantity"))
        // The offer row is looked up by id, so assertions read its stored fields after the screen
        // submits.
        return server.store.table("offers").first { it.str("offer_id") == offer.str("offer_id") } to
                Robolectric.buildActivity(QuoteInfoActivity::class.java, intent).setup().get()
    }

    @Test
    fun aBusinessQuotesOnTheQuoteScreen() {
        val (offer, screen) = quoteScreen("13916000012", "13916000013", "报价页钢构", "报价页项目")
        // getEditVite is the field inside show_dj; typing 80 updates the shown amount.
        screen.findViewById<CommonItemView>(R.id.show_dj).getEditVite().setText("80")
        // 80 × 100 = 8000.00, shown before anything is sent.
        assertTrue(texts(screen).toString(), texts(screen).contains("8000.00元"))
        screen.findViewById<View>(R.id.Btn_ok).performClick()
        // The screen closes on the server's answer (it finishes AppManage's current activity: this one).
        idleUntil("the quote to be stored") { synchronized(server.store) { offer.int("offer_status") == 20 } && screen.isFinishing }
        // Stored as 80.00 and 8000.00.
        assertEquals("80.00", offer.str("unit_price"))
        assertEquals("8000.00", offer.str("offer_amount"))
    }

    @Test
    fun anExpiredMemberIsSentToRenewInsteadOfQuoting() {
        val (offer, screen) = quoteScreen("13916000014", "13916000015", "过期钢构", "过期会员项目")
        // A term in the past makes the membership expired after the screen has opened.
        synchronized(server.store) {
            server.store.table("stores").filter { it.str("user_id") == account("13916000015").str("user_id") }
                    .forEach { it.addProperty("level_term", "2020-01-01 00:00:00") }
        }
        screen.findViewById<CommonItemView>(R.id.show_dj).getEditVite().setText("70")
        screen.findViewById<View>(R.id.Btn_ok).performClick()
        var dialog: AlertDialog? = null
        // Waits for this specific renewal notice, passing over other dialogs.
        idleUntil("the renewal notice") {
            dialog = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing && shadowOf(it).message?.toString() == "您的会员已过期,请前往续费。" }; dialog != null
        }
        // Confirming the notice leads to VipCentralActivity.
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        next(VipCentralActivity::class.java)
        // No quote was stored, so the status stays 0.
        assertEquals(0, offer.int("offer_status"))
    }

    @Test
    fun aBusinessCompletesTheProjectInHandFromItsOrderDetail() {
        val customer = server.signUp("13916000016", "abc123")
        val shop = business("13916000017", "完工钢构")
        val (project, _) = chosen(customer, "13916000017", shop, "完工项目", paid = true)
        asUser(shop)
        val intent = Intent(App.sApplication, ManageOrderDetailActivity::class.java).putExtra("project_id", project.str("project_id"))
        val screen = Robolectric.buildActivity(ManageOrderDetailActivity::class.java, intent).setup().get()
        // Waits for the project name and its in-cooperation status text.
        idleUntil("the project in hand") { shows(screen, "完工项目", "合作中") }
        // qrwcBtn completes the project; status 70 and the screen finishing are awaited together.
        screen.findViewById<OrderHeadItemView>(R.id.order_head_item_view).qrwcBtn.performClick()
        idleUntil("the completion") { synchronized(server.store) { project.int("project_status") == 70 } && screen.isFinishing }
    }

    @Test
    fun aHigherMembershipPaidFromTheWalletOnTheVipCentre() {
        val shop = business("13916000018", "升级钢构")
        // 5000.00 covers the 3980.00 level.
        wallet("13916000018", "5000.00")
        asUser(shop)
        com.app.ganggoubao.utils.SET_PPWD = "1"
        try {
            val centre = Robolectric.buildActivity(VipCentralActivity::class.java).setup().get()
            // Waits until the level prices have loaded into gj_radiobtn.
            idleUntil("the levels") { centre.findViewById<TextView>(R.id.gj_radiobtn).text.contains("3980.00") }
            assertEquals("升级钢构", centre.findViewById<TextView>(R.id.name).text.toString())
            // Choosing gj_radiobtn and then tv_xufei opens VipPayActivity with Type 2.
            centre.findViewById<View>(R.id.gj_radiobtn).performClick()
            centre.findViewById<View>(R.id.tv_xufei).performClick()
            val pay = next(com.app.ganggoubao.ui.business.vipcentral.VipPayActivity::class.java)
            assertEquals("2", pay.intent.getStringExtra("Type"))
            pay.findViewById<View>(R.id.yue_pay).performClick()
            idle()
            pay.findViewById<View>(R.id.Btn_ok).performClick()
            enterPayPassword("123456")
            val st = server.store.table("stores").first { it.str("user_id") == account("13916000018").str("user_id") }
            // Waits for level 2 on the store and the success toast together.
            idleUntil("the membership to be paid") { synchronized(server.store) { st.int("level") == 2 } && lastToast() == "支付成功" }
            // 5000.00 minus 3980.00 leaves 1020.00.
            assertEquals("1020.00", account("13916000018").str("balance"))
            assertEquals(1, account("13916000018").int("is_vip"))
        } finally {
            com.app.ganggoubao.utils.SET_PPWD = "0"
        }
    }

    @Test
    fun aRenewalByWechatLeavesTheMembershipUnpaid() {
        val shop = business("13916000019", "续费钢构")
        val st = server.store.table("stores").first { it.str("user_id") == account("13916000019").str("user_id") }
        // Cleared as in the Alipay membership test.
        synchronized(server.store) { st.addProperty("level", 0); st.addProperty("level_term", "") }
        asUser(shop)
        val renewal = Robolectric.buildActivity(RenewalActivity::class.java).setup().get()
        // Waits for the store name and the 1980.00 price.
        idleUntil("the store and the prices") {
            renewal.findViewById<TextView>(R.id.tv_name).text.toString() == "续费钢构" && renewal.findViewById<TextView>(R.id.tv_price).text.toString() == "1980.00"
        }
        renewal.findViewById<View>(R.id.tv_xufei).performClick()
        val pay = next(com.app.ganggoubao.ui.business.vipcentral.VipPayActivity::class.java)
        // A renewal passes Type 1 with 1980.00.
        assertEquals("1", pay.intent.getStringExtra("Type"))
        assertEquals("1980.00", pay.intent.getStringExtra("VipMoney"))
        // wechat_pay selects WeChat as the payment method.
        pay.findViewById<View>(R.id.wechat_pay).performClick()
        idle()
        pay.findViewById<View>(R.id.Btn_ok).performClick()
        var started: Intent? = null
        // The start may go through the application or the activity, so both shadows are checked.
        idleUntil("the WeChat payment screen") { started = shadowOf(App.sApplication).nextStartedActivity ?: shadowOf(pay).nextStartedActivity; started != null }
        // Only WXPayEntryActivity is opened; no payment answer follows.
        assertEquals(WXPayEntryActivity::class.java.name, started!!.component?.className)
        // A pay order of kind vip is expected, unpaid, with the term still cleared and is_vip not
        // 1.
        val order = server.store.table("pay_orders").last { it.str("user_id") == account("13916000019").str("user_id") }
        assertEquals("vip", order.str("kind"))
        assertEquals(0, order.int("paid"))
        assertEquals("", st.str("level_term"))
        assertTrue(account("13916000019").int("is_vip") != 1)
    }
}
