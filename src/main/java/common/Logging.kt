/*
 * Prints informational messages to standard output, one line each.
 */
package common

object Logging {
    fun info(message: String) {
        println(message)
    }
}
