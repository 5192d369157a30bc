/*
 * Passes a grid tap to the dialog's listener, if one is set, and then dismisses the dialog.
 */
package createtype

import app.list.click.ImageTextAdapter

class DialogAdapterListener(val dialog: CreateTypeDialog) : ImageTextAdapter.OnImageTextClickListener {
    override fun onItemClick(createType: CreateType) {
        dialog.listener?.onCreateTypeSelected(createType)
        dialog.dismiss()
    }
}
