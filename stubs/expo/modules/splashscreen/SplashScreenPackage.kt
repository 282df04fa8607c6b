// Stand-in for expo-splash-screen's SplashScreenPackage.
package expo.modules.splashscreen

import expo.modules.core.interfaces.Package

class SplashScreenPackage : Package
