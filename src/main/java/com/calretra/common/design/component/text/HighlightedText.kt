/*
 * Draws a string in which chosen passages are accent-coloured, underlined and clickable. The text
 * is split into plain and highlighted runs by searching for each Highlight in turn. An
 * AnnotatedString is built with one string annotation per highlighted run and passed to
 * ClickableText. A tap offset is matched against each run's tag, and the matching Highlight's
 * callback receives its data.
 */
package com.calretra.common.design.component.text

import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.calretra.common.design.itemDescription
import timber.log.Timber

@Composable
fun HighlightedText(
    @PreviewParameter(DescriptionProvider::class) text: String,
    modifier: Modifier = Modifier,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    textAlign: TextAlign = TextAlign.Start,
    onTextLayout: (TextLayoutResult) -> Unit = { },
    color: Color = MaterialTheme.colors.onSecondary,
    colorAccent: Color = MaterialTheme.colors.secondary,
    highlights: List<Highlight> = emptyList() //This list need be already sorted by the customer.

) {

    // One run of output; highlighted runs also carry a tag, a payload and a handler that takes the
    // annotated range.
    data class TextData(
        val text: String,
        val tag: String? = null,
        val data: String? = null,
        val onClick: ((AnnotatedString.Range<String>) -> Unit)? = null
    )

    val styledText = mutableListOf<TextData>()
    // split the string by highlighted item external input will provide the highlighted item list.
    if (highlights.isNotEmpty()) {
        /**
         * Each highlight is searched for only after the end of the previous one, so the highlights
         * must appear in the text in list order.
         */
        var start = 0
        highlights.forEachIndexed { index, item ->
            val myStart = text.indexOf(item.text, start);
            if (myStart == -1) {
                Timber.e("no highlighted text (\"${item.text}\") in $text")
                // If a highlight is missing, the error is logged and return leaves the whole
                // composable, so no text is drawn.
                return;
            }
            styledText.add(TextData(text = text.substring(start, myStart)))
            // Kept across recompositions while the Highlight stays equal; it passes the
            // annotation's payload to the Highlight's callback.
            val onClick = remember(item) {
                { data: AnnotatedString.Range<String> -> item.onClick(data.item) }
            }
            styledText.add(
                TextData(
                    item.text,
                    tag = item.text + "_TAG",
                    data = item.data,
                    onClick = onClick
                )
            )
            // For example, "Read terms and privacy" with terms, then privacy: terms at 5 gives
            // plain "Read " and start 10. Privacy at 15 gives plain " and " and start 22, the full
            // length, so no tail follows.
            start = myStart + item.text.length
            // Leftover text becomes a final plain run only after the last highlight.
            if (index == highlights.lastIndex && start < text.length) {
                styledText.add(TextData(text = text.substring(start, text.length)))
            }
        }

    } else {
        styledText.add(TextData(text = text))
    }

    val annotatedString = buildAnnotatedString {
        styledText.forEach {
            if (it.tag != null && it.data != null) {
                pushStringAnnotation(tag = it.tag, annotation = it.data)
                withStyle(
                    style = SpanStyle(
                        color = colorAccent,
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(it.text)
                }
                pop()
            } else {
                append(it.text)
            }
        }
    }

    val ts = MaterialTheme.typography.itemDescription.copy(color = color, textAlign = textAlign)
    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = ts,
        overflow = overflow,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        onClick = {
            styledText.forEach { data ->
                if (data.tag != null && data.data != null) {
                    // A zero-width range returns the annotation under the tapped character;
                    // highlights with equal text share a tag, so each fires.
                    annotatedString.getStringAnnotations(tag = data.tag, start = it, end = it)
                        .firstOrNull()
                        ?.let { range -> data.onClick?.invoke(range) }

                }

            }


        },
    )

}
