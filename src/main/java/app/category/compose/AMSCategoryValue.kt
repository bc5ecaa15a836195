package app.category.compose

import com.obvomex.baselibrary.model.CartDetails
import com.obvomex.baselibrary.model.ColorEntry

/**
 * Data class which holds the configurable parameters of the category view.
 *
 * @property uiType The UI layout type of the categories
 * @property isTextInSide Whether the text is placed inside the image
 * @property imageRatio The ratio of the category images
 * @property imageShape The shape of the category images
 * @property colCount The number of columns to be displayed
 * @property uiLayout The layout of the items
 * @property backgroundColor The background color
 * @property imageOverlayColor The image overlay color
 * @property tileBackColor The tile background color
 * @property textColor The text color
 */
internal data class AMSCategoryValue
(var uiType: Int = 0,
 val isInverted: Boolean = false,
 var hasBackground: Boolean = false,
  val isTextInSide: Boolean = false,
 val imageRatio: String? = null,
 val imageShape: String? = null,
 val colCount: Int? = 0,
 var uiLayout: Int? = 0,
 val backgroundColor: CartDetails? = null,
  val imageOverlayColor: CartDetails? = null,
  val tileBackColor: CartDetails? = null,
  val textColor: ColorEntry? = null,
 var showImage: Boolean =true,
 var showRefresh: Boolean =false,
 val isCenterCrop: Boolean =true)
