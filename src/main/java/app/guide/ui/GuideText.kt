/*
 * Two guide page title composables, one for plain text and one for styled AnnotatedString text;
 * both draw a material3 Text, centered by default, with padding only below it.
 */
package app.guide.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/** A guide page title, bottomPadding above the indicator. */
@Composable
@JvmName("guideText")
fun guideText(
    text: String,
    color: Color,
    fontSize: TextUnit,
    bottomPadding: Dp,
    textAlign: TextAlign = TextAlign.Center
) {
    Text(text, Modifier.padding(bottom = bottomPadding), color = color, fontSize = fontSize, textAlign = textAlign)
}

@Composable
@JvmName("guideAnnotatedText")
fun guideAnnotatedText(
    text: AnnotatedString,
    color: Color,
    fontSize: TextUnit,
    bottomPadding: Dp,
    textAlign: TextAlign = TextAlign.Center
) {
    // Span styles inside text override color and fontSize for their ranges; these arguments apply
    // to the rest.
    Text(text, Modifier.padding(bottom = bottomPadding), color = color, fontSize = fontSize, textAlign = textAlign)
}
