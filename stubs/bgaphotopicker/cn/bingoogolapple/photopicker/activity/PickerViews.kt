// Part of the stand-in for BGAPhotoPicker's screens (cn.bingoogolapple.photopicker.activity, not
// served by any registry): the plain views they are built from in code (the stand-in has no
// resources of its own): a top bar and a pager of photos.
package cn.bingoogolapple.photopicker.activity

import android.app.Activity
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.bingoogolapple.photopicker.imageloader.BGAImage

internal class TopBar(activity: Activity, actionText: String) {
    val view = LinearLayout(activity)
    val title = TextView(activity)
    val action = Button(activity)

    init {
        val padding = (8 * activity.resources.displayMetrics.density).toInt()
        view.orientation = LinearLayout.HORIZONTAL
        view.gravity = Gravity.CENTER_VERTICAL
        view.setPadding(padding, padding, padding, padding)
        view.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33))
        title.setTextColor(Color.WHITE)
        title.textSize = 18f
        view.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        action.text = actionText
        view.addView(action, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}

/** A pager showing each photo whole; onTap runs on a tap on the photo. */
internal fun photoPager(activity: Activity, photos: List<String>, onTap: () -> Unit): ViewPager {
    val pager = ViewPager(activity)
    pager.setBackgroundColor(Color.BLACK)
    val size = activity.resources.displayMetrics.widthPixels
    pager.adapter = object : PagerAdapter() {
        override fun getCount(): Int = photos.size

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(activity)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            image.setOnClickListener { onTap() }
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            BGAImage.display(image, photos[position], size)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
    return pager
}
