package gif.export

import cn.bririlia.animmaker.App

class ExportProgressLambda(private val viewModel: GifExporter) : (Int) -> Unit {
    override fun invoke(percent: Int) {
        // Puts percent into the progress string and posts it through j.
        viewModel.progressMessage.j(App.app.getString(2131821828, percent))
    }
}
