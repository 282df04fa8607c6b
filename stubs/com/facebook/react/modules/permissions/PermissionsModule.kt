// Stand-in for React Native's PermissionsModule (PermissionsAndroid): the answer strings its
// permission callbacks resolve with. They are private in React Native.
package com.facebook.react.modules.permissions

class PermissionsModule {
  @JvmField val GRANTED = "granted"
  @JvmField val DENIED = "denied"
  @JvmField val NEVER_ASK_AGAIN = "never_ask_again"
}
