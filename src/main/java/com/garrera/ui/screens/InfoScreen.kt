/*
 * Shows a scrollable information screen: the logo, the app name and subtitle, then one tappable
 * row for each entry of the contact list. Each row opens its URL with an ACTION_VIEW intent
 * through the composition's Context, and the system chooses the app that handles the link. The
 * list is fixed at file level, so adding a destination means adding one Triple.
 */
package com.garrera.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garrera.R

/**
 * InfoScreen destructures each Triple by position as (drawable, visible label, URL). Label and URL
 * are both Strings, so swapping them still compiles and shows the link as the label.
 */
private val CONTACT_LINKS = listOf(
    Triple(R.drawable.ic_facebook, "Facebook", "https://facebook.example/comunidadejemplo"),
    Triple(R.drawable.ic_whatsapp, "WhatsApp", "https://whatsapp.example/send?phone=570000000000"),
    Triple(R.drawable.ic_youtube, "YouTube", "https://youtube.example/@comunidadejemplo"),
    Triple(R.drawable.ic_web, "Sitio web", "https://church.example/"),
    Triple(R.drawable.ic_maps, "Cómo llegar", "https://maps.example/?q=Comunidad+Ejemplo")
)

@Composable
fun InfoScreen() {
    // The click lambdas below capture this Context and use it to start the viewer activity.
    val context = LocalContext.current
    // verticalScroll comes before padding, so the 24dp padding is inside the scrolled content and
    // scrolls with it.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // A null description marks the logo as decorative; the name text below it is what screen
        // readers announce.
        Image(painterResource(R.drawable.logo), contentDescription = null, modifier = Modifier.size(120.dp))
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Text(stringResource(R.string.app_subtitle), style = MaterialTheme.typography.bodyLarge)
        CONTACT_LINKS.forEach { (icon, label, url) ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is decorative; each row is announced by its label text.
                Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(32.dp))
                Text(label, Modifier.padding(start = 16.dp), style = MaterialTheme.typography.titleMedium)
            }
        }
    }
}
