/*
 * Provides one process-wide PlatformHolder, holding an EventBus logger and main-thread support,
 * which is created in the static initializer.
 */
package app.platform;

import org.greenrobot.eventbus.MainThreadSupport;

import org.greenrobot.eventbus.android.AndroidDependenciesDetector;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

import org.greenrobot.eventbus.Logger;

public abstract class PlatformHolder {

    public final Logger logger;
    public final MainThreadSupport components;

    // The Android implementation is only created when the Android SDK is available.
    static {
        PlatformHolder holder;
        holder = null;

        // instance stays null when the SDK check fails or when reflective construction throws
        // anything, including the cast to PlatformHolder.
        if(AndroidDependenciesDetector.isAndroidSDKAvailable())
            try {
                holder = (PlatformHolder) (Object) AndroidComponentsImpl.class.getConstructor().newInstance();
            } catch (Throwable ignored) {
            }

        instance = holder;
    }

    public static final PlatformHolder instance;

    public PlatformHolder(MainThreadSupport comp, Logger l) {
        components = comp;
        logger = l;
    }


}
