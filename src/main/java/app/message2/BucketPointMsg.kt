package app.message2

/** Where the bucket tool was tapped, in canvas pixels. */
data class BucketPointMsg(val x: Float, val y: Float)
