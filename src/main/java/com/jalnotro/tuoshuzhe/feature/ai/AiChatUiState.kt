/*
 * Holds the immutable snapshot of the AI chat screen, which the view model replaces through copy
 * on every change: loading and paging flags, messages, onboarding data, the draft input and a
 * separate daily report panel.
 */
package com.jalnotro.tuoshuzhe.feature.ai

import com.jalnotro.tuoshuzhe.core.model.AiChatMessage
import com.jalnotro.tuoshuzhe.core.model.AiDailyReport
import com.jalnotro.tuoshuzhe.core.model.AiFlowSnapshot
import com.jalnotro.tuoshuzhe.core.model.AiIdentityOption
import com.jalnotro.tuoshuzhe.core.model.MatePreferenceEditData

/**
 * Defaults describe the empty, idle screen; an intent reset restores exactly this state by
 * constructing it with no arguments.
 */
data class AiChatUiState(
    val loading: Boolean = false,
    val loadingOlder: Boolean = false,
    val sending: Boolean = false,
    val onboardingRequired: Boolean = false,
    val hasMore: Boolean = false,
    val nextCursor: String? = null,
    val messages: List<AiChatMessage> = emptyList(),
    val identityOptions: List<AiIdentityOption> = emptyList(),
    val flow: AiFlowSnapshot? = null,
    val matePreference: MatePreferenceEditData? = null,
    val input: String = "",
    val error: String? = null,
    val dailyReportVisible: Boolean = false,
    val dailyReportLoading: Boolean = false,
    val dailyReport: AiDailyReport? = null,
    val dailyReportError: String? = null
)
