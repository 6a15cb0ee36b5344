/*
 * Drives the AI chat screen: each user action updates one MutableStateFlow of AiChatUiState, then
 * runs its network work in a coroutine launched under a shared conversation job. Repository calls
 * return AppResult values; successes are merged into the state and failures become user-facing
 * text through displayMessage. The sending flag is set before each text send, identity choice or
 * chat component action is launched, so at most one of them is in flight. When the reset
 * coordinator signals an intent reset, the conversation job is cancelled and replaced, the state
 * returns to defaults and everything is reloaded.
 */
package com.jalnotro.tuoshuzhe.feature.ai

import com.jalnotro.tuoshuzhe.core.common.AppError
import com.jalnotro.tuoshuzhe.core.model.AiChatMessage
import com.jalnotro.tuoshuzhe.core.model.AiMessageRole
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnotro.tuoshuzhe.core.common.AppResult
import com.jalnotro.tuoshuzhe.core.data.AiChatRepository
import com.jalnotro.tuoshuzhe.core.data.AiConversationResetCoordinator
import com.jalnotro.tuoshuzhe.core.data.ProfileRepository
import com.jalnotro.tuoshuzhe.core.model.AiIdentityOption
import com.jalnotro.tuoshuzhe.core.model.AiStreamEvent
import com.jalnotro.tuoshuzhe.core.model.MatePreferenceEditData
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Builds a message shown before the server answers: the given text fills both the displayed text
 * and rawContent, components start empty and the message is not failed.
 */
internal fun localMessage(
    id: String,
    role: AiMessageRole,
    text: String,
    streaming: Boolean = false
) = AiChatMessage(id, role, text, text, emptyList(), false, "", streaming)

/**
 * Turns an AppError into the text stored in the state's error fields: validation errors pass their
 * own message through, server errors fall back to a fixed text when they carry none, feature
 * errors name the feature, and every other case has a fixed text.
 */
internal fun AppError.displayMessage(): String = when (this) {
    is AppError.Validation -> message
    is AppError.Server -> message ?: "请求失败，请稍后重试"
    is AppError.Network -> "网络连接异常，请稍后重试"
    AppError.Unauthorized -> "登录状态已失效，请重新登录"
    AppError.Forbidden -> "当前操作暂不可用"
    is AppError.FeatureUnavailable -> "${feature}暂不可用"
    is AppError.Disabled -> "${feature}已关闭"
    is AppError.Serialization -> "数据解析失败，请稍后重试"
    is AppError.Unknown -> "发生异常，请稍后重试"
}

@HiltViewModel
class AiChatViewModel @Inject constructor(
    private val repository: AiChatRepository,
    private val profileRepository: ProfileRepository,
    private val resetCoordinator: AiConversationResetCoordinator,
) : ViewModel() {
    private val mutableState = MutableStateFlow(AiChatUiState())
    val state = mutableState.asStateFlow()
    /**
     * Parent of every coroutine started through launchConversation; it is a var because an intent
     * reset cancels it and installs a fresh one.
     */
    private var conversationJob = newConversationJob()

    init {
        // Collected directly in viewModelScope rather than under conversationJob, so cancelling
        // the conversation on a reset does not stop listening for later resets.
        viewModelScope.launch {
            resetCoordinator.intentResets.collect { resetConversationAfterIntentReset() }
        }
        // Loads the first page and the onboarding data as soon as the view model is created.
        refresh()
    }

    fun refresh() {
        // Skips the call while a load is marked in progress; a reset clears the flag by restoring
        // the default state.
        if (mutableState.value.loading) return
        launchConversation {
            mutableState.value = mutableState.value.copy(loading = true, error = null)
            // The four requests run concurrently and are all awaited before a single state update,
            // so the screen leaves the loading state once.
            val initDeferred = async { repository.init() }
            val identityDeferred = async { repository.identityOptions() }
            val flowDeferred = async { repository.flowSnapshot() }
            val preferenceDeferred = async { profileRepository.matePreference() }
            val initResult = initDeferred.await()
            val identityResult = identityDeferred.await()
            val flowResult = flowDeferred.await()
            val preferenceResult = preferenceDeferred.await()
            // State is re-read after the awaits so changes made while loading, such as typed
            // input, are not overwritten.
            val currentState = mutableState.value
            val init = (initResult as? AppResult.Success)?.value
            // Each successful result replaces its fields and each failed one keeps the previous
            // values. The error shows the first failure in the order init, identity options, flow;
            // a failed preference load never sets it. Example: init succeeds while identity and
            // flow both fail, so messages update and the identity failure's text is shown.
            mutableState.value = currentState.copy(
                loading = false,
                messages = init?.messages ?: currentState.messages,
                onboardingRequired = init?.onboardingRequired ?: currentState.onboardingRequired,
                hasMore = init?.hasMore ?: currentState.hasMore,
                nextCursor = init?.nextCursor ?: currentState.nextCursor,
                identityOptions = (identityResult as? AppResult.Success)?.value ?: currentState.identityOptions,
                flow = (flowResult as? AppResult.Success)?.value ?: currentState.flow,
                matePreference = (preferenceResult as? AppResult.Success)?.value ?: currentState.matePreference,
                error = (initResult as? AppResult.Failure ?: identityResult as? AppResult.Failure ?: flowResult as? AppResult.Failure)?.error?.displayMessage(),
            )
        }
    }

    fun updateInput(value: String) {
        // Caps the draft at 500 characters; pasting 600 keeps the first 500.
        mutableState.value = mutableState.value.copy(input = value.take(500))
    }

    fun sendText() {
        val text = mutableState.value.input.trim()
        // Blank input after trimming, or a send already in progress, does nothing and the draft is
        // kept.
        if (text.isBlank() || mutableState.value.sending) return
        // Random local ids let both placeholder messages be found and updated before the server
        // assigns real ids.
        val userId = "local-user-${UUID.randomUUID()}"
        val assistantId = "local-assistant-${UUID.randomUUID()}"
        // Shows the user's message and an empty streaming assistant bubble immediately, and clears
        // the input, before any network call.
        mutableState.value = mutableState.value.copy(
            sending = true,
            input = "",
            error = null,
            messages = mutableState.value.messages +
                localMessage(userId, AiMessageRole.USER, text) +
                localMessage(assistantId, AiMessageRole.ASSISTANT, "", streaming = true),
        )
        launchConversation {
            // A failed call sends its Error event first; the exception that then ends the flow is
            // dropped here so it does not go uncaught.
            repository.streamText(text).catch { }.collect { event ->
                when (event) {
                    is AiStreamEvent.Meta -> Unit
                    is AiStreamEvent.Token -> updateAssistant(assistantId) {
                        // Each token is appended to both the visible text and rawContent, so the
                        // bubble grows as the reply streams in.
                        it.copy(text = it.text + event.text, rawContent = it.rawContent + event.text)
                    }
                    is AiStreamEvent.Done -> {
                        // Done swaps in the server's id and final text when they are non-blank and
                        // always replaces the components; after the id swap, assistantId no longer
                        // matches this message.
                        updateAssistant(assistantId) {
                            it.copy(
                                id = event.assistantMessageId?.takeIf(String::isNotBlank) ?: it.id,
                                text = event.text?.takeIf(String::isNotBlank) ?: it.text,
                                rawContent = event.text?.takeIf(String::isNotBlank) ?: it.rawContent,
                                components = event.components,
                                streaming = false,
                            )
                        }
                        // Clearing sending here is what stops the post-stream check below from
                        // marking the reply failed.
                        mutableState.value = mutableState.value.copy(sending = false)
                    }
                    is AiStreamEvent.Error -> failAssistant(assistantId, event.message)
                }
            }
            // The stream ended without a Done or Error event.
            if (mutableState.value.sending) {
                // Marks the placeholder failed while keeping any tokens already received.
                failAssistant(assistantId, "连接已结束，请重试")
            }
        }
    }

    /**
     * Sends the chosen identity code as an identity-selection component; on success it appends the
     * returned user and assistant messages, ends onboarding and records the code as the flow's
     * intent, while a null flow stays null.
     */
    fun selectIdentity(option: AiIdentityOption) {
        if (mutableState.value.sending) return
        mutableState.value = mutableState.value.copy(sending = true, error = null)
        launchConversation {
            // Each component call passes a freshly generated UUID, so no two calls share one.
            when (val result = repository.componentChat("identity-selection", option.code, UUID.randomUUID().toString())) {
                is AppResult.Success -> mutableState.value = mutableState.value.copy(
                    sending = false,
                    onboardingRequired = false,
                    messages = mutableState.value.messages + result.value.userMessage + result.value.assistantMessage,
                    flow = mutableState.value.flow?.copy(intentCode = option.code),
                )
                is AppResult.Failure -> mutableState.value = mutableState.value.copy(
                    sending = false,
                    error = result.error.displayMessage(),
                )
            }
        }
    }

    fun loadOlder() {
        // Needs a cursor, no page load already running and more pages reported; otherwise it does
        // nothing.
        val cursor = mutableState.value.nextCursor ?: return
        if (mutableState.value.loadingOlder || !mutableState.value.hasMore) return
        launchConversation {
            mutableState.value = mutableState.value.copy(loadingOlder = true)
            // Older messages are prepended, and hasMore and nextCursor are taken from this page,
            // so the next call continues after it.
            when (val result = repository.loadOlder(cursor)) {
                is AppResult.Success -> mutableState.value = mutableState.value.copy(
                    loadingOlder = false,
                    messages = result.value.messages + mutableState.value.messages,
                    hasMore = result.value.hasMore,
                    nextCursor = result.value.nextCursor,
                )
                is AppResult.Failure -> mutableState.value = mutableState.value.copy(
                    loadingOlder = false,
                    error = result.error.displayMessage(),
                )
            }
        }
    }

    fun openDailyReport() {
        // Opens the sheet at once in the loading state; the previous report stays until the new
        // one arrives, and this is not blocked by sending.
        mutableState.value = mutableState.value.copy(dailyReportVisible = true, dailyReportLoading = true, dailyReportError = null)
        launchConversation {
            when (val result = repository.dailyReport()) {
                is AppResult.Success -> mutableState.value = mutableState.value.copy(
                    dailyReportLoading = false,
                    dailyReport = result.value,
                )
                is AppResult.Failure -> mutableState.value = mutableState.value.copy(
                    dailyReportLoading = false,
                    dailyReportError = result.error.displayMessage(),
                )
            }
        }
    }

    fun closeDailyReport() {
        // Only hides the sheet; a report request still running keeps going and stores its result.
        mutableState.value = mutableState.value.copy(dailyReportVisible = false)
    }

    /**
     * This overload sends no payload, and value defaults to empty.
     */
    fun componentAction(code: String, action: String, value: String = "") {
        // Daily report components open the report sheet instead of chatting.
        if (code == "daily-friend-report" || code == "ai-daily-report") {
            openDailyReport()
            return
        }
        // Other components share the sending guard, so taps while a reply is pending are ignored.
        if (mutableState.value.sending) return
        mutableState.value = mutableState.value.copy(sending = true, error = null)
        launchConversation {
            val result = repository.componentChat(code, value, UUID.randomUUID().toString(), action)
            when (result) {
                is AppResult.Success -> mutableState.value = mutableState.value.copy(
                    sending = false,
                    messages = mutableState.value.messages + result.value.userMessage + result.value.assistantMessage,
                )
                is AppResult.Failure -> mutableState.value = mutableState.value.copy(
                    sending = false,
                    error = result.error.displayMessage(),
                )
            }
        }
    }

    /**
     * Same chat path as the overload above plus a payload, but without the daily report shortcut,
     * so those codes reach componentChat here.
     */
    fun componentAction(code: String, action: String, value: String, payload: Map<String, JsonElement>) {
        if (mutableState.value.sending) return
        mutableState.value = mutableState.value.copy(sending = true, error = null)
        launchConversation {
            val result = repository.componentChat(code, value, UUID.randomUUID().toString(), action, payload)
            when (result) {
                is AppResult.Success -> mutableState.value = mutableState.value.copy(
                    sending = false,
                    messages = mutableState.value.messages + result.value.userMessage + result.value.assistantMessage,
                )
                is AppResult.Failure -> mutableState.value = mutableState.value.copy(
                    sending = false,
                    error = result.error.displayMessage(),
                )
            }
        }
    }

    /**
     * Saves the merged mate preference first and only then continues the chat with the same merged
     * values.
     */
    fun savePreferenceAndContinue(
        code: String,
        action: String,
        value: String,
        payload: Map<String, JsonElement>,
    ) {
        if (mutableState.value.sending) return
        mutableState.value = mutableState.value.copy(sending = true, error = null)
        launchConversation {
            // Stored values are merged with the new payload, and the payload wins on a shared key:
            // stored {a:1, b:2} plus payload {b:3} gives {a:1, b:3}.
            val mergedPayload = (mutableState.value.matePreference?.values.orEmpty() + payload)
            val values = JsonObject(mergedPayload)
            when (val save = profileRepository.saveMatePreference(values)) {
                is AppResult.Failure -> {
                    mutableState.value = mutableState.value.copy(sending = false, error = save.error.displayMessage())
                    // A failed save stops here, so the chat call is never made with unsaved
                    // preferences.
                    return@launchConversation
                }
                is AppResult.Success -> Unit
            }
            // If this chat call fails, the preference is already saved but the local
            // matePreference keeps its old value.
            when (val result = repository.componentChat(code, value, UUID.randomUUID().toString(), action, mergedPayload)) {
                is AppResult.Success -> mutableState.value = mutableState.value.copy(
                    sending = false,
                    matePreference = MatePreferenceEditData(completed = true, values = values),
                    messages = mutableState.value.messages + result.value.userMessage + result.value.assistantMessage,
                )
                is AppResult.Failure -> mutableState.value = mutableState.value.copy(
                    sending = false,
                    error = result.error.displayMessage(),
                )
            }
        }
    }

    /**
     * Rewrites only the message with the matching id; with no match the list is unchanged.
     */
    private fun updateAssistant(id: String, transform: (AiChatMessage) -> AiChatMessage) {
        mutableState.value = mutableState.value.copy(
            messages = mutableState.value.messages.map { if (it.id == id) transform(it) else it },
        )
    }

    /**
     * Keeps the partial text but ends streaming, flags the message failed, and releases sending
     * with the error text.
     */
    private fun failAssistant(id: String, message: String) {
        updateAssistant(id) { it.copy(streaming = false, failed = true) }
        mutableState.value = mutableState.value.copy(sending = false, error = message)
    }

    private fun resetConversationAfterIntentReset() {
        // Cancel before replacing so coroutines of the old conversation stop; the new job gives
        // later launches a live parent.
        conversationJob.cancel()
        conversationJob = newConversationJob()
        // The full reset to defaults also clears loading, so the refresh that follows is not
        // skipped by its guard.
        mutableState.value = AiChatUiState()
        refresh()
    }

    /**
     * Every launch here is a child of conversationJob; because that is a SupervisorJob, one failed
     * child does not cancel the others.
     */
    private fun launchConversation(block: suspend CoroutineScope.() -> Unit) =
        viewModelScope.launch(conversationJob, block = block)

    // Child of the scope's job, so conversations can be cancelled without cancelling the scope.
    private fun newConversationJob() = SupervisorJob(viewModelScope.coroutineContext[Job])
}
