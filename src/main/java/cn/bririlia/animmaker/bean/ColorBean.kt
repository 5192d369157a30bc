/*
 * Saves colors in the LitePal database with the time each was last saved.
 */
package cn.bririlia.animmaker.bean

import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

class ColorBean(var color: String, var updateTime: Long) : LitePalSupport() {
    companion object {
        /**
         * Inserts a new row when no row has color s. Otherwise it refreshes only the first match's
         * updateTime, so repeating a color adds no rows.
         */
        fun saveColor(s: String) {
            val find = LitePal.where("color = ? ", s).find(ColorBean::class.java)
            if (find.isNullOrEmpty()) {
                ColorBean(s, System.currentTimeMillis()).save()
            } else {
                find[0].also {
                    it.updateTime = System.currentTimeMillis()
                }.save()
            }
        }
    }
}
