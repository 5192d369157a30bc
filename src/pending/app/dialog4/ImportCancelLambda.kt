package app.dialog4

import cn.bririlia.animmaker.R

class ImportCancelLambda(private val fragment: BrushFragment) : (BrushFileRunner.FileResult.Success) -> Unit {
    override fun invoke(r: BrushFileRunner.FileResult.Success) {
        // Shows the file result with the cancelled string resource.
        BrushFragment.showImportResult(fragment, r, R.string.cancelled)
    }
}
