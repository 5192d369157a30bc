package message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.collection.ui.AdapterClickListener
import app.ui.runtime.RuntimeUtils
import cn.bririlia.animmaker.bean.MessageBean
import com.bumptech.glide.Glide
import com.bytedance.sdk.open.aweme.R

/**
 * 消息列表适配器
 * 核心功能：绑定消息数据到列表项，处理点击事件
 */
class MessageAdapter(
    val listener: MessageClickListener
) : ListAdapter<MessageBean, MessageAdapter.MessageViewHolder>(MessageDiffCallback) {

    /**
     * 消息点击回调接口
     */
    interface MessageClickListener {
        fun onMessageClick(message: MessageBean, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_message, parent, false)
        return MessageViewHolder(view)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = getItem(position)
        holder.bind(message)
    }

    /**
     * ViewHolder：缓存列表项视图，提高滚动性能
     */
    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.msgAvatar)
        val titleView: TextView = itemView.findViewById(R.id.msg_title)
        val contentView: TextView = itemView.findViewById(R.id.tv_content)
        val timeView: TextView = itemView.findViewById(R.id.timeText)
        val coverView: ImageView = itemView.findViewById(R.id.brivoVanCover)
        val readIndicator: View = itemView.findViewById(R.id.unread_indicator)

        init {
            itemView.setOnClickListener(AdapterClickListener(this@MessageAdapter, this, 11))
        }

        /**
         * 绑定消息数据到视图
         */
        fun bind(message: MessageBean) {
            // 加载头像，没有头像时使用默认头像
            val avatar = message.fromUserAvatar ?: ""
            Glide.with(itemView)
                .asDrawable()
                .load(if (avatar.isEmpty()) R.mipmap.avatar else avatar)
                .into(avatarView)
            titleView.text = (message.fromUserName ?: "").ifEmpty {
                "系统消息"
            }
            Glide.with(itemView)
                .load("${message.brivovanCover}?imageView2/2/w/100/h/100/format/jpg/q/75")
                .into(coverView)

            // 根据消息类型设置不同的内容文本
            when (message.action) {
                0 -> {
                    contentView.text = "给你的作品点赞了"
                }
                1 -> {
                    contentView.text = "回复了你：${message.content}"
                }
                2 -> {
                    contentView.text = "关注了你"
                }
                3 -> {
                    contentView.text = "评价了你的作品：${message.content}"
                }
                4, 5, 105, 106 -> {
                    contentView.text = message.content
                }
                100 -> {
                    contentView.text = "你的作品被设置为推荐"
                }
                101 -> {
                    contentView.text = "你的作品被删除"
                }
                102 -> {
                    contentView.text = "您的作品涉嫌违规"
                }
                103 -> {
                    contentView.text = "您的作品未违规"
                }
            }

            // 根据是否已读设置未读指示器可见性
            if (message.isRead) {
                readIndicator.visibility = View.GONE
            } else {
                readIndicator.visibility = View.VISIBLE
            }

            timeView.text = RuntimeUtils.formatRelativeTime(message.times)
        }
    }

    /**
     * 条目比较工具：用于列表数据变化时的高效更新
     */
    object MessageDiffCallback : DiffUtil.ItemCallback<MessageBean>() {
        override fun areItemsTheSame(oldItem: MessageBean, newItem: MessageBean): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: MessageBean, newItem: MessageBean): Boolean {
            return oldItem == newItem
        }
    }
}
