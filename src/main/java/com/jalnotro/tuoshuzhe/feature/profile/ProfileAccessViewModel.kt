/*
 * Runs the flow for opening another user's profile: open asks the repository for a precheck, and
 * its decision string chooses between unlocking at once, waiting for user confirmation, or
 * reporting no balance or denial. Every outcome is published through the one state flow, with
 * Loading set before each repository call. A request awaiting confirmation is held in pending.
 * confirm acts only after open has produced AwaitingConfirmation, and cancelConfirmation drops the
 * request and returns to Idle.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.data.GuildBenefitRepository
import com.jalnotro.tuoshuzhe.core.model.ProfileAccessPrecheck
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileAccessViewModel @Inject constructor(
    private val repository: GuildBenefitRepository
) : ViewModel() {
    private val _state = MutableStateFlow<ProfileAccessUiState>(ProfileAccessUiState.Idle)
    val state: StateFlow<ProfileAccessUiState> = _state.asStateFlow()
    /**
     * Set only for REQUIRES_CONFIRMATION and cleared on cancel or a successful unlock; a failed
     * unlock leaves it, so confirm retries with the same key.
     */
    private var pending: PendingAccess? = null

    fun open(targetUserId: String, sourceEntry: String) {
        // Ignores a new open while a call is shown as in flight.
        if (_state.value is ProfileAccessUiState.Loading) return
        viewModelScope.launch {
            _state.value = ProfileAccessUiState.Loading
            when (val result = repository.precheck(targetUserId, sourceEntry)) {
                is AppResult.Success -> handlePrecheck(
                    targetUserId,
                    sourceEntry,
                    result.value
                )
                is AppResult.Failure -> _state.value = ProfileAccessUiState.Failed(result.error)
            }
        }
    }

    fun confirm() {
        val request = pending ?: return
        viewModelScope.launch { unlock(request) }
    }

    fun cancelConfirmation() {
        pending = null
        _state.value = ProfileAccessUiState.Idle
    }

    private suspend fun handlePrecheck(
        targetUserId: String,
        sourceEntry: String,
        check: ProfileAccessPrecheck
    ) {
        // One random idempotency key per precheck; the unlock and any retry through confirm reuse
        // it.
        val request = PendingAccess(targetUserId, sourceEntry, UUID.randomUUID().toString())
        // Any decision besides the four named strings, including unknown ones, ends as Denied.
        when (check.decision) {
            "FREE", "ALREADY_UNLOCKED" -> unlock(request)
            "REQUIRES_CONFIRMATION" -> {
                pending = request
                _state.value = ProfileAccessUiState.AwaitingConfirmation(check)
            }
            "NO_BALANCE" -> _state.value = ProfileAccessUiState.NoBalance(check)
            else -> _state.value = ProfileAccessUiState.Denied(check)
        }
    }

    private suspend fun unlock(request: PendingAccess) {
        _state.value = ProfileAccessUiState.Loading
        when (val result = repository.unlock(
            request.targetUserId,
            request.sourceEntry,
            request.idempotencyKey
        )) {
            is AppResult.Success -> {
                pending = null
                _state.value = ProfileAccessUiState.Opened(result.value)
            }
            is AppResult.Failure -> _state.value = ProfileAccessUiState.Failed(result.error)
        }
    }
}
