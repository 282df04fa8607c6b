/*
 * Implements ALPN for BouncyCastle JSSE sockets and handles only BCSSLSocket instances. Protocols
 * are written into the socket's parameters and the negotiated protocol is read back, with support
 * decided by BouncyCastleTlsPlatform.
 */
package net.ralmero.alpn

import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket
import platform.BouncyCastleTlsPlatform
import support.PlatformSupport

/**
 * Adapter for BouncyCastle SSL providers.
 */
class BouncyCastleSocketAdapter : SocketAdapter {
    override fun isSupportedSocket(sslSocket: SSLSocket): Boolean {
        return sslSocket is BCSSLSocket
    }

    override val isSupported: Boolean
		get() = BouncyCastleTlsPlatform.isSupported


    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // The cast is unchecked, so callers must pass a BCSSLSocket; an empty protocol becomes
        // null.
        val protocol = (sslSocket as BCSSLSocket).applicationProtocol
        return when {
            protocol == "" -> null
            else -> protocol
        }
    }

    override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<String>) {
        // Other socket types are skipped silently.
        if (isSupportedSocket(sslSocket)) {

            val socket = sslSocket as BCSSLSocket
            val sslParameters = socket.parameters
            sslParameters.applicationProtocols = PlatformSupport.alpnProtocolNames(protocols).toTypedArray()
            socket.parameters = sslParameters
        }
    }

    companion object {
        /**
         * Single factory instance, created when the companion is first loaded.
         */
        val instance: BouncyCastleSocketAdapterFactory = BouncyCastleSocketAdapterFactory()
    }
}
