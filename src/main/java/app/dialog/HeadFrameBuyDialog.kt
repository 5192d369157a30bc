/*
 * Shows a purchase prompt for one head frame passed in through fragment arguments, filling its
 * name, image, buyer count, author and price in convertView. The displayed price is the stored
 * price times 1.5, truncated. When the saved openId matches the frame's authorId, the author sees
 * only the difference and the discount panel is revealed. Button callbacks arrive through
 * NewConfirmDialog.ButtonClick: onLeftClick shows a blocking loading dialog, sends a delete
 * request and clears loadingDialog when the request ends either way.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.dialog3.NewConfirmDialog
import app.callback.ClickRouter
import app.callback.ClickListener
import loading.LoadingDialog
import app.brush10.AppSettings
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.HeadFrame
import com.bumptech.glide.Glide
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

/**
 * 头像框购买确认弹窗
 */

class HeadFrameBuyDialog: BaseNiceDialog(), NewConfirmDialog.ButtonClick {

    /**
     * Read lazily on first use, so the arguments must already be set; a missing bundle or a
     * missing frame entry throws instead of yielding null.
     */
    val headFrame: HeadFrame by lazy {
        requireArguments().getParcelable<HeadFrame>(PARAMS_HEAD_FRAME)!!
    }
    val userId:String by lazy {
        requireArguments().getString(PARAMS_USER_ID,"")
    }

    @JvmField var listener: NewConfirmDialog.ButtonClick? = null
    @JvmField var loadingDialog: LoadingDialog? = null

    override fun intLayoutId() = R.layout.dialog_head_frame_buy

    var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.setText(R.id.tv_head_frame_name,headFrame.name)
        holder.setOnClickListener(R.id.btn_cancel){
            dialog.dismiss()
        }
        holder.setOnClickListener(R.id.btn_buy){
            // The buy button is routed through ClickRouter with code 24 instead of being handled
            // inline.
            ClickRouter(this, 24).onClick(it)
        }
        Glide.with(this).load(headFrame.sourceUrl).into(holder.getView<ImageView>(R.id.img_frame))

        holder.setText(R.id.tv_frame_buyers,headFrame.userCounts.toString())
        if (AppSettings.getString("openId") == headFrame.authorId){
            holder.setText(R.id.tv_author,"本人")
            // Example: price 10 gives (10*1.5).toInt() = 15 for others, so the author sees 15 - 10
            // = 5; price 7 gives 10 (10.5 truncated), so the author sees 3.
            holder.setText(R.id.tv_price,"${(headFrame.price*1.5).toInt() - headFrame.price} 币(专属价)")
            holder.getView<View>(R.id.rl_discount).visibility = View.VISIBLE
        }else{
            holder.setText(R.id.tv_author,headFrame.author)
            holder.setText(R.id.tv_price,"${(headFrame.price*1.5).toInt()} 币")
        }
        // The author label opens the author's home; the discount panel runs the right action.
        holder.setOnClickListener(R.id.tv_author, ClickListener(this, 20))
        holder.getView<View>(R.id.rl_discount).setOnClickListener {
            onRightClick(dialog)
        }
    }


    /***
     * dialog挂载orfragment/actvity回调
     ***/
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked second, so when both it and the activity implement
        // ButtonClick, the parent fragment becomes the listener.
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
        // The server gets the frame id plus the last path segment of sourceUrl; for example,
        // a/b/frame.png sends frame.png. The request runs on the IO scheduler and its results
        // arrive on the main thread, so the dismissal and the toast happen on the UI thread.
        UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            .deleteHeadFrame(
                headFrame.id,
                headFrame.sourceUrl.split("/").last()
            ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                loading.dismiss()
                loadingDialog = null
            },{ e ->
                loading.dismiss()
                loadingDialog = null
                // The toast appears only while the fragment still has a context, and uses the
                // exception's text when it has no message.
                context?.let { c -> Toast.makeText(c, e.message ?: e.toString(), Toast.LENGTH_SHORT).show() }
            })
    }



    override fun onRightClick(dialog: DialogFragment) {

    }

    /**
     * dialog销毁回调
     **/
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the held views so they do not outlive the destroyed view hierarchy.
        viewCache.clear()
    }

    companion object {
        const val INITIAL_COUNT = 0
        const val PARAMS_HEAD_FRAME = "params_head_frame"
        const val PARAMS_USER_ID = "params_userid"
    }
}
