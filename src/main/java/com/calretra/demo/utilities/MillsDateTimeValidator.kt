package com.calretra.demo.utilities

import com.calretra.common.validator.BaseValidator

/**
 * Accepts a UTC timestamp with milliseconds, as in "2020-01-31T12:00:00.123Z".
 */
class MillsDateTimeValidator : BaseValidator<String> {
    override fun isValid(source: String): Boolean = MILLS_DATE_TIME.matches(source)

    private companion object {
        val MILLS_DATE_TIME = Regex("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}\\.\\d{3}Z")
    }
}
