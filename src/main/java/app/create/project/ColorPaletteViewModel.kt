/*
 * Holds a fixed list of twenty-four colour values and a nullable selected colour that starts at 5.
 */
package app.create.project

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ColorPaletteViewModel : ViewModel() {
    init {
        MutableLiveData<Int>().value = -1
    }

    val colors = listOf(
        // 颜色列表
        1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
        11, 12, 13, 14, 15, 16, 17, 18, 19,
        20, 21, 22, 23, 24
    )
    val selectedColor = MutableLiveData<Int?>()

    /**
     * Runs after selectedColor is initialised, because Kotlin runs property initializers and init
     * blocks in declaration order.
     */
    init {
        selectedColor.value = 5
    }
}
