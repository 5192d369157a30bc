package app.message2

/** Posted after a follow or unfollow of the user openId succeeds; isFollow is the new state. */
class FollowState(val isFollow: Boolean, val openId: String)
