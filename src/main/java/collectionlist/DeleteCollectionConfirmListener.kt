package collectionlist

import app.brushes2.CollectionBean
import cn.bririlia.animmaker.collection.CollectionListsActivity
import dialog.ConfirmDialog

/** Buttons of the "remove this work from the collection?" dialog: confirm asks the view model to remove it. */
class DeleteCollectionConfirmListener(
    private val dialog: ConfirmDialog,
    private val activity: CollectionListsActivity,
    private val collection: CollectionBean
) : ConfirmDialog.OnButtonClickListener {
    override fun onCancel() {
        dialog.dismiss()
    }

    override fun onConfirm() {
        dialog.dismiss()
        activity.viewModel.deleteCollection(activity.brivovanId, collection)
    }
}
