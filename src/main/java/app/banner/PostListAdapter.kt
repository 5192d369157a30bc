/*
 * Shows a feed of BrivovanListsResp.Brivovan posts in a RecyclerView through ListAdapter, and
 * DiffUtil works out what changed between submitted lists. onCreateViewHolder inflates one card
 * layout, and PostViewHolder looks up its child views once. onBindViewHolder fills each card with
 * the cover, title tags, author, avatar frame, like and comment counts, audio badge and a relative
 * update time. The constructor flags decide which optional parts appear, and a ClickHandler built
 * from the holder and this adapter handles taps on each card.
 */
package app.banner

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.api.response.BrivovanListsResp
import app.dialog4.ClickHandler
import app.ui.runtime.RuntimeUtils
import style.NickNameColors
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.view.TagTextView
import com.bumptech.glide.Glide
import com.haozhang.lib.SlantedTextView
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * showRankBadge is read both when holders are created and on every bind, while showLikeCount only
 * adds an extra title tag for posts whose level is above 0.
 */
class PostListAdapter(
    var activity: Activity,
    var showRankBadge: Boolean = false,
    val showLikeCount: Boolean = false,
    val showTime: Boolean = false,
    val clickListener: ((BrivovanListsResp.Brivovan) -> Unit)?
) : ListAdapter<BrivovanListsResp.Brivovan, RecyclerView.ViewHolder>(PostDiffCallback) {

    /**
     * Drives the list diffing: rows with the same id are animated as moves or updates, not as a
     * removal plus an insertion.
     */
    object PostDiffCallback : DiffUtil.ItemCallback<BrivovanListsResp.Brivovan>() {
        /**
         * The same work has the same id, whatever else has changed.
         */
        override fun areItemsTheSame(oldItem: BrivovanListsResp.Brivovan, newItem: BrivovanListsResp.Brivovan): Boolean =
            oldItem.id == newItem.id

        /**
         * Relies on the data class equals of Brivovan, so any changed field rebinds the row.
         */
        override fun areContentsTheSame(oldItem: BrivovanListsResp.Brivovan, newItem: BrivovanListsResp.Brivovan): Boolean =
            oldItem == newItem
    }

    inner class PostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.cover)
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val tagView: TagTextView = itemView.findViewById(com.youth.banner.R.id.title)
        val author: TextView = itemView.findViewById(R.id.author)
        val preview: ImageView = itemView.findViewById(R.id.preview)
        val likeContainer: View = itemView.findViewById(R.id.like_container)
        val likeCount: TextView = itemView.findViewById(R.id.like_count)
        val commentContainer: View = itemView.findViewById(R.id.comment_container)
        val commentCount: TextView = itemView.findViewById(R.id.comment_count)
        val rankBadge: SlantedTextView = itemView.findViewById(R.id.rank_badge)
        val badge: View = itemView.findViewById(R.id.badge_audio)
        val timeText: TextView = itemView.findViewById(R.id.time_text)

        /**
         * Visibility is fixed when the holder is created, so changing showRankBadge later leaves
         * existing holders as they are.
         */
        init {
            if (this@PostListAdapter.showRankBadge) {
                rankBadge.setVisibility(0)
            } else {
                rankBadge.setVisibility(8)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val item = getItem(i)
        if (holder is PostViewHolder) {
            val vh = holder
            val coverImage = vh.cover
            Glide.with(coverImage).load(item.preurl).into(coverImage)
            val tags = ArrayList<String>()
            // The tag list starts empty on each bind, so a recycled row never keeps tags from the
            // previous post.
            if (this.showLikeCount && item.level > 0) {
                tags.add(App.getContext().getString(2131821612))
            }
            if (item.choiceness) {
                tags.add(App.getContext().getString(2131821536))
            }
            // The title and the collected tags are passed together, so the view lays them out as
            // one piece of text.
            vh.tagView.setTagText(item.title, tags)
            vh.author.setText(item.author)
            val previewImage = vh.preview
            Glide.with(previewImage).load(item.avatar).into(previewImage)

            // Counts of zero hide the whole container, not just the number.
            if (item.comment > 0) {
                vh.commentContainer.setVisibility(0)
                vh.commentCount.setText(item.comment.toString())
            } else {
                vh.commentContainer.setVisibility(8)
            }

            if (item.like > 0) {
                vh.likeContainer.setVisibility(0)
                vh.likeCount.setText(item.like.toString())
            } else {
                vh.likeContainer.setVisibility(8)
            }

            // The score is written only when the badge was made visible at holder creation.
            if (this.showRankBadge) {
                val badgeView = vh.rankBadge
                badgeView.setText(item.score.toString())
                badgeView.postInvalidate()
            }
            if (item.hasAudio) {
                vh.badge.setVisibility(0)
            } else {
                vh.badge.setVisibility(8)
            }
            holder.itemView.setOnClickListener(ClickHandler(vh, this, 7))

            val authorText = item.nickNameColor
            val authorView = vh.author
            // NickNameColors gets the raw nickNameColor together with a fallback color resource.
            NickNameColors.apply(authorView, authorText, App.getContext().getColor(2131099768))

            // An empty or null headFrame clears the avatar frame, so a recycled row does not show
            // another author's frame.
            if (TextUtils.isEmpty(item.headFrame)) {
                vh.avatar.setImageDrawable(null)
            } else {
                val avatarImage = vh.avatar
                Glide.with(avatarImage).load(item.headFrame).into(avatarImage)
            }

            if (this.showTime) {
                val text: String
                val timeView = vh.timeText
                val updateTime = item.update
                // An update value of 0 is shown as the just-now text without any date math.
                if (updateTime == 0L) {
                    text = "刚刚"
                } else {
                    // update is in seconds, so it is scaled to milliseconds, formatted as text and
                    // parsed back by RuntimeUtils; a null parse leaves the time blank.
                    val timestamp = Timestamp(updateTime * 1000L)
                    val formattedTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timestamp)
                    val parsedDate = RuntimeUtils.parseDateTime(formattedTime)
                    if (parsedDate != null) {
                        // Elapsed time is counted in whole seconds against the device clock, for
                        // example 7300 seconds gives 7300 / 3600 = 2, shown as "2小时前".
                        val diffSeconds = (Calendar.getInstance().timeInMillis - parsedDate.time) / 1000L
                        // Branches are checked from the largest span down: anything older than a
                        // day shows a formatted date, then hours, minutes and seconds follow.
                        text = when {
                            diffSeconds > 31536000 -> RuntimeUtils.formatDate(updateTime)
                            diffSeconds > 86400 -> RuntimeUtils.formatDate(updateTime)
                            diffSeconds > 3600 -> {
                                val hours = (diffSeconds / 3600).toInt()
                                StringBuilder().append(hours).append("小时前").toString()
                            }
                            diffSeconds > 60 -> {
                                val minutes = (diffSeconds / 60).toInt()
                                StringBuilder().append(minutes).append("分钟前").toString()
                            }
                            // Elapsed values of 1 second or less, including negative ones from a
                            // future timestamp, fall through to the fixed one-second text.
                            diffSeconds > 1 -> {
                                StringBuilder().append(diffSeconds).append("秒前").toString()
                            }
                            else -> "1秒前"
                        }
                    } else {
                        text = ""
                    }
                }
                timeView.setText(text)
            } else {
                // The text is cleared explicitly so that recycled rows never show a stale time.
                vh.timeText.setText("")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The parent is passed with attachToRoot false, so the layout's own layout params are kept
        // and RecyclerView attaches the row itself.
        val itemView = inflater.inflate(2131493110, parent, false)
        return PostViewHolder(itemView)
    }
}
