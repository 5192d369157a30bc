/*
 * Stand-in for Umeng's UMLogUtils (com.umeng.umsdk:common): see MobclickAgent for why the Umeng
 * classes are replaced. makeUrl builds the same help-page link as the SDK does.
 */
package com.umeng.commonsdk.debug;

public final class UMLogUtils {
    private UMLogUtils() {
    }

    public static String makeUrl(String page) {
        return "https://developer.umeng.com/docs/66632/detail/" + page + "?um_channel=sdk";
    }
}
