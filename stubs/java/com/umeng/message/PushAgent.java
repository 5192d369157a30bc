/*
 * Stand-in for Umeng push (com.umeng.umsdk:push). The served AAR needs Android's runtime and
 * Umeng's servers; push is an outside service that is not rebuilt. Registration answers with a
 * device token made on this device, aliases are kept by type on this device (deleting one that is
 * not set fails), and no message ever arrives.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class PushAgent {
    private static PushAgent instance;

    private String resourcePackageName;
    private UmengMessageHandler messageHandler;
    private final Map<String, String> aliases = new HashMap<>();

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

    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        if (alias == null || alias.isEmpty()) {
            callback.onMessage(false, "alias is empty");
            return;
        }
        aliases.put(type, alias);
        callback.onMessage(true, "");
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        boolean removed = alias != null && alias.equals(aliases.get(type));
        if (removed) {
            aliases.remove(type);
        }
        callback.onMessage(removed, removed ? "" : "alias not set");
    }
}
