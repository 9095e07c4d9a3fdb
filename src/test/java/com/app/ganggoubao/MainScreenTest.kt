/*
 * Drives the main screens under Robolectric against rows kept in server.store. Each test signs a
 * user in and seeds store rows, taking the store's lock for the writes the test locks. It then
 * builds an activity and polls with idleUntil until the asynchronous loads show, before asserting
 * on views, started activities and store rows. The tests cover opening PerMainActivity at a tab
 * through ITEM_INDEX, the header search posted on RxBus, the province picker filled from the areas
 * table, the Me tab, the personal pages on a bare FragmentActivity, and switching between
 * MainActivity and PerMainActivity.
 */
package com.app.ganggoubao

import android.content.Intent
import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager
import android.view.inputmethod.EditorInfo
import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfo4
import com.app.ganggoubao.app.App
import com.app.ganggoubao.ui.business.PerMainActivity
import com.app.ganggoubao.widget.HeadItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.app.ganggoubao.ui.personal.others.OthersCenterActivity
import com.app.ganggoubao.ui.proxy.FriendProxyActivity
import com.app.ganggoubao.ui.share.ShareActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity
import com.app.ganggoubao.ui.personalcenter.me.MeFragment
import com.app.ganggoubao.ui.personalcenter.me.MeProxyFragment
import com.app.ganggoubao.ui.personalcenter.me.shop.ShopMeFragment
import com.app.ganggoubao.ui.personalcenter.newpersonalcenter.NewPersonalCenterFragment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import android.view.View
import android.widget.TextView
import com.app.ganggoubao.ui.business.newbusinesscenter.NewBusinessCentralFragment
import com.app.ganggoubao.ui.personalcenter.newmyaccount.NewMyAccountActivity
import com.app.ganggoubao.utils.ORDER_STORE_AUTH
import stubs.server.int
import stubs.server.signUp
import stubs.server.str

/** The main screen's five tabs, the ITEM_INDEX extra, and the header search posted to the visible tab; the Me tab and the older personal pages. */
class MainScreenTest : AppTest() {
    @Test
    fun itemIndexOpensThatTabAndTheSearchGoesToIt() {
        signedIn("13900000021")
        // ITEM_INDEX is zero-based: 2 selects the third of the pager's pages.
        val intent = Intent(App.sApplication, PerMainActivity::class.java).putExtra("ITEM_INDEX", 2)
        val main = Robolectric.buildActivity(PerMainActivity::class.java, intent).setup().get()
        val pages = main.findViewById<ViewPager>(R.id.viewMain)
        // The pager holds five pages, and the bottom navigation item at the same index must be
        // checked along with it.
        assertEquals(5, pages.adapter!!.count)
        assertEquals(2, pages.currentItem)
        assertTrue(main.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.getItem(2).isChecked)

        val heard = ArrayList<RxSubinfo4>()
        // The subscription is made before the search is sent, so the event cannot arrive unheard.
        val listening = RxBus.get().subscribe(RxSubinfo4::class.java) { heard.add(it) }
        val search = main.findViewById<HeadItemView>(R.id.HeadItemView).getSsBtn()
        search.setText("钢结构")
        // The search is triggered the way the keyboard's search key does it, through the editor
        // action rather than a button click.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The event may be posted after the editor action returns, so the test polls instead of
        // asserting at once.
        idleUntil("the search to be posted") { heard.isNotEmpty() }
        // The subscription is disposed before the assertion, so no later post can add to heard.
        listening.dispose()
        // Exactly one event is expected: its type is the current tab index (2) and its str is the
        // text typed into the search field.
        assertEquals(listOf(2 to "钢结构"), heard.map { it.type to it.str })
    }

    @Test
    fun aProvinceChosenInTheHeaderFromTheServersAreasIsShown() {
        signedIn("13900000031")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val head = main.findViewById<HeadItemView>(R.id.HeadItemView)
        // On MainActivity's home page the header shows the address field that opens the picker.
        assertTrue(head.getAddress().isShown)   // on the home page
        head.getAddress().performClick()
        idleUntil("the province picker") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        // The picker's entries are read from its list adapter in display order.
        val names = (0 until picker.listView.adapter.count).map { picker.listView.adapter.getItem(it).toString() }
        // The expected list holds the top-level areas (parentId 0), in the table's own order. It
        // is read under the store lock so no concurrent write can change it mid-read.
        assertEquals(synchronized(server.store) { server.store.table("areas").filter { it.int("parentId") == 0 }.map { it.str("areaname") } }, names)

        // The item is clicked by its position in the displayed list, so the test does not depend
        // on where that province falls in the table.
        shadowOf(picker).clickOnItem(names.indexOf("湖北"))
        // The chosen name is shown in the header's content text at once, before any further
        // lookup.
        assertEquals("湖北", head.findViewById<TextView>(R.id.tv_content).text.toString())
        // The POI search for "湖北市" then goes to amap's server, which can't be reached here (README).
    }

    @Test
    fun theMeTabShowsTheUsersStoreAndOpensMyAccount() {
        signedIn("13900000032")
        val user = account("13900000032")
        val uid = user.str("user_id")
        // The balance is written under the store lock and is read back later on the account
        // screen.
        synchronized(server.store) { user.addProperty("balance", "66.00") }
        passedStore(uid, 2, "江岸钢构工程公司")
        val main = Robolectric.buildActivity(PerMainActivity::class.java).setup().get()
        val me = main.tab<NewBusinessCentralFragment>(R.id.item_me)
        // Without an ITEM_INDEX extra this setup opens PerMainActivity on index 4, the last of the
        // five pages, with that navigation item checked.
        assertEquals(4, main.findViewById<ViewPager>(R.id.viewMain).currentItem)
        assertTrue(main.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.getItem(4).isChecked)
        assertEquals("我的", me.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // The store name arrives asynchronously, so the test polls for it. The membership label is
        // checked only after the name has shown.
        idleUntil("the store") { me.findViewById<TextView>(R.id.store_name).text.toString() == "江岸钢构工程公司" }
        assertEquals("高级会员", me.findViewById<TextView>(R.id.tv_vip).text.toString())

        me.findViewById<View>(R.id.my_account).performClick()
        val account = next(NewMyAccountActivity::class.java)
        // The account screen must show the 66.00 balance written into the account row above.
        idleUntil("the balance") { account.findViewById<TextView>(R.id.money).text.toString() == "66.00" }
    }

    /** The older personal pages, which no screen of the app hosts (README): hosted the way a tab hosts its page. */
    private fun host(page: Fragment): ActivityController<FragmentActivity> =
            Robolectric.buildActivity(FragmentActivity::class.java).setup().apply {
                get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            }

    @Test
    fun thePersonalPageAsksForIdentityThenSwitchesToTheApprovedShopWhoseDirectoryOpensAUserAndBack() {
        signedIn("13900000033")
        val user = account("13900000033")
        synchronized(server.store) { user.addProperty("nick_name", "王工") }
        val proxy = MeProxyFragment()
        val page = host(proxy)
        val me = page.get()
        // Before the page's view exists, findViewById returns null, and null?.text.toString()
        // gives the string "null", so the poll keeps waiting instead of failing.
        idleUntil("the user's name") { me.findViewById<TextView>(R.id.tv_name)?.text.toString() == "王工" }
        me.findViewById<View>(R.id.tv_reward).performClick()
        // The share screen is started with the mType extra "3".
        assertEquals("3", started(ShareActivity::class.java).getStringExtra("mType"))   // the invitation share

        me.findViewById<View>(R.id.tv_shop_admin).performClick()
        // Before the user has a passed store, the shop admin entry only starts
        // IdentityAuthActivity.
        started(IdentityAuthActivity::class.java)

        // The store and a second user with a nickname are seeded before the second click, so the
        // shop page and its directory have data to show.
        passedStore(user.str("user_id"), 2, "汉阳钢结构厂")
        server.signUp("13900000035", "abc123")
        val neighbour = account("13900000035")
        synchronized(server.store) { neighbour.addProperty("nick_name", "赵工") }
        // The same click, once made under asApprovedMerchant, swaps the proxy's child page instead
        // of starting the identity screen.
        asApprovedMerchant { me.findViewById<View>(R.id.tv_shop_admin).performClick() }
        // singleOrNull requires exactly one child fragment, so the shop page must replace the
        // personal page rather than sit beside it.
        idleUntil("the shop page") { proxy.childFragmentManager.fragments.singleOrNull() is ShopMeFragment }
        idleUntil("the store's name") { me.findViewById<TextView>(R.id.tv_name)?.text.toString() == "汉阳钢结构厂" }
        idleUntil("the directory") { me.findViewById<TextView>(R.id.iv_friend_name)?.text.toString() == "赵工" }
        me.findViewById<View>(R.id.ll_friend).performClick()
        // getIntExtra defaults to 0, so a missing UserId extra would not match the neighbour's id.
        assertEquals(neighbour.int("user_id"), started(OthersCenterActivity::class.java).getIntExtra("UserId", 0))
        me.findViewById<View>(R.id.tv_friend_more).performClick()
        // The "more" link opens FriendProxyActivity with the type extra 4.
        assertEquals(4, started(FriendProxyActivity::class.java).getIntExtra("type", 0))   // the contacts

        me.findViewById<View>(R.id.tv_person).performClick()
        // Switching back likewise leaves MeFragment as the proxy's only child.
        idleUntil("the personal page") { proxy.childFragmentManager.fragments.singleOrNull() is MeFragment }
        // Destroying the host activity ends the test with the fragments torn down.
        page.destroy()
    }

    @Test
    fun thePersonalCentreShowsTheMobileAndAnApprovedMerchantSwitchesToTheBusinessCentreAndBack() {
        signedIn("13900000034")
        val user = account("13900000034")
        // Together, has_auth 100 and the passed store feed the switch, which the wait below checks
        // through ORDER_STORE_AUTH.
        synchronized(server.store) { user.addProperty("has_auth", 100) }
        passedStore(user.str("user_id"), 2, "青山钢构")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val centre = main.tab<NewPersonalCenterFragment>(R.id.item_me)
        // On MainActivity the fifth navigation item carries this title.
        assertEquals("我的", main.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.getItem(4).title)
        // The user info sets what the switch reads: identity passed, the order store approved.
        idleUntil("the user") { centre.findViewById<TextView>(R.id.store_name).text.toString() == "13900000034" && ORDER_STORE_AUTH == 100 }

        // The switch is clicked only after that wait, since it reads the values that the user info
        // sets.
        centre.findViewById<View>(R.id.qiehuan).performClick()
        val business = next(PerMainActivity::class.java)
        // The business screen opens on its last page, index 4.
        assertEquals(4, business.findViewById<ViewPager>(R.id.viewMain).currentItem)
        // The business centre is found by type among the activity's fragments. Its view must
        // already exist for the click below.
        val businessCentre = business.supportFragmentManager.fragments.first { it is NewBusinessCentralFragment }.view!!
        businessCentre.findViewById<View>(R.id.qiehuan).performClick()
        val back = next(MainActivity::class.java)
        assertEquals(4, back.findViewById<ViewPager>(R.id.viewMain).currentItem)
        // Switching back starts a new MainActivity on page 4 and finishes the business screen
        // instead of leaving it stacked.
        assertTrue(business.isFinishing)
    }
}
