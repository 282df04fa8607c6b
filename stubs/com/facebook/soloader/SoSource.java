// Stands for SoLoader's SoSource (a place native libraries are loaded from).
package com.facebook.soloader;

/**
 * Empty here, while SoLoader's SoSource declares loadLibrary and other abstract methods.
 */
public abstract class SoSource {
}
