package com.jalnotro.tuoshuzhe.feature.profile

import androidx.lifecycle.ViewModel
import com.jalnotro.tuoshuzhe.core.common.AppError
import com.jalnotro.tuoshuzhe.core.data.AiChatRepository
import com.jalnotro.tuoshuzhe.core.data.AiConversationResetCoordinator
import com.jalnotro.tuoshuzhe.core.data.AuthRepository
import com.jalnotro.tuoshuzhe.core.data.ChatRepository
import com.jalnotro.tuoshuzhe.core.data.DatingCouponRepository
import com.jalnotro.tuoshuzhe.core.data.GuildBenefitRepository
import com.jalnotro.tuoshuzhe.core.data.ProfileRepository
import com.jalnotro.tuoshuzhe.core.data.RecommendationRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The when is exhaustive over AppError, so adding a subtype fails to compile until it gets a
 * user-facing message here.
 */
private fun AppError.message(): String = when (this) {
    is AppError.Validation -> message
    is AppError.Server -> message ?: "请求失败，请稍后重试"
    is AppError.Network -> "网络连接异常，请稍后重试"
    AppError.Unauthorized -> "登录状态已失效"
    AppError.Forbidden -> "当前操作暂不可用"
    is AppError.FeatureUnavailable -> "${feature}暂不可用"
    is AppError.Disabled -> "${feature}已关闭"
    is AppError.Serialization -> "数据解析失败"
    is AppError.Unknown -> "发生异常，请稍后重试"
}

/**
 * Reset errors use their own wording; anything other than network, unauthorized or forbidden
 * collapses to one generic failure message.
 */
private fun AppError.findIntentResetMessage(): String = when (this) {
    is AppError.Network -> "网络连接异常，请稍后重试"
    AppError.Unauthorized -> "登录状态已失效"
    AppError.Forbidden -> "当前账号暂不能重置"
    else -> "重置失败，请稍后重试"
}

/**
 * View model of the 我的 (profile) tab. The loaders and the AI summary collector in this package
 * read its repositories and write [mutableState] directly, so those members are internal.
 */
@HiltViewModel
class MyProfileViewModel @Inject constructor(
    internal val repository: ProfileRepository,
    internal val guildRepository: GuildBenefitRepository,
    private val couponRepository: DatingCouponRepository,
    private val chatRepository: ChatRepository,
    internal val authRepository: AuthRepository,
    private val recommendationRepository: RecommendationRepository,
    private val aiChatRepository: AiChatRepository,
    private val aiConversationResetCoordinator: AiConversationResetCoordinator,
) : ViewModel() {
    internal val mutableState = MutableStateFlow(MyProfileUiState())
    val state: StateFlow<MyProfileUiState> = mutableState.asStateFlow()
}
