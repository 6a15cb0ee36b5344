/*
 * Suspends until the auth repository's session flow emits once, then returns that value, or
 * Session.unauthenticated when it is null.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.model.Session
import kotlinx.coroutines.flow.first

internal class DashboardSessionLoader(private val viewModel: MyProfileViewModel) {
    suspend fun load(): Session = viewModel.authRepository.session.first() ?: Session.unauthenticated
}
