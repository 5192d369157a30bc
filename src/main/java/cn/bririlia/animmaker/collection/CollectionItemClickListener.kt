/*
 * Decides what a tap on a collection row does, based on the hosting CollectionListsActivity's
 * type. In MANAGE mode it checks the activity's adapter selection and shows either a delete or an
 * add confirmation dialog, passing the dialog, the activity and the tapped collection to that
 * dialog's confirm listener. In LIST mode it opens the collection's detail screen. It keeps no
 * state of its own and reads the activity's type, adapter and openId on every tap.
 */
package cn.bririlia.animmaker.collection

import app.collection.ui.CollectionListAdapter
import app.brushes2.CollectionBean
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.collection.detail.CollectionDetailActivity
import collectionlist.AddCollectionConfirmListener
import collectionlist.DeleteCollectionConfirmListener
import dialog.ConfirmDialog

class CollectionItemClickListener(private val activity: CollectionListsActivity): CollectionListAdapter.ItemClickListener {
    override fun onItemClick(collection: CollectionBean) {
        when(activity.type) {
            CollectionListsActivity.CollectionType.MANAGE -> {
                // A collection already in selectedIds gets the delete confirmation, and any other
                // collection gets the add confirmation.
                if (activity.adapter.selectedIds.contains(collection.id)) {
                    val dialog = ConfirmDialog()
                    dialog.apply {
                        this.title = this@CollectionItemClickListener.activity.resources.getString(R.string.title_delete_collection_confirm)
                        this.content = this@CollectionItemClickListener.activity.resources.getString(R.string.message_delete_collection_confirm)
                        this.confirmText = this@CollectionItemClickListener.activity.resources.getString(R.string.text_confirm)
                        this.cancelText = this@CollectionItemClickListener.activity.resources.getString(R.string.text_cancel)
                        this.listener = DeleteCollectionConfirmListener(this, this@CollectionItemClickListener.activity, collection)
                        // Converts 15 dp to pixels, rounded to the nearest pixel. At density 2.0
                        // this is 30 + 0.5 = 30.5, truncated to 30. At 2.625 it is 39.375 + 0.5 =
                        // 39.875, giving 39.
                        this.horizontalMargin = (App.app.resources.displayMetrics.density * 15.0f + 0.5f).toInt()
                        // Both branches show their dialog under the same fragment tag.
                        show(this@CollectionItemClickListener.activity.supportFragmentManager, "pickerFail")
                    }
                } else {
                    val dialog = ConfirmDialog()
                    dialog.apply {
                        title = this@CollectionItemClickListener.activity.resources.getString(R.string.title_add_collection_confirm)
                        content = this@CollectionItemClickListener.activity.resources.getString(R.string.message_add_collection_confirm)
                        confirmText = this@CollectionItemClickListener.activity.resources.getString(R.string.text_confirm)
                        cancelText = this@CollectionItemClickListener.activity.resources.getString(R.string.text_cancel)
                        listener = AddCollectionConfirmListener(this, this@CollectionItemClickListener.activity, collection)
                        horizontalMargin = (App.app.resources.displayMetrics.density * 15.0f + 0.5f).toInt()
                        show(this@CollectionItemClickListener.activity.supportFragmentManager, "pickerFail")
                    }
                }
            }
            CollectionListsActivity.CollectionType.LIST -> {
                // Passes the activity's openId together with the tapped collection's own id and
                // name.
                CollectionDetailActivity.start(activity, activity.openId, collection.id,
                    collection.name)
            }
        }
    }
}
