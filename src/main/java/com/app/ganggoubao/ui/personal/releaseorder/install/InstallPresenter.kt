/*
 * Carries out the install contract by turning each View request into a network call and handing
 * the result back to the View. Every call wraps its arguments in a BaseRequestBean, runs on the io
 * scheduler and is observed on the Android main thread, so View callbacks run on the UI thread.
 * Results reach the View from doOnNext, and only while mView is non-null. doOnNoData is empty in
 * every call except image upload. Image upload is the one chained flow: each image is compressed
 * with Luban, then sent as a multipart map built by upload, and the next index starts from the
 * upload reply or from a compression error.
 */
package com.app.ganggoubao.ui.personal.releaseorder.install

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

class InstallPresenter : BasePresenterImpl<InstallContract.View>(),InstallContract.Presenter   {


    /**
     * 从下标 p 开始逐张压缩并上传图片
     */
    override fun uploadFile(images: List<String>, p: Int) {
        // Ends the recursion once p passes the last index. Example: for 3 images the calls run
        // with p = 0, 1 and 2, and the call with p = 3 returns here; an empty list returns at
        // once.
        if (p >= images.size) {
            return
        }

        // p is a read-only parameter, so the callbacks advance a local copy. Each callback path
        // increments it exactly once before recursing.
        var k = p
        // Compression is asynchronous and capped at 600 by 600. The upload and the next step start
        // from the listener, so this method returns before any image is sent.
        Luban.compress(App.sContext, File(images.get(p)))
                .putGear(4)
                .setMaxHeight(600)
                .setMaxWidth(600)
                .launch(object : OnCompressListener {
                    override fun onSuccess(file: File) {
                        // Sends the compressed file rather than the original path, together with
                        // the signed parts built by upload.
                        NetWorkFactory.get().uploadMemberIcon(upload(file.getAbsolutePath()))
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : BaseObserver<Upload>() {
                                    // When the reply has no data, the View receives two empty
                                    // strings instead of URLs.
                                    override fun doOnNoData(msg: String) {
                                        mView?.uploadFile("", "")
                                    }

                                    // The next image is started even when mView is null, so the
                                    // chain keeps running; only the View callback is skipped in
                                    // that case.
                                    override fun doOnNext(data: Upload?, msg: String) {
                                        if (mView != null) {
                                            val full_url = data?.full_url
                                            if (full_url == null) {
                                                throw NullPointerException()
                                            }
                                            mView?.uploadFile(full_url, data?.url!!)
                                    }
                                        uploadFile(images, ++k);


                                    }
                                })
                    }

                    override fun onStart() {

                    }

                    // A compression failure skips this image without telling the View and moves on
                    // to the next index.
                    override fun onError(e: Throwable) {
                        uploadFile(images, ++k);

                    }
                })


    }


    /**
     * 构造带时间戳和签名的文件上传参数
     */
    fun upload(filePath: String): java.util.HashMap<String, RequestBody> {
        val file = File(filePath)
        // Converts milliseconds to whole seconds; for example, 1234567 ms becomes 1234. The same
        // value is sent as timeStamp and fed into the sign, so the two match.
        val timestamp = System.currentTimeMillis() / 1000
        // The sign covers the timestamp text followed by a fixed suffix, so it changes every
        // second along with timeStamp.
        val sign = getSign(timestamp.toString() + "YOUR_SIGN_SALT")
        val params = java.util.HashMap<String, RequestBody>()
        params["timeStamp"] = timestamp.toString().toRequstBody()
        params["sign"] = sign.toRequstBody()
        // The key puts a filename attribute after the part name. When the map is sent as named
        // multipart parts for a file a.jpg, the header reads name="file";filename="a.jpg". The
        // body is labelled image/jpg whatever the file's real format.
        params["file\";filename=\"" + file.name] = RequestBody.create(MediaType.parse("image/jpg"), file)
        return params
    }


    /**
     * Wraps a plain text value as a text/plain part for the multipart map built by upload.
     */
    private fun String.toRequstBody(): RequestBody {
        return RequestBody.create(MediaType.parse("text/plain"), this)
    }




    /**
     * 提交修改项目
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
        attrs: MutableList<AttributeItem>,
        uploads: String
    ) {
        // Unlike create, edit sends project_id and no show_contact. Success is reported with no
        // payload, and any data in the reply is ignored.
        NetWorkFactory.get().editProject(
            body = BaseRequestBean(
                data =

                RequestEditProject(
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
        ).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun doOnNoData(msg: String) {
                }

                override fun doOnNext(data: Any?, msg: String) {
                    if (mView != null) {
                        //成功
                        mView?.onEditProjectSuccessData()
                    }
                }
            })
    }




    /**
     * 获取项目
     */
    override fun getProject(project_id: String) {
        // Fetches one project by id. A null payload produces no View callback, and neither does a
        // no-data reply.
        NetWorkFactory.get().getProject(
            body = BaseRequestBean(
                data =

                RequestgetProject(
                    project_id
                )
            )
        ).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetProject>() {
                override fun doOnNoData(msg: String) {
                }

                override fun doOnNext(data: GetProject?, msg: String) {
                    if (data != null && mView != null) {
                        //成功
                        mView?.onProjectSuccessData(data)
                    }
                }
            })
    }


    /**
     * 提交订单项目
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
        attrs: MutableList<AttributeItem>,
        uploads: String
    ) {
        // The request class is named in full because inside this method the bare name
        // RequestCreateProject could resolve to this method itself, which takes the same
        // arguments.
        NetWorkFactory.get().createProject(
            body = BaseRequestBean(
                data =

                com.app.ganggoubao.module.apibean.RequestCreateProject(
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
        ).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun doOnNoData(msg: String) {
                }

                // Any reply that reaches doOnNext counts as a successful create, whatever its
                // payload.
                override fun doOnNext(data: Any?, msg: String) {
                    if (mView != null) {
                        //成功
                        mView?.onCreateSuccess()
                    }
                }
            })
    }


    /**
     * service_id, attr_name and options_name are passed through unchanged. Only a non-null
     * OrderAttrs reaches the View.
     */
    override fun getOrderAttrs(service_id: String, attr_name: String, options_name: String) {
        NetWorkFactory.get().orderAttrs(
            BaseRequestBean(
                data =

                RequestOrderAttrs(
                    service_id,
                    attr_name,
                    options_name
                )
            )
        ).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<OrderAttrs>() {
                override fun doOnNoData(msg: String) {
                }

                override fun doOnNext(data: OrderAttrs?, msg: String) {
                    if (data != null && mView != null) {
                        //成功
                        mView?.onOrderAttrsSuccessData(data)
                    }
                }
            })

    }

    /**
     * Fetches the services under parent_id and hands a non-null ServiceBean to onSuccessData.
     */
    override fun getservice(parent_id: String) {
        NetWorkFactory.get().services(
            body = BaseRequestBean(
                data =
                RequestParentid(
                    parent_id
                )
            )
        ).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ServiceBean>() {
                override fun doOnNoData(msg: String) {
                }

                override fun doOnNext(data: ServiceBean?, msg: String) {
                    if (data != null && mView != null) {
                        //成功
                        mView?.onSuccessData(data)
                    }

                }

            })

    }

    /**
     * All three area callbacks share one request. type only chooses the callback after the reply
     * arrives: for example, getAreaData(id, 2) delivers to onTwoData, while a type outside 1 to 3
     * drops the reply.
     */
    override fun getAreaData(parent_id: String, type: Int) {
        NetWorkFactory.get().area(
            BaseRequestBean(
                data =
                RequestArea(
                    parent_id
                )
            )
        ).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AreaBean>() {
                override fun doOnNoData(msg: String) {

                }

                override fun doOnNext(data: AreaBean?, msg: String) {
                    if (data != null) {
                        when (type) {
                            1 -> if (mView != null) {
                                mView?.onOneData(data)
                            }


                            2 -> if (mView != null) {
                                mView?.onTwoData(data)
                            }

                            3 -> if (mView != null) {
                                mView?.onThreeData(data)
                            }
                        }
                    }

                }

            })

    }

}
