/*
 * Abstract host callback whose static wrap accepts any owner that is both a LifecycleOwner and a
 * ViewModelStoreOwner, returning a SettingsClickListener built from that owner and its view model
 * store.
 */
package app.state;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.LifecycleOwner;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class HostCallback {
    public static <T extends LifecycleOwner & ViewModelStoreOwner> HostCallback wrap(T owner) {
        return new SettingsClickListener(owner, owner.getViewModelStore());
    }

    @Deprecated
    public abstract void dump(String prefix, FileDescriptor fd,
                              PrintWriter writer, String[] args);
}
