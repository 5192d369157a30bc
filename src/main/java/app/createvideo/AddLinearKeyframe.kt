/*
 * Invoked with a wall time in ms, it samples the activity's track at that time for the rectangle
 * and rotation, adds the key, keeps the key list ordered, saves, then opens framing mode and
 * refreshes the UI. With no track, nothing happens.
 */
package app.createvideo

import app.brushes2.CameraKey
import app.brushes2.CameraKeyComparator
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity

/** Appends a new linear key at [wallMs] and selects it for editing. */

class AddLinearKeyframe(

    private val activity: CreateVideoActivity

) : (Long) -> Unit {

    override fun invoke(wallMs: Long) {

        val trk = activity.track ?: return



        val sampleRect = trk.rectAt(wallMs)



        val k = CameraKey(wallMs, sampleRect, "linear", trk.rotationAt(wallMs).toInt())



        trk.keys.add(k)



        // Sorting may move the new key, so its index is looked up again by comparing rect
        // references, not by value.
        if (trk.keys.size > 1) trk.keys.sortWith(CameraKeyComparator())



        val index = trk.keys.indexOfFirst { it.rect === k.rect }



        activity.selectedKey = index



        activity.saveProject()



        activity.enterFramingMode(fromCamera = true)



        activity.refreshUi()



    }



}
