package descriptor

/**
 * Describes a type for the descriptor owner that built it.
 */
class TypeDescriptor
