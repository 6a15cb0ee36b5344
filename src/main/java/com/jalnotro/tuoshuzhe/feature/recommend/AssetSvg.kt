package com.jalnotro.tuoshuzhe.feature.recommend

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import coil3.compose.AsyncImage

/**
 * Draws a decorative icon from the app's assets; path is relative to the assets folder, e.g.
 * "recommend-icons/icon-filter.svg", and the icon is drawn in a size-by-size box.
 */
@Composable
internal fun AssetSvg(path: String, size: Dp) {
    AsyncImage("file:///android_asset/$path", null, Modifier.size(size))
}
