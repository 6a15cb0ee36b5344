package com.jalnotro.tuoshuzhe.core.data

import com.jalnotro.tuoshuzhe.core.model.PrivacyState
import kotlinx.coroutines.flow.Flow

/**
 * privacy emits the current PrivacyState; accept and decline record the user's choice.
 */
interface PrivacyRepository {
    val privacy: Flow<PrivacyState>
    suspend fun accept()
    suspend fun decline()
}
