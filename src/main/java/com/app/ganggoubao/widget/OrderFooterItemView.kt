/*
 * Shows a three-column grid of order images parsed from a comma-separated upload string, and opens
 * a full-screen preview on tap when hosted in an Activity. setData fills the adapter and
 * mThumbViewInfoList in lockstep, so an adapter position is also an index into the preview list.
 * On a tap, computeBoundsBackward first records each visible thumbnail's on-screen rectangle into
 * that list, then the list and tapped position go to GPreviewBuilder.
 */
package com.app.ganggoubao.widget

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.app.ganggoubao.R
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.previewlibrary.GPreviewBuilder
import kotlinx.android.synthetic.main.order_footer_item.view.*

class OrderFooterItemView :LinearLayout{

    lateinit var mGridLayoutManager: GridLayoutManager
    // Preview entries in the same order as the adapter's items; setData rebuilds it and each tap
    // refreshes its bounds.
    var mThumbViewInfoList = ArrayList<ZoomThumbViewInfo>()
    private var mProjectId = ""

    constructor(context: Context?) : super(context){
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.order_footer_item,this)

        //初始化LayoutManager
        mGridLayoutManager = GridLayoutManager(context, 3)
        recyclerView.layoutManager = mGridLayoutManager
        // mImageAdapter is declared lower in the class, but Kotlin runs all property initializers
        // before a secondary constructor's body, so it already exists here.
        recyclerView.adapter = mImageAdapter

        // The preview is started from an Activity; with any other context, taps do nothing.
        if (context is Activity){
            mImageAdapter.setOnItemClickListener { adapter, view, position ->

                computeBoundsBackward(mGridLayoutManager.findFirstVisibleItemPosition())
                GPreviewBuilder.from(context as Activity)
                        .setData(mThumbViewInfoList)
                        .setCurrentIndex(position)
                        .setSingleFling(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start()
            }
        }
    }


    /**
     * 计算缩略图位置大小(必须在图片加载完成尺寸达到稳定后才能去计算)
     */
    private fun computeBoundsBackward(firstCompletelyVisiblePos : Int) {

        try {
            // Positions whose views are not laid out get an empty Rect; any exception ends the
            // loop silently, keeping the bounds already set.
            for (i in firstCompletelyVisiblePos..mThumbViewInfoList.size-1) {

                val itemView = mGridLayoutManager.findViewByPosition(i)
                val bounds = Rect()

                if (itemView != null) {
                    val thumbView = itemView.findViewById<ImageView>(R.id.iv_image)
                    thumbView.getGlobalVisibleRect(bounds)
                }

                mThumbViewInfoList[i].bounds = bounds

            }
        }catch (e:Exception){

        }

    }


    private val mImageAdapter : BaseQuickAdapter<String, BaseViewHolder> =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_order_image, ArrayList<String>())
            {
                override fun convert(helper: BaseViewHolder?, item: String?) {
                    helper?.getView<ImageView>(R.id.iv_image)?.let {
                        setUrl(it,item)
                    }
                }
            }

    fun setData(uploads :String){
        // Both lists are cleared first, so repeated calls replace the images rather than append.
        mImageAdapter.setNewData(ArrayList())
        mThumbViewInfoList.clear()
        if (TextUtils.isEmpty(uploads)){
            visibility = View.GONE
        }else{
            visibility = View.VISIBLE
            val split = uploads.split(",")
            for (item in split){
                if (!TextUtils.isEmpty(item) && item.startsWith("http")){
                    mThumbViewInfoList.add(ZoomThumbViewInfo(item))
                    mImageAdapter.addData(item)
                }
            }
            // The view stays visible even when every piece was filtered out; only the divider is
            // hidden then.
            if (mThumbViewInfoList.isEmpty()){
                view_line.visibility = View.GONE
            }else{
                view_line.visibility = View.VISIBLE
            }
        }
    }



}
