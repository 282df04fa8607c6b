// Stand-in for React Native's ReactHost: the app's React host, with the context its packages'
// native modules live in.
package com.facebook.react

import com.facebook.react.bridge.ReactApplicationContext

interface ReactHost {
  val currentReactContext: ReactApplicationContext?
}
