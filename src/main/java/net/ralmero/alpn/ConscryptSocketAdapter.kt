/*
 * Implements ALPN through Conscrypt's static helpers for the sockets Conscrypt recognizes; any
 * other socket gets null for the selected protocol and no configuration.
 */
package net.ralmero.alpn

import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt
import platform.ConscryptTlsPlatform
import support.PlatformSupport

/**
 * Adapter for Conscrypt SSL providers.
 */
class ConscryptSocketAdapter : SocketAdapter {
    override fun isSupportedSocket(sslSocket: SSLSocket): Boolean {
		return Conscrypt.isConscrypt(sslSocket)
	}

    override val isSupported: Boolean
		get() = ConscryptTlsPlatform.isSupported


    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        if (!isSupportedSocket(sslSocket)) return null
        return Conscrypt.getApplicationProtocol(sslSocket)
    }

    override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<String>) {
        if (!isSupportedSocket(sslSocket)) return
        // Session tickets are turned on together with the protocol list, but only for Conscrypt
        // sockets.
        Conscrypt.setUseSessionTickets(sslSocket, true)
		Conscrypt.setApplicationProtocols(sslSocket, PlatformSupport.alpnProtocolNames(protocols).toTypedArray())
    }

    companion object {
        /**
         * Single factory instance held by the companion object.
         */
        val instance: ConscryptSocketAdapterFactory = ConscryptSocketAdapterFactory()
    }
}
