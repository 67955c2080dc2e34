package com.calretra.rxp.sdk

import com.calretra.rxp.client.data.model.PushToken

/**
 * Combines the two string values and the push token into a single [Triple].
 */
internal suspend inline fun languageTokenTriple(
    first: String?,
    second: String?,
    third: PushToken?
): Triple<String?, String?, PushToken?> = Triple(first, second, third)
