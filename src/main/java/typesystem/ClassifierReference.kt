package typesystem

/**
 * A Kotlin type.
 */
abstract class ClassifierReference
