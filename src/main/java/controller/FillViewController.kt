package controller

import cn.bririlia.animmaker.page.edit.EditActivity
import databinding.ActivityEditBinding
import editor.ui.EditViewModel

/** The bucket-fill tool's controller; EditActivity creates it next to the selection controller. */
class FillViewController(val activity: EditActivity, val binding: ActivityEditBinding, val viewModel: EditViewModel)
