/*
 * Records one viewed profile; age is nullable, and date and time are kept as separate strings.
 */
package com.jalnotro.tuoshuzhe.core.model

data class BrowseHistoryItem(
    val targetUserId: String,
    val nickname: String,
    val avatar: String,
    val gender: String,
    val age: Int?,
    val city: String,
    val browseDate: String,
    val browseTime: String
)
