package com.app.ganggoubao.module.api

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.app.App
import com.app.ganggoubao.module.base.BaseRequestBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

// Retrofit endpoints for the mall, shop, order, address and goods calls, each taking a header
// that defaults to the stored token.
// Members of this interface declared elsewhere in it:
//   fun applyLoan(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestApplyLoan>): Observable<HttpBaseBean<Any>>
//   fun applyWork(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestApplyWork>): Observable<HttpBaseBean<Any>>
//   fun citys(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<CityData>>
//   fun commentList(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestGoodsDiscuss>): Observable<HttpBaseBean<GoodsDiscussData>>
//   fun confirmOrderData(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestOrder>): Observable<HttpBaseBean<OrderData>>
//   fun deleteAddress(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestAddressId>): Observable<HttpBaseBean<Any>>
//   fun deliver(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestDeliver>): Observable<HttpBaseBean<Any>>
//   fun editCart(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestEditCart>): Observable<HttpBaseBean<Any>>
//   fun expressList(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<ExpressData>>
//   fun getAds(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestType>): Observable<HttpBaseBean<AdsData>>
interface ApiServer {

    //删除购物车商品
    @POST("api/mall/removeCart")
    fun removeCart(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestRemoveCart>
    ): Observable<HttpBaseBean<Any>>

    //修改商品信息
    @POST("api/user_shop/saveGoods")
    fun saveGoods(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestMallGoodsAdd>
    ): Observable<HttpBaseBean<Any>>


    //保存地址
    @POST("api/mall/saveAddress")
    fun saveAddress(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestAddressSave>
    ): Observable<HttpBaseBean<Any>>

    //地址管理-获取我的地址列表
    @POST("api/mall/userAddress")
    fun userAddress(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestPage>
    ): Observable<HttpBaseBean<AddressListData>>

    //设为默认地址
    @POST("api/mall/setDeafultAddress")
    fun setDeafultAddress(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestAddressId>
    ): Observable<HttpBaseBean<Any>>

    /**
     * Like every call here, the header default is a Kotlin default argument, so the TOKEN value is
     * read from SPUtil on each call, not once. A token saved after login is therefore sent without
     * rebuilding the service. This is the only order call here that returns a typed result,
     * OrderResult.
     */
    @POST("api/mall/submitOrder")
    fun submitOrder(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestSubmitOrder>
    ): Observable<HttpBaseBean<OrderResult>>

    /**
     * Shares RequestOrders and OrdersBean with shopMyOrders, so one list screen can serve both.
     * Only the path decides whether the buyer's or the shop's orders come back.
     */
    @POST("api/mall/myOrders")
    fun myOrders(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestOrders>
    ): Observable<HttpBaseBean<OrdersBean>>

    //订单支付页
    @POST("api/mall/paymentOrderInfo")
    fun paymentOrderInfo(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestId>
    ): Observable<HttpBaseBean<OrderInfo>>

    /**
     * Pays for a mall order, using an id the caller usually takes from paymentOrderInfo. The
     * result is typed Any, so no payment details come back through this call, and a caller has to
     * fetch the order again to see its new state.
     */
    @POST("api/mall/paymentOrder")
    fun paymentOrder(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestPayment>
    ): Observable<HttpBaseBean<Any>>

    /**
     * Same RequestPayment body as paymentOrder, but posted under api/user_shop for a shop's own
     * payment rather than a mall order. The two are not interchangeable, so pick by path, not by
     * body type. The response data is typed Any, so callers should only rely on the HttpBaseBean
     * wrapper.
     */
    @POST("api/user_shop/paymentShop")
    fun paymentShop(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestPayment>
    ): Observable<HttpBaseBean<Any>>

    //订单列表
    @POST("api/user_shop/orderList")
    fun shopMyOrders(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestOrders>
    ): Observable<HttpBaseBean<OrdersBean>>

    //商铺订单操作
    @POST("api/user_shop/operationOrder")
    fun shopOrderOperation(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestOrderOp>
    ): Observable<HttpBaseBean<Any>>

    //订单操作接口
    @POST("api/mall/orderOperation")
    fun orderOperation(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestOrderOp>
    ): Observable<HttpBaseBean<Any>>

    /**
     * Mall-side detail, answered as OrderDetail. The shop-side call with the same RequestId body
     * is api/user_shop/order, which returns ShopOrderDetail, so the two results must not be parsed
     * as each other.
     */
    @POST("api/mall/order")
    fun orderDetail(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestId>
    ): Observable<HttpBaseBean<OrderDetail>>


    //修改订单
    @POST("api/user_shop/revision")
    fun orderRevision(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestOrderDetailEdit>
    ): Observable<HttpBaseBean<Any>>

    /**
     * Posts a buyer's comment on an order. The reply is typed Any, so read the new comment back
     * through getOrderComments.
     */
    @POST("api/mall/orderComment")
    fun orderComment(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestOrderComment>
    ): Observable<HttpBaseBean<Any>>

    /**
     * Pages with the same RequestPage body as userAddress.
     */
    @POST("api/mall/works")
    fun works(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestPage>
    ): Observable<HttpBaseBean<WorkData>>

    //订单详情
    @POST("api/user_shop/order")
    fun shopOrderDetail(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestId>
    ): Observable<HttpBaseBean<ShopOrderDetail>>

    //实名认证
    @POST("api/mall/memberAuth")
    fun memberAuth(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestAuth>
    ): Observable<HttpBaseBean<Any>>

    //shop上架下架
    @POST("api/user_shop/updateGoodsStatus")
    fun shopUpdateGoodsStatus(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestSetGoodsStatus>
    ): Observable<HttpBaseBean<Any>>

    //shop 删除
    @POST("api/user_shop/remvoeGoods")
    fun shopRemvoeGoods(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestId>
    ): Observable<HttpBaseBean<Any>>

    //获取评论列表
    @POST("api/user_shop/getOrderComments")
    fun shopGetOrderComments(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestOrderComments>
    ): Observable<HttpBaseBean<OrderComments>>

    //回复评论
    @POST("api/user_shop/replyComments")
    fun shopReplyComments(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestReplyComment>
    ): Observable<HttpBaseBean<Any>>

    //分享产品
    @POST("/api/mall/goodsShare")
    fun shareGoods(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestId>
    ): Observable<HttpBaseBean<Any>>

    /**
     * Unlike shopGetOrderComments, which pages with RequestOrderComments, this one takes only a
     * RequestId and returns OrderCommentData.
     */
    @POST("api/mall/getOrderComments")
    fun getOrderComments(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestId>
    ): Observable<HttpBaseBean<OrderCommentData>>

    //结算记录
    @POST("api/user_shop/settlementLog")
    fun settlementLog(
            @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
            @Body body: BaseRequestBean<RequestSettlementLogs>
    ): Observable<HttpBaseBean<SettlementLogs>>
}
