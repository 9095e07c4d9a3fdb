/*
 * Handles the order form's network traffic. Each request method wraps its arguments in a
 * BaseRequestBean, sends it through NetWorkFactory on the io scheduler and passes the result to
 * the View on the main thread. Images are uploaded in sequence: uploadFile compresses one local
 * image with Luban, posts it as the multipart map built by upload, reports the returned URLs, and
 * then calls itself for the next index. A reply with no data gets no View callback in the request
 * methods; only the upload path reports it.
 */
package com.app.ganggoubao.ui.personal.releaseorder.ordernormal

import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.model.AttributeItem
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.OrderAttrs
import com.app.ganggoubao.module.apibean.RequestArea
import com.app.ganggoubao.module.apibean.RequestCreateProject
import com.app.ganggoubao.module.apibean.RequestEditProject
import com.app.ganggoubao.module.apibean.RequestOrderAttrs
import com.app.ganggoubao.module.apibean.RequestParentid
import com.app.ganggoubao.module.apibean.RequestgetProject
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.module.apibean.Upload
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.module.utils.getSign

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener

import okhttp3.MediaType
import okhttp3.RequestBody

class OrderNormalPresenter : BasePresenterImpl<OrderNormalContract.View>(), OrderNormalContract.Presenter {

    /**
     * Start with p = 0. A call with an index at or past images.size does nothing, and that is
     * where the recursion ends. Example with three paths: index 0 uploads, then 1, then 2, and the
     * call with 3 returns.
     */
    override fun uploadFile(images: MutableList<String>, p: Int) {
        if (p < images.size) {
            // k is a local copy of the index that the callbacks can advance. Each callback that
            // goes on increments it once before it recurses.
            var k = p
            // Each side is capped at 600 pixels, and the compressed file, not the original, is
            // what gets uploaded.
            Luban.compress(App.sContext, File(images[p]))
                .putGear(4)
                .setMaxHeight(600)
                .setMaxWidth(600)
                .launch(object : OnCompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess(file: File) {
                        NetWorkFactory.get().uploadMemberIcon(upload(file.absolutePath)).subscribeOn(
                            Schedulers.io()
                        ).unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : BaseObserver<Upload>() {
                                override fun doOnNext(data: Upload?, msg: String) {
                                    // full_url goes first and url second, matching the View's
                                    // (url, shortUrl) order. The next image starts only after this
                                    // reply, so results reach the View in list order.
                                    mView?.uploadFile(data?.full_url!!,data?.url!!)
                                    k++
                                    uploadFile(images,k)
                                }

                                override fun doOnNoData(msg: String) {
                                    // A reply with no data reports two empty strings and ends the
                                    // chain, so no later image in this list is uploaded.
                                    mView?.uploadFile("","")
                                }

                            })
                    }

                    // A skipped image gets no View callback, so the View can receive fewer results
                    // than there are paths.
                    override fun onError(e: Throwable) {
                        // skip the image that failed to compress and go on with the next one
                        k++
                        uploadFile(images,k)
                    }

                })
        }

    }


    /**
     * Builds the multipart parts for one image: a timestamp in seconds, a sign derived from it,
     * and the file body. The timestamp is computed once so that the timeStamp part and the sign
     * use the same value.
     */
    fun upload(filePath: String): HashMap<String, RequestBody> {
        val file = File(filePath)
        val timeStamp = System.currentTimeMillis() / 1000
        // The sign is computed from the timestamp string followed by a fixed suffix.
        val sign = getSign(timeStamp.toString() + "YOUR_SIGN_SALT")
        val map = HashMap<String, RequestBody>()
        val body = RequestBody.create(MediaType.parse("image/jpg"), file)
        map["timeStamp"] = toRequstBody(timeStamp.toString())
        map["sign"] = toRequstBody(sign)
        map["file\";filename=\"" + file.name] = body
        return map
    }

    /**
     * Wraps a plain value as a text/plain part, because the multipart map holds only RequestBody
     * values.
     */
    private fun toRequstBody(value: String): RequestBody {
        val body = RequestBody.create(MediaType.parse("text/plain"), value)
        return body
    }


    override fun getRequestEditProject(
        project_id: String,
        service_id_1: String,
        service_id_2: String,
        service_id_3: String,
        project_name: String,
        province: String,
        city: String,
        district: String,
        address: String,
        delivery_time: String,
        quantity: String,
        inquiry_areas: String,
        attrs: List<AttributeItem>,
        uploads: String
    ) {
        // The reply payload is ignored. Any reply that carries data counts as a successful edit
        // and triggers onEditProjectSuccessData.
        NetWorkFactory.get().editProject(
            body = BaseRequestBean(
                data = RequestEditProject(
                    project_id,
                    service_id_1,
                    service_id_2,
                    service_id_3,
                    project_name,
                    province,
                    city,
                    district,
                    address,
                    delivery_time,
                    quantity,
                    inquiry_areas,
                    attrs,
                    uploads
                )
            )
        ).subscribeOn(
            Schedulers.io()
        ).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun doOnNext(data: Any?, msg: String) {
                    mView?.onEditProjectSuccessData()
                }

                // A reply with no data leaves the View uncalled, so in this case the View gets
                // neither a success signal nor an error signal.
                override fun doOnNoData(msg: String) {
                }

            })
    }

    override fun getProject(project_id: String) {
        NetWorkFactory.get().getProject(
            body = BaseRequestBean(
                data = RequestgetProject(
                    project_id
                )
            )
        ).subscribeOn(
            Schedulers.io()
        ).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetProject>() {
                override fun doOnNext(data: GetProject?, msg: String) {
                    // A null payload is dropped, not passed on to the View.
                    if (data != null) {
                        mView?.onProjectSuccessData(data)
                    }
                }

                override fun doOnNoData(msg: String) {
                }

            })
    }

    override fun RequestCreateProject(
        service_id_1: String,
        service_id_2: String,
        service_id_3: String,
        project_name: String,
        province: String,
        city: String,
        district: String,
        address: String,
        delivery_time: String,
        quantity: String,
        inquiry_areas: String,
        show_contact: String,
        attrs: List<AttributeItem>,
        uploads: String
    ) {
        NetWorkFactory.get().createProject(
            body = BaseRequestBean(
                data = com.app.ganggoubao.module.apibean.RequestCreateProject(
                    service_id_1,
                    service_id_2,
                    service_id_3,
                    project_name,
                    province,
                    city,
                    district,
                    address,
                    delivery_time,
                    quantity,
                    inquiry_areas,
                    show_contact,
                    attrs,
                    uploads
                )
            )
        ).subscribeOn(
            Schedulers.io()
        ).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun doOnNext(data: Any?, msg: String) {
                    // As with edit, the reply payload is ignored, and onCreateSuccess carries no
                    // data.
                    mView?.onCreateSuccess()
                }

                override fun doOnNoData(msg: String) {
                }

            })
    }

    override fun getOrderAttrs(service_id: String, attr_name: String) {
        // The service id and the attribute name are passed through unchanged. A non-null reply
        // goes to onOrderAttrsSuccessData.
        NetWorkFactory.get().orderAttrs(
            BaseRequestBean(
                data = RequestOrderAttrs(
                    service_id,
                    attr_name,
                    ""
                )
            )
        ).subscribeOn(
            Schedulers.io()
        ).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<OrderAttrs>() {
                override fun doOnNext(data: OrderAttrs?, msg: String) {
                    if (data != null) {
                        mView?.onOrderAttrsSuccessData(data)
                    }
                }

                override fun doOnNoData(msg: String) {
                }

            })
    }

    override fun getservice(parent_id: String) {
        // The reply goes to onSuccessData, the View's only service callback. A null reply or one
        // with no data produces no callback.
        NetWorkFactory.get().services(
            body = BaseRequestBean(
                data = RequestParentid(
                    parent_id
                )
            )
        ).subscribeOn(
            Schedulers.io()
        ).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ServiceBean>() {
                override fun doOnNext(data: ServiceBean?, msg: String) {
                    if (data != null) {
                        mView?.onSuccessData(data)
                    }
                }

                override fun doOnNoData(msg: String) {
                }

            })

    }

    override fun getAreaData(parent_id: String, type: Int) {
        NetWorkFactory.get().area(
            BaseRequestBean(
                data = RequestArea(
                    parent_id
                )
            )
        ).subscribeOn(
            Schedulers.io()
        ).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AreaBean>() {
                override fun doOnNext(data: AreaBean?, msg: String) {
                    if (data != null) {
                        // Only types 1, 2 and 3 reach the View. Any other type still fetches the
                        // data and then discards it. For example, getAreaData(id, 2) ends in
                        // onTwoData.
                        when (type) {
                            1 -> {
                                mView?.onOneData(data)
                            }
                            2 -> {
                                mView?.onTwoData(data)
                            }
                            3 -> {
                                mView?.onThreeData(data)
                            }
                        }
                    }
                }

                // A reply with no data gives no area callback for any type.
                override fun doOnNoData(msg: String) {
                }

            })
    }

}
