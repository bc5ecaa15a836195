/*
 * Zero-argument callback that does nothing, for callers that require a handler.
 */
package app.checkout

import kotlin.jvm.internal.Lambda

internal class NoOpLambda : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {}
}
