/*
 * Lists user search results, one item_user_search row per SearchInfoResp.User, and passes the
 * tapped user to onUserClick. onBindViewHolder hands the item to UserViewHolder.update, which
 * fills the nickname, avatar, follower count and platform label. UserDiffCallback keys rows on
 * openid and rebinds a row when any of the five compared fields differs.
 */
package app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.net.SearchInfoResp
import com.bumptech.glide.Glide
import org.raphets.roundimageview.RoundImageView

class UserSearchAdapter(
    private val onUserClick: (SearchInfoResp.User) -> Unit
) : ListAdapter<SearchInfoResp.User, UserSearchAdapter.UserViewHolder>(
    UserDiffCallback
) {

    inner class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nickname = view.findViewById<TextView>(R.id.k8)
        val fansCount : TextView = view.findViewById(R.id.fh)
        val avatar: RoundImageView = view.findViewById(R.id.k7)
        val platform: TextView = view.findViewById(R.id.fv)

        init {
            // 设置点击事件
            view.setOnClickListener {
                // The position is resolved when the row is tapped; NO_POSITION means the row is
                // leaving the list, so no callback runs.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onUserClick(getItem(position))
                }
            }
        }

        fun update(user: SearchInfoResp.User) {
            nickname.text = user.name
            Glide.with(avatar)
                .load(user.avatar)
                .into(avatar)

            // The count is formatted into the string resource R.string.ld, with fansCount as its
            // argument.
            fansCount.text = App.app.getString(R.string.ld, user.fansCount)

            // Each known loginType maps to a fixed label, and any other value, including null,
            // gives an empty label so a recycled row does not keep the previous user's platform.
            platform.text = when (user.loginType) {
                "douyin" -> "抖音"
                "qq" -> "QQ"
                "kuaishou" -> "快手"
                "wechat" -> "微信"
                else -> ""
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_user_search,
            parent,
            false
        )
        return UserViewHolder(view)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = getItem(position)
        holder.update(user)
    }

    object UserDiffCallback : DiffUtil.ItemCallback<SearchInfoResp.User>() {
        /**
         * Name, avatar, openid, fansCount and loginType are compared, so a change in any shown
         * field rebinds the row.
         */
        override fun areContentsTheSame(oldItem: SearchInfoResp.User, newItem: SearchInfoResp.User): Boolean {
            return oldItem.name == newItem.name &&
                   oldItem.avatar == newItem.avatar &&
                   oldItem.openid == newItem.openid &&
                   oldItem.fansCount == newItem.fansCount &&
                   oldItem.loginType == newItem.loginType
        }

        override fun areItemsTheSame(oldItem: SearchInfoResp.User, newItem: SearchInfoResp.User): Boolean {
            return oldItem.openid == newItem.openid // 使用 openid 来判断是否是同一项
        }
    }
}
