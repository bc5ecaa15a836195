package app.listeners

/** The offline page that waits for the network; told when it is back so it can go on. */
interface HomeNavigationListener {
    fun onDefaultFragmentReady(removeDefaultFragment: () -> Unit)
}
