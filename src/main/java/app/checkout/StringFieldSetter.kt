/*
 * A callback that stores each string it receives into the shared Ref holder.
 */
package app.checkout

import kotlin.jvm.internal.Ref

class StringFieldSetter(
    val target: Ref.ObjectRef<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        target.element = value
    }
}
