package app.listener

/** The screen behind a post list's paging source: told when the first page fails for lack of network. */
interface ActionListener {
    fun showError()
}
