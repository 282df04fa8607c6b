package packagelist

/** A value shared as it is. */
class SharedValue
