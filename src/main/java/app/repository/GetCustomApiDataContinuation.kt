/*
 * Loads custom webview data for WebviewRepository as a suspend lambda. Each invoke starts a copy
 * made by create, with label 0. That pass marks label 1 and calls getCustomApiWebview with
 * token-less headers, passing itself as the continuation. A suspended call then resumes into the
 * branch that returns the response or rethrows its failure. Labels other than 0 and 1 throw.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1

internal class GetCustomApiDataContinuation(
  private val `repository`: WebviewRepository,
  private val `$url`: String,
  completion: Continuation<Any?>?,
) : SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {
  @JvmField
  public var label: Int = 0

  public override fun create(completion: Continuation<*>): Continuation<Unit> =
      GetCustomApiDataContinuation(repository, `$url`, completion as Continuation<Any?>)

  public override fun invoke(p1: Continuation<Any?>): Any? =
      (create(p1) as GetCustomApiDataContinuation).invokeSuspend(Result.success(Unit))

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
    return repository.apiInterface.getCustomApiWebview(`$url`, repository.buildHeaders(), this)
  }
}
