/*
 * Drives the home tab and the screens it leads to under Robolectric against the test server's
 * store. Each test acts through views and waits on a condition, then checks the screen and the
 * rows the server kept. Service forms go through applyFor, which walks the province, city and
 * district dialogs with pick and dialogAfter. Each pick waits for a dialog other than the one
 * before it, so the chain follows the order in which the form opens them. project() seeds open
 * projects directly in the store under its lock, and it returns their ids for the later checks.
 */
package com.app.ganggoubao

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.app.ganggoubao.app.App
import com.app.ganggoubao.dao.SearchKeyDao
import com.app.ganggoubao.ui.business.PerMainActivity
import com.app.ganggoubao.ui.IncrementPayActivity
import com.app.ganggoubao.ui.business.newsinfo.NewsInfoListActivity
import com.app.ganggoubao.ui.personal.home.moneymake.investment.apply.InvestmentApplyActivity
import com.app.ganggoubao.ui.personal.home.moneymake.investment.apply.INVESTMENT_TYPE
import com.app.ganggoubao.ui.personal.home.moneymake.investment.apply.INVESTMENT_WORK_ID
import com.app.ganggoubao.ui.personalcenter.valueservice.ValueServiceListActivity
import com.app.ganggoubao.ui.personal.home.message.MessageActivity
import com.app.ganggoubao.ui.personal.home.companydetails.CompanyDetailsActivity
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.ui.share.ShareActivity
import com.app.ganggoubao.ui.record.RecordActivity
import com.app.ganggoubao.service.RecordingService
import android.view.MotionEvent
import com.app.ganggoubao.ui.personal.home.permission.MemberPermissionActivity
import com.app.ganggoubao.ui.personal.home.offlineactivities.OfflineActivitiesActivity
import com.app.ganggoubao.ui.personalcenter.valueservicedetail.ValueServiceDetailActivity
import com.app.ganggoubao.ui.service.enterprise.EnterpriseActivity
import com.app.ganggoubao.utils.SET_PPWD
import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import com.app.ganggoubao.ui.job.JobActivity
import com.app.ganggoubao.ui.personal.home.moneylend.MoneyLendActivity
import com.app.ganggoubao.ui.personal.home.moneymake.MoneyMakeActivity
import com.app.ganggoubao.ui.personal.home.moneymake.investment.InvestmentActivity
import com.app.ganggoubao.ui.personal.home.services.ServicesActivity
import com.app.ganggoubao.ui.service.insurance.InsuranceActivity
import com.app.ganggoubao.ui.personal.homestore.HomeStoreActivity
import com.app.ganggoubao.ui.personal.home.orderlistnew.NewOrderListActivity
import com.app.ganggoubao.module.apibean.HomeStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.app.ganggoubao.ui.personal.home.firstFragment.HomeFirstFragment
import com.app.ganggoubao.ui.personal.home.search.SearchActivity
import com.google.gson.JsonObject
import com.privovel.commonlib.ui.base.BaseNewsWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import com.amap.api.maps2d.MapView
import com.app.ganggoubao.ui.personal.home.newmap.NewMapActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.server.reviewIncrements
import stubs.server.str
import android.support.v4.view.ViewPager
import android.os.Looper
import com.app.ganggoubao.wxapi.WXPayEntryActivity

/** The home tab and its services; jobs, voice record, share. */
class HomeTest : AppTest() {
    /**
     * Zero while no adapter is set, so waits can poll before the list is filled.
     */
    private fun RecyclerView.count() = adapter?.itemCount ?: 0

    /** Taps row [position] of a list, as the user does. */
    private fun RecyclerView.tap(position: Int) {
        // A row has no view holder until it is laid out; waiting first keeps the !! below from
        // failing.
        idleUntil("row $position to be laid out") { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }


    @Test
    fun homeTabShowsBannersAndRecommendationsAndOpensTheNews() {
        signedIn("13911000001")
        val main = screen(PerMainActivity::class.java)
        // The home fragment is found by its type among the main screen's fragments.
        val home = main.supportFragmentManager.fragments.first { it is HomeFirstFragment } as HomeFirstFragment
        // Two ads, and the banner indicator showing the first of two.
        idleUntil("the ads to arrive") { home.adverAdapter.data.size == 2 && texts(main).contains("1/2") }
        assertEquals(listOf("优质钢结构加工企业推荐", "工程检测服务推荐"), home.adverAdapter.data.map { it.title })
        // The recommendations block must be visible.
        assertEquals(View.VISIBLE, home.view!!.findViewById<View>(R.id.ll_recommend).visibility)
        home.view!!.findViewById<View>(R.id.tv_home_zixun).performClick()
        next(NewsInfoListActivity::class.java)
    }

    @Test
    fun aSearchedKeywordIsSavedAndListedNextTime() {
        signedIn("13911000002")
        // Seeds a project whose name holds the searched keyword, in the default Hongshan district,
        // so the search can find it.
        project("洪山钢结构厂房加工", quantity = "300")
        val search = screen(SearchActivity::class.java)
        val box = search.findViewById<EditText>(R.id.et_search_key)
        val suggestions = search.findViewById<RecyclerView>(R.id.recy_key)
        box.setText("厂房")
        // Typing shows matching suggestions: exactly one, from the seeded project.
        idleUntil("the suggestions") { suggestions.count() == 1 && suggestions.visibility == View.VISIBLE }
        // The keyboard's search action runs the search and saves the keyword.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = search.findViewById<RecyclerView>(R.id.recy_content)
        idleUntil("the results") { results.count() == 1 && results.visibility == View.VISIBLE }
        // The result row shows the project's province, city and district names joined together.
        assertTrue(texts(search).contains("湖北武汉市洪山区"))
        // The keyword is kept once in the local SearchKeyDao store.
        assertEquals(listOf("厂房"), SearchKeyDao(App.sApplication).queryAll()!!.map { it.getLabel() })

        // A new search screen lists the saved keyword.
        val again = screen(SearchActivity::class.java)
        assertTrue(texts(again).contains("厂房"))
    }

    @Test
    fun theNewsListShowsTheArticlesAndOpensOne() {
        val news = screen(NewsInfoListActivity::class.java)
        val list = news.findViewById<RecyclerView>(R.id.recyclerview)
        // Three articles; tapping the first opens the web article screen with its text.
        idleUntil("the news") { list.count() == 3 }
        list.tap(0)
        val article = next(BaseNewsWebActivity::class.java)
        assertTrue(texts(article).contains("钢结构住宅试点项目陆续开工"))
    }

    @Test
    fun choosingAJobSavesItAndOpensTheMainScreen() {
        signedIn("13911000004")
        val jobs = screen(JobActivity::class.java)
        val list = jobs.findViewById<RecyclerView>(R.id.recyclerView)
        // Eight jobs; row 1 is the job checked on the account below.
        idleUntil("the jobs") { list.count() == 8 }
        list.tap(1)
        next(MainActivity::class.java)
        // The choice is stored on the server's account.
        assertEquals("项目经理", account("13911000004").str("job"))
    }

    /**
     * Fills a service form for [area] (Hongshan, Wuhan unless told; [then] gets the district's picker and returns the one it
     * leaves open): [item] picked from the form's [items] once the area's have loaded, then [note]; submits it.
     */
    private fun applyFor(form: android.app.Activity, items: () -> List<*>, item: String, note: String,
                         area: List<String> = listOf("湖北", "武汉市", "洪山区"), then: (AlertDialog) -> AlertDialog = { it }) {
        // Tapping the province field opens the first list dialog; pick(null, ...) accepts any
        // dialog that shows.
        form.tap(R.id.provice)
        var dialog = pick(null, area[0])
        // Each pick waits for a dialog other than the one just used, so city and district are
        // taken in order.
        dialog = pick(dialog, area[1])
        // then may open further dialogs; the dialog it returns is the one the service pick must
        // differ from.
        dialog = then(pick(dialog, area[2]))
        // The service items load for the chosen district; two are expected.
        idleUntil("the service items") { items().size == 2 }
        form.tap(R.id.serverType)
        // Picks the service in the dialog that the serverType tap opens.
        pick(dialog, item)
        form.type(R.id.tv_input, note)
        form.tap(R.id.tv_commite)
    }

    /** Waits for a dialog newer than [before] to show and returns it. */
    private fun dialogAfter(before: AlertDialog?): AlertDialog {
        // Compares by identity, so the dialog passed in never counts even while it still shows;
        // only a different dialog that is showing ends the wait.
        idleUntil("a dialog") { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !== before && it.isShowing } }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /** Picks [label] in the list dialog that opens after [before]; returns that dialog. */
    private fun pick(before: AlertDialog?, label: String): AlertDialog {
        val dialog = dialogAfter(before)
        val items = dialog.listView.adapter
        // Matches items by toString; a label that is not in the list makes first throw.
        val index = (0 until items.count).first { items.getItem(it).toString() == label }
        // Clicks the item through the shadow, as a user's tap on the row would.
        shadowOf(dialog).clickOnItem(index)
        return dialog
    }

    @Test
    fun anInvestmentApplicationIsStored() {
        signedIn("13911000005")
        // Reads the seeded work under the store's lock.
        val work = synchronized(server.store) { server.store.table("works").first { it.str("name") == "钢结构加工厂扩建项目" } }
        // As InvestmentActivity (investment opportunities, type 2) opens the form for a project.
        val apply = screen(InvestmentApplyActivity::class.java, Intent(App.sApplication, InvestmentApplyActivity::class.java)
                .putExtra(INVESTMENT_WORK_ID, work.str("work_id")).putExtra(INVESTMENT_TYPE, 2))
        apply.type(R.id.et_one, "500")
        apply.type(R.id.et_two, "自有资金")
        apply.type(R.id.et_three, "参与二期生产线投资")
        apply.tap(R.id.tv_apply)
        // The form finishes once the application is accepted.
        idleUntil("the application to be accepted") { apply.isFinishing }
        assertEquals("申请成功", lastToast())
        val uid = account("13911000005").str("user_id")
        val stored = synchronized(server.store) { server.store.table("work_applies").filter { it.str("user_id") == uid } }
        // Exactly one application, with the work's id and the amount and source typed in.
        assertEquals(listOf(Triple(work.str("work_id"), "500", "自有资金")), stored.map { Triple(it.str("work_id"), it.str("amount"), it.str("source")) })
    }

    @Test
    fun aServiceAppliedForIsPaidFromTheWalletWithThePayPassword() {
        signedIn("13911000006")
        val user = account("13911000006")
        // Balance and pay password are set on the account under the lock.
        synchronized(server.store) { user.addProperty("balance", "2000.00"); user.addProperty("pay_password", "123456") }
        SET_PPWD = "1"  // the app's note that this account has a pay password
        val form = screen(EnterpriseActivity::class.java)
        applyFor(form, { form.server }, "工商注册", "新公司注册")
        next(ValueServiceListActivity::class.java)
        val uid = user.str("user_id")
        // single fails unless exactly one application exists for this user.
        val applied = synchronized(server.store) { server.store.table("increments").single { it.str("user_id") == uid } }
        // 420111 is the code paired with the Hongshan district in project(), the district applyFor
        // picks by default.
        assertEquals(listOf("工商注册", "420111", "新公司注册"), listOf(applied.str("service_name"), applied.str("district_id"), applied.str("remarks")))

        // After the server's review, the detail screen shows the pay button.
        server.reviewIncrements(uid)
        val detail = screen(ValueServiceDetailActivity::class.java,
                Intent(App.sApplication, ValueServiceDetailActivity::class.java).putExtra("id", applied.str("id")))
        idleUntil("the detail") { detail.findViewById<View>(R.id.topay).visibility == View.VISIBLE }
        detail.tap(R.id.topay)
        val pay = next(IncrementPayActivity::class.java)
        pay.tap(R.id.yue_pay)
        pay.tap(R.id.next)
        var ask = dialogAfter(null)
        // A wrong password comes first: the refusal toast shows and the balance stays 2000.00.
        ask.findViewById<EditText>(R.id.et_pay_password).setText("654321")
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil("the refusal") { lastToast() == "支付密码错误" }
        assertEquals("2000.00", user.str("balance"))

        pay.tap(R.id.next)
        // Paying again needs a new password dialog, so it must differ from the first one.
        ask = dialogAfter(ask)
        ask.findViewById<EditText>(R.id.et_pay_password).setText("123456")
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil("the payment") { pay.isFinishing }
        assertEquals("支付成功", lastToast())
        // 2000.00 less the price leaves 1500.00, so the service cost 500.00; the application's
        // status becomes 2.
        assertEquals("1500.00", user.str("balance"))
        assertEquals(2, applied.get("status").asInt)
    }

    @Test
    fun theBalanceTappedWhileAWeChatPaymentIsAskedForDoesNotMarkItPaid() {
        signedIn("13917000008")
        val form = screen(EnterpriseActivity::class.java)
        applyFor(form, { form.server }, "工商注册", "新公司注册")
        next(ValueServiceListActivity::class.java)
        val uid = account("13917000008").str("user_id")
        server.reviewIncrements(uid)
        val id = synchronized(server.store) { server.store.table("increments").single { it.str("user_id") == uid }.str("id") }
        val pay = screen(IncrementPayActivity::class.java, Intent(App.sApplication, IncrementPayActivity::class.java).putExtra("id", id))
        pay.tap(R.id.next)  // WeChat, as the screen opens
        shadowOf(Looper.getMainLooper()).runOneTask()  // the tap's handler only: it asks the server
        // The balance option is tapped while the WeChat request is still unanswered.
        pay.tap(R.id.yue_pay)
        // Once every answer has arrived, the screen must still be open without a success toast,
        // and the WeChat pay screen must have been started.
        answersLanded()
        assertTrue(!pay.isFinishing)
        assertTrue(lastToast() != "支付成功")
        started(WXPayEntryActivity::class.java)
    }

    @Test
    fun aCityPickedAgainWithoutItsDistrictKeepsTheServiceFormFromBeingSent() {
        signedIn("13917000009")
        val form = screen(EnterpriseActivity::class.java)
        // The hook runs after the district pick: it reopens the city list, picks another city and
        // then cancels that city's district dialog.
        applyFor(form, { form.server }, "工商注册", "新公司注册", listOf("江苏", "南京市", "玄武区")) { district ->
            form.tap(R.id.city)
            // dialogAfter waits for the district dialog that picking the new city opens.
            val districts = dialogAfter(pick(district, "苏州市"))
            districts.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()  // no district of Suzhou picked
            // Returned so that the service pick waits for a dialog other than this cancelled one.
            districts
        }
        answersLanded()
        // The form refuses with the toast asking for province, city and district, stays open and
        // stores nothing.
        assertEquals("请选择省份、城市、区域", lastToast())
        assertTrue(!form.isFinishing)
        val uid = account("13917000009").str("user_id")
        assertTrue(synchronized(server.store) { server.store.table("increments").none { it.str("user_id") == uid } })
    }

    @Test
    fun signingUpForAnOfflineActivityCountsTheApplicant() {
        signedIn("13911000007")
        val offline = screen(OfflineActivitiesActivity::class.java)
        val list = offline.findViewById<RecyclerView>(R.id.recyclerview)
        // Two activities; the sign-up button used is on row 0.
        idleUntil("the activities") { list.count() == 2 }
        idleUntil("row 0 to be laid out") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_investment_apply).performClick()
        // The row's applicant count becomes 1.
        idleUntil("the new count") { texts(offline).contains("已报名：1人") }
        assertEquals("申请成功", lastToast())
        val uid = account("13911000007").str("user_id")
        // The sign-up is kept in work_applies, the same table investment applications go to.
        assertEquals(1, synchronized(server.store) { server.store.table("work_applies").count { it.str("user_id") == uid } })
    }

    @Test
    fun theMessageCentreListsTheUsersMessages() {
        signedIn("13911000008")
        val uid = account("13911000008").str("user_id")
        synchronized(server.store) {
            // A message for this user, written before the screen opens so that its first load
            // lists it.
            server.store.table("messages").add(JsonObject().apply {
                addProperty("message_id", server.store.nextId()); addProperty("user_id", uid); addProperty("type", 1)
                addProperty("content", "您的企业认证已通过"); addProperty("status", 0); addProperty("create_time", server.store.now())
            })
        }
        val messages = screen(MessageActivity::class.java)
        idleUntil("the message") { texts(messages).contains("您的企业认证已通过") }
    }

    @Test
    fun memberPermissionsShowEachMembershipWithItsRights() {
        signedIn("13911000009")
        val members = screen(MemberPermissionActivity::class.java)
        // Checks a membership name, one of its rights and the action text.
        idleUntil("the memberships") { texts(members).containsAll(listOf("店铺商家", "发布采购需求", "立即开通/续费")) }
    }

    @Test
    fun theHomeMenusShareCarriesTheUsersInvitePage() {
        signedIn("13911000010")
        // The user's invite code, which ends the share url.
        val code = account("13911000010").str("code")
        val home = homeTab()
        home.view!!.findViewById<View>(R.id.toolbar_rigth).performClick()
        // The toolbar's right button opens a popup menu holding the share entry.
        idleUntil("the menu") { home.myPopWindow.isShowing }
        home.myPopWindow.contentView.findViewById<View>(R.id.share).performClick()
        val share = next(ShareActivity::class.java)
        // The url is the server url, then share/invite/, then the code; the shared text is the
        // registration text.
        idleUntil("the share content") { share.url == server.url + "share/invite/" + code }
        assertEquals(share.registerText, share.content)
        share.tap(R.id.wechat)
        idleUntil("the share to be handed over") { share.isFinishing }
        assertEquals("分享失败", lastToast())  // no sharing app here: the SDK stand-in reports failure
    }

    @Test
    fun aCompanyPageShowsThePassedStoreAndCanBeCollected() {
        signedIn("13911000011")
        val owner = account("13911000011").str("user_id")
        signedIn("13911000012")
        // A store of the first account, opened and collected by the second account.
        val storeId = passedStore(owner, 0)
        SPUtil.put(App.sApplication, "lat", "30.504"); SPUtil.put(App.sApplication, "lon", "114.343")  // where the start located the phone
        // The page is opened with IsNotMap, the store's name and its id as a string.
        val page = screen(CompanyDetailsActivity::class.java, Intent(App.sApplication, CompanyDetailsActivity::class.java)
                .putExtra("IsNotMap", true).putExtra("store_name", "洪山钢构有限公司").putExtra("store_id", storeId.toString()))
        // The area line and the address line come from the store.
        idleUntil("the company") { texts(page).contains("所在地区：湖北武汉市洪山区") }
        assertTrue(texts(page).contains("详细地址：珞喻路1号"))
        // ischeck collects the store; the server then keeps one row with its id for this user.
        page.tap(R.id.ischeck)
        idleUntil("the collection") { lastToast() == "收藏成功" }
        val me = account("13911000012").str("user_id")
        assertEquals(listOf(storeId.toString()), synchronized(server.store) {
            server.store.table("store_collections").filter { it.str("user_id") == me }.map { it.str("store_id") } })
    }

    @Test
    fun aRecordingReleasedAtOnceIsTooShortToSend() {
        signedIn("13911000014")
        val record = screen(RecordActivity::class.java)
        val button = record.findViewById<View>(R.id.iv_sound)
        // Both events carry time 0, so the press lasts no time at all.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // Pressing starts the recording service and releasing stops it.
        assertEquals(RecordingService::class.java.name, shadowOf(App.sApplication).nextStartedService.component!!.className)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(RecordingService::class.java.name, shadowOf(App.sApplication).nextStoppedService.component!!.className)
        // The tip reports the recording as too short, and nothing is sent: needs stays empty.
        assertEquals("录音太短", record.findViewById<TextView>(R.id.tv_tip).text.toString())
        assertTrue(synchronized(server.store) { server.store.table("needs").isEmpty() })
    }

    @Test
    fun theMapMarksTheStoresAndProjectsFoundForAKeyword() {
        signedIn("13911000015")
        val owner = account("13911000015").str("user_id")
        signedIn("13911000016")
        // A store and a project, both expected among the markers for the keyword.
        val storeId = passedStore(owner, 2)
        val projectId = project("洪山钢构仓库加工", quantity = "120")
        SPUtil.put(App.sApplication, "lat", "30.504"); SPUtil.put(App.sApplication, "lon", "114.343")  // where the start located the phone
        val main = screen(PerMainActivity::class.java)
        val home = main.supportFragmentManager.fragments.first { it is HomeFirstFragment }
        home.view!!.findViewById<View>(R.id.tv_home_ditu).performClick()
        val map = next(NewMapActivity::class.java)
        // amap's 2D map draws nothing here, but keeps its camera and markers; its geocoder answers with an error,
        // which the keyword search does not need.
        val box = map.findViewById<EditText>(R.id.edit_search)
        box.setText("洪山钢构")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val amap = map.findViewById<MapView>(R.id.MapView).map
        // Markers carry a type and an id in their snippet: 1## before a store's id and -1## before
        // a project's.
        idleUntil("the markers") { amap.mapScreenMarkers.map { it.snippet }.containsAll(listOf("1##$storeId", "-1##$projectId")) }
        // The device's own marker has no snippet and sits at the stored lat and lon.
        assertTrue(amap.mapScreenMarkers.any { it.snippet == null && it.position.latitude == 30.504 && it.position.longitude == 114.343 })
    }

    /** A project someone released in Wuhan, open for quotes until tomorrow (status 30) unless [status] says otherwise; returns its id. */
    private fun project(name: String, district: Pair<Int, String> = 420111 to "洪山区", quantity: String = "80", status: Int = 30,
                        type: String = "24"): Int = synchronized(server.store) {
        // Takes a new id and adds the row under the store's lock, so the id and its row go in
        // together.
        val id = server.store.nextId()
        server.store.table("projects").add(JsonObject().apply {
            addProperty("project_id", id); addProperty("project_name", name); addProperty("user_id", 0)
            addProperty("service_id_1", type); addProperty("service_id_2", ""); addProperty("service_id_3", "")
            addProperty("province", 420000); addProperty("city", 420100); addProperty("district", district.first)
            addProperty("province_name", "湖北"); addProperty("city_name", "武汉市"); addProperty("district_name", district.second)
            addProperty("address", ""); addProperty("lat", ""); addProperty("lng", ""); addProperty("quantity", quantity)
            addProperty("unit_name", "吨"); addProperty("project_status", status); addProperty("confirm_offer", "0"); addProperty("is_delete", 0)
            // deadline is now in epoch seconds plus 86400, which is one day.
            addProperty("deadline", System.currentTimeMillis() / 1000 + 86400); addProperty("create_time", server.store.now())
        })
        id
    }

    /** The home tab of a freshly opened main screen. */
    private fun homeTab(): HomeFirstFragment {
        // Builds a new main screen on each call, so the tab fetches its data afresh.
        val main = screen(PerMainActivity::class.java)
        return main.supportFragmentManager.fragments.first { it is HomeFirstFragment } as HomeFirstFragment
    }

    @Test
    fun aLoanApplicationIsStoredAndASecondOneWaitsForTheFirst() {
        signedIn("13917000001")
        val lend = screen(MoneyLendActivity::class.java)  // no screen of the app opens it: started as declared
        lend.type(R.id.et_amount, "300000")
        lend.type(R.id.et_purpose, "购置钢材")
        lend.tap(R.id.tv_submit)
        idleUntil("the application to be accepted") { lend.isFinishing }
        assertEquals("提交成功", lastToast())
        val uid = account("13917000001").str("user_id")
        val loans = { synchronized(server.store) { server.store.table("loans").filter { it.str("user_id") == uid } } }
        // The first application is kept with loan_status 0.
        assertEquals(listOf(Triple("300000", "购置钢材", "0")), loans().map { Triple(it.str("amount"), it.str("purpose"), it.str("loan_status")) })

        val again = screen(MoneyLendActivity::class.java)
        again.type(R.id.et_amount, "5000")
        again.type(R.id.et_purpose, "周转")
        again.tap(R.id.tv_submit)
        // A second application while the first is pending is refused; the screen stays open and
        // only one loan is stored.
        idleUntil("the refusal") { lastToast() == "您已有融资申请正在审核中" }
        assertTrue(!again.isFinishing)
        assertEquals(1, loans().size)
    }

    @Test
    fun earningMoneyOpensTheInvestmentOpportunitiesTheServerKeeps() {
        signedIn("13917000002")
        val make = screen(MoneyMakeActivity::class.java)  // no screen of the app opens it: started as declared
        make.tap(R.id.tv_investment)
        val list = next(InvestmentActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.recyclerview)
        // Two opportunities; row 1's apply button opens the form for that work and passes its id.
        idleUntil("the opportunities") { rows.count() == 2 }
        assertTrue(texts(list).containsAll(listOf("投资商机", "项目名称：钢结构加工厂扩建项目", "融资金额：5000万元")))
        idleUntil("row 1 to be laid out") { rows.findViewHolderForAdapterPosition(1) != null }
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_investment_apply).performClick()
        val apply = next(InvestmentApplyActivity::class.java)
        val work = synchronized(server.store) { server.store.table("works").first { it.str("name") == "钢结构仓储物流园项目" } }
        assertEquals(work.str("work_id"), apply.intent.getStringExtra(INVESTMENT_WORK_ID))
    }

    @Test
    fun anInsuranceAppliedForFromTheServicesGridIsListedUnderReview() {
        signedIn("13917000003")
        // The home tab's value-added entry opens the services grid; icon 2 leads to the insurance
        // form.
        homeTab().view!!.findViewById<View>(R.id.tv_home_zengzhi).performClick()
        val services = next(ServicesActivity::class.java)
        val grid = services.findViewById<RecyclerView>(R.id.serverRecyclerview)
        idleUntil("icon 2 to be laid out") { grid.findViewHolderForAdapterPosition(2) != null }
        grid.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.iv).performClick()
        val form = next(InsuranceActivity::class.java)
        // Insurance goes through the same form steps as the enterprise service.
        applyFor(form, { form.server }, "货物运输险", "钢构件运输投保")
        val mine = next(ValueServiceListActivity::class.java)
        idleUntil("the application in the list") { texts(mine).contains("服务项目 ： 货物运输险") }
        // The list shows the service and its review state.
        assertTrue(texts(mine).contains("状   态 ：    待审核"))
        val uid = account("13917000003").str("user_id")
        val applied = synchronized(server.store) { server.store.table("increments").single { it.str("user_id") == uid } }
        // service_type 3, district 420111 and the note typed in.
        assertEquals(listOf("3", "420111", "钢构件运输投保"), listOf(applied.str("service_type"), applied.str("district_id"), applied.str("remarks")))
    }

    @Test
    fun theStoresPageListsPassedStoresFindsOneByNameAndOpensIt() {
        signedIn("13917000004")
        val owner = account("13917000004").str("user_id")
        signedIn("13917000005")
        val other = account("13917000005").str("user_id")
        // Two stores by two accounts; only the first matches the search below.
        val storeId = passedStore(owner, 0, "江夏重钢结构公司")
        passedStore(other, 0, "汉阳轻钢工程公司")
        SPUtil.put(App.sApplication, "lat", "30.504"); SPUtil.put(App.sApplication, "lon", "114.343")  // where the start located the phone
        homeTab().view!!.findViewById<View>(R.id.store_more).performClick()
        val stores = next(HomeStoreActivity::class.java)
        val list = stores.findViewById<RecyclerView>(R.id.storerecyclerview)
        val names = { (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as HomeStore).store_name } }
        idleUntil("the stores") { names().isNotEmpty() }  // the first page: other tests' stores may come first
        stores.tap(R.id.ll_search)
        val box = stores.findViewById<EditText>(R.id.et_search)
        // Searching by part of its name leaves one store in the adapter.
        box.setText("江夏重钢")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil("the store found") { names() == listOf("江夏重钢结构公司") && texts(stores).contains("江夏重钢结构公司") }
        assertTrue(texts(stores).contains("联系人：王经理"))
        // Tapping it opens the company page with that store's id.
        list.tap(0)
        val page = next(CompanyDetailsActivity::class.java)
        assertEquals(storeId.toString(), page.intent.getStringExtra("store_id"))
        idleUntil("the company") { texts(page).contains("所在地区：湖北武汉市洪山区") }
    }

    @Test
    fun theOrdersEntriesOfTheHomeTabListTheOpenProjectsOfAllTypesOrOfOne() {
        signedIn("13917000006")
        // Three projects in Wuchang: one open of the default type, one with status 50, and one
        // open of type 23.
        val wuchang = 420106 to "武昌区"
        project("武昌钢结构连廊加工", wuchang)
        project("武昌钢结构雨棚加工", wuchang, status = 50)  // cooperating: no longer open
        project("武昌钢结构图纸设计", wuchang, type = "23")
        val home = homeTab()
        home.view!!.findViewById<View>(R.id.order_more).performClick()
        val orders = next(NewOrderListActivity::class.java)
        // The all-orders entry lists both status 30 projects of either type, without the status 50
        // one, under the all-orders label.
        idleUntil("the open projects") { texts(orders).containsAll(listOf("武昌钢结构连廊加工", "武昌钢结构图纸设计")) }
        assertTrue(texts(orders).contains("地址：湖北武汉市武昌区"))
        assertTrue(!texts(orders).contains("武昌钢结构雨棚加工"))
        assertEquals("全部订单", orders.findViewById<TextView>(R.id.tv_ddlx).text.toString())

        home.view!!.findViewById<View>(R.id.jiagong).performClick()   // one order type
        // The processing entry lists the default type 24 project and not the type 23 one.
        val processing = next(NewOrderListActivity::class.java)
        idleUntil("the processing projects") { texts(processing).contains("武昌钢结构连廊加工") }
        assertTrue(!texts(processing).contains("武昌钢结构图纸设计"))
        assertEquals("加工制造", processing.findViewById<TextView>(R.id.tv_ddlx).text.toString())
    }

    @Test
    fun takingOrdersOpensAnApprovedMerchantsBusinessCentre() {
        signedIn("13917000007")
        val home = homeTab()
        val main = asApprovedMerchant {
            home.view!!.findViewById<View>(R.id.tv_home_jiedan).performClick()
            next(PerMainActivity::class.java)
        }
        // The business centre opens on page 4 of the main pager.
        assertEquals(4, main.findViewById<ViewPager>(R.id.viewMain).currentItem)
    }
}
