package com.telleto.sflixtv.api.serialization

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Reads and writes dates as the backend sends them, "yyyy-MM-dd" (e.g. a release date). A
 * timestamp after the date ("2020-05-01T10:00:00Z") is ignored; null, blank or unreadable values
 * become null. Gson writes a GregorianCalendar value with its own built-in adapter (the runtime
 * type is not the registered Calendar), so that object form is read back as well.
 */
class GsonCalendarAdapter : TypeAdapter<Calendar?>() {

    override fun write(out: JsonWriter, value: Calendar?) {
        if (value == null) {
            out.nullValue()
            return
        }
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        val formatter = SimpleDateFormat(DATE_FORMAT, Locale.US)
        // The date is formatted in the calendar's own zone, so the written day is the one it
        // holds.
        formatter.timeZone = value.timeZone
        out.value(formatter.format(value.time))
    }

    override fun read(reader: JsonReader): Calendar? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // Gson's built-in adapter reads the object form it writes for GregorianCalendar values.
        if (reader.peek() == JsonToken.BEGIN_OBJECT) return gsonCalendarAdapter.read(reader)
        val text = reader.nextString().trim()
        if (text.isEmpty()) return null
        return try {
            val date = SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text) ?: return null
            // parse works in the default zone, so the result is midnight of that day in the
            // default zone.
            Calendar.getInstance().apply { time = date }
        } catch (e: ParseException) {
            null
        }
    }

    private companion object {
        const val DATE_FORMAT = "yyyy-MM-dd"
        /**
         * A plain Gson is used, not one with this adapter registered, so reading the object form
         * cannot call back into read.
         */
        val gsonCalendarAdapter: TypeAdapter<Calendar> = Gson().getAdapter(Calendar::class.java)
    }
}
