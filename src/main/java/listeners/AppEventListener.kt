package listeners

/** What the "my apps" view model asks of its screen: show the apps as a grid or a list, and a rejected login (401). */
interface AppEventListener {
    fun setupGridView()
    fun setupListView()
    fun onLoginError()
}
