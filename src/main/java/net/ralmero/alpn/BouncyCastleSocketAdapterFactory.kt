/*
 * Claims a socket only when the BouncyCastle provider class loaded and the socket is a
 * BCSSLSocket. create ignores the socket and makes a new adapter on every call.
 */
package net.ralmero.alpn

import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket
import platform.BouncyCastleTlsPlatform

/** Makes the BouncyCastle adapter for the sockets of that provider. */
class BouncyCastleSocketAdapterFactory {
    fun matchesSocket(sslSocket: SSLSocket): Boolean = BouncyCastleTlsPlatform.isSupported && sslSocket is BCSSLSocket

    fun create(sslSocket: SSLSocket): SocketAdapter = BouncyCastleSocketAdapter()
}
