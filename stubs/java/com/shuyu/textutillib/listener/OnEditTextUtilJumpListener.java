/*
 * Stand-in for RichText's OnEditTextUtilJumpListener (com.shuyu.textutillib; not served by the
 * registry): told when the user types '@' (pick a user) or '#' (pick a topic).
 */
package com.shuyu.textutillib.listener;

public interface OnEditTextUtilJumpListener {
    void notifyAt();

    void notifyTopic();
}
