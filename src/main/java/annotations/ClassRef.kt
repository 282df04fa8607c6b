package annotations

/** An annotation on a record or a record property: its class and its arguments by name. */
open class ClassRef(val annotationClass: Class<*>, val arguments: Map<String, Any?>)
