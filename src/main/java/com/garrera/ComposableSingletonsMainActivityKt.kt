package com.garrera

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
import com.garrera.ui.screens.BibliaScreen
import com.garrera.ui.screens.BlogScreen
import com.garrera.ui.screens.HimnarioScreen
import com.garrera.ui.screens.InfoScreen

/**
 * composableLambdaInstance's result implements every FunctionN at once, so Kotlin's arity-checked
 * `as` only passes for Function2; the other types go through uncheckedCast. Each declared type must
 * match the block's parameters, or a call fails at runtime.
 */
@Suppress("UNCHECKED_CAST")
object ComposableSingletonsMainActivityKt {
    /**
     * Built once and held in an object, so every composition reuses the same instance. Keys must
     * stay distinct, because a key identifies the lambda's group in the composition.
     */
    internal val lambda_1: Function2<Composer?, Int, Unit> = composableLambdaInstance(
        key = 1208794283,
        tracked = false,
        block = ComposableSingletonsMainActivityLambda1
    ) as Function2<Composer?, Int, Unit>

    /**
     * The Int parameter after Composer carries change flags, not user data.
     */
    internal val lambda_2: Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> =
        uncheckedCast(composableLambdaInstance(
            key = -665995623,
            tracked = false,
            block = ComposableSingletonsMainActivityLambda4
        ))

    internal val lambda_3: Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> =
        uncheckedCast(composableLambdaInstance(
            key = -1226023934,
            tracked = false,
            block = ComposableSingletonsMainActivityLambda5
        ))

    /**
     * Held directly as composable lambdas, not wrapped by composableLambdaInstance; the
     * NavBackStackEntry argument is ignored.
     */
    internal val lambda_4: @Composable() AnimatedContentScope.(NavBackStackEntry) -> Unit =
        { it: NavBackStackEntry ->
            BlogScreen()
        }

    internal val lambda_5: @Composable() AnimatedContentScope.(NavBackStackEntry) -> Unit =
        { it: NavBackStackEntry ->
            BibliaScreen()
        }

    internal val lambda_6: @Composable() AnimatedContentScope.(NavBackStackEntry) -> Unit =
        { it: NavBackStackEntry ->
            HimnarioScreen()
        }

    internal val lambda_7: @Composable() AnimatedContentScope.(NavBackStackEntry) -> Unit =
        { it: NavBackStackEntry ->
            InfoScreen()
        }

    internal val lambda_8: Function2<Composer?, Int, Unit> = composableLambdaInstance(
        key = -1531962859,
        tracked = false,
        block = ComposableSingletonsMainActivityLambda10
    ) as Function2<Composer?, Int, Unit>

    internal val lambda_9: Function2<Composer?, Int, Unit> = composableLambdaInstance(
        key = -331422436,
        tracked = false,
        block = ComposableSingletonsMainActivityLambda11
    ) as Function2<Composer?, Int, Unit>

    /**
     * RowScope is the receiver, so this can only be invoked from a Row-scoped slot.
     */
    internal val lambda_10: Function3<RowScope, Composer?, Int, Unit> = uncheckedCast(composableLambdaInstance(
        key = 607161097,
            tracked = false,
    block = ComposableSingletonsMainActivityLambda2
    ))

    internal val lambda_11: Function3<RowScope, Composer?, Int, Unit> = uncheckedCast(composableLambdaInstance(
        key = -711059381,
        tracked = false,
        block = ComposableSingletonsMainActivityLambda3
    ))
}

/** A cast that the compiler leaves to the JVM's plain checkcast, with no arity check. */
@Suppress("UNCHECKED_CAST")
internal fun <T> uncheckedCast(value: Any): T = value as T
