package com.app.ganggoubao.module.api

import com.app.ganggoubao.module.apibean.CircleFriendData
import com.app.ganggoubao.module.apibean.CircleListDetail
import com.app.ganggoubao.module.apibean.CircleListDetailOther
import com.app.ganggoubao.module.apibean.Contact
import com.app.ganggoubao.module.apibean.GetOffer
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.GoodsCollectionData
import com.app.ganggoubao.module.apibean.GoodsDiscussData
import com.app.ganggoubao.module.apibean.GoodsListData
import com.app.ganggoubao.module.apibean.HomeStoreList
import com.app.ganggoubao.module.apibean.IncrementDetail
import com.app.ganggoubao.module.apibean.InvitationBean
import com.app.ganggoubao.module.apibean.InvitationStoresBean
import com.app.ganggoubao.module.apibean.JobData
import com.app.ganggoubao.module.apibean.KeywordData
import com.app.ganggoubao.module.apibean.LevelPriceBean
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
import com.app.ganggoubao.module.apibean.OrderDetail
import com.app.ganggoubao.module.apibean.OrderExpressData
import com.app.ganggoubao.module.apibean.OrderInfo
import com.app.ganggoubao.module.apibean.OrderNumBean
import com.app.ganggoubao.module.apibean.OrderStoreInfo
import com.app.ganggoubao.module.apibean.PersonCircle
import com.app.ganggoubao.module.apibean.ProjectOffer
import com.app.ganggoubao.module.apibean.ProjectOffersBean
import com.app.ganggoubao.module.apibean.ProjectSpeedBean
import com.app.ganggoubao.module.apibean.ProjectUser
import com.app.ganggoubao.module.apibean.ProjectsBean
import com.app.ganggoubao.module.apibean.QiniuUptokenData
import com.app.ganggoubao.module.apibean.RechargeBean
import com.app.ganggoubao.module.apibean.RequestAccount
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestCircleFriend
import com.app.ganggoubao.module.apibean.RequestCollections
import com.app.ganggoubao.module.apibean.RequestConfirmOffer
import com.app.ganggoubao.module.apibean.RequestDiscuss
import com.app.ganggoubao.module.apibean.RequestErrorLog
import com.app.ganggoubao.module.apibean.RequestGoodsId
import com.app.ganggoubao.module.apibean.RequestGoodsName
import com.app.ganggoubao.module.apibean.RequestHandleFriend
import com.app.ganggoubao.module.apibean.RequestHomeServiceStores
import com.app.ganggoubao.module.apibean.RequestIdentity
import com.app.ganggoubao.module.apibean.RequestIncrementDelete
import com.app.ganggoubao.module.apibean.RequestInvitationOffer
import com.app.ganggoubao.module.apibean.RequestKeywords
import com.app.ganggoubao.module.apibean.RequestLogin
import com.app.ganggoubao.module.apibean.RequestMallHome
import com.app.ganggoubao.module.apibean.RequestMallType
import com.app.ganggoubao.module.apibean.RequestMyOrders
import com.app.ganggoubao.module.apibean.RequestMyProjects
import com.app.ganggoubao.module.apibean.RequestMyProjects2
import com.app.ganggoubao.module.apibean.RequestOffers
import com.app.ganggoubao.module.apibean.RequestOrderAttrs
import com.app.ganggoubao.module.apibean.RequestOrderComment
import com.app.ganggoubao.module.apibean.RequestOrderId
import com.app.ganggoubao.module.apibean.RequestOrderPay
import com.app.ganggoubao.module.apibean.RequestPage
import com.app.ganggoubao.module.apibean.RequestPaymentOffer
import com.app.ganggoubao.module.apibean.RequestProjectHearing
import com.app.ganggoubao.module.apibean.RequestProjectOffers
import com.app.ganggoubao.module.apibean.RequestProjects
import com.app.ganggoubao.module.apibean.RequestPublishCircle
import com.app.ganggoubao.module.apibean.RequestRecharge
import com.app.ganggoubao.module.apibean.RequestRegister
import com.app.ganggoubao.module.apibean.RequestRemoveBankCard
import com.app.ganggoubao.module.apibean.RequestShop
import com.app.ganggoubao.module.apibean.RequestShopOperation
import com.app.ganggoubao.module.apibean.RequestShopPay
import com.app.ganggoubao.module.apibean.RequestShopRevision
import com.app.ganggoubao.module.apibean.RequestStore
import com.app.ganggoubao.module.apibean.RequestWeather
import com.app.ganggoubao.module.apibean.RequestgetProject
import com.app.ganggoubao.module.apibean.RequstId
import com.app.ganggoubao.module.apibean.RequstStatus
import com.app.ganggoubao.module.apibean.RequstType
import com.app.ganggoubao.module.apibean.ServiceStores
import com.app.ganggoubao.module.apibean.ShopDetail
import com.app.ganggoubao.module.apibean.UserInfo
import com.app.ganggoubao.module.apibean.WeatherData
import com.app.ganggoubao.module.apibean.invoiceInfo
import com.app.ganggoubao.module.apibean.offerInfo
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.base.HttpBaseBean

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

// Retrofit endpoint methods for mall, circle, store, order and user requests.
interface ApiServer {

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
    fun message(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestCollections>)
            : Observable<HttpBaseBean<MessageBean>>

    /**
     * 充值
     */
    @POST("api/user_center/recharge")
    fun recharge(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestRecharge>)
            : Observable<HttpBaseBean<RechargeBean>>

    /**
     * 移除银行卡
     */
    @POST("api/user_center/removeBank")
    fun removeBank(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestRemoveBankCard>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 服务商户列表
     */
    @POST("api/user_center/serviceStores")
    fun myserviceStores(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestAccount>)
            : Observable<HttpBaseBean<ServiceStores>>
    /**********************************    账户    ************************************/

    /**********************************    首页    ************************************/

    /**
     * 新闻列表
     */
    @POST("api/news/index")
    fun getNewsList(@Header("authorization") token: String, @Body params: BaseRequestBean<NewsAll>)
            : Observable<HttpBaseBean<NewsList>>

    /**
     * 天气
     */
    @POST("api2/index/getWeather")
    fun getWeather(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestWeather>)
            : Observable<HttpBaseBean<WeatherData>>

    /**
     * 工作列表
     */
    @POST("api2/index/jobList")
    fun jobList(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<JobData>>

    /**
     * 关键词
     */
    @POST("api2/index/keywords")
    fun keywords(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestKeywords>)
            : Observable<HttpBaseBean<KeywordData>>

    /**
     * 地图项目列表
     */
    @POST("api2/index/mapProjects")
    fun myprojects2(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestMyProjects2>)
            : Observable<HttpBaseBean<MyProjects>>
    /**********************************    首页    ************************************/

    /**********************************    商城    ************************************/

    /**
     * 首页
     */
    @POST("api/mall/index")
    fun getMallIndex(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestMallHome>)
            : Observable<HttpBaseBean<MallIndexData>>

    /**
     * 获取所有的分类
     */
    @POST("api/mall/getCategorysTree")
    fun getMallAllType(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<MallTypeData>>

    /**
     * 根据二级分类获取三级分类
     */
    @POST("api/mall/getCategorys")
    fun getMallType(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestMallType>)
            : Observable<HttpBaseBean<MallTypeData>>

    /**
     * 获取商户指定商品
     */
    @POST("api/mall/getShop")
    fun getShop(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestShop>)
            : Observable<HttpBaseBean<ShopDetail>>

    /**
     * 获取评论
     */
    @POST("api/mall/getOrderComments")
    fun getOrderComments(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestOrderId>)
            : Observable<HttpBaseBean<GoodsDiscussData>>

    /**
     * 添加购物车
     */
    @POST("api/mall/joinCart")
    fun joinCart(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestGoodsId>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 商品收藏
     */
    @POST("api/mall/goodsCollection")
    fun goodsCollection(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestGoodsId>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 获取收藏列表
     */
    @POST("api/mall/goodsCollectionList")
    fun goodsCollectionList(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestPage>)
            : Observable<HttpBaseBean<GoodsCollectionData>>

    /**
     * 获取会员权益
     */
    @POST("api/mall/memberAuth")
    fun memberAuth(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<MemberAuthData>>

    /**
     * 订单评价
     */
    @POST("api/mall/orderComment")
    fun orderComment(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestOrderComment>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 获取订单详情
     */
    @POST("api/mall/order")
    fun orderDetail(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestOrderId>)
            : Observable<HttpBaseBean<OrderInfo>>

    /**
     * 商户商品列表
     */
    @POST("api/user_shop/goodsList")
    fun getShopGoodsList(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestGoodsName>)
            : Observable<HttpBaseBean<GoodsListData>>

    /**
     * 商户提现/分销商户
     */
    @POST("api/user_shop/revision")
    fun orderRevision(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestShopRevision>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 订单确认
     */
    @POST("api/mall/paymentOrderInfo")
    fun paymentOrderInfo(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestOrderId>)
            : Observable<HttpBaseBean<OrderDetail>>

    /**
     * 支付
     */
    @POST("api/mall/paymentOrder")
    fun paymentOrder(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestOrderPay>)
            : Observable<HttpBaseBean<RechargeBean>>

    /**
     * 获取我的订单
     */
    @POST("api/mall/myOrders")
    fun myOrders(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestMyOrders>)
            : Observable<HttpBaseBean<MyOrderData>>

    /**
     * 订单操作
     */
    @POST("api/mall/orderOperation")
    fun orderOperation(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestShopOperation>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 商户信息
     */
    @POST("api/user_shop/getShop")
    fun getUserShop(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<ShopDetail>>

    /**
     * 商户充值
     */
    @POST("api/user_shop/paymentShop")
    fun paymentShop(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestShopPay>)
            : Observable<HttpBaseBean<RechargeBean>>

    /**
     * 查询物流
     */
    @POST("api/mall/queryOrderExpress")
    fun queryOrderExpress(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestOrderId>)
            : Observable<HttpBaseBean<OrderExpressData>>

    /**
     * 轮播图移除
     */
    @POST("api/Adservice/increaseDelete")
    fun increaseDelete(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestIncrementDelete>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 获取带看明细
     */
    @POST("api/Adservice/increaseDetail")
    fun increaseDetail(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestIncrementDelete>)
            : Observable<HttpBaseBean<IncrementDetail>>
    /**********************************    商城    ************************************/

    /**********************************    圈子    ************************************/

    /**
     * 全部圈子
     */
    @POST("api/circle_center/circle")
    fun getMyCircleList(@Header("authorization") token: String, @Body params: BaseRequestBean<RequstStatus>)
            : Observable<HttpBaseBean<CircleListDetail>>

    /**
     * 我的收藏
     */
    @POST("api/circle_center/collet")
    fun getMyCircleCollectList(@Header("authorization") token: String, @Body params: BaseRequestBean<RequstStatus>)
            : Observable<HttpBaseBean<CircleListDetailOther>>

    /**
     * 圈子详情
     */
    @POST("api/circle_center/index")
    fun personCircle(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<PersonCircle>>

    /**
     * 圈子点赞
     */
    @POST("api/circle/like")
    fun like(@Header("authorization") token: String, @Body params: BaseRequestBean<RequstId>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 获取订单数量
     */
    @POST("api/index/ordernum")
    fun ordernum(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<OrderNumBean>>

    /**
     * 首页附近人列表
     */
    @POST("api2/Community/nearbyUsers")
    fun nearbyUsers(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestCircleFriend>)
            : Observable<HttpBaseBean<CircleFriendData>>

    /**
     * 加好友
     */
    @POST("api2/Community/handleFriend")
    fun handleFriend(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestHandleFriend>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 发布圈子
     */
    @POST("api/circle/publish")
    fun publishCirecle(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestPublishCircle>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 发布评论
     */
    @POST("api2/Community/pushComment")
    fun pushComment(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestDiscuss>)
            : Observable<HttpBaseBean<Any>>
    /**********************************    圈子    ************************************/

    /**********************************    使用到附近服务设置账户    ************************************/

    /**
     * 绑定身份证号&&提交实名认证证件照片
     */
    @POST("api/user/identityAuth")
    fun identityAuth(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestIdentity>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 实名信息
     */
    @POST("api/user_center/serviceStore")
    fun myserviceStore(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestStore>)
            : Observable<HttpBaseBean<OrderStoreInfo>>

    /**
     * 解绑支付宝
     */
    @POST("api/user_center/removeBindAlipay")
    fun removeBindAlipay(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 获取融云账号
     */
    @POST("api/index/getImToken")
    fun getImToken(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<UserInfo>>

    /**
     * 获取上传七牛token
     */
    @POST("api/index/qiniuUptoken")
    fun qiniuUptoken(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<QiniuUptokenData>>
    /**********************************    使用到附近服务设置账户    ************************************/

    /********************************************附近服务********************************************/

    /**
     * 附近服务列表
     */
    @POST("api/store/serviceStores")
    fun homeService(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestHomeServiceStores>)
            : Observable<HttpBaseBean<HomeStoreList>>

    /**
     * 获取服务广告
     */
    @POST("api/index/getProjectContact")
    fun getProjectContact(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestgetProject>)
            : Observable<HttpBaseBean<Contact>>

    /********************************************附近服务********************************************/

    /**********************************    商户中心    ************************************/

    /**
     * 获取报价
     */
    @POST("api/store_center/getOffer")
    fun getOffer(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestgetProject>)
            : Observable<HttpBaseBean<GetOffer>>

    /**
     * 发票信息
     */
    @POST("api/store_center/invoiceInfo")
    fun invoiceInfo(@Header("authorization") token: String, @Body params: BaseRequestBean<RequstType>)
            : Observable<HttpBaseBean<invoiceInfo>>

    /**
     * 等级价格
     */
    @POST("api/store_center/levelPrice")
    fun levelPrice(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<LevelPriceBean>>

    /**
     * 报价信息
     */
    @POST("api/store_center/offerInfo")
    fun offerInfo(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestConfirmOffer>)
            : Observable<HttpBaseBean<offerInfo>>

    /**
     * 报价列表
     */
    @POST("api/store_center/offers")
    fun offers(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestOffers>)
            : Observable<HttpBaseBean<OffersBean>>

    /**
     * 商户信息
     */
    @POST("api/store_center/orderStoreInfo")
    fun orderStoreInfo(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestBean>)
            : Observable<HttpBaseBean<OrderStoreInfo>>

    /**
     * 报价支付
     */
    @POST("api/store_center/paymentOffer")
    fun paymentOffer(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestPaymentOffer>)
            : Observable<HttpBaseBean<RechargeBean>>
    /**********************************    商户中心    ************************************/

    /**********************************    项目服务    ************************************/
    /**
     * 我的服务列表
     */
    @POST("api/index/projects")
    fun myprojects(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestMyProjects>)
            : Observable<HttpBaseBean<MyProjects>>

    /**
     * 服务人员已有的人数
     */
    @POST("api/store_center/projectUser")
    fun projectUser(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestgetProject>)
            : Observable<HttpBaseBean<ProjectUser>>

    /**
     * 提交项目问卷
     */
    @POST("api/user/projectHearing")
    fun projectHearing(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestProjectHearing>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 我的服务订单详情
     */
    @POST("api/user/projectOffer")
    fun projectOffer(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestgetProject>)
            : Observable<HttpBaseBean<ProjectOffer>>

    /**
     * 摩单邀请
     */
    @POST("api/user/invitationOffer")
    fun invitationOffer(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestInvitationOffer>)
            : Observable<HttpBaseBean<Any>>

    /**
     * 服务人员列表
     */
    @POST("api/user/invitationStores")
    fun invitationStores(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestProjectOffers>)
            : Observable<HttpBaseBean<InvitationStoresBean>>

    /**
     * 服务邀请
     */
    @POST("api/user_center/invitation")
    fun invitation(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestAccount>)
            : Observable<HttpBaseBean<InvitationBean>>


    /**
     * 项目列表
     */
    @POST("api/user/projects")
    fun projects(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestProjects>)
            : Observable<HttpBaseBean<ProjectsBean>>

    /**
     * 项目单的服务订单列表
     */
    @POST("api/user/projectOffers")
    fun projectOffers(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestProjectOffers>)
            : Observable<HttpBaseBean<ProjectOffersBean>>

    /**
     * 项目服务进度
     */
    @POST("api/user/projectSpeed")
    fun projectSpeed(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestgetProject>)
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
    fun getProject(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestgetProject>)
            : Observable<HttpBaseBean<GetProject>>

    /**
     * 抢单
     */
    @POST("api2/user/offer")
    fun offer(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestConfirmOffer>)
            : Observable<HttpBaseBean<GetOffer>>
    /**********************************    工地报    ************************************/

    /**********************************远程日志**********************************/

    /**
     * 远程日志
     */
    @POST("api2/index/errorLog")
    fun errorLog(@Header("authorization") token: String, @Body params: BaseRequestBean<RequestErrorLog>)
            : Observable<HttpBaseBean<Any>>

    /**********************************远程日志**********************************/

}
