/*
 * Gathers privacy, session, unread counts, mobile config and profile admission into one immutable
 * app state, and derives the start destination from the first two.
 */
package com.jalnotro.tuoshuzhe

import com.jalnotro.tuoshuzhe.core.model.MobileAppConfig
import com.jalnotro.tuoshuzhe.core.model.PrivacyState
import com.jalnotro.tuoshuzhe.core.model.ProfileAdmission
import com.jalnotro.tuoshuzhe.core.model.Session
import com.jalnotro.tuoshuzhe.core.model.UnreadSummary

data class AppUiState(
    val privacy: PrivacyState = PrivacyState.Unknown,
    val session: Session = Session.unauthenticated,
    val unread: UnreadSummary = UnreadSummary(),
    val mobileConfig: MobileAppConfig = MobileAppConfig.SafeDefault,
    val admission: ProfileAdmission? = null,
) {
    val startDestination: AppStartDestination
        get() = resolveStartDestination(privacy, session)
}

fun resolveStartDestination(privacy: PrivacyState, session: Session): AppStartDestination = when {
    // Privacy outranks the session, so Unknown privacy with an authenticated session still gives
    // PRIVACY, and only an accepted, signed-in state gives MAIN.
    privacy !is PrivacyState.Accepted -> AppStartDestination.PRIVACY
    session.isAuthenticated -> AppStartDestination.MAIN
    else -> AppStartDestination.LAUNCH
}
