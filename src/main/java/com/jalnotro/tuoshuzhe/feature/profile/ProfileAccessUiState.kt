/*
 * Closed set of profile-access states. Idle and Loading carry nothing, while AwaitingConfirmation,
 * Denied and NoBalance each keep the precheck. Opened holds the open result, and Failed holds the
 * AppError.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.common.AppError
import com.jalnotro.tuoshuzhe.core.model.ProfileAccessOpen
import com.jalnotro.tuoshuzhe.core.model.ProfileAccessPrecheck

/**
 * Sealed, so a when over it must cover all seven cases unless it has an else branch.
 */
sealed interface ProfileAccessUiState {
    data object Idle : ProfileAccessUiState
    data object Loading : ProfileAccessUiState
    data class AwaitingConfirmation(
        val precheck: ProfileAccessPrecheck,
    ) : ProfileAccessUiState
    data class Opened(
        val result: ProfileAccessOpen,
    ) : ProfileAccessUiState
    data class Denied(
        val precheck: ProfileAccessPrecheck,
    ) : ProfileAccessUiState
    data class NoBalance(
        val precheck: ProfileAccessPrecheck,
    ) : ProfileAccessUiState
    data class Failed(
        val error: AppError,
    ) : ProfileAccessUiState
}
