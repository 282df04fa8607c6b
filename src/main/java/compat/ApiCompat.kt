/*
 * Callers must check the SDK level first, since SSLSockets is absent on older releases.
 */
package compat

import android.net.ssl.SSLSockets
import javax.net.ssl.SSLSocket

/** Android 10+ socket calls. */
object ApiCompat {
    /** Turns session tickets on; throws IllegalArgumentException for a socket the platform doesn't own. */
    @JvmStatic
    fun configureSocket(sslSocket: SSLSocket) {
        SSLSockets.setUseSessionTickets(sslSocket, true)
    }
}
