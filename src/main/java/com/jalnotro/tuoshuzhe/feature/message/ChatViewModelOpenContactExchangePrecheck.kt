/*
 * Delegates to the chat repository for the peer's contact-exchange precheck, passing its AppResult
 * through unchanged.
 */
package com.jalnotro.tuoshuzhe.feature.message

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.ContactExchangePrecheck

internal suspend fun ChatViewModel.openContactExchangePrecheck(peerId: String): AppResult<ContactExchangePrecheck> =
    repository.contactExchangePrecheck(peerId)
