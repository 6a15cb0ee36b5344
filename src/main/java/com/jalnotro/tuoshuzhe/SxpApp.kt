/*
 * Hosts the app's root UI, which sends each screen's state and user actions to and from the view
 * model. SxpApp collects the view model's UI and SMS login state and binds its actions to
 * callbacks for SxpAppContent, which draws nothing but it. SxpAppContent first shows a startup
 * splash, then picks the privacy gate, launch/login flow or main shell from the start destination.
 * Local flags for the splash and the SMS login screen sit beside that state, and window bar
 * colours follow whichever screen is showing.
 */
package com.jalnotro.tuoshuzhe

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpMotion
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTheme
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpCream
import com.jalnotro.tuoshuzhe.feature.launch.LaunchScreen
import com.jalnotro.tuoshuzhe.feature.launch.SmsLoginScreen
import com.jalnotro.tuoshuzhe.feature.launch.StartupSplashScreen
import com.jalnotro.tuoshuzhe.feature.launch.resolveLaunchPresentation

@Composable
fun SxpApp(
    viewModel: AppViewModel,
) {
    // Both flows are collected only while the lifecycle is at least STARTED, so state that arrives
    // in the background is picked up on return.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val smsLogin by viewModel.smsLogin.collectAsStateWithLifecycle()
    // May be null. The one-click and WeChat SDK callbacks below then do nothing, because they need
    // an Activity.
    val activity = LocalContext.current.findActivity()
    SxpTheme {
        // Demo login stays off and the environment is fixed to "prod" here; both feed
        // resolveLaunchPresentation.
        SxpAppContent(
            state = uiState,
            demoLoginEnabled = false,
            appEnvironment = "prod",
            onPrivacyAction = { action ->
                when (action) {
                    PrivacyGateAction.Accept -> viewModel.acceptPrivacy()
                    PrivacyGateAction.Decline -> viewModel.declinePrivacy()
                    // Exit declines as well and hands declinePrivacy a callback that closes every
                    // activity in the task.
                    PrivacyGateAction.Exit -> viewModel.declinePrivacy { activity?.finishAffinity() }
                    // Opening the policy or terms has no handler at this level.
                    PrivacyGateAction.OpenPrivacyPolicy,
                    PrivacyGateAction.OpenTerms,
                    -> Unit
                }
            },
            onDemoLogin = viewModel::demoLogin,
            smsLogin = smsLogin,
            onSendSmsCode = viewModel::sendSmsCode,
            onSmsLogin = viewModel::smsLogin,
            onWechatLogin = viewModel::wechatLogin,
            onOneClickLogin = { activity?.let(viewModel::startOneClickLogin) },
            onWechatSdkLogin = { activity?.let(viewModel::startWechatLogin) },
            onRefreshAdmission = viewModel::refreshAdmission,
            onLogout = viewModel::logout,
        )
    }
}

/**
 * Walks down the ContextWrapper chain through baseContext. It returns null once it reaches a
 * context that is neither an Activity nor a wrapper.
 */
private fun Context.findActivity(): Activity? {
    var current = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}

@Composable
fun SxpAppContent(
    state: AppUiState,
    demoLoginEnabled: Boolean,
    appEnvironment: String,
    onPrivacyAction: (PrivacyGateAction) -> Unit,
    onDemoLogin: () -> Unit,
    smsLogin: SmsLoginUiState = SmsLoginUiState(),
    onSendSmsCode: (String) -> Unit = {},
    onSmsLogin: (String, String) -> Unit = { _, _ -> },
    onWechatLogin: (String) -> Unit = {},
    onOneClickLogin: () -> Unit = {},
    onWechatSdkLogin: () -> Unit = {},
    onRefreshAdmission: () -> Unit = {},
    onLogout: () -> Unit = {},
    startupSplashEnabled: Boolean = true,
) {
    // rememberSaveable keeps a finished splash from replaying after the activity is recreated,
    // such as on rotation.
    var showStartupSplash by rememberSaveable { mutableStateOf(startupSplashEnabled) }
    // Plain remember, so after the activity is recreated the launch screen shows again instead of
    // the SMS screen.
    var showSmsLoginScreen by remember { mutableStateOf(false) }
    val activity = LocalContext.current.findActivity()
    // Restarts whenever the error or the visible screen changes. The SMS screen shows errorMessage
    // itself, so the toast fires only elsewhere. Going back from the SMS screen while an error
    // remains therefore toasts that error.
    LaunchedEffect(smsLogin.errorMessage, showSmsLoginScreen) {
        val message = smsLogin.errorMessage
        if (!showSmsLoginScreen && message != null) {
            activity?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
        }
    }
    // Light status bars over the splash, the main shell and the SMS login screen
    val lightStatusBars = showStartupSplash ||
        state.startDestination == AppStartDestination.MAIN ||
        state.startDestination == AppStartDestination.LAUNCH && showSmsLoginScreen
    // Runs after every successful recomposition, so the bars track the current screen. && binds
    // before ||, so the privacy gate after the splash gets dark status-bar icons.
    SideEffect {
        activity?.window?.let { window ->
            WindowCompat.getInsetsController(window, window.decorView).apply {
                isAppearanceLightStatusBars = lightStatusBars
                isAppearanceLightNavigationBars = true
            }
        }
    }
    // Computed before the splash check, so the privacy backdrop and launch screen share one
    // presentation built from the mobile config.
    val launchPresentation = resolveLaunchPresentation(
        demoLoginEnabled = demoLoginEnabled,
        appEnvironment = appEnvironment,
        config = state.mobileConfig,
    )
    // Any missing server-driven page or section leaves these null, and the privacy gate then uses
    // its built-in title and body.
    val loginPage = state.mobileConfig.serverDriven?.page("login")
    val loginPrivacy = loginPage?.section("privacy")
    // The early return draws nothing else until StartupSplashScreen reports it has finished.
    if (showStartupSplash) {
        StartupSplashScreen(onFinished = { showStartupSplash = false })
        return
    }

    when (state.startDestination) {
        AppStartDestination.PRIVACY -> {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // Drawn first as an inert backdrop, with its primary action doing nothing, and
                // PrivacyGate stacks on top of it.
                LaunchScreen(launchPresentation, onPrimaryAction = {})
                PrivacyGate(
                    state = state.privacy,
                    onAction = onPrivacyAction,
                    title = loginPrivacy?.title ?: "用户协议与隐私政策",
                    body = loginPrivacy?.subtitle ?: "欢迎您使用星河集团依托云图平台携手远帆公司，以公共数据为底座，通过政务数据核验（婚姻状况、社保、信用、工作单位性质等）与AI智能匹配算法，让每一位用户的信息都经过真实核验，让每一次相遇都建立在信任之上，为用户提供真实、可信、高效的婚恋交友服务平台-“AI数心旁”。",
                )
            }
        }
        // Opening SMS login fades in slowly with a 1/18-width slide from the right; going back
        // slides in from the left by 1/28. At 1080 px wide that is 60 px forward and 38 px back.
        AppStartDestination.LAUNCH -> AnimatedContent(
            targetState = showSmsLoginScreen,
            transitionSpec = {
                if (targetState) {
                    (fadeIn(tween(SxpMotion.Slow, easing = SxpMotion.enter)) +
                        slideInHorizontally(tween(SxpMotion.Slow, easing = SxpMotion.enter)) { it / 18 }) togetherWith
                        fadeOut(tween(SxpMotion.Fast, easing = SxpMotion.exit))
                } else {
                    (fadeIn(tween(SxpMotion.Base, easing = SxpMotion.standard)) +
                        slideInHorizontally(tween(SxpMotion.Base, easing = SxpMotion.standard)) { -it / 28 }) togetherWith
                        (fadeOut(tween(SxpMotion.Fast, easing = SxpMotion.exit)) +
                            slideOutHorizontally(tween(SxpMotion.Fast, easing = SxpMotion.exit)) { it / 18 })
                }.using(SizeTransform(clip = false))
            },
            label = "login-transition"
        ) { showSmsLogin ->
            if (showSmsLogin) {
                // Back only flips the local flag; the code and login progress come from smsLogin.
                SmsLoginScreen(
                    isSendingCode = smsLogin.isSendingCode,
                    isLoggingIn = smsLogin.isLoggingIn,
                    cooldownSeconds = smsLogin.cooldownSeconds,
                    errorMessage = smsLogin.errorMessage,
                    onSendCode = onSendSmsCode,
                    onLogin = onSmsLogin,
                    onBack = { showSmsLoginScreen = false },
                )
            } else {
                // The "other phone" action is the only way into the SMS screen.
                LaunchScreen(
                    presentation = launchPresentation,
                    onPrimaryAction = onOneClickLogin,
                    onOtherPhoneAction = { showSmsLoginScreen = true },
                    onWechatAction = onWechatSdkLogin,
                )
            }
        }
        // The cream background fills the screen behind MainShell.
        AppStartDestination.MAIN -> Box(
            Modifier.fillMaxSize().background(SxpCream),
            contentAlignment = Alignment.TopStart,
        ) {
            MainShell(
                state = state,
                modifier = Modifier.fillMaxSize(),
                onRefreshAdmission = onRefreshAdmission,
                onLogout = onLogout,
            )
        }
    }
}
