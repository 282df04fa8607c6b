/*
 * Checks three ALPN socket adapters in real TLS handshakes on the loopback address, with one
 * server thread per handshake. A self-signed EC certificate for localhost in an in-memory PKCS12
 * store supplies both the key and the trust material, so client and server accept each other with
 * no outside authority. context builds an SSLContext for a provider, handshake runs server and
 * client, and each test compares what an adapter reads back with the protocol the server chose. An
 * adapter sets protocols through configureProtocols before the handshake and reads the result
 * through getSelectedProtocol after it.
 */
package net.ralmero.alpn

import java.io.IOException
import java.math.BigInteger
import java.net.InetAddress
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.Provider
import java.security.Security
import java.util.Date
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLServerSocket
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory
import kotlin.concurrent.thread
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.conscrypt.Conscrypt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each adapter as a TLS client calls it, in a real handshake with a server of the same provider on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class AlpnAdaptersTest {
  /**
   * Both providers are passed explicitly to SSLContext.getInstance wherever they are used.
   */
  private val conscrypt = Conscrypt.newProvider()
  private val bouncyCastle = BouncyCastleJsseProvider(BouncyCastleProvider())
  private val keys = KeyStore.getInstance("PKCS12").apply {
    // load(null) creates an empty store so the entry below can be added.
    load(null)
    val pair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
    val name = X500Name("CN=localhost")
    // Issuer and subject are the same name, which makes the certificate self-signed; the serial is
    // 1 and validity starts at time 0.
    val holder = JcaX509v3CertificateBuilder(name, BigInteger.ONE, Date(0), Date(4102444800000), name, pair.public)
      .build(JcaContentSignerBuilder("SHA256withECDSA").build(pair.private))
    // The key sits under alias k with an empty password, which the key manager factory must be
    // given to unlock it.
    setKeyEntry("k", pair.private, CharArray(0), arrayOf(JcaX509CertificateConverter().getCertificate(holder)))
  }

  // Under Robolectric Conscrypt heads the JCA providers: each TLS provider gets managers it can work with.
  private fun context(provider: Provider) = SSLContext.getInstance("TLS", provider).apply {
    // The Bouncy Castle context takes its key and trust managers from its own provider with PKIX;
    // any other provider takes them from SunJSSE with SunX509.
    val managers = if (provider == bouncyCastle) bouncyCastle else Security.getProvider("SunJSSE")
    init(KeyManagerFactory.getInstance(if (provider == bouncyCastle) "PKIX" else "SunX509", managers).apply { init(keys, CharArray(0)) }.keyManagers,
      TrustManagerFactory.getInstance("PKIX", managers).apply { init(keys) }.trustManagers, null)
  }

  /**
   * An unconnected socket, used where only the socket object itself is inspected.
   */
  private fun socket(provider: Provider) = context(provider).socketFactory.createSocket() as SSLSocket

  /** A client and a server of [provider] on 127.0.0.1, the server offering [serverProtocols]; returns what [adapter] reads after the handshake. */
  private fun handshake(provider: Provider, adapter: SocketAdapter, offered: List<String>, vararg serverProtocols: String, reader: SocketAdapter = adapter): String? {
    // Port 0 takes a free port, backlog 1, bound to loopback so only the local client connects.
    val server = context(provider).serverSocketFactory.createServerSocket(0, 1, InetAddress.getLoopbackAddress()) as SSLServerSocket
    val serving = thread {
      (server.accept() as SSLSocket).use {
        // Conscrypt server sockets get protocols through Conscrypt's API; others use SSLParameters
        // and only for a non-empty list, so an empty list leaves the server without ALPN.
        if (Conscrypt.isConscrypt(it)) Conscrypt.setApplicationProtocols(it, serverProtocols)
        else if (serverProtocols.isNotEmpty()) it.sslParameters = it.sslParameters.apply { applicationProtocols = serverProtocols }
        it.startHandshake()
        // Reading one byte keeps the server socket open until the client writes, so the client
        // reads the selection before the connection closes.
        it.inputStream.read()
      }
    }
    (context(provider).socketFactory.createSocket("127.0.0.1", server.localPort) as SSLSocket).use {
      // A 10 second read timeout keeps a stalled handshake from hanging the test.
      it.soTimeout = 10000
      adapter.configureProtocols(it, "localhost", offered)
      it.startHandshake()
      // After reading, the client writes the byte the server waits for, joins its thread and
      // closes the server socket; the use block then closes the client.
      return reader.getSelectedProtocol(it).also { _ -> it.outputStream.write(1); serving.join(); server.close() }
    }
  }

  /**
   * http/1.0 is listed first so the tests can show it is left out of what is actually offered.
   */
  private val offered = listOf("http/1.0", "h2", "http/1.1")

  @Test
  fun conscryptAdapterNegotiatesOnConscryptSocketsOnly() {
    val factory = ConscryptSocketAdapter.instance
    val adapter = factory.create(socket(conscrypt))
    assertTrue(adapter.isSupported && factory.matchesSocket(socket(conscrypt)))
    // The server lists spdy/3 then h2; only h2 is shared, so it is selected.
    assertEquals("h2", handshake(conscrypt, adapter, offered, "spdy/3", "h2"))
    // Offering only http/1.1 selects it even though the server lists h2 first.
    assertEquals("http/1.1", handshake(conscrypt, adapter, listOf("http/1.1"), "h2", "http/1.1"))
    // http/1.0 is never offered, so a server speaking only it agrees on nothing.
    assertNull(handshake(conscrypt, adapter, offered, "http/1.0"))
    // A socket of another provider: nothing set, nothing read.
    assertFalse(adapter.isSupportedSocket(socket(bouncyCastle)) || factory.matchesSocket(socket(bouncyCastle)))
    // Across Bouncy Castle sockets the Conscrypt adapter sets no protocols and reads none.
    assertNull(handshake(bouncyCastle, adapter, offered, "h2"))
  }

  @Test
  fun bouncyCastleAdapterNegotiatesAndReadsEmptyAsNone() {
    val provider = bouncyCastle
    val socket = socket(provider)
    val adapter = BouncyCastleSocketAdapter.instance.create(socket)
    assertTrue(adapter.isSupported && adapter.isSupportedSocket(socket) && BouncyCastleSocketAdapter.instance.matchesSocket(socket))
    // Both sides share h2 and http/1.1, and the client's preference h2 is selected.
    assertEquals("h2", handshake(provider, adapter, offered, "h2", "http/1.1"))
    // The server takes part in no ALPN: the socket reads "", the adapter none.
    assertNull(handshake(provider, adapter, offered))
  }

  @Test
  fun androidAdapterNeedsTheAndroidRuntimeAndItsConscryptSockets() {
    val adapter = AndroidSocketAdapter()
    // Robolectric's JVM is no Android runtime.
    assertFalse(adapter.isSupported)
    assertFalse(adapter.isSupportedSocket(socket(conscrypt)) || adapter.isSupportedSocket(socket(bouncyCastle)))
    // So it can't set protocols on them; it reads what any socket agreed ("" as none).
    assertTrue(runCatching { adapter.configureProtocols(socket(conscrypt), null, offered) }.exceptionOrNull() is IOException)
    val bc = BouncyCastleSocketAdapter()
    // Protocols are set by the Bouncy Castle adapter and read by the Android one through the
    // reader parameter.
    assertEquals("h2", handshake(bouncyCastle, bc, offered, "h2", reader = adapter))
    assertNull(handshake(bouncyCastle, bc, offered, reader = adapter))
  }
}
