package com.calretra.rxp.sdk

import com.calretra.rxp.client.getAcceptedLanguageHeaderValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

/**
 * Maps every list emitted by [source] to its accepted language header value
 * using [getAcceptedLanguageHeaderValue].
 */
internal class AcceptedLanguageFlow(private val source: Flow<List<String>>) : Flow<String> {
    /**
     * Each collect subscribes to source anew. Every list, including an empty one, yields one
     * header value without deduplication.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect { languageCodes ->
            collector.emit(languageCodes.map(Locale::forLanguageTag).getAcceptedLanguageHeaderValue())
        }
    }
}
