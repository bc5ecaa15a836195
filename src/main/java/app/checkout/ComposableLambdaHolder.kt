package app.checkout

import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Shared single instances of the composable bodies below, each created once with its own fixed
 * key.
 */
internal object ComposableLambdaHolder {
    /**
     * Each key must stay distinct and unchanged, because it identifies its group across
     * recompositions.
     */
    val composableLambda1 = composableLambdaInstance(176971062, false, ComposableBody1)
    val composableLambda2 = composableLambdaInstance(-704119777, false, ComposableBody2)
    val composableLambda3 = composableLambdaInstance(-874959234, false, ComposableBody3)
    val composableLambda4 = composableLambdaInstance(-1045798691, false, ComposableBody4)
    val composableLambda5 = composableLambdaInstance(-1216638148, false, ComposableBody5)
    val composableLambda6 = composableLambdaInstance(608853337, false, ComposableBody6)
    val composableLambda7 = composableLambdaInstance(1790704304, false, ComposableBody7)
    val composableLambda8 = composableLambdaInstance(-1387477605, false, ComposableBody8)
    val composableLambda9 = composableLambdaInstance(-1558317062, false, ComposableBody9)
    val composableLambda10 = composableLambdaInstance(-1729156519, false, ComposableBody10)
    val composableLambda11 = composableLambdaInstance(2017886082, false, ComposableBody11)
    val composableLambda12 = composableLambdaInstance(-389668071, false, ComposableBody12)
    val composableLambda13 = composableLambdaInstance(-184714085, false, ComposableBody13)
    val composableLambda14 = composableLambdaInstance(-1899995976, false, ComposableBody14)
}
