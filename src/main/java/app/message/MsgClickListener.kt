/*
 * Reacts to a tap on a message in MsgDetailActivity. The tapped MessageBean is marked read on the
 * spot, and the activity's adapter redraws only that row before any navigation; nothing here tells
 * the server. Navigation targets are built from the message's own fields plus the current user's
 * stored settings. An action value outside the listed ones just marks the message read.
 */
package app.message

import app.api.response.BrivovanListsResp
import app.brush10.AppSettings
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.bean.MessageBean
import cn.bririlia.animmaker.bean.net.SearchInfoResp
import cn.bririlia.animmaker.page.follow.FollowActivity
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity
import cn.bririlia.animmaker.page.message.detail.MsgDetailActivity
import cn.bririlia.animmaker.page.user_home.UserHomeActivity
import message.MessageAdapter

/**
 * 消息点击监听器
 *
 * 先标记已读，再根据 action 做不同跳转:
 *  - 0/1/3/100/102/103          -> 花吧详情(作者信息取当前用户)
 *  - 2                          -> 粉丝页
 *  - 4/5                        -> 发送人的用户主页
 */
class MsgClickListener(
    private val activity: MsgDetailActivity,
) : MessageAdapter.MessageClickListener {

    override fun onMessageClick(msg: MessageBean, position: Int) {
        // The read flag is changed on the bean in memory only, which is why the row must be
        // redrawn at this position.
        msg.isRead = true
        activity.adapter.notifyItemChanged(position)

        when (msg.action) {
            0, 1, 3, 100, 102, 103 -> {
                // The detail screen gets a Brivovan built from the message's id and cover, while
                // its author and avatar come from the current user's "name" and "avatar" settings
                // rather than from the message.
                val brivovan = BrivovanListsResp.Brivovan().apply {
                    id = msg.brivovanId
                    url = msg.brivovanCover
                    author = AppSettings.getInstance(App.app).getString("name")
                    avatar = AppSettings.getInstance(App.app).getString("avatar")
                }
                BrivovanDetailActivity.start(activity, brivovan)
            }

            // Opens the FANS tab of the current user, with the name read through App.getPrefString
            // and the openId through AppSettings.
            2 ->
                FollowActivity.start(
                    activity,
                    FollowActivity.Tab.FANS,
                    App.getPrefString("name"),
                    AppSettings.getInstance(App.app).getString("openId"),
                )

            // The home page gets a User filled only with the sender's name, avatar and id from the
            // message.
            4, 5 ->
                UserHomeActivity.start(
                    activity,
                    SearchInfoResp.User(
                        name = msg.fromUserName,
                        avatar = msg.fromUserAvatar,
                        openid = msg.fromUserId,
                    ),
                )
        }
    }
}
