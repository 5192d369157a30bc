/*
 * Stand-in for Umeng push (com.umeng.umsdk:push): see PushAgent. A pushed message; a custom
 * message carries its payload in custom.
 */
package com.umeng.message.entity;

public class UMessage {
    public String title;
    public String text;
    public String custom;
}
