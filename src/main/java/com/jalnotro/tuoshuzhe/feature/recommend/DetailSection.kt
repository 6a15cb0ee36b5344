package com.jalnotro.tuoshuzhe.feature.recommend

/**
 * One titled block of detail values; items may be empty.
 */
internal data class DetailSection(
    val title: String,
    val subtitle: String,
    val items: List<DetailValue>
)
