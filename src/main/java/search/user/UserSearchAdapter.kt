/*
 * Shows user search results in a RecyclerView through a ListAdapter that diffs users by openid.
 * Each view holder wires its row click and its action-button click once, when it is created. At
 * click time it reads the holder's current adapter position and passes the user at that position
 * to the listener. Binding only sets the name and loads the avatar. The editable flag decides in
 * the holder's init block whether the action button is shown.
 */
package search.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.net.SearchInfoResp
import com.bumptech.glide.Glide
import org.raphets.roundimageview.RoundImageView

class UserSearchAdapter(

    private val editable: Boolean,

    @JvmField val listener: OnUserActionListener

) :

    ListAdapter<SearchInfoResp.User, RecyclerView.ViewHolder>(


        UserDiffCallback

    ) {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return UserViewHolder(

            LayoutInflater.from(parent.context).inflate(R.layout.item_search_user, parent, false)

        )

    }



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val user = getItem(position)

        (holder as UserViewHolder).update(user)

    }



    /**

     * 点击监听

     */

    interface OnUserActionListener {

        /**
         * Fired for a tap on the whole row. It receives the full user object and its current
         * adapter position.
         */
        fun onUserClick(openid: SearchInfoResp.User, position: Int)



        /**
         * Fired only for the action button.
         */
        fun onUserAction(openid: SearchInfoResp.User, position: Int)

    }



    inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val nameView = itemView.findViewById<TextView>(R.id.tv_username)

        private val avatarView = itemView.findViewById<RoundImageView>(R.id.riv_avatar)



        init {

            val actionView = itemView.findViewById<TextView>(R.id.btn_action)

            itemView.setOnClickListener {

                // The position is read at click time, not at bind time, because these listeners
                // are set once and the holder gets reused for other items.
                val position = bindingAdapterPosition
                // NO_POSITION occurs while the item is being removed or isn't bound yet, and
                // calling getItem with it would fail.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                listener.onUserClick(getItem(position), position)

            }

            actionView.setOnClickListener {

                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                listener.onUserAction(getItem(position), position)

            }





            // When not editable, visibility is left at the layout's value.
            if (editable) {

                actionView.visibility = View.VISIBLE

                actionView.isSelected = true

                actionView.setText(2131821811)

            }

        }



        fun update(user: SearchInfoResp.User) {

            nameView.text = user.name

            // Glide with a view ties the request to that view, so a recycled holder's new load
            // replaces the old one.
            Glide.with(avatarView).load(user.avatar).into(avatarView)



        }



    }



    object UserDiffCallback : DiffUtil.ItemCallback<SearchInfoResp.User>() {

        override fun areContentsTheSame(

            oldItem: SearchInfoResp.User,

            newItem: SearchInfoResp.User

        ): Boolean {

            // Contents also compare the avatar, so an avatar change rebinds the row even when the
            // name is the same.
            return oldItem.name == newItem.name

                    && oldItem.avatar == newItem.avatar

                    && oldItem.openid == newItem.openid



        }



        override fun areItemsTheSame(

            oldItem: SearchInfoResp.User,

            newItem: SearchInfoResp.User

        ): Boolean {

            // The openid alone identifies the same user across list updates.
            return oldItem.openid == newItem.openid

        }

    }

}
