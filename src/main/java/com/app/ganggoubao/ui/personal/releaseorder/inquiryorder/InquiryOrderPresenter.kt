/*
 * Implements the inquiry-order presenter by turning each request into a network call wrapped in
 * BaseRequestBean. Each call runs on the io scheduler and is observed on the Android main thread,
 * so View callbacks can update the UI. Results reach the screen only through the null-checked
 * mView, so a detached view just drops them. Image upload is the one chained flow: each image is
 * compressed and posted as a signed multipart form, and the next index starts only after that
 * image's response. Responses without data are ignored by every call except the upload, which
 * reports empty strings and does not continue.
 */
package com.app.ganggoubao.ui.personal.releaseorder.inquiryorder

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

class InquiryOrderPresenter : BasePresenterImpl<InquiryOrderContract.View>(),
    InquiryOrderContract.Presenter {

    /**
     * Uploads images from index p onward strictly in sequence, by recursing from inside the
     * callbacks because compression and upload are both asynchronous. Example with three paths and
     * p = 0: image 0 is compressed and uploaded, and its response calls uploadFile(images, 1),
     * then 2. The call with 3 hits the size guard and ends.
     */
    override fun uploadFile(images: List<String>, p: Int) {
        // This is the stop condition of the recursion. It also makes an empty list or an
        // out-of-range start do nothing.
        if (p >= images.size) {
            return
        }
        // Index captured by the callbacks below; each next call is made with this value plus one.
        var current = p

        // Compresses the file using the app context with gear 4 and bounds of 600 by 600 pixels
        // before anything is sent.
        Luban.compress(App.sContext, File(images[p]))
            .putGear(4)
            .setMaxHeight(600)
            .setMaxWidth(600)
            .launch(object : OnCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(file: File) {
                    // Posts the compressed file, not the original path, using the multipart map
                    // built by upload.
                    NetWorkFactory.get().uploadMemberIcon(upload(file.absolutePath))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseObserver<Upload>() {
                            override fun doOnNext(data: Upload?, msg: String) {
                                // Reports this image's addresses before starting the next one, so
                                // the view receives callbacks in list order.
                                mView?.uploadFile(data?.full_url!!, data.url)
                                uploadFile(images, ++current)
                            }

                            override fun doOnNoData(msg: String) {
                                // Empty strings tell the view that this image produced no address.
                                // No further index is started from here.
                                mView?.uploadFile("", "")
                            }

                        })
                }

                override fun onError(e: Throwable) {
                    // A file that fails to compress is skipped without any View callback, and the
                    // chain goes on with the next index.
                    uploadFile(images, current + 1)
                }

            })
    }

    //拼装上传图片
    fun upload(filePath: String): HashMap<String, RequestBody> {
        // Builds the parts for one file: a timeStamp in whole seconds, a sign from getSign over
        // that timestamp followed by a fixed suffix, and the image itself.
        val file = File(filePath)
        // Dividing milliseconds by 1000 gives seconds, for example 12345678 becomes 12345. The
        // same string feeds both the sign and the timeStamp part, so the two always match.
        val timeStamp = System.currentTimeMillis() / 1000;
        val sign = getSign(timeStamp.toString() + "YOUR_SIGN_SALT")
        var requestBody: HashMap<String, RequestBody> = HashMap()
        requestBody["timeStamp"] = timeStamp.toString().toRequstBody()
        requestBody["sign"] = sign.toRequstBody()
        // The key closes the quoted part name and appends a filename attribute. A disposition
        // written as name="<key>" therefore reads name="file";filename="<name>", which marks the
        // part as a file named after the compressed file.
        requestBody["file\";filename=\"" + file.name] =
            RequestBody.create(MediaType.parse("image/jpg"), file)
        return requestBody;
    }

    /**
     * Wraps a plain string as a text/plain part for the multipart map.
     */
    private fun String.toRequstBody(): RequestBody {
        return RequestBody.create(MediaType.parse("text/plain"), this)
    }

    /**
     * Sends the edited project. The arguments go to RequestEditProject by position, so their order
     * must match its constructor.
     */
    override fun getRequestEditProject(project_id: String,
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
                                       uploads: String) {
        NetWorkFactory.get()
            .editProject(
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
                override fun doOnNext(data: Any?, msg: String) {
                    // Only the success signal is forwarded; whatever data holds is not passed to
                    // the screen.
                    mView?.onEditProjectSuccessData()
                }

                // A response without data gets no callback, so the screen is told neither success
                // nor failure.
                override fun doOnNoData(msg: String) {

                }

            })
    }

    /**
     * Loads one project by id and hands a non-null result to onProjectSuccessData.
     */
    override fun getProject(project_id: String) {
        NetWorkFactory.get()
            .getProject(
                body = BaseRequestBean(
                    data = RequestgetProject(project_id)
                )
            )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetProject>() {
                override fun doOnNext(data: GetProject?, msg: String) {
                    // A null body is dropped, so onProjectSuccessData only ever receives a
                    // non-null project.
                    data?.let { mView?.onProjectSuccessData(it) }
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
        // Same flow as the edit call, but it posts to createProject and sends show_contact instead
        // of project_id. The request class is written with its full name because this method
        // shares its simple name.
        NetWorkFactory.get()
            .createProject(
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
                override fun doOnNext(data: Any?, msg: String) {
                    mView?.onCreateSuccess()
                }

                override fun doOnNoData(msg: String) {

                }

            })
    }

    /**
     * Fetches attribute options for a service, filtered by attribute and option names, and
     * forwards a non-null result to onOrderAttrsSuccessData.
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
                    data?.let { mView?.onOrderAttrsSuccessData(it) }
                }

                override fun doOnNoData(msg: String) {

                }

            })
    }

    /**
     * Lists the services under parent_id and forwards a non-null result to onSuccessData.
     */
    override fun getservice(parent_id: String) {
        NetWorkFactory.get()
            .services(
                body = BaseRequestBean(
                    data = RequestParentid(parent_id)
                )
            )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ServiceBean>() {
                override fun doOnNext(data: ServiceBean?, msg: String) {
                    data?.let {
                        mView?.onSuccessData(it)
                    }
                }

                override fun doOnNoData(msg: String) {

                }

            })
    }

    /**
     * Every area level uses the same request carrying only parent_id. type is never sent; it only
     * decides which callback receives the result.
     */
    override fun getAreaData(parent_id: String, type: Int) {
        NetWorkFactory.get()
            .area(
                BaseRequestBean(
                    data = RequestArea(parent_id)
                )
            )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AreaBean>() {
                override fun doOnNext(data: AreaBean?, msg: String) {
                    data?.let {
                        // Example: getAreaData(id, 2) delivers to onTwoData, while a type of 0 or
                        // 4 delivers to no callback.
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
}
