package app.message2

/** The collection picked for a work; id -1 and an empty name when none. */
data class SelectCollectionMsg(val collectionId: Long, val collectionName: String)
