/*
 * Holds one invitation's exchange outcome; status and contact type are integer codes, and the time
 * is a string.
 */
package com.jalnotro.tuoshuzhe.core.model

data class ContactExchangeResult(
    val invitationId: String,
    val status: Int,
    val inviterContact: String,
    val inviteeContact: String,
    val contactType: Int,
    val exchangedAt: String
)
