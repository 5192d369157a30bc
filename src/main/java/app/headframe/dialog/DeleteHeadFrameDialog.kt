/*
 * Shows one head frame's name, icon, user count, author and price, and sends a delete request for
 * it from the left button. newInstance packs the HeadFrame and user id into the arguments, which
 * the lazy properties read back. convertView fills the layout and wires each clickable view to a
 * shared listener class built from this dialog and a numeric code. onLeftClick shows a blocking
 * loading dialog and hands the request's result to two callback objects built the same way.
 */
package app.headframe.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.collection.callback.CallbackDispatcher
import app.collection.callback.CallbackUtils
import app.dialog3.NewConfirmDialog
import app.dialog3.TwoButtonDialog
import app.callback.ClickListener
import app.callback.ClickRouter
import app.callback.DispatchClickListener
import app.callback.SwitchCallback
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

class DeleteHeadFrameDialog : BaseNiceDialog(), TwoButtonDialog.ButtonClick {

    var progressDialog: LoadingDialog? = null

    /**
     * The !! throws when the arguments carry no head frame; newInstance always puts one in.
     */
    val headFrame by lazy { requireArguments().getParcelable<HeadFrame>(PARAMS_HEAD_FRAME)!! }

    val userId by lazy { requireArguments().getString(PARAMS_USER_ID, "") }

    @JvmField var buttonClickListener: NewConfirmDialog.ButtonClick? = null

    override fun intLayoutId(): Int {
        return R.layout.dialog_head_frame_info
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.setText(R.id.name_tv, headFrame.name)
        holder.setOnClickListener(R.id.left_btn, DispatchClickListener(this, 21))
        holder.setOnClickListener(R.id.right_btn, ViewClickHandler(this, 26))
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
            // Example: price 10 gives 15.0, so the author sees 5 and others see 15. Price 3 gives
            // 4.5, truncated to 4, so the author sees 1.
            holder.setText(R.id.price_tv, "${price.toInt() - headFrame.price} 币(专属价)")
            // The delete button is made visible only on this branch. The other branch leaves it as
            // the layout sets it.
            holder.getView<View>(R.id.deleteBtn).visibility = View.VISIBLE
        } else {
            holder.setText(R.id.authorName, headFrame.author)
            val price = headFrame.price * 1.5
            holder.setText(R.id.price_tv, "${price.toInt()} 币")
        }
        holder.setOnClickListener(R.id.authorName, ClickRouter(this, 27))

        holder.getView<View>(R.id.deleteBtn).setOnClickListener(ClickListener(this, 23))
    }

    override fun onLeftClick(dialog: DialogFragment) {
        val message = requireContext().getString(R.string.deleting)
        // Back press and outside touch cannot cancel it, and it is kept in progressDialog so it
        // outlives this method.
        val loadingDialog = LoadingDialog(requireContext()).apply {
            cancelOnTouchOutside = false
            setMessage(message)
            setCancelable(false)
        }
        progressDialog = loadingDialog
        loadingDialog.show()

        val apiService = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
        // The file name is the last segment of sourceUrl: "x/y/z.png" gives "z.png", and a URL
        // without slashes is used whole.
        val tagsList = headFrame.sourceUrl.split("/")
        val fileName = tagsList.last()
        // subscribeOn runs the request on the IO scheduler, and observeOn delivers both the
        // success and the error handler on the main thread.
        apiService.deleteHeadFrame(headFrame.id, fileName)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(SwitchCallback(this, 6), CallbackDispatcher(this, 9))
    }

    override fun onRightClick(dialog: DialogFragment) {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If both the host and a parent fragment implement ButtonClick, the parent fragment wins
        // because it is checked second.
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

        private const val PARAMS_HEAD_FRAME: String = "params_head_frame"
        private const val PARAMS_USER_ID: String = "params_userid"


        fun newInstance(
            headFrame: HeadFrame,
            userId: String
        ): DeleteHeadFrameDialog {
            // width is set to 270 before showing. userId is stored for the lazy userId property,
            // which falls back to an empty string.
            return DeleteHeadFrameDialog().apply {
                width = 270
                arguments = Bundle().apply {
                    putParcelable(PARAMS_HEAD_FRAME, headFrame)
                    putString(PARAMS_USER_ID, userId)
                }
            }
        }
    }
}
