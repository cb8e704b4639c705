// Stands in for the app's remote servers: a small HTTPS static file server for tests.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object StubServer {
    private var server: HttpsServer? = null
    private var pool: ExecutorService? = null
    private val overrides = ConcurrentHashMap<String, ByteArray>()

    @Synchronized
    fun start() {
        if (server != null) return
        val pass = "changeit".toCharArray()
        val ks = KeyStore.getInstance("PKCS12")
        FileInputStream(System.getProperty("stubs.keystore", "target/stub-keys.p12")).use { ks.load(it, pass) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(ks, pass)
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(kmf.keyManagers, null, null)
        val s = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0)
        s.httpsConfigurator = HttpsConfigurator(ssl)
        val p = Executors.newFixedThreadPool(4) { r -> Thread(r).apply { isDaemon = true } }
        s.executor = p
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        pool = p
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
        pool = null
    }

    fun serve(hostAndPath: String, body: String) {
        overrides[hostAndPath] = body.toByteArray()
    }

    fun reset() = overrides.clear()

    @JvmStatic
    fun main(args: Array<String>) {
        start()
        Thread.currentThread().join()
    }

    private fun handle(ex: HttpExchange) {
        ex.use {
            val host = (ex.requestHeaders.getFirst("Host") ?: "").substringBefore(':')
            val key = host + ex.requestURI.path
            val name = if (key.endsWith("/")) key + "index.xml" else key
            val file = File(System.getProperty("stubs.root", "stubs/www"), name)
            val body = overrides[key] ?: (if (file.isFile) file.readBytes() else null)
            if (body == null) {
                ex.sendResponseHeaders(404, -1)
                return
            }
            ex.responseHeaders.set("Content-Type", when (name.substringAfterLast('.', "")) {
                "json" -> "application/json; charset=utf-8"
                "xml" -> "application/xml; charset=utf-8"
                "png" -> "image/png"
                else -> "application/octet-stream"
            })
            ex.sendResponseHeaders(200, if (body.isEmpty()) -1L else body.size.toLong())
            ex.responseBody.write(body)
        }
    }
}
