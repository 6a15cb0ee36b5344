/*
 * Serializable contact-exchange reply where every absent field decodes to an empty string or zero
 * instead of failing.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ContactExchangeResponse(
    val invitationId: String = "",
    val status: Int = 0,
    val inviterContact: String = "",
    val inviteeContact: String = "",
    val contactType: Int = 0,
    val exchangedAt: String = ""
)
