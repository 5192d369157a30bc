/*
 * Stand-in for Umeng push (com.umeng.umsdk:push): see PushAgent. The app subclasses it to handle
 * pushed messages.
 */
package com.umeng.message;

public class UmengMessageHandler {
}
