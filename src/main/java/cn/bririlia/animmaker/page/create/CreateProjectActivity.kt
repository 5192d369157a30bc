/*
 * Collects the settings for a new project: a name, a background and a canvas size, with presets
 * chosen by the integer "type" extra. onCreate attaches dispatcher listeners to several views and
 * proposes a numbered default name. For types 1 and 2 it also fixes the canvas at 300 × 300 or 360
 * × 90 on a transparent background. A photo picked from the album is sent to the cropper using the
 * canvas size, and the cropped file's path replaces the background. setBackground and the crop
 * result both write the same background field.
 */
package cn.bririlia.animmaker.page.create

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.basevm.ProfileState
import ui.binding.ScreenBinding
import app.collection.callback.CallbackDispatcher2
import app.callback.ClickListener
import app.callback.DispatchClickListener
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.umeng.analytics.MobclickAgent
import app.create.project.ClickHandler
import app.create.project.ColorPaletteViewModel
import app.create.project.CreateProjectClickListener
import java.util.Objects
import app.callback.SwitchCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.project.ProjectManager
import theme.ThemeUtils
import util.ToastUtil

class CreateProjectActivity : ProfileState() {

    companion object {
        const val DEFAULT_TYPE = 0
        const val DEFAULT_FLAG = 0
        const val INIT_TRIGGER = 0
        const val REQUEST_CODE = 0
    }
    lateinit var mViewBinding: ScreenBinding
    var mBackground = "#FFFFFFFF"
    /**
     * Holds either an "#AARRGGBB" colour string from setBackground or, after a successful crop, a
     * file path, so anything reading it must handle both forms.
     */
    var background = "#FFFFFFFF"
        private set
    /**
     * Read lazily because the launching intent is not yet attached while field initializers run;
     * values 0 to 3 pick a preset in onCreate, and any other value gets no preset.
     */
    val type by lazy { intent.getIntExtra("type", DEFAULT_TYPE) }
    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SwitchCallback(this, 12) as ActivityResultCallback<ActivityResult>)
    /**
     * Both stay 0 until a canvas size comes back, unless type is 1 or 2; the create button refuses 0.
     */
    var cropWidth = 0
    var cropHeight = 0
    val colorPalette by viewModels<ColorPaletteViewModel>()

    /**
     * An empty string is ignored, so background keeps its old value. Any other string except the
     * fully transparent one goes through Color.parseColor, which throws on bad input before
     * background is assigned.
     */
    fun setBackground(backgroundStr: String) {
        if (backgroundStr.isEmpty()) return
        // Fully transparent shows a pattern drawable rather than an invisible ColorDrawable.
        if (backgroundStr == "#00000000") mViewBinding.headerImage.setImageResource(R.drawable.iv_transparent)
        else mViewBinding.headerImage.setImageDrawable(ColorDrawable( Color.parseColor(backgroundStr)))
        background = backgroundStr
    }

	override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
        // Draw under a transparent status bar; dark status bar icons unless dark mode is on
        val window = this.window
        val lightStatusBarFlag = if (!ThemeUtils.isDarkMode(this)) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
        window.decorView.systemUiVisibility = lightStatusBarFlag or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        mViewBinding = ScreenBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)
        // Sizes the divider to the system status bar height so content clears the transparent
        // status bar drawn over it.
        val params = mViewBinding.dividerView.layoutParams
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        params.height = resources.getDimensionPixelSize(resourceId)
        mViewBinding.titleBar.listView.setOnClickListener(CreateProjectClickListener(this, 0))
        mViewBinding.shadowPanel.setOnClickListener(ClickHandler(this, 0))
        mViewBinding.appBarLayout.setOnClickListener(ClickListener(this, 29))
        mViewBinding.shadowTwo.setOnClickListener(DispatchClickListener(this, 27))
        mViewBinding.useButton.setOnClickListener(CreateProjectClickListener(this, 1))
        // The default name uses the count plus one, so with 4 existing projects type 0 proposes
        // "我的绘画(5)".
        val n = ProjectManager.getProjectCount()
        when (type) {
            0 -> {
                mViewBinding.inputField.setText("我的绘画(${n + 1})")
                mViewBinding.titleBar.titleText.setText(R.string.my_drawing)
                mViewBinding.labelSix.visibility = View.VISIBLE
                mViewBinding.shadowTwo.visibility = View.VISIBLE
                mViewBinding.labelFour.visibility = View.VISIBLE
                mViewBinding.appBarLayout.visibility = View.VISIBLE
            }
            1 -> {
                // Square canvas: the height is copied into the width, and the label reads "300 *
                // 300".
                cropHeight = 300
                cropWidth = cropHeight
                // Set before the observer is attached below; LiveData still delivers this latest
                // value once that observer becomes active.
                colorPalette.selectedColor.setValue(10)
                // Disabled because the canvas size is fixed for this preset.
                mViewBinding.shadowPanel.isEnabled = false
                mViewBinding.labelOne.visibility = View.VISIBLE
                mViewBinding.frameTop.visibility = View.VISIBLE
                mViewBinding.labelFive.text = "$cropWidth * $cropHeight"
                mViewBinding.inputField.setText("我的头像框(${n + 1})")
                mViewBinding.titleBar.titleText.setText(R.string.my_avatar_box)
                setBackground("#00000000")
            }
            2 -> {
                cropHeight = 90
                // Width is four times height, giving 360 × 90 and the label "360 * 90".
                cropWidth = cropHeight * 4
                colorPalette.selectedColor.setValue(10)
                mViewBinding.shadowPanel.isEnabled = false
                mViewBinding.labelOne.visibility = View.VISIBLE
                mViewBinding.contentLayout.visibility = View.VISIBLE
                mViewBinding.labelFive.text = "$cropWidth * $cropHeight"
                mViewBinding.inputField.setText("我的评论框(${n + 1})")
                mViewBinding.titleBar.titleText.setText(R.string.my_comment_box)
                setBackground("#00000000")
            }
            3 -> {
                mViewBinding.inputField.setText("元件(${n + 1})")
                mViewBinding.titleBar.titleText.setText(R.string.my_element)
                mViewBinding.labelSix.visibility = View.VISIBLE
                mViewBinding.shadowTwo.visibility = View.VISIBLE
                mViewBinding.labelFour.visibility = View.VISIBLE
                mViewBinding.appBarLayout.visibility = View.VISIBLE
                mViewBinding.labelThree.visibility = View.GONE
                // Type 3 shows the same extra controls as type 0 but hides labelThree and
                // shadowPanel.
                mViewBinding.shadowPanel.visibility = View.GONE
            }
        }
        colorPalette.selectedColor.observe(this, CallbackDispatcher2(this, 13))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100: photo picked from the album, 203: cropping finished
        if(requestCode == 100){
            var photos: ArrayList<Photo>? = null
			if(data != null){
				photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult")
			}
            // Only the first selected photo is cropped; a null or empty list does nothing.
            if (photos != null && !photos.isEmpty() == true) {
                val p = photos[0]
                val builder = CropImage.activity(p.uri)
                builder.setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                builder.setOutputCompressQuality(100)
                builder.setGuidelines(CropImageView.Guidelines.ON)
                // Aspect ratio and output size both come from the canvas size, so for type 2 the
                // crop is locked to 4:1 and resized to 360 × 90.
                builder.setAspectRatio(cropWidth, cropHeight)
                builder.setRequestedSize(cropWidth, cropHeight)
                builder.start(this)
            }
        }else if(requestCode == 203){
            // Parsed before the result code is checked, so both the success and the error branch
            // use the same result.
            val result = CropImage.getActivityResult(data)
            if (resultCode == RESULT_OK) {
                val resultUri = result.uri
                // The non-null assertion throws if the crop URI has no path component.
                val p = resultUri.path!!
                Glide.with(this).load(p).into(mViewBinding.headerImage)
                 // From here on, background holds a file path instead of a colour string.
                 this.background = p
            } else if (resultCode == 204) {
				Objects.requireNonNull(result)
                ToastUtil.show(R.string.crop_error)
            }
        }
    }

    override fun onDestroy() {
        mViewBinding.frameBottom.visibility = View.GONE
        super.onDestroy()
    }
	
	override fun onResume() {
        super.onResume()
        // Analytics failures are caught and only printed, so they never stop the screen from
        // resuming.
        try{
            MobclickAgent.onEvent(App.getContext(),"sw_create")
        } catch(e: Exception) {
        	e.printStackTrace()
        }
        // Resets the navigation bar colour on every resume.
        window.navigationBarColor = getColor(2131100054)
    }

}
