/*
 * Lets a user reply to a product comment with text and an optional picture. The comment id arrives
 * as an Intent extra and is kept until submit. Tapping the image area opens a photo picker; the
 * chosen photo is previewed, compressed with Luban and handed to the presenter, whose uploadFile
 * callback stores the returned address. Submitting sends the id, the text and whatever address is
 * stored to the presenter, and a successful reply shows a toast and closes the screen.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.discuss.reply

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.utils.setFilePath
import com.app.ganggoubao.utils.ToastUtils

import java.io.File

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener

const val COMMENT_ID = "comment_id"

/**
 * @Description:跳转到商品评论回复
 */
fun startShopDiscussReplyActivity(context: Context, comment_id:String) {
    val intent = Intent(context, ShopDiscussReplyActivity::class.java)
    intent.putExtra(COMMENT_ID, comment_id)
    context.startActivity(intent)
}

/**
 * @Description:商品评论回复
 */
class ShopDiscussReplyActivity : MVPBaseActivity<ShopDiscussReplyContract.View, ShopDiscussReplyPresenter>(),ShopDiscussReplyContract.View,View.OnClickListener{
    override fun getLayoutRes(): Int =R.layout.activity_shop_discuss_reply
    var comment_id: String =""
    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "回复评论"
        // Reads the id set by startShopDiscussReplyActivity; a launch without that extra has no
        // string to assign to this non-null field.
        comment_id = intent.getStringExtra( COMMENT_ID)

    }

    override fun initData() {
        findViewById<RelativeLayout>(R.id.rl_image).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)

    }
    /**
     * Matched in onActivityResult to recognise the picker's result.
     */
    var REQUEST_CODE_CHOOSE_PHOTO = 2
    /**
     * Stays empty until an upload succeeds, so a reply sent before then, or sent without a
     * picture, carries an empty image string.
     */
    var uploadUrl = ""
    /**
     * 上传图片后返回图片地址
     */
    override fun uploadFile(url: String) {
        // Picking and uploading another photo overwrites the earlier address, so only the latest
        // upload is sent.
        uploadUrl = url
    }

    /**
     * 回复成功
     */
    override fun onReplySucess() {
        ToastUtils.showToast("回复评论成功")
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent, such as when the picker closes without a choice, is ignored; resultCode
        // is not checked.
        if (data == null) return
        when (requestCode) {
            REQUEST_CODE_CHOOSE_PHOTO -> {
                val selectedImages = BGAPhotoPickerActivity.getSelectedImages(data)
                // Only the first path is used, and the picker is opened with a limit of one photo.
                if (selectedImages != null && selectedImages.size > 0) {
                    findViewById<ImageView>(R.id.iv_logo).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_logo).setFilePath(selectedImages[0])
                    // The compressed copy, bounded to 800 pixels on each side, is what gets
                    // uploaded; the preview above shows the original file.
                    Luban.compress(this, File(selectedImages[0]))
                            .putGear(4)
                            .setMaxHeight(800)
                            .setMaxWidth(800)
                            .launch(object : OnCompressListener {
                                override fun onStart() {}

                                override fun onSuccess(file: File) {
                                    mPresenter?.uploadFile(file)
                                }

                                override fun onError(e: Throwable) {
                                    // After a compression failure nothing is uploaded, and
                                    // uploadUrl keeps its previous value.
                                    Toast.makeText(App.sContext, "图片解压失败", Toast.LENGTH_SHORT).show()
                                }
                            })
                }
            }
            else -> {
            }
        }
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            com.ttylc.lobby1.R.id.tv_submit -> {

                val etContent = findViewById<EditText>(R.id.et_content)
                val comment_content = etContent.text.toString()
                // Empty text blocks submit with a prompt; whitespace-only text passes, because
                // isEmpty checks only the length.
                if (TextUtils.isEmpty(comment_content)){
                    ToastUtils.showToast("请输入你的评论")
                    return
                }

                mPresenter?.replyComments(comment_id, comment_content,uploadUrl)
            }
            com.ttylc.lobby1.R.id.rl_image -> {
                // Photos taken with the camera inside the picker are saved to this folder on
                // external storage.
                val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
                startActivityForResult(
                        BGAPhotoPickerActivity.newIntent(this, takePhotoDir, 1, null, false),
                        REQUEST_CODE_CHOOSE_PHOTO
                )

            }
        }
    }


}
