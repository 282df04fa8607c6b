// Stand-in for Expo modules core's ModulePriorities: the fixed table ordering packages' handlers;
// a higher value comes first, unlisted classes have 0.
package expo.modules.core

object ModulePriorities {
  private val priorities = mapOf(
    "expo.modules.splashscreen.SplashScreenPackage" to 11,
    "expo.modules.updates.UpdatesPackage" to 10,
  )

  fun get(className: String?): Int = priorities[className] ?: 0
}
