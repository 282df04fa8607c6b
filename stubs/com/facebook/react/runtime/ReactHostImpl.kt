// Stand-in for React Native's bridgeless ReactHostImpl: it makes the host's React context and asks
// each package of the host manager for its native modules, in package order; the host's listeners
// are kept as added.
package com.facebook.react.runtime

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.fabric.ComponentFactory
import expohost.ReactHostManager

class ReactHostImpl(context: Context, val hostManager: ReactHostManager, val componentFactory: ComponentFactory) : ReactHost {
  val hostListeners: MutableCollection<Any> = ArrayList()

  /**
   * React Native's ReactHostImpl has no context until it is started; here construction makes it.
   */
  override val currentReactContext = ReactApplicationContext(context).also { reactContext ->
    hostManager.packages.forEach { reactContext.nativeModules.addAll(it.createNativeModules(reactContext)) }
  }
}
