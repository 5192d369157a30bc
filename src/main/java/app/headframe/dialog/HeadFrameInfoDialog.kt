/*
 * Shows the same head frame details as the deletion dialog, but relabels the two buttons as delete
 * and review pass. convertView fills the name, icon, user count, author and price, then wires each
 * clickable view to a shared listener class built from this dialog and a numeric code. onLeftClick
 * blocks the screen with a loading dialog and sends the delete request for this frame, handing the
 * result to two callback objects. The HeadFrame comes lazily from the fragment arguments.
 */
package app.headframe.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.collection.callback.CallbackDispatcher2
import app.collection.callback.CallbackUtils
import app.dialog3.NewConfirmDialog
import app.dialog3.TwoButtonDialog
import app.callback.CallbackRouter
import app.callback.ClickListener
import app.callback.ClickRouter
import app.callback.DispatchClickListener
import app.callback.ViewClickHandler
import app.math.AppUtils
import loading.LoadingDialog
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.HeadFrame
import com.bumptech.glide.Glide
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class HeadFrameInfoDialog : BaseNiceDialog(), TwoButtonDialog.ButtonClick {

    @JvmField var progressDialog: LoadingDialog? = null

    /**
     * Read once on first access; the !! throws if the arguments hold no head frame under
     * PARAMS_HEAD_FRAME.
     */
    val headFrame by lazy { requireArguments().getParcelable<HeadFrame>(PARAMS_HEAD_FRAME)!! }

    @JvmField var buttonClickListener: NewConfirmDialog.ButtonClick? = null

    override fun intLayoutId(): Int {
        return R.layout.dialog_head_frame_info
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.setText(R.id.name_tv, headFrame.name)
        holder.setOnClickListener(R.id.left_btn, ClickRouter(this, 28))
        holder.setOnClickListener(R.id.right_btn, ClickListener(this, 24))
        val glide = Glide.with(this)
        glide.asDrawable()
            .load(
                AppUtils.buildText(App.Companion, "avatar", null, 2)
            )
            .error(R.mipmap.pig)
            .into(holder.getView<ImageView>(R.id.avatar))

        val frameIcon = holder.getView<ImageView>(R.id.frameIcon)
        Glide.with(this).load(headFrame.sourceUrl)
            .into(frameIcon)

        holder.setText(R.id.sales_text, headFrame.userCounts.toString())
        val isMine = CallbackUtils.matchesStoredValue(App.Companion, "openId", null, 2, headFrame.authorId)
        if (isMine) {
            holder.setText(R.id.authorName, "本人")
            // The author only pays the markup over the base price
            val price = headFrame.price * 1.5
            // Example: base price 7 gives 10.5, truncated to 10, so the author sees 3 and others
            // see 10.
            holder.setText(R.id.price_tv, "${price.toInt() - headFrame.price} 币(专属价)")
            holder.getView<View>(R.id.deleteBtn).visibility = View.VISIBLE
        } else {
            holder.setText(R.id.authorName, headFrame.author)
            val price = headFrame.price * 1.5
            holder.setText(R.id.price_tv, "${price.toInt()} 币")
        }
        holder.setOnClickListener(R.id.authorName, DispatchClickListener(this, 22))

        holder.getView<View>(R.id.deleteBtn).setOnClickListener(ViewClickHandler(this, 27))

        // The button labels are set after the click handlers, replacing whatever text the layout
        // gives them.
        val leftBtn = holder.getView<TextView>(R.id.left_btn)
        leftBtn.setText(R.string.delete)

        val rightBtn = holder.getView<TextView>(R.id.right_btn)
        rightBtn.setText(R.string.review_pass)
    }

    override fun onLeftClick(dialog: DialogFragment) {
        val message = requireContext().getString(R.string.deleting)
        // Back press and outside touch cannot cancel it, so it stays up while the delete runs.
        val loadingDialog = LoadingDialog(requireContext()).apply {
            cancelOnTouchOutside = false
            setMessage(message)
            setCancelable(false)
        }
        progressDialog = loadingDialog
        loadingDialog.show()

        val apiService = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
        // Only the last sourceUrl segment is sent as the file name, together with the frame id.
        val tagsList = headFrame.sourceUrl.split("/")
        val fileName = tagsList.last()
        // The request runs on the IO scheduler. CallbackDispatcher2 receives success and
        // CallbackRouter receives errors, both on the main thread.
        apiService.deleteHeadFrame(headFrame.id, fileName)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(CallbackDispatcher2(this, 8), CallbackRouter(this, 7))
    }

    override fun onRightClick(dialog: DialogFragment) {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked last, so it replaces a host activity that also implements
        // ButtonClick.
        if (context is NewConfirmDialog.ButtonClick) {
            buttonClickListener = context
        }
        if (parentFragment is NewConfirmDialog.ButtonClick) {
            buttonClickListener = parentFragment as NewConfirmDialog.ButtonClick
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val INIT_TRIGGER = 0

        private const val PARAMS_HEAD_FRAME: String = "params_head_frame"

        const val defaultValue: Int = 0
    }
}
