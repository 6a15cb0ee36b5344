/*
 * Keeps the whole 我的 tab state in one MutableStateFlow that screens read through state. Each user
 * action becomes a coroutine in viewModelScope that calls a repository or a package loader and
 * merges the answer with update and copy. A failure goes through fail, through a local handler
 * when the action owns its own flag, or is dropped. Dashboard loading starts at construction.
 * Paged lists keep their page and hasMore flag in state. The AI summary is streamed to
 * AiSummaryCollector while this class moves its phase and progress.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnotro.tuoshuzhe.core.common.AppError
import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.data.AiChatRepository
import com.jalnotro.tuoshuzhe.core.data.AiConversationResetCoordinator
import com.jalnotro.tuoshuzhe.core.data.AuthRepository
import com.jalnotro.tuoshuzhe.core.data.ChatRepository
import com.jalnotro.tuoshuzhe.core.data.DatingCouponRepository
import com.jalnotro.tuoshuzhe.core.data.GuildBenefitRepository
import com.jalnotro.tuoshuzhe.core.data.ProfileRepository
import com.jalnotro.tuoshuzhe.core.data.RecommendationRepository
import com.jalnotro.tuoshuzhe.core.model.ChildProfile
import com.jalnotro.tuoshuzhe.core.model.MembershipTier
import com.jalnotro.tuoshuzhe.core.model.MyReservation
import com.jalnotro.tuoshuzhe.core.model.NotificationSettings
import com.jalnotro.tuoshuzhe.core.model.ProfileAiSummaryEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.util.UUID
import kotlin.math.roundToInt

/**
 * Maps each error kind to the text put in errorMessage. Validation shows its own message, and
 * Server falls back to a generic text when it has none. This is a when expression with no else, so
 * a new AppError kind will not compile until it gets a branch here.
 */
private fun AppError.message(): String = when (this) {
    is AppError.Validation -> message
    is AppError.Server -> message ?: "请求失败，请稍后重试"
    is AppError.Network -> "网络连接异常，请稍后重试"
    // Unauthorized and Forbidden are matched without is, as single instances.
    AppError.Unauthorized -> "登录状态已失效"
    AppError.Forbidden -> "当前操作暂不可用"
    is AppError.FeatureUnavailable -> "${feature}暂不可用"
    is AppError.Disabled -> "${feature}已关闭"
    is AppError.Serialization -> "数据解析失败"
    is AppError.Unknown -> "发生异常，请稍后重试"
}

/**
 * Gives the text for a failed find-intent reset only. Network, Unauthorized and Forbidden get
 * their own wording, and every other kind, Server messages included, gets the generic reset
 * failure.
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
    /**
     * Every write goes through update, which starts each copy from the latest value and retries on
     * contention. This keeps concurrently running coroutines from wiping each other's fields.
     */
    internal val mutableState = MutableStateFlow(MyProfileUiState())
    val state: StateFlow<MyProfileUiState> = mutableState.asStateFlow()

    init {
        loadDashboard()
    }

    /**
     * Clears only loading, sectionLoading and saving. Actions that own verificationLoading,
     * homepageEditorLoading, uploading, blacklistLoadingMore or aiSummaryLoading reset those flags
     * themselves, which is why they handle failure without this helper.
     */
    private fun fail(error: AppError) = mutableState.update {
        it.copy(loading = false, sectionLoading = false, saving = false, errorMessage = error.message())
    }

    fun clearMessages() = mutableState.update { it.copy(errorMessage = null, savedMessage = null) }

    /** The 我的 home: each part is loaded on its own, so one failure leaves the others shown. */
    fun loadDashboard() {
        // The parts run one after another in a single coroutine. Only a profile failure reaches
        // fail; a failed stats, admission, real-name, visibility or membership part leaves that
        // field at its previous value.
        viewModelScope.launch {
            mutableState.update { it.copy(loading = true, errorMessage = null) }
            DashboardProfileLoader(this@MyProfileViewModel).load()
                .onSuccess { profile -> mutableState.update { it.copy(profile = profile) } }.onFailure(::fail)
            DashboardStatsLoader(this@MyProfileViewModel).load()
                .onSuccess { stats -> mutableState.update { it.copy(stats = stats) } }
            DashboardAdmissionLoader(this@MyProfileViewModel).load()
                .onSuccess { admission -> mutableState.update { it.copy(admission = admission) } }
            DashboardRealNameLoader(this@MyProfileViewModel).load()
                .onSuccess { realName -> mutableState.update { it.copy(realName = realName) } }
            DashboardVisibilityLoader(this@MyProfileViewModel).load()
                .onSuccess { visibility -> mutableState.update { it.copy(visibility = visibility) } }
            loadMembershipParts()
            // Set after the membership parts as well, so loading covers the whole sequence.
            mutableState.update { it.copy(loading = false) }
        }
    }

    /**
     * Suspends inside the caller's coroutine, so loadDashboard, loadMembership and
     * refreshPaymentStatus each wait for all four parts. Every failure here is dropped, and the
     * field keeps its old value.
     */
    private suspend fun loadMembershipParts() {
        DashboardTiersLoader(this).load()
            .onSuccess { tiers -> mutableState.update { it.copy(membershipTiers = tiers.sortedBy(MembershipTier::tierLevel)) } }
        CurrentMembershipLoader(this).load()
            .onSuccess { current -> mutableState.update { it.copy(currentMembership = current) } }
        MembershipAccessLoader(this).load()
            .onSuccess { access -> mutableState.update { it.copy(membershipAccess = access) } }
        guildRepository.membership()
            .onSuccess { membership -> mutableState.update { it.copy(membership = membership) } }
    }

    fun setInvisible(enabled: Boolean) {
        viewModelScope.launch {
            repository.updateVisibility(enabled).onSuccess {
                // The local flag changes only after the server accepts the change. If visibility
                // has not loaded yet it stays null, because ?.copy skips a null.
                mutableState.update { it.copy(visibility = it.visibility?.copy(invisibleEnabled = enabled)) }
            }.onFailure(::fail)
        }
    }

    /** Step 0 checks the ID card and keeps the token that step 1, the face check, sends back. */
    fun verifyIdCard(name: String, idCard: String) {
        viewModelScope.launch {
            mutableState.update { it.copy(verificationLoading = true, errorMessage = null) }
            // On success the flow moves to step 1 with the token that verifyFace later reads from
            // state. Failure is handled here rather than by fail, which would leave
            // verificationLoading set.
            repository.verifyIdCard(name, idCard).onSuccess { token ->
                mutableState.update { it.copy(verificationLoading = false, verificationStep = 1, verifyToken = token) }
            }.onFailure { error -> mutableState.update { it.copy(verificationLoading = false, errorMessage = error.message()) } }
        }
    }

    fun verifyFace(fileName: String, mimeType: String, bytes: ByteArray) {
        viewModelScope.launch {
            mutableState.update { it.copy(verificationLoading = true, errorMessage = null) }
            // The image is uploaded first, and its returned value goes to verifyFace with the
            // stored token. An upload failure is passed on unchanged, so both failures reach the
            // same handler below.
            val result = when (val upload = repository.uploadImage(fileName, mimeType, bytes)) {
                is AppResult.Success -> repository.verifyFace(state.value.verifyToken, upload.value)
                is AppResult.Failure -> upload
            }
            result.onSuccess {
                // Step 2 ends the flow and clears the spent token. The dashboard is reloaded so
                // the new real-name state appears.
                mutableState.update { it.copy(verificationLoading = false, verificationStep = 2, verifyToken = "") }
                loadDashboard()
            }.onFailure { error -> mutableState.update { it.copy(verificationLoading = false, errorMessage = error.message()) } }
        }
    }

    fun loadHomepage() {
        viewModelScope.launch {
            mutableState.update { it.copy(homepageEditorLoading = true, errorMessage = null) }
            // Only a failed homepage reaches fail; a failed basic info is dropped.
            // homepageEditorLoading, which fail does not touch, is cleared at the end either way.
            HomepageEditLoader(this@MyProfileViewModel).load()
                .onSuccess { homepage -> mutableState.update { it.copy(homepage = homepage) } }.onFailure(::fail)
            HomepageEditorBasicInfoLoader(this@MyProfileViewModel).load()
                .onSuccess { basicInfo -> mutableState.update { it.copy(basicInfo = basicInfo) } }
            mutableState.update { it.copy(homepageEditorLoading = false) }
        }
    }

    /** The answer names the request that starts the AI summary of the saved homepage. */
    fun saveHomepage(values: JsonObject) {
        viewModelScope.launch {
            mutableState.update { it.copy(saving = true, errorMessage = null) }
            // A missing triggerRequestId or intentCode key gives an empty string. An empty request
            // id makes startAiSummary generate a random one.
            repository.saveHomepage(values).onSuccess { answer ->
                mutableState.update {
                    it.copy(
                        saving = false,
                        savedMessage = "已保存",
                        aiSummaryRequestId = answer["triggerRequestId"]?.jsonPrimitive?.content.orEmpty(),
                        aiSummaryIntentCode = answer["intentCode"]?.jsonPrimitive?.content.orEmpty(),
                    )
                }
                // Reloads the editor so it shows what the server stored.
                loadHomepage()
            }.onFailure(::fail)
        }
    }

    fun uploadImage(fileName: String, mimeType: String, bytes: ByteArray, onUploaded: (String) -> Unit) {
        viewModelScope.launch {
            mutableState.update { it.copy(uploading = true, errorMessage = null) }
            // The uploaded value goes only to onUploaded. A failure sets errorMessage without
            // fail, and uploading is cleared on the next line in both cases.
            repository.uploadImage(fileName, mimeType, bytes).onSuccess(onUploaded)
                .onFailure { error -> mutableState.update { it.copy(errorMessage = error.message()) } }
            mutableState.update { it.copy(uploading = false) }
        }
    }

    /** Phases: READING, SUMMARY while tokens arrive, RECOMMEND after the summary, DONE at the end. */
    fun startAiSummary() {
        // Reuses the id from the last saveHomepage answer, so the stream follows that save; with
        // no id, a random UUID is used.
        val requestId = state.value.aiSummaryRequestId.ifEmpty { UUID.randomUUID().toString() }
        mutableState.update {
            // Progress and its text come from a fresh default state, so a rerun starts from the
            // same values as the first run. Summary text, cards and done flags are emptied, and
            // the rest of the state is kept.
            MyProfileUiState().let { empty ->
                it.copy(
                    aiSummaryRequestId = requestId,
                    aiSummaryPhase = "READING",
                    aiSummaryProgress = empty.aiSummaryProgress,
                    aiSummaryProgressText = empty.aiSummaryProgressText,
                    aiSummaryLoading = true,
                    aiSummarySummaryDone = false,
                    aiSummaryText = "",
                    aiRecommendCards = emptyList(),
                    aiRecommendDone = null,
                )
            }
        }
        viewModelScope.launch {
            // Each event first moves phase and progress: Token to SUMMARY at 40, SummaryDone to
            // RECOMMEND at 70, Done to DONE at 100, and other events leave them. The event then
            // reaches AiSummaryCollector. catch turns an exception from the stream or onEach into
            // an Error event, so the flow still ends normally.
            repository.streamProfileAiSummary(requestId)
                .onEach { event ->
                    when (event) {
                        is ProfileAiSummaryEvent.Token -> aiSummaryPhase("SUMMARY", 40, "正在生成资料总结...")
                        is ProfileAiSummaryEvent.SummaryDone -> aiSummaryPhase("RECOMMEND", 70, "正在匹配推荐嘉宾...")
                        ProfileAiSummaryEvent.Done -> aiSummaryPhase("DONE", 100, "已完成")
                        else -> Unit
                    }
                }
                .catch { emit(ProfileAiSummaryEvent.Error(it.message ?: "网络连接异常")) }
                .collect(AiSummaryCollector(this@MyProfileViewModel))
            // Runs once the flow completes, including after a caught stream error.
            mutableState.update { it.copy(aiSummaryLoading = false) }
        }
    }

    /**
     * Writes phase, percentage and text in one update, so the screen never sees a new phase with
     * an old percentage.
     */
    private fun aiSummaryPhase(phase: String, progress: Int, text: String) = mutableState.update {
        it.copy(aiSummaryPhase = phase, aiSummaryProgress = progress, aiSummaryProgressText = text)
    }

    fun loadBasicInfo() {
        viewModelScope.launch {
            mutableState.update { it.copy(sectionLoading = true, errorMessage = null) }
            repository.basicInfo().onSuccess { basicInfo ->
                mutableState.update { it.copy(sectionLoading = false, basicInfo = basicInfo) }
            }.onFailure(::fail)
        }
    }

    fun saveBasicInfo(values: JsonObject) = save({ repository.saveBasicInfo(values) }) { loadBasicInfo() }

    fun loadMatePreference() {
        viewModelScope.launch {
            mutableState.update { it.copy(sectionLoading = true, errorMessage = null) }
            MatePreferenceEditLoader(this@MyProfileViewModel).load().onSuccess { preference ->
                mutableState.update { it.copy(sectionLoading = false, matePreference = preference) }
            }.onFailure(::fail)
        }
    }

    fun saveMatePreference(values: JsonObject) =
        save({ repository.saveMatePreference(values) }) { loadMatePreference() }

    /**
     * Shared path of the save actions; the request's value is ignored. Success sets savedMessage
     * and then calls reload, which launches its own coroutine, so this one ends without waiting.
     */
    private fun save(request: suspend () -> AppResult<*>, reload: () -> Unit) {
        viewModelScope.launch {
            mutableState.update { it.copy(saving = true, errorMessage = null, savedMessage = null) }
            request().onSuccess {
                mutableState.update { it.copy(saving = false, savedMessage = "已保存") }
                reload()
            }.onFailure(::fail)
        }
    }

    /** The type that the AI conversation is looking for, as its flow snapshot names it. */
    fun loadFindIntent() {
        viewModelScope.launch {
            // A failed snapshot is dropped, and the previous intent code stays.
            aiChatRepository.flowSnapshot().onSuccess { snapshot ->
                mutableState.update { it.copy(findIntentCode = snapshot.intentCode) }
            }
        }
    }

    fun resetFindIntent() {
        viewModelScope.launch {
            mutableState.update { it.copy(saving = true, errorMessage = null) }
            // On success the coordinator is notified first, then the code is blanked and fetched
            // again. A failure clears only saving and uses the reset-specific wording.
            repository.resetFindIntent().onSuccess {
                aiConversationResetCoordinator.notifyIntentReset()
                mutableState.update { it.copy(saving = false, findIntentCode = "", savedMessage = "已重置") }
                loadFindIntent()
            }.onFailure { error ->
                mutableState.update { it.copy(saving = false, errorMessage = error.findIntentResetMessage()) }
            }
        }
    }

    /** Ends the account on the server, then signs out here through [onDeactivated]. */
    fun deactivateAccount(onDeactivated: () -> Unit) {
        viewModelScope.launch {
            // onDeactivated runs only after the server call succeeds; on failure only errorMessage
            // and the shared flags change.
            repository.deactivateAccount().onSuccess { onDeactivated() }.onFailure(::fail)
        }
    }

    fun loadBlacklist(reset: Boolean = false) {
        val current = state.value
        // A call is ignored while a page is loading, and a non-reset call is also ignored once
        // hasMore is false. Reset restarts at page 1. E.g. with page 2 loaded and hasMore true,
        // the next call requests page 3.
        if (current.blacklistLoadingMore || (!reset && !current.blacklistHasMore)) return
        val page = if (reset) 1 else current.blacklistPage + 1
        viewModelScope.launch {
            mutableState.update { it.copy(blacklistLoadingMore = true) }
            chatRepository.blacklist(page).onSuccess { result ->
                mutableState.update {
                    it.copy(
                        blacklist = if (reset) result.records else it.blacklist + result.records,
                        blacklistPage = page,
                        blacklistHasMore = result.hasMore,
                        blacklistLoadingMore = false,
                    )
                }
            }.onFailure { error ->
                mutableState.update { it.copy(blacklistLoadingMore = false, errorMessage = error.message()) }
            }
        }
    }

    fun removeFromBlacklist(targetUserId: String) {
        viewModelScope.launch {
            chatRepository.unblockUser(targetUserId).onSuccess {
                // The row is removed locally only after the server unblocks, and every entry with
                // that targetUserId goes.
                mutableState.update { state -> state.copy(blacklist = state.blacklist.filterNot { it.targetUserId == targetUserId }) }
            }.onFailure(::fail)
        }
    }

    fun loadNotificationSettings() = notificationSettings { repository.notificationSettings() }

    fun setSmsAutoSend(enabled: Boolean) = notificationSettings { repository.updateSmsAutoSend(enabled) }

    fun setSmsReceive(enabled: Boolean) = notificationSettings { repository.updateSmsReceive(enabled) }

    /**
     * All three actions get the full settings back and replace notificationSettings whole; a
     * failure keeps the old settings.
     */
    private fun notificationSettings(request: suspend () -> AppResult<NotificationSettings>) {
        viewModelScope.launch {
            request().onSuccess { settings -> mutableState.update { it.copy(notificationSettings = settings) } }.onFailure(::fail)
        }
    }

    fun loadDocument(documentType: String, title: String) {
        viewModelScope.launch {
            // The old document is dropped and the new title set before the request. On failure the
            // document stays null.
            mutableState.update { it.copy(sectionLoading = true, document = null, documentTitle = title) }
            guildRepository.complianceDocument(documentType).onSuccess { document ->
                mutableState.update { it.copy(sectionLoading = false, document = document) }
            }.onFailure(::fail)
        }
    }

    /** Blank text is refused before anything is uploaded; images go up first, then the feedback. */
    fun submitFeedback(typeCode: String, text: String, images: List<FeedbackImage>, onSubmitted: () -> Unit) {
        // The blank check runs before any coroutine starts, so no repository call is made and
        // saving is never set.
        if (text.isBlank()) {
            mutableState.update { it.copy(errorMessage = "请填写反馈内容") }
            return
        }
        viewModelScope.launch {
            mutableState.update { it.copy(saving = true, errorMessage = null) }
            val urls = mutableListOf<String>()
            // Images upload one by one in list order, so urls keep that order. The first failed
            // upload ends the coroutine through fail, skipping the remaining images and the
            // submission.
            for ((index, image) in images.withIndex()) {
                // The extension is the part after '/', e.g. image/jpeg at index 1 gives
                // feedback_1.jpeg. A type without '/' is used whole.
                val extension = image.mimeType.substringAfter('/')
                when (val upload = repository.uploadReportImage("feedback_$index.$extension", image.mimeType, image.bytes)) {
                    is AppResult.Success -> urls += upload.value
                    is AppResult.Failure -> return@launch fail(upload.error)
                }
            }
            // The text is trimmed before sending, and onSubmitted runs only after the success
            // message is set.
            repository.submitFeedback(typeCode, text.trim(), urls).onSuccess {
                mutableState.update { it.copy(saving = false, savedMessage = "反馈已提交") }
                onSubmitted()
            }.onFailure(::fail)
        }
    }

    fun loadReservations(reset: Boolean = false) {
        val current = state.value
        // Same paging rule as the blacklist but with no in-progress flag, so only hasMore guards a
        // non-reset call.
        if (!reset && !current.reservationsHasMore) return
        val page = if (reset) 1 else current.reservationsPage + 1
        viewModelScope.launch {
            repository.reservations(page).onSuccess { result ->
                mutableState.update {
                    it.copy(
                        reservations = if (reset) result.records else it.reservations + result.records,
                        reservationsPage = page,
                        reservationsHasMore = result.hasMore,
                    )
                }
            }.onFailure(::fail)
        }
    }

    fun openReservation(reservation: MyReservation) {
        viewModelScope.launch {
            repository.reservationDetail(reservation.activityId).onSuccess { detail ->
                mutableState.update { it.copy(selectedReservation = detail) }
            }.onFailure(::fail)
        }
    }

    fun closeReservation() = mutableState.update { it.copy(selectedReservation = null) }

    fun loadPaymentOrders(reset: Boolean = false) {
        val current = state.value
        // Paged like reservations: the next page is appended, reset replaces the list from page 1,
        // and the page is kept only on success.
        if (!reset && !current.paymentOrdersHasMore) return
        val page = if (reset) 1 else current.paymentOrdersPage + 1
        viewModelScope.launch {
            repository.paymentOrders(page).onSuccess { result ->
                mutableState.update {
                    it.copy(
                        paymentOrders = if (reset) result.records else it.paymentOrders + result.records,
                        paymentOrdersPage = page,
                        paymentOrdersHasMore = result.hasMore,
                    )
                }
            }.onFailure(::fail)
        }
    }

    /** Coupons claimed on the dating page. */
    fun loadCoupons() = mutableState.update { it.copy(coupons = couponRepository.coupons().filter { coupon -> coupon.claimed }) }

    fun loadMembership() {
        viewModelScope.launch {
            // Part failures are dropped inside loadMembershipParts, so sectionLoading is cleared
            // after the four parts whatever their results.
            mutableState.update { it.copy(sectionLoading = true) }
            loadMembershipParts()
            mutableState.update { it.copy(sectionLoading = false) }
        }
    }

    /** Creates the prepay order of a tier; the order is paid only once its status says so. */
    fun buyTier(tier: MembershipTier) {
        viewModelScope.launch {
            // paymentStatus is cleared so a status from an earlier order is not shown for this
            // one.
            mutableState.update { it.copy(saving = true, errorMessage = null, paymentStatus = "") }
            // The price is sent in hundredths: 19.9 gives 1990. Rounding rather than truncating
            // keeps a product just below 1990 from becoming 1989.
            guildRepository.paymentPrepay(tier.tierId, (tier.currentPrice * 100).roundToInt()).onSuccess { prepay ->
                mutableState.update { it.copy(saving = false, pendingPaymentOrderId = prepay.orderId) }
                refreshPaymentStatus()
            }.onFailure(::fail)
        }
    }

    fun refreshPaymentStatus() {
        val orderId = state.value.pendingPaymentOrderId
        // There is nothing to check until buyTier has stored an order id. The id is not cleared
        // here, so later calls check the same order again.
        if (orderId.isEmpty()) return
        viewModelScope.launch {
            guildRepository.paymentStatus(orderId).onSuccess { status ->
                mutableState.update { it.copy(paymentStatus = status.status) }
            }.onFailure(::fail)
            // Membership parts reload whether or not the status call succeeded.
            loadMembershipParts()
        }
    }

    fun loadChildProfile() {
        viewModelScope.launch {
            repository.childProfile().onSuccess { child -> mutableState.update { it.copy(childProfile = child) } }.onFailure(::fail)
        }
    }

    fun saveChildProfile(profile: ChildProfile) {
        viewModelScope.launch {
            mutableState.update { it.copy(saving = true, errorMessage = null) }
            // The state takes the profile the server returns, not the one passed in.
            repository.saveChildProfile(profile).onSuccess { child ->
                mutableState.update { it.copy(saving = false, childProfile = child, savedMessage = "已保存") }
            }.onFailure(::fail)
        }
    }
}
