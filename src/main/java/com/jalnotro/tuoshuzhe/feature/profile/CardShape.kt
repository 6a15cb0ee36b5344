package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Shape of the profile cards (reservations, notifications, coupons), the same 16.dp corners as the
 * menu card.
 */
internal val CardShape = RoundedCornerShape(16.dp)
