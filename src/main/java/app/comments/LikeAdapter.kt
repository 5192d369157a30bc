/*
 * Shows SimpleUserInfo avatars, one item_like row each, and reports the tapped row's user through
 * onLikeClick. Lists are diffed with LikeDiffCallback, which uses whole-object equality both to
 * identify items and to compare their contents.
 */
package app.comments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.api.response.SimpleUserInfo
import cn.bririlia.animmaker.R
import com.bumptech.glide.Glide

class LikeAdapter(
    private val onLikeClick: (SimpleUserInfo) -> Unit
) : ListAdapter<SimpleUserInfo, LikeAdapter.LikeViewHolder>(
    LikeDiffCallback
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikeViewHolder {
        return LikeViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_like,
                parent,
                false
            )
        )
    }

    /**
     * Only the avatar is bound, and the whole row serves as the click target.
     */
    override fun onBindViewHolder(holder: LikeViewHolder, position: Int) {
        Glide.with(holder.image)
            .load(getItem(position).avatar)
            .into(holder.image)
    }


    inner class LikeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image = view.findViewById<ImageView>(R.id.j3)

        init {
            view.setOnClickListener {
                // The position is read at click time and skipped when it is NO_POSITION, as
                // happens while the row is being removed.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onLikeClick(getItem(position))
                }
            }
        }
    }

    object LikeDiffCallback : DiffUtil.ItemCallback<SimpleUserInfo>() {
        override fun areContentsTheSame(
            oldItem: SimpleUserInfo,
            newItem: SimpleUserInfo
        ): Boolean {
            return oldItem == newItem
        }

        /**
         * Because identity also uses equality, a user whose data changes is treated as one item
         * removed and another inserted, and areContentsTheSame only sees pairs that are already
         * equal.
         */
        override fun areItemsTheSame(
            oldItem: SimpleUserInfo,
            newItem: SimpleUserInfo
        ): Boolean {
            return oldItem == newItem
        }
    }
}
