// Stand-in for Expo modules core's ReactAdapterPackage.
package expo.modules.adapters.react

import expo.modules.core.interfaces.Package

class ReactAdapterPackage : Package
