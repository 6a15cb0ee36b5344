package com.jalnotro.tuoshuzhe.feature.profile

/**
 * Shows an ISO date-time such as "2025-05-20T19:30:00" as "2025-05-20 19:30": the 'T' becomes a
 * space and the seconds are dropped. Other text is only cut to 16 characters.
 */
internal fun friendlyDate(value: String): String = value.replace('T', ' ').take(16)
