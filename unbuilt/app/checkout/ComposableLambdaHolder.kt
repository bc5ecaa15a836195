package app.checkout

/**
 * Shared single instances of the composable bodies below, each created once with its own fixed
 * key.
 */
internal object ComposableLambdaHolder {
    /**
     * Each key must stay distinct and unchanged, because it identifies its group across
     * recompositions.
     */
    val composableLambda1 = a1.a_2(176971062, ComposableBody1, false)
    val composableLambda2 = a1.a_2(-704119777, ComposableBody2, false)
    val composableLambda3 = a1.a_2(-874959234, ComposableBody3, false)
    val composableLambda4 = a1.a_2(-1045798691, ComposableBody4, false)
    val composableLambda5 = a1.a_2(-1216638148, ComposableBody5, false)
    val composableLambda6 = a1.a_2(608853337, ComposableBody6, false)
    val composableLambda7 = a1.a_2(1790704304, ComposableBody7, false)
    val composableLambda8 = a1.a_2(-1387477605, ComposableBody8, false)
    val composableLambda9 = a1.a_2(-1558317062, ComposableBody9, false)
    val composableLambda10 = a1.a_2(-1729156519, ComposableBody10, false)
    val composableLambda11 = a1.a_2(2017886082, ComposableBody11, false)
    val composableLambda12 = a1.a_2(-389668071, ComposableBody12, false)
    val composableLambda13 = a1.a_2(-184714085, ComposableBody13, false)
    val composableLambda14 = a1.a_2(-1899995976, ComposableBody14, false)
}
