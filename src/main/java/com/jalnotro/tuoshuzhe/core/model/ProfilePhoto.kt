/*
 * Value record pairing a photo's slot number with its URL and slot name.
 */
package com.jalnotro.tuoshuzhe.core.model

data class ProfilePhoto(
    val slot: Int,
    val url: String,
    val slotName: String
)
