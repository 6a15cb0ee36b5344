/*
 * Closed set of privacy-gate actions: accept, decline, exit, or open the terms or privacy policy.
 */
package com.jalnotro.tuoshuzhe

sealed interface PrivacyGateAction {
    data object Accept : PrivacyGateAction
    data object Decline : PrivacyGateAction
    data object Exit : PrivacyGateAction

    /** 用户协议（用户须知和协议） */
    data object OpenTerms : PrivacyGateAction

    /** 隐私政策 */
    data object OpenPrivacyPolicy : PrivacyGateAction
}
