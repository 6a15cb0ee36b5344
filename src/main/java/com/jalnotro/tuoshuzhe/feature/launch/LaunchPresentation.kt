package com.jalnotro.tuoshuzhe.feature.launch

import com.jalnotro.tuoshuzhe.core.model.MobileAppConfig
import com.jalnotro.tuoshuzhe.core.model.SectionDefinition

/**
 * The texts LaunchScreen shows, top to bottom.
 */
data class LaunchPresentation(
    val title: String,
    val subtitle: String,
    val maskedPhone: String,
    val provider: String,
    val oneTapLabel: String,
    val otherPhoneLabel: String,
    val wechatLabel: String,
    val guide: String,
)

/**
 * Title and subtitle come from the server-driven launch page ("brand" section), the two lines above
 * the one-tap button from the login page ("brand_intro" section); a missing page, section or text
 * falls back to MobileAppConfig.SafeDefault. Outside prod, or with demo login on, the provider line
 * names the environment.
 */
fun resolveLaunchPresentation(
    demoLoginEnabled: Boolean,
    appEnvironment: String,
    config: MobileAppConfig,
): LaunchPresentation {
    val fallback = MobileAppConfig.SafeDefault
    val brand = config.section("launch", "brand")
    val fallbackBrand = fallback.section("launch", "brand")
    val intro = config.section("login", "brand_intro")
    val fallbackIntro = fallback.section("login", "brand_intro")
    /**
     * The comparison ignores case, so "PROD" counts as prod. Any other value, blank included, is
     * named; for example, "dev" gives "（dev环境）". Demo login adds the note even in prod.
     */
    val environmentNote = if (demoLoginEnabled || !appEnvironment.equals("prod", ignoreCase = true)) {
        "（${appEnvironment}环境）"
    } else {
        ""
    }
    /**
     * The elvis operator falls back only on null, so a blank server title or subtitle stays blank.
     * The environment note is appended after whichever subtitle was chosen. A null guidanceUnit
     * uses the default name, but a blank one is kept.
     */
    return LaunchPresentation(
        title = brand?.title ?: fallbackBrand?.title.orEmpty(),
        subtitle = brand?.subtitle ?: fallbackBrand?.subtitle.orEmpty(),
        maskedPhone = intro?.title ?: fallbackIntro?.title.orEmpty(),
        provider = (intro?.subtitle ?: fallbackIntro?.subtitle.orEmpty()) + environmentNote,
        oneTapLabel = "本机号码一键登录",
        otherPhoneLabel = "使用其他手机号登录",
        wechatLabel = "微信登录",
        guide = "指导单位：${config.guidanceUnit ?: "贵州省大数据局"}",
    )
}

/**
 * Returns null when serverDriven, the page or the section is missing.
 */
private fun MobileAppConfig.section(pageCode: String, sectionId: String): SectionDefinition? =
    serverDriven?.page(pageCode)?.section(sectionId)
