/*
 * Displays CommentResponse.Comment rows in a RecyclerView, diffing each submitted list with
 * CommentDiffCallback so only changed rows rebind. onCreateViewHolder inflates item_comment, and
 * CommentViewHolder looks up its views once and wires three click callbacks. onBindViewHolder then
 * fills the avatar, name, text or inline picture, like row, colors, frames and time from the item
 * at that position. replyWord is read when a holder is created, so it must be set before rows are
 * first laid out.
 */
package app.comments

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.api.response.CommentResponse
import app.ui.runtime.RuntimeUtils
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.bumptech.glide.Glide
import style.NickNameColors
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Each callback receives the comment of the tapped row: onReplyClick for the row itself,
 * onUserClick for the avatar and onPreviewClick for the reply view.
 */
class CommentAdapter(
    @JvmField val onReplyClick: (CommentResponse.Comment) -> Unit,
    private val onUserClick: (CommentResponse.Comment) -> Unit,
    @JvmField val onPreviewClick: (CommentResponse.Comment) -> Unit
) : ListAdapter<CommentResponse.Comment, CommentAdapter.CommentViewHolder>(
    CommentDiffCallback
) {

    /** The word on each row's reply view (R.id.hi): what onPreviewClick runs on this screen. */
    @JvmField var replyWord = R.string.label_reply

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        return CommentViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_comment,
                parent,
                false
            )
        )
    }

    /**
     * Every view property is set on both branches of each condition, because holders are recycled
     * and a value left from an earlier comment would otherwise stay visible.
     */
    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        Glide.with(holder.avatar)
            .load(getItem(position).avatar)
            .into(holder.avatar)

        holder.commentName.setText(getItem(position).author)

        getItem(position).let { comment ->
            val input = comment.comment
            // A comment whose first link points to an image is shown as that picture instead of text
            val regex = ("(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                    + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)")
            val pattern: Pattern = Pattern.compile(regex)
            val matcher: Matcher = pattern.matcher(input)
            val continuedSites: ArrayList<String> = ArrayList()

            // All matches are collected, but only the first one decides whether the comment is
            // shown as a picture.
            while (matcher.find()) {
                val url = matcher.group()
                continuedSites.add(url)
            }

            if (continuedSites.isNotEmpty()) {
                // Any [ or ] caught in the match is stripped before the extension test, and the
                // test is case-sensitive, so a link ending in .PNG stays as text.
                val imageUrl = continuedSites[0].replace("]", "").replace("[", "")
                if (imageUrl.endsWith(".png") || imageUrl.endsWith(".jpg") || imageUrl.endsWith(".jpeg") || imageUrl.endsWith(
                        ".gif"
                    )
                ) {
                    Glide.with(holder.picture)
                        .asDrawable()
                        .load(imageUrl)
                        .into(holder.picture)
                    // The text is cleared so an image comment shows only the picture, not the raw
                    // link.
                    holder.commentContent.text = ""
                    holder.picture.visibility = View.VISIBLE
                } else {
                    holder.picture.visibility = View.GONE
                    // A first link that is not an image leaves the whole comment as plain text
                    // with the link in place.
                    holder.commentContent.text = input
                }
            } else {
                holder.picture.visibility = View.GONE
                holder.commentContent.text = input
            }
        }

        // The like layout appears only for comments whose level is above zero; level 0 or below
        // hides it.
        if (getItem(position).level > 0) {
            holder.likeLayout.visibility = View.VISIBLE
        } else {
            holder.likeLayout.visibility = View.GONE
        }

        val commentResponse = getItem(position)
        // NickNameColors receives the comment's own nickColor for the name and contentColor for
        // the body, each together with an app color.
        NickNameColors.apply(
            holder.commentName,
            commentResponse.nickColor,
            App.app.getColor(2131099760),
        )
        NickNameColors.apply(
            holder.commentContent,
            commentResponse.contentColor,
            App.app.getColor(2131100057),
        )

        // TextUtils.isEmpty is true for a null or empty URL, and clearing the drawable then stops
        // a recycled row from keeping the previous comment's frame.
        if (TextUtils.isEmpty(commentResponse.headFrame)) {
            holder.badge1.setImageDrawable(null)
        } else {
            Glide.with(holder.badge1)
                .load(commentResponse.headFrame)
                .into(holder.badge1)
        }

        if (TextUtils.isEmpty(commentResponse.commentFrame)) {
            holder.badge2.setImageDrawable(null)
        } else {
            Glide.with(holder.badge2)
                .load(commentResponse.commentFrame)
                .into(holder.badge2)
        }

        val updatedAt = getItem(position).updateTime
        holder.time.setText(RuntimeUtils.formatRelativeTime(updatedAt))
    }


    /**
     * Views are found once per inflated layout, and the click listeners look the comment up at
     * click time rather than bind time, so a row that has moved reports its current item.
     */
    inner class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar = view.findViewById<ImageView>(R.id.dm)
        val commentName = view.findViewById<TextView>(R.id.dn)
        val commentContent = view.findViewById<TextView>(R.id.dk)
        val time = view.findViewById<TextView>(R.id.dp)
        val reply = view.findViewById<View>(R.id.hi)
        val picture = view.findViewById<ImageView>(R.id.b7)
        val likeLayout = view.findViewById<View>(R.id.i8)
        val badge1= view.findViewById<ImageView>(R.id.gp)
        val badge2 = view.findViewById<ImageView>(R.id.h1)

        init {
            view.setOnClickListener {
                // adapterPosition is NO_POSITION while the row is being removed or before layout,
                // and the click is then ignored instead of calling getItem with -1.
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onReplyClick(getItem(it)) }
            }
            avatar.setOnClickListener {
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onUserClick(getItem(it)) }
            }
            reply.setOnClickListener {
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onPreviewClick(getItem(it)) }
            }
            (reply as TextView).setText(replyWord)
        }
    }

    /**
     * Rows are the same comment when their ids match, and unchanged only when the whole Comment is
     * equal, so any field change rebinds that row in place.
     */
    object CommentDiffCallback : DiffUtil.ItemCallback<CommentResponse.Comment>() {
        override fun areContentsTheSame(
            oldItem: CommentResponse.Comment,
            newItem: CommentResponse.Comment
        ): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            oldItem: CommentResponse.Comment,
            newItem: CommentResponse.Comment
        ): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
