/*
 * Downloads an image from a URL and decodes it into a Compose ImageBitmap.
 */
package com.jalnotro.tuoshuzhe.feature.message

import android.graphics.BitmapFactory

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.net.URL

// Any failure while opening or decoding the stream yields null.
private suspend fun loadRemoteBitmap(url: String): ImageBitmap? {
    // Runs on Dispatchers.IO because opening the URL stream blocks.
    return withContext(Dispatchers.IO) {
        runCatching {
            // use closes the stream whether decoding succeeds or throws.
            URL(url).openStream().use { input ->
                BitmapFactory.decodeStream(input)?.asImageBitmap()
            }
        }.getOrNull()
    }
}
