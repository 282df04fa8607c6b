// Stands for SoLoader's NoBaseApkException (a SoLoaderULError): the app's base APK is gone.
package com.facebook.soloader;

public class t_2 extends UnsatisfiedLinkError {
    public t_2(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }
}
