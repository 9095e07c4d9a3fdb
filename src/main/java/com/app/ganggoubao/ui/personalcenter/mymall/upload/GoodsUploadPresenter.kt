/*
 * Each network method wraps its input in BaseRequestBean and makes the call on the io scheduler.
 * Results come back on the Android main thread to mView, which every callback reaches through a
 * safe call, so nothing is delivered when it is null. getMallType sends a category list to one of
 * three view callbacks, picked by type. uploadFile compresses one image and uploads it as the
 * multipart map built by upload. It reports the returned URLs and then calls itself with the next
 * index, so images go up one after another and never in parallel.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.upload

import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.GoodsDetail
import com.app.ganggoubao.module.apibean.MallTypeData
import com.app.ganggoubao.module.apibean.RequestGoodsId
import com.app.ganggoubao.module.apibean.RequestMallType
import com.app.ganggoubao.module.apibean.RequestSaveGoods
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

class GoodsUploadPresenter : BasePresenterImpl<GoodsUploadContract.View>(), GoodsUploadContract.Presenter {
    override fun getMallType(type: Int, parent_id: String) {
        // parent_id chooses which categories the server returns; type is only used later to pick
        // the callback.
        val data= BaseRequestBean(data = RequestMallType(parent_id = parent_id))

        NetWorkFactory.get().getMallType(body = data)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :BaseObserver<MallTypeData>(){
                override fun doOnNext(data: MallTypeData?, msg: String) {
                    // type 2 with a non-null payload calls onCategorysTwo. Any type other than 1,
                    // 2 or 3, or a null payload, produces no callback.
                    if(type==1&&data!=null){
                        mView?.onCategorysOne(data.list)
                    }else if(type==2&&data!=null){
                        mView?.onCategorysTwo(data.list)
                    }else if(type==3&&data!=null){
                        mView?.onCategorysThree(data.list)
                    }
                }

                // A no-data response leaves the view unchanged, so the category list it already
                // shows stays as it is.
                override fun doOnNoData(msg: String) {

                }

            })
    }

    override fun getGoodsDetail(goodId: String) {
        val data= BaseRequestBean(data = RequestGoodsId(goods_id = goodId))
        NetWorkFactory.get().getGoodsDetail(body = data)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :BaseObserver<GoodsDetail>(){
                override fun doOnNext(data: GoodsDetail?, msg: String) {
                    // A null detail is dropped without notifying the view.
                    if(data!=null){
                        mView?.goodsDetail(data)
                    }
                }

                override fun doOnNoData(msg: String) {

                }

            })

    }

    override fun saveGoods(data: RequestSaveGoods) {
        val requestBean= BaseRequestBean(data = data)
        NetWorkFactory.get().saveGoods(body = requestBean)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :BaseObserver<Any>(){
                // Any data response counts as success, even a null payload; only doOnNoData
                // reports failure, passing on the server's message.
                override fun doOnNext(data: Any?, msg: String) {
                    mView?.onSaveGoods(true,msg)
                }

                override fun doOnNoData(msg: String) {
                    mView?.onSaveGoods(false,msg)
                }
            })
    }

    override fun uploadFile(type: Int, images: List<String>, position: Int) {
        // This local copy is what each callback moves forward before recursing. With position 0,
        // the next call uses 1.
        var index=position
        // This ends the recursion. With three images, the call after index 2 passes 3 and returns
        // here. An empty list returns at once.
        if(position>=images.size){
            return
        }
        // The image is scaled to at most 600 by 600 before upload; the compressed file, not the
        // original, is sent.
        Luban.compress(App.sContext, File(images[position]))
            .putGear(4)
            .setMaxHeight(600)
            .setMaxWidth(600)
            .launch(object : OnCompressListener {
                override fun onStart() {

                }

                override fun onSuccess(file: File) {
                    NetWorkFactory.get().uploadMemberIcon(upload(file.absolutePath))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseObserver<Upload>() {
                            override fun doOnNext(data: Upload?, msg: String) {
                                // full_url is passed as longUrl and url as shortUrl, in the order
                                // the View declares.
                                mView?.uploadFile(type,data!!.full_url!!,data!!.url)
                                index++
                                uploadFile(type,images, index)
                            }

                            // An image the server returns no data for is skipped, and the next one
                            // is uploaded.
                            override fun doOnNoData(msg: String) {
                                index++
                                uploadFile(type,images, index)
                            }
                        })
                }

                // If compression fails, that image is skipped with no view callback, and the next
                // index is tried.
                override fun onError(e: Throwable) {
                    index++
                    uploadFile(type,images, index)
                }
            })
    }
    /**
     * Builds three multipart parts: a timestamp, a sign derived from it, and the image file
     * itself.
     */
    fun upload(filePath:String):HashMap<String, RequestBody> {
        var file= File(filePath)
        // The timestamp is in whole seconds; 12345678 ms becomes 12345.
        var time=System.currentTimeMillis()/1000
        // The sign is computed from the same timestamp string with a fixed suffix, so it matches
        // the timeStamp part sent alongside.
        var sign=getSign("${time}SIGN_SALT_PLACEHOLDER")
        val upload=HashMap<String, RequestBody>()
        upload["timeStamp"]=toRequstBody(time.toString())
        upload["sign"]=toRequstBody(sign)
        // the part name carries the file name for the multipart upload
        upload["file\";filename=\"${file.name}"] = RequestBody.create(MediaType.parse("image/jpg"), file)
       return upload
    }
    private fun toRequstBody(value:String):RequestBody{

        // Plain-text fields are sent as text/plain parts, unlike the image part.
        val requstBody = RequestBody.create(MediaType.parse("text/plain"),value)
        return requstBody
    }
}
