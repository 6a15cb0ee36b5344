/*
 * Renders one fixed-size, tappable photo for each lazy-list index. The photo's URL comes from
 * items by position, and a tap stores that URL in the shared previewImage state.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

internal class HomepagePreviewItemContent(
    private val items: List<String>,
    private val previewImage: MutableState<String?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
      scope: LazyItemScope,
      index: Int
    ) {
    
        // The index must lie within items; an out-of-range index throws.
        val imageUrl = items[index]
        // Opens the tapped photo in the full-screen preview
        val onClick: () -> Unit = remember(imageUrl) { { previewImage.value = imageUrl } }
    
        // Crop scaling lets photos of any aspect ratio fill the 98×95 dp cell. Clipping before
        // clickable keeps the ripple inside the rounded corners.
        RemoteProfileImage(
            imageUrl = imageUrl,
            contentDescription = "生活照",
            modifier = Modifier
                .size(width = 98.dp, height = 95.dp)
                .clip(RoundedCornerShape(5.dp))
                .clickable(onClick = onClick),
            contentScale = ContentScale.Crop
        )
    }
}
