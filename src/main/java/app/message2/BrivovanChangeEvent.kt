package app.message2

/** A work changed (likes, comments, pick): lists update their entry with this id. */
data class BrivovanChangeEvent(val id: Long, val like: Int, val comment: Int, val choiceness: Boolean)
