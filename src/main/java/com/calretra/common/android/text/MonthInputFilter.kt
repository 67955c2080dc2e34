/*
 * Restricts a text field to at most two digits forming a month. The filter rebuilds the text the
 * edit would produce and rejects results longer than two characters or containing non-digits. It
 * also blocks a second digit that would make 00 or a value above 12. Returning null accepts the
 * edit, an empty string drops it, and returning the replaced text keeps the old characters.
 */
package com.calretra.common.android.text

import android.text.InputFilter
import android.text.Spanned

class MonthInputFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {

        // Deletions arrive with an empty source, so they are accepted unchanged.
        if (source == null || source.isEmpty() || dest == null) return null

        val substring = source.subSequence(start, if ((end - start) > 2) (start + 2) else end)

        // Get filtered input
        val filtered = StringBuilder().apply {
            append(dest.subSequence(0, dstart))
            append(substring)
            append(dest.subSequence(dend, dest.length))
        }

        if (filtered.length > 2) return ""

        val prevContent = "${if ((dend - dstart) > 0) dest.subSequence(
            dstart,
            dend
        ) else ""}"

        val filteredContent = filtered.subSequence(0, Math.min(filtered.length, 2))
        val monthFirstChar = Character.getNumericValue(filteredContent[0])

        filteredContent.forEachIndexed { index, c ->
            if (!Character.isDigit(c) && !Character.isISOControl(c)) return prevContent

            if (index == 1 && Character.getNumericValue(c) > 2 && monthFirstChar != 0)
                return prevContent
            if (index == 1 && Character.getNumericValue(c) == 0 && monthFirstChar == 0)
                return prevContent
        }

        // A lone first digit from 2 to 9 typed into an empty field is padded, so 5 becomes 05.
        if (dstart == 0 && dend == 0 && filteredContent.length == 1 && monthFirstChar > 1)
            return "0$filteredContent"
        // For example, with 2 already present, typing 1 gives 21, which is dropped.
        if (filteredContent.length == 2 && monthFirstChar > 1) return ""

        return substring
    }
}
