/*
 * Opens the detail screen for a tapped collection on the user home screen, passing the displayed
 * user's openid with the collection's id and name.
 */
package cn.bririlia.animmaker.page.user_home

import app.brushes2.CollectionBean
import cn.bririlia.animmaker.collection.detail.CollectionDetailActivity
import app.list.ItemListAdapter

class CollectionOpenListener(
    private val userHomeActivity: UserHomeActivity
) : ItemListAdapter.OnItemClickListener {

    override fun onItemClick(item: CollectionBean) {
        // mUserInfo is read at click time, so the activity's current user info is used.
        CollectionDetailActivity.start(userHomeActivity, userHomeActivity.mUserInfo.openid, item.id, item.name)
    }
}
