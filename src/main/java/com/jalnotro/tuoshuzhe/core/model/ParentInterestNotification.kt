/*
 * Holds one interest notification aimed at a child profile: the sender's profile fields, a
 * message, a creation time and a read flag.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx decoding accepts input with any key missing; an absent age
 * stays null rather than zero.
 */
@Serializable
data class ParentInterestNotification(
    val id: String = "",
    val childProfileId: String = "",
    val childProfileNickname: String = "",
    val fromUserId: String = "",
    val fromNickname: String = "",
    val fromAvatar: String = "",
    val fromGender: String = "",
    val fromAge: Int? = null,
    val fromCity: String = "",
    val fromEducation: String = "",
    val message: String = "",
    val createdAt: String = "",
    val read: Boolean = false,
)
