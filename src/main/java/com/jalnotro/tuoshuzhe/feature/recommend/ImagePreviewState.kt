/*
 * Pairs image URLs with the index to start at; nothing here checks that index against the list
 * size.
 */
package com.jalnotro.tuoshuzhe.feature.recommend

internal data class ImagePreviewState(
    val urls: List<String>,
    val initialIndex: Int
)
