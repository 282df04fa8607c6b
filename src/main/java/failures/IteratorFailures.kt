/*
 * Returns the exception without throwing it. Building the message calls next, which consumes the
 * element it names.
 */
package failures

object IteratorFailures {
    /** The error for an iterator that still has an element where none may be left. */
    @JvmStatic
    fun unexpectedElement(iterator: Iterator<*>): Throwable = IllegalStateException("Unexpected element: " + iterator.next())
}
