/*
 * Probes once, when the companion initializes, whether the provider class exists; passing false to
 * forName keeps that class's static initializer from running.
 */
package platform

/** TLS through the BouncyCastle JSSE provider. */
class BouncyCastleTlsPlatform private constructor() {
    companion object {
        /** The provider's classes can be loaded. */
        val isSupported: Boolean = try {
            Class.forName("org.bouncycastle.jsse.provider.BouncyCastleJsseProvider", false, BouncyCastleTlsPlatform::class.java.classLoader)
            true
        } catch (_: ClassNotFoundException) {
            false
        }
    }
}
