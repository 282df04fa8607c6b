package support

/** What the running platform is, and what it may offer in ALPN. */
object PlatformSupport {
    /** True on Android's own runtime; false on a desktop JVM (Robolectric included). */
    @JvmStatic
    fun isAndroid(): Boolean = System.getProperty("java.vm.name") == "Dalvik"

    /** The protocol names to offer: HTTP/1.0 has no ALPN id, so it is left out. */
    @JvmStatic
    fun alpnProtocolNames(protocols: List<String>): List<String> = protocols.filter { it != "http/1.0" }
}
