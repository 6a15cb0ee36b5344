/*
 * Renders one chat message for the chat detail list. It parses a contact-exchange payload from the
 * message content, derives the bubble text and the actions that apply, and reports taps through
 * the callbacks with the invitation id or the message id. It keeps no state of its own beyond the
 * entry animation. Send times are read with parseChatTime, so a time that cannot be parsed counts
 * as unknown.
 */
package com.jalnotro.tuoshuzhe.feature.message

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpDeepRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpMotion
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpSurface
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary
import com.jalnotro.tuoshuzhe.core.model.ChatMessage
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * One chat message, faded in once when it first enters the composition. Own messages sit on the
 * right, the peer's on the left, and a recalled message becomes a centred note. A failed own
 * message offers a resend (by its local id), an own message sent less than two minutes ago (or
 * with no readable time) offers recall. A contact-exchange invitation (messageType
 * "contact_exchange", content a JSON object with invitationId, contactType, status — 0 while
 * pending — and the two contacts) offers accept / ignore to the invitee and withdraw to the
 * inviter while it is pending.
 */
@Composable
internal fun AnimatedMessageBubble(
    message: ChatMessage,
    onRetry: (String) -> Unit,
    onOpenExchange: (String, Int) -> Unit,
    onIgnoreExchange: (String) -> Unit,
    onRecallMessage: (String) -> Unit,
    onWithdrawExchange: (String) -> Unit,
) {
    // The state starts hidden and targets visible, so the fade runs on first composition. Because
    // the state is remembered, recompositions keep the message visible, but a row that leaves the
    // composition (for example, scrolled out of a lazy list) and comes back fades in again.
    val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }
    AnimatedVisibility(
        visibleState = visibleState,
        enter = fadeIn(tween(SxpMotion.Base, easing = SxpMotion.enter)),
        label = "chat-message-${message.id}",
    ) {
        // A recalled message shows only this note, with no bubble and no actions, whatever its
        // type or failed flag.
        if (message.recalled) {
            Text(
                if (message.mine) "你撤回了一条消息" else "对方撤回了一条消息",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 6.dp),
                color = SxpTextSecondary,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
        } else {
            val exchange = if (message.messageType == "contact_exchange") {
                // If the content is not valid JSON, or is JSON but not an object, exchange stays
                // null, so the message renders as plain text with no invitation actions.
                runCatching { Json.parseToJsonElement(message.content).jsonObject }.getOrNull()
            } else {
                null
            }
            val invitationId = exchange?.get("invitationId")?.jsonPrimitive?.contentOrNull.orEmpty()
            val contactType = exchange?.get("contactType")?.jsonPrimitive?.intOrNull ?: 0
            // A missing or non-integer status counts as 0, which means pending.
            val pending = (exchange?.get("status")?.jsonPrimitive?.intOrNull ?: 0) == 0
            // The peer's contact is the invitee's when I invited, the inviter's otherwise.
            val peerContact = exchange?.get(if (message.mine) "inviteeContact" else "inviterContact")
                ?.jsonPrimitive?.contentOrNull.orEmpty()
            // The first matching case wins. A message that is not an exchange, or whose content
            // failed to parse, shows its content unchanged.
            val text = when {
                exchange == null -> message.content
                peerContact.isNotBlank() -> "联系方式已交换：$peerContact"
                message.mine -> "已发起交换联系方式邀请"
                else -> "对方邀请与你交换联系方式"
            }
            val sentAt = parseChatTime(message.sentAt)
            // Recall is offered only for own, unfailed, non-exchange messages whose id does not
            // start with local-. The age check uses whole minutes: sent at 10:00:00 and checked at
            // 10:01:59 gives 1, so recall is offered; at 10:02:00 it gives 2, so it is not. The
            // check runs when the row composes, so the button stays until the next recomposition.
            val canRecall = message.mine && exchange == null && !message.failed && !message.id.startsWith("local-") &&
                (sentAt == null || Duration.between(sentAt, LocalDateTime.now()).toMinutes() < 2)
            val textColor = if (message.mine) Color.White else SxpText
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                horizontalAlignment = if (message.mine) Alignment.End else Alignment.Start,
            ) {
                // The inner column caps the bubble at 280dp; the outer column's alignment pushes
                // own bubbles to the right.
                Column(
                    Modifier
                        .widthIn(max = 280.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(if (message.mine) SxpRose else SxpSurface)
                        .padding(horizontal = 13.dp, vertical = 10.dp),
                ) {
                    Text(text, color = textColor, fontSize = 15.sp, lineHeight = 22.sp)
                    // Actions need a parsed, pending invitation with a non-blank id. The inviter
                    // can only withdraw; the invitee can accept, which passes the invitation's
                    // contact type, or ignore.
                    if (exchange != null && pending && invitationId.isNotBlank()) {
                        Row(Modifier.padding(top = 8.dp)) {
                            if (message.mine) {
                                BubbleAction("撤回邀请", textColor) { onWithdrawExchange(invitationId) }
                            } else {
                                BubbleAction("同意", textColor) { onOpenExchange(invitationId, contactType) }
                                BubbleAction("忽略", textColor) { onIgnoreExchange(invitationId) }
                            }
                        }
                    }
                }
                // A failed own message offers resend instead of recall; canRecall is already false
                // for it, so the two never show together.
                if (message.mine && message.failed) {
                    BubbleAction("发送失败，点击重发", SxpDeepRose) { onRetry(message.id) }
                } else if (canRecall) {
                    BubbleAction("撤回", SxpTextSecondary) { onRecallMessage(message.id) }
                }
            }
        }
    }
}

/**
 * A small bold text link. clickable comes before padding, so the 4dp top and 12dp end padding are
 * part of the tap area.
 */
@Composable
private fun BubbleAction(label: String, color: Color, onClick: () -> Unit) {
    Text(
        label,
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(top = 4.dp, end = 12.dp),
        color = color,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
}
