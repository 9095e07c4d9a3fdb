// Stand-in for BGAPhotoPicker's BGANinePhotoLayout (cn.bingoogolapple.photopicker.widget, not served
// by any registry): shows a list of photo paths/URLs as a grid of up to three columns (one photo shown
// large, four in two columns); a tap on a photo goes to the Delegate.
package cn.bingoogolapple.photopicker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.bingoogolapple.photopicker.imageloader.BGAImage

/**
 * The XML attributes in attrs are not read here, unlike the library, which takes settings such as
 * the column count and item spacing from them; this grid's columns, spacing and large single photo
 * are fixed in code.
 */
class BGANinePhotoLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr) {

    private var photos = ArrayList<String>()
    private var delegate: Delegate? = null
    private val spacing = PhotoGrid.dp(this, 4)
    private var columns = 3
    private var itemSize = 0
    private var loadedSize = -1

    var data: ArrayList<String>
        get() = photos
        set(value) = setData(value)

    @JvmName("setPhotos")
    fun setData(photos: ArrayList<String>?) {
        this.photos = photos ?: ArrayList()
        removeAllViews()
        this.photos.forEachIndexed { position, photo ->
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setOnClickListener { v -> delegate?.onClickNinePhotoItem(this, v, position, photo, this.photos) }
            addView(imageView)
        }
        visibility = if (this.photos.isEmpty()) View.GONE else View.VISIBLE
        loadedSize = -1
        requestLayout()
    }

    fun setDelegate(delegate: Delegate?) {
        this.delegate = delegate
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = PhotoGrid.width(this, widthMeasureSpec)
        val cell = (width - paddingLeft - paddingRight - spacing * 2) / 3
        columns = when (childCount) { 1 -> 1; 4 -> 2; else -> 3 }
        itemSize = if (childCount == 1) cell * 2 + spacing else cell
        val height = PhotoGrid.measure(this, columns, itemSize, spacing)
        setMeasuredDimension(width, View.resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        PhotoGrid.layout(this, columns, itemSize, spacing)
        if (loadedSize != itemSize) {
            loadedSize = itemSize
            for (i in 0 until childCount) BGAImage.display(getChildAt(i) as ImageView, photos[i], itemSize)
        }
    }

    interface Delegate {
        fun onClickNinePhotoItem(ninePhotoLayout: BGANinePhotoLayout?, view: View?, position: Int, model: String?, models: MutableList<String>?)
    }
}
