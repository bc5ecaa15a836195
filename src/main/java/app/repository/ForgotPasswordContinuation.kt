/*
 * Posts a forgot-password request as a suspend lambda for ForgotPasswordRepository. invoke runs a
 * fresh copy from create. Its first pass builds the body and calls postForgotPassword with
 * token-less headers, and a resumed pass returns that call's outcome or rethrows its failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1

internal class ForgotPasswordContinuation(
  private val `repository`: ForgotPasswordRepository,
  private val `$url`: String,
  private val `$email`: String,
  completion: Continuation<Any?>?,
) : SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {
  @JvmField
  public var label: Int = 0

  public override fun create(completion: Continuation<*>): Continuation<Unit> =
      ForgotPasswordContinuation(repository, `$url`, `$email`, completion as Continuation<Any?>)

  public override fun invoke(p1: Continuation<Any?>): Any? =
      (create(p1) as ForgotPasswordContinuation).invokeSuspend(Result.success(Unit))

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
    // The body holds one entry, so an email of "x" yields {email=x}. It is built inside the first
    // pass, so each started copy makes its own map.
    val body = HashMap<String, String>()
    body["email"] = `$email`
    // Resumes in state 1 when the call below suspends
    label = 1
    return repository.apiInterface.postForgotPassword(`$url`, repository.buildHeaders(), body, this)
  }
}
