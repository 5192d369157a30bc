package app.dialog4

import cn.bririlia.animmaker.R

class ImportFailedLambda(private val fragment: BrushFragment) : (BrushFileRunner.FileResult.Success) -> Unit {
    override fun invoke(r: BrushFileRunner.FileResult.Success) {
        // Shows the file result with the failed_read_file string resource.
        BrushFragment.showImportResult(fragment, r, R.string.failed_read_file)
    }
}
