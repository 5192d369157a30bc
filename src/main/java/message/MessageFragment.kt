package message

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.callback.UserViewModel
import app.dispatch.CallbackDispatcher
import app.drawing2.ClickHandler
import cn.bririlia.animmaker.R
import listener.LikeClickListener

/**
 * The messages tab: an interaction entry and a system entry, each with its unread count from the
 * activity's UserViewModel. A tap opens MsgDetailActivity (or the login screen when logged out).
 */
class MessageFragment : Fragment(R.layout.fragment_message) {

    lateinit var binding: FragmentMessageBinding

    private val userViewModel by activityViewModels<UserViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentMessageBinding.bind(view)
        binding.hdEntry.setOnClickListener(LikeClickListener(this, 17))
        binding.systemEntry.setOnClickListener(ClickHandler(this, 11))
        userViewModel.unreadCounts.observe(viewLifecycleOwner, CallbackDispatcher(this, 5))
    }

    override fun onResume() {
        super.onResume()
        // Reading the details clears the counts on the server, so ask again on every return.
        userViewModel.fetchUnreadCounts(true)
    }
}
