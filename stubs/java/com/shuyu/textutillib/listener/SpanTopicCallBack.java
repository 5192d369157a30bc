/*
 * Stand-in for RichText's SpanTopicCallBack (com.shuyu.textutillib, CarGuo/RickText; JitPack only,
 * not served by the registry): told when a #topic# span is clicked.
 */
package com.shuyu.textutillib.listener;

import android.view.View;

import com.shuyu.textutillib.model.TopicModel;

public interface SpanTopicCallBack {
    void onClick(View view, TopicModel topicModel);
}
