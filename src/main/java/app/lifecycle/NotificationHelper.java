/*
 * A LifecycleManager whose register reports paused at once and whose unregister does nothing, plus
 * a static helper that posts a tappable notification opening a URL. showNotification builds a view
 * intent for the URL and fills a Notification.Builder step by step, with API-level checks deciding
 * which setters run. It then posts the result through NotificationSender's notification manager
 * or, when the built extras request the side channel, queues it on the shared side-channel
 * manager. Each call picks fresh random ids, so repeated calls usually post separate
 * notifications.
 */
package app.lifecycle;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Person;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import compat.ActionBundles;
import compat.NotificationAction;
import compat.NotificationPerson;
import compat.NotificationSender;
import compat.PeopleUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import kotlin.random.Random;
import kotlin.jvm.internal.Intrinsics;

public class NotificationHelper implements LifecycleManager {

    @Override
    public void register(LifecycleListener listener) {
        // Every listener is treated as paused from the moment it registers, and this class sends
        // it no other callbacks.
        listener.onPause();
    }

    @Override
    public void unregister(LifecycleListener listener) {
    }

    public static final void showNotification(Context context, String title, String content, String url) {
        CharSequence titleText = title;
        CharSequence contentText = content;
        // Both calls throw for a null title or content, while url gets no such check and goes
        // straight to Uri.parse.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(content, "content");
        Intent intent = new Intent();
        intent.setFlags(268468224);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // The request code is a random value from 1 to 10000, so separate calls normally get
        // separate PendingIntents.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (Math.random() * 10000) + 1, intent, 0);
        ArrayList<NotificationAction> actions = new ArrayList<>();
        ArrayList<NotificationPerson> persons = new ArrayList<>();
        ArrayList<NotificationAction> invisibleActions = new ArrayList<>();
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;
        List<String> people = new ArrayList<>();
        notification.icon = 2131231470;
        // Title and text are cut to 5120 characters
        if (title.length() > 5120) {
            // A 6000-character title keeps its first 5120 characters, and shorter text passes
            // unchanged.
            titleText = title.subSequence(0, 5120);
        }
        if (content.length() > 5120) {
            contentText = content.subSequence(0, 5120);
        }
        // Bit 16 is read back below by setAutoCancel, so tapping the notification dismisses it.
        notification.flags |= 16;
        NotificationSender sender = new NotificationSender(context);
        // Ids fall in 0 to 9999, and the same id is used for notify and, on the side-channel path,
        // for cancel.
        int notificationId = Random.Default.nextInt(10000);
        new ArrayList<>();
        Bundle compatExtras = new Bundle();

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(context, "HD_MSG_NOTIFY");
        } else {
            builder = new Notification.Builder(context);
        }

        // Most values come from the freshly constructed Notification, so apart from when, icon,
        // the auto-cancel bit, title, text and content intent they are its defaults.
        builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView).setTicker(notification.tickerText, null)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing((notification.flags & 2) != 0).setOnlyAlertOnce((notification.flags & 8) != 0)
                .setAutoCancel((notification.flags & 16) != 0).setDefaults(notification.defaults)
                .setContentTitle(titleText).setContentText(contentText).setContentInfo(null).setContentIntent(contentIntent)
                .setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags & 128) != 0)
                .setLargeIcon((Bitmap) null).setNumber(0).setProgress(0, 0, false);
        builder.setSubText(null).setUsesChronometer(false).setPriority(0);

        // For each action, the same settings go into the action's extras bundle under
        // android.support keys and, where the API level has the setter, into the Action.Builder
        // itself.
        for (NotificationAction action : actions) {
            int actionSdk = Build.VERSION.SDK_INT;
            Objects.requireNonNull(action);
            Notification.Action.Builder actionBuilder = new Notification.Action.Builder(null, null, null);
            Bundle actionExtras = new Bundle();
            actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
            actionBuilder.setAllowGeneratedReplies(false);
            actionExtras.putInt("android.support.action.semanticAction", 0);
            if (actionSdk >= 28) {
                actionBuilder.setSemanticAction(0);
            }

            if (actionSdk >= 29) {
                actionBuilder.setContextual(false);
            }

            actionExtras.putBoolean("android.support.action.showsUserInterface", false);
            actionBuilder.addExtras(actionExtras);
            builder.addAction(actionBuilder.build());
        }

        int sdk = Build.VERSION.SDK_INT;
        builder.setShowWhen(true);
        builder.setLocalOnly(false).setGroup(null).setGroupSummary(false).setSortKey(null);
        builder.setCategory(null).setColor(0).setVisibility(0).setPublicVersion(null)
                .setSound(notification.sound, notification.audioAttributes);
        // Before API 28 persons are added as plain strings
        if (sdk < 28) {
            // From API 28 persons are added as Person objects further down instead, so the two
            // paths never both run.
            people = PeopleUtil.combine(PeopleUtil.getPeople(persons), people);
        }

        if (people != null && !people.isEmpty()) {
            for (String person : people) {
                builder.addPerson(person);
            }
        }

        Bundle builderExtras;
        // Invisible actions are written only as bundles, not as builder actions: each becomes a
        // bundle keyed by its index as a string ("0", "1", ...) inside invisible_actions in
        // android.car.EXTENSIONS. With none, the builder's extras are set to null.
        if (invisibleActions.size() > 0) {
            builderExtras = new Bundle();
            // builderExtras was just created, so this lookup finds nothing and a new bundle is
            // made.
            Bundle carExtensions = builderExtras.getBundle("android.car.EXTENSIONS");
            if (carExtensions == null) {
                carExtensions = new Bundle();
            }

            // The copy gives compatExtras its own car-extensions bundle, while both share one
            // invisible_actions bundle.
            Bundle carExtensionsCopy = new Bundle(carExtensions);
            Bundle invisibleActionBundles = new Bundle();

            for (int index = 0; index < invisibleActions.size(); ++index) {
                String key = Integer.toString(index);
                NotificationAction action = invisibleActions.get(index);
                Object lock = ActionBundles.lock;
                Bundle actionBundle = new Bundle();
                Objects.requireNonNull(action);
                actionBundle.putInt("icon", 0);
                actionBundle.putCharSequence("title", null);
                actionBundle.putParcelable("actionIntent", null);
                Bundle actionExtras = new Bundle();
                actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                actionBundle.putBundle("extras", actionExtras);
                actionBundle.putParcelableArray("remoteInputs", null);
                actionBundle.putBoolean("showsUserInterface", false);
                actionBundle.putInt("semanticAction", 0);
                invisibleActionBundles.putBundle(key, actionBundle);
            }

            carExtensions.putBundle("invisible_actions", invisibleActionBundles);
            carExtensionsCopy.putBundle("invisible_actions", invisibleActionBundles);
            builderExtras.putBundle("android.car.EXTENSIONS", carExtensions);
            compatExtras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
        } else {
            builderExtras = null;
        }

        int sdkInt = Build.VERSION.SDK_INT;
        builder.setExtras(builderExtras).setRemoteInputHistory((CharSequence[]) null);
        if (sdkInt >= 26) {
            builder.setBadgeIconType(0).setSettingsText(null).setShortcutId(null).setTimeoutAfter(0L).setGroupAlertBehavior(0);
            // The channel id literal is never empty, so on API 26 and above the per-notification
            // sound, defaults, lights and vibration are always cleared.
            if (!TextUtils.isEmpty("HD_MSG_NOTIFY")) {
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }

        if (sdkInt >= 28) {
            // Each person becomes a Person with null name, icon, uri and key and both flags false.
            for (NotificationPerson person : persons) {
                Objects.requireNonNull(person);
                builder.addPerson(new Person.Builder().setName(null).setIcon(null).setUri(null).setKey(null)
                        .setBot(false).setImportant(false).build());
            }
        }

        int buildSdk = Build.VERSION.SDK_INT;
        if (buildSdk >= 29) {
            builder.setAllowSystemGeneratedContextualActions(true);
            builder.setBubbleMetadata(null);
        }

        Notification built;
        if (buildSdk >= 26) {
            built = builder.build();
        } else {
            built = builder.build();
        }

        Bundle notificationExtras = built.extras;
        // Null extras count as not using the side channel.
        boolean useSideChannel = notificationExtras != null && notificationExtras.getBoolean("android.support.useSideChannel");

        if (useSideChannel) {
            // Hand the notification to the side channel and cancel the regular one
            NotificationSender.NotifyTask task = new NotificationSender.NotifyTask(sender.context.getPackageName(), notificationId, null, built);
            // The null check and creation both run under the lock, so two callers here do not both
            // create a manager; the task then goes to its handler as message 0.
            synchronized (NotificationSender.sideChannelLock) {
                if (NotificationSender.sideChannelManager == null) {
                    NotificationSender.sideChannelManager = new NotificationSender.SideChannelManager(sender.context.getApplicationContext());
                }

                NotificationSender.sideChannelManager.handler.obtainMessage(0, task).sendToTarget();
            }

            // The side channel takes over delivery, so a regular notification with this id and a
            // null tag is removed.
            sender.notificationManager.cancel(null, notificationId);
        } else {
            // Posted with a null tag, so only the random id identifies it.
            sender.notificationManager.notify(null, notificationId, built);
        }
    }
}
