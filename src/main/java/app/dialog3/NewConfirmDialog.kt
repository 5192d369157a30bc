package app.dialog3

import androidx.fragment.app.DialogFragment

/**
 * Confirm dialog of the head-frame screens. Its callers use only its button callback: the buy,
 * confirm, info and delete dialogs implement ButtonClick and forward the taps to their host. The
 * hosts (the frame lists) implement TwoButtonDialog.ButtonClick, which extends this one.
 */
class NewConfirmDialog {

    interface ButtonClick {
        fun onLeftClick(dialog: DialogFragment)
        fun onRightClick(dialog: DialogFragment)
    }
}
