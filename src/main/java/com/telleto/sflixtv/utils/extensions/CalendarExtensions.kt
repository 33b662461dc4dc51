package com.telleto.sflixtv.utils.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Formats this date with a SimpleDateFormat pattern, e.g. "yyyy" or "yyyy-MM-dd", in the
 * calendar's own time zone.
 */
fun Calendar.format(pattern: String): String {
    val formatter = SimpleDateFormat(pattern, Locale.getDefault())
    // Without this the formatter uses the device's default zone, so the printed day or year could
    // shift.
    formatter.timeZone = timeZone
    return formatter.format(time)
}
