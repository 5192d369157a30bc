/*
 * Inflates the main screen and keeps its ViewPager2, the divider and bottom bar, four tab
 * TextViews and the unread-count text. The private constructor does every findViewById once, so
 * callers get the views through inflate() and then attach root themselves.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import cn.bririlia.animmaker.R;

/** Views of activity_main: the pager and the bottom bar with its four tabs and the unread badge. */
public final class MainActivityBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final TextView firstTab;

    @NonNull
    public final TextView secondTab;

    @NonNull
    public final TextView thirdTab;

    @NonNull
    public final TextView fourthTab;

    @NonNull
    public final TextView unreadCount;

    /**
     * Each field is the view whose ID has the same name, searched anywhere below root.
     */
    private MainActivityBinding(@NonNull ConstraintLayout root) {
        this.root = root;
        this.viewPager = root.findViewById(R.id.viewPager);
        this.bottomDivider = root.findViewById(R.id.bottomDivider);
        this.bottomBar = root.findViewById(R.id.bottomBar);
        this.firstTab = root.findViewById(R.id.firstTab);
        this.secondTab = root.findViewById(R.id.secondTab);
        this.thirdTab = root.findViewById(R.id.thirdTab);
        this.fourthTab = root.findViewById(R.id.fourthTab);
        this.unreadCount = root.findViewById(R.id.unreadCount);
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // The cast fixes the root as a ConstraintLayout; changing the layout's top element to
        // another type makes inflate() throw ClassCastException.
        return new MainActivityBinding((ConstraintLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
