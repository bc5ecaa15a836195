package cysalix.genesismatrimony.android.network.models.authCookies

/**
 * The auth-cookie response is stored whole in the preferences and never read field by field, so
 * it is kept as a map of its JSON keys; Gson fills it with whatever keys the server sends.
 */
class AuthCookiesData : HashMap<String, Any?>()
