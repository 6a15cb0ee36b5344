/*
 * Immutable group pairing a title and subtitle with an ordered list of ProfileLabelValue entries.
 */
package com.jalnotro.tuoshuzhe.feature.recommend

import com.jalnotro.tuoshuzhe.core.model.ProfileLabelValue

internal data class DetailSection(
    val title: String,
    val subtitle: String,
    val items: List<ProfileLabelValue>
)
