/*
 * Uploads a local file to Qiniu cloud storage and submits an audio URL to the backend, reporting
 * each outcome to the attached view. upload works in two steps: it first asks the backend for an
 * upload token, then hands that token to a Qiniu UploadManager, and only a successful upload
 * yields a URL. submitNeed is a single request whose outcome is a plain success flag. Each request
 * runs on an IO thread and its result arrives on the Android main thread.
 */
package com.app.ganggoubao.ui.record

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.QiniuUptokenData
import com.app.ganggoubao.module.apibean.RequestAudio
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.qiniu.android.common.AutoZone
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.io.File

class RecordPresenter : BasePresenterImpl<RecordContract.View>(), RecordContract.Presenter {
    /**
     * The URL is wrapped in RequestAudio inside BaseRequestBean. Whichever way the request ends,
     * the view gets one onSubmitNeed flag.
     */
    override fun submitNeed(url: String) {
        NetWorkFactory.get().submitNeed(body = BaseRequestBean(data = RequestAudio(audio = url)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    // A no-data result counts as failure. While mView is null, the outcome is
                    // dropped.
                    override fun doOnNoData(msg: String) {
                        mView?.onSubmitNeed(false)
                    }

                    override fun doOnNext(data: Any?, msg: String) {
                        mView?.onSubmitNeed(true)
                    }
                })
    }

    /**
     * If the token step yields no data, no upload is started and the view is told it failed with
     * an empty URL.
     */
    override fun upload(file: File) {
        NetWorkFactory.get().qiniuUptoken(body = BaseRequestBean(data = RequestBean()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<QiniuUptokenData>() {
                    override fun doOnNext(data: QiniuUptokenData?, msg: String) {
                        val config = Configuration.Builder()
                                .zone(AutoZone.autoZone)
                                .build()
                        // A new UploadManager is built for each upload. AutoZone lets the SDK work
                        // out the storage region itself.
                        val uploadManager = UploadManager(config)
                        // The file name is the storage key, so two files with the same name get
                        // the same key. The trailing null means no extra upload options.
                        uploadManager.put(file, file.name, data?.uptoken, object : UpCompletionHandler {
                            override fun complete(key: String?, info: ResponseInfo, response: JSONObject?) {
                                info.let {
                                    if (it.isOK) {
                                        // The URL joins the token's domain and the returned key.
                                        // For example, domain d and key a.aac give d/a.aac.
                                        mView?.onUpload(true, "${data?.domain}/$key")
                                    } else {
                                        mView?.onUpload(false, "")
                                    }
                                }
                            }

                        }, null)
                    }

                    override fun doOnNoData(msg: String) {
                        mView?.onUpload(false, "")
                    }
                })
    }
}
