package app.media

import app.brivovan.detail.SaveFailDialogListener

/**
 * The "album could not be opened" / "save failed" dialogs name their cancel slot "open": it closes
 * the dialog and opens this app's settings page, as the work detail's save-failed dialog does.
 */
typealias CancelDialogListener = SaveFailDialogListener
