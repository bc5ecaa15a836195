package app.errors

import java.io.IOException

/**
 * A page could not be loaded because there is no network connection; the paging sources return it
 * as their load error so the screens can tell it from other failures.
 */
class NetworkException : IOException("No internet connection")
