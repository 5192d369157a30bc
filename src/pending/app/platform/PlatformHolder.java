package app.platform;

import bus.PlatformComponents;

import detection.AndroidDetector;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

import support.LogSink;

public abstract class PlatformHolder {

    public final LogSink logger;
    public final PlatformComponents components;

    // The Android implementation is only created when the Android SDK is available.
    static {
        // instance stays null when Android is not detected or when construction throws anything,
        // since every Throwable is swallowed; callers must handle a null instance.
        PlatformHolder holder;
        holder = null;

        if(AndroidDetector.isAndroidAvailable())
            try {
                holder = (PlatformHolder) AndroidComponentsImpl.class.getConstructor().newInstance();
            } catch (Throwable ignored) {
            }

        instance = holder;
    }

    public static final PlatformHolder instance;

    public PlatformHolder(PlatformComponents comp, LogSink l) {
        components = comp;
        logger = l;
    }


}
