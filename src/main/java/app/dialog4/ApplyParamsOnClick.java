/*
 * A dialog button listener that hands a volume and an index, both fixed when the listener is
 * built, to the owning dialog's listener.
 */
package app.dialog4;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final /* synthetic */ class ApplyParamsOnClick implements DialogInterface.OnClickListener {
    public final FontCategoryDialog owner;
    public final float volume;
    public final int index;

    public ApplyParamsOnClick(FontCategoryDialog fontCategoryDialog, float volume, int index) {
        this.owner = fontCategoryDialog;
        this.volume = volume;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        FontCategoryDialog dialog = owner;
        float volume = this.volume;
        int index = this.index;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        // The clicked button index is ignored, and setVolume is always called before setIndex, so
        // the listener sees the volume change first.
        dialog.listener.setVolume(volume);
        dialog.listener.setIndex(index);
    }
}
