/*
 * Pairs a reassignable selectedImage integer with an ArrayList of the asyncDashboard Image type,
 * not this package's Image.
 */
package cysalix.genesismatrimony.android.network.models.productDetail

class ProductDetailsImageModel(
    var selectedImage: Int,
    var imagesList: ArrayList<cysalix.genesismatrimony.android.network.models.asyncDashboard.Image>
)
