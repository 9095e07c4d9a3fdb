/*
 * Sends the project screen's requests to the server and hands the results back to the attached
 * view. Every request wraps its fields in a BaseRequestBean, runs on the io scheduler and delivers
 * on the Android main thread, so View callbacks may touch the UI. Each callback first checks
 * mView, which is null when no view is attached, and most also drop a null payload. Image upload
 * is a chain: uploadFile compresses one image, posts it through upload, and on success calls
 * itself for the next index.
 */
package com.app.ganggoubao.ui.personal.releaseorder.inspect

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

class InspectPresenter : BasePresenterImpl<InspectContract.View>(),
    InspectContract.Presenter {

    // Compresses and uploads the images one after another, starting at index p
    override fun uploadFile(
        images: List<String>,
        p: Int
    ) {
        // k starts at p, and every later image is reached by a new call with a higher index, not
        // by a loop. Example with three paths and p = 0: images 0, 1 and 2 are sent in turn, and
        // the call with index 3 returns here.
        var k: Int = p
        if (k >= images.size) {
            return
        }
        // Compression runs asynchronously and caps width and height at 600. The compressed file,
        // not the original, is what gets uploaded.
        Luban.compress(App.sContext, File(images[k]))
            .putGear(4)
            .setMaxHeight(600)
            .setMaxWidth(600).launch(object : OnCompressListener {
                override fun onSuccess(file: File) {
                    NetWorkFactory.get()
                        .uploadMemberIcon(
                            upload(file.absolutePath)
                        )

                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseObserver<Upload?>() {
                            // The next image starts only after this one is accepted, so uploads
                            // never overlap. The chain continues even when no view is attached.
                            override fun doOnNext(data: Upload?, msg: String) {
                                val view = mView
                                if (view != null)
                                    view.uploadFile(
                                        data?.full_url!!,
                                        data?.url
                                    )
                                uploadFile(images,k+1)
                                k++

                            }

                            // An empty reply reports two empty strings to the view and does not
                            // call uploadFile again, so later images in the list are not sent.
                            override fun doOnNoData(msg: String) {
                                val view = mView
                                view?.uploadFile("","")
                            }

                        })
                }

                // A file that cannot be compressed is skipped: the chain moves on to the next
                // index without telling the view.
                override fun onError(e: Throwable) {

                    k++
                    uploadFile(images,k)

                }

                override fun onStart() {}

            })
    }

    /**
     * Builds the multipart fields for one upload: a timestamp, a sign that getSign computes from
     * that timestamp joined to a fixed suffix, and the file itself.
     */
    fun upload(filePath: String): HashMap<String, RequestBody> {
        var f = File(filePath)
        // The timestamp is in seconds, not milliseconds: 1234567 ms becomes 1234.
        val timestamp = System.currentTimeMillis() / 1000
        val sign = getSign(timestamp.toString() + "YOUR_SIGN_SALT")
        val map: HashMap<String, RequestBody> = HashMap()
        map.put("timeStamp", toRequstBody(timestamp.toString()))
        map.put("sign", toRequstBody(sign))
        map.put("file\";filename=\"${f.name}", RequestBody.create(MediaType.parse("image/jpg"), f))
        return map
    }

    /**
     * Wraps a plain string as a text/plain part for the form map.
     */
    private fun toRequstBody(value: String): RequestBody =
        RequestBody.create(MediaType.parse("text/plain"), value)

    /**
     * Sends the edited fields for project_id in the order RequestEditProject takes them. Success
     * carries no payload the screen uses, only the signal.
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
        NetWorkFactory.get().editProject(
            body = BaseRequestBean(
                data = RequestEditProject(
                    project_id, service_id_1, service_id_2,
                    service_id_3, project_name, province, city, district, address, delivery_time, quantity,
                    inquiry_areas, attrs, uploads
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any?>() {
                override fun doOnNext(data: Any?, msg: String) {
                    val view = mView
                    if (view != null) {
                        view.onEditProjectSuccessData()
                    }
                }

                override fun doOnNoData(msg: String) {

                }
            })
    }

    /**
     * Loads one project's details. The view hears back only when the reply has data.
     */
    override fun getProject(project_id: String) {
        NetWorkFactory.get().getProject(
            body = BaseRequestBean(
                data = RequestgetProject(project_id)
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetProject?>() {
                override fun doOnNext(data: GetProject?, msg: String) {
                    if (data != null) {
                        val view = mView
                        if (view != null) {
                            view.onProjectSuccessData(data)
                        }
                    }
                }

                override fun doOnNoData(msg: String) {

                }
            })
    }

    /**
     * Builds RequestCreateProject by its full name, with show_contact in the twelfth position. The
     * arguments are positional, so their order must match that class's constructor.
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
        NetWorkFactory.get().createProject(
            body = BaseRequestBean(
                data = com.app.ganggoubao.module.apibean.RequestCreateProject(
                    service_id_1, service_id_2, service_id_3, project_name, province, city,
                    district, address, delivery_time, quantity, inquiry_areas, show_contact,
                    attrs, uploads
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any?>() {
                // Any payload, even null, counts as success here, unlike the fetches that drop
                // null data.
                override fun doOnNext(data: Any?, msg: String) {
                    val view = mView
                    if (view != null) {
                        view.onCreateSuccess()
                    }
                }

                override fun doOnNoData(msg: String) {

                }
            })
    }

    /**
     * Looks up order attributes for a service, filtered by attr_name and options_name. Null
     * results are dropped.
     */
    override fun getOrderAttrs(service_id: String, attr_name: String, options_name: String) {
        NetWorkFactory.get().orderAttrs(
            BaseRequestBean(
                data = RequestOrderAttrs(
                    service_id, attr_name, options_name
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<OrderAttrs?>() {
                override fun doOnNext(data: OrderAttrs?, msg: String) {

                    if (data != null) {
                        val view = mView
                        if (view != null) {
                            view.onOrderAttrsSuccessData(data)
                        }
                    }
                }

                override fun doOnNoData(msg: String) {

                }
            })
    }

    /**
     * Fetches the services under parent_id and passes a non-null result to onSuccessData.
     */
    override fun getservice(parent_id: String) {
        NetWorkFactory.get().services(
            body = BaseRequestBean(
                data = RequestParentid(parent_id)
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ServiceBean?>() {

                override fun doOnNext(data: ServiceBean?, msg: String) {
                    if (data != null) {
                        val view = mView
                        if (view != null) {
                            view.onSuccessData(data)
                        }
                    }
                }

                override fun doOnNoData(msg: String) {

                }
            })
    }

    /**
     * The closure captures type and reads it only when the reply arrives. Several area levels can
     * therefore be requested at once, and each answer still reaches its own callback.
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
            .subscribe(object : BaseObserver<AreaBean?>() {
                override fun doOnNext(data: AreaBean?, msg: String) {
                    if (data != null) {
                        val view = mView
                        if (view != null) {
                            // Example: getAreaData(id, 2) ends in onTwoData. A type of 0 or 4
                            // matches no branch, and the data is dropped.
                            when (type) {
                                1 -> view.onOneData(data)
                                2 -> view.onTwoData(data)
                                3 -> view.onThreeData(data)
                            }
                        }
                    }
                }

                override fun doOnNoData(msg: String) {

                }
            })
    }

}
