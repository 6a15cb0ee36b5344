/*
 * Fetches a URL and decodes it into a Compose bitmap; a malformed URL, a network error or
 * undecodable data yields null.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.net.URL

private suspend fun loadRemoteProfileBitmap(url: String): ImageBitmap? {
    return runCatching {
        URL(url).openStream().use { BitmapFactory.decodeStream(it)?.asImageBitmap() }
    }.getOrNull()
}
