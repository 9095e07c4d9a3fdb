/*
 * Drives the circle screens under Robolectric against the test server's in-memory store, and
 * checks both what the screens show and the rows the server keeps. Each test signs in a phone
 * number and acts through real views by typing, tapping, picking grid cells or confirming dialogs.
 * Server answers arrive asynchronously, so each test waits on a condition before it asserts
 * anything. Posts are created through publish() and read back through posts(). Some tests write
 * friend, collection or post rows straight into server.store to reach a state that would otherwise
 * need another account's actions.
 */
package com.app.ganggoubao

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridView
import android.widget.TextView
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.app.App
import com.app.ganggoubao.module.apibean.CircleDiscussItem
import com.app.ganggoubao.ui.business.PerMainActivity
import com.app.ganggoubao.ui.circle.CircleMapActivity
import com.app.ganggoubao.ui.circle.CirclePublishActivity
import com.app.ganggoubao.ui.circle.detail.CircleDetailActivity
import com.app.ganggoubao.ui.myCircleListActivity.MyCircleActivity
import com.app.ganggoubao.ui.myCircleListActivity.MyCircleConllecActivity
import com.app.ganggoubao.ui.myCircleListActivity.MyCircleListActivity
import com.app.ganggoubao.ui.proxy.FriendProxyActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.server.int
import stubs.server.str
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The circle list, publishing, a post's detail, friends and my circle. */
class CircleTest : AppTest() {
    /**
     * Reads the server's circle_posts table. Tests take its last row as the post just published,
     * so they read it only after the publishing screen has finished.
     */
    private fun posts(): List<JsonObject> = server.store.table("circle_posts")

    /**
     * Fills title and content on a fresh publishing screen, taps publish and returns the screen at
     * once. The publish completes later, so callers must wait for isFinishing before reading
     * posts(). An empty title is still sent, and the detail test relies on that.
     */
    private fun publish(title: String, content: String): CirclePublishActivity =
            Robolectric.buildActivity(CirclePublishActivity::class.java).setup().get().apply {
                type(R.id.et_title, title)
                type(R.id.content, content)
                tap(R.id.btn_publish)
            }

    @Test
    fun aPublishedPostIsKeptByTheServerAndListedOnTheCircleTab() {
        signedIn("13910000001")
        val screen = publish("钢梁", "求购H型钢")
        // Waiting for the screen to finish lets the toast and table checks below see the completed
        // publish.
        idleUntil("the post to be published") { screen.isFinishing }
        assertEquals("提交成功", lastToast())
        val post = posts().last()
        assertEquals("求购H型钢", post.str("content"))
        assertEquals("钢梁", post.str("title"))
        // The circle tab of the main screen lists it.
        val intent = Intent(App.sApplication, PerMainActivity::class.java).putExtra("ITEM_INDEX", 3)
        // A fresh main screen is built after the post exists, so the circle list it fetches
        // already holds the post.
        val main = Robolectric.buildActivity(PerMainActivity::class.java, intent).setup().get()
        idleUntil("the post in the circle list") { texts(main).any { it.contains("钢梁") } }
    }

    @Test
    fun aPostWithPhotosPickedOnTheDeviceCarriesTheirUploads() {
        signedIn("13910000007")
        // Two photos on the device, in the folder the picker lists besides the media store.
        val dir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto").apply { mkdirs() }
        // Each image is 1200 by 900 pixels, larger than 600 on both sides, so the compression
        // before upload must shrink it; see the width check below.
        listOf("a.jpg", "b.jpg").forEach { ImageIO.write(BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "jpg", File(dir, it)) }
        val screen = Robolectric.buildActivity(CirclePublishActivity::class.java).setup().get()
        val photos = screen.findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos)
        photos.getChildAt(photos.childCount - 1).performClick()   // the "+" cell
        // next() yields the picker started by the tap; the picker lists both files written above.
        val picker = next(BGAPhotoPickerActivity::class.java)
        val grid = views(picker.window.decorView)
        val gridView = grid.filterIsInstance<GridView>().single()
        // Clicks every cell the grid adapter holds, selecting both photos; any other count would
        // fail the wait for two uploads.
        for (i in 0 until gridView.adapter.count) gridView.performItemClick(null, i, i.toLong())
        // The confirm button's text may carry more after its word, hence startsWith rather than
        // equality.
        grid.filterIsInstance<Button>().single { it.text.startsWith("完成") }.performClick()
        assertTrue(picker.isFinishing)
        // Robolectric does not deliver results by itself, so the picker's result code and intent
        // are handed back to the publishing screen by hand, as onActivityResult would receive
        // them.
        shadowOf(screen).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // photos.data reaching two entries is taken as both photos being compressed and uploaded;
        // publishing earlier would send fewer urls.
        idleUntil("both photos to be compressed and uploaded") { photos.data.size == 2 }
        screen.type(R.id.content, "新到一批彩钢板")
        screen.tap(R.id.btn_publish)
        idleUntil("the post to be published") { screen.isFinishing }
        // The server keeps the uploaded urls in the post's photos array; two picks give two urls.
        val urls = posts().last().getAsJsonArray("photos").map { it.asString }
        assertEquals(2, urls.size)
        // Luban shrank each to fit 600x600 before the upload; the server keeps the file under the post's url.
        urls.forEach { assertEquals(600, ImageIO.read(server.store.files[it]!!.inputStream()).width) }
        // A fresh main screen on the circle tab must list the new post, found here by its content.
        val intent = Intent(App.sApplication, PerMainActivity::class.java).putExtra("ITEM_INDEX", 3)
        val main = Robolectric.buildActivity(PerMainActivity::class.java, intent).setup().get()
        idleUntil("the post in the circle list") { texts(main).any { it.contains("新到一批彩钢板") } }
    }

    @Test
    fun anEmptyPostIsRefused() {
        signedIn("13910000002")
        // Counts rows before the attempt, so the check below proves that nothing was stored.
        val before = posts().size
        // The title is set and the content is empty; the empty content alone triggers the refusal
        // toast.
        val screen = publish("钢梁", "")
        idleUntil("the refusal") { lastToast() == "请输入话题" }
        // The screen stays open, so the user can still fill in the content.
        assertFalse(screen.isFinishing)
        assertEquals(before, posts().size)
    }

    @Test
    fun thePlacePickerOpensBeforeAnyLocationIsStored() {
        signedIn("13919000091")
        // no fix yet: SplashActivity has stored no lat and lon
        val screen = Robolectric.buildActivity(CirclePublishActivity::class.java).setup().get()
        // With no stored position, tapping the location field must open the map picker screen.
        screen.tap(R.id.location)
        val map = next(CircleMapActivity::class.java)
        assertFalse(map.isFinishing)
    }

    @Test
    fun commentLikeAndCollectOnThePostDetail() {
        signedIn("13910000003")
        // Empty title with content only: this post still publishes, unlike a post with empty
        // content.
        val publishing = publish("", "钢结构厂房招标")
        idleUntil("the post to be published") { publishing.isFinishing }
        val id = posts().last().str("id")
        // The detail screen takes the id as an Int under CircleId, while the store keeps it as a
        // string, hence toInt().
        val intent = Intent(App.sApplication, CircleDetailActivity::class.java).putExtra("CircleId", id.toInt())
        val detail = Robolectric.buildActivity(CircleDetailActivity::class.java, intent).setup().get()
        val zan = detail.findViewById<TextView>(R.id.ctv_zan)
        val fav = detail.findViewById<TextView>(R.id.ctv_fav)
        idleUntil("the post to load") { texts(detail).contains("钢结构厂房招标") }
        // Both counters of a new post start at zero.
        assertEquals(listOf("0", "0"), listOf(zan.text.toString(), fav.text.toString()))

        detail.tap(R.id.ctv_zan)
        detail.tap(R.id.ctv_fav)
        // Waits on the server rows and the counter texts together, since each changes on its own.
        // The asserts then pin each count to exactly one, so one tap adds one.
        idleUntil("the like and the collection") {
            server.store.table("circle_likes").any { it.str("cid") == id } && server.store.table("circle_collects").any { it.str("cid") == id } &&
                    zan.text.toString() != "0" && fav.text.toString() != "0"
        }
        assertEquals("1", zan.text.toString())
        assertEquals("1", fav.text.toString())

        // tv_discuss brings up the comment input; the text goes into et_discuss and tv_publish
        // sends it.
        detail.tap(R.id.tv_discuss)
        detail.type(R.id.et_discuss, "价格多少")
        detail.tap(R.id.tv_publish)
        val comments = detail.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>
        // The comment adapter holds CircleDiscussItem rows. The wait holds once a row with the
        // typed content is in its data, and the server row is checked after it.
        idleUntil("the comment to be listed") { comments.data.any { (it as CircleDiscussItem).content == "价格多少" } }
        assertTrue(server.store.table("circle_comments").any { it.str("cid") == id && it.str("content") == "价格多少" })
    }

    @Test
    fun myCircleListsMyPublishedPost() {
        signedIn("13910000004")
        val publishing = publish("我的钢棚", "彩钢瓦屋顶")
        idleUntil("the post to be published") { publishing.isFinishing }
        // Opened after the publish wait, so its fetch already sees the new post; the list shows it
        // by title.
        val mine = Robolectric.buildActivity(MyCircleListActivity::class.java).setup().get()
        idleUntil("my post in the list") { texts(mine).contains("我的钢棚") }
    }

    @Test
    fun acceptingAFriendRequestListsTheNewFriend() {
        // Signs in the asker first so its account exists, then sets a nick name on that account
        // object, which the request row is expected to show.
        signedIn("13910000005")
        val asker = account("13910000005").apply { addProperty("nick_name", "张工") }
        // The screens below act for the account signed in last.
        signedIn("13910000006")
        val me = account("13910000006")
        // A pending request, status 0, from the asker to me, written straight into the store.
        server.store.table("friends").add(JsonObject().apply {
            addProperty("user_id", asker.str("user_id")); addProperty("friend_id", me.str("user_id")); addProperty("status", 0)
            addProperty("create_time", server.store.now())
        })
        // Type 2 opens the friend screen's request list; type 1, used below, opens the friend
        // list.
        val requests = friends(2)
        val list = requests.findViewById<RecyclerView>(R.id.recyclerview)
        // Also waits for row 0's view holder, since the click below needs the laid-out row.
        idleUntil("the request to show") { texts(requests).contains("张工") && list.findViewHolderForAdapterPosition(0) != null }
        // tv_add_friend comes from the lobby library's R, as the row layout comes from there; on a
        // request row it accepts the request.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.ttylc.lobby1.R.id.tv_add_friend).performClick()
        // Acceptance turns the request row's status from 0 to 1 on the server.
        idleUntil("the acceptance") { server.store.table("friends").any { it.str("friend_id") == me.str("user_id") && it.int("status") == 1 } }
        val friends = friends(1)
        idleUntil("the new friend in my list") { texts(friends).contains("张工") }
    }

    @Test
    fun myCollectionsListTheCollectedPostsAndCancellingOneRemovesIt() {
        signedIn("13919000001")
        // Published by a first account, so the collecting account has no posts of its own and its
        // publish count stays 0.
        listOf("收藏甲" to "H型钢现货", "收藏乙" to "镀锌管现货").forEach { (title, content) ->
            val p = publish(title, content)
            idleUntil("the post to be published") { p.isFinishing }
        }
        // The two newest rows are the two posts just published, in publishing order.
        val (first, second) = posts().takeLast(2).map { it.str("id") }
        signedIn("13919000002")
        val me = account("13919000002").str("user_id")
        // Collections are stored directly, first then second; the list later shows the later one
        // on top.
        listOf(first, second).forEach { cid ->
            server.store.table("circle_collects").add(JsonObject().apply {
                addProperty("cid", cid); addProperty("user_id", me); addProperty("create_time", server.store.now())
            })
        }
        // The Me tab opens my circle; its counts come from the server, its collections item opens the list.
        val circle = Robolectric.buildActivity(MyCircleActivity::class.java).setup().get()
        // Waits for the server's collection count of 2; the publish count of this account is 0.
        idleUntil("my circle's counts") { circle.findViewById<TextView>(R.id.tv_collect).text.toString() == "2" }
        assertEquals("0", circle.findViewById<TextView>(R.id.tv_publish).text.toString())
        circle.tap(R.id.shouc)
        val mine = next(MyCircleConllecActivity::class.java)
        val rv = mine.findViewById<RecyclerView>(R.id.recyclerview)
        // Lays the list out before reading holders, so rows added since the last layout get views;
        // rows still without a holder are dropped by mapNotNull.
        fun titles(): List<String> {
            rv.layoutAll()
            return (0 until rv.adapter!!.itemCount).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tv_item_moment_content)?.text?.toString() }
        }
        // Newest collection first: the second post's title comes before the first's.
        idleUntil("both collected posts") { titles() == listOf("收藏乙", "收藏甲") }
        // the newest collection first: cancel it
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.sc).performClick()
        idleUntil("the confirmation") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // Confirming removes the collection; afterwards the server keeps only the first post's row
        // for this user.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil("the list without it") { titles() == listOf("收藏甲") }
        assertEquals(listOf(first), server.store.table("circle_collects").filter { it.str("user_id") == me }.map { it.str("cid") })
    }

    @Test
    fun myCollectionsLoadTheirNextPageWithoutRepeatingTheFirst() {
        signedIn("13919000081")
        val author = account("13919000081").str("user_id")
        signedIn("13919000082")
        val me = account("13919000082").str("user_id")
        // Writes under the store's lock, as the tests here do whenever they touch the store while
        // the app may be requesting, so each post goes in together with its collection.
        synchronized(server.store) {
            // Eleven collected posts is one more than the ten rows of the first page, so the
            // second page must bring exactly one.
            repeat(11) { i ->
                val id = server.store.nextId()
                server.store.table("circle_posts").add(JsonObject().apply {
                    addProperty("id", id); addProperty("user_id", author); addProperty("title", "翻页帖$i"); addProperty("content", "钢板$i")
                    // Each post gets an empty photos array, status 1 and a time in epoch seconds
                    // as a string.
                    add("photos", com.google.gson.JsonArray()); addProperty("status", 1); addProperty("time", (System.currentTimeMillis() / 1000).toString())
                })
                server.store.table("circle_collects").add(JsonObject().apply {
                    addProperty("cid", id); addProperty("user_id", me); addProperty("create_time", server.store.now())
                })
            }
        }
        val mine = Robolectric.buildActivity(MyCircleConllecActivity::class.java).setup().get()
        val rv = mine.findViewById<RecyclerView>(R.id.recyclerview)
        // The first page holds 10 of the 11.
        idleUntil("the first page") { rv.adapter!!.itemCount == 10 }
        // Scrolls to the last row and lays the window out, so the pull below starts at the end of
        // the list.
        rv.scrollToPosition(9)
        mine.window.decorView.layoutAll()
        // The pull on the refresh layout at the list's end asks for the next page; the sign of the
        // distance sets its direction.
        pull(mine.findViewById(R.id.refresh), -400f)
        idleUntil("the next page") { rv.adapter!!.itemCount > 10 }
        // Lets every answer arrive before counting, so a repeated first page would show as more
        // than 11 rows: 10 plus the 1 left is 11.
        answersLanded()
        assertEquals(11, rv.adapter!!.itemCount)
    }

    @Test
    fun nearbyUsersAreListedWithTheirDistanceAndCanBeAskedAsFriends() {
        signedIn("13919000011")
        // The other user's position is set on their account, so the server's nearby answer can
        // carry it.
        val near = account("13919000011").apply {
            addProperty("nick_name", "附近的李工"); addProperty("lat", "41.2340"); addProperty("lng", "97.4321")
        }
        signedIn("13919000012")
        val me = account("13919000012")
        // where the app last located the device (SplashActivity saves it)
        SPUtil.put(App.sApplication, "lat", "41.2350")
        SPUtil.put(App.sApplication, "lon", "97.4321")
        // Type 3 opens the nearby list.
        val screen = friends(3)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil("the nearby user") { texts(screen).contains("附近的李工") && list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // On failure, the message prints the row's texts.
        assertTrue(texts(row).toString(), texts(row).containsAll(listOf("附近的李工", "111m")))
        // the server keeps where I am for the others' "nearby"
        assertEquals("41.2350", me.str("lat"))
        // Asking sends a pending request from me to the nearby user, the reverse direction of the
        // request in the acceptance test.
        row.findViewById<View>(com.ttylc.lobby1.R.id.tv_add_friend).performClick()
        idleUntil("the friend request") {
            server.store.table("friends").any { it.str("user_id") == me.str("user_id") && it.str("friend_id") == near.str("user_id") && it.int("status") == 0 }
        }
    }

    @Test
    fun aCommentAndALikeOnACollectedPostAreKeptAndCounted() {
        signedIn("13919000061")
        // A post by a first account, collected by a second account so that it shows in the second
        // account's collections.
        val p = publish("评论帖", "钢网架施工")
        idleUntil("the post to be published") { p.isFinishing }
        val cid = posts().last().str("id")
        signedIn("13919000062")
        val me = account("13919000062").str("user_id")
        server.store.table("circle_collects").add(JsonObject().apply {
            addProperty("cid", cid); addProperty("user_id", me); addProperty("create_time", server.store.now())
        })
        val mine = Robolectric.buildActivity(MyCircleConllecActivity::class.java).setup().get()
        val rv = mine.findViewById<RecyclerView>(R.id.recyclerview)
        // Lays out and fetches row 0 anew on each call, since the row may be rebound to another
        // view after each count change.
        fun row(): View? {
            rv.layoutAll()
            return rv.findViewHolderForAdapterPosition(0)?.itemView
        }
        idleUntil("the collected post") { row()?.let { texts(it).contains("评论帖") } == true }
        // The comment button's text is the post's comment count.
        assertEquals("0", row()!!.findViewById<TextView>(R.id.btn_comment).text.toString())
        row()!!.findViewById<View>(R.id.btn_comment).performClick()
        // Tapping it shows the comment input container.
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.container_comment).visibility)
        mine.type(R.id.input, "多少钱一平")
        mine.tap(R.id.send)
        idleUntil("the comment") { server.store.table("circle_comments").any { it.str("cid") == cid && it.str("user_id") == me && it.str("content") == "多少钱一平" } }
        // After sending, the row's count turns to 1 and the input container is hidden again.
        idleUntil("the count") { row()!!.findViewById<TextView>(R.id.btn_comment).text.toString() == "1" }
        assertEquals(View.GONE, mine.findViewById<View>(R.id.container_comment).visibility)

        // Re-reads the like button through row() on each use, for the same reason.
        val zan = { row()!!.findViewById<TextView>(R.id.zan) }
        assertEquals("0", zan().text.toString())
        assertTrue(zan().isEnabled)
        zan().performClick()
        idleUntil("the like") { server.store.table("circle_likes").any { it.str("cid") == cid && it.str("user_id") == me } }
        idleUntil("the like count") { zan().text.toString() == "1" }
        // After the like, the button is disabled.
        assertFalse(zan().isEnabled)
    }

    /**
     * Opens the friend screen for a list type, used here as 1 friends, 2 requests and 3 nearby.
     */
    private fun friends(type: Int): FriendProxyActivity {
        val intent = Intent(App.sApplication, FriendProxyActivity::class.java).putExtra("type", type)
        return Robolectric.buildActivity(FriendProxyActivity::class.java, intent).setup().get()
    }
}
