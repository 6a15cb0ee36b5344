/*
 * Holds app configuration for kotlinx.serialization; every property is nullable and defaults to
 * null, so any key absent from the input decodes as null.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

@Serializable
data class MobileAppConfig(
    val version: Int? = null,
    val logo: String? = null,
    val slogan: String? = null,
    val subSlogan: String? = null,
    val guidanceUnit: String? = null,
    val splashImage: String? = null,
    val splashVideo: String? = null,
    val aiGreeting: String? = null,
    val aiIntro: String? = null,
    val aiAttachment: String? = null,
    val supportPhone: String? = null,
    val supportEmail: String? = null,
    val supportHours: String? = null,
    val supportResponseHours: Int? = null,
    val safetyResponseHours: Int? = null,
    val serverDriven: ServerDrivenConfig? = null,
) {
    companion object {
        /**
         * Only serverDriven is set, from ServerDrivenConfig.SafeDefault; every other property
         * stays null.
         */
        val SafeDefault = MobileAppConfig(serverDriven = ServerDrivenConfig.SafeDefault)
    }
}
