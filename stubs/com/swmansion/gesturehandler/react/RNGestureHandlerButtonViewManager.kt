// Stand-in for react-native-gesture-handler's RNGestureHandlerButtonViewManager.
package com.swmansion.gesturehandler.react

class RNGestureHandlerButtonViewManager {
  fun getName(): String = "RNGestureHandlerButton"
}
