/*
 * Holds app-wide state and drives sign-in: uiState merges the privacy, session, unread, config and
 * admission flows into one AppUiState, while smsLogin tracks progress, countdown and errors shared
 * by the SMS, WeChat and one-click paths. Each of those login entry points returns early while
 * isLoading is set, sets isLoggingIn, and on success resets smsLogin to a fresh SmsLoginUiState;
 * the signed-in session itself arrives through authRepository.session. A collector started in init
 * reloads admission whenever that session is authenticated and clears it otherwise. Failures reach
 * the form as text from displayMessage.
 */
package com.jalnotro.tuoshuzhe

import com.jalnotro.tuoshuzhe.core.common.AppError
import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnotro.tuoshuzhe.core.data.AppConfigRepository
import com.jalnotro.tuoshuzhe.core.data.AuthRepository
import com.jalnotro.tuoshuzhe.core.data.PrivacyRepository
import com.jalnotro.tuoshuzhe.core.data.ProfileRepository
import com.jalnotro.tuoshuzhe.core.data.UnreadRepository
import com.jalnotro.tuoshuzhe.core.model.MobileAppConfig
import com.jalnotro.tuoshuzhe.core.model.PrivacyState
import com.jalnotro.tuoshuzhe.core.model.ProfileAdmission
import com.jalnotro.tuoshuzhe.core.model.Session
import com.jalnotro.tuoshuzhe.login.GetuiLoginManager
import com.jalnotro.tuoshuzhe.login.LoginSdkResult
import com.jalnotro.tuoshuzhe.login.WechatLoginManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Validation passes its own message through, and Server uses its message or falls back to the
 * generic retry text shared with the last four cases; with no else branch, a new AppError subtype
 * needs its own text here.
 */
private fun AppError.displayMessage(): String = when (this) {
    is AppError.Validation -> message
    is AppError.Server -> message ?: "请求失败，请稍后重试"
    is AppError.Network -> "网络连接异常，请稍后重试"
    AppError.Unauthorized -> "登录状态已失效"
    AppError.Forbidden -> "当前操作不可用"
    is AppError.Disabled, is AppError.FeatureUnavailable, is AppError.Serialization, is AppError.Unknown -> "请求失败，请稍后重试"
}

class AppViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val privacyRepository: PrivacyRepository,
    unreadRepository: UnreadRepository,
    appConfigRepository: AppConfigRepository,
    private val profileRepository: ProfileRepository,
    thirdPartyInitializer: ThirdPartyInitializer,
    private val getuiLoginManager: GetuiLoginManager,
    private val wechatLoginManager: WechatLoginManager,
) : ViewModel() {
    /**
     * Single form state shared by every login path, so one flow's errors and loading flags are
     * visible to the others.
     */
    private val _smsLogin = MutableStateFlow(SmsLoginUiState())
    private val appConfig = MutableStateFlow(MobileAppConfig.SafeDefault)
    private val admission = MutableStateFlow<ProfileAdmission?>(null)
    val smsLogin = _smsLogin.asStateFlow()
    /**
     * At most one countdown runs at a time: startSmsCooldown cancels the previous job, and a
     * successful SMS login cancels it as well.
     */
    private var smsCooldownJob: Job? = null
    /**
     * The initializer runs only as values pass through the combined flow, so nothing happens
     * before uiState has a subscriber, and it can be called again for each Accepted value
     * received.
     */
    private val privacy = privacyRepository.privacy.onEach { state ->
        if (state is PrivacyState.Accepted) thirdPartyInitializer.initializeAfterPrivacyAccepted()
    }
    /**
     * No AppUiState is built until all five flows have emitted once, so subscribers see the
     * default AppUiState() until then; a null session becomes unauthenticated, and upstreams stay
     * active for five seconds after the last subscriber leaves.
     */
    val uiState: StateFlow<AppUiState> = combine(
        privacy,
        authRepository.session,
        unreadRepository.getUnread(),
        appConfig,
        admission,
    ) { privacy, session, unread, config, profileAdmission -> AppUiState(privacy, session ?: Session.unauthenticated, unread, config, profileAdmission) }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AppUiState())

    init {
        viewModelScope.launch {
            // On failure appConfig keeps SafeDefault.
            appConfigRepository.load().onSuccess { appConfig.value = it }
        }
        // Keeps the admission state in step with the session, whichever way it was signed in or
        // restored.
        viewModelScope.launch {
            authRepository.session.collect { session ->
                if (session?.isAuthenticated == true) {
                    // Runs for each authenticated emission, so each new or restored session
                    // triggers its own admission request.
                    refreshAdmission()
                } else {
                    admission.value = null
                }
            }
        }
    }

    fun acceptPrivacy() {
        viewModelScope.launch { privacyRepository.accept() }
    }

    fun declinePrivacy(onPersisted: () -> Unit = {}) {
        viewModelScope.launch {
            privacyRepository.decline()
            // Runs only after the decline has been stored, so the caller can act on the persisted
            // choice.
            onPersisted()
        }
    }

    fun demoLogin() {
        viewModelScope.launch { authRepository.demoLogin() }
    }

    fun sendSmsCode(phone: String) {
        // Ignores taps while a send or login is in progress or a countdown is still running.
        if (_smsLogin.value.isLoading || _smsLogin.value.cooldownSeconds > 0) return
        viewModelScope.launch {
            _smsLogin.value = _smsLogin.value.copy(isSendingCode = true, errorMessage = null)
            authRepository.sendSmsCode(phone)
                .onSuccess { startSmsCooldown(it.toLong().coerceAtLeast(1)) }
                .onFailure {
                    _smsLogin.value = _smsLogin.value.copy(
                        isSendingCode = false,
                        errorMessage = it.displayMessage(),
                    )
                }
        }
    }

    /**
     * A failed request leaves the previous admission value in place.
     */
    fun refreshAdmission() {
        viewModelScope.launch {
            profileRepository.admission()
                .onSuccess { admission.value = it }
        }
    }

    fun smsLogin(phone: String, code: String) {
        if (_smsLogin.value.isLoading) return
        viewModelScope.launch {
            _smsLogin.value = _smsLogin.value.copy(isLoggingIn = true, errorMessage = null)
            authRepository.smsLogin(phone, code).onSuccess {
                smsCooldownJob?.cancel()
                // The fresh state also clears cooldownSeconds, matching the cancelled countdown
                // job.
                _smsLogin.value = SmsLoginUiState()
            }.onFailure {
                _smsLogin.value = _smsLogin.value.copy(isLoggingIn = false, errorMessage = it.displayMessage())
            }
        }
    }

    fun wechatLogin(credential: String) {
        // A blank credential is dropped without touching the form state.
        if (credential.isBlank() || _smsLogin.value.isLoading) return
        viewModelScope.launch {
            _smsLogin.value = _smsLogin.value.copy(isLoggingIn = true, errorMessage = null)
            authRepository.wechatLogin(credential).onSuccess {
                _smsLogin.value = SmsLoginUiState()
            }.onFailure {
                _smsLogin.value = _smsLogin.value.copy(
                    isLoggingIn = false,
                    errorMessage = it.displayMessage(),
                )
            }
        }
    }

    fun startOneClickLogin(activity: Activity) {
        if (_smsLogin.value.isLoading) return
        // isLoggingIn is set before the SDK opens, so a second tap hits the guard while the SDK
        // and then the server exchange are in progress.
        _smsLogin.value = _smsLogin.value.copy(isLoggingIn = true, errorMessage = null)
        getuiLoginManager.begin(activity) { result ->
            when (result) {
                is LoginSdkResult.Success -> {
                    viewModelScope.launch {
                        authRepository.carrierLogin(
                            result.provider ?: "aggregator",
                            result.credential,
                            result.gyuid.orEmpty(),
                        ).onSuccess {
                            _smsLogin.value = SmsLoginUiState()
                        }.onFailure {
                            _smsLogin.value = _smsLogin.value.copy(
                                isLoggingIn = false,
                                errorMessage = it.displayMessage(),
                            )
                        }
                    }
                }
                is LoginSdkResult.Failure -> _smsLogin.value = _smsLogin.value.copy(
                    isLoggingIn = false,
                    errorMessage = result.message,
                )
                // Cancelling clears the loading flag without showing an error.
                LoginSdkResult.Cancelled -> _smsLogin.value = _smsLogin.value.copy(isLoggingIn = false)
            }
        }
    }

    fun startWechatLogin(activity: Activity) {
        if (_smsLogin.value.isLoading) return
        _smsLogin.value = _smsLogin.value.copy(isLoggingIn = true, errorMessage = null)
        wechatLoginManager.begin(activity) { result ->
            when (result) {
                is LoginSdkResult.Success -> {
                    // isLoggingIn is cleared before handing the credential to wechatLogin, which
                    // checks isLoading and then sets isLoggingIn again for the server call.
                    _smsLogin.value = _smsLogin.value.copy(isLoggingIn = false)
                    wechatLogin(result.credential)
                }
                is LoginSdkResult.Failure -> _smsLogin.value = _smsLogin.value.copy(
                    isLoggingIn = false,
                    errorMessage = result.message,
                )
                LoginSdkResult.Cancelled -> _smsLogin.value = _smsLogin.value.copy(isLoggingIn = false)
            }
        }
    }

    /**
     * The loop reads the live value each second, so 60 becomes 59 after one second and the job
     * ends after sixty ticks; coerceAtLeast keeps the count from dropping below zero.
     */
    private fun startSmsCooldown(seconds: Long) {
        smsCooldownJob?.cancel()
        _smsLogin.value = _smsLogin.value.copy(
            isSendingCode = false,
            cooldownSeconds = seconds,
            errorMessage = null,
        )
        smsCooldownJob = viewModelScope.launch {
            while (_smsLogin.value.cooldownSeconds > 0) {
                delay(1_000)
                _smsLogin.value = _smsLogin.value.copy(
                    cooldownSeconds = (_smsLogin.value.cooldownSeconds - 1).coerceAtLeast(0),
                )
            }
        }
    }

    fun logout() {
        // Once the session stops being authenticated, the init collector clears admission.
        viewModelScope.launch { authRepository.logout() }
    }
}
