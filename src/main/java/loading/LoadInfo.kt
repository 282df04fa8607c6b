package loading

/**
 * Information about one load.
 */
class LoadInfo
