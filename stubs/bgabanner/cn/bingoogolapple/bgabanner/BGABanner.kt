// Stand-in for BGABanner (cn.bingoogolapple.bgabanner, not served by any registry): a swipeable row
// of pages, one ImageView per model given to setData, each filled by the Adapter; a tap on a page goes
// to the Delegate with its model. A "n/total" label (after the page's tip, if any) shows the place.
package cn.bingoogolapple.bgabanner

import android.content.Context
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

@Suppress("UNCHECKED_CAST")
class BGABanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val pager = ViewPager(context)
    private val label = TextView(context)
    private var models: List<*> = emptyList<Any>()
    private var tips: List<String>? = null
    private var delegate: Delegate<*, *>? = null

    /** Fills each page's ImageView with its model. */
    var adapter: Adapter<*, *>? = null
        set(value) {
            field = value
            pager.adapter?.notifyDataSetChanged()
        }

    @JvmName("setAdapterMethod")
    fun setAdapter(adapter: Adapter<*, *>?) {
        this.adapter = adapter
    }

    fun setDelegate(delegate: Delegate<*, *>?) {
        this.delegate = delegate
    }

    /** One page per model; tips, when given, are shown with the page of the same index. */
    fun setData(models: List<*>?, tips: List<String>?) {
        this.models = models ?: emptyList<Any>()
        this.tips = tips
        pager.adapter?.notifyDataSetChanged()
        pager.currentItem = 0
        refreshLabel()
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val padding = (6 * resources.displayMetrics.density).toInt()
        label.setPadding(padding, padding / 2, padding, padding / 2)
        label.setTextColor(Color.WHITE)
        label.setBackgroundColor(Color.argb(0x66, 0, 0, 0))
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        // Pages stop at both ends and never turn by themselves, whereas the library's BGABanner by
        // default plays automatically and wraps around.
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = models.size

            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun getItemPosition(item: Any): Int = PagerAdapter.POSITION_NONE

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = ImageView(context)
                page.scaleType = ImageView.ScaleType.CENTER_CROP
                val model = models[position]
                (adapter as Adapter<View, Any?>?)?.fillBannerItem(this@BGABanner, page, model, position)
                page.setOnClickListener { (delegate as Delegate<View, Any?>?)?.onBannerItemClick(this@BGABanner, page, model, position) }
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = refreshLabel()
        })
        refreshLabel()
    }

    private fun refreshLabel() {
        val position = pager.currentItem
        val tip = tips?.getOrNull(position)
        // The place is shown as "tip  n/total" text, where the library draws dots, or a number
        // indicator when set to, beside the tip; for example, the second of three pages with tip
        // "A" reads "A  2/3".
        label.text = if (models.isEmpty()) "" else (if (tip.isNullOrEmpty()) "" else "$tip  ") + "${position + 1}/${models.size}"
        label.visibility = if (models.size > 1 || !tip.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    interface Adapter<V : View, M> {
        fun fillBannerItem(banner: BGABanner?, itemView: V?, model: M?, position: Int)
    }

    interface Delegate<V : View, M> {
        fun onBannerItemClick(banner: BGABanner?, itemView: V?, model: M?, position: Int)
    }
}
