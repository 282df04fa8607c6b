/*
 * Base for Kotlin types, each of which gives its type constructor.
 */
package typesystem

import markers.TypeMarker

/**
 * A Kotlin type.
 */
abstract class ClassifierReference : TypeMarker {
    abstract fun typeConstructor(): TypeConstructor
}
