/*
 * Performs one wish-list POST as a suspend lambda. invoke uses create to copy it onto the caller's
 * continuation and starts the copy, so the instance built with a null completion never runs
 * itself. invokeSuspend is a two-step state machine keyed on label: step 0 posts through the
 * repository's api with headers built from the token, and step 1 returns the value the suspended
 * call resumed with.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository

import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1

internal class AddWishListContinuation2(
  private val `repository`: HomeRepository,
  private val `$url`: String,
  private val `$token`: String,
  private val `$wishList`: AddWishList,
  completion: Continuation<Any?>?,
) : SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {
  @JvmField
  public var label: Int = 0

  public override fun create(completion: Continuation<*>): Continuation<Unit> =
      AddWishListContinuation2(repository, `$url`, `$token`, `$wishList`, completion as
      Continuation<Any?>)

  public override fun invoke(p1: Continuation<Any?>): Any? =
      (create(p1) as AddWishListContinuation2).invokeSuspend(Result.success(Unit))

  public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
    if (label != 0) {
      if (label != 1) {
        throw IllegalStateException("call to \'resume\' before \'invoke\' with coroutine")
      } else {
        return `$result`.getOrThrow()
      }
    } else {
      // A lambda started with a failure rethrows it here, before any request is sent.
      `$result`.getOrThrow()
    }
    // Resumes in state 1 when the call below suspends
    label = 1
    return repository.api.postWishList(`$url`, repository.buildHeaders(`$token`), `$wishList`, this)
  }
}
