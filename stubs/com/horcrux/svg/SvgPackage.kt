// Stand-in for react-native-svg's SvgPackage, a React package of the host; it adds no native module
// here (its view managers draw SVG, which nothing here renders).
package com.horcrux.svg

import reactpackages.ReactPackageSpec

class SvgPackage : ReactPackageSpec
