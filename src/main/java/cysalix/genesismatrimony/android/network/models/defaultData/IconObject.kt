/*
 * Turns an icon name and flags into an ImageRequest. is_default picks the base path, and is_black
 * == 1 becomes the request's boolean; a null or empty name gives an empty url.
 */
package cysalix.genesismatrimony.android.network.models.defaultData

import model.ImageRequest
import app.util.Utils

data class IconObject(
    val title: String? = "",
    val name: String? = "",
    val is_default: Int? = 1,
    val is_black: Int? = 1
) {

    /**
     * Builds the icon request; default icons are resolved against the settings' AWS icon directory.
     */
    fun getIcon(settingsResponse: DefaultData): ImageRequest {

        /**
         * Image Path
         */
        val imageUrl: String = if (!name.isNullOrEmpty()) {
            // A null is_default, or any value other than 1, uses the Utils.consentData prefix
            // below.
            if (is_default == 1) {
                // With no default directory in the settings, the url is empty rather than a
                // partial path.
                if (settingsResponse.aws_directory?.icons?.default != null) {
                    settingsResponse.aws_url + settingsResponse.aws_directory.icons.default + "/" + name
                } else ""
            } else {
                Utils.consentData + name
            }
        } else ""

        /**
         * Image Request
         */
        return ImageRequest(
            imageUrl,
            is_black == 1
        )
    }
}
