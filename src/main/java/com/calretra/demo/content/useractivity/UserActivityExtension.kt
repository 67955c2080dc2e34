/*
 * Turns UTC-style timestamp strings into epoch millis for sorting. A lazily created validator
 * decides between the pattern with milliseconds and the one without.
 */
package com.calretra.demo.content.useractivity

import com.calretra.common.validator.BaseValidator
import com.calretra.demo.utilities.MillsDateTimeValidator
import java.text.SimpleDateFormat
import java.util.Locale

private const val DATE_FORMAT_DEFAULT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
private const val DATE_FORMAT_MILLS = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
private const val DEFAULT_TIME = 0L

private val millsDateTimeValidator: BaseValidator<String> by lazy {
    MillsDateTimeValidator()
}

/**
 * Parses this timestamp to epoch millis, using the millisecond format when the validator accepts it
 */
fun String.getSortedTime(): Long {
    val format = getFormatByValidMills(this)
    // A null parse result becomes DEFAULT_TIME, while an unparsable string makes parse throw
    // ParseException.
    return SimpleDateFormat(format, Locale.getDefault()).parse(this)?.time ?: DEFAULT_TIME
}

private fun getFormatByValidMills(value: String): String {
    return if (millsDateTimeValidator.isValid(value)) {
        DATE_FORMAT_MILLS
    } else {
        DATE_FORMAT_DEFAULT
    }
}
