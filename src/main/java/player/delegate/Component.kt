package player.delegate

/**
 * A part looked up by kind 1 of CallbackAdapter.get, which hands it back as it is.
 */
open class Component
