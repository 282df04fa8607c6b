/*
 * The per-provider contract a TLS client dispatches its ALPN work to.
 */
package net.ralmero.alpn

import javax.net.ssl.SSLSocket

/**
 * ALPN for the sockets of one TLS provider: a TLS client asks each adapter whether it handles a
 * socket, configures the protocols it offers before the handshake, and reads the agreed one after.
 */
interface SocketAdapter {
    /**
     * A provider-wide check, separate from isSupportedSocket, which judges a single socket.
     */
    val isSupported: Boolean

    fun isSupportedSocket(sslSocket: SSLSocket): Boolean

    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<String>)
}
