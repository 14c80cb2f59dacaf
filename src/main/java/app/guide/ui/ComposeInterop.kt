/*
 * Thin Kotlin wrappers that let Java composable code reach Compose APIs it can't call directly.
 * Most forward their arguments unchanged to one Compose call and expose it under a fixed JVM name
 * through @JvmName; where two wrappers share a JVM name, their parameter counts differ, so their
 * JVM signatures stay distinct.
 */
package app.guide.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

// The Compose calls of the guide's Java composables whose JVM names javac can't write
// (value-class parameters, '-' in the name), under plain names.

@JvmName("copy")
fun copy(color: Color, alpha: Float): Color = color.copy(alpha = alpha)

/**
 * Turns a nullable, boxed Color back into the plain value; a null argument throws
 * NullPointerException from the !! operator.
 */
@JvmName("unbox")
fun unbox(color: Color?): Color = color!!

@JvmName("spanStyle")
fun spanStyle(color: Color): SpanStyle = SpanStyle(color = color)

/**
 * Sets each side separately, in start-top-end-bottom order; start and end follow layout direction,
 * so they swap in right-to-left layouts.
 */
@JvmName("padding")
fun padding(modifier: Modifier, start: Dp, top: Dp, end: Dp, bottom: Dp): Modifier =
    modifier.padding(start, top, end, bottom)

/**
 * Same padding on start and end and same padding on top and bottom, e.g. (16.dp, 8.dp) gives 16 on
 * each side and 8 above and below.
 */
@JvmName("padding")
fun padding(modifier: Modifier, horizontal: Dp, vertical: Dp): Modifier = modifier.padding(horizontal, vertical)

@JvmName("size")
fun size(modifier: Modifier, size: Dp): Modifier = modifier.size(size)

/**
 * A non-square size; the one-argument overload above gives equal width and height.
 */
@JvmName("size")
fun size(modifier: Modifier, width: Dp, height: Dp): Modifier = modifier.size(width, height)

@JvmName("height")
fun height(modifier: Modifier, height: Dp): Modifier = modifier.height(height)

@JvmName("background")
fun background(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)

/**
 * All four corners get the same radius.
 */
@JvmName("roundedCornerShape")
fun roundedCornerShape(size: Dp): Shape = RoundedCornerShape(size)

/**
 * Works in both Row and Column, since it returns the HorizontalOrVertical arrangement.
 */
@JvmName("spacedBy")
fun spacedBy(space: Dp): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space)

/** Updater.set of a layout node. */
@JvmName("set")
fun <T, V> set(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)

/** The boxed SkippableUpdater a materializer takes. */
@JvmName("skippableUpdater")
fun skippableUpdater(composer: Composer): Any = SkippableUpdater<Any>(composer)

/**
 * Kotlin callers see animateColor while the JVM sees animateColorAsState; the defaults match the
 * library's, spring() and the label "ColorAnimation", and finishedListener is called when an
 * animation finishes.
 */
@Composable
@JvmName("animateColorAsState")
fun animateColor(
    targetValue: Color,
    animationSpec: AnimationSpec<Color> = spring(),
    label: String = "ColorAnimation",
    finishedListener: ((Color) -> Unit)? = null
): State<Color> = animateColorAsState(targetValue, animationSpec, label, finishedListener)

/**
 * The default spring stops once within Dp.VisibilityThreshold of the target, so a move ends
 * instead of running on through sub-pixel steps.
 */
@Composable
@JvmName("animateDpAsState")
fun animateDp(
    targetValue: Dp,
    animationSpec: AnimationSpec<Dp> = spring(visibilityThreshold = Dp.VisibilityThreshold),
    label: String = "DpAnimation",
    finishedListener: ((Dp) -> Unit)? = null
): State<Dp> = animateDpAsState(targetValue, animationSpec, label, finishedListener)

/** material3 Text, same parameters. */
@Composable
@JvmName("Text")
fun text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current
) = androidx.compose.material3.Text(
    text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration,
    textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style
)
