package ck

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/**
 * A [k_2] which asks [a] for a delegate the first time it sees a matching socket,
 * then forwards to that delegate.
 */
class j_2(private val a: a_2) : k_2 {
    /**
     * Stays null until a socket passes the factory's match; after that the same delegate serves
     * every socket.
     */
    private var b: k_2? = null

    override fun a(socket: SSLSocket): Boolean = a.a(socket)

    override fun b(): Boolean = true

    override fun c(socket: SSLSocket): String? {
        // The check and the assignment run under one lock, so concurrent callers create at most
        // one delegate.
        val delegate = synchronized(this) {
            if (b == null && a.a(socket)) {
                b = a.b(socket)
            }
            b
        }
        // Returns null while no delegate exists, which is the case for every socket the factory
        // never matched.
        return delegate?.c(socket)
    }

    override fun d(socket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        val delegate = synchronized(this) {
            if (b == null && a.a(socket)) {
                b = a.b(socket)
            }
            b
        }
        delegate?.d(socket, hostname, protocols)
    }

    interface a_2 {
        fun a(socket: SSLSocket): Boolean
        fun b(socket: SSLSocket): k_2
    }
}
