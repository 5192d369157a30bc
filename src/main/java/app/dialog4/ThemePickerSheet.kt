/*
 * Bottom sheet that marks the current theme (0, 1 or 2) and reports a tapped theme through
 * onThemeSelected. The current theme comes from the saved state, then the arguments, and is saved
 * again on rotation. The callback is not saved, so a recreated sheet has none and dismisses itself
 * at once. Only the first tap is delivered.
 */
package app.dialog4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ui.binding.ThemePickerBinding

/** Bottom sheet for picking one of three themes. */
class ThemePickerSheet : BottomSheetDialogFragment() {

    private lateinit var viewBinding: ThemePickerBinding
    var onThemeSelected: ((Int) -> Unit)? = null
    private var currentTheme: Int = DEFAULT_THEME

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the arguments, so a recreated sheet keeps its value. A missing key
        // gives 0 either way.
        currentTheme = savedInstanceState?.getInt(ARG_CURRENT_THEME, 0)
            ?: arguments?.getInt(ARG_CURRENT_THEME, 0)
            ?: DEFAULT_THEME
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        viewBinding = ui.binding.ThemePickerBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(ARG_CURRENT_THEME, currentTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (onThemeSelected == null) {
            // Without a callback there is nothing to report the choice to.
            dismissAllowingStateLoss()
            return
        }

        // Only the current theme's marker is visible. Any value other than 0, 1 or 2 marks none of
        // them.
        viewBinding.themeImage0.visibility = visibilityOf(currentTheme == 0)
        viewBinding.themeImage1.visibility = visibilityOf(currentTheme == 1)
        viewBinding.themeImage2.visibility = visibilityOf(currentTheme == 2)

        // The rows map to themes out of letter order: layoutB is 0, layoutC is 1 and layoutA is 2.
        viewBinding.layoutB.setOnClickListener { selectTheme(0) }
        viewBinding.layoutC.setOnClickListener { selectTheme(1) }
        viewBinding.layoutA.setOnClickListener { selectTheme(2) }
    }

    /**
     * The callback is cleared before it is called, so a second tap before the sheet closes does
     * nothing.
     */
    fun selectTheme(theme: Int) {
        onThemeSelected?.let {
            onThemeSelected = null
            dismissAllowingStateLoss()
            it(theme)
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden markers' space, so the rows do not shift when
     * the selection changes.
     */
    fun visibilityOf(visible: Boolean): Int = if (visible) View.VISIBLE else View.INVISIBLE

    companion object {
        const val ARG_CURRENT_THEME = "arg_current_theme"
        const val DEFAULT_THEME = 0
    }

}
