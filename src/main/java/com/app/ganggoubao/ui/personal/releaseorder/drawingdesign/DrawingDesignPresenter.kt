/*
 * Handles the network work for the drawing-design order screen. Each method wraps its arguments in
 * a BaseRequestBean and sends them through NetWorkFactory on the io scheduler, then passes the
 * results to mView on the Android main thread. Image upload is a recursive chain: uploadFile
 * compresses one image with Luban, posts it as the multipart map that upload builds, and then
 * calls itself with the next index, so images go up strictly one at a time. Every view callback
 * goes through mView?, so results are skipped once the view is detached.
 */
package com.app.ganggoubao.ui.personal.releaseorder.drawingdesign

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

class DrawingDesignPresenter:BasePresenterImpl<DrawingDesignContract.View>(),DrawingDesignContract.Presenter{
    // Compresses and uploads the images one after another, starting at index p
    override fun uploadFile(images:List<String>,p: Int) {
        // An index past the end stops the recursion, and an empty list does nothing at all.
        if (p>=images.size) {
            return
        }
        // A local copy of p is advanced inside the async callbacks to choose the next image.
        var k = p
        // The image is capped at 600 by 600 before sending. Compression runs asynchronously and
        // reports only through the listener below.
        Luban.compress(App.sContext, File(images[p])).putGear(4)
                .setMaxHeight(600).setMaxWidth(600)
                .launch(object : OnCompressListener {
                    override fun onStart() {

                    }

                    // Only the compressed file is uploaded, not the original path from images.
                    override fun onSuccess(file: File) {
                        NetWorkFactory.get().uploadMemberIcon(
                                upload(file.absolutePath)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<Upload>() {
                            override fun doOnNext(data: Upload?, msg: String) {
                                // The view gets one callback per uploaded image, in list order,
                                // before the next index starts. For example, three images give
                                // calls for indexes 0, 1 and 2, and index 3 then returns.
                                mView?.uploadFile(data?.full_url!!,data?.url)
                                k++
                                uploadFile(images,k)
                            }

                            // A no-data reply reports empty strings and does not advance k, so any
                            // images after this one are not uploaded.
                            override fun doOnNoData(msg: String) {
                                mView?.uploadFile("","")
                            }

                        })
                    }

                    // A compression failure skips that image without telling the view and carries
                    // on with the next index.
                    override fun onError(e: Throwable) {
                        k++
                        uploadFile(images,k)
                    }

                })
    }

    fun upload(filePath: String): HashMap<String, RequestBody> {
        val file = File(filePath)
        // This is seconds since the epoch. The same value is sent as timeStamp and is also fed
        // into the signature.
        val timeStamp = System.currentTimeMillis() / 1000
        // The sign is getSign applied to the timestamp string followed by a fixed suffix, so it
        // changes whenever the second changes.
        val sign = getSign(timeStamp.toString() + "SIGN_SECRET_PLACEHOLDER")
        val params = HashMap<String, RequestBody>()
        params["timeStamp"] = toRequstBody(timeStamp.toString())
        params["sign"] = toRequstBody(sign)
        // The key carries the multipart filename for the file part
        params["file\";filename=\"" + file.name] = RequestBody.create(MediaType.parse("image/jpg"), file)

        return params
    }

    /**
     * Wraps a plain value as a text/plain part so it can sit in the multipart map beside the file.
     */
    private fun toRequstBody(value: String): RequestBody {
        val requestBody = RequestBody.create(MediaType.parse("text/plain"), value)
        return requestBody
    }

    /**
     * Sends the edited project together with its attribute list and uploads string. Only success
     * is passed on, as onEditProjectSuccessData, and a no-data reply is ignored.
     */
    override fun getRequestEditProject(project_id:String,service_id_1:String,service_id_2:String,service_id_3:String,project_name:String,province:String,city:String,district:String, address:String, delivery_time:String, quantity:String, inquiry_areas:String, attrs:List<AttributeItem>, uploads:String) {
        NetWorkFactory.get().editProject(body = BaseRequestBean(data = RequestEditProject(project_id, service_id_1, service_id_2, service_id_3, project_name, province, city, district, address, delivery_time, quantity, inquiry_areas, attrs, uploads))).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<Any>() {
            override fun doOnNext(data: Any?, msg: String) {
                mView?.onEditProjectSuccessData()
            }

            override fun doOnNoData(msg: String) {

            }

        })
    }

    /**
     * Loads one project by id. A null payload or a no-data reply leaves the view untouched.
     */
    override fun getProject(project_id:String) {
        NetWorkFactory.get().getProject(body = BaseRequestBean(data = RequestgetProject(project_id))).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<GetProject>() {
            override fun doOnNext(data: GetProject?, msg: String) {
                if (data != null) {
                    mView?.onProjectSuccessData(data)
                }
            }

            override fun doOnNoData(msg: String) {

            }

        })
    }

    override fun RequestCreateProject(service_id_1:String, service_id_2:String, service_id_3:String,
                                      project_name:String, province:String, city:String, district:String,
                                      address:String, delivery_time:String, quantity:String, inquiry_areas:String, show_contact:String, attrs:List<AttributeItem>, uploads:String) {
        // The request class is written with its full package name because this method itself is
        // named RequestCreateProject. Unlike the edit request, this one carries show_contact and
        // no project_id.
        NetWorkFactory.get().createProject(body = BaseRequestBean(data = com.app.ganggoubao.module.apibean.RequestCreateProject(service_id_1 , service_id_2 , service_id_3 , project_name, province,  city,  district,  address ,  delivery_time, quantity, inquiry_areas ,show_contact, attrs, uploads))).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<Any>() {
            override fun doOnNext(data: Any?, msg: String) {
                mView?.onCreateSuccess()
            }

            override fun doOnNoData(msg: String) {

            }

        })
    }

    override fun getOrderAttrs(service_id:String,attr_name:String) {
        // attr_name is sent with an empty string as the third field of RequestOrderAttrs.
        NetWorkFactory.get().orderAttrs(BaseRequestBean(data = RequestOrderAttrs(service_id,attr_name,""))).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<OrderAttrs>() {
            override fun doOnNext(data: OrderAttrs?, msg: String) {
                if (data != null) {
                    mView?.onOrderAttrsSuccessData(data)
                }
            }

            override fun doOnNoData(msg: String) {

            }

        })
    }

    /**
     * Fetches the services under parent_id. Non-null results reach the view through onSuccessData.
     */
    override fun getservice(parent_id:String) {
        NetWorkFactory.get().services(body = BaseRequestBean(data = RequestParentid(parent_id))).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<ServiceBean>() {
            override fun doOnNext(data: ServiceBean?, msg: String) {
                if (data != null) {
                    mView?.onSuccessData(data)
                }
            }

            override fun doOnNoData(msg: String) {

            }

        })
    }

    /**
     * type chooses which view callback gets the areas: 1 goes to onOneData, 2 to onTwoData and 3
     * to onThreeData. Any other value drops the data, so callers must pass one of these three.
     */
    override fun getAreaData(parent_id:String,type:Int) {
        NetWorkFactory.get().area(BaseRequestBean(data = RequestArea(parent_id))).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<AreaBean>() {
            override fun doOnNext(data: AreaBean?, msg: String) {
                if (data != null) {
                    when(type){
                        1->{
                            mView?.onOneData(data)
                        }
                        2->{
                            mView?.onTwoData(data)
                        }
                        3->{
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
