/*
 * Loads the user profile for PaymentsRepository as a suspend lambda, with headers built by passing
 * the token to buildHeaders. invoke starts a copy made by create. Its first pass calls
 * getUserProfile with label already 1, so a resume after suspension returns the profile response
 * or rethrows. Any label beyond 1 throws IllegalStateException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1

internal class GetUserProfileContinuation(
  private val `repository`: PaymentsRepository,
  private val `$url`: String,
  private val `$token`: String,
  completion: Continuation<Any?>?,
) : SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {
  @JvmField
  public var label: Int = 0

  public override fun create(completion: Continuation<*>): Continuation<Unit> =
      GetUserProfileContinuation(repository, `$url`, `$token`, completion as Continuation<Any?>)

  public override fun invoke(p1: Continuation<Any?>): Any? =
      (create(p1) as GetUserProfileContinuation).invokeSuspend(Result.success(Unit))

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
    return repository.api.getUserProfile(`$url`, repository.buildHeaders(`$token`), this)
  }
}
