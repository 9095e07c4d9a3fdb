package com.app.ganggoubao.module.api

import com.app.ganggoubao.module.apibean.AboutBean
import com.app.ganggoubao.module.apibean.Account
import com.app.ganggoubao.module.apibean.AdsData
import com.app.ganggoubao.module.apibean.AnnounceData
import com.app.ganggoubao.module.apibean.AnyBean
import com.app.ganggoubao.module.apibean.Area2
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.BannerBean
import com.app.ganggoubao.module.apibean.CircleData
import com.app.ganggoubao.module.apibean.CircleDiscussData
import com.app.ganggoubao.module.apibean.CircleFriendData
import com.app.ganggoubao.module.apibean.CircleItem
import com.app.ganggoubao.module.apibean.CircleListDetail
import com.app.ganggoubao.module.apibean.CityData
import com.app.ganggoubao.module.apibean.Collections
import com.app.ganggoubao.module.apibean.ContactData
import com.app.ganggoubao.module.apibean.ExpressData
import com.app.ganggoubao.module.apibean.GetHearing
import com.app.ganggoubao.module.apibean.GetOffer
import com.app.ganggoubao.module.apibean.GoodsCartData
import com.app.ganggoubao.module.apibean.GoodsDetail
import com.app.ganggoubao.module.apibean.GoodsDiscussData
import com.app.ganggoubao.module.apibean.Increment
import com.app.ganggoubao.module.apibean.LoanStatusData
import com.app.ganggoubao.module.apibean.MallData
import com.app.ganggoubao.module.apibean.OrderData
import com.app.ganggoubao.module.apibean.ProjectSpeedBean
import com.app.ganggoubao.module.apibean.RechargeBean
import com.app.ganggoubao.module.apibean.RequestAccount
import com.app.ganggoubao.module.apibean.RequestAddressId
import com.app.ganggoubao.module.apibean.RequestAdservicePayment
import com.app.ganggoubao.module.apibean.RequestAlliance
import com.app.ganggoubao.module.apibean.RequestAlliance2
import com.app.ganggoubao.module.apibean.RequestAllianceServerItem
import com.app.ganggoubao.module.apibean.RequestAnnounce
import com.app.ganggoubao.module.apibean.RequestApplyLoan
import com.app.ganggoubao.module.apibean.RequestApplyWork
import com.app.ganggoubao.module.apibean.RequestArea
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
import com.app.ganggoubao.module.apibean.RequestEdit
import com.app.ganggoubao.module.apibean.RequestEditCart
import com.app.ganggoubao.module.apibean.RequestEditMember
import com.app.ganggoubao.module.apibean.RequestEditProject
import com.app.ganggoubao.module.apibean.RequestEditStore
import com.app.ganggoubao.module.apibean.RequestFeedBack
import com.app.ganggoubao.module.apibean.RequestForgetPayPaw
import com.app.ganggoubao.module.apibean.RequestFriendId
import com.app.ganggoubao.module.apibean.RequestGetCash
import com.app.ganggoubao.module.apibean.RequestGoodsDiscuss
import com.app.ganggoubao.module.apibean.RequestGoodsId
import com.app.ganggoubao.module.apibean.RequestGoodsList
import com.app.ganggoubao.module.apibean.RequestIncrement
import com.app.ganggoubao.module.apibean.RequestIsFriend
import com.app.ganggoubao.module.apibean.RequestIsFriend2
import com.app.ganggoubao.module.apibean.RequestOrder
import com.app.ganggoubao.module.apibean.RequestPage
import com.app.ganggoubao.module.apibean.RequestReply
import com.app.ganggoubao.module.apibean.RequestShopApply
import com.app.ganggoubao.module.apibean.RequestStore
import com.app.ganggoubao.module.apibean.RequestType
import com.app.ganggoubao.module.apibean.RequestgetProject
import com.app.ganggoubao.module.apibean.RequstComment
import com.app.ganggoubao.module.apibean.RequstId
import com.app.ganggoubao.module.apibean.UserDirectoriesData
import com.app.ganggoubao.module.apibean.UserLikeData
import com.app.ganggoubao.module.apibean.checkProject
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.base.HttpBaseBean

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ApiServer {
    /**
     * 账户信息
     */
    @POST("api/user/account")
    fun account(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestAccount>): Observable<HttpBaseBean<Account>>

    /**
     * 收藏列表
     */
    @POST("api/user/collections")
    fun collections(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestCollections>): Observable<HttpBaseBean<Collections>>

    /**
     * 收藏取消
     */
    @POST("api/user/cancelCollection")
    fun cancelCollection(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestStore>): Observable<HttpBaseBean<Any>>

    /**
     * 店铺收藏
     */
    @POST("api/user/collection")
    fun collection(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestStore>): Observable<HttpBaseBean<Any>>

    /**
     * 绑定银行卡
     */
    @POST("api/user_center/bindBank")
    fun bindBank(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestBindBank>): Observable<HttpBaseBean<Any>>

    /**
     * 绑定支付宝
     */
    @POST("api/user_center/bindAlipay")
    fun bindAlipay(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestBindAlipay>): Observable<HttpBaseBean<Any>>

    /**
     * 意见反馈
     */
    @POST("api/user/feedback")
    fun feedback(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestFeedBack>): Observable<HttpBaseBean<Any>>

    /**
     * 修改用户信息
     */
    @POST("api/user/edit")
    fun edit(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestEdit>): Observable<HttpBaseBean<Any>>

    /**
     * 删除地址
     */
    @POST("api/mall/deleteAddress")
    fun deleteAddress(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestAddressId>): Observable<HttpBaseBean<Any>>

    /**
     * 申请工作
     */
    @POST("api/mall/applyWork")
    fun applyWork(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestApplyWork>): Observable<HttpBaseBean<Any>>

    /**
     * 申请开店
     */
    @POST("api/user_shop/applyShop")
    fun applyShop(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestShopApply>): Observable<HttpBaseBean<Any>>

    /**
     * 修改商家信息
     */
    @POST("api/user_shop/editShop")
    fun editShop(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestShopApply>): Observable<HttpBaseBean<Any>>

    /**
     * 购物车数据
     */
    @POST("api/mall/cartData")
    fun cartData(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<GoodsCartData>>

    /**
     * 快递列表
     */
    @POST("api/mall/expressList")
    fun expressList(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<ExpressData>>

    /**
     * 修改购物车
     */
    @POST("api/mall/editCart")
    fun editCart(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestEditCart>): Observable<HttpBaseBean<Any>>

    /**
     * 社区发布
     */
    @POST("api2/Community/push")
    fun communityPush(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestCommunity>): Observable<HttpBaseBean<Any>>

    /**
     * 删除订阅
     */
    @POST("api2/user/deleteCommunity")
    fun deleteCommunity(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequstId>): Observable<HttpBaseBean<Any>>

    /**
     * 商品评论
     */
    @POST("api/mall/commentList")
    fun commentList(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestGoodsDiscuss>): Observable<HttpBaseBean<GoodsDiscussData>>

    /**
     * 订阅信息列表
     */
    @POST("api2/user/getLisks")
    fun getLisks2(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestPage>): Observable<HttpBaseBean<UserLikeData>>

    /**
     * 删除动态
     */
    @POST("api/circle_center/delete")
    fun deleteCircle(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequstId>): Observable<HttpBaseBean<Any>>

    /**
     * 圈子标签
     */
    @POST("api/circle/index")
    fun getCircleList(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestCircleAll>): Observable<HttpBaseBean<CircleListDetail>>

    /**
     * 圈子收藏
     */
    @POST("api/circle/collect")
    fun collect(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequstId>): Observable<HttpBaseBean<Any>>

    /**
     * 圈子取消收藏
     */
    @POST("/api/circle_center/collectCancel")
    fun collectCancel(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequstId>): Observable<HttpBaseBean<Any>>

    /**
     * 确认接单
     */
    @POST("api/user/confirmProject")
    fun confirmProject(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestgetProject>): Observable<HttpBaseBean<Any>>

    /**
     * 复制需求
     */
    @POST("api/user/copyProject")
    fun copyProject(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestgetProject>): Observable<HttpBaseBean<Any>>

    /**
     * 圈子评论
     */
    @POST("api/circle/comment")
    fun commengt(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequstComment>): Observable<HttpBaseBean<Any>>

    /**
     * 项目投标
     */
    @POST("api/user/confirmOffer")
    fun confirmOffer(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestConfirmOffer>): Observable<HttpBaseBean<Any>>

    /**
     * 店铺入驻
     */
    @POST("api/user_center/createStore")
    fun createStore(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestBusiness>): Observable<HttpBaseBean<Any>>

    /**
     * 编辑店铺信息
     */
    @POST("api/user_center/editServiceStore")
    fun editServiceStore(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestEditStore>): Observable<HttpBaseBean<Any>>

    /**
     * 编辑店铺员工
     */
    @POST("api/store_center/editStore")
    fun editStore(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestEditMember>): Observable<HttpBaseBean<Any>>

    /**
     * 店铺（服务）需求评价
     */
    @POST("api2/user/commentReply")
    fun commentReply(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestReply>): Observable<HttpBaseBean<Any>>

    /**
     * 发布需求
     */
    @POST("api/user/createProject")
    fun createProject(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestCreateProject>): Observable<HttpBaseBean<Any>>

    /**
     * 修改发布需求
     */
    @POST("api/user/editProject")
    fun editProject(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestEditProject>): Observable<HttpBaseBean<Any>>

    /**
     * 获取广告
     */
    @POST("api/mall/getAds")
    fun getAds(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestType>): Observable<HttpBaseBean<AdsData>>

    /**
     * 推荐设置
     */
    @POST("api/Adservice/increase")
    fun getIncrementValue(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestIncrement>): Observable<HttpBaseBean<Increment>>

    /**
     * 广告支付
     */
    @POST("/api/Adservice/payment")
    fun adservicePayment(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestAdservicePayment>): Observable<HttpBaseBean<RechargeBean>>


    /**
     * 获取增值列表
     */
    @POST("api/increment/services")
    fun getIncrementServices(@Header("authorization")auth: String, @Body body: BaseRequestBean<AnyBean>): Observable<HttpBaseBean<Any>>


    /**
     * 我的报价数据
     */
    @POST("api2/user/checkProjectOffer")
    fun checkProjectOffer(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestgetProject>): Observable<HttpBaseBean<GetOffer>>

    /**
     * 我的圈子帖子
     */
    @POST("api2/Community/circlesForUser")
    fun circlesForUser(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestCircleUser>): Observable<HttpBaseBean<CircleData>>

    /**
     * 圈子数据
     */
    @POST("api2/Community/circleList")
    fun circleList(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestCircleList>): Observable<HttpBaseBean<CircleData>>

    /**
     * 圈子详情
     */
    @POST("api2/Community/circleInfo")
    fun circleInfo(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestCircleId>): Observable<HttpBaseBean<CircleItem>>

    /**
     * 项目提现
     */
    @POST("api/user_center/getCash")
    fun getCash(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestGetCash>): Observable<HttpBaseBean<Any>>

    /**
     * 获取项目数据状态
     */
    @POST("api/user/checkProject")
    fun checkProject(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestgetProject>): Observable<HttpBaseBean<checkProject>>

    /**
     * 获取项目数据状态
     */
    @POST("api/store_center/getHearing")
    fun getHearing(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestgetProject>): Observable<HttpBaseBean<GetHearing>>

    /**
     * 消息公告
     */
    @POST("api2/index/getAnnounce")
    fun getAnnounce(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestAnnounce>): Observable<HttpBaseBean<AnnounceData>>

    /**
     * 忘记支付密码
     */
    @POST("api/user/forgetPayPassword")
    fun forgetPayPassword(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestForgetPayPaw>): Observable<HttpBaseBean<Any>>

    /**
     * 商家发货
     */
    @POST("api/user_shop/deliver")
    fun deliver(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestDeliver>): Observable<HttpBaseBean<Any>>

    /**
     * 圈子点赞/取消点赞
     */
    @POST("api2/Community/like")
    fun communityLike(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestCircleLike>): Observable<HttpBaseBean<Any>>

    /**
     * 圈子收藏
     */
    @POST("api2/Community/collection")
    fun communityCollection(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestCircleId>): Observable<HttpBaseBean<Any>>

    /**
     * 圈子评论列表
     */
    @POST("api2/Community/commentList")
    fun communityCommentList(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestCircleDiscuss>): Observable<HttpBaseBean<CircleDiscussData>>

    /**
     * 通讯录
     */
    @POST("api2/Community/contact")
    fun contact(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestFriendId>): Observable<HttpBaseBean<ContactData>>

    /**
     * 好友目录
     */
    @POST("api2/Community/directories")
    fun directories(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestIsFriend>): Observable<HttpBaseBean<UserDirectoriesData>>

    /**
     * 好友目录
     */
    @POST("api2/Community/directories")
    fun directories2(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestIsFriend2>): Observable<HttpBaseBean<CircleFriendData>>

    /**
     * 获取好友
     */
    @POST("api2/Community/friends")
    fun friends(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestCircleFriend>): Observable<HttpBaseBean<CircleFriendData>>

    /**
     * 好友申请列表
     */
    @POST("api2/Community/applyUsers")
    fun applyUsers(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestCircleFriend>): Observable<HttpBaseBean<CircleFriendData>>

    /**
     * 添加联系人
     */
    @POST("api2/Community/addFriend")
    fun addFriend(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestFriendId>): Observable<HttpBaseBean<Any>>

    /**
     * 删除好友
     */
    @POST("api2/Community/deleteFriend")
    fun deleteFriend(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestFriendId>): Observable<HttpBaseBean<Any>>

    /**
     * 项目进度
     */
    @POST("api/store_center/projectSpeed")
    fun StoreProjectSpeed(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestgetProject>): Observable<HttpBaseBean<ProjectSpeedBean>>

    /**
     * 申请贷款
     */
    @POST("api/mall/applyLoan")
    fun applyLoan(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestApplyLoan>): Observable<HttpBaseBean<Any>>

    /**
     * 申请乡友联盟
     */
    @POST("/api/alliance/apply")
    fun allianceApply(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestAlliance2>): Observable<HttpBaseBean<Any>>

    /**
     * 申请定制
     */
    @POST("api/Adservice/applyJion")
    fun adserviceApply(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestAlliance>): Observable<HttpBaseBean<Any>>

    /**
     * 申请流量
     */
    @POST("api/Adservice/applyIncrease")
    fun allianceServerItem(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestAllianceServerItem>): Observable<HttpBaseBean<Any>>

    /**
     * 获取银行卡信息
     */
    @POST("api/user/banks")
    fun banks(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<BanksBean>>

    /**
     * 订单列表
     */
    @POST("api/mall/confirmOrderData")
    fun confirmOrderData(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestOrder>): Observable<HttpBaseBean<OrderData>>

    /**
     * 地区列表
     */
    @POST("api/mall/citys")
    fun citys(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<CityData>>

    /**
     * About data from "api/index/about". It sits in the same "api/index" group as area and area2
     * but still sends the authorization header. The body is a plain RequestBean, the same type
     * used by cartData, expressList, banks, citys, banner and getLoanStatus.
     */
    @POST("api/index/about")
    fun about(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<AboutBean>>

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
    fun banner(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<List<BannerBean>>>

    /**
     * 商品详情
     */
    @POST("api/mall/getGoods")
    fun getGoodsDetail(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestGoodsId>): Observable<HttpBaseBean<GoodsDetail>>

    /**
     * 商品列表
     */
    @POST("api/mall/goodsList")
    fun getGoodsList(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestGoodsList>): Observable<HttpBaseBean<MallData>>

    /**
     * 贷款状态
     */
    @POST("api/mall/getLoanStatus")
    fun getLoanStatus(@Header("authorization")auth: String, @Body body: BaseRequestBean<RequestBean>): Observable<HttpBaseBean<LoanStatusData>>
}
