/*
 * Takes the link error and the loader's sources; a result of false means the missing library was
 * not recovered.
 */
package recovery;

import com.facebook.soloader.SoSource;

/** A native-library loader's recovery step after an UnsatisfiedLinkError: true if it recovered. */
public interface RecoveryStrategy {
    boolean recoverMissingLibrary(UnsatisfiedLinkError error, SoSource[] sources);
}
