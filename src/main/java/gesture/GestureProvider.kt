/*
 * A javax.inject Provider: each get call builds a fresh view manager for the kind fixed at
 * construction. An unknown kind fails with IllegalArgumentException only when get runs.
 */
package gesture

import com.swmansion.gesturehandler.react.RNGestureHandlerButtonViewManager
import com.swmansion.gesturehandler.react.RNGestureHandlerRootViewManager
import javax.inject.Provider

/**
 * Creates a gesture-handler view manager when it is first needed: 25 the root view's, 26 the
 * button's.
 */
class GestureProvider(private val kind: Int) : Provider<Any> {
    override fun get(): Any =
        when (kind) {
            25 -> RNGestureHandlerRootViewManager()
            26 -> RNGestureHandlerButtonViewManager()
            else -> throw IllegalArgumentException("No gesture view manager of kind $kind")
        }
}
