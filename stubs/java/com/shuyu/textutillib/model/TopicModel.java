/*
 * Stand-in for RichText's TopicModel (com.shuyu.textutillib, CarGuo/RickText; JitPack only, not
 * served by the registry): a #topic#.
 */
package com.shuyu.textutillib.model;

public class TopicModel {
    private String topicName;
    private String topicId;

    public TopicModel(String topicName, String topicId) {
        this.topicName = topicName;
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicId() {
        return topicId;
    }
}
