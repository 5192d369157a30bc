/*
 * Shows a bottom sheet of four choices, reports the tapped one to a listener as a position from 0
 * to 3, and then closes itself. The listener is either assigned directly or taken from the hosting
 * context in onAttach, and the binding is only usable after onCreateView has run.
 */
package app.dialog4

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ui.binding.DialogActionMenuBinding

class ActionMenuDialog : BottomSheetDialogFragment() {

    @JvmField var listener: ActionMenuListener? = null
    private var _binding: DialogActionMenuBinding? = null
    private val binding get() = _binding!!
    interface ActionMenuListener {
        fun onItemSelected(position: Int)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is replaced only when the context implements the interface, so a listener
        // assigned earlier is otherwise kept.
        if (context is ActionMenuListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogActionMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Positions follow the order text2, text3, text1, text4, not the view names, so callers
        // must switch on this mapping; with a null listener a tap only dismisses.
        binding.text2.setOnClickListener {
            listener?.onItemSelected(0)
            dismiss()
        }
        binding.text3.setOnClickListener {
            listener?.onItemSelected(1)
            dismiss()
        }
        binding.text1.setOnClickListener {
            listener?.onItemSelected(2)
            dismiss()
        }
        binding.text4.setOnClickListener {
            listener?.onItemSelected(3)
            dismiss()
        }
    }

    override fun getTheme(): Int = 2131886516

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
