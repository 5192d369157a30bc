package app.state;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * The HostCallback that wrap hands out: it is tied to one lifecycle owner and that owner's view
 * model store, and dumps both.
 */
public class SettingsClickListener extends HostCallback {
    public final LifecycleOwner owner;
    public final ViewModelStore viewModelStore;

    public SettingsClickListener(LifecycleOwner owner, ViewModelStore viewModelStore) {
        this.owner = owner;
        this.viewModelStore = viewModelStore;
    }

    @Deprecated
    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.print(prefix);
        writer.print("owner=");
        writer.println(owner);
        writer.print(prefix);
        writer.print("viewModelStore=");
        writer.println(viewModelStore);
    }
}
