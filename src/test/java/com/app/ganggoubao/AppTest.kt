package com.app.ganggoubao

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.app.App
import com.app.ganggoubao.module.setBASE_URL
import com.app.ganggoubao.ui.business.PerMainActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.utils.ORDER_STORE_AUTH
import com.app.ganggoubao.utils.SET_PPWD
import com.app.ganggoubao.utils.sUserInfoBean
import com.app.ganggoubao.utils.setMyShopDetail
import com.privovel.mengzu.SplashActivity
import com.google.gson.JsonObject
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import stubs.server.reviewStores
import stubs.server.signUp
import stubs.server.str

/** One server stand-in for the whole run: the app's Retrofit is built once per process. */
object TestServer {
    val server: StubServer by lazy { StubServer().start() }
}

/** What the tests share: the app pointed at the server stand-in, and ways to wait for its answers. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server: StubServer get() = TestServer.server

    @Before
    fun pointAppAtServer() {
        setBASE_URL(server.url)
        // The user allows what the app asks for (location at the start, camera, storage).
        shadowOf(App.sApplication).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A phone has an ANDROID_ID (the SMS code request sends it); Robolectric's has none until set.
        Settings.Secure.putString(App.sApplication.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    }

    /**
     * Lets the answers still on their way land in this test, then stops the Rx timers it started (SMS countdowns, the home
     * tab's auto scroll) with RxJava's schedulers: a message arriving while the next test sets up crashes it.
     */
    @After
    fun letAnswersLand() {
        answersLanded()
        Schedulers.shutdown(); Schedulers.start()
        // The user info and shop the app keeps in globals, as a fresh start has them.
        HAS_AUTH = 0; ORDER_STORE_AUTH = 0; SET_PPWD = "0"; sUserInfoBean = null; setMyShopDetail(null)
    }

    /** Runs the main looper until the server has answered every request and the answers have landed. */
    fun answersLanded() {
        val end = System.currentTimeMillis() + 5000
        var quiet = 0
        while (quiet < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            quiet = if (server.busy.get() == 0) quiet + 1 else 0
        }
    }

    /** Runs the main looper until [done] holds: requests go out on io threads and answer on the main one. */
    fun idleUntil(what: String, timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** The intent of the next screen the app started; fails if none was started, or another screen. */
    fun started(type: Class<out Activity>): Intent {
        var intent: Intent? = null
        idleUntil("${type.simpleName} to start") {
            intent = shadowOf(App.sApplication).nextStartedActivity; intent != null
        }
        assertNotNull(intent)
        if (intent!!.component?.className != type.name)
            throw AssertionError("started ${intent!!.component?.className}, expected ${type.name}")
        return intent!!
    }

    /** The next screen the app started, launched as Android would; fails if none was started. */
    fun <T : Activity> next(type: Class<T>): T = Robolectric.buildActivity(type, started(type)).setup().get()

    /** [type] started as a screen of its own, with [intent] if given. */
    fun <T : Activity> screen(type: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(type, intent ?: Intent(App.sApplication, type)).setup().get()

    fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /** Signs a new account up through the server and stores its token as login does; returns the token. */
    fun signedIn(mobile: String, password: String = "abc123"): String {
        val token = server.signUp(mobile, password)
        asUser(token)
        return token
    }

    /** Stores [token] as login does: the app's requests go out as that account. */
    fun asUser(token: String) = SPUtil.put(App.sApplication, "TOKEN", token)

    /** A store [owner] applied for in Hongshan, Wuhan (as the business authentication sends it), passed by review. */
    fun passedStore(owner: String, level: Int, name: String = "洪山钢构有限公司"): Int {
        val storeId = synchronized(server.store) {
            val id = server.store.nextId()
            server.store.table("stores").add(JsonObject().apply {
                addProperty("store_id", id); addProperty("user_id", owner); addProperty("type", 1); addProperty("service", "")
                addProperty("store_name", name); addProperty("contact_name", "王经理"); addProperty("contact_phone", "13911000011")
                addProperty("province", 420000); addProperty("city", 420100); addProperty("district", 420111)
                addProperty("province_name", "湖北"); addProperty("city_name", "武汉市"); addProperty("district_name", "洪山区")
                addProperty("address", "珞喻路1号"); addProperty("license", ""); addProperty("logo", ""); addProperty("web", ""); addProperty("video", "")
                addProperty("store_status", 0); addProperty("auth_status", 10); addProperty("order_status", 1); addProperty("level", level)
                addProperty("level_term", ""); addProperty("lat", ""); addProperty("lng", ""); addProperty("sort_num", 0); addProperty("keyword", "")
                addProperty("create_time", server.store.now()); addProperty("update_time", server.store.now())
            })
            id
        }
        server.reviewStores(owner)
        return storeId
    }

    /** Runs [block] with identity authentication passed and the order store approved, as the app keeps them (then unset). */
    fun <R> asApprovedMerchant(block: () -> R): R {
        HAS_AUTH = 100; ORDER_STORE_AUTH = 100
        try { return block() } finally { HAS_AUTH = 0; ORDER_STORE_AUTH = 0 }
    }

    /** Taps [item] in a main screen's bottom navigation; the view of the [T] page it shows. */
    inline fun <reified T : Fragment> PerMainActivity.tab(item: Int): View {
        findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = item
        return supportFragmentManager.fragments.first { it is T }.view!!
    }

    /** The server's record of the account with this mobile. */
    fun account(mobile: String): JsonObject = synchronized(server.store) { server.store.users.first { it.str("mobile") == mobile } }

    /**
     * Hands SplashActivity's location listener what the location SDK reports: under Robolectric its location
     * service never answers, so the test plays the device's part (a fix, or a failure with an error code).
     */
    fun locate(splash: SplashActivity, location: AMapLocation) {
        val listener = SplashActivity::class.java.getDeclaredField("myLocationListener").apply { isAccessible = true }
        (listener.get(splash) as AMapLocationListener).onLocationChanged(location)
    }

    fun noFix() = AMapLocation("").apply { errorCode = 12 }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The visible texts of a screen, in view order. */
    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** [root] and every view under it. */
    fun views(root: View): List<View> =
            listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /** Drags [layout] by [dy] px and lets go, as a finger does: down past its header refreshes, up past its footer loads the next page. */
    fun pull(layout: View, dy: Float) {
        val y = layout.height / 2f
        listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to y + dy / 10, MotionEvent.ACTION_MOVE to y + dy, MotionEvent.ACTION_UP to y + dy)
                .forEach { (action, at) -> layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, at, 0)) }
    }

    /** Lays the view out 1080 px wide and tall enough for long lists: a RecyclerView binds its rows only then. */
    fun View.layoutAll() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }
}
