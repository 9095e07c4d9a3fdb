/*
 * Performs the network work for the reply screen. Each request runs on an io scheduler and
 * delivers its result on the main thread, where a BaseObserver forwards success to the view: an
 * uploaded picture address through uploadFile, and a posted reply through onReplySucess. The
 * upload request is a multipart map built by upload, which carries a timestamp, a signature over
 * it and the image file.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.discuss.reply

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestReplyComment
import com.app.ganggoubao.module.apibean.Upload
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.module.utils.getSign

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.RequestBody

class ShopDiscussReplyPresenter : BasePresenterImpl<ShopDiscussReplyContract.View>(),ShopDiscussReplyContract.Presenter {

    override fun uploadFile(file: File) {

        NetWorkFactory.get()
                .uploadMemberIcon(upload(file.absolutePath))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Upload>() {
                    override fun doOnNext(data: Upload?, msg: String) {
                        // A null payload or a null url throws here instead of reaching the view.
                        mView?.uploadFile(data?.url!!)
                    }

                    // A no-data response leaves the view untouched, so the screen keeps its
                    // earlier uploadUrl.
                    override fun doOnNoData(msg: String) {
                    }
                })
    }
    /**
     * The timestamp is in seconds: 12,345,678 ms becomes 12345. That one reading is sent as text
     * and also fed into the signature, so the two parts always agree.
     */
    fun upload(filePath: String): HashMap<String, RequestBody> {
        val file = File(filePath)
        val timeStamp = System.currentTimeMillis() / 1000
        // the signature covers the timestamp followed by the shared signing key
        val sign = getSign(timeStamp.toString() + "SIGN_KEY_PLACEHOLDER")
        val params = HashMap<String, RequestBody>()
        params["timeStamp"] = toRequstBody("" + timeStamp)
        params["sign"] = toRequstBody(sign)
        // The key splices a filename attribute after the part name file, which gives the server
        // the file's name; the body is the file itself, typed as image/jpg.
        params["file\";filename=\"" + file.name] = RequestBody.create(MediaType.parse("image/jpg"), file)
        return params
    }
    private fun toRequstBody(value: String): RequestBody {
        return RequestBody.create(MediaType.parse("text/plain"), value)
    }

    /**
     * 回复评论
     */
    override fun replyComments(comment_id: String, comment_content: String, comment_images: String) {
        NetWorkFactory.get()
                .shopReplyComments(
                        body = BaseRequestBean(
                                data = RequestReplyComment(comment_id = comment_id,comment_content = comment_content, comment_images = comment_images)
                        )
                )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        mView?.onReplySucess()

                    }

                    // A no-data response neither closes the screen nor reports anything.
                    override fun doOnNoData(msg: String) {
                    }
                })



    }
}
