package compat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.INotificationSideChannel;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import java.util.List;
import java.util.Set;

/**
 * Posts notifications through the system NotificationManager, or hands them to the side-channel
 * services of enabled notification listeners.
 */
public class NotificationSender {
    public static final Object sideChannelLock = new Object();
    public static SideChannelManager sideChannelManager;

    public final Context context;
    public final NotificationManager notificationManager;

    public NotificationSender(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** One notification to deliver over the side channel. */
    public static class NotifyTask {
        final String packageName;
        final int id;
        final String tag;
        final Notification notif;

        public NotifyTask(String packageName, int id, String tag, Notification notif) {
            this.packageName = packageName;
            this.id = id;
            this.tag = tag;
            this.notif = notif;
        }

        void send(INotificationSideChannel service) throws RemoteException {
            service.notify(packageName, id, tag, notif);
        }
    }

    /**
     * Delivers tasks on its own thread: message 0 carries a NotifyTask, which is sent to every
     * side-channel service of the packages that are enabled as notification listeners.
     */
    public static class SideChannelManager implements Handler.Callback {
        private static final String ACTION_BIND_SIDE_CHANNEL = "android.support.BIND_NOTIFICATION_SIDE_CHANNEL";

        private final Context context;
        public final Handler handler;

        public SideChannelManager(Context context) {
            this.context = context;
            HandlerThread thread = new HandlerThread("NotificationManagerCompat");
            thread.start();
            this.handler = new Handler(thread.getLooper(), this);
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what != 0) {
                return false;
            }
            final NotifyTask task = (NotifyTask) msg.obj;
            Set<String> enabled = NotificationManagerCompat.getEnabledListenerPackages(context);
            List<ResolveInfo> services = context.getPackageManager()
                    .queryIntentServices(new Intent().setAction(ACTION_BIND_SIDE_CHANNEL), 0);
            for (ResolveInfo info : services) {
                if (!enabled.contains(info.serviceInfo.packageName)) {
                    continue;
                }
                ComponentName component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
                ServiceConnection connection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        try {
                            task.send(INotificationSideChannel.Stub.asInterface(service));
                        } catch (RemoteException e) {
                            Log.w("NotifManCompat", "RemoteException communicating with " + name, e);
                        }
                        context.unbindService(this);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                };
                context.bindService(new Intent(ACTION_BIND_SIDE_CHANNEL).setComponent(component),
                        connection, Context.BIND_AUTO_CREATE);
            }
            return true;
        }
    }
}
