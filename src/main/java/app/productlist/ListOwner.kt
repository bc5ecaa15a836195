package app.productlist

/**
 * Owner of a list row that MixedClickListener case 0 is bound to; that case only checks it.
 */
class ListOwner
