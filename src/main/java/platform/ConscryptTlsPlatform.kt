package platform

/** TLS through Conscrypt. */
class ConscryptTlsPlatform private constructor() {
    companion object {
        /** Conscrypt's classes load and its native library is available on this machine. */
        val isSupported: Boolean = try {
            Class.forName("org.conscrypt.Conscrypt\$Version", false, ConscryptTlsPlatform::class.java.classLoader)
            org.conscrypt.Conscrypt.isAvailable()
        } catch (_: ClassNotFoundException) {
            false
        } catch (_: LinkageError) {
            false
        }
    }
}
