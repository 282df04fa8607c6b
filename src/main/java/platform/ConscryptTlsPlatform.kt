/*
 * Computes availability once, when the companion initializes, and keeps the result for the
 * process.
 */
package platform

import org.conscrypt.Conscrypt

/** TLS through Conscrypt. */
class ConscryptTlsPlatform private constructor() {
    companion object {
        /** Conscrypt's native library is available on this machine (isAvailable catches its load failure). */
        val isSupported: Boolean = Conscrypt.isAvailable()
    }
}
