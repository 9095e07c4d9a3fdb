package com.app.ganggoubao.module.api

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.app.App
import com.app.ganggoubao.model.AttributeBean
import com.app.ganggoubao.module.apibean.AddressData
import com.app.ganggoubao.module.apibean.CartBean
import com.app.ganggoubao.module.apibean.FollowGoodsList
import com.app.ganggoubao.module.apibean.FollowStoreBean
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.GoodsDetailData
import com.app.ganggoubao.module.apibean.GoodsDiscussData
import com.app.ganggoubao.module.apibean.GoodsListData
import com.app.ganggoubao.module.apibean.Hearing
import com.app.ganggoubao.module.apibean.HearingView
import com.app.ganggoubao.module.apibean.Info
import com.app.ganggoubao.module.apibean.InitBean
import com.app.ganggoubao.module.apibean.InitInfoBean
import com.app.ganggoubao.module.apibean.JobBean
import com.app.ganggoubao.module.apibean.KeywordListData
import com.app.ganggoubao.module.apibean.MyOrderData
import com.app.ganggoubao.module.apibean.OrderIdsData
import com.app.ganggoubao.module.apibean.OrderInfo
import com.app.ganggoubao.module.apibean.OrderSettlementData
import com.app.ganggoubao.module.apibean.ProjectList
import com.app.ganggoubao.module.apibean.RechargeBean
import com.app.ganggoubao.module.apibean.RequestAddress
import com.app.ganggoubao.module.apibean.RequestAddressId
import com.app.ganggoubao.module.apibean.RequestAudio
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestGoodsId
import com.app.ganggoubao.module.apibean.RequestGoodsStatus
import com.app.ganggoubao.module.apibean.RequestId
import com.app.ganggoubao.module.apibean.RequestInitInfo
import com.app.ganggoubao.module.apibean.RequestJob
import com.app.ganggoubao.module.apibean.RequestKeywordList
import com.app.ganggoubao.module.apibean.RequestMyOrders
import com.app.ganggoubao.module.apibean.RequestOrderComment
import com.app.ganggoubao.module.apibean.RequestOrderId
import com.app.ganggoubao.module.apibean.RequestPage
import com.app.ganggoubao.module.apibean.RequestParentid
import com.app.ganggoubao.module.apibean.RequestProjects
import com.app.ganggoubao.module.apibean.RequestRecharge
import com.app.ganggoubao.module.apibean.RequestRemoveCart
import com.app.ganggoubao.module.apibean.RequestReplyComment
import com.app.ganggoubao.module.apibean.RequestResetPaw
import com.app.ganggoubao.module.apibean.RequestResetPayPaw
import com.app.ganggoubao.module.apibean.RequestSaveGoods
import com.app.ganggoubao.module.apibean.RequestSaveUserInfo
import com.app.ganggoubao.module.apibean.RequestSendCode
import com.app.ganggoubao.module.apibean.RequestServiceName
import com.app.ganggoubao.module.apibean.RequestServiceStores
import com.app.ganggoubao.module.apibean.RequestSetPayPaw
import com.app.ganggoubao.module.apibean.RequestShare
import com.app.ganggoubao.module.apibean.RequestShopOperation
import com.app.ganggoubao.module.apibean.RequestStore
import com.app.ganggoubao.module.apibean.RequestStoreRecharge
import com.app.ganggoubao.module.apibean.RequestStoresMap
import com.app.ganggoubao.module.apibean.RequestSubmitOffer
import com.app.ganggoubao.module.apibean.RequestSubmitOrder
import com.app.ganggoubao.module.apibean.RequestSubmitProjectInfo
import com.app.ganggoubao.module.apibean.RequestUpContactBean
import com.app.ganggoubao.module.apibean.RequestUserId
import com.app.ganggoubao.module.apibean.RequestUserPaymentOffer
import com.app.ganggoubao.module.apibean.RequestWeb
import com.app.ganggoubao.module.apibean.RequestWorks
import com.app.ganggoubao.module.apibean.RequestgetProject
import com.app.ganggoubao.module.apibean.RequstType
import com.app.ganggoubao.module.apibean.RequstsaveUserInvoice
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.module.apibean.ServiceStores
import com.app.ganggoubao.module.apibean.ServicesBean
import com.app.ganggoubao.module.apibean.StoreBean
import com.app.ganggoubao.module.apibean.StoreDetails
import com.app.ganggoubao.module.apibean.StoreProjects
import com.app.ganggoubao.module.apibean.StoresMap
import com.app.ganggoubao.module.apibean.Upload
import com.app.ganggoubao.module.apibean.UserDiscussData
import com.app.ganggoubao.module.apibean.UserInfoBean
import com.app.ganggoubao.module.apibean.UserInfoData
import com.app.ganggoubao.module.apibean.WeChartBean
import com.app.ganggoubao.module.apibean.WebBean
import com.app.ganggoubao.module.apibean.WorksData
import com.app.ganggoubao.module.apibean.saveInvoiceInfo
import com.app.ganggoubao.module.apibean.share
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.base.HttpBaseBean
import io.reactivex.Observable
import java.util.HashMap
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

/**
 * Retrofit builds this interface at runtime. Each call returns a cold Observable, so no request
 * goes out until it is subscribed, and subscribing again sends it again. Paths without a leading
 * slash are resolved against the base URL's path. Paths that start with "/" replace that path and
 * resolve from the host root.
 */
interface ApiServer {

    /**
     * No authorization header is sent here, so this can run before any token has been stored.
     * Every method with a header sends the given string unchanged, and nothing adds a scheme
     * prefix.
     */
    @POST("api/init/init")
    fun init(@Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<InitBean>>


    @POST("api/index/initInfor")
    fun initInfor(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestInitInfo>): Observable<HttpBaseBean<InitInfoBean>>


    @POST("api/init/contact")
    fun uploadContact(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestUpContactBean>
    ): Observable<HttpBaseBean<Any>>


    /**
     * Each map key becomes a part name and each RequestBody becomes that part's content and media
     * type. Retrofit rejects null keys or values in a PartMap, so every entry must be filled
     * before the call. There is no authorization header on this upload.
     */
    @Multipart
    @POST("api/index/upload")
    fun uploadMemberIcon(
        @PartMap partList: HashMap<String, RequestBody>
    ): Observable<HttpBaseBean<Upload>>




    /**
     * This is the multi-part variant of the upload above. It still decodes a single Upload, so any
     * list of results must be carried inside that bean.
     */
    @Multipart
    @POST("api/index/uploads")
    fun uploadMemberIcons(
        @PartMap partList: HashMap<String, RequestBody>
    ): Observable<HttpBaseBean<Upload>>

    /**
     * This sends no token, so it can be called by a user who has not logged in, as with
     * resetPassword below.
     */
    @POST("api/index/sendVerCode")
    fun sendVerCode(@Body body: BaseRequestBean<RequestSendCode>): Observable<HttpBaseBean<Any>>


    //找回密码
    @POST("api/index/resetPassword")
    fun resetPassword(@Body body: BaseRequestBean<RequestResetPaw>): Observable<HttpBaseBean<Any>>

    //修改支付密码
    @POST("api/user/resetPayPassword")
    fun resetPayPassword(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestResetPayPaw>
    ): Observable<HttpBaseBean<Any>>

    //设置支付密码
    @POST("api/user/setPayPassword")
    fun setPayPassword(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestSetPayPaw>
    ): Observable<HttpBaseBean<Any>>


    //前台用户信息
    @POST("api/user/userinfo")
    fun userinfo(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestBean>
    ): Observable<HttpBaseBean<UserInfoBean>>


    //网站管理
    @POST("api/index/web")
    fun web(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestWeb>
    ): Observable<HttpBaseBean<WebBean>>

    //分享接口
    @POST("api/user/share")
    fun share(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestBean>
    ): Observable<HttpBaseBean<share>>

    //切换门店
    @POST("api/store_center/switchStore")
    fun switchStore(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestBean>
    ): Observable<HttpBaseBean<Any>>

    //需求广场
    @POST("api/user/hearingList")
    fun hearingList(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestProjects>
    ): Observable<HttpBaseBean<Hearing>>

    //工程
    @POST("api/user/project")
    fun projectList(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestProjects>
    ): Observable<HttpBaseBean<ProjectList>>

    //提交需求
    @POST("api/user/submitNeed")
    fun submitNeed(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestAudio>
    ): Observable<HttpBaseBean<Any>>

    //收藏的需求/项目
    @POST("api/user/hearing")
    fun hearing(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestPage>
    ): Observable<HttpBaseBean<HearingView>>

    /**
     * Removal is keyed with the same RequestgetProject body used by removeProject, followProject,
     * removeOffer and editCase. These calls differ only in path, so check the path before reusing
     * a body.
     */
    @POST("api/user/removeHearing")
    fun removeHearing(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestgetProject>
    ): Observable<HttpBaseBean<Any>>

    //前台用户信息
    @POST("api2/user/userInfo")
    fun userInfo2(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestBean>
    ): Observable<HttpBaseBean<UserInfoData>>

    //根据ID前台用户
    @POST("api2/user/userInfo")
    fun userInfo3(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestUserId>
    ): Observable<HttpBaseBean<UserInfoData>>

    //个人简历 评论列表
    @POST("api2/user/commentList")
    fun userCommentList(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestPage>
    ): Observable<HttpBaseBean<UserDiscussData>>

    //修改后个人信息
    @POST("api2/user/saveUserInfo")
    fun saveUserInfo(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestSaveUserInfo>
    ): Observable<HttpBaseBean<Any>>

    //发布工种
    @POST("api2/user/setJob")
    fun setJob(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestJob>)
            : Observable<HttpBaseBean<Any>>

    //前台获取所有工总
    @POST("api2/user/getJobs")
    fun getJobs(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<JobBean>>

    //分享动态
    @POST("/api/user/shareCircel")
    fun shareCircel(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestShare>)
            : Observable<HttpBaseBean<share>>

    //分享订单
    @POST("/api/user/shareOrder")
    fun shareOrder(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestShare>)
            : Observable<HttpBaseBean<share>>

    //分享商品
    @POST("/api/mall/goodsShare")
    fun shareGoods(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestGoodsId>)
            : Observable<HttpBaseBean<share>>

    //订单支付
    @POST("/api/user_center/paymentorder")
    fun userCenterPaymentOffer(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestUserPaymentOffer>)
            : Observable<HttpBaseBean<RechargeBean>>

    //查询可以发送邀约的门店
    @POST("api/store_center/getProject")
    fun storegetProject(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestgetProject>)
            : Observable<HttpBaseBean<GetProject>>

    //发送邀约接口
    @POST("api/store_center/submitOffer")
    fun submitOffer(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestSubmitOffer>)
            : Observable<HttpBaseBean<Any>>

    /**
     * This shares RequestgetProject with storegetProject. Only the path decides whether the
     * request looks something up or submits it.
     */
    @POST("api/store_center/submitProject")
    fun submitProject(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestgetProject>)
            : Observable<HttpBaseBean<Any>>

    /**
     * The delivery report and the progress report below take the same RequestSubmitProjectInfo
     * body, so a change to that bean affects both endpoints.
     */
    @POST("api/store_center/submitProjectDeliver")
    fun submitProjectDeliver(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestSubmitProjectInfo>)
            : Observable<HttpBaseBean<Any>>

    /**
     * This differs from submitProjectDeliver only by path. Both return untyped data, so callers
     * can rely only on the HttpBaseBean wrapper.
     */
    @POST("api/store_center/submitProjectProgress")
    fun submitProjectProgress(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestSubmitProjectInfo>)
            : Observable<HttpBaseBean<Any>>

    /**
     * This is the store-side recharge and decodes RechargeBean, as userCenterPaymentOffer does.
     * The user-side recharge in wechart decodes WeChartBean instead, so the two results are not
     * interchangeable.
     */
    @POST("api/store_center/recharge")
    fun storerecharge(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestStoreRecharge>)
            : Observable<HttpBaseBean<RechargeBean>>


    //获取服务
    @POST("api/Adservice/services")
    fun serviceName(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestServiceName>
    ): Observable<HttpBaseBean<AttributeBean>>


    //尺寸集合
    @POST("api/index/services")
    fun services(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestParentid>
    ): Observable<HttpBaseBean<ServiceBean>>

    //母工种集合
    @POST("api/index/services2")
    fun services2(
        @Body body: BaseRequestBean<RequestParentid>
    ): Observable<HttpBaseBean<ServicesBean>>

    /**
     * This is under the api2 prefix like the user profile calls, not api/index like the other
     * index calls.
     */
    @POST("api2/index/searchList")
    fun searchList(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestKeywordList>
    ): Observable<HttpBaseBean<KeywordListData>>


    //删除个人工种项目
    @POST("api/user/removeProject")
    fun removeProject(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestgetProject>
    ): Observable<HttpBaseBean<Any>>

    /**
     * The user_shop group is the seller side of the mall. Its order list and detail mirror the
     * buyer calls under api/mall but hit different paths.
     */
    @POST("api/user_shop/saveGoods")
    fun saveGoods(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestSaveGoods>
    ): Observable<HttpBaseBean<Any>>

    /**
     * Paging goes through RequestPage here, as with the other list calls, so the page rules are
     * whatever that bean carries.
     */
    @POST("api/user_shop/settlementLog")
    fun settlementLog(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestPage>
    ): Observable<HttpBaseBean<OrderSettlementData>>

    /**
     * This returns the same GoodsDiscussData as goodsComments but is keyed by order id instead of
     * RequestId. One adapter can render both.
     */
    @POST("api/user_shop/getOrderComments")
    fun shopGetOrderComments(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestOrderId>
    ): Observable<HttpBaseBean<GoodsDiscussData>>

    /**
     * The request and response types are shared with myOrders. Only the path separates seller
     * orders from buyer orders.
     */
    @POST("api/user_shop/orderList")
    fun shopMyOrders(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestMyOrders>
    ): Observable<HttpBaseBean<MyOrderData>>

    /**
     * The order id goes in RequestOrderId, the same bean used for shopGetOrderComments.
     */
    @POST("api/user_shop/order")
    fun shopOrderDetail(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestOrderId>
    ): Observable<HttpBaseBean<OrderInfo>>

    /**
     * The action to apply to the order travels in RequestShopOperation. The reply is untyped, so
     * the new order state has to be fetched again with shopOrderDetail.
     */
    @POST("api/user_shop/operationOrder")
    fun shopOrderOperation(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestShopOperation>
    ): Observable<HttpBaseBean<Any>>

    /**
     * The server matches this path string literally. Its spelling can only change together with
     * the server route.
     */
    @POST("api/user_shop/remvoeGoods")
    fun shopRemvoeGoods(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestGoodsId>
    ): Observable<HttpBaseBean<Any>>

    /**
     * This uses a separate status bean rather than RequestGoodsId, which shopRemvoeGoods and
     * followGoods use.
     */
    @POST("api/user_shop/updateGoodsStatus")
    fun shopUpdateGoodsStatus(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestGoodsStatus>
    ): Observable<HttpBaseBean<Any>>



    /**
     * The reply's target comment is identified inside RequestReplyComment. Nothing comes back but
     * the wrapper.
     */
    @POST("api/user_shop/replyComments")
    fun shopReplyComments(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestReplyComment>
    ): Observable<HttpBaseBean<Any>>


    //删除报价
    @POST("api/store_center/removeOffer")
    fun removeOffer(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestgetProject>)
            : Observable<HttpBaseBean<Any>>


    //经典案例收藏和取消收藏 取消收藏
    @POST("api2/user/editCase")
    fun editCase(@Header("authorization") header: String, @Body body: BaseRequestBean<RequestgetProject>)
            : Observable<HttpBaseBean<Any>>

    /**
     * This reads invoice data selected by the type in RequstType and decodes it into Info.
     */
    @POST("api/store_center/userInvoice")
    fun userInvoice(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequstType>
    ): Observable<HttpBaseBean<Info>>

    /**
     * This saves through RequstsaveUserInvoice. The next method saves through saveInvoiceInfo, a
     * different body on a different path, so the two are not alternatives for the same payload.
     */
    @POST("api/store_center/saveUserInvoice")
    fun saveUserInvoice(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequstsaveUserInvoice>
    ): Observable<HttpBaseBean<Any>>

    /**
     * The body type here is the lowercase bean named saveInvoiceInfo, not the method of the same
     * name.
     */
    @POST("api/store_center/saveInvoiceInfo")
    fun saveInvoiceInfo(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<saveInvoiceInfo>
    ): Observable<HttpBaseBean<Any>>

    //服务门店
    @POST("api/store/serviceStores")
    fun serviceStores(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestServiceStores>
    ): Observable<HttpBaseBean<ServiceStores>>


    //门店地图
    @POST("api/store/storesMap")
    fun storesMap(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestStoresMap>
    ): Observable<HttpBaseBean<StoresMap>>

    /*****    门店接口  StoreService      */
    //店铺信息
    @POST("api/store/store")
    fun store(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestStore>
    ): Observable<HttpBaseBean<StoreBean>>

    /**
     * The default header is evaluated on every call that omits it. The token is therefore read
     * from SPUtil under "TOKEN" at call time, so a login or logout takes effect on the next
     * request. Callers that pass a header bypass that lookup.
     */
    @POST("api/store/details")
    fun storedetails(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestStore>
    ): Observable<HttpBaseBean<StoreDetails>>

    //门店收藏
    @POST("api/user/followStore")
    fun followStore(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestStore>
    ): Observable<HttpBaseBean<Any>>

    //门店收藏头列表
    @POST("api/user/followStores")
    fun followStores(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestPage>
    ): Observable<HttpBaseBean<FollowStoreBean>>

    /**
     * This lives under user_center but is keyed with the same RequestStore body as followStore and
     * the store lookups.
     */
    @POST("api/user_center/removeServiceStore")
    fun removeServiceStore(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestStore>
    ): Observable<HttpBaseBean<Any>>

    //项目收藏
    @POST("api/user/followProject")
    fun followProject(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestgetProject>
    ): Observable<HttpBaseBean<Any>>

    //门店项目列表
    @POST("api/store_center/projects")
    fun storeprojects(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestProjects>
    ): Observable<HttpBaseBean<StoreProjects>>

    //会员充值
    @POST("api/user_center/recharge")
    fun wechart(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestRecharge>
    ): Observable<HttpBaseBean<WeChartBean>>

    //购物车
    @POST("api/mall/carts")
    fun carts(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestPage>
    ): Observable<HttpBaseBean<CartBean>>

    //收货地址
    @POST("api/mall/userAddress")
    fun userAddress(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestBean>
    ): Observable<HttpBaseBean<AddressData>>

    //保存收货地址
    @POST("api/mall/saveAddress")
    fun saveAddress(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestAddress>
    ): Observable<HttpBaseBean<Any>>

    //设置默认收货地址
    @POST("api/mall/setDeafultAddress")
    fun setDeafultAddress(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestAddressId>
    ): Observable<HttpBaseBean<Any>>

    //移除购物车
    @POST("api/mall/removeCart")
    fun removeCart(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestRemoveCart>
    ): Observable<HttpBaseBean<Any>>

    //收藏商品
    @POST("api/mall/followGoods")
    fun followGoods(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestGoodsId>
    ): Observable<HttpBaseBean<Any>>

    //商品收藏
    @POST("api/mall/followGoodsList")
    fun followGoodsList(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestPage>
    ): Observable<HttpBaseBean<FollowGoodsList>>

    //提交订单
    @POST("api/mall/submitOrder")
    fun submitOrder(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestSubmitOrder>
    ): Observable<HttpBaseBean<OrderIdsData>>

    //商品列表
    @POST("api/mall/goodsList")
    fun goodsList(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestPage>
    ): Observable<HttpBaseBean<GoodsListData>>

    //商品内页
    @POST("api/mall/goodsDetail")
    fun goodsDetail(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestGoodsId>
    ): Observable<HttpBaseBean<GoodsDetailData>>

    //我的订单
    @POST("api/mall/orderList")
    fun myOrders(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestMyOrders>
    ): Observable<HttpBaseBean<MyOrderData>>

    //订单评论
    @POST("api/mall/orderComment")
    fun orderComment(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestOrderComment>
    ): Observable<HttpBaseBean<Any>>

    //商品评论
    @POST("api/mall/goodsComments")
    fun goodsComments(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestId>
    ): Observable<HttpBaseBean<GoodsDiscussData>>

    //作品集
    @POST("api/mall/works")
    fun works(
        @Header("authorization") header: String,
        @Body body: BaseRequestBean<RequestWorks>
    ): Observable<HttpBaseBean<WorksData>>

}
