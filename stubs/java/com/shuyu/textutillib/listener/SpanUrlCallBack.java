/*
 * Stand-in for RichText's SpanUrlCallBack (com.shuyu.textutillib, CarGuo/RickText; JitPack only,
 * not served by the registry): told when a phone-number or link span is clicked.
 */
package com.shuyu.textutillib.listener;

import android.view.View;

public interface SpanUrlCallBack {
    void phone(View view, String phone);

    void url(View view, String url);
}
