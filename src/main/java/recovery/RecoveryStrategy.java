package recovery;

import com.facebook.soloader.z_2;

/** A native-library loader's recovery step after an UnsatisfiedLinkError: true if it recovered. */
public interface RecoveryStrategy {
    boolean recoverMissingLibrary(UnsatisfiedLinkError error, z_2[] sources);
}
