/*
 * Shows an order's goods for rating and collects all comments into one request that the presenter
 * submits. initView reads the order from the intent and binds the adapter to the list, which the
 * adapter needs in order to find row views by position. initData loads the goods and wires the
 * footer's submit button. On submit, the comments are validated, and each distinct local image
 * path is compressed and uploaded. Once the last upload reports back, uploadFile swaps local paths
 * for the returned URLs and then submits. Picker and preview results arrive in onActivityResult
 * and are passed to the adapter with their request code.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.discuss

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity

import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.OrderInfo
import com.app.ganggoubao.module.apibean.RequestOrderComment
import com.app.ganggoubao.utils.ToastUtils

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_order_discuss.*
import kotlinx.android.synthetic.main.footer_order_discuss.view.*

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 订单评价界面
 */
class OrderDiscussActivity : MVPBaseActivity<OrderDiscussContract.View, OrderDiscussPresenter>(), OrderDiscussContract.View {

    var mOrderInfo: OrderInfo? = null

    private val mDisucssAdapter = DiscussAdapter(this,R.layout.item_order_discuss, ArrayList())

    val footerView: View by lazy {
        layoutInflater.inflate(R.layout.footer_order_discuss, null)
    }

    /**
     * This request-code offset separates preview results from picker results, which use the bare
     * row position. The split holds only while row positions stay below this value.
     */
    var BGA_DATA = 10000
    /**
     * 整个评论的数据
     */
    var mRequestOrderComment: RequestOrderComment? = RequestOrderComment("", ArrayList())
    /**
     * 本地图片路径与上传后地址的对应关系
     */
    var mFilePathMap = HashMap<String, String>()
    /**
     * 文件路径
     */
    var mFilePathList = ArrayList<String>()

    /**
     * The order extra must be present with a non-null order_id, or the !! below throws.
     */
    override fun initView() {
        // 获取传进来的订单数据
        mOrderInfo = intent.getSerializableExtra("EXTRA_ORDER_DATA") as OrderInfo?

        // 把订单id传过去，评论的时候需要带上
        mRequestOrderComment?.order_id = mOrderInfo?.order_id!!

        // 设置标题
        toolbar_title.text = "评论"

        // 设置RecyclerView
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mDisucssAdapter
        // Binding is required for getViewByPosition, which the adapter's read-back methods rely
        // on.
        mDisucssAdapter.bindToRecyclerView(recyclerview)
        mDisucssAdapter.addFooterView(footerView)
    }

    override fun initData() {
        // 给RecyclerView填充商品数据
        if (mOrderInfo != null) if (mOrderInfo?.list != null) mDisucssAdapter.setNewData(mOrderInfo?.list)

        // 点击提交评论
        footerView.tv_submit.onClick {
            if (mRequestOrderComment == null) {
                ToastUtils.showToast("数据为空")
                return@onClick
            }

            // 获取所有填写的评论数据
            val orderComments = mDisucssAdapter.getOrderComments()
            // Comments are rebuilt from the views on every tap, so any earlier path-to-URL
            // replacements are discarded and redone.
            mRequestOrderComment!!.comments = orderComments

            if (TextUtils.isEmpty(mRequestOrderComment!!.order_id)) {
                ToastUtils.showToast("订单ID为空")
                return@onClick
            }

            // Any empty comment text blocks submission. The rating always has a value and photos
            // are optional.
            for (item in mRequestOrderComment!!.comments) {
                if (TextUtils.isEmpty(item.comment_content)) {
                    ToastUtils.showToast("请输入评论内容")
                    return@onClick
                }
            }

            // ------- 判断是否有图片上传，如果有上传图片，则需要先对图片进位压缩 ---------

            mFilePathMap.clear()
            // Both collections are reset on every tap, so the upload count starts again from zero.
            mFilePathList.clear()

            // 获取评论所有数据
            for (commentItem in mRequestOrderComment!!.comments) {
                if (!TextUtils.isEmpty(commentItem.comment_images)) {
                    val commentImages = commentItem.comment_images.split(",")

                    // 进行遍历
                    for (item in commentImages) {
                        // Deduplicating across all comments means a photo attached to two goods is
                        // uploaded once. For example, A with "x,y," and B with "y," give the list
                        // [x, y].
                        if (!TextUtils.isEmpty(item) && !mFilePathList.contains(item)) {
                            mFilePathList.add(item)
                        }
                    }
                }
            }

            // 如果有可以上传的图片: each distinct path is compressed and uploaded once, so uploadFile
            // submits once.
            for (item in mFilePathList) {
                val file = File(item)
                compressFile(item, file)
            }

            // With no images there is nothing to upload, so the request is sent here; otherwise
            // uploadFile sends it.
            if (mFilePathList.isEmpty()) {
                mPresenter?.orderComment(mRequestOrderComment!!)
            }
        }
    }

    /**
     * 订单评论数据回调
     */
    override fun onOrderCommentData(status: Boolean, msg: String) {
        // A false status leaves the screen open and shows nothing from here.
        if (status) {
            ToastUtils.showToast("评论成功")
            finish()
        }
    }

    /**
     * 图片上传完成回调
     */
    override fun uploadFile(image: String, url: String) {
        // 保存本地图片上传的http地址
        mFilePathMap[image] = url
        // The map is keyed by local path, so the request goes out only after every distinct path
        // has a URL, whatever order the uploads finish in. Continuing the example, once x and y
        // report back, A becomes "ux,uy," and B becomes "uy,".
        if (mFilePathMap.size == mFilePathList.size) {
            // 替换http地址
            for (commentItem in mRequestOrderComment!!.comments) {
                if (!TextUtils.isEmpty(commentItem.comment_images)) {
                    var netImages = ""
                    val commentImages = commentItem.comment_images.split(",")

                    // 进行遍历
                    for (item in commentImages) {
                        if (!TextUtils.isEmpty(item)) {
                            netImages += mFilePathMap[item]!! + ","
                        }
                    }

                    commentItem.comment_images = netImages
                }
            }

            mPresenter?.orderComment(mRequestOrderComment!!)
        }
    }

    /**
     * 压缩图片，成功后上传
     */
    private fun compressFile(image: String, file: File) {
        // Images are compressed to at most 800 by 800 before upload. The compressed file is
        // uploaded under the original path, which stays the key that uploadFile matches on.
        Luban.compress(this, file)
            .putGear(4)
            .setMaxHeight(800)
            .setMaxWidth(800)
            .launch(object : OnCompressListener {
                override fun onStart() {

                }

                override fun onSuccess(file: File) {
                    mPresenter?.uploadFile(image, file)
                }

                // A compression error only shows a toast, so that path never enters the map and
                // uploadFile never reaches the submit step.
                override fun onError(e: Throwable) {
                    ToastUtils.showToast("图片压缩失败")
                }

            })
    }

    /**
     * 选择评论图片的结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both picker results (row position) and preview results (BGA_DATA plus row) pass through
        // here. Results that are cancelled or carry no data are ignored.
        if (data != null) if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            val selectedImages = BGAPhotoPickerPreviewActivity.getSelectedImages(data)
            mDisucssAdapter.setBGASortableNinePhotoLayout(requestCode, selectedImages)
        }
    }

    /**
     * 布局资源
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_order_discuss
    }
}
