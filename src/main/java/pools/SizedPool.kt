package pools

/**
 * A bounded pool of reusable objects; maxSize is how many it may keep.
 */
class SizedPool(val maxSize: Int)
