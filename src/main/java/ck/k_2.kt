package ck

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/** A hook for interacting with TLS socket connections in a platform-specific way. */
interface k_2 {
    /**
     * Whether this hook can handle the given socket; callers check this before the other calls.
     */
    fun a(socket: SSLSocket): Boolean
    fun b(): Boolean
    fun c(socket: SSLSocket): String?
    fun d(socket: SSLSocket, hostname: String?, protocols: List<Protocol>)
}
