// Stand-in for Expo modules core's ModulesProvider: the app's list of Expo module classes.
package expo.modules.kotlin

import expo.modules.kotlin.modules.Module

interface ModulesProvider {
  fun getModulesList(): List<Class<out Module>>
}
