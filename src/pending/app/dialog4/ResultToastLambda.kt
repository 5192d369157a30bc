package app.dialog4

import cn.bririlia.animmaker.R

class ResultToastLambda(private val fragment: BrushFragment) : (BrushFileRunner.FileResult.Success) -> Unit {
    override fun invoke(r: BrushFileRunner.FileResult.Success) {
        // Shows the file result with the cached_file_saved string resource.
        BrushFragment.showImportResult(fragment, r, R.string.cached_file_saved)
    }
}
