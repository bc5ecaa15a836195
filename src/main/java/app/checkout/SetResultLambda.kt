package app.checkout

import kotlin.jvm.internal.Ref

/**
 * Writes each received string into the shared reference, so the last call wins.
 */
internal class SetResultLambda(
    private val result: Ref.ObjectRef<String>
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        this.result.element = p1
    }
}
