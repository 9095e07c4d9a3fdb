/*
 * Maps each method to one HTTP POST at the path in its @POST annotation, covering the mall,
 * community circles, stores, projects, orders and the user account. Callers wrap their parameters
 * in BaseRequestBean<T> and get back an RxJava Observable of HttpBaseBean<T>, so the two generic
 * types fix what is sent and what the reply is converted into. Most methods carry an authorization
 * header whose Kotlin default reads the saved TOKEN through SPUtil each time the method is called.
 * Some paths, such as api/mall/goodsList and api/user_center/recharge, are mapped by two methods
 * with different bean types, and the method chosen decides the shape.
 */
package com.app.ganggoubao.module.api

import com.app.ganggoubao.module.apibean.AboutBean
import com.app.ganggoubao.module.apibean.Account
import com.app.ganggoubao.module.apibean.AddressData
import com.app.ganggoubao.module.apibean.AdsData
import com.app.ganggoubao.module.apibean.AnnounceData
import com.app.ganggoubao.module.apibean.AnyBean
import com.app.ganggoubao.module.apibean.Area2
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.BannerBean
import com.app.ganggoubao.module.apibean.CartBean
import com.app.ganggoubao.module.apibean.CircleData
import com.app.ganggoubao.module.apibean.CircleDiscussData
import com.app.ganggoubao.module.apibean.CircleFriendData
import com.app.ganggoubao.module.apibean.CircleItem
import com.app.ganggoubao.module.apibean.CircleListDetail
import com.app.ganggoubao.module.apibean.CircleListDetailOther
import com.app.ganggoubao.module.apibean.CityData
import com.app.ganggoubao.module.apibean.Collections
import com.app.ganggoubao.module.apibean.Contact
import com.app.ganggoubao.module.apibean.ContactData
import com.app.ganggoubao.module.apibean.ExpressData
import com.app.ganggoubao.module.apibean.FollowGoodsList
import com.app.ganggoubao.module.apibean.FollowStoreBean
import com.app.ganggoubao.module.apibean.GetHearing
import com.app.ganggoubao.module.apibean.GetOffer
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.GoodsCartData
import com.app.ganggoubao.module.apibean.GoodsCollectionData
import com.app.ganggoubao.module.apibean.GoodsDetail
import com.app.ganggoubao.module.apibean.GoodsDetailData
import com.app.ganggoubao.module.apibean.GoodsDiscussData
import com.app.ganggoubao.module.apibean.GoodsListData
import com.app.ganggoubao.module.apibean.Hearing
import com.app.ganggoubao.module.apibean.HearingView
import com.app.ganggoubao.module.apibean.HomeStoreList
import com.app.ganggoubao.module.apibean.Increment
import com.app.ganggoubao.module.apibean.IncrementDetail
import com.app.ganggoubao.module.apibean.Info
import com.app.ganggoubao.module.apibean.InitBean
import com.app.ganggoubao.module.apibean.InitInfoBean
import com.app.ganggoubao.module.apibean.InvitationBean
import com.app.ganggoubao.module.apibean.InvitationStoresBean
import com.app.ganggoubao.module.apibean.JobBean
import com.app.ganggoubao.module.apibean.JobData
import com.app.ganggoubao.module.apibean.KeywordData
import com.app.ganggoubao.module.apibean.KeywordListData
import com.app.ganggoubao.module.apibean.LevelPriceBean
import com.app.ganggoubao.module.apibean.LoanStatusData
import com.app.ganggoubao.module.apibean.MallData
import com.app.ganggoubao.module.apibean.MallIndexData
import com.app.ganggoubao.module.apibean.MallTypeData
import com.app.ganggoubao.module.apibean.MemberAuthData
import com.app.ganggoubao.module.apibean.MessageBean
import com.app.ganggoubao.module.apibean.MyOrderData
import com.app.ganggoubao.module.apibean.MyProjects
import com.app.ganggoubao.module.apibean.NewsAll
import com.app.ganggoubao.module.apibean.NewsList
import com.app.ganggoubao.module.apibean.OffersBean
import com.app.ganggoubao.module.apibean.OrderAttrs
import com.app.ganggoubao.module.apibean.OrderData
import com.app.ganggoubao.module.apibean.OrderDetail
import com.app.ganggoubao.module.apibean.OrderExpressData
import com.app.ganggoubao.module.apibean.OrderIdsData
import com.app.ganggoubao.module.apibean.OrderInfo
import com.app.ganggoubao.module.apibean.OrderNumBean
import com.app.ganggoubao.module.apibean.OrderSettlementData
import com.app.ganggoubao.module.apibean.OrderStoreInfo
import com.app.ganggoubao.module.apibean.PersonCircle
import com.app.ganggoubao.module.apibean.ProjectList
import com.app.ganggoubao.module.apibean.ProjectOffer
import com.app.ganggoubao.module.apibean.ProjectOffersBean
import com.app.ganggoubao.module.apibean.ProjectSpeedBean
import com.app.ganggoubao.module.apibean.ProjectUser
import com.app.ganggoubao.module.apibean.ProjectsBean
import com.app.ganggoubao.module.apibean.QiniuUptokenData
import com.app.ganggoubao.module.apibean.RechargeBean
import com.app.ganggoubao.module.apibean.RequestAccount
import com.app.ganggoubao.module.apibean.RequestAddress
import com.app.ganggoubao.module.apibean.RequestAddressId
import com.app.ganggoubao.module.apibean.RequestAdservicePayment
import com.app.ganggoubao.module.apibean.RequestAlliance
import com.app.ganggoubao.module.apibean.RequestAlliance2
import com.app.ganggoubao.module.apibean.RequestAllianceServerItem
import com.app.ganggoubao.module.apibean.RequestAnnounce
import com.app.ganggoubao.module.apibean.RequestApplyLoan
import com.app.ganggoubao.module.apibean.RequestApplyWork
import com.app.ganggoubao.module.apibean.RequestArea
import com.app.ganggoubao.module.apibean.RequestAudio
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestBindAlipay
import com.app.ganggoubao.module.apibean.RequestBindBank
import com.app.ganggoubao.module.apibean.RequestBusiness
import com.app.ganggoubao.module.apibean.RequestCircleAll
import com.app.ganggoubao.module.apibean.RequestCircleDiscuss
import com.app.ganggoubao.module.apibean.RequestCircleFriend
import com.app.ganggoubao.module.apibean.RequestCircleId
import com.app.ganggoubao.module.apibean.RequestCircleLike
import com.app.ganggoubao.module.apibean.RequestCircleList
import com.app.ganggoubao.module.apibean.RequestCircleUser
import com.app.ganggoubao.module.apibean.RequestCollections
import com.app.ganggoubao.module.apibean.RequestCommunity
import com.app.ganggoubao.module.apibean.RequestConfirmOffer
import com.app.ganggoubao.module.apibean.RequestCreateProject
import com.app.ganggoubao.module.apibean.RequestDeliver
import com.app.ganggoubao.module.apibean.RequestDiscuss
import com.app.ganggoubao.module.apibean.RequestEdit
import com.app.ganggoubao.module.apibean.RequestEditCart
import com.app.ganggoubao.module.apibean.RequestEditMember
import com.app.ganggoubao.module.apibean.RequestEditProject
import com.app.ganggoubao.module.apibean.RequestEditStore
import com.app.ganggoubao.module.apibean.RequestErrorLog
import com.app.ganggoubao.module.apibean.RequestFeedBack
import com.app.ganggoubao.module.apibean.RequestForgetPayPaw
import com.app.ganggoubao.module.apibean.RequestFriendId
import com.app.ganggoubao.module.apibean.RequestGetCash
import com.app.ganggoubao.module.apibean.RequestGoodsDiscuss
import com.app.ganggoubao.module.apibean.RequestGoodsId
import com.app.ganggoubao.module.apibean.RequestGoodsList
import com.app.ganggoubao.module.apibean.RequestGoodsName
import com.app.ganggoubao.module.apibean.RequestGoodsStatus
import com.app.ganggoubao.module.apibean.RequestHandleFriend
import com.app.ganggoubao.module.apibean.RequestHomeServiceStores
import com.app.ganggoubao.module.apibean.RequestIdentity
import com.app.ganggoubao.module.apibean.RequestIncrement
import com.app.ganggoubao.module.apibean.RequestIncrementDelete
import com.app.ganggoubao.module.apibean.RequestInitInfo
import com.app.ganggoubao.module.apibean.RequestInvitationOffer
import com.app.ganggoubao.module.apibean.RequestIsFriend
import com.app.ganggoubao.module.apibean.RequestIsFriend2
import com.app.ganggoubao.module.apibean.RequestJob
import com.app.ganggoubao.module.apibean.RequestKeywordList
import com.app.ganggoubao.module.apibean.RequestKeywords
import com.app.ganggoubao.module.apibean.RequestLogin
import com.app.ganggoubao.module.apibean.RequestMallHome
import com.app.ganggoubao.module.apibean.RequestMallType
import com.app.ganggoubao.module.apibean.RequestMyOrders
import com.app.ganggoubao.module.apibean.RequestMyProjects
import com.app.ganggoubao.module.apibean.RequestMyProjects2
import com.app.ganggoubao.module.apibean.RequestOffers
import com.app.ganggoubao.module.apibean.RequestOrder
import com.app.ganggoubao.module.apibean.RequestOrderAttrs
import com.app.ganggoubao.module.apibean.RequestOrderComment
import com.app.ganggoubao.module.apibean.RequestOrderId
import com.app.ganggoubao.module.apibean.RequestOrderPay
import com.app.ganggoubao.module.apibean.RequestPage
import com.app.ganggoubao.module.apibean.RequestParentid
import com.app.ganggoubao.module.apibean.RequestPaymentOffer
import com.app.ganggoubao.module.apibean.RequestProjectHearing
import com.app.ganggoubao.module.apibean.RequestProjectOffers
import com.app.ganggoubao.module.apibean.RequestProjects
import com.app.ganggoubao.module.apibean.RequestPublishCircle
import com.app.ganggoubao.module.apibean.RequestRecharge
import com.app.ganggoubao.module.apibean.RequestRegister
import com.app.ganggoubao.module.apibean.RequestRemoveBankCard
import com.app.ganggoubao.module.apibean.RequestRemoveCart
import com.app.ganggoubao.module.apibean.RequestReply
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
import com.app.ganggoubao.module.apibean.RequestShop
import com.app.ganggoubao.module.apibean.RequestShopApply
import com.app.ganggoubao.module.apibean.RequestShopOperation
import com.app.ganggoubao.module.apibean.RequestShopPay
import com.app.ganggoubao.module.apibean.RequestShopRevision
import com.app.ganggoubao.module.apibean.RequestStore
import com.app.ganggoubao.module.apibean.RequestStoreRecharge
import com.app.ganggoubao.module.apibean.RequestStoresMap
import com.app.ganggoubao.module.apibean.RequestSubmitOffer
import com.app.ganggoubao.module.apibean.RequestSubmitOrder
import com.app.ganggoubao.module.apibean.RequestSubmitProjectInfo
import com.app.ganggoubao.module.apibean.RequestType
import com.app.ganggoubao.module.apibean.RequestUpContactBean
import com.app.ganggoubao.module.apibean.RequestUserId
import com.app.ganggoubao.module.apibean.RequestUserPaymentOffer
import com.app.ganggoubao.module.apibean.RequestWeather
import com.app.ganggoubao.module.apibean.RequestWeb
import com.app.ganggoubao.module.apibean.RequestWorks
import com.app.ganggoubao.module.apibean.RequestgetProject
import com.app.ganggoubao.module.apibean.RequstComment
import com.app.ganggoubao.module.apibean.RequstId
import com.app.ganggoubao.module.apibean.RequstStatus
import com.app.ganggoubao.module.apibean.RequstType
import com.app.ganggoubao.module.apibean.RequstsaveUserInvoice
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.module.apibean.ServiceStores
import com.app.ganggoubao.module.apibean.ServicesBean
import com.app.ganggoubao.module.apibean.ShopDetail
import com.app.ganggoubao.module.apibean.StoreBean
import com.app.ganggoubao.module.apibean.StoreDetails
import com.app.ganggoubao.module.apibean.StoreProjects
import com.app.ganggoubao.module.apibean.StoresMap
import com.app.ganggoubao.module.apibean.Upload
import com.app.ganggoubao.module.apibean.UserDirectoriesData
import com.app.ganggoubao.module.apibean.UserDiscussData
import com.app.ganggoubao.module.apibean.UserInfo
import com.app.ganggoubao.module.apibean.UserInfoBean
import com.app.ganggoubao.module.apibean.UserInfoData
import com.app.ganggoubao.module.apibean.UserLikeData
import com.app.ganggoubao.module.apibean.WeChartBean
import com.app.ganggoubao.module.apibean.WeatherData
import com.app.ganggoubao.module.apibean.WebBean
import com.app.ganggoubao.module.apibean.WorksData
import com.app.ganggoubao.module.apibean.checkProject
import com.app.ganggoubao.module.apibean.invoiceInfo
import com.app.ganggoubao.module.apibean.offerInfo
import com.app.ganggoubao.module.apibean.saveInvoiceInfo
import com.app.ganggoubao.module.apibean.share
import com.app.ganggoubao.model.AttributeBean
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.base.HttpBaseBean
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.app.App

import io.reactivex.Observable

import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

// Retrofit endpoint methods for mall, circle, store, order and user requests.
// POST endpoints whose authorization header defaults to the stored token.
interface ApiServer {
    /**
     * 账户信息
     */
    @POST("api/user/account")
    fun account(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestAccount>): Observable<HttpBaseBean<Account>>

    /**
     * 收藏列表
     */
    @POST("api/user/collections")
    fun collections(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestCollections>): Observable<HttpBaseBean<Collections>>

    /**
     * 收藏取消
     */
    @POST("api/user/cancelCollection")
    fun cancelCollection(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestStore>): Observable<HttpBaseBean<Any>>

    /**
     * 店铺收藏
     */
    @POST("api/user/collection")
    fun collection(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestStore>): Observable<HttpBaseBean<Any>>

    /**
     * 绑定银行卡
     */
    @POST("api/user_center/bindBank")
    fun bindBank(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestBindBank>): Observable<HttpBaseBean<Any>>

    /**
     * 绑定支付宝
     */
    @POST("api/user_center/bindAlipay")
    fun bindAlipay(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestBindAlipay>): Observable<HttpBaseBean<Any>>

    /**
     * 意见反馈
     */
    @POST("api/user/feedback")
    fun feedback(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestFeedBack>): Observable<HttpBaseBean<Any>>

    /**
     * 修改用户信息
     */
    @POST("api/user/edit")
    fun edit(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestEdit>): Observable<HttpBaseBean<Any>>

    /**
     * 删除地址
     */
    @POST("api/mall/deleteAddress")
    fun deleteAddress(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestAddressId>): Observable<HttpBaseBean<Any>>

    /**
     * 申请工作
     */
    @POST("api/mall/applyWork")
    fun applyWork(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestApplyWork>): Observable<HttpBaseBean<Any>>

    /**
     * 申请开店
     *
     * The body and response are both typed, so the response is read as HttpBaseBean<Any> rather
     * than an untyped Observable.
     */
    @POST("api/user_shop/applyShop")
    fun applyShop(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestShopApply>): Observable<HttpBaseBean<Any>>

    /**
     * 修改商家信息
     */
    @POST("api/user_shop/editShop")
    fun editShop(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestShopApply>): Observable<HttpBaseBean<Any>>

    /**
     * 购物车数据
     *
     * Both the request (RequestBean) and the response (HttpBaseBean<GoodsCartData>) are typed, so
     * the cart payload reaches subscribers already converted to GoodsCartData.
     */
    @POST("api/mall/cartData")
    fun cartData(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<GoodsCartData>>

    /**
     * 快递列表
     */
    @POST("api/mall/expressList")
    fun expressList(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<ExpressData>>

    /**
     * 修改购物车
     */
    @POST("api/mall/editCart")
    fun editCart(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestEditCart>): Observable<HttpBaseBean<Any>>

    /**
     * 社区发布
     */
    @POST("api2/Community/push")
    fun communityPush(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestCommunity>): Observable<HttpBaseBean<Any>>

    /**
     * 删除订阅
     */
    @POST("api2/user/deleteCommunity")
    fun deleteCommunity(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequstId>): Observable<HttpBaseBean<Any>>

    /**
     * 商品评论
     */
    @POST("api/mall/commentList")
    fun commentList(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestGoodsDiscuss>): Observable<HttpBaseBean<GoodsDiscussData>>

    /**
     * 订阅信息列表
     */
    @POST("api2/user/getLisks")
    fun getLisks2(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestPage>): Observable<HttpBaseBean<UserLikeData>>

    /**
     * 删除动态
     */
    @POST("api/circle_center/delete")
    fun deleteCircle(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequstId>): Observable<HttpBaseBean<Any>>

    /**
     * 圈子标签
     */
    @POST("api/circle/index")
    fun getCircleList(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestCircleAll>): Observable<HttpBaseBean<CircleListDetail>>

    /**
     * 圈子收藏
     */
    @POST("api/circle/collect")
    fun collect(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequstId>): Observable<HttpBaseBean<Any>>

    /**
     * 圈子取消收藏
     *
     * This path also starts with a slash, so it resolves from the host root rather than under the
     * base URL's path, unlike the other circle_center endpoints.
     */
    @POST("/api/circle_center/collectCancel")
    fun collectCancel(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequstId>): Observable<HttpBaseBean<Any>>

    /**
     * 确认接单
     */
    @POST("api/user/confirmProject")
    fun confirmProject(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestgetProject>): Observable<HttpBaseBean<Any>>

    /**
     * 复制需求
     */
    @POST("api/user/copyProject")
    fun copyProject(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestgetProject>): Observable<HttpBaseBean<Any>>

    /**
     * 圈子评论
     */
    @POST("api/circle/comment")
    fun commengt(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequstComment>): Observable<HttpBaseBean<Any>>

    /**
     * 项目投标
     */
    @POST("api/user/confirmOffer")
    fun confirmOffer(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestConfirmOffer>): Observable<HttpBaseBean<Any>>

    /**
     * 店铺入驻
     */
    @POST("api/user_center/createStore")
    fun createStore(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestBusiness>): Observable<HttpBaseBean<Any>>

    /**
     * 编辑店铺信息
     *
     * When token is omitted, the caller evaluates this default at every call, so a token saved
     * after login is used by the next request. Retrofit only sees the value that was passed in.
     */
    @POST("api/user_center/editServiceStore")
    fun editServiceStore(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestEditStore>): Observable<HttpBaseBean<Any>>

    /**
     * 编辑店铺员工
     */
    @POST("api/store_center/editStore")
    fun editStore(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestEditMember>): Observable<HttpBaseBean<Any>>

    /**
     * 店铺（服务）需求评价
     */
    @POST("api2/user/commentReply")
    fun commentReply(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestReply>): Observable<HttpBaseBean<Any>>

    /**
     * 发布需求
     */
    @POST("api/user/createProject")
    fun createProject(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestCreateProject>): Observable<HttpBaseBean<Any>>

    /**
     * 修改发布需求
     */
    @POST("api/user/editProject")
    fun editProject(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestEditProject>): Observable<HttpBaseBean<Any>>

    /**
     * 获取广告
     */
    @POST("api/mall/getAds")
    fun getAds(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestType>): Observable<HttpBaseBean<AdsData>>

    /**
     * 推荐设置
     */
    @POST("api/Adservice/increase")
    fun getIncrementValue(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestIncrement>): Observable<HttpBaseBean<Increment>>

    /**
     * 广告支付
     */
    @POST("/api/Adservice/payment")
    fun adservicePayment(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestAdservicePayment>): Observable<HttpBaseBean<RechargeBean>>


    /**
     * 获取增值列表
     */
    @POST("api/increment/services")
    fun getIncrementServices(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<AnyBean>): Observable<HttpBaseBean<Any>>


    /**
     * 我的报价数据
     */
    @POST("api2/user/checkProjectOffer")
    fun checkProjectOffer(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestgetProject>): Observable<HttpBaseBean<GetOffer>>

    /**
     * 我的圈子帖子
     */
    @POST("api2/Community/circlesForUser")
    fun circlesForUser(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestCircleUser>): Observable<HttpBaseBean<CircleData>>

    /**
     * 圈子数据
     */
    @POST("api2/Community/circleList")
    fun circleList(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestCircleList>): Observable<HttpBaseBean<CircleData>>

    /**
     * 圈子详情
     */
    @POST("api2/Community/circleInfo")
    fun circleInfo(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestCircleId>): Observable<HttpBaseBean<CircleItem>>

    /**
     * 项目提现
     */
    @POST("api/user_center/getCash")
    fun getCash(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestGetCash>): Observable<HttpBaseBean<Any>>

    /**
     * 获取项目数据状态
     */
    @POST("api/user/checkProject")
    fun checkProject(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestgetProject>): Observable<HttpBaseBean<checkProject>>

    /**
     * 获取项目数据状态
     */
    @POST("api/store_center/getHearing")
    fun getHearing(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestgetProject>): Observable<HttpBaseBean<GetHearing>>

    /**
     * 消息公告
     */
    @POST("api2/index/getAnnounce")
    fun getAnnounce(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestAnnounce>): Observable<HttpBaseBean<AnnounceData>>

    /**
     * 忘记支付密码
     */
    @POST("api/user/forgetPayPassword")
    fun forgetPayPassword(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestForgetPayPaw>): Observable<HttpBaseBean<Any>>

    /**
     * 商家发货
     */
    @POST("api/user_shop/deliver")
    fun deliver(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestDeliver>): Observable<HttpBaseBean<Any>>

    /**
     * 圈子点赞/取消点赞
     */
    @POST("api2/Community/like")
    fun communityLike(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestCircleLike>): Observable<HttpBaseBean<Any>>

    /**
     * 圈子收藏
     */
    @POST("api2/Community/collection")
    fun communityCollection(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestCircleId>): Observable<HttpBaseBean<Any>>

    /**
     * 圈子评论列表
     */
    @POST("api2/Community/commentList")
    fun communityCommentList(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestCircleDiscuss>): Observable<HttpBaseBean<CircleDiscussData>>

    /**
     * 通讯录
     */
    @POST("api2/Community/contact")
    fun contact(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestFriendId>): Observable<HttpBaseBean<ContactData>>

    /**
     * 好友目录
     */
    @POST("api2/Community/directories")
    fun directories(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestIsFriend>): Observable<HttpBaseBean<UserDirectoriesData>>

    /**
     * 好友目录
     */
    @POST("api2/Community/directories")
    fun directories2(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestIsFriend2>): Observable<HttpBaseBean<CircleFriendData>>

    /**
     * 获取好友
     */
    @POST("api2/Community/friends")
    fun friends(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestCircleFriend>): Observable<HttpBaseBean<CircleFriendData>>

    /**
     * 好友申请列表
     */
    @POST("api2/Community/applyUsers")
    fun applyUsers(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestCircleFriend>): Observable<HttpBaseBean<CircleFriendData>>

    /**
     * 添加联系人
     */
    @POST("api2/Community/addFriend")
    fun addFriend(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestFriendId>): Observable<HttpBaseBean<Any>>

    /**
     * 删除好友
     */
    @POST("api2/Community/deleteFriend")
    fun deleteFriend(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestFriendId>): Observable<HttpBaseBean<Any>>

    /**
     * 项目进度
     */
    @POST("api/store_center/projectSpeed")
    fun StoreProjectSpeed(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestgetProject>): Observable<HttpBaseBean<ProjectSpeedBean>>

    /**
     * 申请贷款
     */
    @POST("api/mall/applyLoan")
    fun applyLoan(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestApplyLoan>): Observable<HttpBaseBean<Any>>

    /**
     * 申请乡友联盟
     *
     * A leading slash makes Retrofit resolve this path from the host root and drop any path
     * segment of the base URL. The paths without a slash resolve relative to the base URL, so the
     * two forms differ whenever the base URL has a path.
     */
    @POST("/api/alliance/apply")
    fun allianceApply(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestAlliance2>): Observable<HttpBaseBean<Any>>

    /**
     * 申请定制
     *
     * The body type is fixed to RequestAlliance, so other request beans are rejected at compile
     * time even though the path is under the same Adservice group as the untyped calls.
     */
    @POST("api/Adservice/applyJion")
    fun adserviceApply(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestAlliance>): Observable<HttpBaseBean<Any>>

    /**
     * 申请流量
     */
    @POST("api/Adservice/applyIncrease")
    fun allianceServerItem(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestAllianceServerItem>): Observable<HttpBaseBean<Any>>

    /**
     * 获取银行卡信息
     */
    @POST("api/user/banks")
    fun banks(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<BanksBean>>

    /**
     * 订单列表
     */
    @POST("api/mall/confirmOrderData")
    fun confirmOrderData(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestOrder>): Observable<HttpBaseBean<OrderData>>

    /**
     * 地区列表
     */
    @POST("api/mall/citys")
    fun citys(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<CityData>>

    /**
     * Posts a RequestBean to api/index/about and decodes an AboutBean. The header can be
     * overridden by position: about(otherToken, req) sends otherToken as the authorization value
     * and does not read SPUtil for that request. Leaving the argument out makes the calling code
     * fetch TOKEN first and pass the resulting string to the Retrofit proxy. The same RequestBean
     * type is the body of banner, citys, banks, expressList, cartData and several other reads
     * here, so one built bean can be passed to any of them. Only the declared response type
     * decides how each reply is decoded.
     */
    @POST("api/index/about")
    fun about(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<AboutBean>>

    /**
     * 地区数据（无需登录）
     */
    @POST("api/index/areas")
    fun area(@Body body: BaseRequestBean<RequestArea>): Observable<HttpBaseBean<AreaBean>>

    /**
     * 地区数据（无需登录）
     */
    @POST("api/index/areas2")
    fun area2(@Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<Area2>>

    /**
     * 轮播图
     */
    @POST("api/index/banner")
    fun banner(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<List<BannerBean>>>

    /**
     * 商品详情
     */
    @POST("api/mall/getGoods")
    fun getGoodsDetail(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestGoodsId>): Observable<HttpBaseBean<GoodsDetail>>

    /**
     * 商品列表
     */
    @POST("api/mall/goodsList")
    fun getGoodsList(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestGoodsList>): Observable<HttpBaseBean<MallData>>

    /**
     * 贷款状态
     */
    @POST("api/mall/getLoanStatus")
    fun getLoanStatus(@Header("authorization")auth: String = SPUtil.getString(App.sContext,"TOKEN"), @Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<LoanStatusData>>


    /**********************************    账户    ************************************/

    /**
     * 登录
     */
    @POST("api/index/login")
    fun login(@Body params: BaseRequestBean<RequestLogin>)
            : Observable<HttpBaseBean<UserInfo>>

    /**
     * 验证码登录
     */
    @POST("/api/index/loginByCode")
    fun loginforCode(@Body params: BaseRequestBean<RequestLogin>)
            : Observable<HttpBaseBean<UserInfo>>

    /**
     * 注册
     */
    @POST("api/index/register")
    fun register(@Body params: BaseRequestBean<RequestRegister>)
            : Observable<HttpBaseBean<UserInfo>>

    /**
     * 消息
     */
    @POST("api/user/message")
    fun message(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestCollections>)
            : Observable<HttpBaseBean<MessageBean>>

    /**
     * 充值
     */
    @POST("api/user_center/recharge")
    fun recharge(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestRecharge>)
            : Observable<HttpBaseBean<RechargeBean>>

    /**
     * 移除银行卡
     */
    @POST("api/user_center/removeBank")
    fun removeBank(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestRemoveBankCard>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 服务商户列表
     */
    @POST("api/user_center/serviceStores")
    fun myserviceStores(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestAccount>)
            : Observable<HttpBaseBean<ServiceStores>>
    /**********************************    账户    ************************************/

    /**********************************    首页    ************************************/

    /**
     * 新闻列表
     */
    @POST("api/news/index")
    fun getNewsList(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<NewsAll>)
            : Observable<HttpBaseBean<NewsList>>

    /**
     * 天气
     */
    @POST("api2/index/getWeather")
    fun getWeather(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestWeather>)
            : Observable<HttpBaseBean<WeatherData>>

    /**
     * 工作列表
     */
    @POST("api2/index/jobList")
    fun jobList(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<JobData>>

    /**
     * 关键词
     */
    @POST("api2/index/keywords")
    fun keywords(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestKeywords>)
            : Observable<HttpBaseBean<KeywordData>>

    /**
     * 地图项目列表
     */
    @POST("api2/index/mapProjects")
    fun myprojects2(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestMyProjects2>)
            : Observable<HttpBaseBean<MyProjects>>
    /**********************************    首页    ************************************/

    /**********************************    商城    ************************************/

    /**
     * 首页
     */
    @POST("api/mall/index")
    fun getMallIndex(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestMallHome>)
            : Observable<HttpBaseBean<MallIndexData>>

    /**
     * 获取所有的分类
     */
    @POST("api/mall/getCategorysTree")
    fun getMallAllType(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<MallTypeData>>

    /**
     * 根据二级分类获取三级分类
     */
    @POST("api/mall/getCategorys")
    fun getMallType(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestMallType>)
            : Observable<HttpBaseBean<MallTypeData>>

    /**
     * 获取商户指定商品
     */
    @POST("api/mall/getShop")
    fun getShop(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestShop>)
            : Observable<HttpBaseBean<ShopDetail>>

    /**
     * 获取评论
     */
    @POST("api/mall/getOrderComments")
    fun getOrderComments(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestOrderId>)
            : Observable<HttpBaseBean<GoodsDiscussData>>

    /**
     * 添加购物车
     */
    @POST("api/mall/joinCart")
    fun joinCart(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestGoodsId>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 商品收藏
     */
    @POST("api/mall/goodsCollection")
    fun goodsCollection(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestGoodsId>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 获取收藏列表
     */
    @POST("api/mall/goodsCollectionList")
    fun goodsCollectionList(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestPage>)
            : Observable<HttpBaseBean<GoodsCollectionData>>

    /**
     * 获取会员权益
     */
    @POST("api/mall/memberAuth")
    fun memberAuth(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<MemberAuthData>>

    /**
     * 订单评价
     *
     * Posts a buyer's comment on an order. The reply is typed Any, so read the new comment back
     * through getOrderComments.
     */
    @POST("api/mall/orderComment")
    fun orderComment(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestOrderComment>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 获取订单详情
     */
    @POST("api/mall/order")
    fun orderDetail(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestOrderId>)
            : Observable<HttpBaseBean<OrderInfo>>

    /**
     * 商户商品列表
     */
    @POST("api/user_shop/goodsList")
    fun getShopGoodsList(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestGoodsName>)
            : Observable<HttpBaseBean<GoodsListData>>

    /**
     * 商户提现/分销商户
     */
    @POST("api/user_shop/revision")
    fun orderRevision(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestShopRevision>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 订单确认
     */
    @POST("api/mall/paymentOrderInfo")
    fun paymentOrderInfo(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestOrderId>)
            : Observable<HttpBaseBean<OrderDetail>>

    /**
     * 支付
     */
    @POST("api/mall/paymentOrder")
    fun paymentOrder(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestOrderPay>)
            : Observable<HttpBaseBean<RechargeBean>>

    /**
     * 获取我的订单
     */
    @POST("api/mall/myOrders")
    fun myOrders(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestMyOrders>)
            : Observable<HttpBaseBean<MyOrderData>>

    /**
     * 订单操作
     */
    @POST("api/mall/orderOperation")
    fun orderOperation(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestShopOperation>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 商户信息
     */
    @POST("api/user_shop/getShop")
    fun getUserShop(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<ShopDetail>>

    /**
     * 商户充值
     */
    @POST("api/user_shop/paymentShop")
    fun paymentShop(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestShopPay>)
            : Observable<HttpBaseBean<RechargeBean>>

    /**
     * 查询物流
     */
    @POST("api/mall/queryOrderExpress")
    fun queryOrderExpress(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestOrderId>)
            : Observable<HttpBaseBean<OrderExpressData>>

    /**
     * 轮播图移除
     */
    @POST("api/Adservice/increaseDelete")
    fun increaseDelete(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestIncrementDelete>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 获取带看明细
     */
    @POST("api/Adservice/increaseDetail")
    fun increaseDetail(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestIncrementDelete>)
            : Observable<HttpBaseBean<IncrementDetail>>
    /**********************************    商城    ************************************/

    /**********************************    圈子    ************************************/

    /**
     * 全部圈子
     */
    @POST("api/circle_center/circle")
    fun getMyCircleList(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequstStatus>)
            : Observable<HttpBaseBean<CircleListDetail>>

    /**
     * 我的收藏
     */
    @POST("api/circle_center/collet")
    fun getMyCircleCollectList(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequstStatus>)
            : Observable<HttpBaseBean<CircleListDetailOther>>

    /**
     * 圈子详情
     */
    @POST("api/circle_center/index")
    fun personCircle(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<PersonCircle>>

    /**
     * 圈子点赞
     */
    @POST("api/circle/like")
    fun like(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequstId>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 获取订单数量
     */
    @POST("api/index/ordernum")
    fun ordernum(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<OrderNumBean>>

    /**
     * 首页附近人列表
     */
    @POST("api2/Community/nearbyUsers")
    fun nearbyUsers(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestCircleFriend>)
            : Observable<HttpBaseBean<CircleFriendData>>

    /**
     * 加好友
     */
    @POST("api2/Community/handleFriend")
    fun handleFriend(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestHandleFriend>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 发布圈子
     */
    @POST("api/circle/publish")
    fun publishCirecle(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestPublishCircle>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 发布评论
     */
    @POST("api2/Community/pushComment")
    fun pushComment(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestDiscuss>)
            : Observable<HttpBaseBean<Any>>
    /**********************************    圈子    ************************************/

    /**********************************    使用到附近服务设置账户    ************************************/

    /**
     * 绑定身份证号&&提交实名认证证件照片
     */
    @POST("api/user/identityAuth")
    fun identityAuth(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestIdentity>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 实名信息
     */
    @POST("api/user_center/serviceStore")
    fun myserviceStore(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestStore>)
            : Observable<HttpBaseBean<OrderStoreInfo>>

    /**
     * 解绑支付宝
     */
    @POST("api/user_center/removeBindAlipay")
    fun removeBindAlipay(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 获取融云账号
     */
    @POST("api/index/getImToken")
    fun getImToken(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<UserInfo>>

    /**
     * 获取上传七牛token
     */
    @POST("api/index/qiniuUptoken")
    fun qiniuUptoken(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<QiniuUptokenData>>
    /**********************************    使用到附近服务设置账户    ************************************/

    /********************************************附近服务********************************************/

    /**
     * 附近服务列表
     */
    @POST("api/store/serviceStores")
    fun homeService(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestHomeServiceStores>)
            : Observable<HttpBaseBean<HomeStoreList>>

    /**
     * 获取服务广告
     */
    @POST("api/index/getProjectContact")
    fun getProjectContact(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestgetProject>)
            : Observable<HttpBaseBean<Contact>>

    /********************************************附近服务********************************************/

    /**********************************    商户中心    ************************************/

    /**
     * 获取报价
     */
    @POST("api/store_center/getOffer")
    fun getOffer(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestgetProject>)
            : Observable<HttpBaseBean<GetOffer>>

    /**
     * 发票信息
     */
    @POST("api/store_center/invoiceInfo")
    fun invoiceInfo(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequstType>)
            : Observable<HttpBaseBean<invoiceInfo>>

    /**
     * 等级价格
     */
    @POST("api/store_center/levelPrice")
    fun levelPrice(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<LevelPriceBean>>

    /**
     * 报价信息
     */
    @POST("api/store_center/offerInfo")
    fun offerInfo(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestConfirmOffer>)
            : Observable<HttpBaseBean<offerInfo>>

    /**
     * 报价列表
     */
    @POST("api/store_center/offers")
    fun offers(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestOffers>)
            : Observable<HttpBaseBean<OffersBean>>

    /**
     * 商户信息
     */
    @POST("api/store_center/orderStoreInfo")
    fun orderStoreInfo(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<OrderStoreInfo>>

    /**
     * 报价支付
     */
    @POST("api/store_center/paymentOffer")
    fun paymentOffer(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestPaymentOffer>)
            : Observable<HttpBaseBean<RechargeBean>>
    /**********************************    商户中心    ************************************/

    /**********************************    项目服务    ************************************/
    /**
     * 我的服务列表
     */
    @POST("api/index/projects")
    fun myprojects(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestMyProjects>)
            : Observable<HttpBaseBean<MyProjects>>

    /**
     * 服务人员已有的人数
     */
    @POST("api/store_center/projectUser")
    fun projectUser(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestgetProject>)
            : Observable<HttpBaseBean<ProjectUser>>

    /**
     * 提交项目问卷
     */
    @POST("api/user/projectHearing")
    fun projectHearing(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestProjectHearing>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 我的服务订单详情
     */
    @POST("api/user/projectOffer")
    fun projectOffer(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestgetProject>)
            : Observable<HttpBaseBean<ProjectOffer>>

    /**
     * 摩单邀请
     */
    @POST("api/user/invitationOffer")
    fun invitationOffer(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestInvitationOffer>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 服务人员列表
     */
    @POST("api/user/invitationStores")
    fun invitationStores(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestProjectOffers>)
            : Observable<HttpBaseBean<InvitationStoresBean>>

    /**
     * 服务邀请
     */
    @POST("api/user_center/invitation")
    fun invitation(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestAccount>)
            : Observable<HttpBaseBean<InvitationBean>>


    /**
     * 项目列表
     */
    @POST("api/user/projects")
    fun projects(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestProjects>)
            : Observable<HttpBaseBean<ProjectsBean>>

    /**
     * 项目单的服务订单列表
     */
    @POST("api/user/projectOffers")
    fun projectOffers(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestProjectOffers>)
            : Observable<HttpBaseBean<ProjectOffersBean>>

    /**
     * 项目服务进度
     */
    @POST("api/user/projectSpeed")
    fun projectSpeed(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestgetProject>)
            : Observable<HttpBaseBean<ProjectSpeedBean>>
    /**********************************    项目服务    ************************************/

    /**********************************    工地报    ************************************/
    /**
     * 服务标签
     */
    @POST("api/index/orderAttrs")
    fun orderAttrs(@Body params: BaseRequestBean<RequestOrderAttrs>)
            : Observable<HttpBaseBean<OrderAttrs>>

    /**
     * 获取图片列表
     */
    @POST("api/user/getProject")
    fun getProject(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestgetProject>)
            : Observable<HttpBaseBean<GetProject>>

    /**
     * 抢单
     */
    @POST("api2/user/offer")
    fun offer(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestConfirmOffer>)
            : Observable<HttpBaseBean<GetOffer>>
    /**********************************    工地报    ************************************/

    /**********************************远程日志**********************************/

    /**
     * 远程日志
     */
    @POST("api2/index/errorLog")
    fun errorLog(@Header("authorization") token: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestErrorLog>)
            : Observable<HttpBaseBean<Any>>

    /**********************************远程日志**********************************/



    @POST("api/init/init")
    fun init(@Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<InitBean>>


    /**
     * Sends a RequestInitInfo with the authorization header and decodes an InitInfoBean. It
     * differs from init just above, which posts a plain RequestBean to api/init/init with no
     * header parameter, so init can be sent without any token. This call carries whatever TOKEN
     * holds at the moment it is made. The default is evaluated in the calling code, not by
     * Retrofit, so the service proxy only sees a concrete string. A caller that passes its own
     * value bypasses SPUtil for that one request, and a later call with the default picks up any
     * newer TOKEN.
     */
    @POST("api/index/initInfor")
    fun initInfor(@Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestInitInfo>): Observable<HttpBaseBean<InitInfoBean>>


    /**
     * Posts a RequestUpContactBean to the api/init group. Unlike init in the same group, it sends
     * the authorization header, defaulting to the stored TOKEN. The reply is typed
     * HttpBaseBean<Any>, so the data part is left in whatever untyped form the converter produces,
     * and callers can rely only on the HttpBaseBean wrapper. With Retrofit's RxJava adapter, a
     * non-2xx status reaches the subscriber as an error rather than as a wrapper. A 2xx reply is
     * decoded and emitted once before the Observable completes.
     */
    @POST("api/init/contact")
    fun uploadContact(@Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestUpContactBean>
    ): Observable<HttpBaseBean<Any>>


    /**
     * Sends a multipart/form-data POST built from partList. Each map key becomes a part name, and
     * each RequestBody supplies that part's content and media type. This declaration has no
     * authorization parameter, so the stored TOKEN is not attached here. java.util.HashMap does
     * not keep insertion order, so the parts may appear in the body in any order. An empty map
     * produces a multipart body with no parts, which OkHttp's builder rejects with an
     * IllegalStateException when the request is built. Under the RxJava adapter, that exception
     * arrives as an error on the Observable. The reply is read as one Upload.
     */
    @Multipart
    @POST("api/index/upload")
    fun uploadMemberIcon(
        @PartMap partList: HashMap<String, RequestBody>
    ): Observable<HttpBaseBean<Upload>>




    /**
     * Takes the same HashMap of parts as uploadMemberIcon but posts to api/index/uploads, and it
     * also sends no authorization parameter. Both methods decode into a single Upload, so when
     * several parts go out here the caller reads whatever the server puts into that one object.
     * Several bodies can share the map only under distinct keys: putting a second value under an
     * existing key replaces the first, and only one part with that name is sent. For example,
     * putting two images under the same key uploads just the later one.
     */
    @Multipart
    @POST("api/index/uploads")
    fun uploadMemberIcons(
        @PartMap partList: HashMap<String, RequestBody>
    ): Observable<HttpBaseBean<Upload>>

    /**
     * Posts a RequestSendCode with no authorization header, like login, loginforCode, register and
     * resetPassword, so it can be called before any TOKEN has been stored. The reply is
     * HttpBaseBean<Any> with no typed data, so callers judge the outcome only from the wrapper or
     * from an error. Each subscription to the returned Observable sends a new POST under
     * Retrofit's RxJava adapter. Resubscribing, for example through a retry operator or a second
     * subscriber, therefore repeats the request rather than replaying the earlier reply.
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
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestSetPayPaw>
    ): Observable<HttpBaseBean<Any>>


    //前台用户信息
    @POST("api/user/userinfo")
    fun userinfo(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestBean>
    ): Observable<HttpBaseBean<UserInfoBean>>


    //网站管理
    @POST("api/index/web")
    fun web(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestWeb>
    ): Observable<HttpBaseBean<WebBean>>

    //分享接口
    @POST("api/user/share")
    fun share(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestBean>
    ): Observable<HttpBaseBean<share>>

    //切换门店
    @POST("api/store_center/switchStore")
    fun switchStore(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestBean>
    ): Observable<HttpBaseBean<Any>>

    //需求广场
    @POST("api/user/hearingList")
    fun hearingList(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestProjects>
    ): Observable<HttpBaseBean<Hearing>>

    //工程
    @POST("api/user/project")
    fun projectList(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestProjects>
    ): Observable<HttpBaseBean<ProjectList>>

    //提交需求
    @POST("api/user/submitNeed")
    fun submitNeed(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestAudio>
    ): Observable<HttpBaseBean<Any>>

    //收藏的需求/项目
    @POST("api/user/hearing")
    fun hearing(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestPage>
    ): Observable<HttpBaseBean<HearingView>>

    /**
     * Posts a RequestgetProject to api/user/removeHearing with the stored token and returns only
     * the wrapper. The same body type is shared with followProject, removeProject, getProject,
     * projectSpeed and many other project calls, so one built bean can feed any of them. Nothing
     * in the response is typed, so a list previously fetched through hearing, which pages with
     * RequestPage into HearingView, keeps its old contents until it is requested again. Until
     * then, that list is not changed by this call.
     */
    @POST("api/user/removeHearing")
    fun removeHearing(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestgetProject>
    ): Observable<HttpBaseBean<Any>>

    //前台用户信息
    @POST("api2/user/userInfo")
    fun userInfo2(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestBean>
    ): Observable<HttpBaseBean<UserInfoData>>

    //根据ID前台用户
    @POST("api2/user/userInfo")
    fun userInfo3(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestUserId>
    ): Observable<HttpBaseBean<UserInfoData>>

    //个人简历 评论列表
    @POST("api2/user/commentList")
    fun userCommentList(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestPage>
    ): Observable<HttpBaseBean<UserDiscussData>>

    //修改后个人信息
    @POST("api2/user/saveUserInfo")
    fun saveUserInfo(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestSaveUserInfo>
    ): Observable<HttpBaseBean<Any>>

    //发布工种
    @POST("api2/user/setJob")
    fun setJob(@Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestJob>)
            : Observable<HttpBaseBean<Any>>

    //前台获取所有工总
    @POST("api2/user/getJobs")
    fun getJobs(@Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<JobBean>>

    //分享动态
    @POST("/api/user/shareCircel")
    fun shareCircel(@Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestShare>)
            : Observable<HttpBaseBean<share>>

    //分享订单
    @POST("/api/user/shareOrder")
    fun shareOrder(@Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestShare>)
            : Observable<HttpBaseBean<share>>

    //分享商品
    @POST("/api/mall/goodsShare")
    fun shareGoods(@Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestGoodsId>)
            : Observable<HttpBaseBean<share>>

    //订单支付
    @POST("/api/user_center/paymentorder")
    fun userCenterPaymentOffer(@Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestUserPaymentOffer>)
            : Observable<HttpBaseBean<RechargeBean>>

    //查询可以发送邀约的门店
    @POST("api/store_center/getProject")
    fun storegetProject(@Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestgetProject>)
            : Observable<HttpBaseBean<GetProject>>

    //发送邀约接口
    @POST("api/store_center/submitOffer")
    fun submitOffer(@Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestSubmitOffer>)
            : Observable<HttpBaseBean<Any>>

    @POST("api/store_center/submitProject")
    fun submitProject(@Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestgetProject>)
            : Observable<HttpBaseBean<Any>>

    /**
     * Shares RequestSubmitProjectInfo with submitProjectProgress, and only the path differs. The
     * same bean instance can be sent to either endpoint, and the method chosen alone decides which
     * endpoint receives it. The reply is HttpBaseBean<Any>, so neither call returns the updated
     * project. Data such as the speed shown by StoreProjectSpeed or projectSpeed has to be fetched
     * again to reflect what was submitted. Any status from 200 to 299 is emitted as a decoded
     * wrapper, and other statuses arrive as errors on the Observable.
     */
    @POST("api/store_center/submitProjectDeliver")
    fun submitProjectDeliver(@Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestSubmitProjectInfo>)
            : Observable<HttpBaseBean<Any>>

    /**
     * Posts the same RequestSubmitProjectInfo as submitProjectDeliver, but to
     * api/store_center/submitProjectProgress. It uses the stored token unless the caller passes a
     * header value. The two submissions are independent POSTs: subscribing to both at once sends
     * both requests, and RxJava does not order their replies. A caller that needs one to finish
     * before the other starts has to chain them, for example with concatWith or flatMap, instead
     * of subscribing to each separately.
     */
    @POST("api/store_center/submitProjectProgress")
    fun submitProjectProgress(@Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestSubmitProjectInfo>)
            : Observable<HttpBaseBean<Any>>

    /**
     * Returns the same RechargeBean as recharge, paymentOrder, paymentShop, paymentOffer,
     * adservicePayment and userCenterPaymentOffer, so code that consumes a RechargeBean from one
     * of those can consume this one too. Only the request differs: RequestStoreRecharge goes to
     * api/store_center/recharge. The user_center recharge path takes RequestRecharge and is mapped
     * twice, by recharge into RechargeBean and by wechart into WeChartBean. The store path here is
     * mapped only by this method.
     */
    @POST("api/store_center/recharge")
    fun storerecharge(@Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestStoreRecharge>)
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
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestParentid>
    ): Observable<HttpBaseBean<ServiceBean>>

    //母工种集合
    @POST("api/index/services2")
    fun services2(
        @Body body: BaseRequestBean<RequestParentid>
    ): Observable<HttpBaseBean<ServicesBean>>

    /**
     * Posts a RequestKeywordList to api2/index/searchList and decodes KeywordListData. It is
     * separate from keywords, which posts RequestKeywords to api2/index/keywords and decodes
     * KeywordData, so the two calls share neither request nor response beans. The returned
     * Observable sends nothing until it is subscribed, and each subscription sends its own POST.
     * For example, a search that subscribes on every text change issues one request per change
     * unless the caller debounces or switches away from stale streams.
     */
    @POST("api2/index/searchList")
    fun searchList(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestKeywordList>
    ): Observable<HttpBaseBean<KeywordListData>>


    //删除个人工种项目
    @POST("api/user/removeProject")
    fun removeProject(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestgetProject>
    ): Observable<HttpBaseBean<Any>>

    /**
     * Posts a RequestSaveGoods to api/user_shop/saveGoods with the stored token. This call returns
     * no goods data, only HttpBaseBean<Any>. The shop's goods list is available separately from
     * getShopGoodsList, which posts a RequestGoodsName to api/user_shop/goodsList and decodes
     * GoodsListData. That list does not change on the client when this Observable emits, so it
     * must be requested again to show the saved goods. Errors from a non-2xx reply or a failed
     * connection arrive through onError, and nothing is emitted in that case.
     */
    @POST("api/user_shop/saveGoods")
    fun saveGoods(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestSaveGoods>
    ): Observable<HttpBaseBean<Any>>

    /**
     * Requests one RequestPage from api/user_shop/settlementLog and decodes OrderSettlementData.
     * RequestPage is also the body of getLisks2, goodsCollectionList, hearing, userCommentList,
     * followStores, carts, followGoodsList and goodsList. A paging helper written around
     * RequestPage can therefore drive any of these lists, supplying a different method and
     * response type for each. Each page is a separate POST and a separate Observable, so pages
     * requested in quick succession may complete in any order.
     */
    @POST("api/user_shop/settlementLog")
    fun settlementLog(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestPage>
    ): Observable<HttpBaseBean<OrderSettlementData>>

    /**
     * This returns the same GoodsDiscussData as goodsComments but is keyed by order id instead of
     * RequstId. One adapter can render both.
     */
    @POST("api/user_shop/getOrderComments")
    fun shopGetOrderComments(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestOrderId>
    ): Observable<HttpBaseBean<GoodsDiscussData>>

    /**
     * Uses the same RequestMyOrders body and MyOrderData result as myOrders, but posts to
     * api/user_shop/orderList instead of api/mall/myOrders. One filter bean and one list adapter
     * can serve both the mall and shop order lists, and which list is fetched depends only on the
     * method called. Each call reads TOKEN when it is made, so switching accounts between two
     * calls sends the new token with the second one. A request already in flight keeps the header
     * it was built with.
     */
    @POST("api/user_shop/orderList")
    fun shopMyOrders(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestMyOrders>
    ): Observable<HttpBaseBean<MyOrderData>>

    /**
     * Mirrors orderDetail, which posts the same RequestOrderId to api/mall/order and also decodes
     * OrderInfo, while this call goes to api/user_shop/order. The same RequestOrderId also drives
     * getOrderComments, shopGetOrderComments, paymentOrderInfo and queryOrderExpress. A screen
     * holding one RequestOrderId can request the detail, comments, payment info and express data
     * without building another bean. Those calls return different types: GoodsDiscussData,
     * OrderDetail and OrderExpressData.
     */
    @POST("api/user_shop/order")
    fun shopOrderDetail(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestOrderId>
    ): Observable<HttpBaseBean<OrderInfo>>

    /**
     * Takes the same RequestShopOperation as orderOperation, but posts to
     * api/user_shop/operationOrder, whose last path word is ordered the other way from
     * api/mall/orderOperation. Both replies are HttpBaseBean<Any>, so the new order state is not
     * returned. To see it, a caller reads shopOrderDetail or shopMyOrders again after this
     * Observable emits. If the caller does not subscribe, for example by dropping the returned
     * Observable, no POST is sent at all.
     */
    @POST("api/user_shop/operationOrder")
    fun shopOrderOperation(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestShopOperation>
    ): Observable<HttpBaseBean<Any>>

    @POST("api/user_shop/remvoeGoods")
    fun shopRemvoeGoods(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestGoodsId>
    ): Observable<HttpBaseBean<Any>>

    /**
     * Posts a RequestGoodsStatus, a body type distinct from the RequestGoodsId used by
     * shopRemvoeGoods. The compiler therefore stops a status update from being sent with a
     * removal's bean, and the reverse. Like the other user_shop writes, the reply is
     * HttpBaseBean<Any>. Emission means only that a 2xx reply was decoded into the wrapper. Goods
     * already loaded through getShopGoodsList must be requested again to show the change.
     */
    @POST("api/user_shop/updateGoodsStatus")
    fun shopUpdateGoodsStatus(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestGoodsStatus>
    ): Observable<HttpBaseBean<Any>>



    /**
     * Posts a RequestReplyComment to api/user_shop/replyComments. This is a separate endpoint and
     * body type from commentReply, which posts a RequestReply to api2/user/commentReply, so the
     * two beans cannot be swapped. Comments already fetched through shopGetOrderComments are not
     * updated by this call, because the reply carries only the untyped wrapper. The stored token
     * is read when this method is called, not when the Observable is subscribed.
     */
    @POST("api/user_shop/replyComments")
    fun shopReplyComments(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestReplyComment>
    ): Observable<HttpBaseBean<Any>>


    //删除报价
    @POST("api/store_center/removeOffer")
    fun removeOffer(@Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestgetProject>)
            : Observable<HttpBaseBean<Any>>


    //经典案例收藏和取消收藏 取消收藏
    @POST("api2/user/editCase")
    fun editCase(@Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"), @Body body: BaseRequestBean<RequestgetProject>)
            : Observable<HttpBaseBean<Any>>

    /**
     * Sends the same RequstType body as invoiceInfo, but posts to api/store_center/userInvoice and
     * decodes Info instead of the invoiceInfo type. One RequstType instance can query both
     * endpoints. The declared return type alone selects the converter target, so Info and
     * invoiceInfo are read from their own replies. Because Info and invoiceInfo are separate
     * types, data from one cannot be handed where the other is expected without converting it.
     */
    @POST("api/store_center/userInvoice")
    fun userInvoice(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequstType>
    ): Observable<HttpBaseBean<Info>>

    /**
     * Posts a RequstsaveUserInvoice to api/store_center/saveUserInvoice and returns only
     * HttpBaseBean<Any>. Nothing saved is returned, so a screen that shows the invoice data calls
     * userInvoice again to read it. Until then it keeps its earlier Info. Like the other writes
     * here, a connection failure or a non-2xx status reaches the subscriber through onError. A
     * successful reply emits one wrapper and then completes.
     */
    @POST("api/store_center/saveUserInvoice")
    fun saveUserInvoice(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequstsaveUserInvoice>
    ): Observable<HttpBaseBean<Any>>

    /**
     * The body type saveInvoiceInfo is the lowercase class imported from apibean and shares its
     * name with this method. Kotlin keeps the two apart, because one names a type and the other a
     * member function, so BaseRequestBean<saveInvoiceInfo> refers to the class. The endpoint sits
     * beside invoiceInfo in the store_center group, and its reply is the untyped wrapper. The
     * saved values are read back with invoiceInfo, which decodes the invoiceInfo class.
     */
    @POST("api/store_center/saveInvoiceInfo")
    fun saveInvoiceInfo(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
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
     * Posts the same RequestStore as store just above, yet decodes StoreDetails rather than
     * StoreBean. A screen that needs both sends two separate POSTs. Each Observable is
     * independent, so their replies can arrive in either order unless the caller joins them, for
     * example with zip, which waits for both. RequestStore is also the body of collection,
     * cancelCollection, myserviceStore, followStore and removeServiceStore, so one bean built for
     * a store can serve any of these calls.
     */
    @POST("api/store/details")
    fun storedetails(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestStore>
    ): Observable<HttpBaseBean<StoreDetails>>

    //门店收藏
    @POST("api/user/followStore")
    fun followStore(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestStore>
    ): Observable<HttpBaseBean<Any>>

    //门店收藏头列表
    @POST("api/user/followStores")
    fun followStores(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestPage>
    ): Observable<HttpBaseBean<FollowStoreBean>>

    /**
     * This lives under user_center but is keyed with the same RequestStore body as followStore and
     * the store lookups.
     * Because token comes before body, a caller must name the body argument (body = ...) to use
     * the stored token. A positional single argument does not compile.
     */
    @POST("api/user_center/removeServiceStore")
    fun removeServiceStore(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestStore>
    ): Observable<HttpBaseBean<Any>>

    //项目收藏
    @POST("api/user/followProject")
    fun followProject(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestgetProject>
    ): Observable<HttpBaseBean<Any>>

    //门店项目列表
    @POST("api/store_center/projects")
    fun storeprojects(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestProjects>
    ): Observable<HttpBaseBean<StoreProjects>>

    //会员充值
    @POST("api/user_center/recharge")
    fun wechart(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestRecharge>
    ): Observable<HttpBaseBean<WeChartBean>>

    //购物车
    @POST("api/mall/carts")
    fun carts(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestPage>
    ): Observable<HttpBaseBean<CartBean>>

    //收货地址
    @POST("api/mall/userAddress")
    fun userAddress(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestBean>
    ): Observable<HttpBaseBean<AddressData>>

    //保存收货地址
    @POST("api/mall/saveAddress")
    fun saveAddress(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestAddress>
    ): Observable<HttpBaseBean<Any>>

    //设置默认收货地址
    @POST("api/mall/setDeafultAddress")
    fun setDeafultAddress(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestAddressId>
    ): Observable<HttpBaseBean<Any>>

    //移除购物车
    @POST("api/mall/removeCart")
    fun removeCart(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestRemoveCart>
    ): Observable<HttpBaseBean<Any>>

    //收藏商品
    @POST("api/mall/followGoods")
    fun followGoods(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestGoodsId>
    ): Observable<HttpBaseBean<Any>>

    //商品收藏
    @POST("api/mall/followGoodsList")
    fun followGoodsList(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestPage>
    ): Observable<HttpBaseBean<FollowGoodsList>>

    //提交订单
    @POST("api/mall/submitOrder")
    fun submitOrder(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestSubmitOrder>
    ): Observable<HttpBaseBean<OrderIdsData>>

    //商品列表
    @POST("api/mall/goodsList")
    fun goodsList(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestPage>
    ): Observable<HttpBaseBean<GoodsListData>>

    //商品内页
    @POST("api/mall/goodsDetail")
    fun goodsDetail(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestGoodsId>
    ): Observable<HttpBaseBean<GoodsDetailData>>

    //商品评论
    @POST("api/mall/goodsComments")
    fun goodsComments(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequstId>
    ): Observable<HttpBaseBean<GoodsDiscussData>>

    //作品集
    @POST("api/mall/works")
    fun works(
        @Header("authorization") header: String = SPUtil.getString(App.sContext, "TOKEN"),
        @Body body: BaseRequestBean<RequestWorks>
    ): Observable<HttpBaseBean<WorksData>>

}
