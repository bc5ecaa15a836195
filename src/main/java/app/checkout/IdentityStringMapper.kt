/*
 * A singleton mapping function that returns each string exactly as given.
 */
package app.checkout

object IdentityStringMapper : (String) -> String {
    override fun invoke(value: String): String {
        return value
    }
}
