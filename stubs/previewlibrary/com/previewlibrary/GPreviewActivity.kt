// Stand-in for the ZoomPreviewPicture library (com.previewlibrary, not served by any registry): the
// preview screen GPreviewBuilder starts: a black full-screen ViewPager of the images (loaded with
// Glide), a "current/total" indicator, and with single-fling a tap on an image closes it.
package com.previewlibrary

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide

class GPreviewActivity : Activity() {

    private lateinit var indicator: TextView
    private var urls: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        urls = intent.getStringArrayListExtra(EXTRA_URLS) ?: arrayListOf()
        val singleFling = intent.getBooleanExtra(EXTRA_SINGLE_FLING, false)
        val showNumber = intent.getStringExtra(EXTRA_TYPE) == GPreviewBuilder.IndicatorType.Number.name

        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)
        val pager = ViewPager(this)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = urls.size

            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Each page is a plain ImageView, so in this stub the images cannot be zoomed and
                // the thumbnail bounds from IThumbViewInfo are never read; the library instead
                // shows zoomable pages and animates the image out of its thumbnail, and back into
                // it on closing, where this stub just switches screens.
                val image = ImageView(this@GPreviewActivity)
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                if (singleFling) image.setOnClickListener { finish() }
                Glide.with(this@GPreviewActivity).load(urls[position]).into(image)
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        root.addView(pager, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        indicator = TextView(this)
        indicator.setTextColor(Color.WHITE)
        indicator.visibility = if (showNumber && urls.size > 1) View.VISIBLE else View.GONE
        val margin = (24 * resources.displayMetrics.density).toInt()
        root.addView(indicator, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = margin })
        setContentView(root)

        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showIndex(position)
        })
        val start = intent.getIntExtra(EXTRA_POSITION, 0).coerceIn(0, Math.max(0, urls.size - 1))
        pager.currentItem = start
        showIndex(start)
    }

    private fun showIndex(position: Int) {
        indicator.text = "${position + 1}/${urls.size}"
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    companion object {
        const val EXTRA_URLS = "imagePaths"
        const val EXTRA_POSITION = "position"
        const val EXTRA_SINGLE_FLING = "isSingleFling"
        const val EXTRA_TYPE = "type"
    }
}
