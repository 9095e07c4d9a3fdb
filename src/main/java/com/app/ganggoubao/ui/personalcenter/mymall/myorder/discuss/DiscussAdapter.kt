/*
 * Binds each ordered goods row to a star rating, a comment box and a sortable photo grid, and
 * later reads them back as request items. convert wires the star view and the grid delegate.
 * Adding photos goes through choicePhotoWrapper, which asks for storage and camera permissions and
 * then starts the picker with the row position as request code. Previewing starts with BGA_DATA
 * plus the row position instead. The activity passes both kinds of result to
 * setBGASortableNinePhotoLayout, which tells them apart by that offset. getOrderComments reads the
 * row views by position, so the adapter must already be bound to its RecyclerView.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.discuss

import android.Manifest
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.app.ganggoubao.R
import com.app.ganggoubao.module.apibean.OrderItem
import com.app.ganggoubao.module.apibean.RequestOrderCommentItem
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.widget.DiscussStarView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.io.File
import java.util.ArrayList

import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse

class DiscussAdapter(private val activity: OrderDiscussActivity, layoutResId: Int, data: List<OrderItem>) : BaseQuickAdapter<OrderItem, BaseViewHolder>(layoutResId, data) {

    /**
     * Each bind starts the row at four stars with the matching label. The listener below keeps the
     * star count and the label in step after that.
     */
    override fun convert(helper: BaseViewHolder?, item: OrderItem?) {
        helper?.getView<ImageView>(R.id.iv_goods_logo)?.setUrl(item?.goods_img_url)

        val discussStarView = helper?.getView<DiscussStarView>(R.id.discussStarView)
        discussStarView?.setStar(4)

        helper?.setText(R.id.tv_serve_name,"满意")

        discussStarView?.setOnDiscussStarListener(object : DiscussStarView.DiscussStarListener{
            override fun onStarClick(index: Int) {
                // 设置星星个数
                discussStarView?.setStar(index)

                // 用户评价
                when (index) {
                    // An index outside 1 to 5 still sets the stars but leaves the label text
                    // unchanged.
                    1-> {
                        // 1分 非常不满意
                        helper?.setText(R.id.tv_serve_name,"非常不满意")
                    }
                    2-> {
                        // 2分 不满意
                        helper?.setText(R.id.tv_serve_name,"不满意")
                    }
                    3-> {
                        // 3分 一般
                        helper?.setText(R.id.tv_serve_name,"一般")
                    }
                    4-> {
                        // 4份 满意
                        helper?.setText(R.id.tv_serve_name,"满意")
                    }
                    5-> {
                        // 5分 非常满意
                        helper?.setText(R.id.tv_serve_name,"非常满意")
                    }
                }
            }
        })

        // This is captured once at bind time and reused by the delegate callbacks as the request
        // code, so results route back to the row bound here.
        val layoutPosition = helper?.layoutPosition
        val bgaDiscussPic = helper?.getView<BGASortableNinePhotoLayout>(R.id.bga_discuss_pic)
        bgaDiscussPic?.setDelegate(object : BGASortableNinePhotoLayout.Delegate{
            override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                // 预览图片
                val photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.newIntent(activity.getViewContext(), bgaDiscussPic!!.maxItemCount, models, models, position, false)
                // Offsetting by BGA_DATA (10000) marks this as a preview result. For example, row
                // 2 uses 10002, which setBGASortableNinePhotoLayout maps back to row 2 and uses to
                // replace that grid's data.
                activity.startActivityForResult(photoPickerPreviewIntent, activity.BGA_DATA+layoutPosition!!)
            }

            override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                bgaDiscussPic!!.removeItem(position)
            }

            override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, models: ArrayList<String>?) {
                // 打开照片选择器
                val maxChooseCount = bgaDiscussPic!!.maxItemCount - bgaDiscussPic.itemCount

                // Only the free slots may be chosen; for example, a limit of 9 with 3 photos
                // present lets the picker take 6. The bare row position is the request code, so
                // the picked photos are appended.
                choicePhotoWrapper(maxChooseCount, layoutPosition!!)
            }

        })
    }

    /**
     * 上传图片封装方法
     */
    fun choicePhotoWrapper(maxChooseCount: Int, request_code:Int) {
        // The picker is started only when every requested permission is granted; if any is denied,
        // nothing happens.
        Gota.Builder(activity)
            .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .requestId(1)
            .setListener(object : Gota.OnRequestPermissionsBack {
                override fun onRequestBack(requestId: Int, response: GotaResponse) {
                    val isAllGranted = response.isAllGranted
                    if (isAllGranted) {
                        // 权限全部授予后打开照片选择器
                        val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
                        // Photos taken with the camera go to a BGAPhotoPickerTakePhoto folder
                        // under external storage.
                        activity.startActivityForResult(BGAPhotoPickerActivity.newIntent(activity, takePhotoDir, maxChooseCount, null, false), request_code)
                    }
                }
            })
            .check()
    }

    /**
     * 显示上传图片
     */
    fun setBGASortableNinePhotoLayout(position:Int, data:ArrayList<String>) {
        // Codes at or above BGA_DATA come from the preview screen and replace the grid with the
        // returned list. Lower codes come from the picker and append the new picks to the photos
        // already shown.
        if (position >= activity.BGA_DATA) {
            val nineLayout = getViewByPosition(position-activity.BGA_DATA, R.id.bga_discuss_pic) as BGASortableNinePhotoLayout
            nineLayout.data = data
        } else {
            val nineLayout = getViewByPosition(position, R.id.bga_discuss_pic) as BGASortableNinePhotoLayout
            nineLayout.addMoreData(data)
        }
    }

    /**
     * 获取用户填写的评论
     */
    fun getOrderComments():List<RequestOrderCommentItem> {
        val mOrderComments = ArrayList<RequestOrderCommentItem>()
        val size = mData.size
        // Rows are read in data order, so each result index matches its position in mData.
        for (position in 1..size) {
            val item = mData[position - 1]

            val content = getViewByPosition(position - 1, R.id.et_discuss) as EditText
            val discussStarView = getViewByPosition(position - 1, R.id.discussStarView) as DiscussStarView
            val nineLayout = getViewByPosition(position - 1, R.id.bga_discuss_pic) as BGASortableNinePhotoLayout

            // Paths are joined with a trailing comma, so a.jpg and b.jpg give "a.jpg,b.jpg," and
            // no photos give an empty string. The activity's split skips the empty last piece.
            var images = ""
            for (item in nineLayout.data) {
                images += item + ","
            }

            // The star count is sent as text, and the goods id must be non-null here or the !!
            // throws.
            val requestOrderCommentItem = RequestOrderCommentItem(item?.goods_id!!, discussStarView.getStarNumber().toString(), content.text.toString(), images)
            mOrderComments.add(requestOrderCommentItem)
        }

        return mOrderComments
    }
}
