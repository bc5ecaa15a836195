/*
 * Posts order details for PaymentsRepository as a suspend lambda. invoke uses create to build a
 * copy that keeps the same repository, url and details, then starts it. The first pass rethrows
 * any starting failure, sets label 1, and calls postOrderDetails with token-less headers. When
 * that call suspends, resuming the copy returns the response or rethrows its error from
 * getOrThrow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository

import cysalix.genesismatrimony.android.network.models.order.GetOrderDetails
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1

internal class GetOrderDetailsContinuation(
  private val `repository`: PaymentsRepository,
  private val `$url`: String,
  private val `$details`: GetOrderDetails,
  completion: Continuation<Any?>?,
) : SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {
  @JvmField
  public var label: Int = 0

  public override fun create(completion: Continuation<*>): Continuation<Unit> =
      GetOrderDetailsContinuation(repository, `$url`, `$details`, completion as Continuation<Any?>)

  public override fun invoke(p1: Continuation<Any?>): Any? =
      (create(p1) as GetOrderDetailsContinuation).invokeSuspend(Result.success(Unit))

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
    return repository.api.postOrderDetails(`$url`, repository.buildHeaders(), `$details`, this)
  }
}
