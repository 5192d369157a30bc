package editor

import editor.ui.EditViewModel
import kotlinx.coroutines.CoroutineScope

/** Type 1 projects: the avatar scene image is written before editing (EditViewModel.createAvatarScene). */
class PrepareTask(private val viewModel: EditViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.createAvatarScene()
    }
}
