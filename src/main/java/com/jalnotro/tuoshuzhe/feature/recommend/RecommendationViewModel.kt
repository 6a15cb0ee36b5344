/*
 * Drives the recommendation screen and its panels (profile detail, child profile, mate preference,
 * share, report, guilds, activities and reservations) from one MutableStateFlow of
 * RecommendationUiState, exposed read-only as state. Most public methods first set flags
 * synchronously, then launch a coroutine in viewModelScope that calls a repository and copies the
 * AppResult back into the state, with failures turned into user-facing text by displayMessage.
 * Busy flags such as loading, actionLoading, reportSubmitting and the paging flags are checked
 * before launching, so repeat calls are dropped. Construction calls refresh, so the first feed and
 * agent-intent requests start as soon as the view model exists.
 */
package com.jalnotro.tuoshuzhe.feature.recommend

import com.jalnotro.tuoshuzhe.core.common.AppError
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.data.AiChatRepository
import com.jalnotro.tuoshuzhe.core.data.GuildBenefitRepository
import com.jalnotro.tuoshuzhe.core.data.ProfileRepository
import com.jalnotro.tuoshuzhe.core.data.RecommendationRepository
import com.jalnotro.tuoshuzhe.core.model.MatePreferenceEditData
import com.jalnotro.tuoshuzhe.core.model.RecommendationFeed
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Lowercases the code, then maps known male or female codes to one display character; any other
 * code, including an empty one, gives a dash. Example: "USER_GENDER_MALE" becomes
 * "user_gender_male" and returns 男.
 */
private fun genderLabel(code: String): String =
    when (code.lowercase()) {
        "male", "user_gender_male", "man", "男" -> "男"
        "female", "user_gender_female", "woman", "女" -> "女"
        else -> "—"
    }

/**
 * Maps each AppError variant to user-facing text. Because the when is an expression with no else
 * branch, a new AppError variant will not compile until it gets a branch here. Server falls back
 * to generic text when its message is null, Validation passes its message through, and
 * FeatureUnavailable and Disabled put the feature name in front of their text.
 */
private fun AppError.displayMessage(): String =
    when (this) {
        is AppError.Network -> "网络连接异常，请稍后重试"
        AppError.Unauthorized -> "登录状态已失效，请重新登录"
        AppError.Forbidden -> "当前操作暂不可用"
        is AppError.Server -> message ?: "请求失败，请稍后重试"
        is AppError.Validation -> message
        is AppError.Serialization -> "数据解析失败，请稍后重试"
        is AppError.FeatureUnavailable -> "${feature}暂不可用"
        is AppError.Disabled -> "${feature}已关闭"
        is AppError.Unknown -> "发生异常，请稍后重试"
    }

/**
 * repository serves the feed, profiles, share data and reports; aiChatRepository is used only for
 * the agent intent; guildRepository covers guilds, members, activities and reservations;
 * profileRepository covers the viewer's own data, child profiles, preferences, interest phrases
 * and report image uploads.
 */
class RecommendationViewModel @Inject constructor(
    private val repository: RecommendationRepository,
    private val aiChatRepository: AiChatRepository,
    private val guildRepository: GuildBenefitRepository,
    private val profileRepository: ProfileRepository
) : ViewModel() {
    /**
     * Every update copies the current value, so fields that a copy does not name keep their
     * previous values.
     */
    private val mutableState = MutableStateFlow(RecommendationUiState())
    val state: StateFlow<RecommendationUiState> = mutableState.asStateFlow()
    init { refresh() }
    /**
     * Loads the feed, optionally focused on focusUserId, through load, which is skipped while a
     * load is in flight. Separately it fetches the flow snapshot with no guard. Only a successful
     * snapshot overwrites agentIntent; a failure keeps the old value.
     */
    fun refresh(focusUserId: String? = null) {
        load { repository.feed(focusUserId) }
        viewModelScope.launch {
            val result = aiChatRepository.flowSnapshot()
            if (result is AppResult.Success) mutableState.value = mutableState.value.copy(agentIntent = result.value.intentCode)
        }
    }
    /**
     * next and previous both go through navigate, so they are ignored while any actionLoading
     * operation runs, such as a like, share or guild detail load.
     */
    fun next() = navigate { repository.next() }
    fun previous() = navigate { repository.previous() }
    /**
     * Shows the card's profile at once and, if the userId is non-blank, replaces it with the
     * repository's full profile. On failure the card profile stays and only message is set.
     */
    fun openCurrentProfile() {
        val profile = mutableState.value.feed?.current?.profile ?: return
        mutableState.value = mutableState.value.copy(selectedProfile = profile)
        if (profile.userId.isNotBlank()) viewModelScope.launch {
            mutableState.value = when (val result = repository.userProfile(profile.userId)) {
                is AppResult.Success -> mutableState.value.copy(selectedProfile = result.value)
                is AppResult.Failure -> mutableState.value.copy(message = result.error.displayMessage())
            }
        }
    }
    /**
     * Also clears message, so an error from the profile fetch does not outlive the panel.
     */
    fun closeProfile() { mutableState.value = mutableState.value.copy(selectedProfile = null, message = null) }
    /**
     * Loads in two phases. First the child profile loads under actionLoading; on failure the panel
     * stays hidden and only message is set. On success the panel shows at once while
     * childProfileLoading stays true, and then interest phrases and the viewer's own profile are
     * fetched one after the other.
     */
    fun openChildProfile(id: String) {
        viewModelScope.launch {
            // Clears both error fields so that reopening the panel does not show errors from an
            // earlier attempt.
            mutableState.value = mutableState.value.copy(actionLoading = true, childProfileLoading = true, parentPhrasesError = null, childInterestError = null)
            val childResult = profileRepository.childProfilePublic(id)
            if (childResult is AppResult.Failure) {
                mutableState.value = mutableState.value.copy(
                    actionLoading = false,
                    childProfileLoading = false,
                    message = childResult.error.displayMessage()
                )
                return@launch
            }
            // actionLoading is cleared here, before the secondary fetches, so navigate and other
            // actionLoading-guarded calls are not blocked while phrases load.
            mutableState.value = mutableState.value.copy(actionLoading = false, selectedChildProfile = (childResult as AppResult.Success).value, childProfileVisible = true)
            val interestResult = profileRepository.parentInterestPhrases()
            val parentProfileResult = profileRepository.myProfile()
            // These fetches fail softly. Phrases default to an empty list and the avatar to an
            // empty string. Only a phrase failure sets parentPhrasesError; a failed profile fetch
            // gives no message.
            mutableState.value = mutableState.value.copy(
                childInterestPhrases = (interestResult as? AppResult.Success)?.value.orEmpty(),
                parentAvatarUrl = (parentProfileResult as? AppResult.Success)?.value?.avatar.orEmpty(),
                childProfileLoading = false,
                parentPhrasesError = (interestResult as? AppResult.Failure)?.error?.displayMessage()
            )
        }
    }
    /**
     * The parentPhrasesRefreshing guard drops repeat taps. Success replaces childInterestPhrases;
     * failure keeps the old phrases and sets parentPhrasesError.
     */
    fun refreshParentPhrases() {
        if (mutableState.value.parentPhrasesRefreshing) return
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(parentPhrasesRefreshing = true, parentPhrasesError = null)
            mutableState.value = when (val result = profileRepository.refreshParentInterestPhrases()) {
                is AppResult.Success -> mutableState.value.copy(parentPhrasesRefreshing = false, childInterestPhrases = result.value)
                is AppResult.Failure -> mutableState.value.copy(
                    parentPhrasesRefreshing = false,
                    parentPhrasesError = result.error.displayMessage()
                )
            }
        }
    }
    /**
     * Ignored while a message is being sent, so the panel cannot close during submission. Closing
     * drops the selected child and both error fields.
     */
    fun closeChildProfile() { if (!mutableState.value.childInterestSubmitting) mutableState.value = mutableState.value.copy(selectedChildProfile = null, childProfileVisible = false, parentPhrasesError = null, childInterestError = null) }
    /**
     * Needs a selected child with a non-null id, a non-blank message and no send in progress. Each
     * call generates a new random UUID string as the third argument.
     */
    fun sendChildInterest(message: String) {
        val child = mutableState.value.selectedChildProfile ?: return
        val childId = child.id ?: return
        if (message.isBlank() || mutableState.value.childInterestSubmitting) return
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(childInterestSubmitting = true, childInterestError = null)
            // On success the panel is hidden but selectedChildProfile is kept. On failure the text
            // goes to childInterestError rather than the general message, so it shows inside the
            // panel.
            mutableState.value = when (val result = profileRepository.sendParentInterest(childId, message, UUID.randomUUID().toString())) {
                is AppResult.Success -> mutableState.value.copy(
                    childInterestSubmitting = false,
                    childProfileVisible = false,
                    message = "资料卡和招呼语已发送"
                )
                is AppResult.Failure -> mutableState.value.copy(
                    childInterestSubmitting = false,
                    childInterestError = result.error.displayMessage()
                )
            }
        }
    }
    /**
     * Needs a current card whose profile has a non-blank userId, and no other actionLoading
     * operation running. desired is the inverse of the card's liked flag, e.g. false becomes true.
     */
    fun toggleLike() {
        val card = mutableState.value.feed?.current ?: return
        val userId = card.profile?.userId?.takeIf { it.isNotBlank() } ?: return
        if (mutableState.value.actionLoading) return
        val desired = !card.likedByMe
        // Optimistic update; reverted if the request fails.
        mutableState.value = mutableState.value.copy(actionLoading = true, feed = mutableState.value.feed?.copy(current = card.copy(likedByMe = desired)), message = null)
        viewModelScope.launch {
            // While actionLoading is true navigate refuses to run, so next and previous cannot
            // move the card before this result arrives. Failure sets likedByMe back to !desired on
            // the current card.
            mutableState.value = when (val result = repository.setLiked(userId, desired)) {
                is AppResult.Success -> mutableState.value.copy(actionLoading = false)
                is AppResult.Failure -> mutableState.value.copy(
                    actionLoading = false,
                    feed = mutableState.value.feed?.let { it.copy(current = it.current?.copy(likedByMe = !desired)) },
                    message = result.error.displayMessage()
                )
            }
        }
    }
    fun dismissMessage() { mutableState.value = mutableState.value.copy(message = null) }
    /**
     * Has no guard: each call launches a new request and the last one to finish wins. Failure
     * keeps the previous matePreference.
     */
    fun loadMatePreference() {
        mutableState.value = mutableState.value.copy(preferenceLoading = true, message = null)
        viewModelScope.launch {
            mutableState.value = when (val result = profileRepository.matePreference()) {
                is AppResult.Success -> mutableState.value.copy(preferenceLoading = false, matePreference = result.value)
                is AppResult.Failure -> mutableState.value.copy(
                    preferenceLoading = false,
                    message = result.error.displayMessage()
                )
            }
        }
    }
    /**
     * Guarded by preferenceSaving. Nothing changes locally until the server accepts the values.
     */
    fun saveMatePreference(values: JsonObject, onSaved: () -> Unit) {
        if (mutableState.value.preferenceSaving) return
        mutableState.value = mutableState.value.copy(preferenceSaving = true, message = null)
        viewModelScope.launch {
            when (val result = profileRepository.saveMatePreference(values)) {
                is AppResult.Success -> {
                    // On success the cache is updated without refetching. currentValues + values
                    // lets the saved keys override the cached ones, e.g. cached {a:1,b:2} plus
                    // saved {b:3} gives {a:1,b:3}.
                    val currentValues = mutableState.value.matePreference?.values.orEmpty()
                    mutableState.value = mutableState.value.copy(
                        preferenceSaving = false,
                        matePreference = MatePreferenceEditData(true, JsonObject(currentValues + values)),
                        message = "保存成功"
                    )
                    // onSaved runs inside the coroutine after the merged state is set, not when
                    // saveMatePreference returns. The following refresh reloads the feed unless a
                    // load is already running.
                    onSaved()
                    refresh()
                }
                is AppResult.Failure -> {
                    mutableState.value = mutableState.value.copy(
                        preferenceSaving = false,
                        message = result.error.displayMessage()
                    )
                }
            }
        }
    }
    /**
     * Targets the open profile if there is one, otherwise the current card; with neither, nothing
     * happens. The panel opens at once, and the three share requests then run one after another.
     */
    fun openShare() {
        val userId = mutableState.value.selectedProfile?.userId ?: mutableState.value.feed?.current?.profile?.userId ?: return
        mutableState.value = mutableState.value.copy(actionLoading = true, shareVisible = true)
        viewModelScope.launch {
            val profile = repository.shareProfile(userId, userId)
            val qrcode = repository.shareQrcode(userId)
            val poster = repository.sharePoster(userId, userId)
            // Only a profile failure sets message. A failed QR code or poster just leaves an empty
            // string, and the panel stays visible either way.
            mutableState.value = mutableState.value.copy(
                actionLoading = false,
                shareData = (profile as? AppResult.Success)?.value,
                shareQrcode = (qrcode as? AppResult.Success)?.value.orEmpty(),
                sharePoster = (poster as? AppResult.Success)?.value.orEmpty(),
                message = (profile as? AppResult.Failure)?.error?.displayMessage()
            )
        }
    }
    /**
     * Clears all share data so that the next open never shows the previous user's share content.
     */
    fun closeShare() { mutableState.value = mutableState.value.copy(shareVisible = false, shareData = null, shareQrcode = "", sharePoster = "") }
    /**
     * Resets every report field before the options load, so each open starts with a blank form.
     */
    fun openReport() {
        mutableState.value = mutableState.value.copy(
            message = null,
            reportVisible = true,
            reportType = "",
            reportReason = "",
            reportImageUrls = emptyList(),
            reportOptionsLoading = true,
            reportSubmitting = false
        )
        viewModelScope.launch {
            // Used when the server returns no report types.
            val defaultReportOptions = listOf(
                "complaint_reason_verbal_abuse" to "言语骚扰",
                "complaint_reason_personal_attack" to "人身攻击",
                "complaint_reason_fake_profile" to "虚假资料",
                "complaint_reason_fraud_induce" to "诱导诈骗",
                "complaint_reason_other" to "其他"
            )
            // An empty server list and a failed request both fall back to defaultReportOptions.
            val options = when (val result = repository.reportTypes()) {
                is AppResult.Success -> result.value.ifEmpty { defaultReportOptions }
                is AppResult.Failure -> defaultReportOptions
            }
            // Preselects the first option's key only if reportType is still blank, so a type the
            // user picked while options loaded is kept. With the defaults this selects
            // complaint_reason_verbal_abuse.
            mutableState.value = mutableState.value.copy(
                reportOptionsLoading = false,
                reportOptions = options,
                reportType = mutableState.value.reportType.ifBlank { options.firstOrNull()?.first.orEmpty() }
            )
        }
    }
    /**
     * Only hides the panel; the form values stay until the next openReport resets them.
     */
    fun closeReport() { mutableState.value = mutableState.value.copy(reportVisible = false) }
    /**
     * A null argument keeps the current value, so each field can be updated alone; an empty string
     * clears it.
     */
    fun updateReport(type: String? = null, reason: String? = null) {
        mutableState.value = mutableState.value.copy(
            reportType = type ?: mutableState.value.reportType,
            reportReason = reason ?: mutableState.value.reportReason
        )
    }
    /**
     * Refuses new uploads once 9 image URLs are attached.
     */
    fun uploadReportImage(bytes: ByteArray, mime: String) {
        if (mutableState.value.reportImageUrls.size >= 9) return
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(actionLoading = true)
            // The file name is built from the current time in milliseconds with a .jpg suffix;
            // mime is passed separately.
            val filename = "report_${System.currentTimeMillis()}.jpg"
            mutableState.value = when (val result = profileRepository.uploadReportImage(filename, mime, bytes)) {
                is AppResult.Success -> mutableState.value.copy(
                    actionLoading = false,
                    reportImageUrls = mutableState.value.reportImageUrls + result.value
                )
                is AppResult.Failure -> mutableState.value.copy(actionLoading = false, message = result.error.displayMessage())
            }
        }
    }
    fun removeReportImage(url: String) {
        // List minus an element removes only its first occurrence.
        mutableState.value = mutableState.value.copy(reportImageUrls = mutableState.value.reportImageUrls - url)
    }
    /**
     * Checks, in order, for a target user, that no submit is running, a non-blank type and a
     * trimmed non-blank reason. The last two checks set a prompt message; the first two return
     * silently.
     */
    fun submitReport() {
        val userId = mutableState.value.selectedProfile?.userId ?: mutableState.value.feed?.current?.profile?.userId ?: return
        val value = mutableState.value
        if (value.reportSubmitting) return
        if (value.reportType.isBlank()) {
            mutableState.value = value.copy(message = "请选择投诉类型")
            return
        }
        val reason = value.reportReason.trim()
        if (reason.isBlank()) {
            mutableState.value = value.copy(message = "请填写投诉说明")
            return
        }
        mutableState.value = value.copy(reportSubmitting = true, message = null)
        viewModelScope.launch {
            // Sends the snapshot taken before launch, so the type, reason and images are those at
            // the moment of submission, with the reason trimmed.
            val result = repository.reportUser(userId, value.reportType, reason, value.reportImageUrls)
            // Failure shows fixed text instead of displayMessage and keeps the panel open, so the
            // user can retry.
            if (result is AppResult.Failure) {
                mutableState.value = mutableState.value.copy(
                    reportSubmitting = false,
                    message = "提交失败，请重试"
                )
                return@launch
            }
            mutableState.value = mutableState.value.copy(
                reportSubmitting = false,
                message = "投诉已提交，我们会尽快核实"
            )
            // After success the panel stays open for 800 ms with the success message before it
            // hides.
            delay(800)
            mutableState.value = mutableState.value.copy(reportVisible = false)
        }
    }
    /**
     * Loads page 1 only when nothing has been loaded yet (guildsPage is 0); reopening keeps the
     * cached list and page.
     */
    fun openGuilds() {
        mutableState.value = mutableState.value.copy(guildsVisible = true)
        if (mutableState.value.guildsPage == 0) loadGuilds(reset = true)
    }
    fun refreshGuilds() = loadGuilds(reset = true)
    fun loadMoreGuilds() = loadGuilds(reset = false)
    /**
     * Shared pager. With reset it fetches page 1 and replaces the list; otherwise it fetches
     * guildsPage + 1 and appends. It is skipped while either load runs, or when asked for more
     * with guildsHasMore false. Example: page 2 with more pages requests page 3.
     */
    private fun loadGuilds(reset: Boolean) {
        val current = mutableState.value
        if (current.guildsLoading || current.guildsLoadingMore || (!reset && !current.guildsHasMore)) return
        val targetPage = if (reset) 1 else current.guildsPage + 1
        viewModelScope.launch {
            // Copies from the snapshot current, and appends to current.guilds. Errors use the
            // error field, which load also uses for the feed, rather than message.
            mutableState.value = current.copy(guildsLoading = reset, guildsLoadingMore = !reset, error = null)
            mutableState.value = when (val result = guildRepository.guilds(page = targetPage)) {
                is AppResult.Success -> {
                    val page = result.value
                    mutableState.value.copy(
                        guildsLoading = false,
                        guildsLoadingMore = false,
                        guilds = if (reset) page.records else current.guilds + page.records,
                        guildsPage = page.current,
                        guildsHasMore = page.hasMore
                    )
                }
                is AppResult.Failure -> mutableState.value.copy(
                    guildsLoading = false,
                    guildsLoadingMore = false,
                    error = result.error.displayMessage()
                )
            }
        }
    }
    /**
     * Keeps the loaded guild pages, so a later openGuilds does not reload them.
     */
    fun closeGuilds() { mutableState.value = mutableState.value.copy(guildsVisible = false, selectedGuild = null, selectedActivity = null) }

    /**
     * Returns silently unless name is non-blank and phone is 11 digits starting with 1 then 3 to
     * 9; e.g. 13900000000 passes and 12900000000 fails. There is no actionLoading guard.
     */
    fun enrollGuild(name: String, phone: String, guildName: String) {
        if (name.isBlank() || !phone.matches(Regex("^1[3-9]\\d{9}$"))) return
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(actionLoading = true)
            // Only success or failure matters here; success also closes the enrollment form.
            mutableState.value = when (guildRepository.enrollGuild(name, phone, guildName)) {
                is AppResult.Success -> mutableState.value.copy(actionLoading = false, enrollmentVisible = false, message = "提交成功，待工作人员与你联系")
                is AppResult.Failure -> mutableState.value.copy(
                    actionLoading = false,
                    message = "提交失败，请重试"
                )
            }
        }
    }

    fun openEnrollment() { mutableState.value = mutableState.value.copy(enrollmentVisible = true) }
    fun closeEnrollment() { mutableState.value = mutableState.value.copy(enrollmentVisible = false) }
    /**
     * Detail and members are fetched one after the other. If members fail, the list is empty with
     * page 0 and hasMore false. If detail fails, selectedGuild becomes null and message is set.
     */
    fun openGuild(id: String) {
        mutableState.value = mutableState.value.copy(actionLoading = true)
        viewModelScope.launch {
            val detail = guildRepository.guildDetail(id)
            val members = guildRepository.guildMembers(id)
            val memberPage = (members as? AppResult.Success)?.value
            mutableState.value = mutableState.value.copy(
                actionLoading = false,
                selectedGuild = (detail as? AppResult.Success)?.value,
                guildMembers = memberPage?.records.orEmpty(),
                guildMembersPage = memberPage?.current ?: 0,
                guildMembersHasMore = memberPage?.hasMore == true,
                message = (detail as? AppResult.Failure)?.error?.displayMessage()
            )
        }
    }
    fun refreshGuildMembers() = loadGuildMembers(reset = true)
    fun loadMoreGuildMembers() = loadGuildMembers(reset = false)
    /**
     * Same pager rules as loadGuilds, scoped to selectedGuild; with no guild selected it does
     * nothing. Failures go to message here.
     */
    private fun loadGuildMembers(reset: Boolean) {
        val value = mutableState.value
        val guildId = value.selectedGuild?.id ?: return
        if (value.guildMembersLoading || value.guildMembersLoadingMore || (!reset && !value.guildMembersHasMore)) return
        val targetPage = if (reset) 1 else value.guildMembersPage + 1
        viewModelScope.launch {
            mutableState.value = value.copy(guildMembersLoading = reset, guildMembersLoadingMore = !reset)
            mutableState.value = when (val result = guildRepository.guildMembers(guildId, page = targetPage)) {
                is AppResult.Success -> {
                    val page = result.value
                    mutableState.value.copy(
                        guildMembersLoading = false,
                        guildMembersLoadingMore = false,
                        guildMembers = if (reset) page.records else value.guildMembers + page.records,
                        guildMembersPage = page.current,
                        guildMembersHasMore = page.hasMore
                    )
                }
                is AppResult.Failure -> mutableState.value.copy(
                    guildMembersLoading = false,
                    guildMembersLoadingMore = false,
                    message = result.error.displayMessage()
                )
            }
        }
    }
    /**
     * Resets member paging to page 0 with hasMore true, so the next guild starts fresh. It also
     * drops any open activity.
     */
    fun closeGuild() {
        mutableState.value = mutableState.value.copy(
            selectedGuild = null,
            guildMembers = emptyList(),
            guildMembersPage = 0,
            guildMembersHasMore = true,
            selectedActivity = null
        )
    }

    /**
     * A blank id is ignored. The permission check comes first, and any permission failure shows
     * the same no-permission text whatever the error was.
     */
    fun openActivity(id: String) {
        if (id.isBlank()) return
        mutableState.value = mutableState.value.copy(actionLoading = true)
        viewModelScope.launch {
            val permission = guildRepository.checkActivityPermission(id)
            if (permission is AppResult.Failure) {
                mutableState.value = mutableState.value.copy(
                    actionLoading = false,
                    message = "你暂无权限，若有异议请联系客服"
                )
                return@launch
            }
            mutableState.value = when (val result = guildRepository.activityDetail(id)) {
                is AppResult.Success -> mutableState.value.copy(
                    actionLoading = false,
                    selectedActivity = result.value
                )
                is AppResult.Failure -> mutableState.value.copy(
                    actionLoading = false,
                    message = result.error.displayMessage()
                )
            }
        }
    }
    /**
     * Also hides the reservation form, since that form depends on the selected activity.
     */
    fun closeActivity() { mutableState.value = mutableState.value.copy(selectedActivity = null, reservationVisible = false) }

    /**
     * Needs the selected activity's resolvedId; without it nothing happens.
     */
    fun reserveActivity(phone: String) {
        val activityId = mutableState.value.selectedActivity?.resolvedId ?: return
        // A blank phone opens the reservation form, prefilled from the user's profile.
        if (phone.isBlank()) {
            mutableState.value = mutableState.value.copy(actionLoading = true)
            viewModelScope.launch {
                val permission = guildRepository.checkActivityPermission(activityId)
                if (permission is AppResult.Failure) {
                    mutableState.value = mutableState.value.copy(
                        actionLoading = false,
                        message = "你暂无权限，若有异议请联系客服"
                    )
                    return@launch
                }
                // Each lookup that fails is treated as missing.
                val parentProfile = (profileRepository.myProfile() as? AppResult.Success)?.value
                val session = (profileRepository.currentUser() as? AppResult.Success)?.value
                val basic = (profileRepository.basicInfo() as? AppResult.Success)?.value?.fields
                // Name uses realName from basic info, otherwise the profile nickname. Phone uses
                // the session phone, otherwise the basic-info phone. Gender uses the session
                // gender, otherwise the profile gender. Example: a blank session phone with a
                // basic phone present gives the basic phone.
                val nickname = basic?.get("realName")?.jsonPrimitive?.contentOrNull.orEmpty().ifBlank { parentProfile?.nickname.orEmpty() }
                val contact = session?.phone.orEmpty().ifBlank { basic?.get("phone")?.jsonPrimitive?.contentOrNull.orEmpty() }
                val gender = session?.gender.orEmpty().ifBlank { parentProfile?.gender.orEmpty() }
                mutableState.value = mutableState.value.copy(
                    actionLoading = false,
                    reservationVisible = true,
                    reservationName = nickname,
                    reservationGender = genderLabel(gender),
                    reservationPhone = contact
                )
            }
            return
        }
        // A non-blank phone must match the same pattern that enrollGuild uses.
        if (!phone.matches(Regex("^1[3-9]\\d{9}$"))) {
            mutableState.value = mutableState.value.copy(message = "请输入正确的11位手机号")
            return
        }
        mutableState.value = mutableState.value.copy(actionLoading = true)
        viewModelScope.launch {
            mutableState.value = when (val result = guildRepository.reserveActivity(activityId, phone)) {
                is AppResult.Success -> {
                    // Marks the activity reserved locally instead of refetching it. It reads
                    // selectedActivity at completion time, so if the activity was closed
                    // meanwhile, it stays null.
                    val selected = mutableState.value.selectedActivity
                    mutableState.value.copy(
                        actionLoading = false,
                        message = "提交成功",
                        selectedActivity = selected?.copy(isReserved = true),
                        reservationVisible = false
                    )
                }
                is AppResult.Failure -> mutableState.value.copy(
                    actionLoading = false,
                    message = result.error.displayMessage()
                )
            }
        }
    }
    fun closeReservation() {
        mutableState.value = mutableState.value.copy(reservationVisible = false)
    }
    /**
     * Guarded by loading. It clears error first; success replaces the whole feed, and failure
     * keeps the old feed and sets error.
     */
    private fun load(block: suspend () -> AppResult<RecommendationFeed>) {
        if (mutableState.value.loading) return
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(loading = true, error = null)
            mutableState.value = when (val result = block()) {
                is AppResult.Success -> mutableState.value.copy(loading = false, feed = result.value)
                is AppResult.Failure -> mutableState.value.copy(loading = false, error = result.error.displayMessage())
            }
        }
    }
    /**
     * Shares the actionLoading flag with likes, shares and guild actions. Failures go to message
     * rather than error, so the current feed stays on screen.
     */
    private fun navigate(block: suspend () -> AppResult<RecommendationFeed>) {
        if (mutableState.value.actionLoading) return
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(actionLoading = true, message = null)
            mutableState.value = when (val result = block()) {
                is AppResult.Success -> mutableState.value.copy(actionLoading = false, feed = result.value)
                is AppResult.Failure -> mutableState.value.copy(actionLoading = false, message = result.error.displayMessage())
            }
        }
    }
}
