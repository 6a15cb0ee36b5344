package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import coil3.compose.AsyncImage

/**
 * Draws a preference icon from the app's assets, reference-icons/<primary>/<fallback>.svg (e.g.
 * the rose sparkles), in a size-by-size box. While it loads, or when the asset is missing, the
 * bundled ic_profile_ drawable named by [fallback] is shown; unknown names get the sparkles.
 */
@Composable
internal fun PreferenceAssetIcon(primary: String, fallback: String, size: Dp) {
    // The same name picks both the drawable here and the asset file below. A name with no drawable
    // still shows the sparkles.
    val bundled = painterResource(
        when (fallback) {
            "heart" -> R.drawable.ic_profile_heart
            "music" -> R.drawable.ic_profile_music
            "house_heart" -> R.drawable.ic_profile_house_heart
            "heart_handshake" -> R.drawable.ic_profile_heart_handshake
            else -> R.drawable.ic_profile_sparkles
        }
    )
    // The same painter serves as placeholder and error, so a missing asset looks the same as one
    // still loading.
    AsyncImage(
        model = "file:///android_asset/reference-icons/$primary/$fallback.svg",
        contentDescription = null,
        modifier = Modifier.size(size),
        placeholder = bundled,
        error = bundled,
    )
}
