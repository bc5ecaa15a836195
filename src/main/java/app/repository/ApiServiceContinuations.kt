package app.repository

import cysalix.genesismatrimony.android.network.models.iap.IAPModel
import cysalix.genesismatrimony.android.network.models.order.GetOrderDetails
import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import network.ApiService

/*
 * The suspend lambdas of this package call ApiService as compiled code does: with the lambda as the
 * last argument, getting back the response or COROUTINE_SUSPENDED (the lambda is resumed later).
 * These overloads run the suspend methods that way.
 */

fun ApiService.postAddWishList(url: String, headerMap: Map<String, String?>, body: AddWishList, completion: Continuation<Any?>): Any? =
    suspend { postAddWishList(url, headerMap, body) }.startCoroutineUninterceptedOrReturn(completion)

fun ApiService.postWishList(url: String, headerMap: Map<String, String?>, body: AddWishList, completion: Continuation<Any?>): Any? =
    suspend { postWishList(url, headerMap, body) }.startCoroutineUninterceptedOrReturn(completion)

fun ApiService.getCustomApiWebview(path: String, headers: Map<String, String>, completion: Continuation<Any?>): Any? =
    suspend { getCustomApiWebview(path, headers) }.startCoroutineUninterceptedOrReturn(completion)

fun ApiService.postIap(path: String, headers: Map<String, String>, iapModel: IAPModel, completion: Continuation<Any?>): Any? =
    suspend { postIap(path, headers, iapModel) }.startCoroutineUninterceptedOrReturn(completion)

fun ApiService.getPaymentMethods(url: String, headerMap: Map<String, String?>, completion: Continuation<Any?>): Any? =
    suspend { getPaymentMethods(url, headerMap) }.startCoroutineUninterceptedOrReturn(completion)

fun ApiService.postForgotPassword(path: String, headers: Map<String, String>, data: Map<String, String>, completion: Continuation<Any?>): Any? =
    suspend { postForgotPassword(path, headers, data) }.startCoroutineUninterceptedOrReturn(completion)

fun ApiService.getUserProfile(path: String, headers: Map<String, String>, completion: Continuation<Any?>): Any? =
    suspend { getUserProfile(path, headers) }.startCoroutineUninterceptedOrReturn(completion)

fun ApiService.getPostDetail(path: String, headers: Map<String, String>, params: Map<String, Any?>, completion: Continuation<Any?>): Any? =
    suspend { getPostDetail(path, headers, params) }.startCoroutineUninterceptedOrReturn(completion)

fun ApiService.getCoupons(url: String, headerMap: Map<String, String>, completion: Continuation<Any?>): Any? =
    suspend { getCoupons(url, headerMap) }.startCoroutineUninterceptedOrReturn(completion)

fun ApiService.postOrderDetails(path: String, headers: Map<String, String>, orderRequest: GetOrderDetails, completion: Continuation<Any?>): Any? =
    suspend { postOrderDetails(path, headers, orderRequest) }.startCoroutineUninterceptedOrReturn(completion)

fun ApiService.postUserProfile(path: String, headers: Map<String, String>, formData: Map<String, Any?>, completion: Continuation<Any?>): Any? =
    suspend { postUserProfile(path, headers, formData) }.startCoroutineUninterceptedOrReturn(completion)

fun ApiService.getPageDetail(path: String, headers: Map<String, String>, params: HashMap<String, String>, completion: Continuation<Any?>): Any? =
    suspend { getPageDetail(path, headers, params) }.startCoroutineUninterceptedOrReturn(completion)
