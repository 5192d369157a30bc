/*
 * Orders targets by a long weight stored per package name, falling back to the target's order.
 * Higher weights come first: with weights 5 and 2, the 5 leads.
 */
package app.share

import app.brush10.AppSettings
import app.share2.ShareTarget
import cn.bririlia.animmaker.App
import util.FatStyle

class ShareItemComparator: Comparator<ShareTarget> {
    override fun compare(o1: ShareTarget, o2: ShareTarget): Int {
        AppSettings.getInstance(App.application)
        val weight2 = AppSettings.getLong(FatStyle.keyOf(o2.packageName), o2.order)
        AppSettings.getInstance(App.application)
        val weight1 = AppSettings.getLong(FatStyle.keyOf(o1.packageName), o1.order)
        return compareValues(weight2, weight1)
    }
}
