/*
 * Hosts an audio picker: a tab layout bound to a ViewPager2 whose pages come from
 * MusicPagerAdapter. Callers open it through start with a seconds limit, which travels as an
 * intent extra and is copied to the view model's limitSeconds in onCreate. Handlers built around
 * the activity observe the long and short audio path LiveData. The view model's player is released
 * on destroy.
 */
package cn.bririlia.animmaker.page.music

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.viewModels
import databinding.AuthTokenBinding
import cn.bririlia.animmaker.R
import com.google.android.material.tabs.TabLayoutMediator
import androidx.activity.result.contract.ActivityResultContracts
import app.audio.picker.AudioPickerViewModel
import app.audio.picker.MusicResultHandler
import app.dispatch.CallbackDispatcher

class MusicActivity : AppCompatActivity() {

    private lateinit var viewBinding: AuthTokenBinding

    val viewModel by viewModels<AudioPickerViewModel>()

    /**
     * Falls back to NO_VALUE (0) when the caller gave no extra.
     */
    val seconds by lazy {
        intent.getIntExtra("params_seconds", NO_VALUE)
    }

    companion object {

        const val NO_VALUE = 0

        @JvmStatic
        fun start(context: Context?, seconds: Int, activityResultLauncher: ActivityResultLauncher<Intent>) {
            val intent = Intent(context, MusicActivity::class.java)
            intent.putExtra("params_seconds", seconds)
            activityResultLauncher.launch(intent, null)
        }
    }

    /**
     * Registered as a field, so registration happens before the activity starts, as the result API
     * requires.
     */
    @JvmField val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MusicResultHandler(this))

    private val pagerAdapter by lazy {
        MusicPagerAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing the flag gives light status bar icons in every theme.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        viewBinding = AuthTokenBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        viewBinding.contentBinding.titleText.setText(R.string.string_music_add)
        viewBinding.contentBinding.backButton.setOnClickListener {
            this.onBackPressed()
        }

        viewBinding.viewPager.adapter = pagerAdapter
        // Pages within four positions of the current one stay alive, so switching tabs does not
        // recreate them.
        viewBinding.viewPager.offscreenPageLimit = 4

        // Labels index tabTitles by position; the adapter's count uses the same list, so indexes
        // stay in range.
        TabLayoutMediator(viewBinding.tabLayout, viewBinding.viewPager) { tab, position ->
            tab.text = viewModel.tabTitles[position]
        }.attach()

        viewModel.longAudioPath.observe(this, CallbackDispatcher(this, 14))

        viewModel.shortAudioPath.observe(this, MusicResultHandler(this))

        viewModel.limitSeconds = seconds
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ?. call skips release when no player exists; the field is then cleared.
        viewModel.player?.release()
        viewModel.player = null
    }
}
