/*
 * Binds work cards into a RecyclerView list backed by ListAdapter, which diffs each submitted list
 * with WorkDiffCallback and rebinds only the rows that changed. onCreateViewHolder inflates the
 * card layout. Each holder looks up its views once and attaches a click listener. bind then fills
 * those views from a Brivovan item each time a row is shown or recycled.
 */
package works

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.api.response.BrivovanListsResp
import app.collection.ui.AdapterClickListener
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.view.TagTextView
import com.bumptech.glide.Glide
import com.youth.banner.R

/**
 * 作品列表适配器
 */
class WorkListAdapter(
    val onItemClick: (BrivovanListsResp.Brivovan) -> Unit
) : ListAdapter<BrivovanListsResp.Brivovan, WorkListAdapter.WorkViewHolder>(WorkDiffCallback) {

    override fun onBindViewHolder(holder: WorkViewHolder, position: Int) {
        val work = getItem(position)
        holder.bind(work)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_explore_work_card, parent, false)
        return WorkViewHolder(view)
    }

    inner class WorkViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverImage: ImageView = view.findViewById(R.id.detailComment)
        val titleView: TagTextView = view.findViewById(R.id.title)
        val authorView: TextView = view.findViewById(R.id.authorName)
        val avatarView: ImageView = view.findViewById(R.id.authorAvatar)
        val likesContainer: View = view.findViewById(R.id.likeContainer)
        val likesView: TextView = view.findViewById(R.id.likeCount)
        val commentsContainer: View = view.findViewById(R.id.commentContainer)
        val commentsView: TextView = view.findViewById(R.id.commentCount)

        init {
            // Registered once per holder rather than in bind, so rebinding a recycled row adds no
            // extra listener.
            view.setOnClickListener(AdapterClickListener(this@WorkListAdapter, this, 4))
        }

        /**
         * Every branch writes every view, because a recycled holder still shows the previous item;
         * Glide.with(view).into(view) also replaces any load still pending for that view.
         */
        fun bind(work: BrivovanListsResp.Brivovan) {
            // 加载封面图片
            Glide.with(coverImage)
                .load(work.preurl)
                .into(coverImage)

            // 显示标题
            if (work.choiceness) {
                titleView.setTagText(
                    work.title, listOf(App.Companion.channelName.getString(R.string.choice_label))
                )
            } else {
                // An empty tag list clears a choice label left behind by an earlier item.
                titleView.setTagText(work.title, listOf())
            }

            // 显示作者
            authorView.text = work.author

            // 显示头像
            Glide.with(avatarView)
                .load(work.avatar)
                .into(avatarView)

            // 显示评论数
            if (work.comment > 0) {
                // Counts of zero or less hide the container with GONE, so it takes no space; for
                // example, comment 3 shows "3" and comment 0 hides the row.
                commentsContainer.visibility = View.VISIBLE
                commentsView.text = work.comment.toString()
            } else {
                commentsContainer.visibility = View.GONE
            }

            // 显示点赞数
            if (work.like > 0) {
                likesContainer.visibility = View.VISIBLE
                likesView.text = work.like.toString()
            } else {
                likesContainer.visibility = View.GONE
            }
        }
    }

    object WorkDiffCallback : DiffUtil.ItemCallback<BrivovanListsResp.Brivovan>() {
        override fun areItemsTheSame(oldItem: BrivovanListsResp.Brivovan, newItem: BrivovanListsResp.Brivovan): Boolean {
            // Rows match by id, so an item whose id is unchanged is updated in place instead of
            // being removed and reinserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: BrivovanListsResp.Brivovan, newItem: BrivovanListsResp.Brivovan): Boolean {
            // Uses Brivovan's equals; a false result makes ListAdapter call onBindViewHolder again
            // for that position.
            return oldItem == newItem
        }
    }
}
