/*
 * Posts billing details as a suspend lambda for ApiRepository, sending the caller's map, stored as
 * given, through postUserProfile on apiInterface with headers built from the token. invoke starts
 * a fresh copy from create with label 0. The first pass rethrows a starting failure, sets label 1
 * and makes the call. A resumed pass returns the response or rethrows its error.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1

internal class UpdateBillingDetailsContinuation(
  private val `repository`: ApiRepository,
  private val `$url`: String,
  private val `$token`: String,
  private val `$billingData`: HashMap<String, Any>,
  completion: Continuation<Any?>?,
) : SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {
  @JvmField
  public var label: Int = 0

  public override fun create(completion: Continuation<*>): Continuation<Unit> =
      UpdateBillingDetailsContinuation(repository, `$url`, `$token`, `$billingData`, completion as
      Continuation<Any?>)

  public override fun invoke(p1: Continuation<Any?>): Any? =
      (create(p1) as UpdateBillingDetailsContinuation).invokeSuspend(Result.success(Unit))

  public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
    if (label != 0) {
      if (label != 1) {
        throw IllegalStateException("call to \'resume\' before \'invoke\' with coroutine")
      } else {
        return `$result`.getOrThrow()
      }
    } else {
      `$result`.getOrThrow()
    }
    // Resumes in state 1 when the call below suspends
    label = 1
    return repository.apiInterface.postUserProfile(`$url`, repository.buildHeaders(`$token`),
        `$billingData`, this)
  }
}
