/*
 * Opens the crop screen on the image from the CropData passed in, then wires the crop view's
 * save-complete and error callbacks and the back, shape and save buttons to handler objects that
 * take this activity.
 */
package cn.bririlia.animmaker.page.crop

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.callback.CropCompleteCallback
import app.callback.CropErrorCallback
import app.callback.DispatchClickListener
import app.create.project.ClickHandler
import cn.bririlia.animmaker.bean.CropData
import listener.LikeClickListener
import ui.binding.CropBinding

/**
 * Crops the picked photo (intent extra "data", a CropData) to a square of CropData.outWidth
 * pixels; the result goes back to the caller under "image_uri".
 */
class CropActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_MODE = 0
        const val DEFAULT_FLAG = 0
    }

    lateinit var viewBinding: CropBinding
    lateinit var cropParams: CropData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = CropBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // The extra is required: without it the !! throws, and it has to be read before the crop
        // view is given its image.
        cropParams = intent.getParcelableExtra("data")!!
        viewBinding.cropView.setImageUri(cropParams.imgUri)
        viewBinding.cropView.setCropSaveCompleteListener(CropCompleteCallback(this))
        viewBinding.cropView.setErrorListener(CropErrorCallback(this))
        viewBinding.backButton.setOnClickListener(ClickHandler(this, 1))
        viewBinding.shapeLabel.setOnClickListener(LikeClickListener(this, 1))
        viewBinding.saveButton.setOnClickListener(DispatchClickListener(this, 29))
    }
}
