// Stand-in for BGAPhotoPicker's BGASortableNinePhotoLayout (cn.bingoogolapple.photopicker.widget, not
// served by any registry): an editable grid of photo paths/URLs, three to a row, each with a delete
// mark, followed by a "+" cell while fewer than maxItemCount photos are held. Taps on a photo, its
// delete mark or the "+" cell go to the Delegate, which changes the list (addMoreData, removeItem,
// data). Reordering by drag is not offered.
package cn.bingoogolapple.photopicker.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.bingoogolapple.photopicker.imageloader.BGAImage

/**
 * The XML attributes in attrs are not read here, unlike the library, which takes settings such as
 * the maximum count, column count and whether the grid is editable or sortable from them.
 */
class BGASortableNinePhotoLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr) {

    private var photos = ArrayList<String>()
    /**
     * By default the delete mark is the platform's delete icon rather than the library's own
     * drawable; setDeleteDrawableResId replaces it.
     */
    private var deleteDrawableResId = android.R.drawable.ic_delete
    private val spacing = PhotoGrid.dp(this, 4)
    private var itemSize = 0
    private var loadedSize = -1

    var delegate: Delegate? = null

    @JvmName("setDelegateMethod")
    fun setDelegate(delegate: Delegate?) {
        this.delegate = delegate
    }

    /** The photos held, in order; this is the layout's own list. */
    var data: ArrayList<String>
        get() = photos
        set(value) = setData(value)

    @JvmName("getDataMethod")
    fun getData(): ArrayList<String> = photos

    @JvmName("setDataMethod")
    fun setData(photos: ArrayList<String>?) {
        this.photos = photos ?: ArrayList()
        rebuild()
    }

    fun addMoreData(photos: ArrayList<String>?) {
        if (photos != null) {
            this.photos.addAll(photos)
            rebuild()
        }
    }

    fun addLastItem(photo: String?) {
        if (!photo.isNullOrEmpty()) {
            photos.add(photo!!)
            rebuild()
        }
    }

    fun removeItem(position: Int) {
        photos.removeAt(position)
        rebuild()
    }

    var maxItemCount: Int = 9
        set(value) {
            field = value
            rebuild()
        }

    @JvmName("getMaxItemCountMethod")
    fun getMaxItemCount(): Int = maxItemCount

    @JvmName("setMaxItemCountMethod")
    fun setMaxItemCount(count: Int) {
        maxItemCount = count
    }

    /** The number of photos held. */
    val itemCount: Int
        get() = photos.size

    @JvmName("getItemCountMethod")
    fun getItemCount(): Int = photos.size

    fun setDeleteDrawableResId(resId: Int) {
        deleteDrawableResId = resId
        rebuild()
    }

    init {
        rebuild()
    }

    private fun rebuild() {
        removeAllViews()
        photos.forEachIndexed { position, photo -> addView(photoCell(position, photo)) }
        // The "+" cell is shown whenever fewer than maxItemCount photos are held, and every photo
        // keeps its delete mark; the library can hide both, for instance when the layout is not
        // editable.
        if (photos.size < maxItemCount) addView(plusCell())
        loadedSize = -1
        requestLayout()
    }

    private fun photoCell(position: Int, photo: String): View {
        val cell = FrameLayout(context)
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.setOnClickListener { v -> delegate?.onClickNinePhotoItem(this, v, position, photo, photos) }
        cell.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val delete = ImageView(context)
        delete.setImageResource(deleteDrawableResId)
        delete.setOnClickListener { v -> delegate?.onClickDeleteNinePhotoItem(this, v, position, photo, photos) }
        val size = PhotoGrid.dp(this, 24)
        cell.addView(delete, FrameLayout.LayoutParams(size, size, Gravity.TOP or Gravity.END))
        return cell
    }

    private fun plusCell(): View = TextView(context).apply {
        text = "+"
        textSize = 32f
        gravity = Gravity.CENTER
        setTextColor(Color.GRAY)
        background = GradientDrawable().apply { setStroke(PhotoGrid.dp(this@BGASortableNinePhotoLayout, 1), Color.LTGRAY) }
        setOnClickListener { v -> delegate?.onClickAddNinePhotoItem(this@BGASortableNinePhotoLayout, v, photos.size, photos) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = PhotoGrid.width(this, widthMeasureSpec)
        itemSize = (width - paddingLeft - paddingRight - spacing * 2) / 3
        val height = PhotoGrid.measure(this, 3, itemSize, spacing)
        setMeasuredDimension(width, View.resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        PhotoGrid.layout(this, 3, itemSize, spacing)
        if (loadedSize != itemSize) {
            loadedSize = itemSize
            for (i in photos.indices) BGAImage.display((getChildAt(i) as ViewGroup).getChildAt(0) as ImageView, photos[i], itemSize)
        }
    }

    interface Delegate {
        fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, models: ArrayList<String>?)

        fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?)

        fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?)
    }
}
