package variantpackage

import reactpackages.ReactPackageSpec

/** A built-in React package, in one of its variants. */
class VariantPackage(val variant: Int) : ReactPackageSpec
