/*
 * Opens a liked user's profile from a SimpleUserInfo, building the SearchInfoResp.User from its
 * name, avatar and openid in that order.
 */
package app.brivovan.detail

import app.api.response.SimpleUserInfo
import cn.bririlia.animmaker.bean.net.SearchInfoResp
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity
import cn.bririlia.animmaker.page.user_home.UserHomeActivity

class UserClickAction(val activity: BrivovanDetailActivity) :
    (SimpleUserInfo) -> Unit {
    override fun invoke(it: SimpleUserInfo) {
        // An entry with an empty openid is ignored and no profile opens.
        if (it.openid.length > 0) {
            UserHomeActivity.start(
                activity, SearchInfoResp.User(
                    it.name,
                    it.avatar, it.openid
                )
            )
        }
    }
}
