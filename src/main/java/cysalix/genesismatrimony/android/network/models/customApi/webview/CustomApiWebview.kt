package cysalix.genesismatrimony.android.network.models.customApi.webview

/**
 * Response of the custom-API web view call. No field of it is read yet.
 */
class CustomApiWebview
