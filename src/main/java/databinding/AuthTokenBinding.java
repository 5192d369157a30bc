/*
 * Binds the screen built from the auth_token layout: a nested title bar on top, then a TabLayout
 * and a ViewPager2. inflate builds the layout with no parent and passes it to bind. bind finds the
 * three children in order and wraps the title bar in its own binding, then returns the filled
 * binding or throws, naming the first id it could not find. The class only hands out the TabLayout
 * and ViewPager2; it does not link the tabs to the pages.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.bririlia.animmaker.R;

import com.google.android.material.tabs.TabLayout;

/** Views of auth_token (the audio picker screen: title bar, tabs and their pages). */
public final class AuthTokenBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * This is a nested binding, not a raw view, so the back button and title text are reached
     * through it.
     */
    @NonNull
    public final LayoutTitleBarBinding contentBinding;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    public AuthTokenBinding(
            @NonNull LinearLayout rootView,
            @NonNull LayoutTitleBarBinding contentBinding,
            @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager) {
        this.root = rootView;
        this.contentBinding = contentBinding;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static AuthTokenBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root comes back detached and without layout params from any
        // container.
        return bind(inflater.inflate(R.layout.auth_token, null, false));
    }

    @NonNull
    public static AuthTokenBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in a fixed order: title bar, then tabs, then pager. If several are
            // missing, only the first one is named in the error.
            id = R.id.content_binding;
            View contentBinding = ViewBindings.findChildViewById(rootView, id);
            if (contentBinding == null) {
                break missingId;
            }
            // Binding the nested title bar here means a missing back or title view inside it
            // throws from LayoutTitleBarBinding.bind before the tabs are ever looked up.
            LayoutTitleBarBinding contentBindingBinding = LayoutTitleBarBinding.bind(contentBinding);
            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            return new AuthTokenBinding((LinearLayout) rootView, contentBindingBinding, tabLayout, viewPager);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
