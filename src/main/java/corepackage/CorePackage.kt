package corepackage

import reactpackages.ReactPackageSpec

/** React Native's core package. */
class CorePackage : ReactPackageSpec
