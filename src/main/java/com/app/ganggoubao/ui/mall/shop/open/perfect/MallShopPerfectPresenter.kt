/*
 * Does the server work for the shop-opening form. Each method sends one request through
 * NetWorkFactory, runs it on the IO scheduler and hands the result to the view on the Android main
 * thread through a BaseObserver. Applying and editing do not report success directly: on a data
 * reply they call getShop again with from 1 or 2, and the view learns the outcome from the
 * refreshed shop detail. A logo upload first builds a multipart map of timestamp, sign and image
 * file in upload. Each callback reaches the view through a safe call, so nothing is delivered
 * while getMView() returns null.
 */
package com.app.ganggoubao.ui.mall.shop.open.perfect

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.MallTypeData
import com.app.ganggoubao.module.apibean.RequestArea
import com.app.ganggoubao.module.apibean.RequestMallType
import com.app.ganggoubao.module.apibean.RequestShopApply
import com.app.ganggoubao.module.apibean.ShopDetail
import com.app.ganggoubao.module.apibean.Upload
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.module.utils.getSign

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

class MallShopPerfectPresenter : BasePresenterImpl<MallShopPerfectContract.View>(),
        MallShopPerfectContract.Presenter {
    /**
     * 获取店铺信息
     */
    override fun getShop(from: Int) {
        // No shop id is passed here; the request carries only the default BaseRequestBean
        // contents.
        NetWorkFactory.get().getUserShop(body = BaseRequestBean())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ShopDetail>() {
                    override fun doOnNext(data: ShopDetail?, msg: String) {
                        // from is not sent to the server. It is captured from the call and handed
                        // back, so the view can tell a refresh after applying (1) from one after
                        // editing (2).
                        getMView()?.getShop(data!!, from, msg)
                    }

                    override fun doOnNoData(msg: String) {
                        getMView()?.errorShop(msg)
                    }

                })
    }

    /**
     * 申请开店
     */
    override fun applyShop(shop: RequestShopApply) {
        NetWorkFactory.get().applyShop(body = BaseRequestBean(data = shop))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        //申请成功，刷新shop信息
                        getShop(1)
                    }

                    override fun doOnNoData(msg: String) {
                        getMView()?.errorShop(msg)
                    }

                })
    }

    /**
     * 保存编辑信息
     */
    override fun editShop(shop: RequestShopApply) {
        NetWorkFactory.get().editShop(body = BaseRequestBean(data = shop))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        // Refetches with from = 2 so the view shows the saved edit. A no-data
                        // reply is reported to the view through errorShop.
                        getShop(2)
                    }

                    override fun doOnNoData(msg: String) {
                        getMView()?.errorShop(msg)
                    }

                })
    }

    /**
     * Sends the multipart map from upload to uploadMemberIcon. The view receives only the returned
     * url, and a no-data reply is ignored.
     */
    override fun uploadLogo(file: File) {
        NetWorkFactory.get().uploadMemberIcon(upload(file.absolutePath))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Upload>() {
                    override fun doOnNext(data: Upload?, msg: String) {
                        getMView()?.uploadLogo(data?.url!!)
                    }

                    override fun doOnNoData(msg: String) {

                    }

                })
    }

    /**
     * Wraps a plain string as a text/plain part so it can sit in the same map as the image file
     * part.
     */
    private fun toRequstBody(value: String): RequestBody {
        val body = RequestBody.create(MediaType.parse("text/plain"), value)
        return body
    }

    /**
     * 组装上传参数：时间戳、sign 及图片文件
     */
    fun upload(filePath: String): HashMap<String, RequestBody> {
        val file = File(filePath)
        // Seconds, not milliseconds. The same value is sent as timeStamp and also feeds the sign,
        // so both must come from this single read.
        val longtime = System.currentTimeMillis() / 1000
        val key = "SIGN_KEY_PLACEHOLDER"

        // The sign input is the timestamp digits followed by key; for longtime 1234 it is "1234"
        // with key appended.
        val sign = getSign("$longtime$key")
        val map = HashMap<String, RequestBody>()
        map.put("timeStamp", toRequstBody(longtime.toString()))
        map.put("sign", toRequstBody(sign))
        // The key puts the filename after the part name; for photo.jpg it is
        // file";filename="photo.jpg, so a header written as name="key" closes the quote early and
        // carries a filename attribute. The part is typed image/jpg whatever the file's extension.
        map.put("file\";filename=\"${file.name}", RequestBody.create(MediaType.parse("image/jpg"), file))
        return map
    }

    override fun getMallType() {
        // The fixed argument "0" is passed on every call, so this method always asks for the same
        // category set.
        NetWorkFactory.get().getMallType(body = BaseRequestBean(data = RequestMallType("0")))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<MallTypeData>() {
                    override fun doOnNext(data: MallTypeData?, msg: String) {
                       // Only the list inside MallTypeData reaches the view; a no-data reply
                       // leaves the view untouched.
                       getMView()?.typeData(data?.list!!)
                    }

                    override fun doOnNoData(msg: String) {
                    }

                })
    }

    /**
     * parentId selects what to fetch and is echoed back with the reply, so the view can pair
     * replies with requests when several are in flight.
     */
    override fun getArea(parentId: String) {
        NetWorkFactory.get().area(BaseRequestBean(data = RequestArea(parentId)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AreaBean>() {
                    override fun doOnNext(data: AreaBean?, msg: String) {
                        // A null body is dropped without telling the view, unlike the other
                        // doOnNext handlers.
                        if (data == null) return
                        getMView()?.areaData(parentId, data)
                    }

                    override fun doOnNoData(msg: String) {
                    }

                })
    }

}
