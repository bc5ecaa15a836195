/*
 * Sends the coupon GET for ApplyCouponRepository as a suspend lambda. A call to invoke uses create
 * to make a fresh copy bound to the caller's continuation and starts it with label 0. That pass
 * sets label to 1 and calls getCoupons. If the call suspends, the later resume lands in the branch
 * that returns its result or rethrows its failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1

internal class CheckCouponContinuation(
  private val `repository`: ApplyCouponRepository,
  private val `$url`: String,
  completion: Continuation<Any?>?,
) : SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {
  @JvmField
  public var label: Int = 0

  public override fun create(completion: Continuation<*>): Continuation<Unit> =
      CheckCouponContinuation(repository, `$url`, completion as Continuation<Any?>)

  public override fun invoke(p1: Continuation<Any?>): Any? =
      (create(p1) as CheckCouponContinuation).invokeSuspend(Result.success(Unit))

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
    return repository.api.getCoupons(`$url`, repository.buildHeaders(), this)
  }
}
