package com.app.ganggoubao.module.api

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.app.App
import com.app.ganggoubao.module.base.BaseRequestBean

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

// POST endpoints whose authorization header defaults to the stored token.
interface ApiServer {

    /**
     * When token is omitted, the caller evaluates this default at every call, so a token saved
     * after login is used by the next request. Retrofit only sees the value that was passed in.
     */
    @POST("api/user_center/editServiceStore")
    fun editServiceStore(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>


    /**
     * Because token comes before body, a caller must name the body argument (body = ...) to use
     * the stored token. A positional single argument does not compile.
     */
    @POST("api/user_center/removeServiceStore")
    fun removeServiceStore(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    @POST("api/index/getProjectContact")
    fun getProjectContact(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>


    @POST("api/init/contact")
    fun uploadContact(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>


    /**
     * Observable<*> gives callers no compile-time response type, so they must cast whatever the
     * converter produces. Changing the result type here changes what every subscriber receives.
     */
    @POST("api/store/serviceStores")
    fun homeService(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    @POST("api/circle/publish")
    fun publishCirecle(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    /**
     * The body type is fixed to RequestAlliance, so other request beans are rejected at compile
     * time even though the path is under the same Adservice group as the untyped calls.
     */
    @POST("api/Adservice/applyJion")
    fun adserviceApply(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<RequestAlliance>): Observable<HttpBaseBean<Any>>


    /**
     * A leading slash makes Retrofit resolve this path from the host root and drop any path
     * segment of the base URL. The paths without a slash resolve relative to the base URL, so the
     * two forms differ whenever the base URL has a path.
     */
    @POST("/api/alliance/apply")
    fun allianceApply(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<RequestAlliance2>): Observable<HttpBaseBean<Any>>

    @POST("api/Adservice/applyIncrease")
    fun allianceServerItem(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<RequestAllianceServerItem>): Observable<HttpBaseBean<Any>>

    @POST("api/circle/index")
    fun getCircleList(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    @POST("api/circle/collect")
    fun collect(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<RequstId>): Observable<HttpBaseBean<Any>>

    /**
     * This path also starts with a slash, so it resolves from the host root rather than under the
     * base URL's path, unlike the other circle_center endpoints.
     */
    @POST("/api/circle_center/collectCancel")
    fun collectCancel(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<RequstId>): Observable<HttpBaseBean<Any>>

    @POST("api/circle/like")
    fun like(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    @POST("api/circle_center/delete")
    fun deleteCircle(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    @POST("api/circle/comment")
    fun commengt(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>


    @POST("api/circle_center/index")
    fun personCircle(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    @POST("api/circle_center/circle")
    fun getMyCircleList(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    @POST("api/circle_center/collet")
    fun getMyCircleCollectList(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    @POST("api/news/index")
    fun getNewsList(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    @POST("api/Adservice/increase")
    fun getIncrementValue(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>


    @POST("api/increment/services")
    fun getIncrementServices(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>


    @POST("api/Adservice/increaseDelete")
    fun increaseDelete(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>


    @POST("api/Adservice/increaseDetail")
    fun increaseDetail(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>


    @POST("api/mall/index")
    fun getMallIndex(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    @POST("api/mall/getCategorysTree")
    fun getMallAllType(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    @POST("api/mall/getCategorys")
    fun getMallType(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    @POST("api/mall/getGoods")
    fun getGoodsDetail(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>


    @POST("api/mall/goodsCollection")
    fun goodsCollection(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    @POST("api/mall/goodsCollectionList")
    fun goodsCollectionList(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    /**
     * The body and response are both typed, so the response is read as HttpBaseBean<Any> rather
     * than an untyped Observable.
     */
    @POST("api/user_shop/applyShop")
    fun applyShop(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<RequestShopApply>): Observable<HttpBaseBean<Any>>

    @POST("api/user_shop/editShop")
    fun editShop(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    @POST("api/user_shop/getShop")
    fun getUserShop(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    @POST("api/user_shop/goodsList")
    fun getShopGoodsList(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    @POST("api/mall/getShop")
    fun getShop(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    @POST("api/mall/goodsList")
    fun getGoodsList(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    @POST("api/mall/joinCart")
    fun joinCart(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<*>): Observable<*>

    /**
     * Both the request (RequestBean) and the response (HttpBaseBean<GoodsCartData>) are typed, so
     * the cart payload reaches subscribers already converted to GoodsCartData.
     */
    @POST("api/mall/cartData")
    fun cartData(@Header("authorization") token:String = SPUtil.getString(App.sContext,"TOKEN") , @Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<GoodsCartData>>
}
