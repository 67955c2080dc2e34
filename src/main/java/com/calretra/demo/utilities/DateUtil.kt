/*
 * Converts timestamp strings between fixed UTC parse patterns and display patterns, some of which
 * are read from remote config. Each SimpleDateFormat lives in a ThreadLocal because the class is
 * not thread-safe, so every thread builds its own copy on its first get(). The remote-config
 * patterns are read at that moment, once per thread. The public functions pick a source and
 * destination format and delegate to getShortDate or getDateAndTime, which return "" when parsing
 * fails. The Calendar helpers return null when parsing fails.
 */
package com.calretra.demo.utilities

import com.calretra.config.CalretraRemoteConfig
import com.calretra.demo.content.alerts.AlertItem
import com.calretra.demo.content.useractivity.HistoryObjectWrapper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Date-only pattern in UTC. getShortDate uses it on the first ten characters of a timestamp, and
 * stringDateSspToCalendar uses it as well.
 */
private val DATE_FORMAT_ISO_8601 = object : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue(): SimpleDateFormat {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format
    }
}

/**
 * 'Z' is a quoted literal, not a zone field, so the UTC timeZone set below is what makes
 * "2020-05-01T10:00:00Z" read as UTC.
 */
private val ISO_8601_24H_FULL_FORMAT = object : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue(): SimpleDateFormat {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format
    }
}

/**
 * Same as the full format plus a fractional ".S" field, for timestamps such as
 * "2020-05-01T10:00:00.5Z".
 */
private val ISO_8601_24H_DATE_AND_TIME_FORMAT = object : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue(): SimpleDateFormat {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'", Locale.ROOT)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format
    }
}

/**
 * No time zone is set, so dates are formatted in the device's default zone and locale.
 */
private val DATE_FORMAT_HUMAN_READABLE = object : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue(): SimpleDateFormat {
        return SimpleDateFormat(
            CalretraRemoteConfig.getInstance().getString("date_format_human_readable"),
            Locale.getDefault()
        )
    }
}

private val DATE_FORMAT_HUMAN_READABLE_ACTIVITIES = object : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue(): SimpleDateFormat {
        return SimpleDateFormat(
            CalretraRemoteConfig.getInstance().getString("date_format_human_readable_activities"),
            Locale.getDefault()
        )
    }
}

private val DATE_AND_TIME_FORMAT_HUMAN_READABLE_ACTIVITIES = object : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue(): SimpleDateFormat {
        return SimpleDateFormat(
            CalretraRemoteConfig.getInstance().getString("date_and_time_format_human_readable_activities"),
            Locale.getDefault()
        )
    }
}

/**
 * No time zone is set here, so output follows the device zone. Locale.ROOT fixes month names and
 * the AM/PM marker regardless of device language.
 */
private val DATE_FORMAT_IN_THE_AREA = object : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue(): SimpleDateFormat {
        return SimpleDateFormat("dd MMM - hh:mm a", Locale.ROOT)
    }
}

private val DATE_FORMAT_SSP_ACT_SUBMISSION = object : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue(): SimpleDateFormat {
        return SimpleDateFormat("dd/MM/yyyy", Locale.ROOT)
    }
}

private val DATE_FORMAT_SSP_ACT_SUBMISSION_WITH_TIME = object : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue(): SimpleDateFormat {
        return SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ROOT)
    }
}

fun getHumanReadableDate(timestamp: String): String =
    getShortDate(timestamp, DATE_FORMAT_ISO_8601, DATE_FORMAT_HUMAN_READABLE)

/**
 * The input is dd/MM/yyyy, whose ten characters survive the truncation in getShortDate intact.
 */
fun getHumanReadableDateForSspActPresentation(timestamp: String): String =
    getShortDate(timestamp, DATE_FORMAT_SSP_ACT_SUBMISSION, DATE_FORMAT_HUMAN_READABLE)

fun getHumanReadableDateForActivities(timestamp: String): String =
    getDateAndTime(timestamp, ISO_8601_24H_DATE_AND_TIME_FORMAT, DATE_FORMAT_HUMAN_READABLE_ACTIVITIES)

fun getHumanReadableDateAndTimeForActivities(timestamp: String): String =
    getDateAndTime(
        timestamp,
        ISO_8601_24H_DATE_AND_TIME_FORMAT,
        DATE_AND_TIME_FORMAT_HUMAN_READABLE_ACTIVITIES
    )

/**
 * Parses only the first ten characters, formats them, upper-cases the result and removes every
 * dot. For example, a formatted "1 may. 2020" comes out as "1 MAY 2020".
 */
private fun getShortDate(
    timestamp: String,
    sourceFormat: ThreadLocal<SimpleDateFormat>,
    destFormat: ThreadLocal<SimpleDateFormat>
) = try {
    sourceFormat.get()?.let { currentSourceFormat ->
        val initialDateString = if (timestamp.length < 10) timestamp else timestamp.substring(0, 10)
        currentSourceFormat.parse(initialDateString)?.let { sourceDate ->
            destFormat.get()?.format(sourceDate)?.let {
                it.toUpperCase(Locale.getDefault()).replace("\\.".toRegex(), "")
            }
        }
    } ?: ""
} catch (e: Exception) {
    // ParseException and any other error are printed, and the caller gets "" instead of an
    // exception.
    e.printStackTrace()
    ""
}

/**
 * Unlike getShortDate, parses the whole string and returns the formatted text unchanged.
 */
private fun getDateAndTime(
    timestamp: String,
    sourceFormat: ThreadLocal<SimpleDateFormat>,
    destFormat: ThreadLocal<SimpleDateFormat>
) = try {
    sourceFormat.get()?.let { currentSourceFormat ->
        currentSourceFormat.parse(timestamp)?.let { sourceDate ->
            destFormat.get()?.format(sourceDate)
        }
    } ?: ""
} catch (e: Exception) {
    e.printStackTrace()
    ""
}

/**
 * Tries the format without fractions first. "2020-05-01T10:00:00Z" succeeds there, while
 * "2020-05-01T10:00:00.5Z" fails at the '.' and is retried with the fractional pattern.
 */
fun getHumanReadableDateSspDefaultFormatWithTime(timestamp: String): String {
    var result = getDateAndTime(
        timestamp,
        ISO_8601_24H_FULL_FORMAT,
        DATE_FORMAT_SSP_ACT_SUBMISSION_WITH_TIME
    )

    if (result.isBlank()) {
        //try to parse old time format ("yyyy-MM-dd'T'HH:mm:ss.S'Z'")
        result = getDateAndTime(
            timestamp,
            ISO_8601_24H_DATE_AND_TIME_FORMAT,
            DATE_FORMAT_SSP_ACT_SUBMISSION_WITH_TIME
        )
    }

    return result
}

/**
 * Only 20-character strings, exactly the length of "2020-05-01T10:00:00Z", are parsed. Any other
 * length yields "".
 */
fun getHumanReadableDateFromSspValidityPeriod(timestamp: String) = try {
    val sourceFormat = ISO_8601_24H_FULL_FORMAT.get()
    sourceFormat.takeIf { timestamp.length == 20 }?.let {
        it.parse(timestamp)?.let { sourceDate ->
            DATE_FORMAT_IN_THE_AREA.get()?.format(sourceDate)
        }
    } ?: ""
} catch (e: Exception) {
    e.printStackTrace()
    ""
}

/**
 * parse(String) reads from the start and ignores trailing text, so "2020-05-01T10:00:00Z" becomes
 * midnight UTC on 1 May. Returns null for null input or a failed parse.
 */
fun stringDateSspToCalendar(value: String?) = try {
    value?.let { DATE_FORMAT_ISO_8601.get()?.parse(value) }?.let {
        Calendar.getInstance().apply { time = it }
    }
} catch (e: Exception) {
    e.printStackTrace()
    null
}

/**
 * Accepts only the form without fractions, so "…:00.5Z" fails and returns null.
 */
fun stringDateToCalendar(value: String?) = try {
    value?.let { ISO_8601_24H_FULL_FORMAT.get()?.parse(value) }?.let {
        Calendar.getInstance().apply { time = it }
    }
} catch (e: Exception) {
    e.printStackTrace()
    null
}

/**
 * Pads the input to the length of AlertItem.DATE_FORMAT, parses it with that pattern, then formats
 * it in the device's default date style.
 */
fun getDateToShow(date: String): String {
    val formatter = SimpleDateFormat(AlertItem.DATE_FORMAT, Locale.getDefault())
    val dateDate: Date = formatter.parse(fixedFormatDate(date))!!
    return SimpleDateFormat.getDateInstance().format(dateDate)
}

/**
 * Appends "0" until the string is as long as the pattern text. A string that is already as long or
 * longer comes back unchanged.
 */
fun fixedFormatDate(date: String): String {
    var dateFixedFormat: String = date
    while (dateFixedFormat.length < AlertItem.DATE_FORMAT.length) {
        dateFixedFormat += "0"
    }
    return dateFixedFormat
}

/**
 * Returns the first ten characters of historyObject.from, or null when the wrapper, its
 * historyObject or from is null.
 */
fun getDateFromHistoryObjectWrapper(historyObjectWrapper: HistoryObjectWrapper?): String? {
    historyObjectWrapper?.let {
        it.historyObject?.let {
            return it.from?.substring(0,10)
        }
    }
    return null
}
