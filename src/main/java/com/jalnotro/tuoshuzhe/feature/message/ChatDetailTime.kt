package com.jalnotro.tuoshuzhe.feature.message

import com.jalnotro.tuoshuzhe.core.model.ChatMessage
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Reads a server time such as "2025-01-02 08:30:00" or "2025-01-02T08:30:00.000Z" as a local
 * date-time; fractions and zone are cut off. A blank or unreadable value gives null.
 */
internal fun parseChatTime(value: String): LocalDateTime? =
    runCatching { LocalDateTime.parse(value.trim().replace(' ', 'T').take(19)) }.getOrNull()

/**
 * A time header goes above the first message and above any message sent more than five minutes
 * after the one before it. Messages without a readable time (local echoes) get none.
 */
internal fun shouldShowChatTime(messages: List<ChatMessage>, item: ChatMessage): Boolean {
    val time = parseChatTime(item.sentAt) ?: return false
    // indexOf matches by equality, so the position of the first equal message is used. An item not
    // in the list gets a header.
    val index = messages.indexOf(item)
    if (index <= 0) return true
    val previous = parseChatTime(messages[index - 1].sentAt) ?: return true
    // For example, 08:00:00 then 08:05:00 is 5 minutes, so a header is shown. 08:04:59 truncates
    // to 4 minutes, so none is shown.
    return Duration.between(previous, time).toMinutes() >= 5
}

/**
 * Today shows only the clock time, yesterday is prefixed 昨天, other days this year show month and
 * day, older ones the year too. An unreadable value is shown as given.
 */
internal fun formatChatDetailTime(sentAt: String): String {
    val time = parseChatTime(sentAt) ?: return sentAt
    // The device clock and time zone decide what counts as today and yesterday.
    val today = LocalDate.now()
    val pattern = when {
        time.toLocalDate() == today -> "HH:mm"
        time.toLocalDate() == today.minusDays(1) -> "'昨天' HH:mm"
        // A date in this year but in the future also takes the month-and-day form.
        time.year == today.year -> "M'月'd'日' HH:mm"
        else -> "yyyy'年'M'月'd'日' HH:mm"
    }
    return time.format(DateTimeFormatter.ofPattern(pattern))
}
