package collectionlist

import app.brushes2.CollectionBean
import cn.bririlia.animmaker.collection.CollectionListsActivity
import dialog.ConfirmDialog

/** Buttons of the "add this work to the collection?" dialog: confirm asks the view model to add it. */
class AddCollectionConfirmListener(
    private val dialog: ConfirmDialog,
    private val activity: CollectionListsActivity,
    private val collection: CollectionBean
) : ConfirmDialog.OnButtonClickListener {
    override fun onCancel() {
        dialog.dismiss()
    }

    override fun onConfirm() {
        dialog.dismiss()
        activity.viewModel.addCollection(activity.brivovanId, collection)
    }
}
