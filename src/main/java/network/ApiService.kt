/*
 * Declares the Retrofit endpoints the app calls, each as a suspend function that a Retrofit
 * instance turns into one HTTP request. Most methods take their address through @Url, so the
 * caller picks the endpoint and a relative value resolves against the instance's base URL; only
 * postUserApp and deleteLogout carry a fixed path. Every method takes its headers from a
 * @HeaderMap, and bodies pass through the instance's converter. Except for postUserApp, which
 * returns Response, a non-2xx status is thrown as an HttpException rather than returned.
 */
package network

import com.google.gson.JsonElement

import cysalix.genesismatrimony.android.network.models.adminLogout.EmptyClass
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.authCookies.AuthCookiesData
import cysalix.genesismatrimony.android.network.models.blogCategories.BlogCategories
import cysalix.genesismatrimony.android.network.models.cart.CouponModelElement
import cysalix.genesismatrimony.android.network.models.cart.VerifyCartItems
import cysalix.genesismatrimony.android.network.models.cart.VerifyCartItemsResponse
import cysalix.genesismatrimony.android.network.models.changePassword.ChangePasswordData
import cysalix.genesismatrimony.android.network.models.checkoutFields.CheckoutFieldData
import cysalix.genesismatrimony.android.network.models.countries.CountryData
import cysalix.genesismatrimony.android.network.models.customApi.pages.CustomPageList
import cysalix.genesismatrimony.android.network.models.customApi.webview.CustomApiWebview
import cysalix.genesismatrimony.android.network.models.customMenu.CustomMenu
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.filterSort.FilterResponse
import cysalix.genesismatrimony.android.network.models.forgotPassword.ForgotPasswordData
import cysalix.genesismatrimony.android.network.models.iap.IAPModel
import cysalix.genesismatrimony.android.network.models.initData.InitData
import cysalix.genesismatrimony.android.network.models.login.LoginData
import cysalix.genesismatrimony.android.network.models.login.VerifyUserData
import cysalix.genesismatrimony.android.network.models.order.CreateOrderResponse
import cysalix.genesismatrimony.android.network.models.order.GetOrderDetails
import cysalix.genesismatrimony.android.network.models.pageDetailResponse.PageDetailResponse
import cysalix.genesismatrimony.android.network.models.pagesData.PagesData
import cysalix.genesismatrimony.android.network.models.payments.PaymentMethodResponse
import cysalix.genesismatrimony.android.network.models.postDetailResponse.PostDetailResponse
import cysalix.genesismatrimony.android.network.models.postDetailResponse.PostDetailResponseItem
import cysalix.genesismatrimony.android.network.models.postsData.PostsData
import cysalix.genesismatrimony.android.network.models.productCategory.ProductCategoryResponse
import cysalix.genesismatrimony.android.network.models.reviewRating.ReviewRatingData
import cysalix.genesismatrimony.android.network.models.reviews.ReviewData
import cysalix.genesismatrimony.android.network.models.rewards.EffectiveRewardsDiscountModel
import cysalix.genesismatrimony.android.network.models.rewards.RewardDiscountModel
import cysalix.genesismatrimony.android.network.models.rewards.RewardsData
import cysalix.genesismatrimony.android.network.models.settings.SettingsData
import cysalix.genesismatrimony.android.network.models.shipping.ShippingMethodModel
import cysalix.genesismatrimony.android.network.models.shipping.ShippingMethodResponse
import cysalix.genesismatrimony.android.network.models.submitReview.SubmitReviewData
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import cysalix.genesismatrimony.android.network.models.variations.VariationsData
import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import cysalix.genesismatrimony.android.network.response.AllAppsResponse

import java.util.ArrayList
import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {
    /**
     * The path is used exactly as the caller builds it; an absolute URL replaces the base URL
     * entirely for this call.
     */
    @GET
    suspend fun getDefaultData(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): DefaultData

    /**
     * The reply must be a JSON array, since it is parsed straight into a list of FilterResponse.
     */
    @GET
    suspend fun getFilters(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): List<FilterResponse>

    /**
     * The fixed relative path resolves against the base URL. Returning Response keeps error
     * statuses as values, so the caller must check isSuccessful, because body() is null on failure
     * and the error text is in errorBody().
     */
    @POST("user/user-app")
    suspend fun postUserApp(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Body json: HashMap<String, @JvmSuppressWildcards Any>
    ): Response<AllAppsResponse>

    @GET
    suspend fun getCustomPages(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): CustomPageList

    @GET
    suspend fun getInitData(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): InitData

    @GET
    suspend fun getAuthCookies(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): AuthCookiesData

    @GET
    suspend fun getOrders(
        @Url url: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): List<CreateOrderResponse>

    @GET
    suspend fun getProductCategories(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): List<ProductCategoryResponse>

    @GET
    suspend fun getCheckoutFields(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): CheckoutFieldData

    @GET
    suspend fun getVariations(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): VariationsData

    /**
     * The address and headers alone decide what comes back; the reply is parsed into a
     * CustomApiWebview object.
     */
    @GET
    suspend fun getCustomApiWebview(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
    ): CustomApiWebview

    /** A custom search page: the items as the store's search returns them. */
    @GET
    suspend fun getCustomSearchData(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): ArrayList<Any>

    /**
     * Takes no query map, so any filters have to be encoded in the path the caller passes.
     */
    @GET
    suspend fun getDashboard(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
    ): DashboardData

    @GET
    suspend fun getPaymentMethods(
        @Url url: String,
        @HeaderMap headerMap: Map<String, @JvmSuppressWildcards String?>
    ): List<PaymentMethodResponse>

    @POST
    suspend fun postVerifyCartItems(
        @Body verifyCartItems: VerifyCartItems,
        @Url url: String,
        @HeaderMap headerMap: Map<String, @JvmSuppressWildcards String?>
    ): VerifyCartItemsResponse

    @GET
    suspend fun getPages(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>
    ): PagesData

    @GET
    suspend fun getPosts(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): PostsData

    /**
     * The body map is serialized by the converter as one object of string fields.
     */
    @POST
    suspend fun postForgotPassword(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Body data: Map<String, @JvmSuppressWildcards String>
    ): ForgotPasswordData

    /**
     * The credentials go in the body as string pairs, and the reply shares the LoginData model
     * with postLoginData.
     */
    @POST
    suspend fun postLogin(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Body authData: Map<String, @JvmSuppressWildcards String>
    ): LoginData

    @POST
    suspend fun postVerifyUser(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Body data: Map<String, @JvmSuppressWildcards String>
    ): VerifyUserData

    @GET
    suspend fun getReviews(
        @Url path: String,
        @QueryMap map: Map<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): ReviewData

    /**
     * Sends an HTTP DELETE with no body and parses the reply as UserProfileData.
     */
    @DELETE
    suspend fun deleteUserProfile(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): UserProfileData

    /**
     * Sent as a POST to the fixed relative path user/logout with headers only; Retrofit sends an
     * empty body, and the reply is parsed into EmptyClass.
     */
    @POST("user/logout")
    suspend fun deleteLogout(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): EmptyClass

    /**
     * Returns one Value; getValues and getDashboardValues return lists of the same model.
     */
    @GET
    suspend fun getValue(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): Value

    @GET
    suspend fun getValues(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): List<Value>

    @GET
    suspend fun getCoupons(
        @Url url: String,
        @HeaderMap headerMap: Map<String, @JvmSuppressWildcards String>
    ): List<CouponModelElement>

    @POST
    suspend fun postLoginData(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Body data: Map<String, @JvmSuppressWildcards Any?>
    ): LoginData

    @POST
    suspend fun postChangePassword(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Body formData: Map<String, @JvmSuppressWildcards String>
    ): ChangePasswordData

    /**
     * Returns the full PostDetailResponse, while getPostDetailItem returns a single
     * PostDetailResponseItem.
     */
    @GET
    suspend fun getPostDetail(
        @Url path: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): PostDetailResponse

    /**
     * Returns an untyped Gson JsonElement, so the caller must check whether it is an object, array
     * or primitive before reading fields.
     */
    @GET
    suspend fun getJsonData(
        @Url path: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): JsonElement

    @GET
    suspend fun getRewards(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): RewardsData

    /**
     * Posts the request model and expects a JSON array of discount entries back.
     */
    @POST
    suspend fun postRewardsDiscount(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Body request: EffectiveRewardsDiscountModel
    ): List<RewardDiscountModel>

    @GET
    suspend fun getBlogCategories(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): BlogCategories

    /**
     * The query values are non-null Strings, so the type rules out the null-value failure for this
     * map.
     */
    @GET
    suspend fun getPageDetail(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @QueryMap params: HashMap<String, @JvmSuppressWildcards String>
    ): PageDetailResponse

    /**
     * The reply is returned unconverted as a raw ResponseBody; the caller has to read and close
     * it, because an unclosed body holds on to the underlying connection.
     */
    @POST
    suspend fun postIap(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Body iapModel: IAPModel
    ): ResponseBody

    @GET
    suspend fun getPostDetailItem(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): PostDetailResponseItem

    @GET
    suspend fun getCustomMenu(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Query("menu_name") menuType: String,
    ): CustomMenu

    @GET
    suspend fun getCountries(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): CountryData

    /**
     * The body is a free-form map, so its keys must match the field names the server reads, since
     * nothing here checks them.
     */
    @POST
    suspend fun postSubmitReview(
        @Url path: String,
        @Body data: HashMap<String, @JvmSuppressWildcards Any>,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): SubmitReviewData

    @GET
    suspend fun getSettings(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): SettingsData

    @GET
    suspend fun getCustomPageList(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): CustomPageList

    /**
     * The reply is a list of strings. postWishList has this exact signature, so the endpoint that
     * runs depends only on the url passed.
     */
    @POST
    suspend fun postAddWishList(
        @Url url: String,
        @HeaderMap headerMap: Map<String, @JvmSuppressWildcards String?>, @Body addToWishListRequest: AddWishList
    ): ArrayList<String>

    @POST
    suspend fun postWishList(
        @Url url: String,
        @HeaderMap headerMap: Map<String, @JvmSuppressWildcards String?>, @Body addToWishListRequest: AddWishList
    ): ArrayList<String>

    @POST
    suspend fun postUserProfile(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Body formData: Map<String, @JvmSuppressWildcards Any?>
    ): UserProfileData

    @GET
    suspend fun getUserProfile(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): UserProfileData

    /**
     * The Int values are converted to their decimal text in the query string.
     */
    @GET
    suspend fun getReviewRating(
        @Url path: String,
        @QueryMap params: HashMap<String, @JvmSuppressWildcards Int>,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): ReviewRatingData

    @POST
    suspend fun postShippingMethods(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Body shippingRequest: ShippingMethodModel
    ): List<ShippingMethodResponse>

    /**
     * The order is sent as a free-form map, and the reply is parsed into the same
     * CreateOrderResponse model that getOrders lists.
     */
    @POST
    suspend fun postCreateOrder(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Body orderRequest: HashMap<String, @JvmSuppressWildcards Any>
    ): CreateOrderResponse

    /**
     * Takes a typed request but returns an untyped JsonElement, leaving the caller to read the
     * reply's fields itself.
     */
    @POST
    suspend fun postOrderDetails(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>,
        @Body orderRequest: GetOrderDetails
    ): JsonElement

    @GET
    suspend fun getDashboardValues(
        @Url path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards String>
    ): ArrayList<Value>
}
