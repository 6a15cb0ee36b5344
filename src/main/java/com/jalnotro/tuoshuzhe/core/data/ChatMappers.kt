/*
 * Converts network responses for chat messages, contact exchanges and liked users into the app's
 * model types, with one extension function per type. Each mapper copies fields across one to one.
 * The chat and like mappers also replace some null text fields with empty strings, so the models
 * hold no null in those fields.
 */
package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.model.ChatMessage
import com.jalnotro.tuoshuzhe.core.model.ContactExchangeResult
import com.jalnotro.tuoshuzhe.core.model.LikeUserItem
import com.jalnotro.tuoshuzhe.core.network.ChatMessageResponse
import com.jalnotro.tuoshuzhe.core.network.ContactExchangeResponse
import com.jalnotro.tuoshuzhe.core.network.LikeUserResponse

/**
 * peerAvatar, content and sentAt become empty strings when absent; all other fields pass through
 * unchanged.
 */
internal fun ChatMessageResponse.toModel(): ChatMessage = ChatMessage(
    id = id,
    peerUserId = peerUserId,
    peerNickname = peerNickname,
    peerAvatar = peerAvatar.orEmpty(),
    senderId = senderId,
    mine = mine,
    content = content.orEmpty(),
    messageType = messageType,
    sentAt = sentAt.orEmpty(),
    read = read,
    recalled = recalled,
)

/**
 * Unlike the other two mappers, no field is defaulted here, so any nullable values arrive in the
 * model as they came.
 */
internal fun ContactExchangeResponse.toModel(): ContactExchangeResult = ContactExchangeResult(
    invitationId = invitationId,
    status = status,
    inviterContact = inviterContact,
    inviteeContact = inviteeContact,
    contactType = contactType,
    exchangedAt = exchangedAt,
)

/**
 * avatar, residence and operateTime become empty strings when absent.
 */
internal fun LikeUserResponse.toModel(): LikeUserItem = LikeUserItem(
    userId = userId,
    avatar = avatar.orEmpty(),
    maskedNickname = maskedNickname,
    age = age,
    residence = residence.orEmpty(),
    likeStatus = likeStatus,
    hasChatSession = hasChatSession,
    operateTime = operateTime.orEmpty(),
    isNew = isNew,
)
