/*
 * Screen for creating an activity: it binds the layout, attaches click listeners to the title bar,
 * time fields, time icons and publish views, and observes three LiveData streams from
 * CreateActivityViewModel. Start and end times come back through onDateSelected, which stores the
 * epoch millis and shows them formatted. The cover image comes from a two-step result chain: a
 * photo-pick result (request 101) launches the cropper, and the crop result sets coverUri and
 * previews it. startTime, endTime and coverUri are the fields this screen fills from user input.
 */
package cn.bririlia.animmaker.page.brivovan.activity.create

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.callback.CallbackRouter
import app.callback.SwitchCallback
import cn.bririlia.animmaker.R
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import theme.ThemeUtils
import app.create.click.ActionClickListener
import app.create.click.CreateActivityViewModel
import app.create.click.EndTimeClickListener
import app.create.click.PublishClickListener
import app.create.click.StartTimeClickListener
import databinding.ActivityCreateActivityBinding
import loading.LoadingDialog
import java.text.SimpleDateFormat
import java.util.Date
import app.collection.callback.CallbackDispatcher2
import app.dialog4.DateTimePickerDialog
import util.ToastUtil

/**
 * 创作【创建】活动页面
 */
class CreateActivityActivity : AppCompatActivity(), DateTimePickerDialog.OnDateSelectedListener {

    /**
     * Scoped to this activity, so the same ViewModel instance survives configuration changes while
     * the activity lives.
     */
    val viewModel: CreateActivityViewModel by viewModels();

    lateinit var viewBinding: ActivityCreateActivityBinding
    /**
     * Epoch milliseconds of the picked time; stays 0 until the user picks one.
     */
    var startTime:Long=0L;
    var endTime=0L;
    /**
     * Stays null until a crop succeeds with a non-null uri.
     */
    var coverUri:Uri?=null;
    var loadingDialog: LoadingDialog? = null
    companion object {
        const val INIT_TRIGGER = 0
        /**
         * 默认索引
         */
        const val DEFAULT_INDEX = 0;

        /**
         * Uses the default locale and time zone, so with a UTC default, time 0 formats as
         * 1970-01-01 00:00:00.
         */
        fun formatDate(activity: CreateActivityActivity, time: Long, pattern: String ="yyyy-MM-dd HH:mm:ss"):String {
           return SimpleDateFormat(pattern).format(Date(time))

        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // In dark mode the light-status-bar flag is cleared so icons draw light; otherwise it is
        // set so icons draw dark.
        val currentNightMode = ThemeUtils.isDarkMode(this)
        val decorView = window.decorView
        var visibility = decorView.systemUiVisibility
        visibility = if (currentNightMode) {
            visibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            visibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        decorView.systemUiVisibility = visibility;
        window.navigationBarColor = Color.BLACK;
        viewBinding = ActivityCreateActivityBinding.inflate(layoutInflater);
        setContentView(viewBinding.getRoot());

        viewBinding.contentBinding.titleText
            .setText(R.string.create_activity);


        viewBinding.contentBinding.gradientTitle
            .setText(R.string.create_activity_confirm_text)
        viewBinding.contentBinding.listView
            .setOnClickListener(ActionClickListener(this,
                DEFAULT_INDEX));
        viewBinding.contentBinding.gradientTitle
            .setOnClickListener(PublishClickListener(this,
                DEFAULT_INDEX));
        viewBinding.startTimeInput.setOnClickListener(StartTimeClickListener(this,
            DEFAULT_INDEX));
        viewBinding.endTimeInput.setOnClickListener(EndTimeClickListener(this,
            DEFAULT_INDEX));
        viewBinding.actionLayout.setOnClickListener(ActionClickListener(this, 1));
        viewBinding.root.setOnClickListener(PublishClickListener(this,
            1));
        // Starts with no times chosen and both icons selected; onDateSelected clears an icon's
        // selection once its time is picked.
        startTime=0L;
        endTime=0L;
        viewBinding.startTimeInput.setText("");
        viewBinding.endTimeInput.setText("");
        viewBinding.startTimeIcon.isSelected=true;
        viewBinding.endTimeIcon.isSelected=true;
        viewBinding.startTimeIcon.setOnClickListener(StartTimeClickListener(this, 1));
        viewBinding.endTimeIcon.setOnClickListener(EndTimeClickListener(this, 1));

        // Each observer is tied to this activity's lifecycle and gets updates only while the
        // activity is started.
        viewModel.textLiveData
            .observe(this,CallbackDispatcher2(this, 25));
        viewModel.countLiveData.observe(this,CallbackRouter(this, 21));
        viewModel.eventLiveData.observe(this, SwitchCallback(this, 24));
    }



    override fun onDateSelected(tag: String, millis: Long) {
        // Any tag other than "start_time" is treated as the end time.
        if (tag == "start_time") {
            this.startTime=millis
            viewBinding.startTimeInput.setText(formatDate(this,millis));
            viewBinding.startTimeIcon.isSelected= false
        } else {
            this.endTime=millis
            viewBinding.endTimeInput.setText(formatDate(this,millis));
            viewBinding.endTimeIcon.isSelected=false
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            // On success the uri becomes the cover and is loaded into coverImage; on the cropper's
            // error code only a toast is shown, and coverUri keeps its previous value.
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE->{
                val result = CropImage.getActivityResult(data)
                if (resultCode == RESULT_OK) {
                    val resultUri: Uri? = result.uri
                    if (resultUri != null) {
                        coverUri = resultUri
                        Glide.with(this)
                            .asDrawable()
                            .load(resultUri)
                            .into(viewBinding.coverImage)
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    val error: Exception? = result.error
                    ToastUtil.showMessage(R.string.snack_cover_fail)
                }
            }
            101 ->{
                val photos = data?.getParcelableArrayListExtra<Photo>(
                    "keyOfEasyPhotosResult"
                )
                if (photos != null){

                    // Only the first picked photo is cropped, as PNG at quality 100 with a 3:1
                    // aspect ratio and a 400 by 400 requested size; the result returns here under
                    // CROP_IMAGE_ACTIVITY_REQUEST_CODE, and a null or empty list does nothing.
                    if (photos.isNotEmpty()){
                        CropImage.activity(photos[0].uri)
                            .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                            .setOutputCompressQuality(100)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setAspectRatio(3, 1)//宽高比例
                            .setRequestedSize(400, 400)
                            .start(this)
                    }
                }
            }
        }
    }
}
