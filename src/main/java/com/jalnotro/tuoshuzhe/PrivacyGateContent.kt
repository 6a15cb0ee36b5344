/*
 * Fixed title, body text and button labels for the agreement dialog, held as compile-time
 * constants.
 */
package com.jalnotro.tuoshuzhe

/** 协议弹窗的文案 */
internal object PrivacyGateContent {
    const val title = "用户协议与隐私政策"
    const val body =
        "欢迎您使用星河报业依托云帆媒体携手远山信息，以公共数据为底座，通过政务数据核验（婚姻状况、社保、信用、工作单位性质等）与AI智能匹配算法，让每一位用户的信息都经过真实核验，让每一次相遇都建立在信任之上，为用户提供真实、可信、高效的婚恋交友服务平台-“AI数心旁”。"
    const val agreeLabel = "同意"
    const val exitLabel = "不同意，退出APP"
}
