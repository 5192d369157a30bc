/*
 * A Compose modifier element that keeps the key-event callback and a settable u_2 node.
 */
package app.keys

import androidx.compose.ui.Modifier
import i0.u_2

class KeyInputElement(
    val onKeyEvent: (KeyEventWrapper) -> Boolean,  // 按键事件回调
    onPreKeyEvent: (KeyEventWrapper) -> Boolean  // 预处理按键事件回调
) : Modifier.Element {
    var  node: u_2? = null

    // 传入的预处理回调不保存，此字段始终为空
    val onPreKeyEvent: ((KeyEventWrapper) -> Boolean)? = null
}
