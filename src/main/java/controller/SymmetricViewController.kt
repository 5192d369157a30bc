package controller

import cn.bririlia.animmaker.page.edit.EditActivity
import databinding.ActivityEditBinding

/**
 * The symmetric-drawing panel (layoutFour): imageSix mirrors horizontally, imageSeven vertically,
 * imageThree closes it. EditActivity creates it next to the other tool controllers.
 */
class SymmetricViewController(@JvmField val activity: EditActivity, @JvmField val binding: ActivityEditBinding) {

	/** Marks the chosen mirror axis: horizontal when true, vertical when false. */
	fun selectAxis(horizontal: Boolean) {
		binding.imageSix.isSelected = horizontal
		binding.imageSeven.isSelected = !horizontal
	}
}
