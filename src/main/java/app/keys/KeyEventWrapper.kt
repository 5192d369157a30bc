/*
 * A data class that holds one platform key event and prints it.
 */
package app.keys

import android.view.KeyEvent

data class KeyEventWrapper(
    val nativeKeyEvent: KeyEvent
) {
    override fun toString(): String = "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
}
