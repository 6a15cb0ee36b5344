/*
 * Blocks or unblocks the peer depending on its current blocked flag, then refreshes the header and
 * posts a status message into state.
 */
package com.jalnotro.tuoshuzhe.feature.message

import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.model.ChatHeader

internal suspend fun ChatViewModel.toggleBlacklist(blocked: Boolean, peerId: String) {
    val result = if (blocked) {
        repository.unblockUser(peerId)
    } else {
        repository.blockUser(peerId)
    }
    // On failure only the error text is shown and the header stays as it was.
    if (result is AppResult.Failure) {
        _state.value = _state.value.copy(info = result.error.displayMessage())
        return
    }
    val refreshedHeader = repository.header(peerId)
    // blocked is the old flag, so the fallback inverts it and allows chat only after an unblock.
    _state.value = _state.value.copy(
        // Fall back to flipping the cached header locally when the refresh fails.
        header = (refreshedHeader as? AppResult.Success<ChatHeader>)?.value
            ?: _state.value.header?.copy(
                blocked = !blocked,
                canChat = blocked,
            ),
        info = if (blocked) "已取消" else "已加入小黑屋",
    )
}
