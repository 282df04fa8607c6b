package extrapackage

import reactpackages.ReactPackageSpec

/** A built-in React package. */
class ExtraPackage : ReactPackageSpec
