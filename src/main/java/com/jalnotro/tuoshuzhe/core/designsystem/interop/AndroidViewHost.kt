/*
 * Forwards factory, modifier and update unchanged to Compose's AndroidView, so a classic View of
 * type T can be embedded in Compose, with update reapplied on recomposition.
 */
package com.jalnotro.tuoshuzhe.core.designsystem.interop

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun <T : View> AndroidViewHost(
    factory: (Context) -> T,
    modifier: Modifier = Modifier,
    update: (T) -> Unit = {},
) {
    AndroidView(
        factory = factory,
        modifier = modifier,
        update = update,
    )
}
