package com.app.ganggoubao

import android.app.Activity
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
import com.app.ganggoubao.app.App
import com.app.ganggoubao.module.apibean.CircleDiscussItem
import com.app.ganggoubao.ui.business.PerMainActivity
import com.app.ganggoubao.ui.circle.CirclePublishActivity
import com.app.ganggoubao.ui.circle.detail.CircleDetailActivity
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
import stubs.server.int
import stubs.server.str
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** E1 to E5: the circle list, publishing, a post's detail, friends and my circle. */
class CircleTest : AppTest() {
    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    private fun views(v: View): List<View> =
            listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun posts(): List<JsonObject> = server.store.table("circle_posts")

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
        idleUntil("the post to be published") { screen.isFinishing }
        assertEquals("提交成功", lastToast())
        val post = posts().last()
        assertEquals("求购H型钢", post.str("content"))
        assertEquals("钢梁", post.str("title"))
        // E1: the circle tab of the main screen lists it.
        val intent = Intent(App.sApplication, PerMainActivity::class.java).putExtra("ITEM_INDEX", 3)
        val main = Robolectric.buildActivity(PerMainActivity::class.java, intent).setup().get()
        idleUntil("the post in the circle list") { texts(main).any { it.contains("钢梁") } }
    }

    @Test
    fun aPostWithPhotosPickedOnTheDeviceCarriesTheirUploads() {
        signedIn("13910000007")
        // Two photos on the device, in the folder the picker lists besides the media store.
        val dir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto").apply { mkdirs() }
        listOf("a.jpg", "b.jpg").forEach { ImageIO.write(BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "jpg", File(dir, it)) }
        val screen = Robolectric.buildActivity(CirclePublishActivity::class.java).setup().get()
        val photos = screen.findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos)
        photos.getChildAt(photos.childCount - 1).performClick()   // the "+" cell
        val picker = next(BGAPhotoPickerActivity::class.java)
        val grid = views(picker.window.decorView)
        val gridView = grid.filterIsInstance<GridView>().single()
        for (i in 0 until gridView.adapter.count) gridView.performItemClick(null, i, i.toLong())
        grid.filterIsInstance<Button>().single { it.text.startsWith("完成") }.performClick()
        assertTrue(picker.isFinishing)
        shadowOf(screen).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idleUntil("both photos to be compressed and uploaded") { photos.data.size == 2 }
        screen.type(R.id.content, "新到一批彩钢板")
        screen.tap(R.id.btn_publish)
        idleUntil("the post to be published") { screen.isFinishing }
        val urls = posts().last().getAsJsonArray("photos").map { it.asString }
        assertEquals(2, urls.size)
        // Luban shrank each to fit 600x600 before the upload; the server keeps the file under the post's url.
        urls.forEach { assertEquals(600, ImageIO.read(server.store.files[it]!!.inputStream()).width) }
        val intent = Intent(App.sApplication, PerMainActivity::class.java).putExtra("ITEM_INDEX", 3)
        val main = Robolectric.buildActivity(PerMainActivity::class.java, intent).setup().get()
        idleUntil("the post in the circle list") { texts(main).any { it.contains("新到一批彩钢板") } }
    }

    @Test
    fun anEmptyPostIsRefused() {
        signedIn("13910000002")
        val before = posts().size
        val screen = publish("钢梁", "")
        idleUntil("the refusal") { lastToast() == "请输入话题" }
        assertFalse(screen.isFinishing)
        assertEquals(before, posts().size)
    }

    @Test
    fun commentLikeAndCollectOnThePostDetail() {
        signedIn("13910000003")
        val publishing = publish("", "钢结构厂房招标")
        idleUntil("the post to be published") { publishing.isFinishing }
        val id = posts().last().str("id")
        val intent = Intent(App.sApplication, CircleDetailActivity::class.java).putExtra("CircleId", id.toInt())
        val detail = Robolectric.buildActivity(CircleDetailActivity::class.java, intent).setup().get()
        val zan = detail.findViewById<TextView>(R.id.ctv_zan)
        val fav = detail.findViewById<TextView>(R.id.ctv_fav)
        idleUntil("the post to load") { zan.text.toString() == "0" && fav.text.toString() == "0" }

        detail.tap(R.id.ctv_zan)
        detail.tap(R.id.ctv_fav)
        idleUntil("the like and the collection") {
            server.store.table("circle_likes").any { it.str("cid") == id } && server.store.table("circle_collects").any { it.str("cid") == id } &&
                    zan.text.toString() != "0" && fav.text.toString() != "0"
        }
        assertEquals("1", zan.text.toString())
        assertEquals("1", fav.text.toString())

        detail.tap(R.id.tv_discuss)
        detail.type(R.id.et_discuss, "价格多少")
        detail.tap(R.id.tv_publish)
        val comments = detail.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>
        idleUntil("the comment to be listed") { comments.data.any { (it as CircleDiscussItem).content == "价格多少" } }
        assertTrue(server.store.table("circle_comments").any { it.str("cid") == id && it.str("content") == "价格多少" })
    }

    @Test
    fun myCircleListsMyPublishedPost() {
        signedIn("13910000004")
        val publishing = publish("我的钢棚", "彩钢瓦屋顶")
        idleUntil("the post to be published") { publishing.isFinishing }
        val mine = Robolectric.buildActivity(MyCircleListActivity::class.java).setup().get()
        idleUntil("my post in the list") { texts(mine).contains("我的钢棚") }
    }

    @Test
    fun acceptingAFriendRequestListsTheNewFriend() {
        signedIn("13910000005")
        val asker = server.store.users.first { it.str("mobile") == "13910000005" }.apply { addProperty("nick_name", "张工") }
        signedIn("13910000006")
        val me = server.store.users.first { it.str("mobile") == "13910000006" }
        server.store.table("friends").add(JsonObject().apply {
            addProperty("user_id", asker.str("user_id")); addProperty("friend_id", me.str("user_id")); addProperty("status", 0)
            addProperty("create_time", server.store.now())
        })
        val requests = friends(2)
        val list = requests.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil("the request to show") { texts(requests).contains("张工") && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.ttylc.lobby1.R.id.tv_add_friend).performClick()
        idleUntil("the acceptance") { server.store.table("friends").any { it.str("friend_id") == me.str("user_id") && it.int("status") == 1 } }
        val friends = friends(1)
        idleUntil("the new friend in my list") { texts(friends).contains("张工") }
    }

    private fun friends(type: Int): FriendProxyActivity {
        val intent = Intent(App.sApplication, FriendProxyActivity::class.java).putExtra("type", type)
        return Robolectric.buildActivity(FriendProxyActivity::class.java, intent).setup().get()
    }
}
