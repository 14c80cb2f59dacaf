/*
 * Lets a modifier be built by a composable factory, and materialize swaps each such element for
 * the modifier its factory returns, recursively, leaving no composed elements.
 */
package app.ui.composed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.InspectorInfo

fun Modifier.composed(
    inspectorInfo: InspectorInfo.() -> Unit,
    factory: @Composable Modifier.() -> Modifier
): Modifier = this.then(ComposedElement(inspectorInfo, factory))

/**
 * Подставляет смоделированные элементы, создавая конечную цепочку модификаторов.
 */
fun Composer.materialize(modifier: Modifier): Modifier {
    // Chains with no composed element are returned unchanged, so no group is started.
    if (modifier.all(NotComposedPredicate)) return modifier

    // Раскрытие составных элементов выполняется внутри группы с постоянным ключом.
    this.startReplaceableGroup(1219399079)
    val materialized = modifier.foldIn<Modifier>(Modifier) { prev, element ->
        val result = if (element is ComposedElement) {
            @Suppress("UNCHECKED_CAST")
            val factory = element.factory as Modifier.(Composer, Int) -> Modifier
            // The factory runs with this composer, and its output may hold more composed elements,
            // so that output is materialized in turn.
            val composedValue = factory(Modifier, this, 0)
            materialize(composedValue)
        } else element

        prev.then(result)
    }
    this.endReplaceableGroup()
    return materialized
}
