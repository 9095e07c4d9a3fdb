/*
 * Implements the manufacturing presenter with RxJava calls through NetWorkFactory. Each request
 * method wraps its arguments in a BaseRequestBean, runs the call on the io scheduler and delivers
 * the result to the attached view on the Android main thread. Results reach the view only from
 * doOnNext. doOnNoData does nothing, except in uploads, where it reports empty URLs. uploadFile
 * handles images one at a time: it compresses each file with Luban, builds a signed multipart map
 * through upload, then calls itself for the next index after a finished upload or a failed
 * compression.
 */
package com.app.ganggoubao.ui.personal.releaseorder.manufacturing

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

class ManufacturingPresenter : BasePresenterImpl<ManufacturingContract.View>(),
    ManufacturingContract.Presenter {

    /**
     * 上传
     */
    override fun uploadFile(images: MutableList<String>, p: Int) {
        // The base case of the recursion: with 3 images and p = 0, the calls run with 0, 1 and 2,
        // and the call with 3 returns here.
        if (p >= images.size) return
        // index is a local copy so that each callback can advance it with ++index before handing
        // the next position to the recursive call.
        var index = p
        // Each image is compressed to at most 600 px in width and height before upload, and the
        // callbacks below run once compression ends.
        Luban.compress(App.sContext, File(images[index]))
            .putGear(4)
            .setMaxHeight(600)
            .setMaxWidth(600)
            .launch(object : OnCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(file: File) {
                    NetWorkFactory.get()
                        .uploadMemberIcon(upload(file.absolutePath))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseObserver<Upload>() {
                            // The view is told about this file before the next upload starts, so
                            // uploadFile callbacks arrive in the same order as the paths in
                            // images.
                            override fun doOnNext(data: Upload?, msg: String) {
                                mView?.uploadFile(
                                    data?.full_url!!,
                                    data?.url ?: ""
                                )
                                // Starts the next file only after this response, so no two uploads
                                // run at the same time.
                                uploadFile(images, ++index)
                            }

                            // Here the view gets two empty strings, and this branch makes no
                            // recursive call.
                            override fun doOnNoData(msg: String) {
                                mView?.uploadFile("", "")
                            }
                        })
                }

                // If compression fails, that image is skipped and the next index is tried, so the
                // view gets no callback for it.
                override fun onError(e: Throwable) {
                    uploadFile(images, ++index)
                }
            })
    }

    /**
     * Builds the multipart parts for one file: a timestamp, a signature over that timestamp, and
     * the image itself.
     */
    fun upload(filePath: String): HashMap<String, RequestBody> {
        val file = File(filePath)
        // The timestamp is in whole seconds: 12345678 ms becomes 12345.
        val timeStamp = System.currentTimeMillis() / 1000
        // getSign hashes the seconds value with a fixed text appended, so the timestamp part and
        // the sign part must come from the same timeStamp value.
        val sign = getSign("${timeStamp}SIGN_SALT_PLACEHOLDER")
        val body = HashMap<String, RequestBody>()
        body["timeStamp"] = toRequstBody("$timeStamp")
        body["sign"] = toRequstBody(sign)
        // The key puts a filename attribute after the part name. When the key is written into a
        // quoted multipart part name, the file part then also carries the original file name.
        body["file\";filename=\"${file.name}"] = RequestBody.create(MediaType.parse("image/jpg"), file)
        return body
    }

    /**
     * 字符串转化RequestBody
     */
    private fun toRequstBody(value: String): RequestBody {
        return RequestBody.create(MediaType.parse("text/plain"), value)
    }

    /**
     * 编辑需求
     */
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
        // The server reply is not read; any doOnNext counts as a successful edit.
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
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                // Fires even when data is null, because only the call's arrival matters.
                override fun doOnNext(data: Any?, msg: String) {
                    mView?.onEditProjectSuccessData()
                }

                override fun doOnNoData(msg: String) {}
            })
    }

    /**
     * 需求详情
     */
    override fun getProject(project_id: String) {
        NetWorkFactory.get().getProject(
            body = BaseRequestBean(
                data = RequestgetProject(
                    project_id
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetProject>() {

                override fun doOnNext(data: GetProject?, msg: String) {
                    // A null payload is dropped, and when mView is null the result is dropped too.
                    data?.run {
                        mView?.onProjectSuccessData(this)
                    }
                }

                override fun doOnNoData(msg: String) {}
            })
    }

    /**
     * 发布需求
     */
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
        // The class is written with its full package name because the method has the same name as
        // the request class it builds.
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
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {

                // Success is signalled without looking at data, which may be null.
                override fun doOnNext(data: Any?, msg: String) {
                    mView?.onCreateSuccess()
                }

                override fun doOnNoData(msg: String) {}
            })
    }

    /**
     * Sends the service id with the attribute and option names, and passes a non-null OrderAttrs
     * to the view.
     */
    override fun getOrderAttrs(service_id: String, attr_name: String, options_name: String) {
        NetWorkFactory.get()
            .orderAttrs(
                BaseRequestBean(
                    data = RequestOrderAttrs(
                        service_id,
                        attr_name,
                        options_name
                    )
                )
            )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<OrderAttrs>() {
                override fun doOnNext(data: OrderAttrs?, msg: String) {
                    data?.run {
                        mView?.onOrderAttrsSuccessData(this)
                    }
                }

                override fun doOnNoData(msg: String) {}
            })
    }

    /**
     * Loads the services under parent_id and forwards them to onSuccessData when the payload is
     * not null.
     */
    override fun getservice(parent_id: String) {
        NetWorkFactory.get().services(
            body = BaseRequestBean(
                data = RequestParentid(
                    parent_id
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ServiceBean>() {
                override fun doOnNext(data: ServiceBean?, msg: String) {
                    data?.run {
                        mView?.onSuccessData(this)
                    }
                }

                override fun doOnNoData(msg: String) {}
            })
    }

    /**
     * type is not sent to the server; the callback captures it and uses it only to pick which View
     * method gets the AreaBean.
     */
    override fun getAreaData(parent_id: String, type: Int) {
        NetWorkFactory.get().area(
            BaseRequestBean(
                data = RequestArea(
                    parent_id
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AreaBean>() {
                override fun doOnNext(data: AreaBean?, msg: String) {
                    data?.run {
                        // Inside run, this and data refer to the same non-null AreaBean; a type
                        // outside 1 to 3 discards the result.
                        when (type) {
                            1 -> mView?.onOneData(data)
                            2 -> mView?.onTwoData(data)
                            3 -> mView?.onThreeData(data)
                            else -> {}
                        }
                    }
                }

                override fun doOnNoData(msg: String) {}
            })
    }
}
