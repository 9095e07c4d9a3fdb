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
import org.robolectric.Robolectric

/** A5: the main screen's five tabs, the ITEM_INDEX extra, and the header search posted to the visible tab. */
class MainScreenTest : AppTest() {
    @Test
    fun itemIndexOpensThatTabAndTheSearchGoesToIt() {
        signedIn("13900000021")
        val intent = Intent(App.sApplication, PerMainActivity::class.java).putExtra("ITEM_INDEX", 2)
        val main = Robolectric.buildActivity(PerMainActivity::class.java, intent).setup().get()
        val pages = main.findViewById<ViewPager>(R.id.viewMain)
        assertEquals(5, pages.adapter!!.count)
        assertEquals(2, pages.currentItem)
        assertTrue(main.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.getItem(2).isChecked)

        val heard = ArrayList<RxSubinfo4>()
        val listening = RxBus.get().subscribe(RxSubinfo4::class.java) { heard.add(it) }
        val search = main.findViewById<HeadItemView>(R.id.HeadItemView).getSsBtn()
        search.setText("钢结构")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil("the search to be posted") { heard.isNotEmpty() }
        listening.dispose()
        assertEquals(listOf(2 to "钢结构"), heard.map { it.type to it.str })
    }
}
