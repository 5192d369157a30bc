package gif.export

import cn.bririlia.animmaker.App

class ExportProgressLambda(private val viewModel: GifExporter) : (Int) -> Unit {
    override fun invoke(percent: Int) {
        // Puts percent into the progress string and sets it on titleLiveData.
        viewModel.titleLiveData.setValue(App.app.getString(2131821828, percent))
    }
}
