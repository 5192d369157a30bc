package app.message2

/** The frame list after the frame manager saved it. */
data class EventMessage(val frames: ArrayList<cn.bririlia.animmaker.page.edit.frame.FrameInfo>)
