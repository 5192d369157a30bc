/*
 * Declares the Retrofit service contract for the app's backend: each abstract method maps to one
 * HTTP endpoint, and Retrofit builds the implementation at runtime from the annotations. Form
 * POSTs marked @FormUrlEncoded send their @Field arguments as an encoded request body, while GET
 * calls put their @Query arguments in the URL. Retrofit leaves out any field or query argument
 * that is null, so a null token produces a request without a token key. With Retrofit's RxJava
 * adapter, a request goes out only when the returned Observable is subscribed. Paths starting with
 * a slash, such as the config JSON calls, resolve against the host root rather than the base URL's
 * path, and several method pairs share one path under different names.
 */
package app.api

import app.brushes2.AppConfig
import app.brushes2.HeadFrameResponse
import app.brushes2.HeadFrameResponse2
import app.math.AppUtils
import app.api.response.ActivityDetailResponse
import app.api.response.ActivityListResponse
import app.api.response.BaseResponse
import app.api.response.CollectionListResponse
import app.api.response.ColorResponse
import app.api.response.CommentResponse
import app.api.response.BrivovanDetailResp
import app.api.response.BrivovanListsResp
import app.api.response.KeyTokenResp
import app.api.response.LikeResp
import app.api.response.LikeUserInfoResp
import app.api.response.LoginResponse
import app.api.response.MessageListResp
import app.api.response.PointsResp
import app.api.response.SettingsExpiryListResp
import app.api.response.TokenResp
import app.api.response.UnReadMsgResp
import app.api.response.UploadBrivovanReq
import app.api.response.UserInfoResp
import app.api.response.UserInfoResponse
import app.api.response.UserInfoResponse2
import app.api.response.VerifyResponse
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.bean.UpgradeInfo
import cn.bririlia.animmaker.bean.net.SearchInfoResp
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body

/**
 * The string keys in the parameter annotations must match the server's field names exactly. This
 * interface mixes snake_case (brivovan_id, page_index) with camelCase (brivovanId, pageIndex), so copy a
 * key from a sibling call on the same path prefix and do not normalise it.
 */
interface AnimApi {

    /**
     * The token goes in the query string rather than a form body, so it is part of the request
     * URL. With a null token, Retrofit drops the parameter and the request is sent with no token
     * at all.
     */
    @GET("user/custom_setting")
    fun getCustomSetting(
        @Query("token") token: String?
    ): Observable<ColorResponse>


    /**
     * Uses the same two fields as addLike and removeLike, so for example isLiked(42, t) posts the
     * body brivovan_id=42&token=t. It returns LikeResp, while its two siblings return only
     * BaseResponse. Reading the like state therefore needs this separate call; it cannot be taken
     * from the add or remove replies through these types.
     */
    @FormUrlEncoded
    @POST("upload/is_like")
    fun isLiked(
        @Field("brivovan_id") brivovan_id: Long,
        @Field("token") token: String?
    ): Observable<LikeResp>


    /**
     * Takes only the token, so the request names no message ids and the server chooses what to
     * clear for that token. If the token is null, Retrofit omits the field and the form body goes
     * out empty.
     */
    @FormUrlEncoded
    @POST("msg/clearHdMsg")
    fun clearHdMessages(
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * Same shape as clearHdMessages, and only the path differs. A caller that clears both message
     * groups must send two separate requests.
     */
    @FormUrlEncoded
    @POST("msg/clearSysMsg")
    fun clearSysMessages(
        @Field("token") token: String?
    ): Observable<BaseResponse>



    /**
     * removeLike and addLike take the same two fields, brivovan_id and token, in the same order.
     */
    @FormUrlEncoded
    @POST("upload/remove_like")
    fun removeLike(
        @Field("brivovan_id") brivovan_id: Long,
        @Field("token") token: String?
    ): Observable<BaseResponse>


    /**
     * The Long id is written into the body as its decimal text, for example brivovan_id=42.
     * Because the field names match removeLike exactly, switching between the two calls changes
     * only the path.
     */
    @FormUrlEncoded
    @POST("upload/add_like")
    fun addLike(
        @Field("brivovan_id") brivovan_id: Long,
        @Field("token") token: String?
    ): Observable<BaseResponse>



    /**
     * Like getCustomSetting, this sends the token as a query parameter. It takes no page_index or
     * page_size, so nothing here pages the list; whatever the server returns arrives in one reply.
     */
    @GET("user/settingsExpiry")
    fun getSettingsExpiry(
        @Query("token") token:String?
    ): Observable<SettingsExpiryListResp>

    /**
     * givingCount is a plain Int with no range check here, so zero or negative counts are sent
     * unchanged and any limit must be enforced by the caller or the server. A null message is left
     * out of the body, not sent as an empty value. The reply is UserInfoResponse, unlike the
     * setAvatar and colour setters beside it, which return BaseResponse.
     */
    @FormUrlEncoded
    @POST("shoubi/giving")
    fun giveShoubi(
        @Field("toUserId") toUserId:String?,
        @Field("givingCount") givingCount:Int,
        @Field("message") message:String?,
        @Field("token") token:String?
    ): Observable<UserInfoResponse>

    /**
     * avatar travels as a string form field, not as multipart data, so no image bytes are part of
     * this request; only the string value reaches the server. A null avatar is omitted, which
     * leaves only the token in the body.
     */
    @FormUrlEncoded
    @POST("shoubi/setAvatar")
    fun setAvatar(
        @Field("avatar") avatar:String?,
        @Field("token") token:String?
    ): Observable<BaseResponse>

    /**
     * color is passed through as text with no format check in this interface, so the server
     * receives exactly the string the caller gives.
     */
    @FormUrlEncoded
    @POST("shoubi/setNicknameColor")
    fun setNicknameColor(
        @Field("color") color:String?,
        @Field("token") token:String?
    ): Observable<BaseResponse>

    /**
     * Same fields as setNicknameColor under a different path. Each colour is set by its own
     * request, and changing both means two calls.
     */
    @FormUrlEncoded
    @POST("shoubi/setCommentColor")
    fun setCommentColor(
        @Field("color") color:String?,
        @Field("token") token:String?
    ): Observable<BaseResponse>

    /**
     * This uses the camelCase keys pageIndex and pageSize, unlike the brivovan list calls that use
     * page_index and page_size. Keep each key as written.
     */
    @FormUrlEncoded
    @POST("msg/myHudongMsg")
    fun getInteractionMessages(
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int,
        @Field("token") token: String?
    ): Observable<MessageListResp>

    /**
     * Uses the same camelCase paging keys as getInteractionMessages. pageIndex and pageSize are
     * sent as given, so whether the first page is 0 or 1 is decided by the server, and callers
     * must match it.
     */
    @FormUrlEncoded
    @POST("msg/mySystemMsg")
    fun getSystemMessages(
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int,
        @Field("token") token: String?
    ): Observable<MessageListResp>

    /**
     * Posts to the same msg/unread path as getUnreadMsg and both return UnReadMsgResp. This one
     * sends only token, while getUnreadMsg also sends openid and gives its token a call-time
     * default.
     */
    @FormUrlEncoded
    @POST("msg/unread")
    fun getUnreadMessages(
        @Field("token") token: String?
    ): Observable<UnReadMsgResp>
    /***
     * 我的粉丝
     */
    @FormUrlEncoded
    @POST("user/myfans")
    fun getMyFans(
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int,
        @Field("openid") openId: String?
    ): Observable<SearchInfoResp>

    /***
     * 我的关注
     */
    @FormUrlEncoded
    @POST("user/myfollow")
    fun getMyFollowing(
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int,
        @Field("openid") openId: String?
    ): Observable<SearchInfoResp>
    /***
     * 我的点赞
     */
    @FormUrlEncoded
    @POST("brivovan/my_likes")
    fun getMyLikes(
        @Field("page_index") pageIndex: Int,
        @Field("page_size") pageSize: Int,
        @Field("token") token: String?
    ): Observable<BrivovanListsResp>

    /**
     * 添加点数
     */
    @FormUrlEncoded
    @POST("points/addpoints")
    fun addPoints(
        @Field("points") points: Int,
        @Field("token") token: String?
    ): Observable<PointsResp>

    /***
     * 绑定手机号
     * phonenumber:手机号,
     * smsCode:短信验证码,
     * token
     */
    @FormUrlEncoded
    @POST("login/bind_phone")
    fun bindPhone(
        @Field("phonenumber") phonenumber: String?,
        @Field("smsCode") smsCode: String?,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /***
     *  修改资料
     *  avatar:头像
    nickName:昵称
    profile:签名
    token:
     */
    @FormUrlEncoded
    @POST("user/profile")
    fun updateProfile(
        @Field("avatar") avatar: String?,
        @Field("nickName") nickName: String,
        @Field("profile") profile: String?,
        @Field("token") token: String?
    ): Observable<TokenResp>

    /***
     * 用户主页信息
     */
    @FormUrlEncoded
    @POST("user/homeInfo")
    fun getHomeInfo(
        @Field("userid") userid: String?,
        @Field("token") token: String? = AppUtils.text(App.mContext, "token")
    ): Observable<UserInfoResp>

    /***
     * 修改为关注
     */
    @FormUrlEncoded
    @POST("user/followuser")
    fun followUser(
        @Field("follow") userid: String?,
        @Field("token") token: String? = AppUtils.text(App.mContext, "token")
    ): Observable<BaseResponse>

    /***
     * 取消关注
     */
    @FormUrlEncoded
    @POST("user/unfollowuser")
    fun unfollowUser(
        @Field("follow") userid: String?,
        @Field("token") token: String? = AppUtils.text(App.mContext, "token")
    ): Observable<BaseResponse>

    /***
     * 头像框市场
     */
    @GET("store/avatar_frame_lists")
    fun getAvatarFrameList(
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
        @Query("tab") tab: String,
    ): Observable<HeadFrameResponse>

    /**
     * 用户头像框列表
     */
    @FormUrlEncoded
    @POST("user/avatar_frame_lists")
    fun getUserAvatarFrames(
        @Field("page_index") pageIndex: Int,
        @Field("page_size") pageSize: Int,
        @Field("openId") openId: String?
    ): Observable<HeadFrameResponse>

    /**
     * 购买头像框
     */
    @POST("store/buy_head_frame")
    @FormUrlEncoded
    fun buyHeadFrame(
        @Field("headFrameId") headFrameId: Long,
        @Field("token") token: String? = AppUtils.text(App.mContext, "token")
    ): Observable<UserInfoResponse>

    /**
     * 上传头像框
     */
    @POST("store/upload_avatar_frame")
    @FormUrlEncoded
    fun uploadAvatarFrame(
        @Field("title") title: String?,
        @Field("url") url: String?,
        @Field("price") price: Int,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     *  评论框列表
     */
    @GET("commentframe/lists")
    fun getCommentFrameList(
        @Query("page_index") pageIndex: Int,
        @Query("page_size") pageSize: Int,
        @Query("tab") tab: String?
    ): Observable<HeadFrameResponse>

    /**
     * 用户评论框列表
     */
    @FormUrlEncoded
    @POST("user/comment_frame_lists") // POST请求传递参数
    fun getCommentFrameLists(
        @Field("page_index") pageIndex: Int,
        @Field("page_size") pageSize: Int,
        @Field("openId") openId: String?
    ): Observable<HeadFrameResponse>

    /**
     * Sends no key field, unlike the two head-frame delete calls, so only headFrameId and token
     * reach the server. The path prefix is headframe/, whereas buying and uploading head frames
     * use store/.
     */
    @FormUrlEncoded
    @POST("headframe/adminPassHeadFrame")
    fun adminPassHeadFrame(
        @Field("headFrameId") headFrameId: Long,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * The token default is a Kotlin default argument and is evaluated at each call that omits it.
     * It therefore reflects what AppUtils.text returns at that moment, not a value captured when
     * the service was created. A null key is dropped: deleteHeadFrame(7, null) posts headFrameId=7
     * plus the token, with no key entry.
     */
    @FormUrlEncoded
    @POST("headframe/delete")
    fun deleteHeadFrame(
        @Field("headFrameId") headFrameId: Long,
        @Field("key") key: String?,
        @Field("token") token: String? = AppUtils.text(App.mContext, "token")
    ): Observable<BaseResponse>

    /**
     * Same three fields and key handling as deleteHeadFrame, but token has no default here, so
     * every caller must supply it explicitly or send none when it is null.
     */
    @FormUrlEncoded
    @POST("headframe/adminDeleteHeadFrame")
    fun adminDeleteHeadFrame(
        @Field("headFrameId") headFrameId: Long,
        @Field("key") key: String?,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * Comment-frame counterpart of adminPassHeadFrame. The id key is commentFrameId rather than
     * headFrameId and the prefix is commentframe/, so the two cannot share a call even though
     * their shapes match.
     */
    @FormUrlEncoded
    @POST("commentframe/adminPassCommentFrame")
    fun adminPassCommentFrame(
        @Field("commentFrameId") commentFrameId: Long,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * Mirrors deleteHeadFrame field for field, including the call-time token default and the
     * optional key, which Retrofit leaves out of the body when null.
     */
    @FormUrlEncoded
    @POST("commentframe/delete")
    fun deleteCommentFrame(
        @Field("commentFrameId") commentFrameId: Long,
        @Field("key") key: String?,
        @Field("token") token: String? = AppUtils.text(App.mContext, "token")
    ): Observable<BaseResponse>

    /**
     * Token has no default here, unlike deleteCommentFrame, so callers pass it themselves.
     * adminRejectCommentFrame sends the same three field names to this same path, so the server
     * receives identical requests from either method.
     */
    @FormUrlEncoded
    @POST("commentframe/adminDeleteCommentFrame")
    fun adminDeleteCommentFrame(
        @Field("commentFrameId") commentFrameId: Long,
        @Field("key") key: String?,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * Purchases use the store/ prefix, like buyHeadFrame, while the other comment-frame actions
     * use commentframe/. Like buyHeadFrame, it returns UserInfoResponse rather than BaseResponse.
     */
    @FormUrlEncoded
    @POST("store/buy_comment_frame")
    fun buyCommentFrame(
        @Field("commentFrameId") commentFrameId: Long,
        @Field("token") token: String? = AppUtils.text(App.mContext, "token")
    ): Observable<UserInfoResponse>

    /**
     * price is an Int sent as decimal text with no check in this interface, and url is only a
     * string reference, so the image itself is not in this form body. The path sits under
     * commentframe/, whereas uploadAvatarFrame posts to store/.
     */
    @FormUrlEncoded
    @POST("commentframe/upload_comment_frame")
    fun uploadCommentFrame(
        @Field("title") title: String?,
        @Field("url") url: String?,
        @Field("price") price: Int,
        @Field("token") token: String?
    ): Observable<BaseResponse>


    /**
     * 作品置顶
     */
    @FormUrlEncoded
    @POST("brivovan/set_work_top")
    fun setWorkTop(
        @Field("brivovan_id") brivovanId: Long,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * 取消作品置顶
     */
    @FormUrlEncoded
    @POST("brivovan/unset_work_top")
    fun unsetWorkTop(
        @Field("brivovan_id") brivovanId: Long,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * 设置推荐
     */
    @FormUrlEncoded
    @POST("brivovan/setRecommend")
    fun setRecommend(
        @Field("brivovan_id") brivovanId: Long,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * 取消推荐
     */
    @FormUrlEncoded
    @POST("brivovan/unSetRecommend")
    fun unsetRecommend(
        @Field("brivovan_id") brivovanId: Long,
        @Field("token") token: String?
    ): Observable<BaseResponse>?

    /**
     * 上传作品
     */
    @POST("upload/v2/brivovan") // POST请求传递参数
    fun uploadBrivovan(@Body req: UploadBrivovanReq?): Observable<BaseResponse>

    /**
     * url is non-null and goes into the query string. Retrofit URL-encodes query values by
     * default, so slashes, colons and ampersands in it are escaped rather than read as part of the
     * request path. The reply type is HeadFrameResponse2, not the HeadFrameResponse used by the
     * frame list calls.
     */
    @GET("headframe/searchHeadFrameByUrl")
    fun searchHeadFrameByUrl(
        @Query("url") url: String
    ): Observable<HeadFrameResponse2>

    /**
     * 日创排行
     */
    @GET("brivovan/dayBest")
    fun getDayBest(@Query("year") year: Int, @Query("month") month: Int, @Query("day") day: Int): Observable<BrivovanListsResp>

    /**
     * 月创排行
     */
    @GET("brivovan/monthbest")
    fun getMonthBest(): Observable<BrivovanListsResp>

    /**
     * 周创排行
     */
    @GET("brivovan/weekbest")
    fun getWeekBest(): Observable<BrivovanListsResp>?

    /**
     * 我的投稿-分页
     */
    @POST("huba/myhuaba")
    @FormUrlEncoded
    fun getMyBrivovan(
        @Field("page_index") pageIndex: Int,
        @Field("page_size") pageSize: Int,
        @Field("token") token: String?
    ): Observable<BrivovanListsResp>

    /**
     * 用户投稿列表-分页
     */
    @POST("huba/userworks")
    @FormUrlEncoded
    fun getUserWorks(
        @Field("page_index") pageIndex: Int,
        @Field("page_size") pageSize: Int,
        @Field("openid") openId: String?
    ): Observable<BrivovanListsResp>

    /**
     * 作品评论列表
     */
    @GET("brivovan/comments")
    fun getComments(
        @Query("brivovan_id") brivovanId: Long,
        @Query("page_index") pageIndex: Int,
        @Query("page_size") pageSize: Int
    ): Observable<CommentResponse>

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("brivovan/add_comment_v2")
    fun addComment(
        @Field("brivovan_id") brivovanId: Long,
        @Field("content") content: String?,
        @Field("reply") reply: String,
        @Field("replyName") replyName: String,
        @Field("token") token: String? = AppUtils.text(App.mContext, "token")
    ): Observable<BaseResponse>

    /**
     * 设置置顶
     */
    @FormUrlEncoded
    @POST("brivovan/setTopComment")
    fun setTopComment(
        @Field("brivovan_id") brivovanId: Long,
        @Field("comment_id") comment_id: Long,
        @Field("token") token: String? = AppUtils.text(App.mContext, "token")
    ): Observable<BaseResponse>

    /**
     * 取消置顶
     */
    @FormUrlEncoded
    @POST("brivovan/unSetTopComment")
    fun unsetTopComment(
        @Field("brivovan_id") brivovanId: Long,
        @Field("comment_id") comment_id: Long,
        @Field("token") token: String? = AppUtils.text(App.mContext, "token")
    ): Observable<BaseResponse>

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("brivovan/deleteComment")
    fun deleteComment(
        @Field("brivovan_id") brivovanId: Long,
        @Field("comment_id") comment_id: Long,
        @Field("token") token: String? = AppUtils.text(App.mContext, "token")
    ): Observable<BaseResponse>


    /**
     * 管理员删除评论
     */
    @FormUrlEncoded
    @POST("brivovan/adminDeleteComment")
    fun adminDeleteComment(
        @Field("comment_id") comment_id: Long,
        @Field("token") token: String? = AppUtils.text(App.mContext, "token")
    ): Observable<BaseResponse>?

    /**
     * 删除作品
     */
    @FormUrlEncoded
    @POST("huba/del")
    fun deleteBrivovan(
        @Field("brivovan_id") brivovanId: Long,
        @Field("key") key: String?,
        @Field("token") token: String?
    ): Observable<BrivovanListsResp>

    /**
     * 获取作品详情
     */
    @FormUrlEncoded
    @POST("brivovan/huabadetail")
    fun getBrivovanDetail(
        @Field("brivovanId") brivovanId: Long,
        @Field("token") token: String?
    ): Observable<BrivovanDetailResp>

    /**
     * 修改投稿为违规
     */
    @FormUrlEncoded
    @POST("brivovan/adminSetViolation")
    fun adminSetViolation(
        @Field("brivovan_id") brivovanId: Long,
        @Field("violation") violation: Int,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * 删除投稿
     */
    @FormUrlEncoded
    @POST("brivovan/adminDeleteBrivovan")
    fun adminDeleteBrivovan(
        @Field("brivovan_id") brivovanId: Long,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * 关注作品
     */
    @POST("brivovan/follow")
    @FormUrlEncoded
    fun getFollowedBrivovan(
        @Field("page_index") page_index: Int,
        @Field("page_size") page_size: Int,
        @Field("token") token: String?
    ): Observable<BrivovanListsResp>

    /**
     * 创作搜索
     */
    @FormUrlEncoded
    @POST("brivovan/searchworks")
    fun searchBrivovan(
        @Field("data") data: String?,
        @Field("page_index") pageIndex: Int,
        @Field("page_size") pageSize: Int
    ): Observable<BrivovanListsResp>

    /**
     * 用户搜索
     */
    @FormUrlEncoded
    @POST("brivovan/searchusers")
    fun searchUsers(
        @Field("data") data: String?,
        @Field("page_index") pageIndex: Int,
        @Field("page_size") pageSize: Int
    ): Observable<SearchInfoResp>

    /**
     * 作品列表
     */
    @GET("huba/lists")
    fun getRenlaVik(
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
        @Query("categroy_id") categroy_id: String?
    ): Observable<BrivovanListsResp>

    /**
     * 获取上传token
     * @param fileName 文件名
     * @return 结果
     */
    @GET("upload/token")
    fun getUploadToken(@Query("fileName") fileName: String): Observable<KeyTokenResp>

    /**
     * 发送短信
     * @param phones 手机号
     * @param vcode 验证码
     * @return 结果
     */
    @FormUrlEncoded
    @POST("login/sendsms")
    fun sendSms(
        @Field("phonenumber") phones: String?,
        @Field("code") vcode: String?,
        @Field("hash") hash: String?
    ): Observable<BaseResponse>

    /**
     * 刷新验证码
     */
    @GET("login/refresh_captcha")
    fun refreshCaptcha(): Observable<VerifyResponse>

    /**
     * 升级信息
     */
    @GET("/config/upgrade.json")
    fun getUpgradeInfo(): Observable<UpgradeInfo>

    /**
     * 公共数据
     */
    @GET("/config/common.json")
    fun getCommonConfig(): Observable<AppConfig>

    /**
     * 作品点赞用户列表
     */
    @GET("brivovan/work_likes2")
    fun getWorkLikes(
        @Query("brivovan_id") brivovanId: Long,
        @Query("page_index") pageIndex: Int,
        @Query("page_size") pageSize: Int
    ): Observable<LikeUserInfoResp>

    /**
     * 抖音登录
     */
    @FormUrlEncoded
    @POST("login/douyin")
    fun loginDouyin(
        @Field("authorcode") authorcode: String?,
        @Field("type") type: String?
    ): Observable<UserInfoResponse2>

    /**
     * 快手登录
     */
    @FormUrlEncoded
    @POST("login/kuaishou")
    fun loginKuaishou(
        @Field("authorcode") authorcode: String?,
        @Field("type") type: String?
    ): Observable<UserInfoResponse2>

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("login/wechat")
    fun loginWechat(
        @Field("code") authorcode: String?,
        @Field("type") type: String?
    ): Observable<UserInfoResponse2>

    /**
     * token is non-null here, unlike the nullable token parameters elsewhere, so a missing token
     * must be handled before calling. It is sent in the query string. The reply is
     * UserInfoResponse2, the same type that the three third-party login calls return.
     */
    @GET("login/userinfo")
    fun getUserInfo(
        @Query("token") token: String
    ): Observable<UserInfoResponse2>


    /**
     * 登录
     *
     * @param wechat_openid  微信 openid
     * @param wechat_nikname 微信昵称
     * @param wechat_avatar  微信头像
     * @param type           类型
     */
    @FormUrlEncoded
    @POST("login/")
    fun login(
        @Field("openid") wechat_openid: String?,
        @Field("nickname") wechat_nikname: String?,
        @Field("avatar") wechat_avatar: String?,
        @Field("type") type: String?
    ): Observable<LoginResponse>

    /**
     * name and introduce are non-null parameters, so they always appear in the body. banner is
     * nullable, and Retrofit leaves it out when null.
     */
    @FormUrlEncoded
    @POST("collection/create")
    fun createCollection(
        @Field("name") name: String,
        @Field("introduce") introduce: String,
        @Field("banner") banner: String?,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * This uses camelCase collectionId and brivovanId, while the brivovan calls send brivovan_id. The two
     * spellings are not interchangeable.
     */
    @FormUrlEncoded
    @POST("collection/addWorksToCollection")
    fun addWorkToCollection(
        @Field("collectionId") collectionId: Long,
        @Field("brivovanId") brivovanId: Long,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * Uses the same camelCase collectionId and brivovanId fields as addWorkToCollection. Only the
     * path differs between adding a work and removing it.
     */
    @FormUrlEncoded
    @POST("collection/deleteWorksFromCollection")
    fun removeWorkFromCollection(
        @Field("collectionId") collectionId: Long,
        @Field("brivovanId") brivovanId: Long,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * Sends just the collection id and token, with no key field, unlike the frame delete calls and
     * deleteBrivovan.
     */
    @FormUrlEncoded
    @POST("collection/delete")
    fun deleteCollection(
        @Field("collectionId") collectionId: Long,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * A null userId is dropped from the query, leaving only the two paging parameters. The read
     * calls for collections use snake_case keys (user_id, collection_id), while the form POSTs use
     * camelCase collectionId.
     */
    @GET("collection/lists")
    fun getCollections(
        @Query("user_id") userId: String?,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int
    ): Observable<CollectionListResponse>

    /**
     * The call is declared nullable, so callers must handle a null Observable.
     */
    @GET("collection/getCollectionWorks")
    fun getCollectionWorks(
        @Query("collection_id") collectionId: Long,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int
    ): Observable<BrivovanListsResp>?

    @GET("topic/activity_lists")
    fun getActivityList(
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int
    ): Observable<ActivityListResponse>

    /**
     * search is non-null, unlike the nullable data field used by searchBrivovan and searchUsers.
     */
    @GET("topic/search_activity_lists")
    fun searchActivities(
        @Query("search") search: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int
    ): Observable<ActivityListResponse>


    /**
     * The id is sent as the snake_case query key activity_id, the same key getActivityWorks uses.
     */
    @GET("topic/activity_detail")
    fun getActivityDetail(
        @Query("activity_id") activityId: Long
    ): Observable<ActivityDetailResponse>

    /**
     * startTime and endTime are Longs sent as decimal text. Nothing here checks their unit or that
     * the start comes before the end, so callers must send them in the form the server expects. A
     * null banner is omitted, as in createCollection.
     */
    @FormUrlEncoded
    @POST("topic/createActivity")
    fun createActivity(
        @Field("name") name: String,
        @Field("introduce") introduce: String,
        @Field("banner") banner: String?,
        @Field("startTime") startTime: Long,
        @Field("endTime") endTime: Long,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * type is an Int passed straight through as a filter, and its meaning is set by the server.
     * Parameter order does not matter because each value is keyed by name, for example
     * page_index=0&page_size=20&type=1&activity_id=5.
     */
    @GET("topic/activity_works")
    fun getActivityWorks(
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
        @Query("type") type: Int,
        @Query("activity_id") activity_id: Long
    ): Observable<BrivovanListsResp>

    /**
     * 升级信息 (the same file as getUpgradeInfo)
     */
    @GET("/config/upgrade.json")
    fun upgradeInfo(): Observable<UpgradeInfo>

    /**
     * 获取上传token (the same call as getUploadToken)
     */
    @GET("upload/token")
    fun prepareUpload(@Query("fileName") fileName: String): Observable<KeyTokenResp>

    /**
     * 未读消息数
     */
    @FormUrlEncoded
    @POST("msg/unread")
    fun getUnreadMsg(
        @Field("openid") openId: String?,
        @Field("token") token: String? = AppUtils.text(App.mContext, "token")
    ): Observable<UnReadMsgResp>

    /**
     * 添加评论 (the same call as addComment)
     */
    @FormUrlEncoded
    @POST("brivovan/add_comment_v2")
    fun postComment(
        @Field("brivovan_id") brivovanId: Long,
        @Field("content") content: String?,
        @Field("reply") reply: String,
        @Field("replyName") replyName: String,
        @Field("token") token: String? = AppUtils.text(App.mContext, "token")
    ): Observable<BaseResponse>

    /**
     * 取消置顶评论 (the same call as unsetTopComment)
     */
    @FormUrlEncoded
    @POST("brivovan/unSetTopComment")
    fun cancelTopComment(
        @Field("brivovan_id") brivovanId: Long,
        @Field("comment_id") comment_id: Long,
        @Field("token") token: String? = AppUtils.text(App.mContext, "token")
    ): Observable<BaseResponse>

    /**
     * 关注 (the same call as followUser)
     */
    @FormUrlEncoded
    @POST("user/followuser")
    fun follow(
        @Field("follow") userid: String?,
        @Field("token") token: String? = AppUtils.text(App.mContext, "token")
    ): Observable<BaseResponse>

    /**
     * 作品置顶 (the same call as setWorkTop)
     */
    @FormUrlEncoded
    @POST("brivovan/set_work_top")
    fun setTop(
        @Field("brivovan_id") brivovanId: Long,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * 取消作品置顶 (the same call as unsetWorkTop)
     */
    @FormUrlEncoded
    @POST("brivovan/unset_work_top")
    fun cancelTop(
        @Field("brivovan_id") brivovanId: Long,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * 设置精选 (the same call as setRecommend)
     */
    @FormUrlEncoded
    @POST("brivovan/setRecommend")
    fun addChoiceness(
        @Field("brivovan_id") brivovanId: Long,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * 取消精选 (the same call as unsetRecommend)
     */
    @FormUrlEncoded
    @POST("brivovan/unSetRecommend")
    fun removeChoiceness(
        @Field("brivovan_id") brivovanId: Long,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * 购买头像框 (the same call as buyHeadFrame)
     */
    @FormUrlEncoded
    @POST("store/buy_head_frame")
    fun userBuyAvatarFrame(
        @Field("headFrameId") headFrameId: Long,
        @Field("token") token: String? = AppUtils.text(App.mContext, "token")
    ): Observable<UserInfoResponse>

    /**
     * 评论点赞
     */
    @FormUrlEncoded
    @POST("brivovan/likeComment")
    fun likeComment(
        @Field("comment_id") comment_id: Long,
        @Field("token") token: String? = AppUtils.text(App.mContext, "token")
    ): Observable<BaseResponse>

    /**
     * 设置作品可见范围
     */
    @FormUrlEncoded
    @POST("brivovan/setBrivovanPermission")
    fun setBrivovanPermission(
        @Field("brivovan_id") brivovanId: Long,
        @Field("permission") permission: Int,
        @Field("token") token: String?
    ): Observable<BaseResponse>

    /**
     * 驳回评论框 (a rejected frame is deleted, as adminDeleteCommentFrame does)
     */
    @FormUrlEncoded
    @POST("commentframe/adminDeleteCommentFrame")
    fun adminRejectCommentFrame(
        @Field("commentFrameId") commentFrameId: Long,
        @Field("key") key: String?,
        @Field("token") token: String?
    ): Observable<BaseResponse>
}
