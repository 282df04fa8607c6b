/*
 * Maps ALPN protocol selection onto the Android platform socket API. It reports support only on
 * Android API 29 and up and accepts sockets that SSLSockets recognizes. It writes the offered
 * protocols into the socket's parameters and reads back the negotiated one.
 */
package net.ralmero.alpn

import android.net.ssl.SSLSockets
import android.os.Build
import compat.ApiCompat
import java.io.IOException
import javax.net.ssl.SSLSocket
import support.PlatformSupport

/**
 * Adapter for the Android platform SSL provider.
 */
class AndroidSocketAdapter : SocketAdapter {
    override fun isSupportedSocket(sslSocket: SSLSocket): Boolean {
        return SSLSockets.isSupportedSocket(sslSocket)
    }

    override val isSupported: Boolean
        get() = PlatformSupport.isAndroid() && Build.VERSION.SDK_INT >= 29

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
            // A null protocol and an empty one both mean none was negotiated, so both give null.
            val protocol = sslSocket.applicationProtocol ?: return null

            return when {
                protocol != "" -> protocol
                else -> null
            }
    }

    override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<String>) {
        try {
            ApiCompat.configureSocket(sslSocket)
            val sslParameters = sslSocket.sslParameters
            sslParameters.applicationProtocols = PlatformSupport.alpnProtocolNames(protocols).toTypedArray()
            // The edited parameters must be set back for the change to reach the socket.
            sslSocket.sslParameters = sslParameters
        } catch (e: IllegalArgumentException) {
            throw IOException("Android internal error", e)
        }
    }
}
