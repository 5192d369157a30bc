/*
 * Declares a Binder IPC interface whose stub extends Binder and whose proxy only wraps a remote
 * IBinder, returning it from asBinder.
 */
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface RemoteInterface extends IInterface {
    abstract class RemoteStub extends Binder implements RemoteInterface {

        public static final int DEFAULT_CODE = 0;

        public static class RemoteProxy implements RemoteInterface {
            public IBinder remote;

            public RemoteProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
