/*
 * Turns millisecond times into display text. splitDuration breaks a duration into days, hours,
 * minutes and seconds by integer division. formatRelativeTime uses it for times on today's date
 * and falls back to formatTime patterns for other dates.
 */
package app.api

import android.annotation.SuppressLint
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import java.text.SimpleDateFormat
import java.util.Calendar

object TimeUtils {
    /**
     * 拆分时间
     */
    data class TimeDownBean(var day: Long = 0, val hour: Long = 0, val minute: Long = 0, val second: Long = 0)

    /**
     * 把毫秒差转成天、时、分、秒（返回天、时、分、秒）
     */
    fun splitDuration(duration: Long): TimeDownBean {
        /**
         * Example: 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
         */
        val days = duration / (1000 * 60 * 60 * 24)
        /**
         * Each remainder drops the larger units, so for non-negative input hours stay within 0–23
         * and minutes and seconds within 0–59.
         */
        val hours = duration % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)
        val minutes = duration % (1000 * 60 * 60) / (1000 * 60)
        val seconds = duration % (1000 * 60) / 1000
        return TimeDownBean(days, hours, minutes, seconds)
    }

    /**
     * 格式化时间显示
     */
    fun formatRelativeTime(time: Long): String {
        // 获取传入的时间
        val curMsgCalendar = Calendar.getInstance()
        curMsgCalendar.timeInMillis = time
        // 获取时间戳，判断与当前的大小
        val curMillis = System.currentTimeMillis()
        val curCalendar = Calendar.getInstance()
        curCalendar.timeInMillis = curMillis
        // 判断当年，显示完整时间
        if (curMsgCalendar.get(Calendar.YEAR) != curCalendar.get(Calendar.YEAR)) return formatTime("yyyy-MM-dd HH:mm", time)
        // 判断当月和天，显示详细
        if ((curMsgCalendar.get(Calendar.MONTH) == curCalendar.get(Calendar.MONTH)) && (curMsgCalendar.get(Calendar.DAY_OF_MONTH) == curCalendar.get(Calendar.DAY_OF_MONTH))) {
            // Example: 2 h 30 min ago gives the hour string with 2. 45 s ago gives the final
            // string. A later time today yields negative counts and also reaches the final string.
            val dt = splitDuration(curMillis - time)
            if (dt.hour > 0)
                return App.instance().getString(R.string.fhrs, dt.hour)
            if (dt.minute > 0)
                return App.instance().getString(R.string.fzrs, dt.minute)
            return App.instance().getString(R.string.renzhenglongruanjintitiyanguan)
        } else {
            // Reached for an earlier or later day in the current year.
            return formatTime("MM-dd HH:mm", time)
        }
    }

    /**
     * 格式化时间
     */
    @SuppressLint("SimpleDateFormat")
    fun formatTime(pattern: String, time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Formats in the device's default locale and time zone.
        return SimpleDateFormat(pattern).format(calendar.time)
    }
}
