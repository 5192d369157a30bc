/*
 * Adapts an RxJava error callback to a no-argument failure function: accept discards whatever
 * Throwable arrives and invokes uploadFail.
 */
package app.avatar;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.functions.Function0;

public final class UploadFailHandler implements Consumer {
    public final int kind;
    public final Function0 uploadFail;

    public UploadFailHandler(Function0 uploadFail, int kind ) {
        this.kind = kind;
        this.uploadFail = uploadFail;
    }

    @Override
    public final void accept(Object o) {
        // Both kinds run the same steps, so kind does not change behaviour; the Throwable is cast
        // but never passed on, so the caller learns only that the upload failed, not why.
        switch (kind) {
            case 0:
                Function0 uploadFail = this.uploadFail;
                Throwable it = (Throwable) o;
                Intrinsics.checkNotNullParameter(uploadFail, "$uploadFail");
                uploadFail.invoke();
                return;
            default:
                Function0 uploadFail2 = this.uploadFail;
                Throwable it2 = (Throwable) o;
                Intrinsics.checkNotNullParameter(uploadFail2, "$uploadFail");
                uploadFail2.invoke();
                return;
        }
    }

}
