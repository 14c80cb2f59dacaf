/*
 * A predicate that is true for any modifier element that is not a ComposedElement.
 */
package app.ui.composed

import androidx.compose.ui.Modifier

internal object NotComposedPredicate : (Modifier.Element) -> Boolean {
    override fun invoke(element: Modifier.Element) = element !is ComposedElement
}
