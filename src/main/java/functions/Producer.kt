package functions

/**
 * A no-argument producer; as a Kotlin function type it can serve wherever the module DSL takes a
 * `() -> Any?`.
 */
interface Producer : () -> Any?
