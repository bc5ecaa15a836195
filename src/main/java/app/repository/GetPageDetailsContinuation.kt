/*
 * Fetches page details for WebviewRepository as a suspend lambda. The first pass builds query
 * parameters from the page id and title and calls getPageDetail. A resumed pass returns that
 * call's result or rethrows its failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1

internal class GetPageDetailsContinuation(
  private val `repository`: WebviewRepository,
  private val `$url`: String,
  private val `$pageId`: String,
  private val `$pageTitle`: String,
  completion: Continuation<Any?>?,
) : SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {
  @JvmField
  public var label: Int = 0

  public override fun create(completion: Continuation<*>): Continuation<Unit> =
      GetPageDetailsContinuation(repository, `$url`, `$pageId`, `$pageTitle`, completion as
      Continuation<Any?>)

  public override fun invoke(p1: Continuation<Any?>): Any? =
      (create(p1) as GetPageDetailsContinuation).invokeSuspend(Result.success(Unit))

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
    // A LinkedHashMap keeps the entries in insertion order; include[] and page_id both carry the
    // page id.
    val params = LinkedHashMap<String, String>()
    params["include[]"] = `$pageId`
    params["page_id"] = `$pageId`
    // An empty title is left out, so id 12 with title "" gives {include[]=12, page_id=12}.
    if (`$pageTitle`.length > 0) {
      params["page_title"] = `$pageTitle`
    }
    // Resumes in state 1 when the call below suspends
    label = 1
    return repository.apiInterface.getPageDetail(`$url`, repository.buildHeaders(), params, this)
  }
}
