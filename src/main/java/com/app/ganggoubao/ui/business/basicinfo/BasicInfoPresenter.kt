/*
 * Implements the basic-info presenter by turning each request into an RxJava call on
 * NetWorkFactory that is subscribed on the IO scheduler and observed on the main thread. A
 * BaseObserver forwards non-null results to the attached view through mView. Requests are wrapped
 * in BaseRequestBean, except the image upload, which first compresses the file with Luban and then
 * posts a multipart map built by upload. Every doOnNoData handler and the compression onError are
 * empty, so those outcomes produce no view callback.
 */
package com.app.ganggoubao.ui.business.basicinfo

import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.OrderStoreInfo
import com.app.ganggoubao.module.apibean.RequestArea
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestEditMember
import com.app.ganggoubao.module.apibean.Upload
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.module.utils.getSign

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.HashMap

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener

import okhttp3.MediaType
import okhttp3.RequestBody

class BasicInfoPresenter : BasePresenterImpl<BasicInfoContract.View>(), BasicInfoContract.Presenter {

    override fun uploadFile(file: File) {
        // Only the compressed file handed to onSuccess is uploaded, scaled to fit within 600 by
        // 600 at gear 4.
        Luban.compress(App.sContext, file)
            .putGear(4)
            .setMaxHeight(600)
            .setMaxWidth(600)
            .launch(object : OnCompressListener {
                override fun onSuccess(file: File) {
                    NetWorkFactory.get().uploadMemberIcon(upload(file.absolutePath))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseObserver<Upload>() {
                            override fun doOnNext(data: Upload?, msg: String) {
                                // Passes url and full_url in the order the contract's url and
                                // fullUrl parameters expect.
                                mView?.uploadFile(
                                    data?.url!!,
                                    data?.full_url!!
                                )
                            }

                            override fun doOnNoData(msg: String) {
                            }
                        })
                }

                override fun onStart() {
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    /**
     * Builds the multipart fields: a timestamp in seconds, a signature derived from it, and the
     * image itself typed as image/jpg.
     */
    fun upload(filePath: String): HashMap<String, RequestBody> {
        val file = File(filePath)
        // Milliseconds are cut to whole seconds, so 12345678 ms gives 12345, and the same value
        // feeds both timeStamp and sign so the two match.
        val time = System.currentTimeMillis() / 1000
        val sign = "${time}YOUR_SIGN_SALT".getSign()

        val params = HashMap<String, RequestBody>()
        params["timeStamp"] = time.toString().toRequstBody()
        params["sign"] = sign.toRequstBody()
        // The key closes the quoted part name and appends a filename attribute, so a multipart
        // header built from this key carries the file's name.
        params["file\";filename=\"${file.name}"] = RequestBody.create(MediaType.parse("image/jpg"), file)

        return params
    }

    /**
     * Sends plain strings as text/plain parts alongside the file.
     */
    private fun String.toRequstBody(): RequestBody {
        return RequestBody.create(MediaType.parse("text/plain"), this)
    }

    override fun setEditStore(store_id: Int, contact_name: String, contact_phone: String, province: Int, city: Int, district: Int, address: String, logo: String, web: String, video: String) {
        // Arguments are passed to RequestEditMember by position, so their order must match that
        // constructor.
        val model = BaseRequestBean(
            data = RequestEditMember(
                store_id,
                contact_name,
                contact_phone,
                province,
                city,
                district,
                address,
                logo,
                web,
                video
            )
        )
        NetWorkFactory.get().editStore(body = model)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                // Any successful response counts as a finished edit, and the payload is ignored.
                override fun doOnNext(data: Any?, msg: String) {
                    mView?.onEditSuccess()
                }

                override fun doOnNoData(msg: String) {
                }
            })
    }

    override fun getAreaData(parent_id: String, type: Int) {
        val model = BaseRequestBean(data = RequestArea(parent_id))
        NetWorkFactory.get().area(model)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AreaBean>() {
                override fun doOnNext(data: AreaBean?, msg: String) {
                    data?.let {
                        // type chooses the callback: 1, 2 and 3 go to onOneData, onTwoData and
                        // onThreeData, and any other value drops the result. For example,
                        // getAreaData(id, 2) ends in onTwoData.
                        when (type) {
                            1 -> mView?.onOneData(it)
                            2 -> mView?.onTwoData(it)
                            3 -> mView?.onThreeData(it)
                            else -> {}
                        }
                    }
                }

                override fun doOnNoData(msg: String) {
                }
            })
    }

    override fun getOrderStoreInfo() {
        val model = BaseRequestBean(data = RequestBean())
        NetWorkFactory.get().orderStoreInfo(body = model)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<OrderStoreInfo>() {
                override fun doOnNext(data: OrderStoreInfo?, msg: String) {
                    data?.let {
                        mView?.onSuccessData(it)
                    }
                }

                override fun doOnNoData(msg: String) {
                }
            })
    }
}
