package networking

/** A screen's network handler, held by BaseActivity. */
interface NetworkHandler
