/*
 * Keeps one shared instance of each composable lambda for navigation destinations, titles, an icon
 * and button labels, so each is built once when the object is first used rather than on every
 * composition. Seven are wrapped by composableLambdaInstance with a fixed key and cast to an
 * explicit FunctionN shape. Four destination lambdas are plain lambdas that call a screen
 * directly.
 */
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
     * The Function2 shape is a composable with no parameters, where the Int carries the change
     * flags. With tracked = false the wrapper does not record the scopes that call it.
     */
    internal val profileDialogTitle: Function2<Composer?, Int, Unit> = composableLambdaInstance(
        key = 1208794283,
        tracked = false,
        block = ProfileDialogTitleContent
    ) as Function2<Composer?, Int, Unit>

    /**
     * The four parameters are the receiver scope, the back stack entry, the composer and the
     * flags, in that order. Every key in this object is a distinct number that identifies its
     * lambda's group.
     */
    internal val anunciosRoute: Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> =
        uncheckedCast(composableLambdaInstance(
            key = -665995623,
            tracked = false,
            block = AnunciosRouteContent
        ))

    internal val predicacionesRoute: Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> =
        uncheckedCast(composableLambdaInstance(
            key = -1226023934,
            tracked = false,
            block = PredicacionesRouteContent
        ))

    /**
     * The entry argument goes unused because BlogScreen takes no parameters.
     */
    internal val blogRoute: @Composable() AnimatedContentScope.(NavBackStackEntry) -> Unit =
        { it: NavBackStackEntry ->
            BlogScreen()
        }

    internal val bibliaRoute: @Composable() AnimatedContentScope.(NavBackStackEntry) -> Unit =
        { it: NavBackStackEntry ->
            BibliaScreen()
        }

    internal val himnarioRoute: @Composable() AnimatedContentScope.(NavBackStackEntry) -> Unit =
        { it: NavBackStackEntry ->
            HimnarioScreen()
        }

    internal val infoRoute: @Composable() AnimatedContentScope.(NavBackStackEntry) -> Unit =
        { it: NavBackStackEntry ->
            InfoScreen()
        }

    internal val topBarTitle: Function2<Composer?, Int, Unit> = composableLambdaInstance(
        key = -1531962859,
        tracked = false,
        block = TopBarTitleContent
    ) as Function2<Composer?, Int, Unit>

    internal val stopIcon: Function2<Composer?, Int, Unit> = composableLambdaInstance(
        key = -331422436,
        tracked = false,
        block = StopIconContent
    ) as Function2<Composer?, Int, Unit>

    /**
     * RowScope comes first as the receiver, as in a Material Button content slot.
     */
    internal val saveButtonLabel: Function3<RowScope, Composer?, Int, Unit> = uncheckedCast(composableLambdaInstance(
        key = 607161097,
            tracked = false,
    block = SaveButtonLabelContent
    ))

    /**
     * A wrong declared shape only fails when the lambda is invoked, not when this field is set.
     */
    internal val cancelButtonLabel: Function3<RowScope, Composer?, Int, Unit> = uncheckedCast(composableLambdaInstance(
        key = -711059381,
        tracked = false,
        block = CancelButtonLabelContent
    ))
}

/** A cast that the compiler leaves to the JVM's plain checkcast, with no arity check. */
@Suppress("UNCHECKED_CAST")
internal fun <T> uncheckedCast(value: Any): T = value as T
