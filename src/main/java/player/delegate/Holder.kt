package player.delegate

/**
 * Holds one value that CallbackAdapter.get reads for every kind but 1.
 */
class Holder(@JvmField var value: Any?)
