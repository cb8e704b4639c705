package com.garrera

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavBackStackEntry
import com.garrera.ui.screens.AnunciosScreen
import com.garrera.ui.screens.PredicacionesScreen

/*
 * The blocks of ComposableSingletonsMainActivityKt. Each implements exactly the FunctionN that its
 * field declares, by delegating to a composable lambda.
 */

/** Title of the profile dialog. */
internal object ProfileDialogTitleContent :
    Function2<Composer, Int, Unit> by uncheckedCast(@Composable { Text("Mi perfil") })

/** Content of the "anuncios" route. */
internal object AnunciosRouteContent : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>
by uncheckedCast(@Composable { _: AnimatedContentScope, _: NavBackStackEntry -> AnunciosScreen() })

/** Content of the "predicaciones" route. */
internal object PredicacionesRouteContent : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>
by uncheckedCast(@Composable { _: AnimatedContentScope, _: NavBackStackEntry -> PredicacionesScreen() })

/** Title of the main top bar: the app's name and subtitle. */
internal object TopBarTitleContent : Function2<Composer, Int, Unit> by uncheckedCast(@Composable {
    Column {
        Text(stringResource(R.string.app_name), fontWeight = FontWeight.Bold)
        Text(stringResource(R.string.app_subtitle), style = MaterialTheme.typography.bodySmall)
    }
})

/** Stop icon of the now-playing bar. */
internal object StopIconContent : Function2<Composer, Int, Unit>
by uncheckedCast(@Composable { Icon(painterResource(R.drawable.ic_close), contentDescription = "Detener") })

/** Label of the profile dialog's save button. */
internal object SaveButtonLabelContent :
    Function3<RowScope, Composer, Int, Unit> by uncheckedCast(@Composable { _: RowScope -> Text("Guardar") })

/** Label of the profile dialog's cancel button. */
internal object CancelButtonLabelContent :
    Function3<RowScope, Composer, Int, Unit> by uncheckedCast(@Composable { _: RowScope -> Text("Cancelar") })
