/*
 * Loads service categories, order attributes, area lists and existing projects, creates or edits a
 * project, and uploads images, passing each result to the view. Every network request goes through
 * NetWorkFactory, is subscribed on the io scheduler and observed on the Android main thread, so
 * each mView callback runs there. Image upload is a chain: uploadFile compresses one image with
 * Luban, sends it with the multipart map built by upload, then calls itself for the next index.
 * The presenter keeps no state of its own between calls beyond the view reference inherited from
 * BasePresenterImpl.
 */
package com.app.ganggoubao.ui.personal.releaseorder.supply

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
import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

class SupplyPresenter : BasePresenterImpl<SupplyContract.View>(), SupplyContract.Presenter {

    /**
     * 上传文件
     */
    override fun uploadFile(images: List<String>, p: Int) {
        // Ends the chain once the index passes the last image. For example, with three images,
        // calls with p = 0, 1 and 2 each upload one file, and p = 3 returns here.
        if (p >= images.size) return
        // k starts at the current index so that both the upload-success path and the
        // compression-failure path can recurse with p + 1.
        var k = p
        // The image is compressed before upload, with its height and width capped at 600.
        Luban.compress(App.sContext, File(images[p]))
            .putGear(4)
            .setMaxHeight(600)
            .setMaxWidth(600).launch(object : OnCompressListener {
                override fun onSuccess(file: File?) {
                    NetWorkFactory.get().uploadMemberIcon(upload(file!!.absolutePath))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseObserver<Upload?>() {
                            override fun doOnNext(data: Upload?, msg: String) {
                                // Images are reported one at a time in list order, because the
                                // next compression starts only after this upload's success
                                // callback.
                                mView?.uploadFile(data?.full_url!!, data?.url)
                                // The prefix increment passes the next index, so the recursion
                                // advances by exactly one image per successful upload.
                                uploadFile(images, ++k)
                            }

                            override fun doOnNoData(msg: String) {
                                // A no-data response gives the view empty strings and does not
                                // recurse, so any images after this one are not uploaded in this
                                // run.
                                mView?.uploadFile("", "")
                            }
                        })

                }

                override fun onStart() {
                }

                override fun onError(e: Throwable?) {
                    // If compression fails, that image is skipped without telling the view, and
                    // the chain moves on to the next index.
                    uploadFile(images, ++k)
                }
            })
    }

    /**
     * Builds the multipart map for one image: a seconds timestamp, a sign derived from it, and the
     * file part itself.
     */
    fun upload(filePath: String): HashMap<String, RequestBody> {
        val file = File(filePath)
        val currentTimeMillis = System.currentTimeMillis()
        // Integer division drops the milliseconds, so 12345678 ms becomes 12345 s, and the same
        // value is used for both the sign and the timeStamp field.
        val timeStamp = currentTimeMillis / 1000

        // getSign receives the seconds value joined to a fixed string, so the sign changes with
        // every second.
        val sign = getSign("$timeStamp" + "SIGN_SECRET_PLACEHOLDER")

        val params = HashMap<String, RequestBody>()
        params["timeStamp"] = toRequstBody("$timeStamp")
        params["sign"] = toRequstBody(sign)

        val requestFile = RequestBody.create(MediaType.parse("image/jpg"), file)

        params["file\";filename=\"${file.name}"] = requestFile

        return params
    }

    /**
     * Wraps a plain value as a text/plain body so it can sit in the same multipart map as the file
     * part.
     */
    private fun toRequstBody(value: String): RequestBody {
        val requestBody = RequestBody.create(MediaType.parse("text/plain"), value)
        return requestBody
    }

    override fun getRequestEditProject(project_id: String, service_id_1: String, service_id_2: String, service_id_3: String, project_name: String, province: String, city: String, district: String, address: String, delivery_time: String, quantity: String, inquiry_areas: String, attrs: List<AttributeItem>, uploads: String) {
        // All fourteen arguments are passed in declaration order to RequestEditProject, so the
        // parameter order here must match that constructor.
        val requests = BaseRequestBean(data =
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
        NetWorkFactory.get().editProject(body = requests).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any?>() {
                override fun doOnNext(data: Any?, msg: String) {
                    // Success is signalled whatever the response body holds, and a no-data
                    // response leaves the view with no callback at all.
                    mView?.onEditProjectSuccessData()
                }

                override fun doOnNoData(msg: String) {

                }

            })
    }

    override fun getProject(project_id: String) {
        val requests = BaseRequestBean(data = RequestgetProject(project_id))
        NetWorkFactory.get().getProject(body = requests).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetProject?>() {
                override fun doOnNext(data: GetProject?, msg: String) {
                    // A null project body is dropped silently, just like the empty doOnNoData
                    // branch.
                    data?.let {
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
        // The fully qualified name makes this call build the request bean, instead of resolving to
        // this same-named member function, which takes the same fourteen String and list
        // arguments.
        val request = BaseRequestBean(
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
        NetWorkFactory.get().createProject(body = request).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any?>() {
                override fun doOnNext(data: Any?, msg: String) {
                    // The view is told only about success; the response body is ignored.
                    mView?.onCreateSuccess()
                }

                override fun doOnNoData(msg: String) {

                }
            })
    }

    override fun getOrderAttrs(service_id: String, attr_name: String, options_name: String) {
        val requests =
            BaseRequestBean(data = RequestOrderAttrs(service_id, attr_name, options_name))
        NetWorkFactory.get()
            .orderAttrs(requests)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<OrderAttrs?>() {
                override fun doOnNext(data: OrderAttrs?, msg: String) {
                    // Only non-null attribute data reaches the view, and a no-data result is
                    // ignored.
                    data?.let {
                        mView?.onOrderAttrsSuccessData(it)
                    }
                }

                override fun doOnNoData(msg: String) {

                }

            })
    }

    override fun getservice(parent_id: String) {
        val request = BaseRequestBean(data = RequestParentid(parent_id))
        NetWorkFactory.get().services(body = request).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ServiceBean?>() {
                override fun doOnNext(data: ServiceBean?, msg: String) {
                    data?.let {
                        // Service lists are delivered to the single onSuccessData callback,
                        // whichever parent_id was requested.
                        mView?.onSuccessData(it)
                    }
                }

                override fun doOnNoData(msg: String) {
                }
            })
    }

    override fun getAreaData(parent_id: String, type: Int) {
        val requests = BaseRequestBean(data = RequestArea(parent_id))
        NetWorkFactory.get().area(requests).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AreaBean?>() {
                override fun doOnNext(data: AreaBean?, msg: String) {
                    if (data != null) {
                        // type chooses the callback that receives the result: 1 goes to onOneData,
                        // 2 to onTwoData and 3 to onThreeData. Any other value, or null data,
                        // reaches no callback at all.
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

                override fun doOnNoData(msg: String) {
                }
            })
    }
}
