package concurrency

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * SupervisorJob: one child's failure cancels neither the scope nor its other children.
 */
private val processScope = CoroutineScope(SupervisorJob())

/** A scope that lives as long as the process. */
fun appScope(): CoroutineScope = processScope

/** Suspends awaiting callers until [open] is called once; later calls pass at once. */
class SuspendGate {
    private val opened = CompletableDeferred<Unit>()

    fun open() {
        // complete on a finished deferred does nothing, so repeated open() calls are harmless.
        opened.complete(Unit)
    }

    suspend fun await() {
        opened.await()
    }
}
