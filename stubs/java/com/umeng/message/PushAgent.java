/*
 * Stand-in for Umeng push (com.umeng.umsdk:push). The served AAR needs Android's runtime and
 * Umeng's servers; push is an outside service that is not rebuilt. Registration answers with a
 * device token made on this device, deleting an alias always succeeds, and no message ever arrives.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;

import java.util.UUID;

public final class PushAgent {
    private static PushAgent instance;

    private String resourcePackageName;
    private UmengMessageHandler messageHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onSuccess(UUID.randomUUID().toString());
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        callback.onMessage(true, "");
    }
}
