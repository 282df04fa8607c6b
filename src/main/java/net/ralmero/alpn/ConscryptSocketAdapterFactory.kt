/*
 * Claims a socket only when Conscrypt is available and recognizes the socket as its own. Each
 * create call returns a fresh adapter, whatever the socket.
 */
package net.ralmero.alpn

import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt
import platform.ConscryptTlsPlatform

/** Makes the Conscrypt adapter for the sockets of that provider. */
class ConscryptSocketAdapterFactory {
    fun matchesSocket(sslSocket: SSLSocket): Boolean = ConscryptTlsPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)

    fun create(sslSocket: SSLSocket): SocketAdapter = ConscryptSocketAdapter()
}
