package com.app.ganggoubao.module.api

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.app.App
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.base.HttpBaseBean
import com.app.ganggoubao.module.bean.*
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ApiServer {
    /**
     * 获取公告列表
     */
    @POST("api2/index/getAnnounce")
    fun getAnnounce(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>
    /**
     * 发布社区
     */
    @POST("api2/Community/push")
    fun communityPush(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<RequestCommunity>
    ): Observable<HttpBaseBean<Any>>

    /**
     * 首页圈子列表
     */
    @POST("api2/Community/circleList")
    fun circleList(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<RequestCircleList>
    ): Observable<HttpBaseBean<CircleData>>

    /**
     * 圈子详情
     */
    @POST("api2/Community/circleInfo")
    fun circleInfo(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<RequestCircleId>
    ): Observable<HttpBaseBean<CircleItem>>

    /**
     * 我的好友列表
     */
    @POST("api2/Community/friends")
    fun friends(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>

    /**
     * 社区用户申请列表
     */
    @POST("api2/Community/applyUsers")
    fun applyUsers(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<RequestCircleFriend>
    ): Observable<HttpBaseBean<CircleFriendData>>

    /**
     * 附近用户列表
     */
    @POST("api2/Community/nearbyUsers")
    fun nearbyUsers(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>

    /**
     * 处理好友申请
     */
    @POST("api2/Community/handleFriend")
    fun handleFriend(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>

    /**
     * 添加好友
     */
    @POST("api2/Community/addFriend")
    fun addFriend(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<RequestFriendId>
    ): Observable<HttpBaseBean<Any>>

    /**
     * 删除好友
     */
    @POST("api2/Community/deleteFriend")
    fun deleteFriend(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>
    /**
     * 我创建和参与的圈子
     */
    @POST("api2/Community/circlesForUser")
    fun circlesForUser(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<RequestCircleUser>
    ): Observable<HttpBaseBean<CircleData>>

    /**
     * 点赞
     */
    @POST("api2/Community/like")
    fun communityLike(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<RequestCircleLike>
    ): Observable<HttpBaseBean<Any>>

    /**
     * 收藏
     */
    @POST("api2/Community/collection")
    fun communityCollection(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<RequestCircleId>
    ): Observable<HttpBaseBean<Any>>

    /**
     * 评论列表
     */
    @POST("api2/Community/commentList")
    fun communityCommentList(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<RequestCircleDiscuss>
    ): Observable<HttpBaseBean<CircleDiscussData>>

    /**
     * 评论或回复
     */
    @POST("api2/Community/pushComment")
    fun pushComment(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>

    /**
     * 回复评论
     */
    @POST("api2/user/commentReply")
    fun commentReply(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<RequestReply>
    ): Observable<HttpBaseBean<Any>>


    /**
     * 用户评论列表
     */
    @POST("api2/user/commentList")
    fun userCommentList(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>


    /**
     * 目录列表
     */
    @POST("api2/Community/directories")
    fun directories(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>

    /**
     * 创建新的目录
     */
    @POST("api2/Community/directories")
    fun directories2(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>

    /**
     * 社区帖子
     */
    @POST("api2/user/getLisks")
    fun getLisks2(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>

    /**
     * 删除社区内容
     */
    @POST("api2/user/deleteCommunity")
    fun deleteCommunity(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<RequstId>
    ): Observable<HttpBaseBean<Any>>


    /**
     * 邀请朋友加入群聊
     */
    @POST("api2/Community/contact")
    fun contact(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>

    /**
     * 绑定支付宝
     */
    @POST("api/user_center/bindAlipay")
    fun bindAlipay(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<RequestBindAlipay>
    ): Observable<HttpBaseBean<Any>>

    /**
     * 取消支付宝绑定
     */
    @POST("api/user_center/removeBindAlipay")
    fun removeBindAlipay(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>

    /**
     * 获取物流信息
     */
    @POST("api/mall/queryOrderExpress")
    fun queryOrderExpress(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>

    /**
     * 借款流程状态查询
     */
    @POST("api/mall/getLoanStatus")
    fun getLoanStatus(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>

    /**
     * 获取七牛token
     */
    @POST("api/index/qiniuUptoken")
    fun qiniuUptoken(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>

    /**
     * 用户提交需求
     */
    @POST("api/user/submitNeed")
    fun submitNeed(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>

    /**
     *查询所有岗位信息
     */
    @POST("api2/index/jobList")
    fun jobList(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>

    /**
     *设置岗位信息
     */
    @POST("api2/user/setJob")
    fun setJob(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>

    /**
     *天气查询
     */
    @POST("api2/index/getWeather")
    fun getWeather(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>

    /**
     *关键字列表
     */
    @POST("api2/index/keywords")
    fun keywords(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>

    /**
     *搜索
     */
    @POST("api2/index/searchList")
    fun searchList(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>
    /**
     * 用户资料
     */
    @POST("api2/user/userInfo")
    fun userInfo2(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>
    /**
     * 用户主页
     */
    @POST("api2/user/userInfo")
    fun userInfo3(
        @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
        @Body body: BaseRequestBean<*>
    ): Observable<*>
/**
 * 保存个人资料
 */
@POST("api2/user/saveUserInfo")
fun saveUserInfo(
    @Header("authorization") header: String = SPUtil.getString(App.sContext,"TOKEN"),
    @Body body: BaseRequestBean<*>
): Observable<*>
}
