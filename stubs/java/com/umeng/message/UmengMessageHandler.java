/*
 * Stand-in for Umeng push (com.umeng.umsdk:push): see PushAgent. The app subclasses it to handle
 * pushed messages; a custom message goes to dealWithCustomMessage, which does nothing here.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
