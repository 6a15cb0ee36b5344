/*
 * A titled group of dating items with its layout, icon name and show-more flag.
 */
package com.jalnotro.tuoshuzhe

internal data class DatingCatalog(
    val title: String,
    val items: List<DatingItem>,
    val layout: DatingLayout,
    val icon: String = "heart",
    val showMore: Boolean = true,
)
