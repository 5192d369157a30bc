/*
 * Shared stateless task that shows one fixed string resource as a toast whenever run.
 */
package app.createvideo;

import util.ToastUtil;

public final class ShowMessageRunnable implements Runnable {
    public static final ShowMessageRunnable INSTANCE = new ShowMessageRunnable();

    @Override
    public final void run() {
        ToastUtil.show(2131820956);
    }
}
