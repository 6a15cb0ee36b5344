/*
 * Pairs a DatingCatalog with the item currently focused within it.
 */
package com.jalnotro.tuoshuzhe

internal data class DatingSelection(
    val catalog: DatingCatalog,
    val focus: DatingItem,
)
