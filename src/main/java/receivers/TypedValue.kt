/*
 * Lets a caller ask a value for its type, as a ClassifierReference, through the single getType
 * method.
 */
package receivers

import typesystem.ClassifierReference

/**
 * A value whose Kotlin type is known, such as a call's receiver.
 */
interface TypedValue {
    fun getType(): ClassifierReference
}
