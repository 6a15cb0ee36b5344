/*
 * Plain value holding a profile background's id, title, description and image URL.
 */
package com.jalnotro.tuoshuzhe.core.model

data class ProfileBackgroundOption(
    val id: String,
    val title: String,
    val description: String,
    val imageUrl: String,
)
