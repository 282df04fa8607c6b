package x4;

import com.facebook.soloader.SoSource;

/** A native-library loader's recovery step after an UnsatisfiedLinkError: true if it recovered. */
public interface ListenerBinder {
    boolean recoverMissingLibrary(UnsatisfiedLinkError error, SoSource[] sources);
}
