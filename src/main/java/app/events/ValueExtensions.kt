/*
 * Reads a typed value from a ValueReader using only the type argument.
 */
package app.events

private inline fun <reified T> ValueReader.readValue(): T {
    // Reification exposes T's class here, so callers pass no Class object.
    return read(T::class.java)
}
