// Stands for SoLoader's NoBaseApkException (a SoLoaderULError): the app's base APK is gone.
package com.facebook.soloader;

/**
 * Extends UnsatisfiedLinkError directly, without SoLoaderULError in between as in SoLoader.
 */
public class NoBaseApkException extends UnsatisfiedLinkError {
    public NoBaseApkException(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }
}
