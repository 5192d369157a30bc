/*
 * Holds the views of the about screen as final fields, set once by the constructor. Nothing here
 * inflates or finds views: whoever builds it supplies each view, in parameter order.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of activity_about, in ascending id order as AboutActivity builds it. */
public final class AboutBinding {
    /**
     * The layout's top-level view; the constructor receives it as rootView.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatTextView updateItem;

    @NonNull
    public final AppCompatTextView supportButton;

    @NonNull
    public final AppCompatTextView logoutButton;

    @NonNull
    public final AppCompatTextView supportEntry;

    @NonNull
    public final AppCompatTextView updateButton;

    /**
     * logoutContainer is a plain TextView, unlike its AppCompatTextView neighbours, so code that
     * casts it to AppCompatTextView would fail.
     */
    @NonNull
    public final TextView logoutContainer;

    @NonNull
    public final AppCompatTextView shareAction;

    @NonNull
    public final AppCompatTextView shareButton;

    @NonNull
    public final AppCompatTextView updateEntry;

    @NonNull
    public final AppCompatTextView logoutItem;

    /** The dot beside the check-update row, shown while a newer version is offered. */
    @NonNull
    public final View upgradeDot;

    @NonNull
    public final TextView supportItem;

    /**
     * Binding of a nested part of the screen, passed in already built.
     */
    @NonNull
    public final ContentBinding content;

    @NonNull
    public final TextView themeText;

    @NonNull
    public final TextView versionText;

    /**
     * The parameters are positional and many share the type AppCompatTextView, so swapping two
     * arguments still compiles and wires the wrong view to a field; keep each call in step with
     * this order.
     */
    public AboutBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView updateItem,
            @NonNull AppCompatTextView supportButton,
            @NonNull AppCompatTextView logoutButton,
            @NonNull AppCompatTextView supportEntry,
            @NonNull AppCompatTextView updateButton,
            @NonNull TextView logoutContainer,
            @NonNull AppCompatTextView shareAction,
            @NonNull AppCompatTextView shareButton,
            @NonNull AppCompatTextView updateEntry,
            @NonNull AppCompatTextView logoutItem,
            @NonNull View upgradeDot,
            @NonNull TextView supportItem,
            @NonNull View spacerView,
            @NonNull ContentBinding content,
            @NonNull TextView themeText,
            @NonNull TextView versionText) {
        // rootView is stored as root; the other fields take the parameter of the same name.
        this.root = rootView;
        this.updateItem = updateItem;
        this.supportButton = supportButton;
        this.logoutButton = logoutButton;
        this.supportEntry = supportEntry;
        this.updateButton = updateButton;
        this.logoutContainer = logoutContainer;
        this.shareAction = shareAction;
        this.shareButton = shareButton;
        this.updateEntry = updateEntry;
        this.logoutItem = logoutItem;
        this.upgradeDot = upgradeDot;
        this.supportItem = supportItem;
        this.content = content;
        this.themeText = themeText;
        this.versionText = versionText;
    }
}
