/*
 * Holds a serializable, server-delivered description of pages, forms, navigation, contents and
 * feature flags, with lookups that treat a missing list or map as empty and return the first match
 * by code. isSupported decides whether a loaded config can be used, and SafeDefault is a minimal
 * schema-1 config with a launch page and a login page.
 */
package com.jalnotro.tuoshuzhe.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerDrivenConfig(
    val schemaVersion: Int? = null,
    val pages: List<PageDefinition>? = null,
    val forms: List<FormDefinition>? = null,
    val navigation: List<NavigationGroup>? = null,
    val contents: List<ContentDefinition>? = null,
    val featureFlags: Map<String, Boolean>? = null
) {
    fun page(code: String): PageDefinition? = pages.orEmpty().firstOrNull { it.pageCode == code }
    fun form(code: String): FormDefinition? = forms.orEmpty().firstOrNull { it.formCode == code }
    /**
     * Only items with enabled explicitly false are dropped, since null counts as enabled; a
     * missing sortOrder sorts as 0, so orders 5, null, -1 come out as -1, null, 5.
     */
    fun navigation(code: String): List<ItemDefinition> = navigation.orEmpty().firstOrNull { it.code == code }?.items.orEmpty().filter { it.enabled != false }.sortedBy { it.sortOrder ?: 0 }
    /**
     * A disabled entry is skipped, so a later enabled entry with the same code can still match.
     */
    fun content(code: String): ContentDefinition? = contents.orEmpty().firstOrNull { it.code == code && it.enabled != false }
    /**
     * A null map or an absent key yields defaultValue, which is true unless the caller passes
     * otherwise.
     */
    fun feature(code: String, defaultValue: Boolean = true): Boolean = featureFlags?.get(code) ?: defaultValue

    // Supported only for schema 1 with unique, non-null page codes and known section and action types.
    fun isSupported(): Boolean {
        if (schemaVersion != 1) return false
        val pageCodes = pages.orEmpty().mapNotNull { it.pageCode }
        // mapNotNull drops null codes, so a null or a repeated code shrinks the distinct count:
        // codes a, a, b give 2 against 3 pages and fail.
        if (pageCodes.distinct().size != pages.orEmpty().size) return false
        val sectionTypes = setOf("HERO","TEXT","NOTICE","TRUST_TAGS","SHORTCUT_GRID","SERVICE_GRID","PRODUCT_LIST","ACTIVITY_LIST","ARTICLE_ENTRY","ACTION_CARD","FORM","NATIVE_SLOT")
        val actionTypes = setOf("NONE","NATIVE_ROUTE","CONTENT","BUSINESS_RESOURCE","HTTPS")
        return pages.orEmpty().all { page ->
            page.sections.orEmpty().all { section ->
                if (section.type !in sectionTypes) return@all false
                val sectionActionType: String? = section.action?.type
                if (sectionActionType != null && sectionActionType !in actionTypes) return@all false
                section.items.orEmpty().all { item ->
                    val itemActionType: String? = item.action?.type
                    // The label targets the innermost all lambda, so this only fails the current
                    // item, which then fails its section.
                    if (itemActionType != null && itemActionType !in actionTypes) return@all false
                    true
                }
            }
        }
    }

    companion object {
        val SafeDefault = ServerDrivenConfig(
            schemaVersion = 1,
            pages = listOf(
                PageDefinition("launch", sections = listOf(SectionDefinition("brand", "HERO", "良缘有期，真心可见", "以真实核验为起点，遇见值得认真了解的人"))),
                PageDefinition("login", sections = listOf(SectionDefinition("brand_intro", "TEXT", "让真实，先于相遇", "AI数心旁，面向认真交往用户的婚恋服务平台。"), SectionDefinition("privacy", "NOTICE", "用户协议与隐私政策", "请在使用前阅读并同意当前有效的用户协议与隐私政策。平台禁止未成年人注册使用。", sortOrder = 20)))
            ),
            forms = emptyList(),
            navigation = emptyList(),
            contents = emptyList(),
            featureFlags = emptyMap()
        )
    }
}
