// Stand-in for Expo modules core's BasePackage.
package expo.modules.core

import expo.modules.core.interfaces.Package

class BasePackage : Package
