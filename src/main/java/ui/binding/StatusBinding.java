/*
 * Holds the views of either of two screens in one type. The caller picks a constructor by the
 * screen it built, and that constructor stores the given views and sets every field of the other
 * screen to null. Only root is set by both constructors. Code that reads any other field must know
 * which constructor made the object, or must check that field for null first.
 */
package ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.raphets.roundimageview.RoundImageView;

/**
 * Views of two screens that share this class: the history list and fragment_upgrade_dialog. Each
 * constructor fills the fields of its own screen; the other screen's fields stay null.
 */
public final class StatusBinding {
    /**
     * The top view of whichever screen was bound; both constructors set it from rootView, so it is
     * the one field filled for either screen.
     */
    public final ConstraintLayout root;

    /**
     * The fields from searchButton to statusBar belong to the history list; they are null when the
     * object was built for the upgrade dialog.
     */
    public final TextView searchButton;
    public final ImageView clearButton;
    public final ImageView btnMore;
    public final FloatingActionButton fabCreate;
    public final ImageView emptyImage;
    public final LinearLayout emptyLayout;
    public final EditText searchInput;
    public final LinearLayout searchLayout;
    public final ImageView logoImage;
    public final FrameLayout loadingLayout;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final ConstraintLayout titleBar;
    public final View statusBar;

    /**
     * The fields from install to versionCode belong to the upgrade dialog; they are null when the
     * object was built for the history list.
     */
    public final TextView install;
    public final TextView installCancel;
    public final FrameLayout downloadLayout;
    public final TextView description;
    public final TextView titleText;
    public final FrameLayout installLayout;
    public final ImageView cancelImage;
    public final RoundImageView headerImage;
    public final ProgressBar upgradeProgress;
    public final TextView progressText;
    public final TextView reDownload;
    public final TextView start;
    public final TextView versionCode;

    /** The history list. */
    public StatusBinding(
            ConstraintLayout rootView,
            TextView searchButton,
            ImageView clearButton,
            FloatingActionButton fabCreate,
            ImageView emptyImage,
            LinearLayout emptyLayout,
            EditText searchInput,
            LinearLayout searchLayout,
            ImageView logoImage,
            FrameLayout loadingLayout,
            RecyclerView recyclerView,
            SmartRefreshLayout refreshLayout,
            ConstraintLayout titleBar,
            View statusBar) {
        // Each final field must be assigned exactly once in this constructor, so the upgrade
        // dialog's fields are set to null explicitly below; leaving one out would not compile.
        this.root = rootView;
        this.searchButton = searchButton;
        this.clearButton = clearButton;
        this.btnMore = clearButton;
        this.fabCreate = fabCreate;
        this.emptyImage = emptyImage;
        this.emptyLayout = emptyLayout;
        this.searchInput = searchInput;
        this.searchLayout = searchLayout;
        this.logoImage = logoImage;
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
        this.statusBar = statusBar;
        // From here on, every upgrade-dialog field is null for this screen.
        this.install = null;
        this.installCancel = null;
        this.downloadLayout = null;
        this.description = null;
        this.titleText = null;
        this.installLayout = null;
        this.cancelImage = null;
        this.headerImage = null;
        this.upgradeProgress = null;
        this.progressText = null;
        this.reDownload = null;
        this.start = null;
        this.versionCode = null;
    }

    /** fragment_upgrade_dialog, its views in the order of their ids. */
    public StatusBinding(
            ConstraintLayout rootView,
            TextView install,
            TextView installCancel,
            FrameLayout downloadLayout,
            TextView description,
            TextView titleText,
            FrameLayout installLayout,
            ImageView cancelImage,
            RoundImageView headerImage,
            ProgressBar upgradeProgress,
            TextView progressText,
            TextView reDownload,
            TextView start,
            TextView versionCode) {
        // The same rule holds as in the other constructor: the history list's fields get null
        // below so that every final field is assigned.
        this.root = rootView;
        this.install = install;
        this.installCancel = installCancel;
        this.downloadLayout = downloadLayout;
        this.description = description;
        this.titleText = titleText;
        this.installLayout = installLayout;
        this.cancelImage = cancelImage;
        this.headerImage = headerImage;
        this.upgradeProgress = upgradeProgress;
        this.progressText = progressText;
        this.reDownload = reDownload;
        this.start = start;
        this.versionCode = versionCode;
        // From here on, every history-list field is null for this screen.
        this.searchButton = null;
        this.clearButton = null;
        this.btnMore = null;
        this.fabCreate = null;
        this.emptyImage = null;
        this.emptyLayout = null;
        this.searchInput = null;
        this.searchLayout = null;
        this.logoImage = null;
        this.loadingLayout = null;
        this.recyclerView = null;
        this.refreshLayout = null;
        this.titleBar = null;
        this.statusBar = null;
    }
}
