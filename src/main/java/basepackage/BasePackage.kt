package basepackage

import reactpackages.ReactPackageSpec

/** A built-in React package. */
class BasePackage : ReactPackageSpec
