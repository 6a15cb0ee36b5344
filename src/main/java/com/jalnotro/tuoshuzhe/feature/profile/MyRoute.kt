/*
 * Enumerates the profile feature's route values, visible only within this module, from HOME to
 * VIP.
 */
package com.jalnotro.tuoshuzhe.feature.profile

internal enum class MyRoute {
    HOME,
    VERIFY,
    PERSONAL_HOMEPAGE,
    HOMEPAGE,
    AI_SUMMARY,
    BASIC,
    MATE,
    SETTINGS,
    ACCOUNT,
    SAFETY,
    BLACKLIST,
    NOTIFICATION,
    DOCUMENT,
    FEEDBACK,
    ACTIVITIES,
    ORDERS,
    COUPONS,
    VIP,
}
