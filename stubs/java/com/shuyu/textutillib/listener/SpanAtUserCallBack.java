/*
 * Stand-in for RichText's SpanAtUserCallBack (com.shuyu.textutillib, CarGuo/RickText; JitPack only,
 * not served by the registry): told when an @user span is clicked.
 */
package com.shuyu.textutillib.listener;

import android.view.View;

import com.shuyu.textutillib.model.UserModel;

public interface SpanAtUserCallBack {
    void onClick(View view, UserModel userModel);
}
