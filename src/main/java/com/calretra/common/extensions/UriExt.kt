package com.calretra.common.extensions

import android.net.Uri

/**
 * Returns whether [Uri] represents pdf
 */
fun Uri.isPDFResource(): Boolean = this.path?.let {
    // Case-sensitive: "/a/b.pdf" matches, "/a/b.PDF" does not.
    it.endsWith(".pdf") || it.contains(".pdf#")
} ?: false
