/*
 * Keeps the LinearLayout root, a nested title-bar binding and a WebView, copied from the
 * constructor without lookups or checks. Unlike several nearby bindings, it stores the root as a
 * public field.
 */
package ui.binding;

import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class WebBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ContentBinding contentBinding;

    @NonNull
    public final WebView webView;

    public WebBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull ContentBinding contentBinding,
            @NonNull WebView webView) {
        this.rootLayout = rootLayout;
        this.contentBinding = contentBinding;
        this.webView = webView;
    }
}
