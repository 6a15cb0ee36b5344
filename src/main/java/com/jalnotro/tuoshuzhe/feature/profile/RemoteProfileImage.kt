package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil3.compose.AsyncImage

/**
 * Loads a profile photo from [imageUrl]; while it loads, or when it cannot be loaded, the fallback
 * avatar is shown in its place.
 */
@Composable
internal fun RemoteProfileImage(
    imageUrl: String,
    contentDescription: String?,
    modifier: Modifier,
    contentScale: ContentScale,
) {
    val fallback = painterResource(R.drawable.profile_avatar_fallback)
    AsyncImage(
        model = imageUrl,
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = fallback,
        error = fallback,
        contentScale = contentScale,
    )
}
