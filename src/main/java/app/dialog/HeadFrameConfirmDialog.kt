/*
 * Reuses the buy dialog's layout as a review prompt for one head frame taken from the arguments,
 * and relabels its two buttons as pass and delete. convertView fills the same fields with the same
 * price rule, but never reveals the discount panel. The cancel and buy clicks are handed to
 * DispatchClickListener with code 20 and ClickListener with code 21. onLeftClick shows a blocking
 * loading dialog, sends the delete request, and passes its success and error to CallbackRouter
 * with code 6 and SwitchCallback with code 5.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.callback.CallbackRouter
import app.callback.ClickListener
import app.callback.DispatchClickListener
import app.callback.SwitchCallback
import app.dialog3.NewConfirmDialog
import loading.LoadingDialog
import app.brush10.AppSettings
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.HeadFrame
import cn.bririlia.animmaker.page.user_home.UserHomeActivity
import com.bumptech.glide.Glide
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

/**
 * 头像框确认弹窗
 */

class HeadFrameConfirmDialog: BaseNiceDialog(), NewConfirmDialog.ButtonClick {

    /**
     * Resolved on first access; it throws if the arguments or the frame entry are missing, because
     * of requireArguments and the !! operator.
     */
    private val headFrame: HeadFrame by lazy {
        requireArguments().getParcelable<HeadFrame>(PARAMS_HEAD_FRAME)!!
    }

    @JvmField var listener: NewConfirmDialog.ButtonClick? = null
    @JvmField var loadingDialog: LoadingDialog? = null

    override fun intLayoutId() = R.layout.dialog_head_frame_buy

    var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.setText(R.id.tv_head_frame_name,headFrame.name)
        holder.setOnClickListener(R.id.btn_cancel){
            DispatchClickListener(this, 20).onClick(it)
        }
        holder.setOnClickListener(R.id.btn_buy){
            ClickListener(this, 21).onClick(it)
        }

        Glide.with(this).load(headFrame.sourceUrl).into(holder.getView<ImageView>(R.id.img_frame))

        holder.setText(R.id.tv_frame_buyers,headFrame.userCounts.toString())
        if (AppSettings.getString("openId") == headFrame.authorId){
            holder.setText(R.id.tv_author,"本人")
            // For the author this is the 1.5x price minus the base price: price 20 gives 30 - 20 =
            // 10 coins, while everyone else sees 30.
            holder.setText(R.id.tv_price,"${(headFrame.price*1.5).toInt() - headFrame.price} 币(专属价)")

        }else{
            holder.setText(R.id.tv_author,headFrame.author)
            holder.setText(R.id.tv_price,"${(headFrame.price*1.5).toInt()} 币")
        }

        // The author label opens the author's home, as in the buy dialog.
        holder.setOnClickListener(R.id.tv_author){
            // Closes this dialog before starting the author's page, which is keyed by authorId,
            // with the author name passed along.
            dismiss()
            UserHomeActivity.startByOpenId(requireContext(), headFrame.authorId, headFrame.author)
        }
        holder.getView<View>(R.id.rl_discount).setOnClickListener {
            onRightClick(dialog)
        }
        // Relabels the shared layout's buttons as the review's pass and delete.
        holder.getView<TextView>(R.id.btn_cancel).setText(R.string.review_pass)
        // Only the button text changes, so btn_cancel still dispatches code 20 and btn_buy still
        // dispatches code 21.
        holder.getView<TextView>(R.id.btn_buy).setText(R.string.delete)
    }


    /***
     * dialog挂载orfragment/actvity回调
     ***/
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked after the context, so it overrides an activity that also
        // implements ButtonClick.
        if (context is NewConfirmDialog.ButtonClick) {
            listener = context
        }
        if (parentFragment is NewConfirmDialog.ButtonClick) {
            listener = parentFragment as NewConfirmDialog.ButtonClick
        }
    }

    override fun onLeftClick(dialog: DialogFragment) {
        val msg = requireContext().getString(R.string.deleting)
        val loading = LoadingDialog(requireContext())
        loading.closeOnTouch = false
        loading.setMessage(msg)
        loading.setBackCancelable(false)
        loadingDialog = loading
        loading.show()
        // Sends the frame id and the last segment of sourceUrl; for example, a/b/frame.png sends
        // frame.png. Work runs on the IO scheduler and results are delivered on the main thread.
        UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            .deleteHeadFrame(
                headFrame.id,
                headFrame.sourceUrl.split("/").last()
            ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(CallbackRouter(this, 6), SwitchCallback(this, 5))
    }



    override fun onRightClick(dialog: DialogFragment) {

    }

    /**
     * dialog销毁回调
     **/
    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the held views together with the destroyed view hierarchy.
        viewCache.clear()
    }

    companion object {
        const val INITIAL_COUNT = 0
        const val PARAMS_HEAD_FRAME = "params_head_frame"
    }
}
