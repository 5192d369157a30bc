package usertab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.headframe.HeadFrameFragment
import cn.bririlia.animmaker.R

/**
 * Third tab of the user home: holds the user's comment-frame list (app.headframe.HeadFrameFragment),
 * which reads the shown user's openId from the activity's UserHomeViewModel.
 */
class UserHomeTabFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context).apply { id = R.id.container }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a configuration change the child is restored by the fragment manager.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.container, HeadFrameFragment()).commit()
        }
    }
}
