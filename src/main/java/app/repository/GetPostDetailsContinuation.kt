/*
 * Fetches post details for WebviewRepository as a suspend lambda. The caller's postData map is
 * stored as given and forwarded to getPostDetail with token-less headers, without being copied
 * here. invoke starts a copy from create. The first pass calls the API with label already set to
 * 1, and a resumed pass returns its result or rethrows its failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1

internal class GetPostDetailsContinuation(
  private val `repository`: WebviewRepository,
  private val `$url`: String,
  private val `$postData`: HashMap<String, Any>,
  completion: Continuation<Any?>?,
) : SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {
  @JvmField
  public var label: Int = 0

  public override fun create(completion: Continuation<*>): Continuation<Unit> =
      GetPostDetailsContinuation(repository, `$url`, `$postData`, completion as Continuation<Any?>)

  public override fun invoke(p1: Continuation<Any?>): Any? =
      (create(p1) as GetPostDetailsContinuation).invokeSuspend(Result.success(Unit))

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
    return repository.apiInterface.getPostDetail(`$url`, repository.buildHeaders(), `$postData`,
        this)
  }
}
