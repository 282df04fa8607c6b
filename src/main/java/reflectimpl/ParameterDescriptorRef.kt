package reflectimpl

import kotlin.reflect.KParameter

/**
 * A parameter of a constructor or function.
 */
class ParameterDescriptorRef(
    private val parameter: KParameter,
) {
    /**
     * True when the parameter has a default value, so a call may leave it out.
     */
    fun isOptional(): Boolean = parameter.isOptional
}
