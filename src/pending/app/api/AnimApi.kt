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
import ul.c_2
import ul.e_2
import ul.f_2
import ul.o_2
import ul.t_2

/**
 * The string keys in the parameter annotations must match the server's field names exactly. This
 * interface mixes snake_case (brivovan_id, page_index) with camelCase (brivovanId, pageIndex), so copy a
 * key from a sibling call on the same path prefix and do not normalise it.
 */
interface AnimApi {

    /**
     * This reads settings and returns ColorResponse. The shoubi colour setters further down only
     * return BaseResponse.
     */
    @f_2("user/custom_setting")
    fun getCustomSetting(
        @t_2("token") token: String?
    ): ng.e_2<ColorResponse>


    /**
     * This returns LikeResp, so callers read the like state from it. addLike and removeLike below
     * only return BaseResponse, so after one of them, query this again if the current state is
     * needed.
     */
    @e_2
    @o_2("upload/is_like")
    fun isLiked(
        @c_2("brivovan_id") brivovan_id: Long,
        @c_2("token") token: String?
    ): ng.e_2<LikeResp>


    /**
     * This is paired with clearSysMessages, and each call clears one message category. Clearing
     * both takes two calls.
     */
    @e_2
    @o_2("msg/clearHdMsg")
    fun clearHdMessages(
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>

    @e_2
    @o_2("msg/clearSysMsg")
    fun clearSysMessages(
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>



    /**
     * removeLike and addLike take the same two fields, brivovan_id and token, in the same order.
     */
    @e_2
    @o_2("upload/remove_like")
    fun removeLike(
        @c_2("brivovan_id") brivovan_id: Long,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>


    @e_2
    @o_2("upload/add_like")
    fun addLike(
        @c_2("brivovan_id") brivovan_id: Long,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>



    @f_2("user/settingsExpiry")
    fun getSettingsExpiry(
        @t_2("token") token:String?
    ): ng.e_2<SettingsExpiryListResp>

    /**
     * givingCount is a plain Int, and nothing here rejects zero or negative values. The reply is
     * UserInfoResponse, the same type that buyHeadFrame and buyCommentFrame return.
     */
    @e_2
    @o_2("shoubi/giving")
    fun giveShoubi(
        @c_2("toUserId") toUserId:String?,
        @c_2("givingCount") givingCount:Int,
        @c_2("message") message:String?,
        @c_2("token") token:String?
    ): ng.e_2<UserInfoResponse>

    /**
     * avatar is a nullable String, and no format check happens on this side.
     */
    @e_2
    @o_2("shoubi/setAvatar")
    fun setAvatar(
        @c_2("avatar") avatar:String?,
        @c_2("token") token:String?
    ): ng.e_2<BaseResponse>

    /**
     * color is a nullable String with no format check here. setCommentColor below uses the same
     * field name "color".
     */
    @e_2
    @o_2("shoubi/setNicknameColor")
    fun setNicknameColor(
        @c_2("color") color:String?,
        @c_2("token") token:String?
    ): ng.e_2<BaseResponse>

    @e_2
    @o_2("shoubi/setCommentColor")
    fun setCommentColor(
        @c_2("color") color:String?,
        @c_2("token") token:String?
    ): ng.e_2<BaseResponse>

    /**
     * This uses the camelCase keys pageIndex and pageSize, unlike the brivovan list calls that use
     * page_index and page_size. Keep each key as written.
     */
    @e_2
    @o_2("msg/myHudongMsg")
    fun getInteractionMessages(
        @c_2("pageIndex") pageIndex: Int,
        @c_2("pageSize") pageSize: Int,
        @c_2("token") token: String?
    ): ng.e_2<MessageListResp>

    /**
     * This uses the same paging keys as getInteractionMessages.
     */
    @e_2
    @o_2("msg/mySystemMsg")
    fun getSystemMessages(
        @c_2("pageIndex") pageIndex: Int,
        @c_2("pageSize") pageSize: Int,
        @c_2("token") token: String?
    ): ng.e_2<MessageListResp>

    @e_2
    @o_2("msg/unread")
    fun getUnreadMessages(
        @c_2("token") token: String?
    ): ng.e_2<UnReadMsgResp>
    /***
     * 我的粉丝
     */
    @e_2
    @o_2("user/myfans")
    fun getMyFans(
        @c_2("pageIndex") pageIndex: Int,
        @c_2("pageSize") pageSize: Int,
        @c_2("openid") openId: String?
    ): ng.e_2<SearchInfoResp>

    /***
     * 我的关注
     */
    @e_2
    @o_2("user/myfollow")
    fun getMyFollowing(
        @c_2("pageIndex") pageIndex: Int,
        @c_2("pageSize") pageSize: Int,
        @c_2("openid") openId: String?
    ): ng.e_2<SearchInfoResp>
    /***
     * 我的点赞
     */
    @e_2
    @o_2("brivovan/my_likes")
    fun getMyLikes(
        @c_2("page_index") pageIndex: Int,
        @c_2("page_size") pageSize: Int,
        @c_2("token") token: String?
    ): ng.e_2<BrivovanListsResp>

    /**
     * 添加点数
     */
    @e_2
    @o_2("points/addpoints")
    fun addPoints(
        @c_2("points") points: Int,
        @c_2("token") token: String?
    ): ng.e_2<PointsResp>

    /***
     * 绑定手机号
     * phonenumber:手机号,
     * smsCode:短信验证码,
     * token
     */
    @e_2
    @o_2("login/bind_phone")
    fun bindPhone(
        @c_2("phonenumber") phonenumber: String?,
        @c_2("smsCode") smsCode: String?,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>

    /***
     *  修改资料
     *  avatar:头像
    nickName:昵称
    profile:签名
    token:
     */
    @e_2
    @o_2("user/profile")
    fun updateProfile(
        @c_2("avatar") avatar: String?,
        @c_2("nickName") nickName: String,
        @c_2("profile") profile: String?,
        @c_2("token") token: String?
    ): ng.e_2<TokenResp>

    /***
     * 用户主页信息
     */
    @e_2
    @o_2("user/homeInfo")
    fun getHomeInfo(
        @c_2("userid") userid: String?,
        @c_2("token") token: String? = AppUtils.text(App.mContext, "token")
    ): ng.e_2<UserInfoResp>

    /***
     * 修改为关注
     */
    @e_2
    @o_2("user/followuser")
    fun followUser(
        @c_2("follow") userid: String?,
        @c_2("token") token: String? = AppUtils.text(App.mContext, "token")
    ): ng.e_2<BaseResponse>

    /***
     * 取消关注
     */
    @e_2
    @o_2("user/unfollowuser")
    fun unfollowUser(
        @c_2("follow") userid: String?,
        @c_2("token") token: String? = AppUtils.text(App.mContext, "token")
    ): ng.e_2<BaseResponse>

    /***
     * 头像框市场
     */
    @f_2("store/avatar_frame_lists")
    fun getAvatarFrameList(
        @t_2("page_index") page_index: Int,
        @t_2("page_size") page_size: Int,
        @t_2("tab") tab: String,
    ): ng.e_2<HeadFrameResponse>

    /**
     * 用户头像框列表
     */
    @e_2
    @o_2("user/avatar_frame_lists")
    fun getUserAvatarFrames(
        @c_2("page_index") pageIndex: Int,
        @c_2("page_size") pageSize: Int,
        @c_2("openId") openId: String?
    ): ng.e_2<HeadFrameResponse>

    /**
     * 购买头像框
     */
    @o_2("store/buy_head_frame")
    @e_2
    fun buyHeadFrame(
        @c_2("headFrameId") headFrameId: Long,
        @c_2("token") token: String? = AppUtils.text(App.mContext, "token")
    ): ng.e_2<UserInfoResponse>

    /**
     * 上传头像框
     */
    @o_2("store/upload_avatar_frame")
    @e_2
    fun uploadAvatarFrame(
        @c_2("title") title: String?,
        @c_2("url") url: String?,
        @c_2("price") price: Int,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>

    /**
     *  评论框列表
     */
    @f_2("commentframe/lists")
    fun getCommentFrameList(
        @t_2("page_index") pageIndex: Int,
        @t_2("page_size") pageSize: Int,
        @t_2("tab") tab: String?
    ): ng.e_2<HeadFrameResponse>

    /**
     * 用户评论框列表
     */
    @e_2
    @o_2("user/comment_frame_lists") // POST请求传递参数
    fun getCommentFrameLists(
        @c_2("page_index") pageIndex: Int,
        @c_2("page_size") pageSize: Int,
        @c_2("openId") openId: String?
    ): ng.e_2<HeadFrameResponse>

    /**
     * The admin calls take token with no default, so the caller must supply it.
     */
    @e_2
    @o_2("headframe/adminPassHeadFrame")
    fun adminPassHeadFrame(
        @c_2("headFrameId") headFrameId: Long,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>

    /**
     * When token is omitted, the Kotlin default expression runs on every call. It picks up
     * whatever AppUtils.text returns at that moment. key is a separate field from token.
     */
    @e_2
    @o_2("headframe/delete")
    fun deleteHeadFrame(
        @c_2("headFrameId") headFrameId: Long,
        @c_2("key") key: String?,
        @c_2("token") token: String? = AppUtils.text(App.mContext, "token")
    ): ng.e_2<BaseResponse>

    /**
     * This has the same fields as deleteHeadFrame, but token has no default and must be passed
     * explicitly.
     */
    @e_2
    @o_2("headframe/adminDeleteHeadFrame")
    fun adminDeleteHeadFrame(
        @c_2("headFrameId") headFrameId: Long,
        @c_2("key") key: String?,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>

    /**
     * The comment-frame calls mirror the head-frame ones, with commentFrameId in place of
     * headFrameId. The non-admin delete defaults token, and the admin forms require it.
     */
    @e_2
    @o_2("commentframe/adminPassCommentFrame")
    fun adminPassCommentFrame(
        @c_2("commentFrameId") commentFrameId: Long,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>

    /**
     * key and token follow the same pattern as deleteHeadFrame.
     */
    @e_2
    @o_2("commentframe/delete")
    fun deleteCommentFrame(
        @c_2("commentFrameId") commentFrameId: Long,
        @c_2("key") key: String?,
        @c_2("token") token: String? = AppUtils.text(App.mContext, "token")
    ): ng.e_2<BaseResponse>

    @e_2
    @o_2("commentframe/adminDeleteCommentFrame")
    fun adminDeleteCommentFrame(
        @c_2("commentFrameId") commentFrameId: Long,
        @c_2("key") key: String?,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>

    /**
     * This returns UserInfoResponse like buyHeadFrame, and token defaults the same way.
     */
    @e_2
    @o_2("store/buy_comment_frame")
    fun buyCommentFrame(
        @c_2("commentFrameId") commentFrameId: Long,
        @c_2("token") token: String? = AppUtils.text(App.mContext, "token")
    ): ng.e_2<UserInfoResponse>

    /**
     * This has the same fields as uploadAvatarFrame, but the path prefix differs ("commentframe/"
     * rather than "store/"). price is an Int with no bound checked here.
     */
    @e_2
    @o_2("commentframe/upload_comment_frame")
    fun uploadCommentFrame(
        @c_2("title") title: String?,
        @c_2("url") url: String?,
        @c_2("price") price: Int,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>


    /**
     * 作品置顶
     */
    @e_2
    @o_2("brivovan/set_work_top")
    fun setWorkTop(
        @c_2("brivovan_id") brivovanId: Long,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>

    /**
     * 取消作品置顶
     */
    @e_2
    @o_2("brivovan/unset_work_top")
    fun unsetWorkTop(
        @c_2("brivovan_id") brivovanId: Long,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>

    /**
     * 设置推荐
     */
    @e_2
    @o_2("brivovan/setRecommend")
    fun setRecommend(
        @c_2("brivovan_id") brivovanId: Long,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>

    /**
     * 取消推荐
     */
    @e_2
    @o_2("brivovan/unSetRecommend")
    fun unsetRecommend(
        @c_2("brivovan_id") brivovanId: Long,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse?>?

    /**
     * 上传作品
     */
    @o_2("upload/v2/brivovan") // POST请求传递参数
    fun uploadBrivovan(@ul.a_2 req: UploadBrivovanReq?): ng.e_2<BaseResponse>

    /**
     * url is non-null here, unlike most String fields in this interface. This is the only call
     * that returns HeadFrameResponse2.
     */
    @f_2("headframe/searchHeadFrameByUrl")
    fun searchHeadFrameByUrl(
        @t_2("url") url: String
    ): ng.e_2<HeadFrameResponse2>

    /**
     * 日创排行
     */
    @f_2("brivovan/dayBest")
    fun getDayBest(@t_2("year") year: Int, @t_2("month") month: Int, @t_2("day") day: Int): ng.e_2<BrivovanListsResp>

    /**
     * 月创排行
     */
    @f_2("brivovan/monthbest")
    fun getMonthBest(): ng.e_2<BrivovanListsResp>

    /**
     * 周创排行
     */
    @f_2("brivovan/weekbest")
    fun getWeekBest(): ng.e_2<BrivovanListsResp?>?

    /**
     * 我的投稿-分页
     */
    @o_2("huba/myhuaba")
    @e_2
    fun getMyBrivovan(
        @c_2("page_index") pageIndex: Int,
        @c_2("page_size") pageSize: Int,
        @c_2("token") token: String?
    ): ng.e_2<BrivovanListsResp>

    /**
     * 用户投稿列表-分页
     */
    @o_2("huba/userworks")
    @e_2
    fun getUserWorks(
        @c_2("page_index") pageIndex: Int,
        @c_2("page_size") pageSize: Int,
        @c_2("openid") openId: String?
    ): ng.e_2<BrivovanListsResp>

    /**
     * 作品评论列表
     */
    @f_2("brivovan/comments")
    fun getComments(
        @t_2("brivovan_id") brivovanId: Long,
        @t_2("page_index") pageIndex: Int,
        @t_2("page_size") pageSize: Int
    ): ng.e_2<CommentResponse>

    /**
     * 添加评论
     */
    @e_2
    @o_2("brivovan/add_comment_v2")
    fun addComment(
        @c_2("brivovan_id") brivovanId: Long,
        @c_2("content") content: String?,
        @c_2("reply") reply: String,
        @c_2("replyName") replyName: String,
        @c_2("token") token: String? = AppUtils.text(App.mContext, "token")
    ): ng.e_2<BaseResponse>

    /**
     * 设置置顶
     */
    @e_2
    @o_2("brivovan/setTopComment")
    fun setTopComment(
        @c_2("brivovan_id") brivovanId: Long,
        @c_2("comment_id") comment_id: Long,
        @c_2("token") token: String? = AppUtils.text(App.mContext, "token")
    ): ng.e_2<BaseResponse>

    /**
     * 取消置顶
     */
    @e_2
    @o_2("brivovan/unSetTopComment")
    fun unsetTopComment(
        @c_2("brivovan_id") brivovanId: Long,
        @c_2("comment_id") comment_id: Long,
        @c_2("token") token: String? = AppUtils.text(App.mContext, "token")
    ): ng.e_2<BaseResponse>

    /**
     * 删除评论
     */
    @e_2
    @o_2("brivovan/deleteComment")
    fun deleteComment(
        @c_2("brivovan_id") brivovanId: Long,
        @c_2("comment_id") comment_id: Long,
        @c_2("token") token: String? = AppUtils.text(App.mContext, "token")
    ): ng.e_2<BaseResponse>


    /**
     * 管理员删除评论
     */
    @e_2
    @o_2("brivovan/adminDeleteComment")
    fun adminDeleteComment(
        @c_2("comment_id") comment_id: Long,
        @c_2("token") token: String? = AppUtils.text(App.mContext, "token")
    ): ng.e_2<BaseResponse?>?

    /**
     * 删除作品
     */
    @e_2
    @o_2("huba/del")
    fun deleteBrivovan(
        @c_2("brivovan_id") brivovanId: Long,
        @c_2("key") key: String?,
        @c_2("token") token: String?
    ): ng.e_2<BrivovanListsResp>

    /**
     * 获取作品详情
     */
    @e_2
    @o_2("brivovan/huabadetail")
    fun getBrivovanDetail(
        @c_2("brivovanId") brivovanId: Long,
        @c_2("token") token: String?
    ): ng.e_2<BrivovanDetailResp>

    /**
     * 修改投稿为违规
     */
    @e_2
    @o_2("brivovan/adminSetViolation")
    fun adminSetViolation(
        @c_2("brivovan_id") brivovanId: Long,
        @c_2("violation") violation: Int,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>

    /**
     * 删除投稿
     */
    @e_2
    @o_2("brivovan/adminDeleteBrivovan")
    fun adminDeleteBrivovan(
        @c_2("brivovan_id") brivovanId: Long,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>

    /**
     * 关注作品
     */
    @o_2("brivovan/follow")
    @e_2
    fun getFollowedBrivovan(
        @c_2("page_index") page_index: Int,
        @c_2("page_size") page_size: Int,
        @c_2("token") token: String?
    ): ng.e_2<BrivovanListsResp?>

    /**
     * 创作搜索
     */
    @e_2
    @o_2("brivovan/searchworks")
    fun searchBrivovan(
        @c_2("data") data: String?,
        @c_2("page_index") pageIndex: Int,
        @c_2("page_size") pageSize: Int
    ): ng.e_2<BrivovanListsResp>

    /**
     * 用户搜索
     */
    @e_2
    @o_2("brivovan/searchusers")
    fun searchUsers(
        @c_2("data") data: String?,
        @c_2("page_index") pageIndex: Int,
        @c_2("page_size") pageSize: Int
    ): ng.e_2<SearchInfoResp>

    /**
     * 作品列表
     */
    @f_2("huba/lists")
    fun getRenlaVik(
        @t_2("page_index") page_index: Int,
        @t_2("page_size") page_size: Int,
        @t_2("categroy_id") categroy_id: String?
    ): ng.e_2<BrivovanListsResp?>

    /**
     * 获取上传token
     * @param fileName 文件名
     * @return 结果
     */
    @f_2("upload/token")
    fun getUploadToken(@t_2("fileName") fileName: String): ng.e_2<KeyTokenResp>

    /**
     * 发送短信
     * @param phones 手机号
     * @param vcode 验证码
     * @return 结果
     */
    @e_2
    @o_2("login/sendsms")
    fun sendSms(
        @c_2("phonenumber") phones: String?,
        @c_2("code") vcode: String?,
        @c_2("hash") hash: String?
    ): ng.e_2<BaseResponse>

    /**
     * 刷新验证码
     */
    @f_2("login/refresh_captcha")
    fun refreshCaptcha(): ng.e_2<VerifyResponse>

    /**
     * 升级信息
     */
    @f_2("/config/upgrade.json")
    fun getUpgradeInfo(): ng.e_2<UpgradeInfo>

    /**
     * 公共数据
     */
    @f_2("/config/common.json")
    fun getCommonConfig(): ng.e_2<AppConfig>

    /**
     * 作品点赞用户列表
     */
    @f_2("brivovan/work_likes2")
    fun getWorkLikes(
        @t_2("brivovan_id") brivovanId: Long,
        @t_2("page_index") pageIndex: Int,
        @t_2("page_size") pageSize: Int
    ): ng.e_2<LikeUserInfoResp>

    /**
     * 抖音登录
     */
    @e_2
    @o_2("login/douyin")
    fun loginDouyin(
        @c_2("authorcode") authorcode: String?,
        @c_2("type") type: String?
    ): ng.e_2<UserInfoResponse2>

    /**
     * 快手登录
     */
    @e_2
    @o_2("login/kuaishou")
    fun loginKuaishou(
        @c_2("authorcode") authorcode: String?,
        @c_2("type") type: String?
    ): ng.e_2<UserInfoResponse2>

    /**
     * 微信登录
     */
    @e_2
    @o_2("login/wechat")
    fun loginWechat(
        @c_2("code") authorcode: String?,
        @c_2("type") type: String?
    ): ng.e_2<UserInfoResponse2>

    /**
     * token is a non-null String here, so a token must be resolved before calling. Every other
     * token parameter in this interface accepts null.
     */
    @f_2("login/userinfo")
    fun getUserInfo(
        @t_2("token") token: String
    ): ng.e_2<UserInfoResponse2>


    /**
     * 登录
     *
     * @param wechat_openid  微信 openid
     * @param wechat_nikname 微信昵称
     * @param wechat_avatar  微信头像
     * @param type           类型
     */
    @e_2
    @o_2("login/")
    fun login(
        @c_2("openid") wechat_openid: String?,
        @c_2("nickname") wechat_nikname: String?,
        @c_2("avatar") wechat_avatar: String?,
        @c_2("type") type: String?
    ): ng.e_2<LoginResponse>?

    @e_2
    @o_2("collection/create")
    fun createCollection(
        @c_2("name") name: String,
        @c_2("introduce") introduce: String,
        @c_2("banner") banner: String?,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>

    /**
     * This uses camelCase collectionId and brivovanId, while the brivovan calls send brivovan_id. The two
     * spellings are not interchangeable.
     */
    @e_2
    @o_2("collection/addWorksToCollection")
    fun addWorkToCollection(
        @c_2("collectionId") collectionId: Long,
        @c_2("brivovanId") brivovanId: Long,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>

    /**
     * This takes the same fields as addWorkToCollection, in the same order.
     */
    @e_2
    @o_2("collection/deleteWorksFromCollection")
    fun removeWorkFromCollection(
        @c_2("collectionId") collectionId: Long,
        @c_2("brivovanId") brivovanId: Long,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>

    @e_2
    @o_2("collection/delete")
    fun deleteCollection(
        @c_2("collectionId") collectionId: Long,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>

    /**
     * user_id is nullable. The paging keys here are snake_case.
     */
    @f_2("collection/lists")
    fun getCollections(
        @t_2("user_id") userId: String?,
        @t_2("page_index") page_index: Int,
        @t_2("page_size") page_size: Int
    ): ng.e_2<CollectionListResponse>

    /**
     * Both the call and its payload type are declared nullable, so callers must handle null at
     * either level.
     */
    @f_2("collection/getCollectionWorks")
    fun getCollectionWorks(
        @t_2("collection_id") collectionId: Long,
        @t_2("page_index") page_index: Int,
        @t_2("page_size") page_size: Int
    ): ng.e_2<BrivovanListsResp?>?

    @f_2("topic/activity_lists")
    fun getActivityList(
        @t_2("page_index") page_index: Int,
        @t_2("page_size") page_size: Int
    ): ng.e_2<ActivityListResponse>

    /**
     * search is non-null, unlike the nullable data field used by searchBrivovan and searchUsers.
     */
    @f_2("topic/search_activity_lists")
    fun searchActivities(
        @t_2("search") search: String,
        @t_2("page_index") page_index: Int,
        @t_2("page_size") page_size: Int
    ): ng.e_2<ActivityListResponse>


    @f_2("topic/activity_detail")
    fun getActivityDetail(
        @t_2("activity_id") activityId: Long
    ): ng.e_2<ActivityDetailResponse>

    /**
     * startTime and endTime are Longs with no ordering check here, so nothing on this side stops
     * endTime from being earlier than startTime.
     */
    @e_2
    @o_2("topic/createActivity")
    fun createActivity(
        @c_2("name") name: String,
        @c_2("introduce") introduce: String,
        @c_2("banner") banner: String?,
        @c_2("startTime") startTime: Long,
        @c_2("endTime") endTime: Long,
        @c_2("token") token: String?
    ): ng.e_2<BaseResponse>

    /**
     * type is passed through as a raw Int. activity_id is snake_case, unlike collectionId in the
     * collection calls.
     */
    @f_2("topic/activity_works")
    fun getActivityWorks(
        @t_2("page_index") page_index: Int,
        @t_2("page_size") page_size: Int,
        @t_2("type") type: Int,
        @t_2("activity_id") activity_id: Long
    ): ng.e_2<BrivovanListsResp>
}
