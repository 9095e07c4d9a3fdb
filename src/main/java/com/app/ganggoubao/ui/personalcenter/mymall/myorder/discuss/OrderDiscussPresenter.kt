/*
 * Sends an order review and uploads review images, reporting each result to the attached view.
 * Both calls subscribe on the IO scheduler and observe on the Android main thread, so the
 * BaseObserver callbacks and the view methods they call run on the main thread. Upload bodies are
 * built by upload as a map holding a seconds timestamp, a sign derived from that same timestamp,
 * and the image file. Each callback goes through mView?, so when no view is attached the result is
 * not delivered.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.discuss

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestOrderComment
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

class OrderDiscussPresenter : BasePresenterImpl<OrderDiscussContract.View>(), OrderDiscussContract.Presenter {


    override fun orderComment(commons: RequestOrderComment) {
        NetWorkFactory.get().orderComment(body = BaseRequestBean(data = commons)).let {
            // Both outcomes reach the same view method and differ only in the status flag; the
            // server message is passed through unchanged in each case.
            val observer = object : BaseObserver<Any?>() {
                override fun doOnNext(t: Any?, msg: String) {
                    mView?.onOrderCommentData(true, msg)
                }

                override fun doOnNoData(msg: String) {
                    mView?.onOrderCommentData(false, msg)
                }

            }
            it.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
        }
    }

    override fun uploadFile(image: String, file: File) {

        val filePath: String = file.absolutePath

        NetWorkFactory.get().uploadMemberIcon(upload(filePath)).let {
            val observer = object : BaseObserver<Upload>() {
                override fun doOnNext(t: Upload?, msg: String) {

                    // The image argument is passed back untouched next to the URL, letting the
                    // caller match each returned URL to the picture it asked to upload.
                    mView?.uploadFile(image, t?.url!!)
                }

                // No view callback on this path, so the view gets no URL for that image.
                override fun doOnNoData(msg: String) {
                }

            }
            it.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
        }
    }

    fun upload(filePath: String): HashMap<String, RequestBody> {
        val file = File(filePath)
        // Seconds, not milliseconds: 1234567 ms divides to 1234, and the same value feeds both the
        // timeStamp field and the sign.
        val timeString = System.currentTimeMillis().div(1000)
        val sign = getSign(timeString.toString() + "YOUR_SIGN_SALT")
        val map = HashMap<String, RequestBody>()

        map["timeStamp"] = toRequstBody(timeString.toString())
        map["sign"] = toRequstBody(sign)
        // The quotes in this key close the part name and append a filename, so the part is named
        // file and carries the file's own name, sent as image/jpg.
        map["file\";filename=\"" + file.name] = RequestBody.create(MediaType.parse("image/jpg"), file)

        return map
    }

    private fun toRequstBody(value: String): RequestBody {
        val body = RequestBody.create(MediaType.parse("text/plain"), value)
        return body
    }

}
