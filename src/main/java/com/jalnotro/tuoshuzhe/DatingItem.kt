/*
 * One dating entry with name, description, tall flag and optional drawable.
 */
package com.jalnotro.tuoshuzhe

import androidx.annotation.DrawableRes

internal data class DatingItem(
    val name: String,
    val description: String,
    val tall: Boolean = false,
    @DrawableRes val imageRes: Int? = null,
)
