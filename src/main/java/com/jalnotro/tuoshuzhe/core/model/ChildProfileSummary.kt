/*
 * Immutable summary of a child profile, where only age and height are nullable.
 */
package com.jalnotro.tuoshuzhe.core.model

data class ChildProfileSummary(
    val id: Long,
    val avatar: String,
    val nickname: String,
    val gender: String,
    val age: Int?,
    val height: Int?,
    val education: String,
    val residenceCity: String
)
