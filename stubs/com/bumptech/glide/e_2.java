// Stands for kotlin-reflect's LazyJavaPackageScope.KotlinClassLookupResult: the sealed base of a
// package scope's class lookup results (found, not found, no class).
package com.bumptech.glide;

public abstract class e_2 {
}
