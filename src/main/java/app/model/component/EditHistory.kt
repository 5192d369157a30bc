/*
 * Keeps one in-memory list of history entries for the whole process. Each entry is either an Edit,
 * which records a layer's previous poses and transform within a frame, or a StopMotion, which
 * records the id of an added frame. push appends new entries at the end and drops the oldest once
 * more than 60 are held.
 */
package app.model.component

import cn.bririlia.animmaker.page.edit.component.PoseInfo

object EditHistory {
    private val history = mutableListOf<HistoryEntry>()

    /**
     * The list is trimmed after each add, so it never holds more than 60 entries: the 61st push
     * removes index 0.
     */
    fun push(entry: HistoryEntry) {
        history.add(entry)
        // 限制历史长度（最多60步）
        if (history.size > 60) history.removeAt(0)
    }

    sealed class HistoryEntry {
        data class Edit(
            val frameId: String,
            val layerId: String,
            val oldPoses: Map<String, PoseInfo>,
            val oldTransform: FloatArray
        ) : HistoryEntry() {
            /**
             * Overridden because a FloatArray compares by identity, so contentEquals is used to
             * compare the transforms element by element.
             */
            override fun equals(other: Any?): Boolean {
                if (other !is Edit) return false
                return frameId == other.frameId && layerId == other.layerId
                    && oldPoses == other.oldPoses
                    && oldTransform.contentEquals(other.oldTransform)
            }
            /**
             * oldTransform is left out of the hash, yet entries that are equal still hash alike
             * because the ids and poses match.
             */
            override fun hashCode(): Int {
                var result = frameId.hashCode() * 31
                result += layerId.hashCode() * 17
                result += oldPoses.hashCode()
                return result
            }
        }
        data class StopMotion(val addedFrameId: String) : HistoryEntry()
    }
}
